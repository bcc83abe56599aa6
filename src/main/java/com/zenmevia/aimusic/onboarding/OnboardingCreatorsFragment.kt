/*
 * Onboarding page that has no video and animates three cards instead. The center card spins in
 * from a half turn while growing and fading in, and the side cards slide apart, tilt and fade to
 * partial opacity. onPageDeactivated puts every card back to the values the animators start from,
 * so the page can replay its entrance. A shared start listener makes cards visible only once their
 * animation begins.
 */
package com.zenmevia.aimusic.onboarding

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator

import com.zenmevia.aimusic.R

import app.ui.onboarding.CreatorsCardsBinding

class OnboardingCreatorsFragment : BaseAnimatedOnboardingFragment<CreatorsCardsBinding>(R.layout.fragment_onboarding_creators, 2) {

    /**
     * videoRes is null, so this page passes only a placeholder image.
     */
    override val pageConfig: OnboardingPageProperties =
        OnboardingPageProperties(videoRes = null, placeHolderImageRes = R.drawable.onb1_video_placeholder)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        OnboardingTextUtils.applyColorAnnotations(
            this,
            R.id.tvCreatorsTitle,
            R.string.onboarding_creators_title,
        )
    }


    /**
     * Center card animator comes first, then the side cards' animator; both read the current
     * binding when called.
     */
    override fun createAnimators(): List<Animator> {
        return listOf(
            createCenterCardAnimator(),
            createSideCardsAnimator()
        )
    }

    /**
     * All three cards go back to hidden at their start values, for example the center card at
     * alpha 0 and scale 0.55, which is the first frame of its animator.
     */
    override fun onPageDeactivated() {
        resetCard(binding.cardCenter)
        resetCard(binding.cardLeft)
        resetCard(binding.cardRight)
    }

    private fun createCenterCardAnimator(): Animator {
        return AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(binding.cardCenter, View.ALPHA, 0f, 1f),
                ObjectAnimator.ofFloat(binding.cardCenter, View.SCALE_X, 0.55f, 1f),
                ObjectAnimator.ofFloat(binding.cardCenter, View.SCALE_Y, 0.55f, 1f),
                ObjectAnimator.ofFloat(binding.cardCenter, View.ROTATION, -180f, 0f)
            )
            // 620 ms with overshoot tension 0.8, so the card passes slightly beyond scale 1 and
            // rotation 0 before it settles.
            duration = 620
            interpolator = OvershootInterpolator(0.8f)
            addListener(visibleOnStartListener(binding.cardCenter))
        }
    }

    private fun resetCard(view: View) {
        // Stops any view-property animation before its properties are overwritten.
        view.animate().cancel()
        // INVISIBLE keeps the card's layout space, so the other cards don't shift while it is
        // hidden.
        view.visibility = View.INVISIBLE
        view.alpha = 0f
        view.translationX = 0f
        view.translationY = 0f
        view.rotation = 0f
        // Only the center card starts scaled down to match its animator's 0.55 start; the side
        // cards start at 1.
        view.scaleX = if (view === binding.cardCenter) 0.55f else 1f
        view.scaleY = if (view === binding.cardCenter) 0.55f else 1f
    }

    private fun createSideCardsAnimator(): Animator {
        // Converts 100 dp to pixels; at density 3 each side card slides 300 px outward.
        val translateDistance = 100f * resources.displayMetrics.density
        return AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(binding.cardLeft, View.TRANSLATION_X, 0f, -translateDistance),
                ObjectAnimator.ofFloat(binding.cardLeft, View.ALPHA, 0f, 0.6f),
                ObjectAnimator.ofFloat(binding.cardLeft, View.SCALE_X, 1f, 0.9f),
                ObjectAnimator.ofFloat(binding.cardLeft, View.SCALE_Y, 1f, 0.9f),
                ObjectAnimator.ofFloat(binding.cardLeft, View.ROTATION, 0f, -5f),
                ObjectAnimator.ofFloat(binding.cardRight, View.TRANSLATION_X, 0f, translateDistance),
                ObjectAnimator.ofFloat(binding.cardRight, View.ALPHA, 0f, 0.6f),
                ObjectAnimator.ofFloat(binding.cardRight, View.SCALE_X, 1f, 0.9f),
                ObjectAnimator.ofFloat(binding.cardRight, View.SCALE_Y, 1f, 0.9f),
                ObjectAnimator.ofFloat(binding.cardRight, View.ROTATION, 0f, 5f)
            )

            duration = 480
            interpolator = DecelerateInterpolator()
            // Side cards turn visible only when this set actually starts, not when it is built.
            addListener(visibleOnStartListener(binding.cardLeft, binding.cardRight))
        }
    }

    /**
     * Every view passed in is set to VISIBLE at animation start, which pairs with resetCard's
     * INVISIBLE.
     */
    private fun visibleOnStartListener(vararg views: View): AnimatorListenerAdapter {
        return object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                views.forEach { it.visibility = View.VISIBLE }
            }
        }
    }

    companion object
}
