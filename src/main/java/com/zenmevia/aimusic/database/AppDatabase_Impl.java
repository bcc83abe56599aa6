/*
 * Room database for three tables, songs, video_results and split_stem_results, each served by its
 * own DAO. Each DAO is built the first time its getter is called and then reused, under
 * double-checked locking on a volatile field and this object's monitor. createOpenDelegate gives
 * Room the schema version 12, the SQL that creates the tables and writes the identity hash, and a
 * check that compares each expected table with the one on disk. When the database opens, the
 * invalidation tracker starts on the same three tables that clearAllTables empties. No automatic
 * migrations come from this class.
 */
package com.zenmevia.aimusic.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.InvalidationTracker;

import app.song.dao.SongDaoImpl;
import app.song.dao.SongResultDao;
import app.song.dao.SplitStemDao;
import app.song.dao.SplitStemDaoImpl;

import app.videoresult.VideoResultDao;
import app.videoresult.VideoResultDaoImpl;

import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import androidx.room.RoomOpenDelegate;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Each DAO field is volatile, so the getters' unlocked read sees either null or an instance
     * fully built inside the lock.
     */
    private volatile SongResultDao songDao;
    private volatile VideoResultDao videoResultDao;
    private volatile SplitStemDao splitStemDao;

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Each DAO class is mapped to the converter list its implementation class returns from
        // getEmptyList.
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(SongResultDao.class, SongDaoImpl.getEmptyList());
        _typeConvertersMap.put(VideoResultDao.class, VideoResultDaoImpl.getEmptyList());
        _typeConvertersMap.put(SplitStemDao.class, SplitStemDaoImpl.getEmptyList());
        return _typeConvertersMap;
    }

    @Override
    public SongResultDao getHistoryDao() {
        SongResultDao songResultDao;
        // This fast path takes no lock once the DAO exists.
        if (this.songDao != null) {
            return this.songDao;
        }
        synchronized (this) {
            // The field is checked again under the lock because another thread may have created
            // the DAO after the first check; without this, two instances could be built.
            if (this.songDao == null) {
                this.songDao = new SongDaoImpl(this);
            }
            // The value is read into a local while the lock is held, so the return needs no second
            // volatile read.
            songResultDao = this.songDao;
        }
        return songResultDao;
    }

    @Override
    public SplitStemDao splitStemDao() {
        SplitStemDao splitStemDao;
        // This getter follows the getHistoryDao pattern and locks the same monitor, so creating
        // one DAO briefly blocks the creation of the others.
        if (this.splitStemDao != null) {
            return this.splitStemDao;
        }
        synchronized (this) {
            if (this.splitStemDao == null) {
                this.splitStemDao = new SplitStemDaoImpl(this);
            }
            splitStemDao = this.splitStemDao;
        }
        return splitStemDao;
    }

    @Override
    public VideoResultDao getSyncDao() {
        VideoResultDao videoResultDao;
        // This getter follows the same pattern and returns the single VideoResultDaoImpl built for
        // this database.
        if (this.videoResultDao != null) {
            return this.videoResultDao;
        }
        synchronized (this) {
            if (this.videoResultDao == null) {
                this.videoResultDao = new VideoResultDaoImpl(this);
            }
            videoResultDao = this.videoResultDao;
        }
        return videoResultDao;
    }

    @Override
    protected RoomOpenDelegate createOpenDelegate() {
        // 12 is the schema version; the first string is the identity hash that createAllTables
        // stores in room_master_table, and Room compares the stored value with this one when it
        // opens the database.
        return new RoomOpenDelegate(12, "f092cd2b4d5d6716a7dc02a3ec062576", "90ef78d49beb4bd59d2bed058c05cf83") {
            @Override
            public void createAllTables(SQLiteConnection _db) {
                // In songs, only mediaType, isFavorite and status are NOT NULL besides the id;
                // every other column accepts null.
                SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS `songs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `audioUrl` TEXT, `title` TEXT, `imageUrl` TEXT, `duration` REAL, `createTime` INTEGER, `mediaType` TEXT NOT NULL, `isFavorite` INTEGER NOT NULL, `backgroundColorHex` TEXT, `taskId` TEXT, `status` TEXT NOT NULL, `lyrics` BLOB, `studioName` TEXT, `vocalUrl` TEXT)");
                // video_results is keyed by text taskId, so two rows with the same taskId
                // conflict; unlike in songs, createTime here is NOT NULL.
                SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS `video_results` (`taskId` TEXT NOT NULL, `title` TEXT, `videoFilePath` TEXT, `videoUrl` TEXT, `workflow` TEXT NOT NULL, `resultState` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `mediaType` TEXT NOT NULL, `videoImage` TEXT, PRIMARY KEY(`taskId`))");
                // split_stem_results is keyed by songTaskId, so a song task has at most one row
                // here, and songTaskId is the only NOT NULL column.
                SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS `split_stem_results` (`songTaskId` TEXT NOT NULL, `taskId` TEXT, `title` TEXT, `imageUrl` TEXT, `status` TEXT, `type` TEXT, `vocalUrl` TEXT, `backingVocalsUrl` TEXT, `drumsUrl` TEXT, `bassUrl` TEXT, `guitarUrl` TEXT, `keyboardUrl` TEXT, `percussionUrl` TEXT, `stringsUrl` TEXT, `synthUrl` TEXT, `fxUrl` TEXT, `brassUrl` TEXT, `woodwindsUrl` TEXT, `originUrl` TEXT, `originDataJson` TEXT, `filePath` TEXT, `createdAt` INTEGER, PRIMARY KEY(`songTaskId`))");
                SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on the fixed id 42 leaves room_master_table with a single hash
                // row, even if this runs again.
                SQLite.execSQL(_db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f092cd2b4d5d6716a7dc02a3ec062576')");
            }

            @Override
            public void dropAllTables(SQLiteConnection _db) {
                // Only the three entity tables are dropped; room_master_table is not touched here.
                SQLite.execSQL(_db, "DROP TABLE IF EXISTS `songs`");
                SQLite.execSQL(_db, "DROP TABLE IF EXISTS `video_results`");
                SQLite.execSQL(_db, "DROP TABLE IF EXISTS `split_stem_results`");
            }

            @Override
            public void onCreate(SQLiteConnection _db) {
            }

            @Override
            public void onOpen(SQLiteConnection _db) {
                // The invalidation tracker is set up on each open, so change notifications for the
                // three tables follow this connection.
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
            }

            @Override
            public void onPostMigrate(SQLiteConnection _db) {
            }

            @Override
            public void onPreMigrate(SQLiteConnection _db) {
                // FTS sync triggers are removed before the migration steps run.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection _db) {
                HashMap<String, TableInfo.Column> _columnsSongs = new HashMap<>(14);
                // Column arguments are the name, the type affinity, NOT NULL, the position in the
                // primary key (1 for the key, 0 for others), the default value (none) and the
                // created-from flag.
                _columnsSongs.put("id", new TableInfo.Column("id", "INTEGER", true, 1, (String) null, 1));
                _columnsSongs.put("audioUrl", new TableInfo.Column("audioUrl", "TEXT", false, 0, (String) null, 1));
                _columnsSongs.put("title", new TableInfo.Column("title", "TEXT", false, 0, (String) null, 1));
                _columnsSongs.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, (String) null, 1));
                _columnsSongs.put("duration", new TableInfo.Column("duration", "REAL", false, 0, (String) null, 1));
                _columnsSongs.put("createTime", new TableInfo.Column("createTime", "INTEGER", false, 0, (String) null, 1));
                _columnsSongs.put("mediaType", new TableInfo.Column("mediaType", "TEXT", true, 0, (String) null, 1));
                _columnsSongs.put("isFavorite", new TableInfo.Column("isFavorite", "INTEGER", true, 0, (String) null, 1));
                _columnsSongs.put("backgroundColorHex", new TableInfo.Column("backgroundColorHex", "TEXT", false, 0, (String) null, 1));
                _columnsSongs.put("taskId", new TableInfo.Column("taskId", "TEXT", false, 0, (String) null, 1));
                _columnsSongs.put("status", new TableInfo.Column("status", "TEXT", true, 0, (String) null, 1));
                _columnsSongs.put("lyrics", new TableInfo.Column("lyrics", "BLOB", false, 0, (String) null, 1));
                _columnsSongs.put("studioName", new TableInfo.Column("studioName", "TEXT", false, 0, (String) null, 1));
                _columnsSongs.put("vocalUrl", new TableInfo.Column("vocalUrl", "TEXT", false, 0, (String) null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysSongs = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesSongs = new HashSet<>(0);
                TableInfo _infoSongs = new TableInfo("songs", _columnsSongs, _foreignKeysSongs, _indicesSongs);
                // TableInfo.read returns the live table's shape; equals compares columns, foreign
                // keys and indices, so any difference such as a missing vocalUrl column fails.
                TableInfo _existingSongs = TableInfo.read(_db, "songs");
                if (!_infoSongs.equals(_existingSongs)) {
                    // The message names the table and its entity and prints both shapes, so the
                    // differing column can be seen.
                    return new RoomOpenDelegate.ValidationResult(false, "songs(com.zenmevia.aimusic.database.model.SongEntity).\n Expected:\n" + _infoSongs + "\n Found:\n" + _existingSongs);
                }
                // Checks stop at the first table that fails, so video_results is only checked once
                // songs has matched.
                HashMap<String, TableInfo.Column> _columnsVideoResults = new HashMap<>(9);
                _columnsVideoResults.put("taskId", new TableInfo.Column("taskId", "TEXT", true, 1, (String) null, 1));
                _columnsVideoResults.put("title", new TableInfo.Column("title", "TEXT", false, 0, (String) null, 1));
                _columnsVideoResults.put("videoFilePath", new TableInfo.Column("videoFilePath", "TEXT", false, 0, (String) null, 1));
                _columnsVideoResults.put("videoUrl", new TableInfo.Column("videoUrl", "TEXT", false, 0, (String) null, 1));
                _columnsVideoResults.put("workflow", new TableInfo.Column("workflow", "TEXT", true, 0, (String) null, 1));
                _columnsVideoResults.put("resultState", new TableInfo.Column("resultState", "TEXT", true, 0, (String) null, 1));
                // This must stay NOT NULL to match the CREATE statement for video_results, where
                // songs.createTime is nullable.
                _columnsVideoResults.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, (String) null, 1));
                _columnsVideoResults.put("mediaType", new TableInfo.Column("mediaType", "TEXT", true, 0, (String) null, 1));
                _columnsVideoResults.put("videoImage", new TableInfo.Column("videoImage", "TEXT", false, 0, (String) null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysVideoResults = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesVideoResults = new HashSet<>(0);
                TableInfo _infoVideoResults = new TableInfo("video_results", _columnsVideoResults, _foreignKeysVideoResults, _indicesVideoResults);
                TableInfo _existingVideoResults = TableInfo.read(_db, "video_results");
                if (!_infoVideoResults.equals(_existingVideoResults)) {
                    return new RoomOpenDelegate.ValidationResult(false, "video_results(com.zenmevia.aimusic.ui.video_clip.db.VideoResult).\n Expected:\n" + _infoVideoResults + "\n Found:\n" + _existingVideoResults);
                }
                // The capacity of 22 equals the column count of this table, as 14 and 9 do for the
                // tables above.
                HashMap<String, TableInfo.Column> _columnsSplitStemResults = new HashMap<>(22);
                _columnsSplitStemResults.put("songTaskId", new TableInfo.Column("songTaskId", "TEXT", true, 1, (String) null, 1));
                _columnsSplitStemResults.put("taskId", new TableInfo.Column("taskId", "TEXT", false, 0, (String) null, 1));
                _columnsSplitStemResults.put("title", new TableInfo.Column("title", "TEXT", false, 0, (String) null, 1));
                _columnsSplitStemResults.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, (String) null, 1));
                // Here status is nullable, unlike status in songs, and the validation checks that
                // difference.
                _columnsSplitStemResults.put("status", new TableInfo.Column("status", "TEXT", false, 0, (String) null, 1));
                _columnsSplitStemResults.put("type", new TableInfo.Column("type", "TEXT", false, 0, (String) null, 1));
                _columnsSplitStemResults.put("vocalUrl", new TableInfo.Column("vocalUrl", "TEXT", false, 0, (String) null, 1));
                _columnsSplitStemResults.put("backingVocalsUrl", new TableInfo.Column("backingVocalsUrl", "TEXT", false, 0, (String) null, 1));
                _columnsSplitStemResults.put("drumsUrl", new TableInfo.Column("drumsUrl", "TEXT", false, 0, (String) null, 1));
                _columnsSplitStemResults.put("bassUrl", new TableInfo.Column("bassUrl", "TEXT", false, 0, (String) null, 1));
                _columnsSplitStemResults.put("guitarUrl", new TableInfo.Column("guitarUrl", "TEXT", false, 0, (String) null, 1));
                _columnsSplitStemResults.put("keyboardUrl", new TableInfo.Column("keyboardUrl", "TEXT", false, 0, (String) null, 1));
                _columnsSplitStemResults.put("percussionUrl", new TableInfo.Column("percussionUrl", "TEXT", false, 0, (String) null, 1));
                _columnsSplitStemResults.put("stringsUrl", new TableInfo.Column("stringsUrl", "TEXT", false, 0, (String) null, 1));
                _columnsSplitStemResults.put("synthUrl", new TableInfo.Column("synthUrl", "TEXT", false, 0, (String) null, 1));
                _columnsSplitStemResults.put("fxUrl", new TableInfo.Column("fxUrl", "TEXT", false, 0, (String) null, 1));
                _columnsSplitStemResults.put("brassUrl", new TableInfo.Column("brassUrl", "TEXT", false, 0, (String) null, 1));
                _columnsSplitStemResults.put("woodwindsUrl", new TableInfo.Column("woodwindsUrl", "TEXT", false, 0, (String) null, 1));
                _columnsSplitStemResults.put("originUrl", new TableInfo.Column("originUrl", "TEXT", false, 0, (String) null, 1));
                _columnsSplitStemResults.put("originDataJson", new TableInfo.Column("originDataJson", "TEXT", false, 0, (String) null, 1));
                _columnsSplitStemResults.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0, (String) null, 1));
                _columnsSplitStemResults.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", false, 0, (String) null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysSplitStemResults = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesSplitStemResults = new HashSet<>(0);
                TableInfo _infoSplitStemResults = new TableInfo("split_stem_results", _columnsSplitStemResults, _foreignKeysSplitStemResults, _indicesSplitStemResults);
                TableInfo _existingSplitStemResults = TableInfo.read(_db, "split_stem_results");
                if (!_infoSplitStemResults.equals(_existingSplitStemResults)) {
                    return new RoomOpenDelegate.ValidationResult(false, "split_stem_results(com.zenmevia.aimusic.database.model.SplitStemEntity).\n Expected:\n" + _infoSplitStemResults + "\n Found:\n" + _existingSplitStemResults);
                }
                // All three tables matched, so there is no message to return.
                return new RoomOpenDelegate.ValidationResult(true, (String) null);
            }
        };
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // With no FTS shadow tables and no views, both maps are empty, and the tracker watches
        // only the three named tables.
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, new String[]{"songs", "video_results", "split_stem_results"});
    }

    @Override
    public void clearAllTables() {
        // The false flag matches the empty foreign-key sets checked during validation.
        super.performClear(false, "songs", "video_results", "split_stem_results");
    }

    @Override
    public List getAutoMigrations(Map autoMigrationSpecs) {
        // Room gets no automatic migrations from this class, so the map passed in is not read.
        return new ArrayList();
    }

    @Override
    public Set getRequiredAutoMigrationSpecs() {
        // No automatic migration specs are needed.
        return new HashSet();
    }
}
