/*
 * Builds one shared Room database for the process and, each time it opens, starts a background
 * fetch of remote history and sample content. getInstance creates the database under a lock and
 * registers OpenCallback, whose onOpen calls startFetch. startFetch claims an atomic flag, then
 * runs two history fetches in parallel, followed by three sample fetches in parallel. It saves the
 * combined success in AppPreferences. The flag is cleared only on failure, so a later open can
 * retry, while a fetch that succeeded is not repeated in the same process.
 */
package com.zenmevia.aimusic.database

import android.content.Context
import android.util.Log
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import app.song.convert.SongDatabaseMigrations
import app.song.dao.SongResultDao
import app.song.dao.SplitStemDao
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import app.music.repository.MusicRepository
import app.util.AppPreferences
import app.videoresult.VideoResultDao
import app.videoresult.VideoResultManager

abstract class AppDatabase : RoomDatabase() {

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        // Guards against running the remote fetch more than once at a time
        private val isInitializing = AtomicBoolean(false)

        /**
         * SupervisorJob keeps a failed fetch from cancelling the scope, so later calls to
         * startFetch can still launch.
         */
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

        /**
         * The lock-free read covers the common case; after the first build every caller gets the
         * same instance without synchronizing.
         */
        fun getInstance(context: Context): AppDatabase =
            instance ?: synchronized(this) {
                val appContext = context.applicationContext
                // The second check inside the lock: a thread that waited here finds the one already built.
                instance ?: Room.databaseBuilder(
                    appContext,
                    AppDatabase::class.java,
                    "gallador_database"
                )
                    .addMigrations(
                        SongDatabaseMigrations.getMigration1To2(),
                        SongDatabaseMigrations.getMigration2To3(),
                        SongDatabaseMigrations.getMigration3To4(),
                        SongDatabaseMigrations.getMigration4To5(),
                        SongDatabaseMigrations.getMigration5To7(),
                        SongDatabaseMigrations.getMigration6To7(),
                        SongDatabaseMigrations.getMigration7To8(),
                        SongDatabaseMigrations.getMigration8To9(),
                        SongDatabaseMigrations.getMigration9To10(),
                        SongDatabaseMigrations.getMigration10To11(),
                        SongDatabaseMigrations.getMigration11To12()
                    )
                    .addCallback(OpenCallback(appContext))
                    .build().also { instance = it }
            }

        // Starts the remote history fetch when the database is opened
        private class OpenCallback(private val context: Context) : RoomDatabase.Callback() {
            /**
             * Room calls this each time the database connection is opened, so startFetch depends
             * on its own flag to avoid overlapping fetches.
             */
            override fun onOpen(db: SupportSQLiteDatabase) {
                super.onOpen(db)
                startFetch(context)
            }
        }

        private fun startFetch(context: Context) {
            // Only the caller that switches the flag from false to true goes on; any other caller
            // returns at once while a fetch is running or after one has succeeded.
            if (!isInitializing.compareAndSet(false, true)) return

            scope.launch {
                try {
                    Log.d("AppDatabase", "fetchRemoteHistoryWithLocal: started fetching")

                    // By the time this coroutine runs, the fetch is using the singleton rather
                    // than the raw SupportSQLiteDatabase handed to onOpen.
                    val db = getInstance(context)
                    val musicRepo = MusicRepository.getInstance(context, db.getHistoryDao())
                    val syncManager = VideoResultManager.getInstance(context)

                    // awaitAll returns results in the order of the list, so index 0 is the music
                    // history and index 1 is the video history.
                    val result = listOf(
                        async { musicRepo.fetchHistoryDb() },
                        async { syncManager.fetchHistory() }
                    ).awaitAll()

                    val localHistorySuccess = result[0]
                    val syncSuccess = result[1]

                    // Fetch sample songs and videos once the history fetches have finished
                    val sampleSongSuccess = listOf(
                        async { musicRepo.fetchSampleSongs() },
                        async { musicRepo.refreshSampleSongs() },
                        async { syncManager.fetchSampleVideos() }
                    ).awaitAll().all { it }

                    // For example, true and true history results with one false sample result give
                    // allSuccess false, because all() requires every sample fetch to succeed.
                    val allSuccess = localHistorySuccess && syncSuccess && sampleSongSuccess

                    // The stored flag reflects this run only, so a failed run records false even
                    // if an earlier run stored true.
                    AppPreferences.getInstance(context).setRemoteDbFetched(allSuccess)

                    if (!allSuccess) isInitializing.set(false)

                } catch (e: Throwable) {
                    // An exception in any async child surfaces at awaitAll and lands here, so the
                    // flag is cleared and the next open retries.
                    isInitializing.set(false)
                    Log.e("AppDatabase", "fetchRemoteHistoryWithLocal: failed", e)
                }
            }
        }
    }

    abstract fun getHistoryDao(): SongResultDao
    abstract fun splitStemDao(): SplitStemDao
    abstract fun getSyncDao(): VideoResultDao
}
