// Stand-in for androidx.activity's BackHandler, which no reachable registry serves: while enabled,
// a back key that reaches the activity's window calls onBack and is consumed.
package androidx.activity.compose

import android.app.Activity
import android.view.KeyEvent
import android.view.Window
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalView

@Composable
fun BackHandler(enabled: Boolean = true, onBack: () -> Unit) {
    val window = (LocalView.current.context as Activity).window
    val currentOnBack by rememberUpdatedState(onBack)
    DisposableEffect(window, enabled) {
        val old = window.callback
        // Unlike androidx's BackHandler, which registers with the OnBackPressedDispatcher, this
        // stub swaps the window callback.
        if (enabled) window.callback = object : Window.Callback by old {
            override fun dispatchKeyEvent(event: KeyEvent): Boolean {
                if (event.keyCode != KeyEvent.KEYCODE_BACK) return old.dispatchKeyEvent(event)
                if (event.action == KeyEvent.ACTION_UP) currentOnBack()
                return true
            }
        }
        onDispose { window.callback = old }
    }
}
