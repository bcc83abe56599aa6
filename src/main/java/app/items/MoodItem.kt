/*
 * Draws one tappable mood chip, made of an icon and the mood's name inside a rounded 6dp box. Its
 * background, border, text colour and text style depend on selected. Taps go through
 * onMoodClicked, which first calls the caller's onClick and then logs an analytics event named
 * after the mood's key.
 */
package app.items

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import analytics.AnalyticsLogger

import app.music.prompt.Mood

import app.ui.theme.AppColors

@Composable
fun MoodItem(
    modifier: Modifier = Modifier,
    mood: Mood,
    selected: Boolean,
    plainBackground: Boolean = false,
    onClick: () -> Unit,
) {
    // Remembered so the same interaction source is kept across recompositions of this chip.
    val interactionSource = remember { MutableInteractionSource() }
    // The caller's modifier is extended here, so anything it sets is applied before the clip,
    // background and border.
    val backgroundModifier = if (!selected) {
        modifier
            .clip(RoundedCornerShape(6.dp))
            .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(6.dp))
    } else {
        // Selected items also get a 1dp outline
        modifier
            .clip(RoundedCornerShape(6.dp))
            .background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(6.dp))
            .border(
                width = 1.dp,
                brush = if (plainBackground) {
                    // plainBackground switches to the shared primary gradient; otherwise both
                    // gradient stops use the same colour, so the border looks solid.
                    AppColors.primaryGradient
                } else {
                    Brush.horizontalGradient(
                        listOf(
                            MaterialTheme.colorScheme.onSurface,
                            MaterialTheme.colorScheme.onSurface,
                        )
                    )
                },
                shape = RoundedCornerShape(6.dp)
            )
    }
    // Because padding comes before clickable, only the area inside the 18dp and 11dp padding
    // responds to taps.
    Row(
        modifier = backgroundModifier
            .padding(horizontal = 18.dp, vertical = 11.dp)
            // Clicks show no indication
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = {
                    onMoodClicked(onClick, mood)
                }
            ),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The name string also serves as the icon's content description, so accessibility services
        // read the mood's name.
        Image(
            painter = painterResource(mood.iconRes),
            contentDescription = stringResource(mood.nameRes),
            modifier = Modifier.size(20.dp),
        )
        // Selected chips use onSurface with titleSmall, and unselected ones use onSurfaceVariant
        // with bodyMedium.
        Text(
            text = stringResource(mood.nameRes),
            color = if (selected) {
                MaterialTheme.colorScheme.onSurface
            } else {
                MaterialTheme.colorScheme.onSurfaceVariant
            },
            style = if (selected) {
                MaterialTheme.typography.titleSmall
            } else {
                MaterialTheme.typography.bodyMedium
            },
        )
    }
}

/**
 * Keeps the callback and the logging together; onClick runs first, so if it throws, no event is
 * logged.
 */
private fun onMoodClicked(
    onClick: () -> Unit,
    mood: Mood,
) {
    onClick()
    // The event name is the mood key plus a suffix; for example, a key of calm gives calm_clicked.
    AnalyticsLogger.logEvent("${mood.key}_clicked")
}
