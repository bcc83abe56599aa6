/*
 * Draws the animated overlay pages of the video-clip tutorial inside a caller's ConstraintLayout,
 * each placed relative to the phone image reference passed in. The dispatcher picks one page from
 * the OverlayItem. Each page turns one global progress value into per-element windows clamped to
 * 0..1. These windows drive small GraphicsLayerScope helpers that set alpha, scale or horizontal
 * offset, while the ConstrainScope helpers position each element against the phone. Progress is
 * supplied by the caller on every recomposition; nothing here stores animation state.
 */
package ui.tutorial

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import ralnerix.components.CtaButton
import app.items.PerformanceItem
import app.items.ChipItem
import app.items.MoodItem
import app.music.prompt.Genre
import app.music.prompt.Mood
import com.zenmevia.aimusic.R
import app.resources.StringIds
import performance.PerformanceSelection
import ui.tutorial.OverlayItem

/**
 * VIDEO_CLIP_1 and VIDEO_CLIP_2 get their own pages; any other OverlayItem falls through to page
 * 3.
 */
@Composable
fun ConstraintLayoutScope.VideoClipOverlayScreens(
    subMenuWithPage: OverlayItem,
    phoneImageRef: ConstrainedLayoutReference,
    progress: Float,
){
    when(subMenuWithPage){
        OverlayItem.VIDEO_CLIP_1 -> {
            VideoClipOverlayPage1Screen(phoneImageRef,progress)
        }

        OverlayItem.VIDEO_CLIP_2 -> {
            VideoClipOverlayPage2Screen(phoneImageRef,progress)
        }

        else -> {
            VideoClipOverlayPage3Screen(phoneImageRef,progress)
        }
    }
}

@Composable
fun ConstraintLayoutScope.VideoClipOverlayPage1Screen(
    phoneImageRef: ConstrainedLayoutReference,
    globalProgress: Float,
){
    // The image fades and grows over the first 40% of global progress, e.g. globalProgress 0.2
    // gives (0.2 - 0) / 0.4 = 0.5, and anything at or past 0.4 clamps to 1.
    val startPage1=0f
    val endPage1=0.4f
    val progress1=((globalProgress-startPage1)/(endPage1-startPage1)).coerceIn(0f,1f)

    val video_clip_tutorial_1=createRef()
    Image(
        painter = painterResource(R.drawable.video_clip_tutorial_1),
        contentDescription = null,
        modifier=Modifier.constrainAs(video_clip_tutorial_1){
            constrainTopStart(phoneImageRef)
        }.graphicsLayer {
            applyScaleLayerSmall(progress1)
        }
    )
}

@Composable
fun ConstraintLayoutScope.VideoClipOverlayPage2Screen(
    phoneImageRef: ConstrainedLayoutReference,
    globalProgress: Float,
){
    val startPage2=0f
    val endPage2=0.4f
    val progress2=((globalProgress-startPage2)/(endPage2-startPage2)).coerceIn(0f,1f)

    // The genre chip's window starts at 0.3 and is full at 0.7, e.g. globalProgress 0.5 gives 0.2
    // / 0.4 = 0.5, so it overlaps the end of the mood item's 0..0.4 window.
    val performanceAnimProgress= ((globalProgress-0.3f)/(0.4f)).coerceIn(0f,1f)

    // The performance item starts at 0.6 and only reaches 1 at the end of the global range, e.g.
    // 0.8 gives 0.5.
    val stylesAnimProgress= ((globalProgress-0.6f)/(0.4f)).coerceIn(0f,1f)

    // genre_item is the anchor: the mood item sits above it and the performance item below it.
    // ConstraintLayout resolves these links even though mood_item uses genre_item before
    // genre_item is constrained.
    val mood_item=createRef()
    val genre_item=createRef()
    val performance_item=createRef()
    MoodItem(
        modifier=Modifier.constrainAs(mood_item){
            constrainBelowPhoneAlt(genre_item,phoneImageRef)
        }.rotate(-4f).graphicsLayer { applyFadeScaleLayer(progress2) },
        mood= Mood.Hype,
        selected=true,
        onClick={},
    )
    // The fixed 1.3 scale from scale() multiplies with the layer scale set in
    // applyFadeScaleLayerAlt, so the chip's drawn size is 1.3 times that animated scale.
    Box(
        modifier=Modifier.constrainAs(genre_item){
            constrainBottomCenter(phoneImageRef)
        }.scale(1.3f).rotate(4f).graphicsLayer { applyFadeScaleLayerAlt(performanceAnimProgress) },
    ) {
        ChipItem(
            data=Genre.Pop,
            selected=true,
            onClick={},
        )
    }
    PerformanceItem(
        modifier = Modifier.constrainAs(performance_item){
            constrainBelowPhone(genre_item,phoneImageRef)
        }.rotate(-4f)
            .graphicsLayer {
                applyFadeScaleLayerBeta(stylesAnimProgress)
            },
        selected=true,
        item = PerformanceSelection.Stage_performance,
        isPreview=true,
        onClick={}
    )
}

