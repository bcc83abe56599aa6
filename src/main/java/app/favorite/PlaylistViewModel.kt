/*
 * Builds the playlist screen state by combining the selected key with discovery data and with the
 * community store's favorite song ids and saved ids. It also sends favorite changes to the store
 * and reports their outcomes. Until a key is set, the state resolves to an empty state with no
 * section. Saves run in viewModelScope, and one-off results go out through a buffered channel that
 * is read as eventFlow.
 */
package app.favorite

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.community.CommunityEntity
import app.community.CommunityRepository
import app.discover.DiscoverSection
import app.discover.DiscoverSongUi
import app.discover.Playlist
import app.discover.filterByGenreKey
import app.discover.filterByPlaylist
import app.discover.groupBySection
import app.discover.toCommunity
import app.discover.toGenreKey
import app.media.DiscoveryRepository
import app.prompt.Genre
import com.zenmevia.aimusic.api.model.DiscoveryData
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class PlaylistViewModel(app: Application) : AndroidViewModel(app) {

    private val playlistSource by lazy { DiscoveryRepository.getInstance(app) }
    private val songSource by lazy { CommunityRepository.getInstance(app) }

    private val playlistKey = MutableStateFlow<String?>(null)
    private val events = Channel<FavoriteEvent>(Channel.BUFFERED)

    val eventFlow: Flow<FavoriteEvent> = events.receiveAsFlow()

    /**
     * Recomputes whenever any of the four sources emits. WhileSubscribed(5000) keeps upstream
     * collection running for five seconds after the last collector leaves, and value returns the
     * default state until the first combination arrives.
     */
    val uiState: StateFlow<PlaylistUiState> = combine(
        playlistKey,
        playlistSource.observeDiscoveries().map { it.data },
        songSource.favoriteIds,
        songSource.allIds,
        ::buildUiState
    ).stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = PlaylistUiState()
    )

    fun setPlaylistKey(key: String) {
        playlistKey.value = key
    }

    /**
     * The liked status comes from the last computed state, read before the save is launched.
     * SongLiked is sent only when the song was not yet a favorite, and it is sent without waiting
     * for the save result.
     */
    fun toggleFavorite(song: DiscoverSongUi) {
        val existing = song.id in uiState.value.favoriteSongIds

        toggleFavoriteInternal(song.toCommunity())

        if (!existing) {
            events.trySend(FavoriteEvent.SongLiked)
        }
    }

    /**
     * Any exception thrown by save is caught by runCatching and reported as FavoriteUpdateFailed
     * instead of propagating. trySend on a buffered channel never suspends, and an event is
     * dropped when the buffer is full.
     */
    private fun toggleFavoriteInternal(action: CommunityEntity) {
        viewModelScope.launch {
            val result = runCatching {
                songSource.save(action)
            }
            if (result.isFailure) events.trySend(FavoriteEvent.FavoriteUpdateFailed)
        }
    }

    fun savePlaylist(title: String, description: String?) {
        // Does nothing until setPlaylistKey has been called.
        val key = playlistKey.value ?: return
        val action = CommunityEntity.of(key, title, description)
        toggleFavoriteInternal(action)
    }

    /**
     * Resolves the key in priority order: a Playlist key first, then a "genre_" key naming a Genre
     * constant, then a DiscoverSection key. The first match returns. For example, "genre_X" is
     * first tried with Playlist.fromKey; if that gives null and X equals a Genre name, the title
     * comes from that genre's label resource.
     */
    private fun buildUiState(
        key: String?,
        discoveries: List<DiscoveryData>,
        favoriteSongIds: Set<String>,
        favoritePlaylistIds: Set<String>
    ): PlaylistUiState {
        // The playlist-favorite flag tests whether the key is in allIds, and every branch uses it.
        val isFavorite = key != null && favoritePlaylistIds.contains(key)
        val db = key?.let { Playlist.fromKey(it) }

        if (db != null) {
            return PlaylistUiState(
                title = db.title,
                songs = filterByPlaylist(discoveries, db),
                favoriteSongIds = favoriteSongIds,
                isPlaylistFavorite = isFavorite
            )
        }

        // The name after the prefix must equal a constant name exactly, case included. An unknown
        // name falls through to the section lookup.
        val genre = key
            ?.takeIf { it.startsWith("genre_") }
            ?.removePrefix("genre_")
            ?.let { name -> Genre.values().find { it.name == name } }

        if (genre != null) {
            return PlaylistUiState(
                title = getApplication<Application>().getString(genre.labelRes),
                songs = filterByGenreKey(discoveries, toGenreKey(genre)),
                favoriteSongIds = favoriteSongIds,
                isPlaylistFavorite = isFavorite
            )
        }

        val section = key?.let { DiscoverSection.fromKey(it) }
        // An unknown key, or a section that is missing from the grouping, gives an empty song
        // list. This branch sets section but leaves title null.
        val sectionSongs = section?.let { groupBySection(discoveries)[it] }.orEmpty()

        return PlaylistUiState(
            section = section,
            songs = sectionSongs,
            favoriteSongIds = favoriteSongIds,
            isPlaylistFavorite = isFavorite
        )
    }
}
