/*
 * Exercises the paywall screens against SelnodexTestControl, which supplies products and decides
 * whether a purchase is paid. Before each test the setup starts StandInServer, resets the control,
 * registers a weekly silver subscription under "token" and a trim product under "trim_song", and
 * force-refreshes PaywallManager. Afterwards the test closes its activity and clears the premium
 * flags and ad setting in RemoteFlags. One test reaches the paywall through the top bar's coin
 * button. The others mount AppNavigation on a trim-tagged paywall route and check restore, an
 * unpaid purchase and a paid one through AccessChecker.
 */
package com.zenmevia.aimusic.paywall

import android.app.Application
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.config.RemoteFlags
import app.paywall.PaywallManager
import app.player.MediaPlayerController
import app.util.AccessChecker
import com.selnodex.SelnodexTestControl
import com.selnodex.SelnodexTestOnly
import com.selnodex.models.SelnodexPaywallProduct
import com.selnodex.models.SelnodexPeriodUnit
import com.zenmevia.aimusic.MainActivity
import com.zenmevia.aimusic.start.StandInServer
import com.zenmevia.aimusic.ui.navigation.AppNavigation
import com.zenmevia.aimusic.ui.navigation.PaywallRoute
import com.zenmevia.aimusic.ui.paywall.token.TokenPlan
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import premium.helper.PremiumHelper
import java.math.BigDecimal

/**
 * The opt-in is needed to call SelnodexTestControl's members, which carry the SelnodexTestOnly
 * marker.
 */
