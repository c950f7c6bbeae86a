/*
 * Supplies the skip slot: a bottom-end Skip label, shown only while skipping is allowed and the ad
 * has not ended.
 */
package vast.render

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

/**
 * Default skip button slot of the VAST renderer.
 */
internal class VastSkipFactory {

    @Composable
    fun create(): @Composable BoxScope.(
        visible: Boolean,
        onSkip: () -> Unit
    ) -> Unit = VastRendererComposables.skip()

    companion object {
        // Shared instance that renderVastAd's skipButton lambda calls.
        val instance: VastSkipFactory = VastSkipFactory()
    }
}
