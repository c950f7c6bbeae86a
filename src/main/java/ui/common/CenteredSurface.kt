/*
 * Lays content out on screen: CenteredSurface fills the whole screen and centres what it is given,
 * while Label draws padded text, plain on white, or clickable on yellow when a click handler is
 * passed.
 */
package ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Centres its content on the full screen.
 */
@Composable
fun CenteredSurface(content: @Composable () -> Unit) {
    // Box stacks its children, so several composables passed as content overlap at the centre.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { content() }
}

/**
 * A word on a white box; with [onClick], a button on a yellow one.
 */
@Composable
internal fun Label(text: String, modifier: Modifier, onClick: (() -> Unit)? = null) = BasicText(
    text,
    if (onClick == null) modifier.background(Color.White).padding(8.dp)
    else modifier.clickable(onClick = onClick).background(Color.Yellow).padding(8.dp),
)
