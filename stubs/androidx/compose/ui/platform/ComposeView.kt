// Stand-in for Jetpack Compose's Android ComposeView, which no reachable registry serves: an Android
// view that composes its content in a Compose desktop scene, driven by the main looper's frames.
@file:OptIn(InternalComposeUiApi::class)

package androidx.compose.ui.platform

import android.content.Context
import android.view.Choreographer
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.scene.CanvasLayersComposeScene
import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.Dispatchers

/**
 * Typed ViewGroup here; androidx's LocalView is a plain View.
 */
val LocalView = staticCompositionLocalOf<ViewGroup> { error("Not inside a ComposeView") }

class ComposeView(context: Context) : FrameLayout(context), Choreographer.FrameCallback {
    private var framePosted = false
    private val recomposer = FrameRecomposer(Dispatchers.Main, ::postFrame)
    private val scene = CanvasLayersComposeScene(recomposer, invalidateLayout = ::postFrame)

    private fun postFrame() {
        if (!framePosted) Choreographer.getInstance().postFrameCallback(this)
        framePosted = true
    }

    override fun doFrame(frameTimeNanos: Long) {
        framePosted = false
        recomposer.performFrame(frameTimeNanos)
        scene.measureAndLayout()
    }

    fun setContent(content: @Composable () -> Unit) {
        scene.setContent { CompositionLocalProvider(LocalView provides this, content = content) }
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        scene.size = IntSize(width, height)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Only press and release reach the scene; the real ComposeView passes moves, cancels and
        // other pointer input to Compose as well.
        val type = when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> PointerEventType.Press
            MotionEvent.ACTION_UP -> PointerEventType.Release
            else -> return super.dispatchTouchEvent(event)
        }
        scene.sendPointerEvent(type, Offset(event.x, event.y))
        super.dispatchTouchEvent(event)
        return true
    }
}