@Composable
fun ConstraintLayoutScope.VideoClipOverlayPage3Screen(
    phoneImageRef: ConstrainedLayoutReference,
    globalProgress: Float,
){
    val startPage3=0f
    val endPage3=0.4f
    val progress3=((globalProgress-startPage3)/(endPage3-startPage3)).coerceIn(0f,1f)
    // The button uses the remaining 0.4..1 range and starts only after the image window is
    // complete, e.g. globalProgress 0.7 gives 0.3 / 0.6 = 0.5.
    val progress4=((globalProgress-endPage3)/(1f-endPage3)).coerceIn(0f,1f)

    val video_clip_tutorial_3=createRef()
    val button_ai_video=createRef()
    // The scale overshoots and then settles. progress4 0.35 gives lerp(0.85, 1.1, 0.5) = 0.975,
    // and 0.85 gives lerp(1.1, 1, 0.5) = 1.05. At 0 the scale stays at 0.85, where alpha is also
    // 0.
    val scale4= if (progress4 > 0f) {
        if (progress4 < 0.7f) {
            lerp(0.85f, 1.1f, progress4 / 0.7f) // Grow
        }
        else {
            lerp(1.1f, 1f, (progress4 - 0.7f) / 0.3f) // Settle
        }
    } else 0.85f
    Image(
        painter = painterResource(R.drawable.video_clip_tutorial_3),
        contentDescription = null,
        modifier=Modifier.constrainAs(video_clip_tutorial_3){
            constrainTopCenter(phoneImageRef)
        }.fillMaxWidth().graphicsLayer {
            applySlideOutLayer(progress3)
        },
        contentScale = ContentScale.FillWidth
    )
    // The Box carries the position and animation, so the CtaButton inside only needs to fill the
    // Box's width.
    Box(
        modifier = Modifier
            .constrainAs(button_ai_video) {
                constrainBottomStart(phoneImageRef)
            }
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
            .graphicsLayer {
                applyScaleLayer(progress4,scale4)
            }
    ) {
        CtaButton(
            modifier = Modifier.fillMaxWidth(),
            iconRes = null,
            text = StringIds.generate_ai_video,
            textStyle = MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.SemiBold),
            onClick = {  },
        )
    }

}

/**
 * Both top and bottom are linked, so the image is centered vertically between the phone's top and
 * a point 40dp above the phone's bottom; start is inset 20dp.
 */
