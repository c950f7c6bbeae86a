/*
 * Checks renderVastAd against one VastAdState whose seek and close callbacks append to calls, so
 * their order shows in one string.
 */
package vast.render

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vast.model.VastEndCardState
import vast.state.VastAdState

@RunWith(RobolectricTestRunner::class)
class VastRendererTest {
    @get:Rule val compose = createComposeRule()
    private var calls = ""
    private val adState = VastAdState(30, 5, VastEndCardState("Thanks"), { calls += "seek " }, { calls += "close" })

    @Test fun slotsReachTheStateAndTheCaller() {
        compose.setContent { renderVastAd(adState, time = 1000, autoPlay = true) }
        // At time 1000 ms of a 30 s ad, the label shows 30 - 1 = 29 s left.
        compose.onNodeWithText("Ad 29s").assertExists()
        compose.onNodeWithText("Pause").performClick()
        compose.onNodeWithText("Seek").performClick()
        compose.onNodeWithText("Mute").performClick()
        assertTrue(!adState.playing && adState.muted)
        compose.onNodeWithText("Skip").assertDoesNotExist()
        // Advancing 5000 ms covers the 5 s skip offset, after which Skip is shown.
        compose.mainClock.advanceTimeBy(5000)
        compose.onNodeWithText("Skip").performClick()
        compose.onNodeWithText("Thanks").assertExists()
        compose.onNodeWithText("Close").performClick()
        assertEquals("seek close", calls)
    }

    @Test fun adEndsWhenTimePassesItsDuration() {
        // A time of 30000 ms reaches the 30 s duration, so the end card shows even without
        // autoplay.
        compose.setContent { renderVastAd(adState, time = 30_000, autoPlay = false) }
        compose.onNodeWithText("Thanks").assertExists()
    }
}
