/*
 * Renders the how-to screen for one media type: OverlayItem entries whose mediaType matches are
 * kept in declaration order and laid out as pages of a HorizontalPager under a back button and a
 * heading. Each page shows its title, description and phone picture. It then hands the picture's
 * constraint reference and an animated progress value to the overlay composable chosen by the
 * item's mediaType. A page's progress moves toward 1 while it is the pager's current page and
 * toward 0 otherwise, with tutorialEasing shaping the curve.
 */
package ui.tutorial

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.resources.StringIds
import com.zenmevia.aimusic.R
import com.zenmevia.aimusic.ui.tutorial.TutorialParams

/** The enter curve the overlays share (Material's emphasized decelerate). */
val tutorialEasing: Easing = CubicBezierEasing(0.05f, 0.7f, 0.1f, 1f)

/**
 * Returns the very same Easing instance as tutorialEasing, so both names give one curve.
 */
fun emphasizedEasingCurve(): Easing = tutorialEasing

/**
 * One page of a how-to: the media type it belongs to (the MediaTutorialRoute's mediaType) and the
 * page's title, text and phone picture; its overlay is drawn over the phone picture.
 */
enum class OverlayItem(val mediaType: String, val params: TutorialParams) {
    /**
     * Pages of a type appear in the order their entries are declared here, because TutorialPage
     * filters without sorting: for "HUM", HUM_1, HUM_2 and HUM_3 become pages 0, 1 and 2.
     */
    COVER_1("AI_COVER", TutorialParams(StringIds.create_your_own_voice, StringIds.create_your_own_voice_desc, R.drawable.img_tutorial_phone)),
    COVER_2("AI_COVER", TutorialParams(StringIds.record_your_voice, StringIds.record_your_voice_desc, R.drawable.img_tutorial_phone)),
    COVER_3("AI_COVER", TutorialParams(StringIds.use_your_voice, StringIds.use_your_voice_desc, R.drawable.img_tutorial_phone)),
    HUM_1("HUM", TutorialParams(StringIds.tutorial_hum_your_idea, StringIds.tutorial_hum_your_idea_desc, R.drawable.img_tutorial_phone)),
    HUM_2("HUM", TutorialParams(StringIds.sing_or_hum_freely, StringIds.sing_or_hum_freely_desc, R.drawable.img_tutorial_phone)),
    HUM_3("HUM", TutorialParams(StringIds.ai_builds_your_track, StringIds.ai_builds_your_track_desc, R.drawable.img_tutorial_phone)),
    VIDEO_CLIP_1("VIDEO_CLIP", TutorialParams(StringIds.start_with_visual, StringIds.start_with_visual_desc, R.drawable.img_tutorial_phone)),
    VIDEO_CLIP_2("VIDEO_CLIP", TutorialParams(StringIds.pick_the_mood, StringIds.pick_the_mood_desc, R.drawable.img_tutorial_phone)),
    VIDEO_CLIP_3("VIDEO_CLIP", TutorialParams(StringIds.generate_video_song, StringIds.generate_video_song_desc, R.drawable.img_tutorial_phone)),
}

/**
 * The how-to of one media type (MediaTutorialRoute): its pages side by side; the shown page's
 * overlay plays its enter animation over the phone picture. A type without pages shows none.
 */
@Composable
fun TutorialPage(mediaType: String, modifier: Modifier = Modifier, onBack: () -> Unit) {
    // A mediaType matching no entry yields an empty list, so the pager gets zero pages and only
    // the back button and heading are shown.
    val pages = OverlayItem.entries.filter { it.mediaType == mediaType }
    val pagerState = rememberPagerState { pages.size }
    Column(modifier.fillMaxSize()) {
        IconButton(onClick = onBack) {
            Icon(painterResource(R.drawable.ic_back), contentDescription = "Back")
        }
        Text(
            stringResource(StringIds.how_to_create),
            Modifier.fillMaxWidth(),
            style = MaterialTheme.typography.titleLarge,
            textAlign = TextAlign.Center
        )
        // weight(1f) gives the pager the height left under the back button and heading; the index
        // it passes stays below pages.size because that is the page count.
        HorizontalPager(pagerState, Modifier.weight(1f)) { index ->
            val item = pages[index]
            // The target is 1 for the current page and 0 for any other, so settling on a page
            // animates its progress up over 1500 ms and a page swiped away animates back down.
            val progress by animateFloatAsState(
                if (pagerState.currentPage == index) 1f else 0f, tween(1500, easing = tutorialEasing), label = "tutorial"
            )
            Column(
                Modifier.fillMaxSize().padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(stringResource(item.params.title), style = MaterialTheme.typography.titleMedium)
                Text(stringResource(item.params.desc), style = MaterialTheme.typography.bodyMedium, textAlign = TextAlign.Center)
                // The height left below the two texts holds the picture and its overlay in one
                // constraint layout, so the overlay can place itself relative to phoneImageRef.
                ConstraintLayout(Modifier.fillMaxWidth().weight(1f)) {
                    val phoneImageRef = createRef()
                    Image(
                        painterResource(item.params.phoneImage),
                        contentDescription = null,
                        modifier = Modifier.constrainAs(phoneImageRef) {
                            // Linking all four edges to the parent centers the picture; with
                            // ContentScale.Fit it is scaled to fit inside that area without
                            // cropping, keeping its aspect ratio.
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        },
                        contentScale = ContentScale.Fit
                    )
                    // Any mediaType other than "AI_COVER" and "HUM" falls to the video clip
                    // overlay; with the entries above that means "VIDEO_CLIP".
                    when (item.mediaType) {
                        "AI_COVER" -> CoverOverlayScreens(item, phoneImageRef, progress)
                        "HUM" -> HumOverlayScreens(item, phoneImageRef, progress)
                        else -> VideoClipOverlayScreens(item, phoneImageRef, progress)
                    }
                }
            }
        }
    }
}
