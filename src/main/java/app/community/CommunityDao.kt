/*
 * Room access to the community_items table, with single-row reads and writes by id and favorites
 * exposed as Flows that re-emit on table changes. toggleFavorite reads the flag and then replaces
 * the whole row inside one transaction.
 */
package app.community

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
interface CommunityDao
{
	@Query("SELECT isFavorite FROM community_items WHERE id = :id LIMIT 1")
	suspend fun isFavorite(id: String): Boolean?

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	suspend fun save(entity: CommunityEntity)

	@Transaction
	suspend fun toggleFavorite(entity: CommunityEntity)
	{
		// A missing row gives null, which counts as not favorite, so the first toggle for a new id
		// sets isFavorite to true.
		val favorite = isFavorite(entity.id) != true
		// REPLACE writes every column from the passed entity, so its other fields overwrite the
		// stored ones.
		save(entity.copy(isFavorite = favorite, favoriteUpdatedAt = System.currentTimeMillis()))
	}

	@Query("SELECT * FROM community_items WHERE id = :id LIMIT 1")
	suspend fun findById(id: String): CommunityEntity?

	@Query("SELECT * FROM community_items WHERE isFavorite = 1 ORDER BY favoriteUpdatedAt DESC")
	fun observeFavorites(): Flow<List<CommunityEntity>>

	@Query("SELECT id FROM community_items WHERE isFavorite = 1")
	fun observeFavoriteIds(): Flow<List<String>>

	@Query("SELECT id FROM community_items")
	fun observeAllIds(): Flow<List<String>>
}
