/*
 * Wraps a per-song mapper as a function of list index via items[index].
 */
package app.samples

import app.song.model.SongEntity

class IndexedItemMapper(
    private val mapper: (SongEntity) -> Any?,
    private val items: List<SongEntity>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = mapper(items[index])
}
