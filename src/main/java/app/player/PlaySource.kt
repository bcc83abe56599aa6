package app.player

/**
 * Where MusicPlayer's current songs came from. Only a playlist keeps its queue, so a single song
 * played from it still has an index for next/previous.
 */
enum class PlaySource {
    Library,
    CommunityPlaylist;

    fun keepsQueue(): Boolean = this == CommunityPlaylist
}
