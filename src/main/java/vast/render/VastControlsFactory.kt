package vast.render

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import vast.model.VastControlsState

/**
 * Default video controls slot of the VAST renderer.
 */
internal class VastControlsFactory {

    /**
     * Both () -> Unit callbacks match by position, in VastContentLambda's order.
     */
    @Composable
    fun create(): @Composable BoxScope.(
        state: VastControlsState,
        onSeek: () -> Unit,
        onPlayPause: () -> Unit
    ) -> Unit = VastControls.controls()

    companion object {
        val instance: VastControlsFactory = VastControlsFactory()
    }
}
