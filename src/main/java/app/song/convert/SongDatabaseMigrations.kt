package app.song.convert

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.room.migration.Migration

object SongDatabaseMigrations {

    private val MIGRATION_1_2: Migration =
        object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                val cols = mutableSetOf<String>()
                database.query("PRAGMA table_info(songs)").use { c ->
                    val nameIdx = c.getColumnIndex("name")
                    while (c.moveToNext()) {
                        // If the cursor has no name column, getColumnIndex returns -1, nothing is
                        // collected, and every column below is then treated as missing and added.
                        if (nameIdx >= 0) cols.add(c.getString(nameIdx))
                    }
                }
                if ("taskId" !in cols) {
                    database.execSQL("ALTER TABLE songs ADD COLUMN taskId TEXT")
                }
                if ("status" !in cols) {
                    // SQLite only allows adding a NOT NULL column when it has a non-null default,
                    // so existing rows all receive 'Generating'.
                    database.execSQL("ALTER TABLE songs ADD COLUMN status TEXT NOT NULL DEFAULT 'Generating'")
                }
                if ("title" !in cols) {
                    database.execSQL("ALTER TABLE songs ADD COLUMN title TEXT")
                }
            }
        }

    /**
     * Creates video_results; IF NOT EXISTS makes this a no-op when the table is already present,
     * and in that case its existing columns are left as they are.
     */
    private val MIGRATION_2_3: Migration =
        object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `video_results` (`taskId` TEXT NOT NULL, `title` TEXT, `videoFilePath` TEXT, `resultState` TEXT NOT NULL, `workflow` TEXT NOT NULL DEFAULT 'gallador_clip_and_10', `createTime` INTEGER NOT NULL, PRIMARY KEY(`taskId`))",
                )
            }
        }

    /**
     * Rebuilds songs into the version 4 shape, where isCover, isFavorite and status are NOT NULL,
     * copying every existing row with its id.
     */
    private val MIGRATION_3_4: Migration =
        object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The new table is built under a temporary name because the old songs table is
                // still needed as the source of the copy.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `songs_new` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`audioUrl` TEXT, `title` TEXT, `imageUrl` TEXT, `duration` REAL, `createTime` INTEGER, " +
                        "`isCover` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, `backgroundColorHex` TEXT, " +
                        "`taskId` TEXT, `status` TEXT NOT NULL)",
                )

                val sourceColumns = mutableSetOf<String>()
                database.query("PRAGMA table_info(songs)").use { cursor ->
                    val nameIdx = cursor.getColumnIndex("name")
                    while (cursor.moveToNext()) {
                        if (nameIdx >= 0) sourceColumns.add(cursor.getString(nameIdx))
                    }
                }

                // Local helper over the probed names, so each field below can choose between
                // copying the old column and writing a default.
                fun hasColumn(name: String): Boolean = name in sourceColumns

                // Each expression is either a source column name or a literal default, so one
                // INSERT ... SELECT works whatever columns the old table had; for example, a table
                // without imageUrl copies NULL into imageUrl for every row.
                val audioUrlExpr = if (hasColumn("audioUrl")) "audioUrl" else "NULL"
                val titleExpr = if (hasColumn("title")) "title" else "NULL"
                val imageUrlExpr = if (hasColumn("imageUrl")) "imageUrl" else "NULL"
                val durationExpr = if (hasColumn("duration")) "duration" else "NULL"
                val createTimeExpr = if (hasColumn("createTime")) "createTime" else "NULL"
                // COALESCE turns stored NULLs into 0 because the target column is NOT NULL, and a
                // NULL there would make the whole INSERT fail.
                val isCoverExpr = if (hasColumn("isCover")) "COALESCE(isCover, 0)" else "0"
                val isFavoriteExpr = if (hasColumn("isFavorite")) "COALESCE(isFavorite, 0)" else "0"
                val backgroundColorExpr = if (hasColumn("backgroundColorHex")) "backgroundColorHex" else "NULL"
                val taskIdExpr = if (hasColumn("taskId")) "taskId" else "NULL"
                // A missing column or a NULL status becomes 'Generating', for the same NOT NULL
                // reason.
                val statusExpr = if (hasColumn("status")) "COALESCE(status, 'Generating')" else "'Generating'"

                // Selecting id explicitly keeps each row's id, so other tables that refer to a
                // song by id still match after the swap.
                database.execSQL(
                    """
                    INSERT INTO songs_new (
                        id, audioUrl, title, imageUrl, duration, createTime, isCover, isFavorite, backgroundColorHex, taskId, status
                    )
                    SELECT
                        id,
                        $audioUrlExpr,
                        $titleExpr,
                        $imageUrlExpr,
                        $durationExpr,
                        $createTimeExpr,
                        $isCoverExpr,
                        $isFavoriteExpr,
                        $backgroundColorExpr,
                        $taskIdExpr,
                        $statusExpr
                    FROM songs
                """.trimIndent(),
                )

                // The old table must be dropped first so that the name songs is free for the
                // RENAME TO that follows.
                database.execSQL("DROP TABLE songs")
                database.execSQL("ALTER TABLE songs_new RENAME TO songs")
            }
        }

    /**
     * Adds lyrics as a nullable BLOB; existing rows get NULL.
     */
    private val MIGRATION_4_5: Migration =
        object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE songs ADD COLUMN lyrics BLOB")
            }
        }

    /**
     * Runs no SQL; when this migration is registered, a database at version 5 can reach 7 through
     * it without the songs rebuild that MIGRATION_6_7 performs.
     */
    private val MIGRATION_5_7: Migration =
        object : Migration(5, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // No schema changes between these versions.
            }
        }

    /**
     * Rebuilds songs for version 7 with the same column-probing copy as MIGRATION_3_4, with lyrics
     * added to the target schema.
     */
    private val MIGRATION_6_7: Migration =
        object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `songs_v7_new` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`audioUrl` TEXT, `title` TEXT, `imageUrl` TEXT, `duration` REAL, `createTime` INTEGER, " +
                        "`isCover` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, `backgroundColorHex` TEXT, " +
                        "`taskId` TEXT, `status` TEXT NOT NULL, `lyrics` BLOB)",
                )

                val sourceColumns = mutableSetOf<String>()
                database.query("PRAGMA table_info(songs)").use { cursor ->
                    val nameIdx = cursor.getColumnIndex("name")
                    while (cursor.moveToNext()) {
                        if (nameIdx >= 0) sourceColumns.add(cursor.getString(nameIdx))
                    }
                }

                fun hasColumn(name: String): Boolean = name in sourceColumns

                val audioUrlExpr = if (hasColumn("audioUrl")) "audioUrl" else "NULL"
                val titleExpr = if (hasColumn("title")) "title" else "NULL"
                val imageUrlExpr = if (hasColumn("imageUrl")) "imageUrl" else "NULL"
                val durationExpr = if (hasColumn("duration")) "duration" else "NULL"
                val createTimeExpr = if (hasColumn("createTime")) "createTime" else "NULL"
                val isCoverExpr = if (hasColumn("isCover")) "COALESCE(isCover, 0)" else "0"
                val isFavoriteExpr = if (hasColumn("isFavorite")) "COALESCE(isFavorite, 0)" else "0"
                val backgroundColorExpr = if (hasColumn("backgroundColorHex")) "backgroundColorHex" else "NULL"
                val taskIdExpr = if (hasColumn("taskId")) "taskId" else "NULL"
                val statusExpr = if (hasColumn("status")) "COALESCE(status, 'Generating')" else "'Generating'"
                // lyrics falls back to NULL when the source table has no such column, which the
                // nullable target column accepts.
                val lyricsExpr = if (hasColumn("lyrics")) "lyrics" else "NULL"

                database.execSQL(
                    """
                    INSERT INTO songs_v7_new (
                        id, audioUrl, title, imageUrl, duration, createTime, isCover, isFavorite, backgroundColorHex, taskId, status, lyrics
                    )
                    SELECT
                        id,
                        $audioUrlExpr,
                        $titleExpr,
                        $imageUrlExpr,
                        $durationExpr,
                        $createTimeExpr,
                        $isCoverExpr,
                        $isFavoriteExpr,
                        $backgroundColorExpr,
                        $taskIdExpr,
                        $statusExpr,
                        $lyricsExpr
                    FROM songs
                """.trimIndent(),
                )

                database.execSQL("DROP TABLE songs")
                database.execSQL("ALTER TABLE songs_v7_new RENAME TO songs")
            }
        }

    /**
     * Adds a nullable videoUrl column to video_results; existing rows get NULL.
     */
    private val MIGRATION_7_8: Migration =
        object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE video_results ADD COLUMN videoUrl TEXT")
            }
        }

    /**
     * Rebuilds songs so that the integer isCover flag is replaced by a text mediaType column, and
     * then adds mediaType to video_results as well.
     */
    private val MIGRATION_8_9: Migration =
        object : Migration(8, 9) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `songs_v9_new` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`audioUrl` TEXT, `title` TEXT, `imageUrl` TEXT, `duration` REAL, `createTime` INTEGER, " +
                        "`mediaType` TEXT NOT NULL, `isFavorite` INTEGER NOT NULL, `backgroundColorHex` TEXT, " +
                        "`taskId` TEXT, `status` TEXT NOT NULL, `lyrics` BLOB)",
                )

                val sourceColumns = mutableSetOf<String>()
                database.query("PRAGMA table_info(songs)").use { cursor ->
                    val nameIdx = cursor.getColumnIndex("name")
                    while (cursor.moveToNext()) {
                        if (nameIdx >= 0) sourceColumns.add(cursor.getString(nameIdx))
                    }
                }

                fun hasColumn(name: String): Boolean = name in sourceColumns

                val audioUrlExpr = if (hasColumn("audioUrl")) "audioUrl" else "NULL"
                val titleExpr = if (hasColumn("title")) "title" else "NULL"
                val imageUrlExpr = if (hasColumn("imageUrl")) "imageUrl" else "NULL"
                val durationExpr = if (hasColumn("duration")) "duration" else "NULL"
                val createTimeExpr = if (hasColumn("createTime")) "createTime" else "NULL"
                // Maps each row's isCover to a mediaType: 1 becomes 'AI_COVER', while 0 or NULL
                // falls to ELSE because NULL = 1 is not true, giving 'CREATE_DESCRIBE'. A table
                // without isCover marks every row 'CREATE_DESCRIBE'.
                val mediaTypeExpr =
                    if (hasColumn("isCover")) {
                        "CASE WHEN isCover = 1 THEN 'AI_COVER' ELSE 'CREATE_DESCRIBE' END"
                    } else {
                        "'CREATE_DESCRIBE'"
                    }
                val isFavoriteExpr = if (hasColumn("isFavorite")) "COALESCE(isFavorite, 0)" else "0"
                val backgroundColorExpr = if (hasColumn("backgroundColorHex")) "backgroundColorHex" else "NULL"
                val taskIdExpr = if (hasColumn("taskId")) "taskId" else "NULL"
                val statusExpr = if (hasColumn("status")) "COALESCE(status, 'Generating')" else "'Generating'"
                val lyricsExpr = if (hasColumn("lyrics")) "lyrics" else "NULL"

                database.execSQL(
                    """
                    INSERT INTO songs_v9_new (
                        id, audioUrl, title, imageUrl, duration, createTime, mediaType, isFavorite, backgroundColorHex, taskId, status, lyrics
                    )
                    SELECT
                        id,
                        $audioUrlExpr,
                        $titleExpr,
                        $imageUrlExpr,
                        $durationExpr,
                        $createTimeExpr,
                        $mediaTypeExpr,
                        $isFavoriteExpr,
                        $backgroundColorExpr,
                        $taskIdExpr,
                        $statusExpr,
                        $lyricsExpr
                    FROM songs
                """.trimIndent(),
                )

                database.execSQL("DROP TABLE songs")
                database.execSQL("ALTER TABLE songs_v9_new RENAME TO songs")
                // Runs after the songs swap; existing video_results rows receive 'VIDEO_CLIP' as
                // the NOT NULL default.
                database.execSQL("ALTER TABLE video_results ADD COLUMN mediaType TEXT NOT NULL DEFAULT 'VIDEO_CLIP'")
            }
        }

    /**
     * Adds studioName and vocalUrl to songs as nullable text columns.
     */
    private val MIGRATION_9_10: Migration =
        object : Migration(9, 10) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE songs ADD COLUMN studioName TEXT")
                database.execSQL("ALTER TABLE songs ADD COLUMN vocalUrl TEXT")
            }
        }

    /**
     * Creates split_stem_results keyed by songTaskId, then adds a nullable videoImage column to
     * video_results.
     */
    private val MIGRATION_10_11: Migration =
        object : Migration(10, 11) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `split_stem_results` (`songTaskId` TEXT NOT NULL, `taskId` TEXT, `title` TEXT, `imageUrl` TEXT, `status` TEXT, `type` TEXT, `vocalUrl` TEXT, `backingVocalsUrl` TEXT, `drumsUrl` TEXT, `bassUrl` TEXT, `guitarUrl` TEXT, `keyboardUrl` TEXT, `percussionUrl` TEXT, `stringsUrl` TEXT, `synthUrl` TEXT, `fxUrl` TEXT, `brassUrl` TEXT, `woodwindsUrl` TEXT, `originUrl` TEXT, `originDataJson` TEXT, `filePath` TEXT, `createdAt` INTEGER, PRIMARY KEY(`songTaskId`))",
                )
                database.execSQL("ALTER TABLE video_results ADD COLUMN videoImage TEXT")
            }
        }

    /**
     * Brings a version 11 database into line whatever route it took. It adds the video_results
     * mediaType column if that is missing, and converts songs from isCover to mediaType only when
     * that conversion has not happened yet.
     */
    private val MIGRATION_11_12: Migration =
        object : Migration(11, 12) {
            override fun migrate(database: SupportSQLiteDatabase) {
                val songColumns = mutableSetOf<String>()
                database.query("PRAGMA table_info(songs)").use { cursor ->
                    val nameIdx = cursor.getColumnIndex("name")
                    while (cursor.moveToNext()) {
                        if (nameIdx >= 0) songColumns.add(cursor.getString(nameIdx))
                    }
                }

                // video_results is probed separately because its columns are checked independently
                // of songs.
                val videoResultColumns = mutableSetOf<String>()
                database.query("PRAGMA table_info(video_results)").use { cursor ->
                    val nameIdx = cursor.getColumnIndex("name")
                    while (cursor.moveToNext()) {
                        if (nameIdx >= 0) videoResultColumns.add(cursor.getString(nameIdx))
                    }
                }
                // The check avoids a duplicate-column error on databases where MIGRATION_8_9
                // already added mediaType.
                if ("mediaType" !in videoResultColumns) {
                    database.execSQL("ALTER TABLE video_results ADD COLUMN mediaType TEXT NOT NULL DEFAULT 'VIDEO_CLIP'")
                }

                // Returns early when songs lacks isCover, so there is nothing to convert, or
                // already has mediaType, so it is already converted; in both cases songs is left
                // untouched.
                if ("isCover" !in songColumns || "mediaType" in songColumns) return

                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `songs_v12_new` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`audioUrl` TEXT, `title` TEXT, `imageUrl` TEXT, `duration` REAL, `createTime` INTEGER, " +
                        "`mediaType` TEXT NOT NULL, `isFavorite` INTEGER NOT NULL, `backgroundColorHex` TEXT, " +
                        "`taskId` TEXT, `status` TEXT NOT NULL, `lyrics` BLOB, `studioName` TEXT, `vocalUrl` TEXT)",
                )

                // Only the columns added later are probed here; the early return already
                // established that isCover exists.
                fun hasColumn(name: String): Boolean = name in songColumns

                // Needs no fallback, unlike MIGRATION_8_9, because execution only reaches here
                // when isCover is present.
                val mediaTypeExpr =
                    "CASE WHEN isCover = 1 THEN 'AI_COVER' ELSE 'CREATE_DESCRIBE' END"
                val studioNameExpr = if (hasColumn("studioName")) "studioName" else "NULL"
                val vocalUrlExpr = if (hasColumn("vocalUrl")) "vocalUrl" else "NULL"
                val lyricsExpr = if (hasColumn("lyrics")) "lyrics" else "NULL"

                // Selects the core columns directly, without probing or COALESCE, so it assumes
                // they all exist and that isFavorite and status hold no NULLs, which the NOT NULL
                // targets require. Only lyrics, studioName and vocalUrl fall back to NULL.
                database.execSQL(
                    """
                    INSERT INTO songs_v12_new (
                        id, audioUrl, title, imageUrl, duration, createTime, mediaType, isFavorite, backgroundColorHex, taskId, status, lyrics, studioName, vocalUrl
                    )
                    SELECT
                        id,
                        audioUrl,
                        title,
                        imageUrl,
                        duration,
                        createTime,
                        $mediaTypeExpr,
                        isFavorite,
                        backgroundColorHex,
                        taskId,
                        status,
                        $lyricsExpr,
                        $studioNameExpr,
                        $vocalUrlExpr
                    FROM songs
                """.trimIndent(),
                )

                // Swaps the rebuilt table into place exactly as the earlier rebuilds do.
                database.execSQL("DROP TABLE songs")
                database.execSQL("ALTER TABLE songs_v12_new RENAME TO songs")
            }
        }

    /**
     * Each getter returns the same private Migration instance on every call.
     */
    fun getMigration1To2(): Migration = MIGRATION_1_2

    fun getMigration2To3(): Migration = MIGRATION_2_3

    fun getMigration3To4(): Migration = MIGRATION_3_4

    fun getMigration4To5(): Migration = MIGRATION_4_5

    fun getMigration5To7(): Migration = MIGRATION_5_7

    fun getMigration6To7(): Migration = MIGRATION_6_7

    fun getMigration7To8(): Migration = MIGRATION_7_8

    fun getMigration8To9(): Migration = MIGRATION_8_9

    fun getMigration9To10(): Migration = MIGRATION_9_10

    fun getMigration10To11(): Migration = MIGRATION_10_11

    fun getMigration11To12(): Migration = MIGRATION_11_12
}
