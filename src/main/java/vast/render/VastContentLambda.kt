package vast.render

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import ui.common.CenteredSurface
import vast.model.VastControlsState
import vast.model.VastEndCardState
import vast.state.VastAdState

/**
 * Content of the VAST renderer: holds the ad state, a time value and one factory per slot
 * (skip, mute, overlay, progress, close, endCard, controls). Calling [invoke] builds every
 * slot from its factory and passes them to [VastRendererComposables.render].
 *
 * @param adState Ad state passed to the renderer.
 * @param time Time value passed to the renderer.
 * @param skipButton Builds the skip button slot.
 * @param muteButton Builds the mute button slot.
 * @param overlay Builds the overlay slot.
 * @param progress Builds the progress indicator slot.
 * @param closeButton Builds the close button slot.
 * @param autoPlay Passed to the renderer as is.
 * @param endCard Builds the end card slot.
 * @param controls Builds the video controls slot.
 */
internal class VastContentLambda(
    private val adState: VastAdState,
    private val time: Long,
    private val skipButton: @Composable () -> (@Composable BoxScope.(visible: Boolean, onSkip: () -> Unit) -> Unit),
    private val muteButton: @Composable () -> (@Composable BoxScope.(covered: Boolean, isMuted: Boolean, onToggle: (Boolean) -> Unit) -> Unit),
    private val overlay: @Composable () -> (@Composable BoxScope.(visible: Boolean, remainingSeconds: Int, shouldSkip: Boolean, onClick: () -> Unit, onTap: () -> Unit) -> Unit),
    private val progress: @Composable () -> (@Composable BoxScope.(visible: Boolean, remainingSeconds: Int, onSkip: () -> Unit) -> Unit),
    private val closeButton: @Composable () -> (@Composable BoxScope.(visible: Boolean, onSkip: () -> Unit) -> Unit),
    private val autoPlay: Boolean,
    private val endCard: @Composable () -> (@Composable BoxScope.(visible: Boolean, state: VastEndCardState) -> Unit),
    private val controls: @Composable () -> (@Composable BoxScope.(state: VastControlsState, onSeek: () -> Unit, onPlayPause: () -> Unit) -> Unit),
) {
    /**
     * Renders the VAST player inside a [CenteredSurface].
     */
    @Composable
    operator fun invoke() {
        // adState, time and autoPlay are fixed at construction, so showing a different ad state
        // takes a new instance of this class.
        CenteredSurface {
            // Each factory is called here, inside composable content, because it is @Composable.
            // Factories run again whenever this content recomposes, so any state they hold must
            // live in remember. Named arguments are evaluated in written order, so the slots are
            // built skip first and controls last.
            VastRendererComposables.render(
                adState = adState,
                time = time,
                skipButton = skipButton(),
                muteButton = muteButton(),
                overlay = overlay(),
                progress = progress(),
                closeButton = closeButton(),
                autoPlay = autoPlay,
                endCard = endCard(),
                controls = controls(),
            )
        }
    }
}
