package com.zenmevia.aimusic.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * 将 Room 迁移集中在一处，便于维护与显式注册。
 *
 * 要点：`.addMigrations()` 需覆盖整条版本链的相邻步进，否则会出现
 * `A migration ... was required but not found`。
 */
object SongDatabaseMigrations {

    private val MIGRATION_1_2 = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            val columns = mutableSetOf<String>()
            database.query("PRAGMA table_info(songs)").use { cursor ->
                val nameIdx = cursor.getColumnIndex("name")
                while (cursor.moveToNext()) {
                    if (nameIdx >= 0) columns.add(cursor.getString(nameIdx))
                }
            }
            if (!columns.contains("taskId")) {
                database.execSQL("ALTER TABLE songs ADD COLUMN taskId TEXT")
            }
            if (!columns.contains("status")) {
                database.execSQL("ALTER TABLE songs ADD COLUMN status TEXT NOT NULL DEFAULT 'Generating'")
            }
            if (!columns.contains("title")) {
                database.execSQL("ALTER TABLE songs ADD COLUMN title TEXT")
            }
        }
    }

    /**
     * Creates video_results keyed by taskId. IF NOT EXISTS makes this a no-op when the table is
     * already present, and in that case it does not change that table's columns.
     */
    private val MIGRATION_2_3 = object : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `video_results` (" +
                    "`taskId` TEXT NOT NULL, " +
                    "`title` TEXT, " +
                    "`videoFilePath` TEXT, " +
                    "`resultState` TEXT NOT NULL, " +
                    "`workflow` TEXT NOT NULL DEFAULT 'gallador_clip_and_10', " +
                    "`createTime` INTEGER NOT NULL, " +
                    "PRIMARY KEY(`taskId`))"
            )
        }
    }

    private val MIGRATION_3_4 = object : Migration(3, 4) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // The target schema makes isCover and isFavorite NOT NULL, so every copied row must
            // supply a value for both. That is why their select expressions below fall back to
            // COALESCE or a literal 0.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `songs_new` (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`audioUrl` TEXT, " +
                    "`title` TEXT, " +
                    "`imageUrl` TEXT, " +
                    "`duration` REAL, " +
                    "`createTime` INTEGER, " +
                    "`isCover` INTEGER NOT NULL, " +
                    "`isFavorite` INTEGER NOT NULL, " +
                    "`backgroundColorHex` TEXT, " +
                    "`taskId` TEXT, " +
                    "`status` TEXT NOT NULL)"
            )

            // The old column names are captured once, before the copy, and every select expression
            // below is chosen from this snapshot.
            val oldColumns = mutableSetOf<String>()
            database.query("PRAGMA table_info(songs)").use { cursor ->
                val nameIndex = cursor.getColumnIndex("name")
                while (cursor.moveToNext()) {
                    if (nameIndex >= 0) {
                        oldColumns.add(cursor.getString(nameIndex))
                    }
                }
            }

            fun hasColumn(name: String) = oldColumns.contains(name)

            // Each expression names the old column when it exists and otherwise names NULL or a
            // default, so the INSERT ... SELECT never refers to a missing column. Example: an old
            // table without status gives 'Generating' for every row, and a row whose status is
            // NULL also gets 'Generating' through COALESCE.
            val titleSelect = if (hasColumn("title")) "title" else "NULL"
            val taskIdSelect = if (hasColumn("taskId")) "taskId" else "NULL"
            val statusSelect = when {
                hasColumn("status") -> "COALESCE(status, 'Generating')"
                else -> "'Generating'"
            }
            val isCoverSelect = when {
                hasColumn("isCover") -> "COALESCE(isCover, 0)"
                else -> "0"
            }
            val isFavoriteSelect = when {
                hasColumn("isFavorite") -> "COALESCE(isFavorite, 0)"
                else -> "0"
            }
            val backgroundColorSelect = when {
                hasColumn("backgroundColorHex") -> "backgroundColorHex"
                else -> "NULL"
            }

            // id is copied unguarded, so it must exist in the old table. Copying it keeps every
            // primary key unchanged across the rebuild.
            database.execSQL(
                """
                    INSERT INTO songs_new (
                        id, audioUrl, title, imageUrl, duration, createTime, isCover, isFavorite, backgroundColorHex, taskId, status
                    )
                    SELECT
                        id,
                        ${if (hasColumn("audioUrl")) "audioUrl" else "NULL"},
                        $titleSelect,
                        ${if (hasColumn("imageUrl")) "imageUrl" else "NULL"},
                        ${if (hasColumn("duration")) "duration" else "NULL"},
                        ${if (hasColumn("createTime")) "createTime" else "NULL"},
                        $isCoverSelect,
                        $isFavoriteSelect,
                        $backgroundColorSelect,
                        $taskIdSelect,
                        $statusSelect
                    FROM songs
                """.trimIndent(),
            )

            // The drop comes after the copy and before the rename. The rename to songs cannot
            // succeed while the old songs table still holds that name.
            database.execSQL("DROP TABLE songs")
            database.execSQL("ALTER TABLE songs_new RENAME TO songs")
        }
    }

    /**
     * Adds lyrics as a nullable BLOB with no existence check, so the step expects the column to be
     * absent at version 4.
     */
    private val MIGRATION_4_5 = object : Migration(4, 5) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // 添加歌词字段
            database.execSQL("ALTER TABLE songs ADD COLUMN lyrics BLOB")
        }
    }

    /**
     * 空迁移：5→7 无表结构变化，仅用于补齐 version 链。
     */
    private val MIGRATION_5_7 = object : Migration(5, 7) {
        // Makes no schema change. It exists only so that Room finds a migration from 5. Room
        // prefers the step that reaches the highest version, so a version-5 database goes straight
        // to 7, while a version-6 database uses MIGRATION_6_7.
        override fun migrate(database: SupportSQLiteDatabase) {
            // no-op
        }
    }

    // 从版本 6 迁移到 7：重建 songs 表并保留已有列
    private val MIGRATION_6_7 = object : Migration(6, 7) {
        // Repeats the 3→4 rebuild into songs_v7_new, adding lyrics to the target schema. This
        // normalises whatever columns a version-6 songs table has.
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `songs_v7_new` (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`audioUrl` TEXT, " +
                    "`title` TEXT, " +
                    "`imageUrl` TEXT, " +
                    "`duration` REAL, " +
                    "`createTime` INTEGER, " +
                    "`isCover` INTEGER NOT NULL, " +
                    "`isFavorite` INTEGER NOT NULL, " +
                    "`backgroundColorHex` TEXT, " +
                    "`taskId` TEXT, " +
                    "`status` TEXT NOT NULL, " +
                    "`lyrics` BLOB)"
            )

            // The column-name snapshot is rebuilt here. The local hasColumn below answers from
            // this set and does not query the database again.
            val oldColumns = mutableSetOf<String>()
            database.query("PRAGMA table_info(songs)").use { cursor ->
                val nameIndex = cursor.getColumnIndex("name")
                while (cursor.moveToNext()) {
                    if (nameIndex >= 0) {
                        oldColumns.add(cursor.getString(nameIndex))
                    }
                }
            }

            fun hasColumn(name: String) = oldColumns.contains(name)

            val titleSelect = if (hasColumn("title")) "title" else "NULL"
            val taskIdSelect = if (hasColumn("taskId")) "taskId" else "NULL"
            val statusSelect = when {
                hasColumn("status") -> "COALESCE(status, 'Generating')"
                else -> "'Generating'"
            }
            val isCoverSelect = when {
                hasColumn("isCover") -> "COALESCE(isCover, 0)"
                else -> "0"
            }
            val isFavoriteSelect = when {
                hasColumn("isFavorite") -> "COALESCE(isFavorite, 0)"
                else -> "0"
            }
            val backgroundColorSelect = when {
                hasColumn("backgroundColorHex") -> "backgroundColorHex"
                else -> "NULL"
            }
            // lyrics is the only column this rebuild carries beyond the 3→4 set. It is kept when
            // present and set to NULL otherwise.
            val lyricsSelect = when {
                hasColumn("lyrics") -> "lyrics"
                else -> "NULL"
            }

            database.execSQL(
                """
                    INSERT INTO songs_v7_new (
                        id, audioUrl, title, imageUrl, duration, createTime, isCover, isFavorite, backgroundColorHex, taskId, status, lyrics
                    )
                    SELECT
                        id,
                        ${if (hasColumn("audioUrl")) "audioUrl" else "NULL"},
                        $titleSelect,
                        ${if (hasColumn("imageUrl")) "imageUrl" else "NULL"},
                        ${if (hasColumn("duration")) "duration" else "NULL"},
                        ${if (hasColumn("createTime")) "createTime" else "NULL"},
                        $isCoverSelect,
                        $isFavoriteSelect,
                        $backgroundColorSelect,
                        $taskIdSelect,
                        $statusSelect,
                        $lyricsSelect
                    FROM songs
                """.trimIndent()
            )

            database.execSQL("DROP TABLE songs")
            database.execSQL("ALTER TABLE songs_v7_new RENAME TO songs")
        }
    }

    /** 视频结果表增加 videoUrl 字段 */
    private val MIGRATION_7_8 = object : Migration(7, 8) {
        // Adds a nullable videoUrl. Existing video rows read NULL, and there is no existence
        // check.
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE video_results ADD COLUMN videoUrl TEXT")
        }
    }

    /**
     * 同时处理 songs 和 video_results 两张表的结构变更
     */
    private val MIGRATION_8_9 = object : Migration(8, 9) {
        // Replaces the boolean isCover with a text mediaType by rebuilding songs. It then adds
        // mediaType to video_results, so both tables carry the same kind of field.
        override fun migrate(database: SupportSQLiteDatabase) {
            // 1. songs 表：使用 mediaType 取代 isCover
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `songs_v9_new` (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`audioUrl` TEXT, " +
                    "`title` TEXT, " +
                    "`imageUrl` TEXT, " +
                    "`duration` REAL, " +
                    "`createTime` INTEGER, " +
                    "`mediaType` TEXT NOT NULL, " +
                    "`isFavorite` INTEGER NOT NULL, " +
                    "`backgroundColorHex` TEXT, " +
                    "`taskId` TEXT, " +
                    "`status` TEXT NOT NULL, " +
                    "`lyrics` BLOB)"
            )

            // The snapshot has to be read before the drop below. After the drop the old column set
            // can no longer be inspected.
            val oldColumns = mutableSetOf<String>()
            database.query("PRAGMA table_info(songs)").use { cursor ->
                val nameIndex = cursor.getColumnIndex("name")
                while (cursor.moveToNext()) {
                    if (nameIndex >= 0) {
                        oldColumns.add(cursor.getString(nameIndex))
                    }
                }
            }

            fun hasColumn(name: String) = oldColumns.contains(name)

            val titleSelect = if (hasColumn("title")) "title" else "NULL"
            val taskIdSelect = if (hasColumn("taskId")) "taskId" else "NULL"
            val statusSelect = when {
                hasColumn("status") -> "COALESCE(status, 'Generating')"
                else -> "'Generating'"
            }
            val isFavoriteSelect = when {
                hasColumn("isFavorite") -> "COALESCE(isFavorite, 0)"
                else -> "0"
            }
            val backgroundColorSelect = when {
                hasColumn("backgroundColorHex") -> "backgroundColorHex"
                else -> "NULL"
            }
            val lyricsSelect = when {
                hasColumn("lyrics") -> "lyrics"
                else -> "NULL"
            }
            // 转换 mediaType
            val mediaTypeSelect = when {
                // CASE maps isCover = 1 to 'AI_COVER'. A value of 0 or NULL falls to ELSE, because
                // NULL = 1 is not true. Example: rows with isCover 1, 0 and NULL become
                // 'AI_COVER', 'CREATE_DESCRIBE' and 'CREATE_DESCRIBE'. isCover itself is not
                // carried into the new table.
                hasColumn("isCover") -> "CASE WHEN isCover = 1 THEN 'AI_COVER' ELSE 'CREATE_DESCRIBE' END"
                else -> "'CREATE_DESCRIBE'"
            }

            // The column list and the SELECT list must stay in the same order. mediaType sits in
            // the position isCover held, so the values line up positionally with the target
            // columns.
            database.execSQL(
                """
                    INSERT INTO songs_v9_new (
                        id, audioUrl, title, imageUrl, duration, createTime, mediaType, isFavorite, backgroundColorHex, taskId, status, lyrics
                    )
                    SELECT
                        id,
                        ${if (hasColumn("audioUrl")) "audioUrl" else "NULL"},
                        $titleSelect,
                        ${if (hasColumn("imageUrl")) "imageUrl" else "NULL"},
                        ${if (hasColumn("duration")) "duration" else "NULL"},
                        ${if (hasColumn("createTime")) "createTime" else "NULL"},
                        $mediaTypeSelect,
                        $isFavoriteSelect,
                        $backgroundColorSelect,
                        $taskIdSelect,
                        $statusSelect,
                        $lyricsSelect
                    FROM songs
                """.trimIndent()
            )

            // The songs rebuild finishes before video_results is altered. The ALTER that follows
            // adds mediaType unconditionally, and existing video rows get 'VIDEO_CLIP' from its
            // default.
            database.execSQL("DROP TABLE songs")
            database.execSQL("ALTER TABLE songs_v9_new RENAME TO songs")

            // 2. Video Results 表：加入 mediaType
            database.execSQL("ALTER TABLE video_results ADD COLUMN mediaType TEXT NOT NULL DEFAULT 'VIDEO_CLIP'")
        }
    }

    /**
     * 歌曲表增加 studioName、vocalUrl 字段
     */
    private val MIGRATION_9_10 = object : Migration(9, 10) {
        // Both columns are nullable, so existing songs read NULL for studioName and vocalUrl.
        // Neither ALTER checks for an existing column.
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE songs ADD COLUMN studioName TEXT")
            database.execSQL("ALTER TABLE songs ADD COLUMN vocalUrl TEXT")
        }
    }

    /**
     * 新建拆分轨表 split_stem_results；视频表缺失时补齐 workflow、videoImage 列
     */
    private val MIGRATION_10_11 = object : Migration(10, 11) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Creates split_stem_results with songTaskId as the primary key, so the table holds at
            // most one row per song task. Every other column is nullable.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `split_stem_results` (" +
                    "`songTaskId` TEXT NOT NULL, " +
                    "`taskId` TEXT, " +
                    "`title` TEXT, " +
                    "`imageUrl` TEXT, " +
                    "`status` TEXT, " +
                    "`type` TEXT, " +
                    "`vocalUrl` TEXT, " +
                    "`backingVocalsUrl` TEXT, " +
                    "`drumsUrl` TEXT, " +
                    "`bassUrl` TEXT, " +
                    "`guitarUrl` TEXT, " +
                    "`keyboardUrl` TEXT, " +
                    "`percussionUrl` TEXT, " +
                    "`stringsUrl` TEXT, " +
                    "`synthUrl` TEXT, " +
                    "`fxUrl` TEXT, " +
                    "`brassUrl` TEXT, " +
                    "`woodwindsUrl` TEXT, " +
                    "`originUrl` TEXT, " +
                    "`originDataJson` TEXT, " +
                    "`filePath` TEXT, " +
                    "`createdAt` INTEGER, " +
                    "PRIMARY KEY(`songTaskId`))",
            )
            // These columns are added only when missing. workflow carries NOT NULL DEFAULT so that
            // existing rows receive the default string, while videoImage stays NULL for them.
            addColumnIfMissing(database, "video_results", "workflow", "workflow TEXT NOT NULL DEFAULT 'gallador_clip_and_10'")
            addColumnIfMissing(database, "video_results", "videoImage", "videoImage TEXT")
        }
    }

    /**
     * 补齐 video_results 缺失列；songs 仍为 isCover 结构时重建为 mediaType 结构。
     */
    private val MIGRATION_11_12 = object : Migration(11, 12) {
        // Works as a repair step. It inspects both tables first, then adds only what is missing
        // and rebuilds songs only if it still has the isCover layout.
        override fun migrate(database: SupportSQLiteDatabase) {
            val songOld = mutableSetOf<String>()
            database.query("PRAGMA table_info(songs)").use { cursor ->
                val nameIndex = cursor.getColumnIndex("name")
                while (cursor.moveToNext()) {
                    if (nameIndex >= 0) songOld.add(cursor.getString(nameIndex))
                }
            }
            fun hasSongCol(name: String) = songOld.contains(name)

            // This snapshot is taken before any change in this step, so it matches the live
            // video_results schema when mediaType is checked.
            val videoOld = mutableSetOf<String>()
            database.query("PRAGMA table_info(video_results)").use { cursor ->
                val nameIndex = cursor.getColumnIndex("name")
                while (cursor.moveToNext()) {
                    if (nameIndex >= 0) videoOld.add(cursor.getString(nameIndex))
                }
            }
            fun hasVideoCol(name: String) = videoOld.contains(name)

            if (!hasVideoCol("mediaType")) {
                database.execSQL("ALTER TABLE video_results ADD COLUMN mediaType TEXT NOT NULL DEFAULT 'VIDEO_CLIP'")
            }
            addColumnIfMissing(database, "video_results", "workflow", "workflow TEXT NOT NULL DEFAULT 'gallador_clip_and_10'")
            addColumnIfMissing(database, "video_results", "videoImage", "videoImage TEXT")

            // The rebuild runs only when isCover exists and mediaType does not. Any other songs
            // layout is left untouched.
            if (hasSongCol("isCover") && !hasSongCol("mediaType")) {
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `songs_v12_new` (" +
                        "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`audioUrl` TEXT, " +
                        "`title` TEXT, " +
                        "`imageUrl` TEXT, " +
                        "`duration` REAL, " +
                        "`createTime` INTEGER, " +
                        "`mediaType` TEXT NOT NULL, " +
                        "`isFavorite` INTEGER NOT NULL, " +
                        "`backgroundColorHex` TEXT, " +
                        "`taskId` TEXT, " +
                        "`status` TEXT NOT NULL, " +
                        "`lyrics` BLOB, " +
                        "`studioName` TEXT, " +
                        "`vocalUrl` TEXT)",
                )
                // Only lyrics, studioName and vocalUrl are guarded. Every other selected column,
                // isCover included, must exist in the old table, and isFavorite and status are
                // copied as stored. The CASE mapping is the same as in 8→9.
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
                        CASE WHEN isCover = 1 THEN 'AI_COVER' ELSE 'CREATE_DESCRIBE' END,
                        isFavorite,
                        backgroundColorHex,
                        taskId,
                        status,
                        ${if (hasSongCol("lyrics")) "lyrics" else "NULL"},
                        ${if (hasSongCol("studioName")) "studioName" else "NULL"},
                        ${if (hasSongCol("vocalUrl")) "vocalUrl" else "NULL"}
                    FROM songs
                    """.trimIndent(),
                )
                // The same drop-then-rename order as the earlier rebuilds. The new table takes
                // over the name songs only after the old one is gone.
                database.execSQL("DROP TABLE songs")
                database.execSQL("ALTER TABLE songs_v12_new RENAME TO songs")
            }
        }
    }

    /** 新建 user、community 表；songs 增加是否已在社区共享字段 */
    private val MIGRATION_12_13 = object : Migration(12, 13) {
        // Creates user keyed by userName, with genres and vibes both NOT NULL and no defaults.
        // Inserts must therefore supply all three values.
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `user` (" +
                    "`userName` TEXT NOT NULL, " +
                    "`genres` TEXT NOT NULL, " +
                    "`vibes` TEXT NOT NULL, " +
                    "PRIMARY KEY(`userName`))",
            )
            // Existing songs start with shared_with_community = 0. The column name is snake_case,
            // unlike the other songs columns.
            database.execSQL("ALTER TABLE songs ADD COLUMN shared_with_community INTEGER NOT NULL DEFAULT 0")
            // Creates community keyed by the text id. Every column except playlistKey is NOT NULL.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `community` (" +
                    "`id` TEXT NOT NULL, " +
                    "`itemType` TEXT NOT NULL, " +
                    "`playlistKey` TEXT, " +
                    "`title` TEXT NOT NULL, " +
                    "`description` TEXT NOT NULL, " +
                    "`artist` TEXT NOT NULL, " +
                    "`coverImageUrl` TEXT NOT NULL, " +
                    "`audioUrl` TEXT NOT NULL, " +
                    "`genres` TEXT NOT NULL, " +
                    "`tags` TEXT NOT NULL, " +
                    "`categoryId` TEXT NOT NULL, " +
                    "`categoryName` TEXT NOT NULL, " +
                    "`categoryDescription` TEXT NOT NULL, " +
                    "`isFavorite` INTEGER NOT NULL, " +
                    "`favoriteUpdatedAt` INTEGER NOT NULL, " +
                    "PRIMARY KEY(`id`))",
            )
            // The column order of the composite index lets SQLite use it for filters on itemType,
            // or on itemType and isFavorite, optionally ordered by favoriteUpdatedAt.
            database.execSQL(
                "CREATE INDEX IF NOT EXISTS `index_community_itemType_isFavorite_favoriteUpdatedAt` " +
                    "ON `community` (`itemType`, `isFavorite`, `favoriteUpdatedAt`)",
            )
        }
    }

    /**
     * definition is the full column clause that follows ADD COLUMN, and column is used only for
     * the existence check. The two must name the same column. Example: column "videoImage" with
     * definition "videoImage TEXT".
     */
    private fun addColumnIfMissing(
        database: SupportSQLiteDatabase,
        table: String,
        column: String,
        definition: String,
    ) {
        if (hasColumn(database, table, column)) return
        database.execSQL("ALTER TABLE $table ADD COLUMN $definition")
    }

    private fun hasColumn(database: SupportSQLiteDatabase, table: String, column: String): Boolean {
        database.query("PRAGMA table_info($table)").use { cursor ->
            val idx = cursor.getColumnIndex("name")
            while (cursor.moveToNext()) {
                if (idx >= 0 && cursor.getString(idx) == column) return true
            }
        }
        return false
    }

    /**
     * Each getter returns the same object instance every time. Every step, including both 5→7 and
     * 6→7, must be passed to addMigrations so that each starting version has a path to 13.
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
    fun getMigration12To13(): Migration = MIGRATION_12_13
}
