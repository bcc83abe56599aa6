/*
 * Checks that a result passed to MusicRepository.emitResult reaches a coroutine collecting the
 * repository's results flow. The repository is built on the DAO of an in-memory Room database.
 * Main-thread queries are allowed, so the blocking test thread can use that database.
 */
package com.zenmevia.aimusic.messaging

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.music.repository.MusicRepository
import app.song.model.SongEntity
import com.zenmevia.aimusic.database.AppDatabase
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResultFlowTest {
    @Test
    fun emittedResultReachesTheRepositorysCollector() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
        val repository = MusicRepository.getInstance(context, db.getHistoryDao())

        // UNDISPATCHED runs the collector until it suspends in first() before emitResult is
        // called. The emission is therefore not missed even if results does not replay earlier
        // values.
        val received = async(start = CoroutineStart.UNDISPATCHED) { repository.results.first() }
        repository.emitResult(SongEntity.GenerationStatus.Success, "task-7", BaseStoreManager.MediaType.HUM, 2)

        // The received params must equal these four values: status, task id, media type and the
        // count 2.
        assertEquals(
            BaseStoreManager.GenerationResultParams(SongEntity.GenerationStatus.Success, "task-7", BaseStoreManager.MediaType.HUM, 2),
            received.await()
        )
        db.close()
    }
}