private fun ConstrainScope.constrainTopStart(phoneImageRef: ConstrainedLayoutReference){
    top.linkTo(phoneImageRef.top)
    start.linkTo(phoneImageRef.start,20.dp)
    bottom.linkTo(phoneImageRef.bottom,40.dp)
}
// Places the item right below itemRef, offset from the phone's start edge
private fun ConstrainScope.constrainBelowPhone(itemRef: ConstrainedLayoutReference, phoneImageRef:ConstrainedLayoutReference){
    top.linkTo(itemRef.bottom)
    start.linkTo(phoneImageRef.start,30.dp)
}
// Places the item right above itemRef, offset from the phone's start edge
private fun ConstrainScope.constrainBelowPhoneAlt(itemRef: ConstrainedLayoutReference, phoneImageRef:ConstrainedLayoutReference){
    bottom.linkTo(itemRef.top)
    start.linkTo(phoneImageRef.start,60.dp)
}
/**
 * The start and end links center the element horizontally between the phone's start and 80dp
 * before its end, and it sits 52dp below the phone's top.
 */
private fun ConstrainScope.constrainTopCenter(phoneImageRef: ConstrainedLayoutReference){
    top.linkTo(phoneImageRef.top,52.dp)
    start.linkTo(phoneImageRef.start)
    end.linkTo(phoneImageRef.end,80.dp)
}
/**
 * Linking both top and bottom centers the chip vertically on the phone; only end is linked, 60dp
 * in from the phone's end edge.
 */
private fun ConstrainScope.constrainBottomCenter(phoneImageRef:ConstrainedLayoutReference){
    bottom.linkTo(phoneImageRef.bottom)
    top.linkTo(phoneImageRef.top)
    end.linkTo(phoneImageRef.end,60.dp)
}
/**
 * The start and end links center the element horizontally on the phone, with its bottom 80dp above
 * the phone's bottom.
 */
private fun ConstrainScope.constrainBottomStart(phoneImageRef: ConstrainedLayoutReference){
    bottom.linkTo(phoneImageRef.bottom,80.dp)
    start.linkTo(phoneImageRef.start)
    end.linkTo(phoneImageRef.end)
}
/**
 * Alpha follows raw progress while the offset follows the eased value: translationX is (1 - eased
 * progress) times 20dp in pixels.
 */
private fun GraphicsLayerScope.applySlideOutLayer(progress: Float){
    alpha = progress
    // Slides in horizontally as progress grows
    val translationDistance = 20.dp.toPx()
    translationX = (1f - emphasizedEasingCurve().transform(progress)) * translationDistance
}

/**
 * Unlike the other layer helpers, this one receives its scale from the caller instead of deriving
 * it from progress.
 */
private fun GraphicsLayerScope.applyScaleLayer(progress: Float,scale:Float){
    alpha = progress
    scaleX=scale
    scaleY=scale
}

/**
 * Scale is 0.9 plus 0.1 times the eased progress, a narrower range than the 0.8-based helpers
 * below.
 */
private fun GraphicsLayerScope.applyScaleLayerSmall(progress: Float){
    alpha = progress
    val scale=0.9f+0.1f*emphasizedEasingCurve().transform(progress)
    scaleX=scale
    scaleY=scale
}

/**
 * This helper is used by the mood item. The Alt and Beta variants repeat the same 0.8 + 0.2 ×
 * eased progress formula, so an edit here does not change the genre chip or the performance item.
 */
private fun GraphicsLayerScope.applyFadeScaleLayer(progress: Float){
    alpha = progress
    val scale=0.8f+0.2f*emphasizedEasingCurve().transform(progress)
    scaleX=scale
    scaleY=scale
}

private fun GraphicsLayerScope.applyFadeScaleLayerAlt(progress: Float){
    alpha = progress
    val scale=0.8f+0.2f*emphasizedEasingCurve().transform(progress)
    scaleX=scale
    scaleY=scale
}

private fun GraphicsLayerScope.applyFadeScaleLayerBeta(progress: Float){
    alpha = progress
    val scale=0.8f+0.2f*emphasizedEasingCurve().transform(progress)
    scaleX=scale
    scaleY=scale
}
