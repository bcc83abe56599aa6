/*
 * Sealed set of two singleton events: a song was liked, or a favorite update failed.
 */
package app.favorite;

sealed interface FavoriteEvent {

    data object SongLiked : FavoriteEvent

    data object FavoriteUpdateFailed : FavoriteEvent
}
