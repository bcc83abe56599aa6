/*
 * Runs one onboarding pager page that shows a still image first and then cross-fades to a muted,
 * looping video. It also plays the subclass's entrance animations and logs a screen view. The
 * pager and lifecycle callbacks (onResume, onPause, onPageStateChanged, onDestroyView) call
 * activatePage and deactivatePage. Three flags guard these calls: viewReady, pageActive and
 * firstFrameRendered. The player is built once per view and is only rewound and paused between
 * activations; onDestroyView releases it.
 */
package com.zenmevia.aimusic.onboarding

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import app.util2.FirebaseHelper
import pager.BasePageFragment
import pager.PageState

abstract class BaseAnimatedOnboardingFragment(
    layoutRes: Int,
    private val pageIndex: Int
) : BasePageFragment(layoutRes) {

    protected abstract val pageConfig: PageProperties
    protected open fun onPageDeactivated() = Unit

    // Subclasses supply their own views
    protected open val playerView: PlayerView? = null
    protected open val imageView: ImageView? = null
    private var animatorSet: AnimatorSet? = null

    /**
     * True only between onViewCreated and onDestroyView; every entry point checks it so nothing
     * touches views that are gone.
     */
    private var viewReady = false
    private var pageActive = false
    private var firstFrameRendered = false

    private var player: ExoPlayer? = null

    // Create player
    private fun setupPlayer() {
        // Makes repeated calls harmless. If placeholderRes or playerView is null, the player stays
        // null and the page shows only the image.
        if (!viewReady || player != null) return

        val placeholderRes = pageConfig.placeholderRes ?: return
        val playerView = playerView ?: return

        val uri = Uri.parse("android.resource://${requireContext().packageName}/$placeholderRes")

        // Keeps the image opaque and in front, with the player hidden, until the video has a frame
        // to show.
        resetViews()
        val imageViewRef = imageView
        firstFrameRendered = false

        val exoPlayer = ExoPlayer.Builder(requireContext()).build().apply {
            playerView.player = this
            volume = 0f
            repeatMode = Player.REPEAT_MODE_ONE
            setMediaItem(MediaItem.fromUri(uri))
            addListener(object : Player.Listener {
                // This may fire while the page is inactive; the flag lets resumePlayback do the
                // cross-fade later instead.
                override fun onRenderedFirstFrame() {
                    firstFrameRendered = true
                    if (pageActive && viewReady) {
                        showAndScheduleFade(playerView, imageViewRef)
                    }
                }
            })
            // Prepared at position 0 but not playing, so the first frame can be decoded before the
            // page is selected.
            prepare()
            seekTo(0)
            playWhenReady = false
        }
        player = exoPlayer
    }

    // RESET motion state
    private fun resetViews() {
        imageView?.apply {
            animate().cancel()
            alpha = 1f
            bringToFront()
        }
        playerView?.apply {
            animate().cancel()
            alpha = 0f
        }
    }

    /**
     * The player becomes fully visible at once, and the image fades one animation frame later, so
     * there is no blank gap between them.
     */
    private fun showAndScheduleFade(playerView: PlayerView, imageViewRef: ImageView?) {
        playerView.animate().cancel()
        playerView.alpha = 1f

        playerView.postOnAnimation {
            fadeOutImage(imageViewRef)
        }
    }

    private fun fadeOutImage(imageViewRef: ImageView?) {
        // Checked again because the posted callback can run after the page was deactivated or its
        // view destroyed.
        if (!pageActive || !viewReady) return
        imageViewRef?.animate()
            ?.alpha(0f)
            ?.setDuration(240L)
            ?.start()
    }

    // START animations for page
    protected open fun onAnimationsStart() = Unit
    protected open fun onAnimationsEnd() = Unit

    protected open fun createAnimators(): List<Animator> = emptyList()

    /**
     * Sets the start state at once, so the view is hidden before the animator runs. With the
     * defaults, the view starts 24 px low and transparent and eases into place over 420 ms.
     */
    protected fun revealAnimator(
        view: View,
        translationDistance: Float = 24f,
        duration: Long = 420L
    ): Animator {
        view.alpha = 0f
        view.translationY = translationDistance

        return AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f),
                ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, translationDistance, 0f)
            )
            this.duration = duration
            interpolator = DecelerateInterpolator()
        }
    }

    private fun playAnimations() {
        // Cancelling a running set also delivers onAnimationEnd, so onAnimationsEnd runs for the
        // interrupted run too.
        animatorSet?.cancel()
        val animators = createAnimators()
        // With no animators, both hooks still run, in start-then-end order.
        if (animators.isEmpty()) {
            onAnimationsStart()
            onAnimationsEnd()
            return
        }
        animatorSet = AnimatorSet().apply {
            playSequentially(animators)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    onAnimationsStart()
                }

                override fun onAnimationEnd(animation: Animator) {
                    onAnimationsEnd()
                }
            })
            start()
        }
    }

    private fun activatePage() {
        // Both onResume and onPageStateChanged can activate the page; this guard stops double
        // logging and replaying.
        if (!viewReady || pageActive) return
        pageActive = true
        // pageIndex is zero-based, so page 0 is logged as "onboarding_page_1".
        FirebaseHelper.logScreenView(
            screenName = "onboarding_page_${pageIndex + 1}",
            screenClass = OnboardingActivity::class.java.simpleName
        )
        playAnimations()
        resumePlayback()
    }

    private fun resumePlayback() {
        setupPlayer()
        val playerView = playerView ?: return
        val imageViewRef = imageView
        player?.apply {
            seekTo(0)
            playWhenReady = true
        }
        // If the first frame came before activation, the listener will not fire again, so the fade
        // is started here.
        if (firstFrameRendered) {
            showAndScheduleFade(playerView, imageViewRef)
        }
    }


    private fun deactivatePage() {
        // pageActive is not checked here, so onPageDeactivated runs even for a page that was never
        // active.
        if (!viewReady) return
        pageActive = false
        animatorSet?.cancel()
        animatorSet = null
        player?.pause()
        // Rewinds so the next activation starts the video from its beginning.
        player?.seekTo(0)
        resetViews()
        onPageDeactivated()
    }

    override fun onPause() {
        deactivatePage()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        val host = pagerHost ?: return
        // Only the page matching the pager's current item activates on resume.
        val currentItem = host.pager?.currentItem ?: return
        if (currentItem == pageIndex) activatePage()
    }

    override fun onPageStateChanged(index: Int, state: PageState) {
        super.onPageStateChanged(index, state)
        // Selecting any other position deactivates this page.
        if (state !is PageState.Selected) return
        if (state.position == pageIndex) {
            activatePage()
        } else {
            deactivatePage()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.continueButton.setOnClickListener(null)
        viewReady = true
        // Set before resetViews, so the image is opaque and on top from the start.
        imageView?.setImageResource(pageConfig.videoRes)

        resetViews()
        // Puts the subclass's views into their inactive state before any activation.
        onPageDeactivated()
        setupPlayer()
    }

    override fun onDestroyView() {
        // The page is stopped before the player is released and detached from its view.
        deactivatePage()
        player?.release()
        player = null
        playerView?.player = null
        firstFrameRendered = false
        viewReady = false
        super.onDestroyView()
    }

    private companion object
}
