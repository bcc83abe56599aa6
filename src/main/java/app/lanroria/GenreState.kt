package app.lanroria

import app.music.prompt.Genre

/**
 * The change-genre choices: the picked genre (none until the user picks one) and the vocal gender
 * and negative tags of the source song's request, filled in when the song is loaded.
 */
data class GenreState(
    val genre: Genre? = null,
    val vocalGender: String? = null,
    val negativeTags: String? = null
)
