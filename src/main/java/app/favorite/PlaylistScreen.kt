/*
 * Renders a playlist screen whose large artwork header collapses as the song list scrolls, and
 * starts or toggles playback through MusicPlayer. PlaylistScreen takes the songs, favorites and
 * title from PlaylistViewModel, maps the songs to player entities and passes plain values and
 * callbacks down to PlaylistContent. PlaylistContent reads the player's current song and play
 * state and derives a 0..1 collapse progress from the list scroll. It draws the header over the
 * list, whose first item is an empty spacer sitting beneath it. The header's height, fade and
 * button sizes all follow that single progress value, while a song tap maps a list index to a
 * position among playable entities.
 */
package app.favorite

import android.widget.Toast
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import app.discover.DiscoverSection
import app.discover.DiscoverSongUi
import app.discover.toSongEntity
import app.player.MusicPlayer
import app.player.PlaybackSource
import app.gallador.main.DrawableIds
import app.gallador.main.StringIds
import app.song.SongEntity

// Hex color constants.
private val heroBackground = Color(0xFF080808)
private val artworkBackground = Color(0xFF171717)
private val activeTextColor = Color(0xFF6CDB91)
private val favoriteRemoveColor = Color(0xFFFF6174)
private val favoriteAddColor = Color(0xFF858585)
private val artistNameColor = Color(0xFFAAA7AE)

private val backButtonBackground = Color.Black.copy(alpha = 0.42f)

// Darkens the hero artwork towards its bottom edge.
private val heroGradient =
    Brush.verticalGradient(
        listOf(
            Color.Black.copy(alpha = 0.08f),
            Color.Black.copy(alpha = 0.36f),
            Color.Black.copy(alpha = 0.86f)
        )
    )

/**
 * Dimensions used by the composables below, each read by value at its use sites; for example
 * heroTextSize pads the back button's top and dividerThickness spaces the hero's title lines.
 */
private val smallGap = 4.dp
private val artworkSize = 78.dp
private val edgePadding = 16.dp
private val indicatorHeight = 5.dp
private val backButtonSize = 36.dp
private val iconInset = 24.dp
private val playButtonSize = 28.dp
private val favoriteSize = 28.dp
/**
 * Full height of the expanded hero and of the spacer item; the hero shrinks from this to topInset
 * + heroOffset as the list scrolls.
 */
private val heroHeight = 340.dp
private val heroOffset = 100.dp
private val heroTitleInset = 22.dp
private val artistGap = 8.dp
private val songRowGap = 44.dp
private val favoriteGap = 30.dp

/**
 * Largest pan distance either side of centre for the hero artwork animation.
 */
private val kenBurnsPadding = 10.dp
private val heroImageHeight = 112.dp

private val heroTextSize = 14.dp
private val heroTitleSpacing = 22.dp
private val songIconInset = 24.dp
/**
 * Play button sizes at progress 0 and 1: the circle goes from 58dp to 29dp and its icon from 27dp
 * to 14dp.
 */
private val playButtonMinSize = 58.dp
private val playButtonIconMin = 29.dp
private val playButtonMaxSize = 27.dp
private val playButtonIconMax = 14.dp
private val songTextSize = 14.dp
/**
 * Defaults for the song-row favorite button; the hero passes its own scaled sizes instead.
 */
private val favoriteMinSize = 40.dp
private val favoriteMaxSize = 22.dp
private val songRowHeight = 18.dp
private val songTitleInset = 3.dp
private val dividerThickness = 4.dp

// Reserves the space of the expanded hero at the top of the list.
@Composable
private fun heroItem(height: Dp) {
    Spacer(modifier = Modifier.height(height))
}

/**
 * Keys each row by song id, so two rows with the same id would give LazyColumn a duplicate key,
 * which it rejects.
 */
private fun songKey(
    index: Int,
    song: DiscoverSongUi,
): Any = song.id

