/*
 * Hosts the app's root screen: a Scaffold whose top bar (token button and settings) and bottom tab
 * bar appear only on main tabs, with a mini player above the tab bar and AppNavigation as the
 * content. Several effects run alongside it. One collects backend song results into the global
 * popup. One logs a screen view on each route change. One updates premium flags from paywall
 * profile updates. One plays a looping raw clip while the screen is started. isHasAccess and
 * purchaseSuccess are shared with AppNavigation's purchase callback: that callback updates both,
 * and purchaseSuccess then triggers a forced product refresh.
 */
package app.resources

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LifecycleStartEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.media3.common.Player
import androidx.navigation.NavController
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.zenmevia.aimusic.MainActivity
import com.zenmevia.aimusic.R
import com.zenmevia.aimusic.ui.navigation.RalneRixRoute
import com.zenmevia.aimusic.ui.navigation.AppNavigation
import com.zenmevia.aimusic.ui.navigation.LanroRiaRoute
import com.zenmevia.aimusic.ui.navigation.ImageCropRoute
import com.zenmevia.aimusic.ui.navigation.PaywallRoute
import com.zenmevia.aimusic.ui.navigation.SettingsRoute
import com.zenmevia.aimusic.ui.navigation.SongGenerationResultCollector
import com.zenmevia.aimusic.database.AppDatabase
import app.music.repository.MusicRepository
import app.music.repository.StoreResult
import app.ui.general.GlobalSongPopup
import com.zenmevia.aimusic.ui.navigation.SongPlayerRoute
import com.zenmevia.aimusic.ui.navigation.VideoClipCutMusicRoute
import com.zenmevia.aimusic.ui.navigation.VideoClipPerformanceRoute
import com.zenmevia.aimusic.ui.navigation.VideoClipPickImageRoute
import com.zenmevia.aimusic.ui.navigation.VideoClipAlneNorRoute
import com.zenmevia.aimusic.ui.navigation.VideoClipResultRoute
import com.zenmevia.aimusic.ui.navigation.VideoClipStylesRoute
import app.config.RemoteFlags
import app.paywall.PaywallManager
import app.paywall.PaywallProducts
import app.paywall.components.CoinButton
import app.player.MediaPlayerController
import app.songedit.UsageViewModel
import app.ui.general.MiniPlayer
import app.util.AccessChecker
import app.util.FirebaseAuthHelper
import app.util.NumberFormatter.formatNumber
import app.util.createRawPlayer
import premium.helper.PremiumHelper
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

/**
 * Keeps the text after the last dot and drops a trailing "Route". For example, "a.b.SettingsRoute"
 * becomes "Settings". A blank result becomes "unknown_screen", and any result is cut to at most 36
 * characters.
 */
private fun String.toScreenName(): String {
    val className = this.substringAfterLast('.').removeSuffix("Route")
    return className.ifBlank { "unknown_screen" }.take(36)
}

/**
 * Scrolls the tab label with effectively unlimited repeats, starting after a 2 second delay and
 * moving at 30 dp per second, so long titles stay readable on a single line.
 */
private fun Modifier.basicMarqueeSettings() = basicMarquee(
    iterations = Int.MAX_VALUE,
    initialDelayMillis = 2000,
    velocity = 30.dp
)