@OptIn(SelnodexTestOnly::class)
@RunWith(RobolectricTestRunner::class)
class PaywallTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: Application get() = ApplicationProvider.getApplicationContext()
    /**
     * Set by whichever test launches the activity; it stays null otherwise, and tearDown then
     * skips the close.
     */
    private var scenario: ActivityScenario<MainActivity>? = null

    /**
     * The shown price is "$" plus the price string, so "4.99" becomes "$4.99", the text the tests
     * wait for.
     */
    private fun product(id: String, level: String, price: String, subscription: Boolean) = SelnodexPaywallProduct(
        vendorProductId = id,
        accessLevelId = level,
        price = SelnodexPaywallProduct.Price(BigDecimal(price), "$", "$$price"),
        subscriptionDetails = if (subscription) {
            // Subscriptions get a weekly period; one-time products get no subscription details.
            SelnodexPaywallProduct.SubscriptionDetails(SelnodexPaywallProduct.SubscriptionPeriod(SelnodexPeriodUnit.WEEK))
        } else null,
    )

    private val silver = product("weekly.silver.zenmevia.aimusic", "silver", "4.99", subscription = true)
    /**
     * A one-time product; its vendor id is the one markPurchasePaid names in the paid-purchase
     * test.
     */
    private val trim = product("trim.gallador.ai", "trim_song", "1.99", subscription = false)

    @Before
    fun setUp() {
        StandInServer.start()
        // Reset before registering products, so no grant or paid mark from an earlier test carries
        // over.
        SelnodexTestControl.reset()
        SelnodexTestControl.setProducts("token", listOf(silver))
        SelnodexTestControl.setProducts("trim_song", listOf(trim))
        // The product fetch the app runs on start and after a purchase, forced so no earlier test's cache is kept
        runBlocking { PaywallManager.getInstance(app).fetchProducts(forceRefresh = true) }
    }

    @After
    fun tearDown() {
        scenario?.close()
        SelnodexTestControl.reset()
        // RemoteFlags is a process-wide singleton: take back the levels this test's purchases or grants wrote
        val flags = RemoteFlags.getInstance(app)
        (TokenPlan.entries.map { it.key } + "token_button" + "silver_or_trial_purchased").forEach { flags.setPremium(it, false) }
        flags.setAdsEnabled(true)
    }

    /**
     * A substring match also counts a price or title embedded in a longer text node.
     */
    private fun waitText(text: String, timeoutMs: Long = 10_000) =
        compose.waitUntil(timeoutMs) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    /** Scrolls the paywall's list to the node with [text] (lazy items below the fold are not composed yet). */
    private fun scrollTo(text: String) =
        compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText(text))

    /**
     * Twenty rounds of main-looper idling, a 20 ms sleep and a compose idle take at least about
     * 400 ms. That gives background callbacks and recomposition time to land.
     */
    private fun settle() = repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(20); compose.waitForIdle() }

    /** The top bar's coin button: the clickable pill whose text is the token balance. */
    private val coinButton = SemanticsMatcher("coin button") { node ->
        node.config.getOrNull(SemanticsActions.OnClick) != null &&
            node.config.getOrNull(SemanticsProperties.Text)?.joinToString("")?.matches(Regex("[0-9.,KMB]+")) == true
    }

    @Test
    fun coinButtonOpensTheTopbarPaywallWhereContinueFailsUnpaid() {
        // A gold subscriber (the splash syncs the stand-in's levels into the app's flags) sees the coin button
        SelnodexTestControl.grantAccessLevel("gold")
        // The callback sets synced; settle lets it run, and the assertion confirms the level check
        // finished before the activity starts.
        var synced = false
        PremiumHelper.hasAccessLevel(app, arrayOf("gold")) { synced = true }
        settle()
        assertTrue(synced)
        scenario = ActivityScenario.launch(MainActivity::class.java)
        compose.waitForIdle()

        compose.onNode(coinButton).performClick()
        waitText("Paywall title")
        waitText("$4.99")
        compose.onNodeWithText("Silver").assertExists()

        scrollTo("Continue"); compose.onNodeWithText("Continue").performClick()
        settle()
        // The stand-in completes no purchase: the page stays, no silver level, no success toast
        assertFalse(RemoteFlags.getInstance(app).isPremium("silver"))
        compose.onNodeWithText("Paywall title").assertExists()
        // Comparing with == also passes when no toast was shown at all and the latest text is
        // null.
        assertFalse(ShadowToast.getTextOfLatestToast() == "Paywall subscription successful")
    }

    /** The app's navigation graph, opened on the tool paywall with the tag the studio's trim gate navigates with. */
    private fun openTrimPaywall(onPurchase: () -> Unit = {}) {
        // The activity is launched first, and then its content is replaced, so only this
        // navigation graph is composed.
        scenario = ActivityScenario.launch(MainActivity::class.java)
        scenario!!.onActivity { activity ->
            activity.setContent {
                val navController = rememberNavController()
                // The lambdas report zero tokens and no access, as for a user who has bought
                // nothing.
                AppNavigation(
                    activity = activity, totalTokensState = { "0" }, isHasAccess = { false }, showFreeTrialAnimation = false,
                    songPlayerController = MediaPlayerController.getInstance(activity), navController = navController,
                    onPurchaseSuccess = { onPurchase() }, scaffoldPadding = PaddingValues(), totalTokensProvider = { 0 },
                )
                // LaunchedEffect(Unit) navigates once, after the first composition has given
                // navController its graph.
                LaunchedEffect(Unit) { navController.navigate(PaywallRoute(tag = studio.ReimagineTool.toGeneratedTag("TRIM_SONG"))) }
            }
        }
        // The tool paywall's heading confirms the route opened.
        waitText("Trim any song")
    }

    @Test
    fun trimTagOpensTheToolPaywallAndRestoreFindsNothing() {
        openTrimPaywall()
        waitText("$1.99")
        // The trim product's price and the silver subscription's price are both listed.
        waitText("$4.99")
        scrollTo("Restore purchase"); compose.onNodeWithText("Restore purchase").performClick()
        settle()
        // With nothing bought in the control, restore shows the error toast.
        assertEquals("Paywall error restore", ShadowToast.getTextOfLatestToast())
        assertFalse(AccessChecker.canAccess(app, TokenPlan.TRIM_SONG))
    }

    @Test
    fun paidTrimPurchaseGrantsTheLevelAndClosesThePaywall() {
        // Counts calls to onPurchaseSuccess.
        var reported = 0
        openTrimPaywall { reported++ }
        waitText("$1.99")
        // Unpaid first: the failure path, nothing granted
        scrollTo("Unlock Trim song"); compose.onNodeWithText("Unlock Trim song").performClick()
        scrollTo("Continue"); compose.onNodeWithText("Continue").performClick()
        settle()
        assertEquals(0, reported)
        assertFalse(AccessChecker.canAccess(app, TokenPlan.TRIM_SONG))

        // Marking the product paid makes the same Continue path succeed on the second tap.
        SelnodexTestControl.markPurchasePaid("trim.gallador.ai")
        scrollTo("Continue"); compose.onNodeWithText("Continue").performClick()
        settle()
        // Exactly one call: the earlier unpaid attempt reported nothing.
        assertEquals(1, reported)
        assertTrue(AccessChecker.canAccess(app, TokenPlan.TRIM_SONG))
        // The paywall closed back to the tool's screen below it
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Trim any song")).fetchSemanticsNodes().isEmpty() }
    }
}