@Composable
fun PlaylistScreen(
    sectionKey: String,
    paddingValues: PaddingValues,
    onBackClick: () -> Unit,
    onSongClick: (String, Boolean) -> Unit = { _, _ -> },
    onPlayClick: () -> Unit = {},
) {
    val context = LocalContext.current
    // Remembered so the lookup runs once while this composable stays in composition.
    val player = remember { MusicPlayer.getInstance(context) }
    val viewModel: PlaylistViewModel = viewModel()
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // Reruns only when sectionKey changes, pointing the view model at the new playlist;
    // recomposing with the same key does not call it again.
    LaunchedEffect(sectionKey) {
        viewModel.setPlaylistKey(sectionKey)
    }

    // Collects one-off events for as long as this view model instance is in composition; a message
    // event shows a short toast from its string resource and a play request goes to the caller's
    // onPlayClick.
    LaunchedEffect(viewModel) {
        viewModel.eventFlow.collect { event ->
            when (event) {
                is PlaylistEvent.ShowMessage ->
                    Toast.makeText(context, event.messageRes, Toast.LENGTH_SHORT).show()
                PlaylistEvent.PlayRequested -> onPlayClick()
            }
        }
    }

    // The state's section wins; otherwise the key is parsed locally, remembered per key, and the
    // result may be null.
    val section = uiState.section ?: remember(sectionKey) { DiscoverSection.fromKey(sectionKey) }
    // Title falls back in order: the state's title, then the section's title resource, then a
    // generic string resource.
    val title =
        uiState.title
            ?: section?.let { stringResource(it.titleRes) }
            ?: stringResource(StringIds.discover_playlist_title_fallback)
    // Mapped once per songs list instance, so its indices line up with uiState.songs and with the
    // row indices passed to onSongClick.
    val playerSongs = remember(uiState.songs) { uiState.songs.map { it.toSongEntity() } }

    // Song and play taps go through the helpers at the bottom with the mapped entities; the hero
    // favorite tap saves the playlist with the current title and state.
    PlaylistContent(
        title = title,
        songs = uiState.songs,
        favoriteSongIds = uiState.favoriteSongIds,
        isPlaylistFavorite = uiState.isPlaylistFavorite,
        contentPadding = paddingValues,
        onBackClick = onBackClick,
        onSongClick = { index -> playSongAt(playerSongs, player, index, onSongClick) },
        onPlayClick = { playFirstSong(playerSongs, player, onSongClick) },
        onFavoriteClick = { updatePlaylistFavorite(viewModel, title, uiState) },
        onSongFavoriteClick = viewModel::toggleSongFavorite,
    )
}

