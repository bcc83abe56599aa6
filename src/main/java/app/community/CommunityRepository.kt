/*
 * Single shared wrapper over CommunityDao that exposes favorite rows, favorite ids and all ids as
 * Flows, turning the id lists into sets. Both write methods end in toggleFavorite, which flips the
 * stored flag.
 */
package app.community

import android.content.Context
import com.zenmevia.aimusic.database.AppDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class CommunityRepository private constructor(context: Context)
{
	private val dao: CommunityDao

	init
	{
		val db = AppDatabase.getInstance(context)
		dao = db.communityDao()
	}

	/**
	 * These initializers depend on dao, which works because the init block above runs first in
	 * declaration order.
	 */
	val favorites: Flow<List<CommunityEntity>> = dao.observeFavorites()
	val favoriteIds: Flow<Set<String>> = dao.observeFavoriteIds().map { it.toSet() }
	val allIds: Flow<Set<String>> = dao.observeAllIds().map { it.toSet() }

	suspend fun save(entity: CommunityEntity){ dao.toggleFavorite(entity) }

	suspend fun saveKeepingExisting(entity: CommunityEntity)
	{
		// Prefer the stored copy when there is one
		val existing = dao.findById(entity.id)
		// When a row is stored, its fields win over the passed ones and only the favorite flag and
		// timestamp change. Otherwise the given entity is inserted as a favorite.
		val merged = existing ?: entity
		dao.toggleFavorite(merged)
	}

	companion object
	{
		@Volatile private var instance: CommunityRepository? = null

		// Double-checked locking on the volatile field; the application context keeps no Activity
		// alive.
		fun getInstance(context: Context): CommunityRepository = instance ?: synchronized(this) {
			instance ?: CommunityRepository(context.applicationContext).also { instance = it }
		}
	}
}
