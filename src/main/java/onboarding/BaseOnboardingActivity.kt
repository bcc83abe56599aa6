/*
 * Hosts a paged onboarding flow in a ViewPager2 and then hands off to the activity named by
 * nextActivityClass. Subclasses supply the pages, views, colours and ad objects, and the base
 * class wires the pager, the back handling and the button state. In onCreate, remote flags and the
 * launching intent can end onboarding at once, in which case no views are built. Page changes are
 * sent to onPageStateUpdated and to the view model as ButtonState values. goNextPage either
 * advances the pager, possibly with a timed custom scroll, or on the last page starts the next
 * activity and finishes.
 */
package onboarding

import analytics.Analytics
import android.animation.Animator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.config.AdsAwareBase
import app.config.RemoteConfigManager
import app.config.RemoteFlags
import banner.BannerAd
import callback.PageCallback
import deeplink.DeferredLinkTracker
import interstitial.InterstitialAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import nativead.NativeAd
import onboarding.databinding.OnboardingBinding
import com.zenmevia.aimusic.R
import prompt.PromptManager
import startup.StartConfig
import utils.DebugUtils
import utils.Logger

abstract class BaseOnboardingActivity : AppCompatActivity() {
    private lateinit var binding: OnboardingBinding

    protected val viewModel: OnboardingViewModel by viewModels()

    protected val remoteConfig: RemoteFlags by lazy { createRemoteConfig() }

    private val pagerAdapter: OnboardingPagerAdapter by lazy { createPagerAdapter() }

    /**
     * Keyed by the 1-based page number, so each "page_seen" event is logged at most once per
     * activity instance.
     */
    private val pageSeen = HashMap<Int, Boolean>()

    private val defaultColorRes = android.R.color.white

    /**
     * Time of the last accepted goNextPage click, used to drop clicks that arrive within
     * transitionDuration of it.
     */
    private var lastClickTime = 0L
    /**
     * One of the two last-page conditions in goNextPage that route the click to finishing instead
     * of scrolling.
     */
    private var finishOnLastPage = false
    private var timer: CountDownTimer? = null
    /**
     * Set to true by sendEvent during onCreate; subclasses may override setNextEnabled or
     * isNextEnabled to gate the last page.
     */
    private var nextEnabled = false

    open val isNextEnabled: Boolean get() = nextEnabled
    val pager: ViewPager2 get() = binding.pager
    val isLastPage: Boolean get() = binding.pager.currentItem == pagerAdapter.itemCount - 1

    protected abstract val isFullScreen: Boolean
    protected abstract val backgroundColor: Int
    protected abstract val nextActivityClass: Class<*>
    protected abstract val pages: List<Fragment>
    protected abstract fun createForegroundView(): View?
    protected abstract fun hasBackButton(): Boolean
    protected abstract fun createInterstitialAd(): InterstitialAd
    protected open fun createBannerAd(): BannerAd? = null
    protected open fun createNativeAd(): NativeAd? = null
    protected open suspend fun fetchDeferredId(): String? = null

    protected open val backgroundView: View? get() = null
    protected open val backgroundRes: Int get() = -1
    open fun getPageTransformer(): ViewPager2.PageTransformer? = null
    /**
     * Clear-task plus new-task makes the next activity the root of a fresh task, so back from it
     * does not return to onboarding.
     */
    protected open val intentFlags: Int = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
    protected open fun isUserInputEnabled(): Boolean = false
    open val transitionDuration: Long = 0L
    protected open val finishCallback: (() -> Unit)? = null

    /**
     * With three pages, item 0 gives btn_onboarding_next, item 1 gives btn_onboarding_continue and
     * item 2 (the last) gives btn_onboarding_start.
     */
    protected val continueButtonText: String
        get() = if (isLastPage)
            getString(R.string.btn_onboarding_start)
        else if (binding.pager.currentItem > 0) {
            if (binding.pager.currentItem < pagerAdapter.itemCount - 1)
                getString(R.string.btn_onboarding_continue)
            else
                getString(R.string.btn_onboarding_next)
        } else
            getString(R.string.btn_onboarding_next)

    private fun createRemoteConfig(): RemoteFlags = RemoteFlags.getInstance(this)

    private fun createPagerAdapter(): OnboardingPagerAdapter = OnboardingPagerAdapter(this, pages)

