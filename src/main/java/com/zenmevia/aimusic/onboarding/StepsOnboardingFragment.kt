/*
 * Onboarding page on the animated base fragment with no logic of its own: it passes its layout and
 * returns the onb4 video config, its placeholder image and the binding's image and player views.
 */
package com.zenmevia.aimusic.onboarding

import android.widget.ImageView
import androidx.media3.ui.PlayerView
import com.zenmevia.aimusic.R
import com.zenmevia.aimusic.databinding.FragmentOnboardingStepsBinding

class StepsOnboardingFragment :
    BaseAnimatedOnboardingFragment<FragmentOnboardingStepsBinding>(R.layout.fragment_onboarding_steps, 3) {

    companion object

    private val animationConfig = PageProperties(
        videoRaw = R.raw.onb4,
        fallbackImage = R.drawable.onb4_video_placeholder
    )

    override fun getPageConfig(): PageProperties = animationConfig

    override fun getImageView(): ImageView = binding.ivPlaceholder

    override fun getPlayerView(): PlayerView = binding.videoView
}
