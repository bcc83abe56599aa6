/*
 * Runs the onboarding flow on top of BaseOnboardingActivity: it supplies the root view, the page
 * fragments, the back button, the interstitial and the next activity, and the base drives the
 * pager. The remote flag "help_us_grow_enabled" decides whether there are three pages or four. On
 * the last page, Continue marks onboarding as completed, and when the flag is on it waits for a
 * review request before advancing. onCreate hides the system bars, starts a product fetch and
 * configures the base's pager only if the base has not already finished.
 */
package com.zenmevia.aimusic.onboarding

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import interstitial.InterstitialAd
import kotlinx.coroutines.launch
import app.config.RemoteFlags
import app.paywall.PaywallManager
import com.zenmevia.aimusic.R
import app.util.FirebaseAuthHelper
import app.util.ReviewManager
import com.zenmevia.aimusic.MainActivity
import onboarding.BaseOnboardingActivity
import storage.OnboardingStore
import viewbinding.ActivityOnboardingBinding

class OnboardingActivity : BaseOnboardingActivity() {

    override val isFullScreen = true

    /**
     * Inflated on first access; createForegroundView and findContinueButton both use this same
     * instance.
     */
    private val binding: ActivityOnboardingBinding by lazy { createBinding() }
    private val pageCount = 5
    private val onboardingStore: OnboardingStore by lazy { createViewModel() }
    private val continueButton: CardView by lazy { findContinueButton() }

    companion object {
        /**
         * Pads left, right and bottom by the system-bar insets but keeps the top at 0, so content
         * runs under the status bar; insets are returned unconsumed so child views still receive
         * them.
         */
        private fun applyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            return insets
        }
    }

    private fun createBinding(): ActivityOnboardingBinding {
        return ActivityOnboardingBinding.inflate(layoutInflater)
    }

    private fun createViewModel(): OnboardingStore {
        return OnboardingStore.get(this)
    }

    private fun findContinueButton(): CardView {
        return binding.root.findViewById<CardView>(R.id.btnContinue)
    }

    private fun handleReviewCompleted(view: View) {
        FirebaseAuthHelper.logEvent("onboarding_review_completed")
        goNextPage(view)
    }

    /**
     * Public because page fragments forward taps here too. lastIndex comes from the adapter: with
     * the flag on, four pages give lastIndex 3; a null adapter gives -1, which no page matches, so
     * the call only advances.
     */
    fun onContinueClick(view: View) {
        val currentItem = pager.currentItem
        val adapter = pager.adapter
        val lastIndex = (if (adapter != null) adapter.itemCount else 0) - 1

        // Completion is saved before any review request, so it is recorded even if the review
        // callback never fires.
        if (currentItem == lastIndex) {
            onboardingStore.setOnboardingCompleted()
        }

        // On the last page, ask for a review first when the feature is enabled
        if (currentItem == lastIndex && isHelpUsGrowEnabled()) {
            // Advancing happens only when ReviewManager invokes the callback, and it logs
            // "onboarding_review_completed" instead of the continue-click event.
            ReviewManager.requestReview(this) { handleReviewCompleted(view) }
        } else {
            goNextPage(view)
            FirebaseAuthHelper.logEvent("onboarding_continue_click")
        }
    }

    /**
     * Status and navigation bars are both hidden; a swipe shows them only transiently.
     */
    private fun configureSystemBars() {
        val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)
        windowInsetsController.hide(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.navigationBars())
        windowInsetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    override fun createForegroundView(): View {
        return binding.root
    }

    override fun hasBackButton(): Boolean = true

    override fun createInterstitialAd(): InterstitialAd = InterstitialAd()

    override val backgroundColor: Int = R.color.white

    override val nextActivityClass: Class<*> = MainActivity::class.java

    fun getSessionToken(): Nothing? {
        return null
    }

    /**
     * Extends the base's intent for MainActivity with the free-trial animation flag.
     */
    override fun createNextIntent(): Intent {
        val intent = super.createNextIntent()
        intent.putExtra("show_free_trial_animation", true)
        return intent
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is enabled before super.onCreate, which matches the zero top padding in
        // applyWindowInsets.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        // The base has already moved on (and built no pager) when it skips the onboarding.
        if (isFinishing) return
        configureSystemBars()

        // The fetch runs in lifecycleScope, so it is cancelled with the activity and is not
        // awaited before the pager appears.
        lifecycleScope.launch { PaywallManager.getInstance(this@OnboardingActivity).fetchProducts() }

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets -> applyWindowInsets(view, insets) }

        val pager = this.pager
        // The default offscreen limit leaves page retention to ViewPager2's RecyclerView.
        pager.setOffscreenPageLimit(ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT)
        pager.setUserInputEnabled(true)
        pager.setClipChildren(true)
        pager.setClipToPadding(true)

        continueButton.setOnClickListener { view -> onContinueClick(view) }
    }

    /**
     * Reads the flag on every call; the page fragments build their own page list from the same
     * flag, so entry n of pages lines up with entry n there.
     */
    fun isHelpUsGrowEnabled(): Boolean {
        return RemoteFlags.getInstance(this).getBooleanFlag("help_us_grow_enabled")
    }

    /**
     * Computed once on first access; each fragment gets its position (0 to 3) as the index into
     * the fragment's page list.
     */
    override val pages: List<Fragment> by lazy {
        if (isHelpUsGrowEnabled()) {
            listOf(
                OnboardingPageFragment.newInstance(0),
                OnboardingPageFragment.newInstance(1),
                OnboardingPageFragment.newInstance(2),
                OnboardingPageFragment.newInstance(3)
            )
        } else {
            listOf(
                OnboardingPageFragment.newInstance(0),
                OnboardingPageFragment.newInstance(1),
                OnboardingPageFragment.newInstance(2)
            )
        }
    }
}
