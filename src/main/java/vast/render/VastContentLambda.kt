package vast.render

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import ui.common.Label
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
    private val overlay: @Composable () -> (@Composable BoxScope.(visible: Boolean, remainingSeconds: Int, canClose: Boolean, onCountdownEnd: () -> Unit, onClose: () -> Unit) -> Unit),
    private val progress: @Composable () -> (@Composable BoxScope.(visible: Boolean, remainingSeconds: Int, onSkip: () -> Unit) -> Unit),
    private val closeButton: @Composable () -> (@Composable BoxScope.(visible: Boolean, onClose: () -> Unit) -> Unit),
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

/**
 * Renders [adState]'s ad at [time] milliseconds with the default slots; with [autoPlay] it plays at once.
 */
@Composable
fun renderVastAd(adState: VastAdState, time: Long, autoPlay: Boolean) {
    VastContentLambda(
        adState, time,
        { VastSkipFactory.instance.create() },
        { VastRendererComposables.mute() },
        { VastOverlayFactory.instance.create() },
        { VastProgressFactory.instance.create() },
        { VastRendererComposables.close() },
        autoPlay,
        { VastEndCardFactory.instance.create() },
        { VastControlsFactory.instance.create() },
    )()
}

/**
 * The VAST renderer's layout and default slots.
 */
internal object VastRendererComposables {

    /**
     * Lays every slot in one Box; the ad has ended once skipped or [time] has passed its duration.
     */
    @Composable
    fun render(
        adState: VastAdState,
        time: Long,
        skipButton: @Composable BoxScope.(Boolean, () -> Unit) -> Unit,
        muteButton: @Composable BoxScope.(Boolean, Boolean, (Boolean) -> Unit) -> Unit,
        overlay: @Composable BoxScope.(Boolean, Int, Boolean, () -> Unit, () -> Unit) -> Unit,
        progress: @Composable BoxScope.(Boolean, Int, () -> Unit) -> Unit,
        closeButton: @Composable BoxScope.(Boolean, () -> Unit) -> Unit,
        autoPlay: Boolean,
        endCard: @Composable BoxScope.(Boolean, VastEndCardState) -> Unit,
        controls: @Composable BoxScope.(VastControlsState, () -> Unit, () -> Unit) -> Unit,
    ) {
        LaunchedEffect(adState) { if (autoPlay) adState.playing = true }
        val ended = adState.skipped || time >= adState.durationSeconds * 1000L
        val skip = { adState.skipped = true }
        Box(Modifier.fillMaxSize()) {
            skipButton(adState.skipAllowed && !ended, skip)
            muteButton(ended, adState.muted) { adState.muted = it }
            overlay(!ended, adState.skipOffsetSeconds, adState.skipAllowed, { adState.skipAllowed = true }, skip)
            progress(!ended, adState.durationSeconds - (time / 1000).toInt(), skip)
            closeButton(ended, adState.onClose)
            endCard(ended, adState.endCard)
            controls(VastControlsState(adState.playing), adState.onSeek) { adState.playing = !adState.playing }
        }
    }

    fun skip(): @Composable BoxScope.(Boolean, () -> Unit) -> Unit = { visible, onSkip ->
        if (visible) Label("Skip", Modifier.align(Alignment.BottomEnd), onSkip)
    }

    fun mute(): @Composable BoxScope.(Boolean, Boolean, (Boolean) -> Unit) -> Unit = { covered, isMuted, onToggle ->
        if (!covered) Label(if (isMuted) "Unmute" else "Mute", Modifier.align(Alignment.BottomStart)) { onToggle(!isMuted) }
    }

    fun progress(): @Composable BoxScope.(Boolean, Int, () -> Unit) -> Unit = { visible, remainingSeconds, onSkip ->
        if (visible) Label("Ad ${remainingSeconds}s", Modifier.align(Alignment.TopStart), onSkip)
    }

    fun close(): @Composable BoxScope.(Boolean, () -> Unit) -> Unit = { visible, onClose ->
        if (visible) Label("Close", Modifier.align(Alignment.TopEnd), onClose)
    }

    fun endCard(): @Composable BoxScope.(Boolean, VastEndCardState) -> Unit = { visible, state ->
        if (visible) Label(state.text, Modifier.align(Alignment.Center))
    }
}

internal object VastControls {
    fun controls(): @Composable BoxScope.(VastControlsState, () -> Unit, () -> Unit) -> Unit = { state, onSeek, onPlayPause ->
        Row(Modifier.align(Alignment.BottomCenter)) {
            Label(if (state.playing) "Pause" else "Play", Modifier, onPlayPause)
            Label("Seek", Modifier, onSeek)
        }
    }
}