@Composable
private fun PlaylistContent(
    title: String,
    songs: List<DiscoverSongUi>,
    favoriteSongIds: Set<String>,
    isPlaylistFavorite: Boolean,
    contentPadding: PaddingValues,
    onBackClick: () -> Unit,
    onSongClick: (Int) -> Unit,
    onPlayClick: () -> Unit,
    onFavoriteClick: () -> Unit,
    onSongFavoriteClick: (DiscoverSongUi) -> Unit,
) {
    val context = LocalContext.current
    // Looks the player up again so the content can observe its current song and play state
    // directly.
    val player = remember { MusicPlayer.getInstance(context) }
    val currentSong by player.currentSongState.collectAsStateWithLifecycle()
    val isPlaying by player.isPlayingState.collectAsStateWithLifecycle()
    // Set of this list's ids, rebuilt only when songs changes, for the membership test below.
    val songIds = remember(songs) { songs.map { it.id }.toSet() }
    // Songs queued from a community playlist carry a "community_" prefix in the player.
    val currentSongId = currentSong?.id?.removePrefix("community_")
    // The playlist counts as current when the player's song, after stripping the prefix, belongs
    // to it; a player id of community_42 matches a row with id 42.
    val isCurrentPlaylist = currentSongId != null && currentSongId in songIds
    val isPlaylistPlaying = isCurrentPlaylist && isPlaying
    // Rebuilt on each recomposition, so it captures the latest isPlaying and membership values.
    val onPlayToggle = { togglePlayback(isCurrentPlaylist, onPlayClick, isPlaying, player) }

    val listState = rememberLazyListState()
    val density = LocalDensity.current
    val statusBarTop = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
    // Taking the larger of the caller's top padding and the status bar keeps the collapsed hero
    // from sitting under the status bar.
    val topInset = maxOf(contentPadding.calculateTopPadding(), statusBarTop)
    val collapsedHeight = topInset + heroOffset
    // Pixel distance over which the hero collapses; with a 24dp inset the collapsed height is
    // 124dp and the range is 340 - 124 = 216dp. The 1px floor keeps scrollProgress from dividing
    // by zero or a negative number when the inset makes collapsedHeight reach heroHeight.
    val collapseRangePx = with(density) { (heroHeight - collapsedHeight).toPx() }.coerceAtLeast(1f)
    // derivedStateOf re-reads the scroll position but notifies readers only when the progress
    // value changes; keying on the range rebuilds it when the inset changes.
    val collapseProgress by remember(collapseRangePx) {
        derivedStateOf { scrollProgress(listState, collapseRangePx) }
    }
    // Progress 0.5 with a 124dp collapsed height gives 340 + (124 - 340) * 0.5 = 232dp.
    val currentHeroHeight = lerp(heroHeight, collapsedHeight, collapseProgress)
    // Artwork follows whatever the player has loaded, even from another list, then falls back to
    // the first song's image; it is null when both are absent.
    val heroImageUrl = currentSong?.imageUrl ?: songs.firstOrNull()?.imageUrl

    // The hero comes after the list in this Box, so it draws on top of the list rows.
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .background(heroBackground),
    ) {
        // Bottom padding adds playButtonSize to the caller's bottom padding, so the last row can
        // scroll past that extra space.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(bottom = contentPadding.calculateBottomPadding() + playButtonSize),
            verticalArrangement = Arrangement.spacedBy(songRowHeight),
        ) {
            // A spacer as tall as the expanded hero, so the first song starts just below the
            // header; scrollProgress relies on this item staying at index 0.
            item(key = "playlist_hero", contentType = "playlist_hero") {
                heroItem(heroHeight)
            }
            // The row index is an index into songs, which matches playerSongs because both come
            // from the same list.
            itemsIndexed(items = songs, key = { index, song -> songKey(index, song) }) { index, song ->
                val isFavorite = song.id in favoriteSongIds
                // Highlighting compares against the prefix-stripped player id, so only rows whose
                // id matches the playing song are marked active.
                PlaylistSongRow(
                    song = song,
                    isActive = song.id == currentSongId,
                    isFavorite = isFavorite,
                    onFavoriteClick = { onSongFavoriteClick(song) },
                    onClick = { onSongClick(index) },
                    modifier = Modifier.padding(horizontal = heroTitleSpacing),
                )
            }
        }

        // Height and progress come from the same collapseProgress, so the hero's height, fade and
        // sizes change together.
        PlaylistHero(
            title = title,
            imageUrl = heroImageUrl,
            songCount = songs.size,
            height = currentHeroHeight,
            progress = collapseProgress,
            topInset = topInset,
            isPlaylistFavorite = isPlaylistFavorite,
            isPlaying = isPlaylistPlaying,
            onBackClick = onBackClick,
            onPlayClick = onPlayToggle,
            onFavoriteClick = onFavoriteClick,
        )
    }
}

/**
 * Draws the header at the given height; expandProgress, 1 at the top and 0 when collapsed, fades
 * the artwork, the title block and the favorite button, while the play button shrinks from
 * progress itself.
 */