/**
 * showFreeTrialAnimation defaults to the launching intent's "show_free_trial_animation" extra, or
 * false when the extra is absent. usageViewModel defaults to the ViewModel scoped to the current
 * owner.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GalladorMain(
    activity: MainActivity,
    usageViewModel: UsageViewModel = viewModel(),
    showFreeTrialAnimation: Boolean = activity.intent.getBooleanExtra("show_free_trial_animation", false)
) {
    val navController = rememberNavController()
    val context = LocalContext.current

    // Held in remember so the controller is looked up once per composition, not on every
    // recomposition.
    val songPlayerController = remember { MediaPlayerController.getInstance(context) }

    // A non-null track is the first condition for showing the mini player in the bottom bar.
    val song by songPlayerController.trackFlow.collectAsStateWithLifecycle()

    val navBackStackEntry by navController.currentBackStackEntryAsState()
    // This is null until the back stack has an entry, so isMainScreen is false and neither the top
    // bar nor the tab bar shows.
    val current = navBackStackEntry?.destination

    // Evaluated once when first composed. The only place it is recomputed here is the
    // onPurchaseSuccess callback below.
    var isHasAccess by remember {
        mutableStateOf(AccessChecker.hasAnyAccess(context) || AccessChecker.isTokenButtonEnabled(context))
    }

    // The order of these entries is the order of the items in the tab bar.
    val mainRoutes = MainTab.entries

    // Check if current route is a main tab
    val isMainScreen = mainRoutes.any { tab ->
        current?.hasRoute(tab.route::class) == true
    }

    // Starts at 0 until the flow emits, so the coin button first shows a formatted zero.
    val totalTokensState by usageViewModel.totalTokensFlow.collectAsStateWithLifecycle(0)
    // Kept as a State object rather than delegated, so totalTokensProvider reads .value only when
    // AppNavigation calls it.
    val totalTokens = usageViewModel.countState.collectAsStateWithLifecycle()
    // Set true by onPurchaseSuccess, which restarts the keyed effect that refreshes products.
    var purchaseSuccess by remember { mutableStateOf(false) }
    // Holds the looping pro-button player between a lifecycle start and the matching stop.
    var player by remember { mutableStateOf<Player?>(null) }

    // Becomes true once the raw player renders a frame, and is reset to false when the player is
    // released.
    val firstFrameRendered = remember { mutableStateOf(false) }
    val remoteFlags = RemoteFlags.getInstance(context)

    // The latest song result pushed by the backend (MusicRepository.results), shown in the popup
    // until dismissed.
    val songGenerationResult = remember { mutableStateOf<StoreResult?>(null) }
    // Keyed on Unit, so the collection starts once and runs for as long as this composable stays
    // in the composition.
    LaunchedEffect(Unit) {
        MusicRepository.getInstance(context, AppDatabase.getInstance(context).getHistoryDao()).results
            .collect(SongGenerationResultCollector(context, songGenerationResult))
    }

    // Restarts whenever purchaseSuccess changes. Going false to true forces a product fetch and
    // then resets the flag. The resulting restart with false skips the fetch and leaves the flag
    // unchanged.
    LaunchedEffect(purchaseSuccess) {
        if (purchaseSuccess) PaywallManager.getInstance(context).fetchProducts(forceRefresh = true)
        purchaseSuccess = false
    }
    // Query arguments ("?…") and path segments ("/…") are stripped, so moving between two entries
    // of the same route type logs only once. For example, "pkg.SongPlayerRoute/x?y=1" becomes
    // "pkg.SongPlayerRoute" and is logged as "SongPlayer". Blank routes are skipped, and the entry
    // id is not used.
    LaunchedEffect(navController) {
        navController.currentBackStackEntryFlow
            .map { entry ->
                entry.id to entry.destination.route.orEmpty().substringBefore("?").substringBefore("/")
            }
            .distinctUntilChangedBy { it.second }
            .collect { (_, route) ->
                route
                    .takeIf { it.isNotBlank() }
                    ?.let { rawRoute ->
                        rawRoute.toScreenName()
                    }
                    ?.let {
                        // The activity's simple class name is logged as the screen class for every
                        // view.
                        FirebaseAuthHelper.logScreenView(it, MainActivity::class.java.simpleName)
                    }
            }
    }

    // Null profiles are filtered out. For each profile, only the four listed product keys have
    // their weekly one-time-purchase premium flag updated.
    LaunchedEffect(Unit) {
        PaywallManager.getInstance(context).profileUpdates
            .filterNotNull()
            .collect { profile ->
                PaywallProducts.allProducts
                    .filterKeys { key ->
                        key == "trim.gallador.ai" || key == "lyric.generator.gallador.ai" ||
                                key == "convert.format.gallador.ai" || key == "adjust.speed.gallador.ai"
                    }
                    .forEach { (id, product) ->
                        PremiumHelper.updateWeeklyOneTimePurchasePremiumFlag(profile, remoteFlags, id, product.key)
                    }
            }
    }

    // Runs on every ON_START and builds a new player each time. REPEAT_MODE_ONE makes the clip
    // loop.
    LifecycleStartEffect(Unit) {
        val p = createRawPlayer(context, R.raw.pro_button)
            .apply {
                repeatMode = Player.REPEAT_MODE_ONE
                addListener(
                    object : Player.Listener {
                        override fun onRenderedFirstFrame() {
                            super.onRenderedFirstFrame()
                            firstFrameRendered.value = true
                        }
                    }
                )
            }

        player = p

        // Runs on ON_STOP or when the effect leaves the composition. Clearing firstFrameRendered
        // makes the next start wait for a fresh first frame.
        onStopOrDispose {
            player?.release()
            player = null
            firstFrameRendered.value = false
        }
    }


    // Off the main tabs this lambda emits nothing, so the Scaffold reserves no top bar space.
    val topBar: @Composable () -> Unit = {
        if (isMainScreen) {
            TopAppBar(
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.background
                ),
                title = { },
                actions = {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Shown only with access. A tap logs "home_token_clicked" before opening
                        // the paywall with the "topbar_token" tag.
                        if (isHasAccess) CoinButton(
                            tokenCount = totalTokensState.formatNumber(),
                            onClick = {
                                FirebaseAuthHelper.logEvent("home_token_clicked")
                                navController.navigate(PaywallRoute(tag = "topbar_token"))
                            })
                        IconButton(
                            onClick = {
                                navigateToSettings(navController)
                            }
                        ) {
                            Icon(
                                painter = painterResource(R.drawable.ic_settings),
                                contentDescription = stringResource(R.string.tab_settings)
                            )
                        }
                    }
                }
            )
        }
    }

    // The Column stacks the mini player directly above the tab bar, so both share the Scaffold's
    // bottom slot.
    val bottomBar: @Composable () -> Unit = {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            if (song != null) {
                // The mini player is hidden on the player and on full-screen creation flows
                val visible = song?.taskId != null && current != null &&
                        !current.hasRoute(SongPlayerRoute::class) &&
                        !current.hasRoute(VideoClipResultRoute::class) &&
                        !current.hasRoute(RalneRixRoute::class) &&
                        !current.hasRoute(VideoClipStylesRoute::class) &&
                        !current.hasRoute(VideoClipAlneNorRoute::class) &&
                        !current.hasRoute(VideoClipPickImageRoute::class) &&
                        !current.hasRoute(ImageCropRoute::class) &&
                        !current.hasRoute(VideoClipPerformanceRoute::class) &&
                        !current.hasRoute(VideoClipCutMusicRoute::class) &&
                        !current.hasRoute(LanroRiaRoute::class)
                if (visible) {
                    MiniPlayer(
                        onClick = { taskId ->
                            navigateToSongPlayer(navController, taskId)
                        })
                }
            }
            // The tab bar appears only when the current destination matches one of the MainTab
            // routes.
            if (isMainScreen)
                NavigationBar(containerColor = MaterialTheme.colorScheme.surface) {
                    mainRoutes.forEach { tab ->
                        val selected = current?.hasRoute(tab.route::class) ?: false

                        NavigationBarItem(
                            selected = selected,
                            onClick = { navigateToTab(navController, tab) },
                            icon = {
                                Icon(
                                    painter = painterResource(tab.iconRes),
                                    contentDescription = stringResource(tab.titleRes),
                                    modifier = Modifier.size(24.dp)
                                )
                            },
                            label = {
                                Text(
                                    text = stringResource(tab.titleRes),
                                    modifier = Modifier.basicMarqueeSettings(),
                                    maxLines = 1,
                                    style = MaterialTheme.typography.labelSmall
                                )
                            },
                            colors = NavigationBarItemDefaults.colors(
                                selectedIconColor = MaterialTheme.colorScheme.primary,
                                selectedTextColor = MaterialTheme.colorScheme.primary,
                                indicatorColor = Color.Transparent,
                                unselectedIconColor = MaterialTheme.colorScheme.onSurfaceVariant,
                                unselectedTextColor = MaterialTheme.colorScheme.onSurfaceVariant
                            )
                        )
                    }
                }
        }
    }

    // Zero content insets stop the Scaffold from adding system bar padding of its own.
    // scaffoldPadding still accounts for the bars drawn here.
    Scaffold(
        topBar = topBar,
        bottomBar = bottomBar,
        contentWindowInsets = WindowInsets(0, 0, 0, 0)
    ) { scaffoldPadding ->
        AppNavigation(
            activity = activity,
            totalTokensState = { totalTokensState.formatNumber() },
            isHasAccess = { isHasAccess },
            showFreeTrialAnimation = showFreeTrialAnimation,
            songPlayerController = songPlayerController,
            navController = navController,
            onPurchaseSuccess = { product ->
                Toast.makeText(context, R.string.paywall_subscription_successful, Toast.LENGTH_SHORT)
                    .show()
                product?.apply {
                    // Skipped when the purchased product is null. The token-button and trial flags
                    // below are set either way.
                    remoteFlags.setPremium(accessLevelId, true)
                }
                usageViewModel.refreshData()
                remoteFlags.setPremium("token_button", true)
                remoteFlags.setPremium("silver_or_trial_purchased", true)
                isHasAccess =
                    AccessChecker.hasAnyAccess(context) || AccessChecker.isTokenButtonEnabled(context)
                purchaseSuccess = true
            },
            scaffoldPadding = scaffoldPadding,
            totalTokensProvider = { totalTokens.value }
        )
    }

    // Composed after the Scaffold, so the popup draws over it. Every callback except
    // onNavigateToSong clears the result, so that one navigates while leaving the popup in place.
    songGenerationResult.value?.let { result ->
        GlobalSongPopup(
            storeResult = result,
            onDismiss = { songGenerationResult.value = null },
            onNavigateToResult = { taskId ->
                songGenerationResult.value = null
                navController.navigate(SongPlayerRoute(taskId, fromGlobalSongPopup = true))
            },
            onNavigateToPaywall = {
                songGenerationResult.value = null
                navController.navigate(PaywallRoute(tag = "global_song_popup"))
            },
            onNavigateToSong = { taskId -> navController.navigate(SongPlayerRoute(taskId, fromGlobalSongPopup = true)) }
        )
    }

}

/**
 * Navigation happens first, then the "settings_clicked" event is logged.
 */
fun navigateToSettings(navController: NavController) {
    navController.navigate(SettingsRoute)
    FirebaseAuthHelper.logEvent("settings_clicked")
}

/**
 * Returns early when that tab is already current. Otherwise it pops to the graph's start
 * destination while saving that stack's state, avoids a duplicate top entry, and restores any
 * state previously saved for the target tab, so each tab keeps its own history.
 */
fun navigateToTab(navController: NavController, tab: MainTab) {
    if (navController.currentDestination?.hasRoute(tab.route::class) == true) return
    navController.navigate(tab.route) {
        popUpTo(navController.graph.findStartDestination().id) {
            saveState = true
        }
        launchSingleTop = true
        restoreState = true
    }
}

/**
 * Pushes the player route for the given task without the fromGlobalSongPopup argument, so that
 * argument takes the route's own default.
 */
fun navigateToSongPlayer(navController: NavController, songTaskId: String) {
    navController.navigate(SongPlayerRoute(songTaskId))
}
