/*
 * Shows one onboarding page chosen by an index argument: a title, a description and a thumbnail,
 * with a looping video faded in over the thumbnail while the page is resumed. A player is built in
 * onResume and released in onPause, so only the resumed page holds one. The thumbnail and player
 * cross-fade over 200 ms, and the player is revealed only after its first rendered frame. The
 * fourth page exists only when the host's help-us-grow flag is on. Taps on the page are forwarded
 * to the host's Continue handling.
 */
package com.zenmevia.aimusic.onboarding

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.zenmevia.aimusic.R
import app.resources.StringIds
import app.util.FirebaseAuthHelper
import databinding.FragmentOnboardingBinding
import model.OnboardingPage
import onboarding.OnboardingFragment

class OnboardingPageFragment : OnboardingFragment<FragmentOnboardingBinding>(R.layout.fragment_onboarding) {

    companion object {
        /**
         * Same inset rule as the activity: no top padding, and insets are passed on unconsumed.
         */
        private fun applyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            return insets
        }

        /**
         * The index travels in the arguments bundle, which the fragment manager restores when the
         * fragment is recreated.
         */
        fun newInstance(page: Int): OnboardingPageFragment {
            val fragment = OnboardingPageFragment()
            val bundle = Bundle().apply {
                putInt("page_index", page)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Stays 0 when no arguments or no "page_index" key are present.
     */
    private var pageIndex = 0
    private var player: ExoPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            pageIndex = it.getInt("page_index", 0)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A tap on the page acts as Continue, so on the last page it completes the onboarding too.
        view.setOnClickListener { (activity as? OnboardingActivity)?.onContinueClick(it) }
        // pageIndex indexes the list rebuilt by getPages, so it must match the order in which the
        // activity created the fragments.
        val page = getPages()[pageIndex]
        getBinding().titleView.text = getString(page.titleRes)
        getBinding().descriptionView.text = getString(page.descriptionRes)
        getBinding().imageView.setImageResource(page.imageRes)

        ViewCompat.setOnApplyWindowInsetsListener(getBinding().root)
        { v, insets ->
            applyWindowInsets(v, insets)
        }
    }

    /**
     * Reset in onPause, so each resume logs one screen view; the name is 1-based, e.g. pageIndex 2
     * logs "onboarding_page_3".
     */
    private var hasLoggedPage = false

    override fun onResume() {
        super.onResume()
        if (!hasLoggedPage) {
            FirebaseAuthHelper.logScreenView(
                "onboarding_page_${pageIndex + 1}",
                OnboardingActivity::class.java.simpleName
            )
            hasLoggedPage = true
        }
        // Each resume builds a fresh player, which pairs with the release in onPause.
        playVideo()
    }

    override fun onPause() {
        super.onPause()
        hasLoggedPage = false
        releasePlayer()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun playVideo() {
        val page = getPages()[pageIndex]
        // The URI is built even for a page without video; it is simply unused after the -1 check
        // below.
        val uri = Uri.parse("android.resource://${requireContext().packageName}/${page.videoRes}")
        val mediaItem = MediaItem.fromUri(uri)

        // Show thumbnail, hide PlayerView initially
        getBinding().imageView.animate().alpha(1f).setDuration(200).start()
        getBinding().playerView.animate().alpha(0f).setDuration(200).start()

        // A page without a video keeps its thumbnail and gets no player.
        if (page.videoRes == -1) return

        val newPlayer = ExoPlayer.Builder(requireContext()).build()
        getBinding().playerView.player = newPlayer
        // REPEAT_MODE_ONE loops the clip, and playWhenReady starts playback as soon as prepare
        // completes.
        newPlayer.repeatMode = Player.REPEAT_MODE_ONE
        newPlayer.setMediaItem(mediaItem)
        newPlayer.playWhenReady = true
        newPlayer.prepare()

        // The thumbnail stays visible until the video has actually drawn a frame.
        newPlayer.addListener(object : Player.Listener {
            override fun onRenderedFirstFrame() {
                // First frame rendered — video is ready, hide thumbnail
                getBinding().imageView.animate().alpha(0f).setDuration(200).start()
                getBinding().playerView.animate().alpha(1f).setDuration(200).start()
            }
        })

        player = newPlayer
    }

    /**
     * Frees the player, detaches it from the view, and fades back to the thumbnail so a page
     * swiped back to shows its image until its new player renders.
     */
    private fun releasePlayer() {
        player?.release()
        player = null
        getBinding().playerView.player = null

        getBinding().imageView.animate().alpha(1f).setDuration(200).start()
        getBinding().playerView.animate().alpha(0f).setDuration(200).start()
    }

    /**
     * Delegates to the host activity's flag so this list and the activity's pages are built from
     * the same setting.
     */
    fun isHelpUsGrowEnabled(): Boolean = (activity as OnboardingActivity).isHelpUsGrowEnabled()

    /**
     * Rebuilt on every call; the third entry uses the onb5 video and banner_onboarding_5, and the
     * flag-only fourth entry uses -1 as its video.
     */
    private fun getPages() = mutableListOf<OnboardingPage>().apply {
        add(
            OnboardingPage(
                StringIds.onboarding_1_title,
                StringIds.onboarding_1_desc,
                R.raw.onb1,
                R.drawable.banner_onboarding_1
            )
        )
        add(
            OnboardingPage(
                StringIds.onboarding_2_title,
                StringIds.onboarding_2_desc,
                R.raw.onb2,
                R.drawable.banner_onboarding_2
            )
        )
        add(
            OnboardingPage(
                StringIds.onboarding_5_title,
                StringIds.onboarding_5_desc,
                R.raw.onb5,
                R.drawable.banner_onboarding_5
            )
        )
        if (isHelpUsGrowEnabled()) {
            add(
                OnboardingPage(
                    StringIds.help_us_grow,
                    StringIds.share_your_experience,
                    -1,
                    R.drawable.banner_onboarding_6
                )
            )
        }
    }

}