@Composable
private fun PlaylistHero(
    title: String,
    imageUrl: String?,
    songCount: Int,
    height: Dp,
    progress: Float,
    topInset: Dp,
    isPlaylistFavorite: Boolean,
    isPlaying: Boolean,
    onBackClick: () -> Unit,
    onPlayClick: () -> Unit,
    onFavoriteClick: () -> Unit,
) {
    val expandProgress = (1f - progress).coerceIn(0f, 1f)
    Box(
        Modifier
            .fillMaxWidth()
            .height(height)
            .background(heroBackground)
    ) {
        PlaylistKenBurnsImage(
            imageUrl = imageUrl,
            alpha = expandProgress,
            modifier = Modifier.matchParentSize(),
        )

        // The back button stays fully opaque and pinned just below the top inset at every progress
        // value.
        PlaylistBackButton(
            onClick = onBackClick,
            modifier =
                Modifier
                    .align(Alignment.TopStart)
                    .padding(start = heroTitleInset, top = topInset + heroTextSize),
        )

        // The end padding of heroImageHeight keeps the title text off the right side, where the
        // button row sits.
        Column(
            modifier =
                Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = heroTitleInset, end = heroImageHeight, bottom = favoriteSize)
                    .graphicsLayer { alpha = expandProgress },
            verticalArrangement = Arrangement.spacedBy(dividerThickness),
        ) {
            Text(
                text = title,
                color = Color.White,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.headlineMedium.copy(fontWeight = FontWeight.Bold),
            )
            Text(
                text = stringResource(StringIds.discover_playlist_song_count, songCount),
                color = Color.White,
                maxLines = 1,
                style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold),
            )
        }

        // The gap between the two buttons shrinks to 0 as the hero collapses.
        Row(
            modifier =
                Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = heroTitleInset, bottom = songIconInset),
            horizontalArrangement = Arrangement.spacedBy(artistGap * expandProgress),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Button and icon shrink with expandProgress down to zero, and taps are disabled once
            // expandProgress is 0.1 or less; at progress 0.95 the button is 44 * 0.05 = 2.2dp wide
            // and ignores taps.
            PlaylistFavoriteButton(
                isFavorite = isPlaylistFavorite,
                onClick = onFavoriteClick,
                modifier = Modifier.graphicsLayer { alpha = expandProgress },
                enabled = expandProgress > 0.1f,
                buttonSize = songRowGap * expandProgress,
                iconSize = favoriteGap * expandProgress,
            )
            PlaylistPlayButton(
                isPlaying = isPlaying,
                onClick = onPlayClick,
                progress = progress,
            )
        }
    }
}

/**
 * Slowly zooms and pans the artwork in an endless back-and-forth loop beneath a darkening
 * gradient.
 */
@Composable
private fun PlaylistKenBurnsImage(
    imageUrl: String?,
    alpha: Float,
    modifier: Modifier = Modifier,
) {
    // The pan limit is converted to pixels because graphicsLayer translations are in pixels.
    val panPx = with(LocalDensity.current) { kenBurnsPadding.toPx() }
    val transition = rememberInfiniteTransition(label = "playlist_hero")
    // Scale moves linearly from 1.04 to 1.16 over 18 seconds, then back again.
    val scale by transition.animateFloat(
        initialValue = 1.04f,
        targetValue = 1.16f,
        animationSpec =
            infiniteRepeatable(
                animation = tween(durationMillis = 18000, easing = LinearEasing),
                repeatMode = RepeatMode.Reverse,
            ),
        label = "playlist_hero_scale",
    )
    // Same duration and repeat mode as the scale, so zoom and pan move in step; the horizontal pan
    // runs between minus and plus the pixel limit.
    val pan by transition.animateFloat(
        initialValue = -panPx,
        targetValue = panPx,
        animationSpec =
            infiniteRepeatable(
                animation = tween(durationMillis = 18000, easing = LinearEasing),
                repeatMode = RepeatMode.Reverse,
            ),
        label = "playlist_hero_pan",
    )

    // clipToBounds keeps the enlarged, shifted image inside the hero; the background shows while
    // the image loads or as alpha fades it out.
    Box(
        modifier =
            modifier
                .clipToBounds()
                .background(artworkBackground),
    ) {
        // Alpha sits on this wrapper, so the image and its gradient fade together.
        Box(
            modifier =
                Modifier
                    .matchParentSize()
                    .graphicsLayer { this.alpha = alpha },
        ) {
            AsyncImage(
                model = imageUrl,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier =
                    Modifier
                        .matchParentSize()
                        .graphicsLayer {
                            scaleX = scale
                            scaleY = scale
                            translationX = pan
                            // The vertical drift runs opposite in sign to the horizontal pan, at
                            // 0.35 of its size.
                            translationY = -pan * 0.35f
                        },
            )
            // Gradient overlay drawn over the image inside the faded wrapper.
            Box(
                modifier =
                    Modifier
                        .matchParentSize()
                        .background(heroGradient),
            )
        }
    }
}

