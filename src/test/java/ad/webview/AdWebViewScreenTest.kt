/*
 * Robolectric tests of the ad web view screen: one renders it through the compose rule and checks
 * that a 3-second countdown unlocks Close, the other hosts showAdWebViewScreen in a ComposeView
 * and checks back handling and system bars. JUnit builds a new instance per test, so activity,
 * WebView and close count start fresh.
 */
package ad.webview

import android.app.Activity
import android.os.Looper
import android.view.KeyEvent
import android.view.WindowInsets
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdWebViewScreenTest {
    @get:Rule val compose = createComposeRule()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val webView = WebView(activity)
    private var closed = 0

    @Test fun countdownAllowsClosingThenCloseButtonCloses() {
        val canClose = mutableStateOf(false)
        compose.setContent {
            CompositionLocalProvider(LocalView provides FrameLayout(activity)) {
                renderAdWebView(webView, 3, canClose, { closed++ })
            }
        }
        compose.onNodeWithText("3").assertExists()
        // Advancing the test clock through the whole 3 s countdown lets Close appear; its click
        // must set canClose and call the close lambda once.
        compose.mainClock.advanceTimeBy(3000)
        compose.onNodeWithText("Close").performClick()
        assertTrue(canClose.value)
        assertEquals(1, closed)
    }

    @Test fun backPressClosesOnlyAfterCountdownAndBarsHideWhileShown() {
        val showing = mutableStateOf(true)
        activity.setContentView(ComposeView(activity).apply {
            setContent { if (showing.value) activity.showAdWebViewScreen(webView, 3, { closed++; showing.value = false }) }
        })
        val looper = shadowOf(Looper.getMainLooper())
        // Bars count as visible while any system-bar type remains among the window's requested
        // visible types.
        val barsVisible = { activity.window.insetsController!!.requestedVisibleTypes and WindowInsets.Type.systemBars() != 0 }
        // Sends a full press, down then up, then idles the looper so whatever the key queued has
        // run.
        val back = {
            for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) {
                activity.window.decorView.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK))
            }
            looper.idle()
        }
        looper.idle()
        assertTrue(webView.isAttachedToWindow)
        assertFalse(barsVisible())
        back()
        assertEquals(0, closed)
        assertFalse(activity.isFinishing)
        // Lets three seconds of main-looper time pass so the countdown ends and back starts to
        // close.
        looper.idleFor(Duration.ofSeconds(3))
        back()
        assertEquals(1, closed)
        assertTrue(barsVisible())
    }
}
