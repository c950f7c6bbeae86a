// Stand-in for Jetpack Compose's Android AndroidView, which no reachable registry serves: it creates
// the view once and puts it into the hosting ComposeView while it is in the composition.
package androidx.compose.ui.viewinterop

import android.content.Context
import android.view.View
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView

@Composable
fun <T : View> AndroidView(factory: (Context) -> T, modifier: Modifier = Modifier) {
    val host = LocalView.current
    val view = remember { factory(host.context) }
    DisposableEffect(view) {
        host.addView(view)
        onDispose { host.removeView(view) }
    }
    // Unlike androidx's AndroidView, the modifier only sizes an empty Box, not the view.
    Box(modifier)
}