/**
 * Circular play/pause button that shrinks linearly with progress: 0 gives a 58dp circle with a
 * 27dp icon, 1 gives 29dp and 14dp, and 0.5 gives 43.5dp and 20.5dp.
 */
@Composable
private fun PlaylistPlayButton(
    isPlaying: Boolean,
    onClick: () -> Unit,
    progress: Float,
    modifier: Modifier = Modifier,
) {
    // Clamped so out-of-range progress values cannot push the sizes past their end points.
    val shrink = progress.coerceIn(0f, 1f)
    val buttonSize = lerp(playButtonMinSize, playButtonIconMin, shrink)
    val iconSize = lerp(playButtonMaxSize, playButtonIconMax, shrink)
    Box(
        modifier =
            modifier
                .size(buttonSize)
                .clip(CircleShape)
                .background(activeTextColor)
                .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // Shows pause while playing and play otherwise; the content description is the same in
        // both cases.
        Icon(
            painter = painterResource(
                id =
                    if (isPlaying) {
                        DrawableIds.ic_pause
                    } else {
                        DrawableIds.ic_play
                    }
            ),
            contentDescription = stringResource(StringIds.discover_playlist_play_content_description),
            modifier = Modifier.size(iconSize),
            tint = Color.Black,
        )
    }
}

/**
 * Heart icon button whose tint and spoken description follow isFavorite; callers choose its sizes
 * and whether it accepts taps.
 */
@Composable
private fun PlaylistFavoriteButton(
    isFavorite: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    buttonSize: Dp = favoriteMinSize,
    iconSize: Dp = favoriteMaxSize,
) {
    IconButton(
        onClick = onClick,
        modifier = modifier.size(buttonSize),
        enabled = enabled,
    ) {
        Icon(
            imageVector = Icons.Filled.Favorite,
            contentDescription =
                stringResource(
                    if (isFavorite) {
                        StringIds.discover_remove_favorite_content_description
                    } else {
                        StringIds.discover_add_favorite_content_description
                    }
                ),
            modifier = Modifier.size(iconSize),
            tint = if (isFavorite) favoriteRemoveColor else favoriteAddColor,
        )
    }
}

/**
 * One song line with artwork, title, an optional description and artist, and its own favorite
 * button.
 */
@Composable
private fun PlaylistSongRow(
    song: DiscoverSongUi,
    isActive: Boolean,
    isFavorite: Boolean,
    onFavoriteClick: () -> Unit,
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .then(
                    if (onClick != null) {
                        Modifier.clickable(onClick = onClick)
                    } else {
                        Modifier
                    }
                ),
        horizontalArrangement = Arrangement.spacedBy(songTextSize),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        PlaylistArtwork(
            imageUrl = song.imageUrl,
            modifier =
                Modifier
                    .size(artworkSize)
                    .clip(RoundedCornerShape(smallGap)),
        )
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(songTitleInset),
        ) {
            // The title takes the active colour only for the song the player currently has.
            Text(
                text = song.title,
                color = if (isActive) activeTextColor else Color.White,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold),
            )
            // A blank description is skipped entirely rather than leaving an empty line.
            if (song.description.isNotBlank()) {
                Text(
                    text = song.description,
                    color = artistNameColor,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            PlaylistArtistRow(artist = song.artist)
        }
        // Uses the default button sizes; its tap is handled apart from the row's own tap.
        PlaylistFavoriteButton(
            isFavorite = isFavorite,
            onClick = onFavoriteClick,
        )
    }
}

/**
 * Shows a placeholder profile icon and the artist name, and renders nothing for a blank name.
 */
