/*
 * Shows a two-column grid of video style cards, each previewing its style as a Lottie animation,
 * an mp4 played through a shared player pool, or a static image. The screen reads the grid's
 * layout to decide which mp4 items get a live player and which are preloaded. It acts on those
 * sets only after scrolling stops and a short delay. Players handed out by the pool are kept in a
 * state map keyed by url that the cards read. A single activeUrl decides which one card plays with
 * sound.
 */
package app.videoclip

import android.net.Uri
import android.view.LayoutInflater
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import app.preload.VideoPreloader
import com.zenmevia.aimusic.R
import app.ui.general.ProPremiumBanner
import app.ui.theme.AppColors
import coil3.compose.AsyncImage
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.zenmevia.aimusic.ui.video_clip.format.VideoStyle
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay

/**
 * Collects the view model's style list in a lifecycle-aware way and passes each emitted list, with
 * the view model's player pool, to the screen.
 */
@Composable fun VideoClipStylesPage(viewModel: VideoStyleViewModel = viewModel(), paddingValues: PaddingValues, onStyleClick: (VideoStyle) -> Unit = {}, isPremiumUser: () -> Boolean, onPremiumClick: () -> Unit){ viewModel.styles.collectAsStateWithLifecycle().let{ VideoClipStyleScreen(paddingValues = paddingValues, playerPool = viewModel.playerPool, onStyleClick = onStyleClick, isPremiumUser = isPremiumUser, onPremiumClick = onPremiumClick, videoStyles = it.value) } }
/**
 * All preview state lives here: activeUrl is the one unmuted url or null, and players mirrors the
 * assignments returned by the pool. The derived sets are keyed on videoStyles, so a new list
 * rebuilds them against the new indices.
 */
