/*
 * Provides two composable lambdas for song list items, each built once through i_2.c with a fixed
 * key and run only when composer.o accepts the changed bits, with x_2.U and x_2.T trace calls
 * around the body when x_2.L() is true. itemLambda passes f_2.a(a_2.a.a()) and the theme's x()
 * value to f0_2.b. titleLambda builds a fixed SongEntity and draws it with SongListItem, using a
 * click callback stored through composer.s on first use.
 */
package app.ui.song

import app.resources.StringIds
import app.song.model.SongEntity
import g1.i_2
import r0.a_2
import s0.f_2
import v0.f0_2
import v0.h0_2
import y0.n_2
import y0.x_2

// --- Composable lambdas for the song list item ---
object SongListItemSingletons {
    var itemLambda =
        i_2.c(
            -1370542102,
            false,
        ) { composer: n_2, changed: Int ->
            if (composer.o((changed and 3) != 2, changed and 1)) {
                if (x_2.L()) {
                    x_2.U(
                        -1370542102,
                        changed,
                        -1,
                        "com.zenmevia.aimusic.ui.song.ComposableSingletons\$SongListItemKt.lambda\$-1370542102.<anonymous> (SongListItem.kt:137)",
                    )
                }
                f0_2.b(f_2.a(a_2.a.a()), null, null, h0_2.a.a(composer, h0_2.b).x(), composer, 48, 4)
                if (x_2.L()) {
                    x_2.T()
                }
            } else {
                composer.L()
            }
        }

    // Sample song item with a no-op click callback
    private var titleLambda =
        i_2.c(
            -1584567143,
            false,
        ) { composer: n_2, changed: Int ->
            if (composer.o((changed and 3) != 2, changed and 1)) {
                if (x_2.L()) {
                    x_2.U(
                        -1584567143,
                        changed,
                        -1,
                        "com.zenmevia.aimusic.ui.song.ComposableSingletons\$SongListItemKt.lambda\$-1584567143.<anonymous> (SongListItem.kt:186)",
                    )
                }
                // All eleven SongEntity arguments are positional, so their order must match the
                // constructor; the values are fixed sample data such as "Song Title", "MUSIC" and
                // "Success".
                val previewSong =
                    SongEntity(
                        1,
                        "",
                        "Song Title",
                        null,
                        null,
                        0L,
                        "MUSIC",
                        false,
                        "FF0A9195",
                        "task_id",
                        "Success",
                    )
                val hummingSong = StringIds.humming_song
                // Remembered click callback
                var onItemClick = composer.C()
                // A new ::onSongItemClick reference is made only when composer.C() returns
                // n_2.a.a(), and that reference is then stored with composer.s.
                if (onItemClick == n_2.a.a()) {
                    onItemClick = ::onSongItemClick
                    composer.s(onItemClick)
                }
                SongListItem(
                    previewSong,
                    onItemClick as (String) -> Unit,
                    hummingSong,
                    false,
                    null,
                    composer,
                    3120,
                    16,
                )
                if (x_2.L()) {
                    x_2.T()
                }
            } else {
                composer.L()
            }
        }

    /**
     * Its String parameter must stay, because the stored reference is cast to (String) -> Unit
     * before it reaches SongListItem.
     */
    private fun onSongItemClick(it: String) {
    }
}
