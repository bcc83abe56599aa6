/*
 * Checks AppDatabase two ways: a song's lyrics survive a DAO round trip while stored as a
 * compressed blob, and a version 2 file on disk opens as version 12 through the migrations
 * getInstance registers. The first test uses a throwaway in-memory Room database; the second
 * writes a raw SQLite file under the name it expects getInstance to open, sets the private
 * isInitializing flag so the open callback starts no remote fetch, then reopens the file read-only
 * to inspect it.
 */
package com.zenmevia.aimusic.database

import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.song.convert.StringCompressor
import app.song.model.SongEntity
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun songRowKeepsItsLyricsThroughTheBlob() {
        // Main-thread queries are allowed because getSongResult is called directly on the test
        // thread below.
        val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
        // A newline and non-ASCII letters make sure compression and decompression keep the text
        // byte for byte.
        val lyrics = "First verse ♪\nChorus: ünïcödé"
        val song = SongEntity(audioUrl = "https://example.org/a.mp3", title = "Song", imageUrl = null, duration = 12.5,
            mediaType = "CREATE_LYRICS", taskId = "task-1", status = "Success", lyrics = lyrics)
        val id = runBlocking { db.getHistoryDao().insertSongResult(song) }

        val read = db.getHistoryDao().getSongResult("task-1")!!
        // The read row must equal the inserted entity with only the generated id filled in; any
        // lost or altered field makes them unequal.
        assertEquals(song.copy(id = id.toInt()), read)
        db.openHelper.readableDatabase.query("SELECT typeof(lyrics), lyrics FROM songs").use { c ->
            assertTrue(c.moveToFirst())
            // SQLite's typeof shows the column holds bytes, not text, so the lyrics are converted
            // on the way in.
            assertEquals("blob", c.getString(0))
            assertEquals(lyrics, StringCompressor().decompress(c.getBlob(1)))
        }
        db.close()
    }

    @Test
    fun version2FileOpensAsVersion12ThroughTheRegisteredMigrations() {
        val file = context.getDatabasePath("gallador_database").apply { parentFile?.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { old ->
            old.execSQL("CREATE TABLE songs (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, audioUrl TEXT, imageUrl TEXT, duration REAL, createTime INTEGER, isCover INTEGER NOT NULL, isFavorite INTEGER NOT NULL, backgroundColorHex TEXT, taskId TEXT, status TEXT NOT NULL DEFAULT 'Generating', title TEXT)")
            old.execSQL("INSERT INTO songs (audioUrl, title, createTime, isCover, isFavorite, taskId, status) VALUES (?, ?, ?, ?, ?, ?, ?)",
                arrayOf<Any>("https://example.org/old.mp3", "Old song", 1000L, 1, 0, "old-task", "Success"))
            // Version 2 on the file makes Room run every migration from 2 up to 12 on open.
            old.version = 2
        }
        // Keep the open callback from starting the remote fetch.
        val fetching = AppDatabase::class.java.getDeclaredField("isInitializing").apply { isAccessible = true }.get(null) as AtomicBoolean
        fetching.set(true)
        try {
            val db = AppDatabase.getInstance(context)
            val rows = runBlocking { db.getHistoryDao().getSongResultsByTask("old-task") }
            // Closing first releases the file before it is reopened read-only below.
            db.close()

            assertEquals(1, rows.size)
            assertEquals("Old song", rows[0].title)
            // The row was written with isCover = 1, and after migrating it is expected to read as
            // AI_COVER.
            assertEquals("AI_COVER", rows[0].mediaType)
            SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { v12 ->
                assertEquals(12, v12.version)
                assertEquals(1L, DatabaseUtils.longForQuery(v12, "SELECT COUNT(*) FROM pragma_table_info('video_results') WHERE name = 'workflow'", null))
            }
        } finally {
            // Reset in finally so later uses of getInstance are not left blocked from fetching.
            fetching.set(false)
        }
    }
}