@Composable fun VideoClipStyleScreen(paddingValues: PaddingValues, playerPool: PlayerPool? = null, onStyleClick: (VideoStyle) -> Unit = {}, isPremiumUser: () -> Boolean, onPremiumClick: () -> Unit, videoStyles: List<VideoStyle>){
    // Visible mp4 previews that get a player: the first four, or the last four once the grid can't scroll further
    val activeUrl = remember{ mutableStateOf<String?>(null) }; val listState = rememberLazyGridState(); val listSettled = remember{derivedStateOf{!listState.isScrollInProgress}}; val trackedUrls = remember(videoStyles){derivedStateOf{ val visibleVideoUrls = listState.layoutInfo.visibleItemsInfo.sortedBy{it.index}.mapNotNull{ videoStyles.getOrNull(it.index)?.videoUrlLowQuality?.takeIf(::isMp4Url) }.distinct()
            // canScrollForward is false only at the bottom, so the bottom-most items win there.
            // For example, with visible mp4 items 8 to 13 at the end of the list, items 10 to 13
            // are tracked.
            if (listState.canScrollForward) visibleVideoUrls.take(4).toSet() else visibleVideoUrls.takeLast(4).toSet() } }
    // Mp4 urls of the visible items plus four items on each side, for preloading
    val preloadUrls = remember(videoStyles){derivedStateOf{ val visibleItems = listState.layoutInfo.visibleItemsInfo; if (visibleItems.isEmpty()) return@derivedStateOf emptySet<String>(); val firstVisibleIndex = visibleItems.minOf{it.index}; val lastVisibleIndex = visibleItems.maxOf{it.index}; val startIndex = (firstVisibleIndex - 4).coerceAtLeast(0); val endIndex = (lastVisibleIndex + 4).coerceAtMost(videoStyles.lastIndex)
            (startIndex..endIndex).mapNotNull{ videoStyles[it].videoUrlLowQuality.takeIf(::isMp4Url) }.toSet() } }
    // A Compose state map, so a card recomposes when its url gains or loses a player. Entries are
    // added only from updatePlayers results.
    val players = remember{mutableStateMapOf<String, ExoPlayer>()}; val ctx = LocalContext.current
    // Also runs on first composition. Drops the active url if its style disappeared, asks the pool
    // to forget urls not in the list, and prunes matching map entries.
    LaunchedEffect(videoStyles){ val validUrls = videoStyles.filter{isMp4Url(it.videoUrlLowQuality)}.map{it.videoUrlLowQuality}.toSet(); if (activeUrl.value != null && activeUrl.value !in validUrls) activeUrl.value = null; playerPool?.removeUrlsNotIn(validUrls); players.keys.filter{it !in validUrls}.forEach{ players.remove(it) } }
    // Any change to the settled flag or the tracked set cancels the running coroutine and starts a
    // new one. While scrolling it only pauses everything, and without a pool no players are ever
    // assigned.
    LaunchedEffect(listSettled.value, trackedUrls.value){ if (playerPool == null) return@LaunchedEffect; if (!listSettled.value){ playerPool.pauseAll(); return@LaunchedEffect }
        // Acts as a debounce: if scrolling resumes or the tracked set changes within 220 ms, the
        // coroutine is cancelled before any player is assigned.
        delay(220.milliseconds)
        // Copies each returned url and player pair into the map, overwriting an existing entry for
        // the same url.
        playerPool.updatePlayers(trackedUrls.value).forEach{ (url, player) -> players[url] = player }
        // Removes urls the pool no longer caches, so those cards fall back to their thumbnail
        // instead of keeping a dropped player.
        players.keys.filter{it !in playerPool.cachedUrls()}.forEach{ players.remove(it) } }
    // When the screen leaves composition or the pool instance changes, pauses all players and
    // empties the map so no card keeps a reference.
    DisposableEffect(playerPool){ onDispose{ playerPool?.pauseAll(); players.clear() } }
    // Keyed on the map size so newly added players are muted at once unless their url is the
    // active one.
    LaunchedEffect(activeUrl.value, players.size){ players.forEach{ (url, player) -> player.volume = if (url == activeUrl.value) 1f else 0f } }
    // Waits 340 ms, longer than the player assignment delay, then preloads the neighbours together
    // with the tracked urls. For example, visible items 6 to 9 in a 20-item list cover indices 2
    // to 13.
    LaunchedEffect(listSettled.value, preloadUrls.value, trackedUrls.value){ if (!listSettled.value || preloadUrls.value.isEmpty()) return@LaunchedEffect; delay(340.milliseconds); (preloadUrls.value + trackedUrls.value).forEach{ VideoPreloader.preload(ctx, Uri.parse(it)) } }
    // Reads as not settled, or (active set and not tracked). Starting a scroll or losing the
    // tracked slot clears the unmuted url.
    LaunchedEffect(listSettled.value, trackedUrls.value, activeUrl.value){ if (!listSettled.value || activeUrl.value != null && activeUrl.value !in trackedUrls.value) activeUrl.value = null }
    // Takes only the top and bottom padding from the given values, and shows the premium banner
    // only for non-premium users.
    Column (modifier = Modifier.fillMaxSize().padding(top = paddingValues.calculateTopPadding(), bottom = paddingValues.calculateBottomPadding()), verticalArrangement = Arrangement.spacedBy(20.dp), horizontalAlignment = Alignment.CenterHorizontally){ if (!isPremiumUser()) ProPremiumBanner(onPremiumClick = onPremiumClick)
        // The key joins workFlow, url and index, so entries repeating the same style and url still
        // get distinct keys. Every card except the active one is muted. Only mp4 cards get a
        // toggle, which clears the active url if it is this card's and otherwise takes it over.
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center){ LazyVerticalGrid(columns = GridCells.Fixed(2), state = listState, contentPadding = PaddingValues(start = 20.dp, top = 12.dp, end = 20.dp, bottom = 20.dp), verticalArrangement = Arrangement.spacedBy(12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)){ itemsIndexed(items = videoStyles, key = { index, style -> "${style.workFlow}:${style.videoUrlLowQuality}:${index}" }, contentType = {_, _ -> "video_style"}){ _, style -> val videoUrl = style.videoUrlLowQuality; val isMp4 = isMp4Url(videoUrl); val title = style.name; val isMuted = activeUrl.value != videoUrl; VideoStyleItem(style = style, title = title, isMuted = isMuted, player = players[videoUrl], onToggleSelection = if (isMp4) {{ activeUrl.value = if (activeUrl.value == videoUrl) null else videoUrl }} else null, onClick = { onStyleClick(style) }) } }
    // An empty list, including the state before the first emission, shows a centered spinner over
    // the empty grid.
    if (videoStyles.isEmpty()) CircularProgressIndicator() } }
}
/**
 * Picks the preview by url suffix: .lottie plays a Lottie animation from the url, .mp4 uses the
 * given player or a fallback, and any other url is loaded as an image.
 */
