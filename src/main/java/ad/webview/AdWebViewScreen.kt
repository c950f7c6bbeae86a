/*
 * Shows an ad WebView full screen with a close control that stays disabled until a countdown ends.
 * showAdWebViewScreen owns a MutableStateFlow of canClose, hosts the ComposeView built by the
 * close-button factory, routes both the close callback and back presses through that flow, and
 * hides the system bars. Inside the factory's ComposeView a local Compose state is copied one way
 * into the flow. renderAdWebView stacks the renderer overlay on the WebView, and the renderer
 * flips that state to true when its countdown ends.
 */
package ad.webview

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.WindowInsets
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.viewinterop.AndroidView
import ui.common.CenteredSurface
import ui.common.Label
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow

@Composable
fun renderAdWebView(
    webView: WebView,
    closeCountdown: Int,
    canClose: MutableState<Boolean>,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color.Black,
    renderer: (@Composable BoxScope.(Boolean, Int, Boolean, () -> Unit, () -> Unit) -> Unit)? = createRenderer(),
) {
    Box(
        modifier = modifier.fillMaxSize().background(backgroundColor), contentAlignment = Alignment.TopStart
    ) {
        WebViewContainer(webView, Modifier.fillMaxSize())
        // Visibility is always passed as true. The fourth argument is the countdown-end callback
        // that sets canClose, remembered per canClose so the same lambda is passed on each
        // recomposition.
        renderer?.invoke(
            this, true, closeCountdown, canClose.value, remember(canClose) { { canClose.value = true } }, onClose
        )
    }
}

@Composable
fun Activity.showAdWebViewScreen(
    webView: WebView,
    closeCountdown: Int,
    onClose: () -> Unit,
    closeButtonFactory: (Context, WebView, Int, MutableStateFlow<Boolean>, () -> Unit) -> View = createCloseButtonFactory(),
) {
    // With closeCountdown 0 the flow starts true, so back closes at once. With 5 it stays false
    // until the renderer's countdown ends.
    val canClose = remember(closeCountdown) { MutableStateFlow(closeCountdown == 0) }

    AndroidView(
        factory = { context -> closeButtonFactory(context, webView, closeCountdown, canClose, { invokeIfCanClose(canClose, onClose) }) }
    )

    // While the flow is false, back presses are consumed and ignored rather than passed to the
    // activity.
    BackHandler { invokeIfCanClose(canClose, onClose) }
    SystemBarsEffect(activity = this)
}

/**
 * The close button and back both go through here, so onClose only runs once the flow holds true.
 */
private fun invokeIfCanClose(
    canClose: MutableStateFlow<Boolean>,
    onClose: () -> Unit,
) {
    if (canClose.value) onClose()
}

fun createCloseButtonFactory(
    backgroundColor: Color = Color.Black,
    renderer: @Composable () -> (@Composable BoxScope.(Boolean, Int, Boolean, () -> Unit, () -> Unit) -> Unit) = { createRenderer() },
): (Context, WebView, Int, MutableStateFlow<Boolean>, () -> Unit) -> View = { context, webView, closeCountdown, canClose, onClose ->
    ComposeView(context).apply {
        setContent {
            CenteredSurface {
                // This is seeded once from the flow at first composition. Later changes to the
                // flow are not read back into it.
                val state = remember { mutableStateOf(canClose.value) }

                // Mirrors the compose state back into the shared flow.
                LaunchedEffect(Unit) {
                    // snapshotFlow emits the current value and then each change, so the shared
                    // flow follows the local state.
                    snapshotFlow { state.value }.collect { canClose.value = it }
                }

                renderAdWebView(
                    webView = webView,
                    closeCountdown = closeCountdown,
                    canClose = state,
                    onClose = onClose,
                    backgroundColor = backgroundColor,
                    renderer = renderer(),
                )
            }
        }
    }
}

/**
 * Default renderer of the ad screen: it counts remainingSeconds down once a second, again when it
 * changes, and calls onCountdownEnd at 0; once canClose, a Close button calls onClose.
 */
internal object AdRendererFactory {
    /**
     * The lambda's arguments are, in order: visible, remainingSeconds, canClose, onCountdownEnd
     * and onClose.
     */
    fun create(): @Composable BoxScope.(Boolean, Int, Boolean, () -> Unit, () -> Unit) -> Unit =
        { visible, remainingSeconds, canClose, onCountdownEnd, onClose ->
            if (visible) {
                // This is reset whenever remainingSeconds changes, and the effect below restarts
                // with the same key. With 3 the label reads 3, 2, 1, then 0 after three seconds,
                // and onCountdownEnd fires. With 0 it fires at once.
                val secondsLeft = remember(remainingSeconds) { mutableIntStateOf(remainingSeconds) }
                LaunchedEffect(remainingSeconds) {
                    while (secondsLeft.intValue > 0) {
                        delay(1000)
                        secondsLeft.intValue--
                    }
                    onCountdownEnd()
                }
                val modifier = Modifier.align(Alignment.TopEnd)
                if (canClose) Label("Close", modifier, onClose) else Label("${secondsLeft.intValue}", modifier)
            }
        }
}

/**
 * Each call returns a new renderer lambda.
 */
internal fun createRenderer() = AdRendererFactory.create()

@Composable
internal fun WebViewContainer(webView: WebView, modifier: Modifier) {
    // The factory returns the caller's WebView instead of creating one, so that view must not
    // already be attached to another parent.
    AndroidView(factory = { webView }, modifier = modifier)
}

/**
 * Hides the window's system bars while in the composition.
 */
@Composable
internal fun SystemBarsEffect(activity: Activity) {
    DisposableEffect(activity) {
        // A null controller skips both calls. onDispose shows the bars again when the effect
        // leaves composition or the activity changes.
        val controller = activity.window.insetsController
        controller?.hide(WindowInsets.Type.systemBars())
        onDispose { controller?.show(WindowInsets.Type.systemBars()) }
    }
}
