/*
 * Animates each ViewPager2 onboarding page from its offset to the center, where 0 is fully shown
 * and ±1 is a page away. transformPage derives a linear progress for page alpha and a
 * smoothstep-eased one for scale and child fades, then passes them to helpers that find optional
 * child views by ID and skip any the page lacks. Horizontal parallax uses the raw position, so
 * those shifts keep growing past one page width.
 */
package com.zenmevia.aimusic.onboarding

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.zenmevia.aimusic.R
import kotlin.math.abs

class OnboardingPageTransformer : ViewPager2.PageTransformer {

    private companion object {}

    override fun transformPage(page: View, position: Float) {
        // Clamped so alpha and scale bottom out once a page is a full width away; position -0.5
        // gives progress 0.5.
        val absolutePosition = abs(position).coerceIn(0f, 1f)
        val progress = 1f - absolutePosition
        val easedProgress = easeInOut(progress)

        // At progress 0.5, alpha is 0.28 + 0.36 = 0.64 and the eased scale is 0.985.
        page.alpha = 0.28f + (progress * 0.72f)
        page.scaleX = 0.97f + (0.03f * easedProgress)
        page.scaleY = 0.97f + (0.03f * easedProgress)

        animateTitleGroup(page, position, easedProgress)
        parallaxTranslate(page, R.id.benefitsCard, position, 0.14f)
        parallaxTranslate(page, R.id.revenueCard, position, 0.18f)
        parallaxTranslate(page, R.id.layStepCreate, position, 0.28f)
        parallaxTranslate(page, R.id.layStepRelease, position, 0.22f)
        parallaxTranslate(page, R.id.layStepEarn, position, 0.16f)
        parallaxTranslate(page, R.id.metricsOverlay, position, 0.18f)
        animateMetricsRow(page, position, easedProgress)
        animateCreatorCards(page, position, absolutePosition, easedProgress)
    }

    private fun animateTitleGroup(page: View, position: Float, progress: Float) {
        val titleGroup = page.findViewById<View>(R.id.titleGroup) ?: return
        titleGroup.translationX = -position * page.width * 0.22f
        titleGroup.alpha = progress
    }

    private fun animateMetricsRow(page: View, position: Float, progress: Float) {
        val metricsRow = page.findViewById<View>(R.id.metricsRow) ?: return
        val titleGroup = page.findViewById<View>(R.id.titleGroup) ?: return
        metricsRow.visibility = View.VISIBLE
        metricsRow.translationX = -position * page.width * 0.12f

        // Vertical slide-in only once both views have been laid out
        if (titleGroup.bottom != 0 && metricsRow.top != 0) {
            val openingOffset = (12f * page.resources.displayMetrics.density)
            // Places the row's top 12 dp below the title's bottom; this offset shrinks to zero as
            // progress reaches 1.
            val startY = (titleGroup.bottom + openingOffset - metricsRow.top)
            metricsRow.translationY = startY * (1f - progress)
            metricsRow.alpha = 0.12f + (0.88f * progress)
        }
    }

    private fun animateCreatorCards(
        page: View,
        position: Float,
        absolutePosition: Float,
        progress: Float
    ) {
        val storyCard = page.findViewById<View>(R.id.creatorStoryCard) ?: return
        val countCard = page.findViewById<View>(R.id.creatorCountCard) ?: return

        storyCard.translationX = position * page.width * 0.34f
        val cardAlpha = 0.08f + (progress * 0.92f)
        storyCard.alpha = cardAlpha


        // Uses the absolute offset, so the count card rises whichever side the page leaves toward.
        countCard.translationY = -absolutePosition * page.height * 0.16f
        countCard.alpha = cardAlpha
    }

    private fun parallaxTranslate(page: View, viewId: Int, position: Float, factor: Float) {
        val view = page.findViewById<View>(viewId) ?: return
        view.translationX = -position * page.width * factor
    }

    private fun easeInOut(progress: Float): Float {
        val clamped = progress.coerceIn(0f, 1f)
        // Smoothstep 3t² − 2t³: 0.25 becomes 0.15625 while 0.5 stays 0.5.
        return clamped * clamped * (3f - (2f * clamped))
    }
}