@Composable fun VideoStyleItem(style: VideoStyle, title: String, isMuted: Boolean, player: ExoPlayer?, onToggleSelection: (() -> Unit)?, onClick: () -> Unit){
    // A blank thumbnail becomes null so the fallback shows a plain background. Both suffix checks
    // are remembered per url.
    val videoUrl = style.videoUrlLowQuality; val thumbnail = style.thumbnail.takeIf(String::isNotBlank); val isLottie = remember(videoUrl){ isLottieUrl(videoUrl) }; val isMp4 = remember(videoUrl){ isMp4Url(videoUrl) }; Card(modifier = Modifier.fillMaxWidth().clickable { onClick() }, shape = RoundedCornerShape(12.dp), colors = CardDefaults.cardColors(containerColor = AppColors.teal)){
        val titleTextStyle = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Bold, letterSpacing = 0.16.em, lineHeight = 20.sp)
        // Width over height is 0.5787671, so each card is about 1.73 times as tall as it is wide.
        Box(modifier = Modifier.fillMaxWidth().aspectRatio(0.5787671f).background(AppColors.teal).clip(RoundedCornerShape(12.dp))){ if (isLottie){
            // Int.MAX_VALUE iterations repeat the animation for as long as the card is shown.
            // Nothing is drawn while the composition is still null.
            val composition = rememberLottieComposition(LottieCompositionSpec.Url(videoUrl)); val lottieProgress = animateLottieCompositionAsState(composition.value, iterations = Int.MAX_VALUE)
            composition.value?.let{ LottieAnimation(composition = it, progress = { lottieProgress.value }, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop) } } else if (isMp4){
            if (player != null){
                // playerReady turns true only on a rendered frame and false again on STATE_IDLE.
                // firstFrameRendered follows buffering: it starts true if the player is buffering
                // and is cleared when a frame renders.
                val playerReady = remember(player, videoUrl){ mutableStateOf(false) }; val firstFrameRendered = remember(player, videoUrl){ mutableStateOf(player.playbackState == Player.STATE_BUFFERING) }
                // The listener is tied to this player and url and removed on dispose, so a pooled
                // player handed to another card stops updating this one.
                DisposableEffect(player, videoUrl){ val listener = object : Player.Listener{ override fun onRenderedFirstFrame(){ playerReady.value = true; firstFrameRendered.value = false }; override fun onPlaybackStateChanged(playbackState: Int){ firstFrameRendered.value = playbackState == Player.STATE_BUFFERING; if (playbackState == Player.STATE_IDLE) playerReady.value = false } }; player.addListener(listener); onDispose{ player.removeListener(listener) } }
                // Applies the same mute rule as the screen-level effect, directly whenever this
                // card's muted flag or player changes.
                LaunchedEffect(isMuted, player){ player.volume = if (isMuted) 0f else 1f }
                // Inflates the PlayerView once per view. update reassigns the player only when the
                // instance differs, and onReset and onRelease detach it so a recycled or released
                // view holds no player.
                AndroidView(factory = { context ->
                    val playerView = (LayoutInflater.from(context).inflate(R.layout.view_video_style_player, null, false) as PlayerView)
                    playerView }, modifier = Modifier.fillMaxSize(), onReset = { playerView -> playerView.player = null }, onRelease = { playerView -> playerView.player = null }, update = { playerView -> if (playerView.player !== player) playerView.player = player })
                // Before the first frame it shows the thumbnail with a spinner over the video, and
                // once ready a small spinner while buffering. Without a player it shows the
                // thumbnail alone.
                if (!playerReady.value) VideoPreviewFallback(thumbnail = thumbnail, showSpinner = true) else if (firstFrameRendered.value) Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center){ CircularProgressIndicator(modifier = Modifier.size(24.dp), color = AppColors.mutedText, strokeWidth = 2.dp) } } else VideoPreviewFallback(thumbnail = thumbnail, showSpinner = false) } else AsyncImage(model = videoUrl, contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
            // The gradient runs over the whole card, from transparent to 64 percent black, so the
            // title stays legible at the bottom. The title is cut to two lines.
            Box(modifier = Modifier.fillMaxSize().align(Alignment.BottomCenter).background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.64f))))){ Text(modifier = Modifier.fillMaxWidth().align(Alignment.BottomStart).padding(horizontal = 12.dp, vertical = 12.dp), text = title, color = AppColors.canvas, style = titleTextStyle, maxLines = 2, overflow = TextOverflow.Ellipsis) }
            // The mute button appears only on mp4 cards with a player and a toggle. Muted shows
            // the off icon on a dark circle, and unmuted adds a border.
            if (isMp4 && player != null && onToggleSelection != null){ Box(modifier = Modifier.padding(8.dp).align(Alignment.TopEnd).size(28.dp).clip(CircleShape).background(if (isMuted) Color.Black.copy(alpha = 0.5f) else AppColors.mutedText.copy(alpha = 0.12f)).then(if (isMuted) Modifier else Modifier.border(1.dp, AppColors.mutedText, CircleShape)).clickable(onClick = onToggleSelection), contentAlignment = Alignment.Center){ Icon(painter = painterResource(id = if (isMuted) R.drawable.ic_volume_preview_off else R.drawable.ic_volume_preview_on), contentDescription = if (isMuted) "Unmute preview" else "Mute preview", modifier = Modifier.fillMaxSize(0.55f), tint = if (isMuted) AppColors.canvas else AppColors.mutedText) } } } }
}
/**
 * With a null thumbnail only the teal background and the optional spinner are shown.
 */
@Composable private fun VideoPreviewFallback(thumbnail: String?, showSpinner: Boolean) = Box(modifier = Modifier.fillMaxSize().background(AppColors.teal), contentAlignment = Alignment.Center){ thumbnail?.let{ AsyncImage(model = it, contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop) }; if (showSpinner) CircularProgressIndicator(modifier = Modifier.size(24.dp), color = AppColors.mutedText, strokeWidth = 2.dp) }
/**
 * Drops the query string first, so "a.MP4?x=1" counts as mp4, and compares without regard to case.
 */
private fun isMp4Url(url: String) = url.substringBefore('?').endsWith(".mp4", ignoreCase = true)
/**
 * Same rule as the mp4 check. A url that passes neither check is shown as an image.
 */
private fun isLottieUrl(url: String) = url.substringBefore('?').endsWith(".lottie", ignoreCase = true)
