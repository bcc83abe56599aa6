/*
 * Wraps a per-song selector as an index-based function, applying it to items[index].
 */
package app.samples

import app.song.model.SongEntity

class IndexedItemSelector(
    private val selector: (SongEntity) -> Any?,
    private val items: List<SongEntity>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = selector(items[index])
}
