package vast.render

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import vast.model.VastControlsState

/**
 * Default video controls slot of the VAST renderer.
 */
internal class VastControlsFactory {

    /**
     * Parameter names are not part of a Kotlin function type, so both () -> Unit callbacks are
     * matched by position only: onSeek comes first, as in VastContentLambda.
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
