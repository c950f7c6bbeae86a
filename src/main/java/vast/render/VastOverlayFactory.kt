package vast.render

import ad.webview.AdRendererFactory
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

/**
 * Default overlay slot of the VAST renderer, built by [AdRendererFactory.create].
 */
internal class VastOverlayFactory {

    /**
     * Returns the default overlay composable.
     */
    @Composable
    fun create(): @Composable BoxScope.(
        visible: Boolean,
        remainingSeconds: Int,
        canClose: Boolean,
        onCountdownEnd: () -> Unit,
        onClose: () -> Unit
    ) -> Unit = AdRendererFactory.create()

    /**
     * The class holds no state, so this one shared instance serves every caller; create must still
     * run inside a composition.
     */
    companion object {
        val instance: VastOverlayFactory = VastOverlayFactory()
    }
}
