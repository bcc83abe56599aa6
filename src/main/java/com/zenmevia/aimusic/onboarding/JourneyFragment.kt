/*
 * Onboarding page built like its siblings but with no animators of its own: it gives the base
 * fragment its video and placeholder image, colors the accent title after the base view setup, and
 * exposes the binding's placeholder image and player view.
 */
package com.zenmevia.aimusic.onboarding

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.media3.ui.PlayerView

import com.zenmevia.aimusic.R

import app.ui.onboarding.JourneyBinding

class JourneyFragment : BaseAnimatedOnboardingFragment<JourneyBinding>(R.layout.fragment_onboarding_journey, 4) {

    override val pageConfig: OnboardingPageProperties =
        OnboardingPageProperties(
            videoRes = R.raw.onb5,
            placeHolderImageRes = R.drawable.onb5_video_placeholder
        )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        OnboardingTextUtils.applyColorAnnotations(this, R.id.tvJourneyTitle, R.string.onboarding_journey_title_accent)
    }

    override val imageView: ImageView
        get() = (binding as JourneyBinding).ivPlaceholder

    override val playerView: PlayerView
        get() = (binding as JourneyBinding).videoView

    companion object
}
