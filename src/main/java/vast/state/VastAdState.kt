/*
 * Holds one ad's playback flags in Compose state, so composables that read muted, playing,
 * skipAllowed or skipped recompose when a slot changes them; all four start false.
 */
package vast.state

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import vast.model.VastEndCardState

/**
 * One ad's playback; [onSeek] and [onClose] reach the caller's player, the slots change the state.
 */
class VastAdState(
    val durationSeconds: Int,
    val skipOffsetSeconds: Int,
    val endCard: VastEndCardState,
    val onSeek: () -> Unit,
    val onClose: () -> Unit,
) {
    var muted by mutableStateOf(false)
    var playing by mutableStateOf(false)
    var skipAllowed by mutableStateOf(false)
    var skipped by mutableStateOf(false)
}
