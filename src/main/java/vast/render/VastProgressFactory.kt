/*
 * Supplies the progress slot: a top-start "Ad Ns" label that is given the skip callback and is
 * shown only until the ad ends.
 */
package vast.render

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

/**
 * Default progress indicator slot of the VAST renderer.
 */
internal class VastProgressFactory {

    /**
     * render computes remainingSeconds as duration minus whole elapsed seconds; for example, 30 s
     * at 12,500 ms gives 30 - 12 = 18.
     */
    @Composable
    fun create(): @Composable BoxScope.(
        visible: Boolean,
        remainingSeconds: Int,
        onSkip: () -> Unit
    ) -> Unit = VastRendererComposables.progress()

    companion object {
        val instance: VastProgressFactory = VastProgressFactory()
    }
}
