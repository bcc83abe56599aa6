package ui.paywall.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.zenmevia.aimusic.R

/**
 * The header of the packs / tokens paywall: the page's video, with its still image until the
 * video plays (the main paywall image when the page has none).
 */
@Composable
fun PaywallHeader(modifier: Modifier, videoRes: Int, placeholderRes: Int?) {
    StudioPaywallMedia(
        heroVideoRes = videoRes,
        placeholderRes = placeholderRes ?: R.drawable.main_paywall_video_placeholder,
        modifier = modifier,
    )
}
