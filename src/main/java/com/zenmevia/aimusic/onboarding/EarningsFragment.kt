/*
 * Onboarding page that gives the base animated fragment its video and placeholder image, colors
 * its title string once the base view setup has run, and supplies the binding's placeholder image,
 * player view and two card fade-in animators for the base class to drive.
 */
package com.zenmevia.aimusic.onboarding

import android.animation.Animator
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.media3.ui.PlayerView

import com.zenmevia.aimusic.R

import app.ui.onboarding.EarningsBinding

class EarningsFragment : BaseAnimatedOnboardingFragment<EarningsBinding>(R.layout.fragment_onboarding_earnings, 0) {

    override val pageConfig: OnboardingPageProperties =
        OnboardingPageProperties(
            videoRes = R.raw.onb1,
            placeHolderImageRes = R.drawable.onb1_video_placeholder
        )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        OnboardingTextUtils.applyColorAnnotations(this, R.id.tvEarningsTitle, R.string.onboarding_earnings_title)
    }

    override val imageView: ImageView
        get() = (binding as EarningsBinding).ivPlaceholder

    override val playerView: PlayerView
        get() = (binding as EarningsBinding).videoView

    /**
     * The two card fades are returned in this order, benefits then revenue, and are built fresh
     * from the current binding on each call; when they run is up to the base class.
     */
    override fun createAnimators(): List<Animator> {
        return listOf(
            fadeInAnimator(binding.benefitsCard),
            fadeInAnimator(binding.revenueCard)
        )
    }

    companion object
}