    /**
     * Returns true, after already starting the next activity and finishing, when any of three
     * conditions holds; onCreate must then return before touching binding.
     */
    private fun shouldSkipOnboarding(): Boolean {
        val realEnabled = remoteConfig.getBooleanFlag("onboarding_enabled")
        // Defaults to true when there is no intent or no StartConfig extra, so only an explicit
        // StartConfig can turn onboarding off here.
        val withoutOnboarding = (intent?.let { intent ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                intent.getSerializableExtra("static_notif_ad_test", StartConfig::class.java)
            else
                @Suppress("DEPRECATION") intent.getSerializableExtra("static_notif_ad_test") as? StartConfig
        })?.showOnboarding() ?: true
        // Treats disabled ads as a premium user.
        val userIsPremium = !remoteConfig.isAdsEnabled()
        val result = !realEnabled || !withoutOnboarding || userIsPremium
        if (result) {
            // The reason reflects the first condition that matched, in the order they are checked.
            val msg = when {
                !realEnabled -> "onboarding disabled"
                !withoutOnboarding -> "custom intent without onboarding"
                userIsPremium -> "user is premium"
                else -> null
            }
            finishOnboarding(false, msg)
        }
        return result
    }

    /**
     * Forwards each pager event to the page fragment at that position when it is an
     * OnboardingFragment; other fragment types and out-of-range positions are ignored.
     */
    protected open fun onPageStateUpdated(pagePosition: Int, state: PageState) {
        Logger.debug("onPageStateUpdated: state : $state / $pagePosition", "Onboarding")
        val pageIdx = pages.getOrNull(pagePosition)
        when (pageIdx) {
            is OnboardingFragment<*> -> {
                pageIdx.logPageState(pagePosition, state)
            }
        }
    }

    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        // The parameter is the scroll state, not a position, so the current item is used as the
        // page index.
        override fun onPageScrollStateChanged(position: Int) {
            super.onPageScrollStateChanged(position)
            val state = PageState.PageStateChanged(position)
            onPageStateUpdated(pager.currentItem, state)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            val state = PageState.PageScrolled(position, positionOffset, positionOffsetPixels)
            onPageStateUpdated(position, state)
        }

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // position + 1 converts ViewPager2's 0-based index into the page number used in event
            // names.
            if (pageSeen[position + 1] != true) {
                Analytics.logEvent(this@BaseOnboardingActivity, "onboarding_${position + 1}_page_seen")
                Logger.event("onboarding_${position + 1}_page_seen", "Onboarding")
                pageSeen[position + 1] = true
            }
            val state = PageState.PageSelected(position, isNextEnabled)
            onPageStateUpdated(position, state)
            // Only the last page takes its end state from isNextEnabled; every other page reports
            // true.
            val lastPageState = if (position == pages.size - 1) isNextEnabled else true
            val btnState = ButtonState.ScrollingPage(continueButtonText, isNextEnabled, lastPageState)
            viewModel.setButtonState(btnState)
        }
    }

    /**
     * Publishes the state and marks the next step as enabled.
     */
    private fun sendEvent(state: ButtonState) {
        viewModel.setButtonState(state)
        setNextEnabled(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (shouldSkipOnboarding())
            return

        // Registers finishCallback to run once remote config is ready; it is a no-op when the
        // subclass does not supply one.
        RemoteConfigManager.runWhenReady {
            invokeFinishCallback()
        }

        // Inflation must come before any use of pager, which reads from binding.
        binding = OnboardingBinding.inflate(layoutInflater)

        pager.isUserInputEnabled = isUserInputEnabled()

        // Without a background or foreground view the container is set to GONE.
        backgroundView?.let {
            binding.onboardingBg.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        } ?: run { binding.onboardingBg.visibility = View.GONE }

        createForegroundView()?.let {
            binding.onboardingFg.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        } ?: run { binding.onboardingFg.visibility = View.GONE }

        val root = binding.root

        enableEdgeToEdge()
        // With edge-to-edge on, full-screen layouts skip system window insets while others keep
        // them as padding.
        binding.root.fitsSystemWindows = !isFullScreen

        setContentView(root)

        // -1 means no background resource; in that case, or if the drawable resolves to null, the
        // solid backgroundColor below is used.
        if (backgroundRes != -1) {
            root.background = ContextCompat.getDrawable(this, backgroundRes)
            window.statusBarColor = ContextCompat.getColor(this, R.color.black)
        }

        if (root.background == null) {
            val color = ContextCompat.getColor(this, backgroundColor)
            root.setBackgroundColor(color)
            window.statusBarColor = color
        }

        val interAvailable = remoteConfig.getBooleanFlag("onboarding_inters_enabled")
        val natAvailable = remoteConfig.getBooleanFlag("onboarding_native_enabled")
        val banAvailable = remoteConfig.getBooleanFlag("onboarding_banner_enabled")

        // The returned ad objects are not kept here; the base show hooks are empty and subclasses
        // override them.
        if (interAvailable) createInterstitialAd()
        if (natAvailable) {
            createNativeAd()
            showNativeAd(null)
        }
        if (banAvailable) {
            createBannerAd()
            showBannerAd(null)
        }

        // Sets the initial button text for page 0 and enables the next step before the adapter is
        // attached.
        sendEvent(ButtonState.NoInters(continueButtonText))

        pager.setPageTransformer(getPageTransformer())
        binding.pager.adapter = pagerAdapter
        binding.pager.registerOnPageChangeCallback(pageChangeListener)

        // This callback is always enabled, so system back never finishes the activity directly; on
        // the first page it only logs and defers to goPreviousPage.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (binding.pager.currentItem == 0) {
                    Analytics.logEvent(this@BaseOnboardingActivity, "onboarding_back_pressed")
                    Logger.warn("onboarding_back_pressed", "Onboarding")
                }
                goPreviousPage()
            }
        })

        if (PromptManager.shouldShow(this, "onboarding")) {
            PromptManager.show(this) {}
        }

        // In debug builds this throws when the subclass declares no back button and the layout has
        // no btnBack view.
        checkBackButton()
        startTelviDexPolling()
    }

    override fun onDestroy() {
        timer?.cancel()
        // The binding is not created when onboarding was skipped in onCreate
        if (::binding.isInitialized) binding.pager.unregisterOnPageChangeCallback(pageChangeListener)
        // Re-enables interstitial and ads-aware behaviour globally when onboarding is destroyed.
        InterstitialAd.setEnabled(true)
        AdsAwareBase.setEnabled(true)
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        Analytics.logEvent(this, "user_in_onboarding")
        Logger.event("user_in_onboarding", "Onboarding")
    }

    /**
     * Starts the next activity with the launching intent's extras, intentFlags and the
     * user_auto_premium flag, then finishes this one.
     */
    fun finishOnboarding(userAutoPremium: Boolean = false, reason: String? = null) {
        Analytics.logEvent(this, "user_dismissed_onboarding")
        Logger.event("user_dismissed_onboarding", "Onboarding")
        reason?.let { Logger.info("finishing onboarding..., because $reason", "Onboarding") }
        val nextIntent = createNextIntent()
        nextIntent.setFlags(intentFlags)
        nextIntent.putExtra("user_auto_premium", userAutoPremium)
        startActivity(nextIntent)
        finish()
    }

    private fun finishWithoutInterstitial() {
        val reason = "there is no inters"
        finishOnboarding(reason = reason)
    }

    private fun invokeFinishCallback() {
        finishCallback?.invoke()
    }

    /**
     * With showAd false the pager always advances, even on the last page.
     */
    fun goNextPage(button: View, showAd: Boolean = true) {
        val currentPageNumber = binding.pager.currentItem
        // Three pages: on item 2 with isNextEnabled true, isLastPageButtonClick is true and the
        // click finishes onboarding instead of scrolling.
        val isLastPage = (currentPageNumber == pagerAdapter.itemCount - 1) && finishOnLastPage
        val isLastPageButtonClick = (currentPageNumber == pagerAdapter.itemCount - 1) && isNextEnabled

        // The debounce is skipped on the last page, so a finishing click is never dropped; with
        // transitionDuration 0 only clicks in the same millisecond are dropped.
        if (((System.currentTimeMillis() - lastClickTime) <= transitionDuration) && currentPageNumber != pagerAdapter.itemCount - 1) {
            Logger.warn("goNextPage click too fast", "Onboarding")
            return
        }
        lastClickTime = System.currentTimeMillis()

        if ((!isLastPage && !isLastPageButtonClick) || !showAd) {
            // A non-zero duration selects the animated extension below, because its second
            // argument is a Long.
            if (transitionDuration != 0L)
                binding.pager.setCurrentItem(currentPageNumber + 1, transitionDuration)
            else
                binding.pager.setCurrentItem(currentPageNumber + 1, true)
            Analytics.logEvent(this@BaseOnboardingActivity, "onboarding_${currentPageNumber + 1}_buton_clicked")
            return
        }

        // Disabling the button keeps a second tap from starting the next activity twice.
        button.isEnabled = false
        button.isActivated = false
        button.isClickable = false

        Analytics.logEvent(this@BaseOnboardingActivity, "onboarding_last_page_buton_clicked")
        Logger.event("onboarding_last_page_buton_clicked", "Onboarding")
        finishWithoutInterstitial()
    }

    /**
     * On the first page, debug builds instead advance PageTracker.currentIndex and pass it to the
     * callback, if one is set.
     */
    protected fun goPreviousPage() {
        val currentPageNumber = binding.pager.currentItem

        if (currentPageNumber > 0) {
            binding.pager.setCurrentItem(currentPageNumber - 1)
        } else if (DebugUtils.isDebug(this)) {
            PageTracker.callback?.let { callback ->
                PageTracker.currentIndex = PageTracker.currentIndex + 1
                callback.accept(PageTracker.currentIndex)
            }
        }
    }

    /**
     * If the launching intent has no extras, the elvis return yields the bare intent without
     * copying anything.
     */
    open fun createNextIntent(): Intent {
        val intent = Intent(this, nextActivityClass)
        intent.putExtras(getIntent()?.extras ?: return intent)
        return intent
    }

    /**
     * Shared state for the debug back-press path in goPreviousPage; callback can be assigned only
     * from within this object.
     */
    object PageTracker {
        var currentIndex = 0
        var callback: PageCallback? = null
            private set
    }

    /**
     * The NullPointerException is raised only when all three conditions hold, so release builds
     * never throw here.
     */
    private fun checkBackButton() {
        val backBtn = binding.root.findViewById<View>(R.id.btnBack)

        if (!hasBackButton() && backBtn == null && DebugUtils.isDebug(this))
            throw NullPointerException("Please don't forget to add back button in your activity")
    }

    open fun showBannerAd(banner: BannerAd?) {}
    open fun showNativeAd(native: NativeAd?) {}
    /**
     * Stores the flag that isNextEnabled, the page-selected button state and goNextPage's
     * last-page check read.
     */
    open fun setNextEnabled(enabled: Boolean) {
        nextEnabled = enabled
    }

    /**
     * Scrolls to [position] over [duration] ms by scrolling the pager's inner RecyclerView,
     * then settles on the page.
     */
    fun ViewPager2.setCurrentItem(
        position: Int,
        duration: Long,
        interpolator: TimeInterpolator = PathInterpolator(0.8f, 0.0f, 0.35f, 1f),
        pageSize: Int = width - paddingLeft - paddingRight
    ) {
        // Holds the last animated value so each frame scrolls only by the change since the
        // previous frame.
        var previousValue = 0
        // A 1080 px wide pager with no padding going from item 1 to item 3 animates 0 to 2160 px;
        // moving backwards gives a negative total.
        val pixelsToMove = pageSize * (position - currentItem)

        val animator = ValueAnimator.ofInt(0, pixelsToMove)
        val child = getChildAt(0)
        val recyclerView = child as? RecyclerView

        animator.addUpdateListener(ValueAnimator.AnimatorUpdateListener { valueAnimator ->
            val currentValue = valueAnimator.animatedValue as Int
            // layoutDirection 1 is View.LAYOUT_DIRECTION_RTL, where the horizontal scroll
            // direction is inverted.
            val currentPixels = (currentValue - previousValue).toFloat() * (if (layoutDirection == 1) -1 else 1)
            recyclerView?.scrollBy(currentPixels.toInt(), 0)
            previousValue = currentValue
        })
        animator.addListener(object : Animator.AnimatorListener {
            // Snaps to the target page so the pager's selected item and callbacks match the manual
            // scroll, then reapplies the page transformer on the next frame.
            override fun onAnimationEnd(animation: Animator) {
                setCurrentItem(position, true)
                post { requestTransform() }
            }

            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
        })
        animator.interpolator = interpolator
        animator.duration = duration
        animator.start()
    }

    companion object

    /**
     * Initializes DeferredLinkTracker, then fetches the deferred id on the IO dispatcher within
     * the activity's lifecycle scope; the base fetchDeferredId returns null, so nothing is logged
     * unless a subclass overrides it.
     */
    private fun startTelviDexPolling() {
        DeferredLinkTracker.initialize()
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                fetchDeferredId()?.let {
                    Logger.debug("send startPollingForTelviDex Device ID: $it", "TelviDex_")
                }
            }
        }
    }
}
