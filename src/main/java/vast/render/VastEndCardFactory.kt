/*
 * Supplies the renderer's end card slot, which shows the card state's text centered and only once
 * render reports the ad as ended.
 */
package vast.render

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import vast.model.VastEndCardState

/**
 * Default end card slot of the VAST renderer.
 */
internal class VastEndCardFactory {

    @Composable
    fun create(): @Composable BoxScope.(
        visible: Boolean,
        endCardState: VastEndCardState
    ) -> Unit = VastRendererComposables.endCard()

    companion object {
        // Shared instance that renderVastAd's endCard lambda calls.
        val instance: VastEndCardFactory = VastEndCardFactory()
    }
}