@Composable
private fun PlaylistArtistRow(artist: String) {
    if (artist.isBlank()) return
    Row(
        horizontalArrangement = Arrangement.spacedBy(indicatorHeight),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(id = DrawableIds.community_ic_profile_null),
            contentDescription = null,
            modifier = Modifier.size(edgePadding),
        )
        Text(
            text = artist,
            color = Color.White,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.labelMedium,
        )
    }
}

/**
 * Remote image cropped to fill its box, over a solid background that shows while loading or when
 * nothing loads.
 */
@Composable
private fun PlaylistArtwork(
    imageUrl: String?,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier.background(artworkBackground),
        contentAlignment = Alignment.Center
    ) {
        AsyncImage(
            model = imageUrl,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.matchParentSize(),
        )
    }
}

/**
 * Circular back button drawn over the hero artwork.
 */
@Composable
private fun PlaylistBackButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier =
            modifier
                .size(backButtonSize)
                .clip(CircleShape)
                .background(backButtonBackground)
                .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(id = DrawableIds.ic_back),
            contentDescription = stringResource(StringIds.discover_playlist_back_content_description),
            modifier = Modifier.size(iconInset),
            tint = Color.White,
        )
    }
}

// How far the hero has collapsed: 0 when fully expanded, 1 once the hero item scrolled away.
private fun scrollProgress(
    listState: LazyListState,
    maxScroll: Float,
): Float {
    // Once any item after the hero spacer is first visible, the hero counts as fully collapsed, so
    // progress is pinned at 1 whatever the offset.
    if (listState.firstVisibleItemIndex > 0) {
        return 1f
    }

    // Otherwise progress is the spacer's scroll offset over the range; 324px over a 648px range
    // gives 0.5, and the clamp holds it at 1 once the offset passes the range while the spacer is
    // still partly visible.
    return (listState.firstVisibleItemScrollOffset / maxScroll).coerceIn(0f, 1f)
}

// Pauses or resumes when this playlist is already playing, otherwise starts it.
private fun togglePlayback(
    isCurrentPlaylist: Boolean,
    onPlayClick: () -> Unit,
    isPlaying: Boolean,
    player: MusicPlayer,
) {
    // Membership is decided by the caller from the player's current song id.
    if (isCurrentPlaylist) {
        if (isPlaying) {
            player.pause()
        } else {
            player.resume()
        }
    } else {
        // In PlaylistContent this reaches PlaylistScreen's handler, which plays from the first
        // playable song.
        onPlayClick()
    }
}

/**
 * Saves the playlist under the shown title with the first song's image URL; an empty list passes
 * null for the image.
 */
private fun updatePlaylistFavorite(
    viewModel: PlaylistViewModel,
    title: String,
    state: PlaylistUiState,
) {
    val firstSong = state.songs.firstOrNull()
    viewModel.savePlaylist(title, firstSong?.imageUrl)
}

/**
 * Plays every non-null entity from position 0 and, when playSongs returns a song, reports its id
 * with true to onSongClick; a null return reports nothing.
 */
private fun playFirstSong(
    songs: List<SongEntity?>,
    player: MusicPlayer,
    onSongClick: (String, Boolean) -> Unit,
) {
    player.playSongs(songs.filterNotNull(), 0, PlaybackSource.CommunityPlaylist)
        ?.id
        ?.let { onSongClick(it, true) }
}

private fun playSongAt(
    songs: List<SongEntity?>,
    player: MusicPlayer,
    index: Int,
    onSongClick: (String, Boolean) -> Unit,
) {
    // Does nothing when index is out of range or points at a null entity.
    if (songs.getOrNull(index) != null) {
        val playable = songs.filterNotNull()
        // Position inside the playable list, which skips songs without an entity.
        val position = songs.take(index).count { it != null }
        // Entities [A, null, B, C] with index 2 give playable [A, B, C] and position 1, so B
        // plays.
        player.playSongs(playable, position, PlaybackSource.CommunityPlaylist)
            ?.id
            ?.let { onSongClick(it, true) }
    }
}
