/*
 * Implements SplitStemDao with Room's connection API against the split_stem_results table. Each
 * public method hands a static lambda to DBUtil or FlowUtil, which supplies a SQLiteConnection.
 * The lambda prepares the SQL, binds the key, maps each result column by name onto a 22-argument
 * SplitStemEntity, and closes the statement in a finally block. Writes go through
 * SplitStemInsertAdapter, whose bind positions must match the column list of its INSERT. The Flow
 * methods re-run their lambda whenever Room reports a change to split_stem_results, so inserts
 * made here show up in open flows.
 */
package app.dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.zenmevia.aimusic.database.model.SplitStemEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public final class SplitStemDaoImpl implements SplitStemDao {
    /**
     * Every public method borrows its connections from this database, and it is also the source of
     * the table-change signals that drive the Flow queries.
     */
    private final RoomDatabase database;
    /**
     * Set once in the constructor; insertSplitStem$lambda$1 reads it through the instance passed
     * to it, so each insert uses this same adapter.
     */
    private final EntityInsertAdapter<SplitStemEntity> insertionAdapter;

    /**
     * Reads at most one row whose taskId equals the argument and returns null when nothing
     * matches; it runs on whichever connection performBlocking passes in.
     */
    public static SplitStemEntity getSplitStemByTaskId$lambda$0(String queryTaskId, SQLiteConnection connection) {
        Long createdAt;
        // LIMIT 1 lets SQLite stop after the first match, so at most one row is ever mapped.
        String sql = "SELECT * FROM split_stem_results WHERE taskId = ? LIMIT 1";
        SQLiteStatement stmt = connection.prepare(sql);
        try {
            // In SQL, "taskId = NULL" is never true, so a null id binds NULL, finds no row, and
            // the method returns null without throwing.
            if (queryTaskId == null) {
                stmt.bindNull(1);
            } else {
                stmt.bindText(1, queryTaskId);
            }
            // Indices are resolved by column name once, before stepping, so the mapping does not
            // depend on the column order that SELECT * yields; getColumnIndexOrThrow throws if any
            // of these names is absent from the result.
            int indexOfSongTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "songTaskId");
            int indexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "taskId");
            int indexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "title");
            int indexOfImageUrl = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "imageUrl");
            int indexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "status");
            int indexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "type");
            int indexOfVocalUrl = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "vocalUrl");
            int indexOfBackingVocalsUrl = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "backingVocalsUrl");
            int indexOfDrumsUrl = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "drumsUrl");
            int indexOfBassUrl = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "bassUrl");
            int indexOfGuitarUrl = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "guitarUrl");
            int indexOfKeyboardUrl = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "keyboardUrl");
            int indexOfPercussionUrl = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "percussionUrl");
            int indexOfStringsUrl = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "stringsUrl");
            int indexOfSynthUrl = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "synthUrl");
            int indexOfFxUrl = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "fxUrl");
            int indexOfBrassUrl = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "brassUrl");
            int indexOfWoodwindsUrl = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "woodwindsUrl");
            int indexOfOriginUrl = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "originUrl");
            int indexOfOriginDataJson = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "originDataJson");
            int indexOfFilePath = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "filePath");
            int indexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "createdAt");
            // One step is enough because of LIMIT 1; false means no row matched.
            if (stmt.step()) {
                // Each text column is tested for NULL first, so a SQL NULL becomes a Java null
                // instead of being read as text.
                String songTaskId = stmt.isNull(indexOfSongTaskId) ? null : stmt.getText(indexOfSongTaskId);
                String taskId = stmt.isNull(indexOfTaskId) ? null : stmt.getText(indexOfTaskId);
                String title = stmt.isNull(indexOfTitle) ? null : stmt.getText(indexOfTitle);
                String imageUrl = stmt.isNull(indexOfImageUrl) ? null : stmt.getText(indexOfImageUrl);
                String status = stmt.isNull(indexOfStatus) ? null : stmt.getText(indexOfStatus);
                String type = stmt.isNull(indexOfType) ? null : stmt.getText(indexOfType);
                String vocalUrl = stmt.isNull(indexOfVocalUrl) ? null : stmt.getText(indexOfVocalUrl);
                String backingVocalsUrl = stmt.isNull(indexOfBackingVocalsUrl) ? null : stmt.getText(indexOfBackingVocalsUrl);
                String drumsUrl = stmt.isNull(indexOfDrumsUrl) ? null : stmt.getText(indexOfDrumsUrl);
                String bassUrl = stmt.isNull(indexOfBassUrl) ? null : stmt.getText(indexOfBassUrl);
                String guitarUrl = stmt.isNull(indexOfGuitarUrl) ? null : stmt.getText(indexOfGuitarUrl);
                String keyboardUrl = stmt.isNull(indexOfKeyboardUrl) ? null : stmt.getText(indexOfKeyboardUrl);
                String percussionUrl = stmt.isNull(indexOfPercussionUrl) ? null : stmt.getText(indexOfPercussionUrl);
                String stringsUrl = stmt.isNull(indexOfStringsUrl) ? null : stmt.getText(indexOfStringsUrl);
                String synthUrl = stmt.isNull(indexOfSynthUrl) ? null : stmt.getText(indexOfSynthUrl);
                String fxUrl = stmt.isNull(indexOfFxUrl) ? null : stmt.getText(indexOfFxUrl);
                String brassUrl = stmt.isNull(indexOfBrassUrl) ? null : stmt.getText(indexOfBrassUrl);
                String woodwindsUrl = stmt.isNull(indexOfWoodwindsUrl) ? null : stmt.getText(indexOfWoodwindsUrl);
                String originUrl = stmt.isNull(indexOfOriginUrl) ? null : stmt.getText(indexOfOriginUrl);
                String originDataJson = stmt.isNull(indexOfOriginDataJson) ? null : stmt.getText(indexOfOriginDataJson);
                String filePath = stmt.isNull(indexOfFilePath) ? null : stmt.getText(indexOfFilePath);
                // createdAt maps to a nullable Long: NULL stays null, and a stored 42 is boxed as
                // Long 42.
                if (stmt.isNull(indexOfCreatedAt)) {
                    createdAt = null;
                } else {
                    createdAt = Long.valueOf(stmt.getLong(indexOfCreatedAt));
                }
                // The argument order must follow the SplitStemEntity constructor exactly; all but
                // the last are Strings, so swapping two would still compile but would put values
                // in the wrong fields.
                return new SplitStemEntity(songTaskId, taskId, title, imageUrl, status, type, vocalUrl, backingVocalsUrl, drumsUrl, bassUrl, guitarUrl, keyboardUrl, percussionUrl, stringsUrl, synthUrl, fxUrl, brassUrl, woodwindsUrl, originUrl, originDataJson, filePath, createdAt);
            }
            // Reached only when step returned false, and getSplitStemByTaskId hands this null to
            // its caller.
            return null;
        } finally {
            // Closing in finally releases the prepared statement even when a column lookup or read
            // throws.
            stmt.close();
        }
    }

    /**
     * Delegates to the adapter, which prepares its INSERT OR REPLACE, binds the entity and
     * executes it on the given connection; returning Unit gives the suspending call a value to
     * complete with.
     */
    public static Unit insertSplitStem$lambda$1(SplitStemDaoImpl splitStemDaoImpl, SplitStemEntity splitStemEntity, SQLiteConnection connection) {
        splitStemDaoImpl.insertionAdapter.insert(connection, splitStemEntity);
        return Unit.INSTANCE;
    }

    /**
     * Uses the same row mapping as the taskId lookup but filters on songTaskId; it backs an
     * observed query, so it runs again after each table change and yields either one entity or
     * null.
     */
    public static SplitStemEntity getSplitStemBySongTaskIdFlow$lambda$3(String querySongTaskId, SQLiteConnection connection) {
        Long createdAt;
        // With LIMIT 1 and no ORDER BY, only one row is read even when several rows share this
        // songTaskId.
        String sql = "SELECT * FROM split_stem_results WHERE songTaskId = ? LIMIT 1";
        SQLiteStatement stmt = connection.prepare(sql);
        try {
            // A null songTaskId never matches, so the flow emits null.
            if (querySongTaskId == null) {
                stmt.bindNull(1);
            } else {
                stmt.bindText(1, querySongTaskId);
            }
            int indexOfSongTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "songTaskId");
            int indexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "taskId");
            int indexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "title");
            int indexOfImageUrl = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "imageUrl");
            int indexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "status");
            int indexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "type");
            int indexOfVocalUrl = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "vocalUrl");
            int indexOfBackingVocalsUrl = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "backingVocalsUrl");
            int indexOfDrumsUrl = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "drumsUrl");
            int indexOfBassUrl = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "bassUrl");
            int indexOfGuitarUrl = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "guitarUrl");
            int indexOfKeyboardUrl = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "keyboardUrl");
            int indexOfPercussionUrl = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "percussionUrl");
            int indexOfStringsUrl = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "stringsUrl");
            int indexOfSynthUrl = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "synthUrl");
            int indexOfFxUrl = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "fxUrl");
            int indexOfBrassUrl = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "brassUrl");
            int indexOfWoodwindsUrl = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "woodwindsUrl");
            int indexOfOriginUrl = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "originUrl");
            int indexOfOriginDataJson = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "originDataJson");
            int indexOfFilePath = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "filePath");
            int indexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "createdAt");
            // False here makes the flow emit null for this run, for example when the matching row
            // has been deleted since the last emission.
            if (stmt.step()) {
                String songTaskId = stmt.isNull(indexOfSongTaskId) ? null : stmt.getText(indexOfSongTaskId);
                String taskId = stmt.isNull(indexOfTaskId) ? null : stmt.getText(indexOfTaskId);
                String title = stmt.isNull(indexOfTitle) ? null : stmt.getText(indexOfTitle);
                String imageUrl = stmt.isNull(indexOfImageUrl) ? null : stmt.getText(indexOfImageUrl);
                String status = stmt.isNull(indexOfStatus) ? null : stmt.getText(indexOfStatus);
                String type = stmt.isNull(indexOfType) ? null : stmt.getText(indexOfType);
                String vocalUrl = stmt.isNull(indexOfVocalUrl) ? null : stmt.getText(indexOfVocalUrl);
                String backingVocalsUrl = stmt.isNull(indexOfBackingVocalsUrl) ? null : stmt.getText(indexOfBackingVocalsUrl);
                String drumsUrl = stmt.isNull(indexOfDrumsUrl) ? null : stmt.getText(indexOfDrumsUrl);
                String bassUrl = stmt.isNull(indexOfBassUrl) ? null : stmt.getText(indexOfBassUrl);
                String guitarUrl = stmt.isNull(indexOfGuitarUrl) ? null : stmt.getText(indexOfGuitarUrl);
                String keyboardUrl = stmt.isNull(indexOfKeyboardUrl) ? null : stmt.getText(indexOfKeyboardUrl);
                String percussionUrl = stmt.isNull(indexOfPercussionUrl) ? null : stmt.getText(indexOfPercussionUrl);
                String stringsUrl = stmt.isNull(indexOfStringsUrl) ? null : stmt.getText(indexOfStringsUrl);
                String synthUrl = stmt.isNull(indexOfSynthUrl) ? null : stmt.getText(indexOfSynthUrl);
                String fxUrl = stmt.isNull(indexOfFxUrl) ? null : stmt.getText(indexOfFxUrl);
                String brassUrl = stmt.isNull(indexOfBrassUrl) ? null : stmt.getText(indexOfBrassUrl);
                String woodwindsUrl = stmt.isNull(indexOfWoodwindsUrl) ? null : stmt.getText(indexOfWoodwindsUrl);
                String originUrl = stmt.isNull(indexOfOriginUrl) ? null : stmt.getText(indexOfOriginUrl);
                String originDataJson = stmt.isNull(indexOfOriginDataJson) ? null : stmt.getText(indexOfOriginDataJson);
                String filePath = stmt.isNull(indexOfFilePath) ? null : stmt.getText(indexOfFilePath);
                if (stmt.isNull(indexOfCreatedAt)) {
                    createdAt = null;
                } else {
                    createdAt = Long.valueOf(stmt.getLong(indexOfCreatedAt));
                }
                return new SplitStemEntity(songTaskId, taskId, title, imageUrl, status, type, vocalUrl, backingVocalsUrl, drumsUrl, bassUrl, guitarUrl, keyboardUrl, percussionUrl, stringsUrl, synthUrl, fxUrl, brassUrl, woodwindsUrl, originUrl, originDataJson, filePath, createdAt);
            }
            return null;
        } finally {
            stmt.close();
        }
    }

    /**
     * Collects every row with the given status into a new list on each run, newest createdAt
     * first.
     */
    public static List getSplitStemResultsByStatusFlow$lambda$4(String queryStatus, SQLiteConnection connection) {
        Long createdAt;
        // With DESC, rows whose createdAt values are 300, 100 and 200 come back as 300, 200, 100.
        // SQLite ranks NULL below every value, so rows without a createdAt come last.
        String sql = "SELECT * FROM split_stem_results WHERE status = ? ORDER BY createdAt DESC";
        SQLiteStatement stmt = connection.prepare(sql);
        try {
            // A null status matches no row, so the result is an empty list rather than null.
            if (queryStatus == null) {
                stmt.bindNull(1);
            } else {
                stmt.bindText(1, queryStatus);
            }
            int indexOfSongTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "songTaskId");
            int indexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "taskId");
            int indexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "title");
            int indexOfImageUrl = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "imageUrl");
            int indexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "status");
            int indexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "type");
            int indexOfVocalUrl = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "vocalUrl");
            int indexOfBackingVocalsUrl = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "backingVocalsUrl");
            int indexOfDrumsUrl = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "drumsUrl");
            int indexOfBassUrl = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "bassUrl");
            int indexOfGuitarUrl = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "guitarUrl");
            int indexOfKeyboardUrl = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "keyboardUrl");
            int indexOfPercussionUrl = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "percussionUrl");
            int indexOfStringsUrl = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "stringsUrl");
            int indexOfSynthUrl = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "synthUrl");
            int indexOfFxUrl = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "fxUrl");
            int indexOfBrassUrl = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "brassUrl");
            int indexOfWoodwindsUrl = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "woodwindsUrl");
            int indexOfOriginUrl = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "originUrl");
            int indexOfOriginDataJson = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "originDataJson");
            int indexOfFilePath = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "filePath");
            int indexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "createdAt");
            // Rows are added in cursor order, so the SQL ordering carries through to the emitted
            // list.
            ArrayList list = new ArrayList();
            // Steps until the cursor is exhausted; with no matching rows the loop body never runs.
            while (stmt.step()) {
                String songTaskId = stmt.isNull(indexOfSongTaskId) ? null : stmt.getText(indexOfSongTaskId);
                String taskId = stmt.isNull(indexOfTaskId) ? null : stmt.getText(indexOfTaskId);
                String title = stmt.isNull(indexOfTitle) ? null : stmt.getText(indexOfTitle);
                String imageUrl = stmt.isNull(indexOfImageUrl) ? null : stmt.getText(indexOfImageUrl);
                String status = stmt.isNull(indexOfStatus) ? null : stmt.getText(indexOfStatus);
                String type = stmt.isNull(indexOfType) ? null : stmt.getText(indexOfType);
                String vocalUrl = stmt.isNull(indexOfVocalUrl) ? null : stmt.getText(indexOfVocalUrl);
                String backingVocalsUrl = stmt.isNull(indexOfBackingVocalsUrl) ? null : stmt.getText(indexOfBackingVocalsUrl);
                String drumsUrl = stmt.isNull(indexOfDrumsUrl) ? null : stmt.getText(indexOfDrumsUrl);
                String bassUrl = stmt.isNull(indexOfBassUrl) ? null : stmt.getText(indexOfBassUrl);
                String guitarUrl = stmt.isNull(indexOfGuitarUrl) ? null : stmt.getText(indexOfGuitarUrl);
                String keyboardUrl = stmt.isNull(indexOfKeyboardUrl) ? null : stmt.getText(indexOfKeyboardUrl);
                String percussionUrl = stmt.isNull(indexOfPercussionUrl) ? null : stmt.getText(indexOfPercussionUrl);
                String stringsUrl = stmt.isNull(indexOfStringsUrl) ? null : stmt.getText(indexOfStringsUrl);
                String synthUrl = stmt.isNull(indexOfSynthUrl) ? null : stmt.getText(indexOfSynthUrl);
                String fxUrl = stmt.isNull(indexOfFxUrl) ? null : stmt.getText(indexOfFxUrl);
                String brassUrl = stmt.isNull(indexOfBrassUrl) ? null : stmt.getText(indexOfBrassUrl);
                String woodwindsUrl = stmt.isNull(indexOfWoodwindsUrl) ? null : stmt.getText(indexOfWoodwindsUrl);
                String originUrl = stmt.isNull(indexOfOriginUrl) ? null : stmt.getText(indexOfOriginUrl);
                String originDataJson = stmt.isNull(indexOfOriginDataJson) ? null : stmt.getText(indexOfOriginDataJson);
                String filePath = stmt.isNull(indexOfFilePath) ? null : stmt.getText(indexOfFilePath);
                if (stmt.isNull(indexOfCreatedAt)) {
                    createdAt = null;
                } else {
                    createdAt = Long.valueOf(stmt.getLong(indexOfCreatedAt));
                }
                // The same 22-field mapping as the single-row readers, applied once for each row.
                list.add(new SplitStemEntity(songTaskId, taskId, title, imageUrl, status, type, vocalUrl, backingVocalsUrl, drumsUrl, bassUrl, guitarUrl, keyboardUrl, percussionUrl, stringsUrl, synthUrl, fxUrl, brassUrl, woodwindsUrl, originUrl, originDataJson, filePath, createdAt));
            }
            // The returned list is never null; an empty result set gives an empty list.
            return list;
        } finally {
            stmt.close();
        }
    }

    /**
     * Takes the RoomDatabase that owns split_stem_results; the adapter is an inner class, so each
     * one is tied to the instance that created it.
     */
    public SplitStemDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new SplitStemInsertAdapter();
    }

    /**
     * Returns the shared immutable Collections.EMPTY_LIST, so any attempt to add to it throws
     * UnsupportedOperationException.
     */
    public static List getEmptyList() {
        return Collections.EMPTY_LIST;
    }

    /**
     * Supplies Room with the insert SQL and the per-entity binding that insertSplitStem uses.
     */
    class SplitStemInsertAdapter extends EntityInsertAdapter<SplitStemEntity> {
        @Override
        protected String createQuery() {
            // With INSERT OR REPLACE, a row that collides with an existing one on a unique or
            // primary key replaces it, so inserting the same key again overwrites the old row
            // instead of failing. The 22 placeholders line up one-to-one with the listed columns.
            return "INSERT OR REPLACE INTO `split_stem_results` (`songTaskId`,`taskId`,`title`,`imageUrl`,`status`,`type`,`vocalUrl`,`backingVocalsUrl`,`drumsUrl`,`bassUrl`,`guitarUrl`,`keyboardUrl`,`percussionUrl`,`stringsUrl`,`synthUrl`,`fxUrl`,`brassUrl`,`woodwindsUrl`,`originUrl`,`originDataJson`,`filePath`,`createdAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        }

        @Override
        protected void bind(SQLiteStatement statement, SplitStemEntity entity) {
            // Placeholders are 1-based and follow the column order in createQuery, so songTaskId
            // is 1 and createdAt is 22; a null getter result is bound as SQL NULL.
            if (entity.getSongTaskId() != null) {
                statement.bindText(1, entity.getSongTaskId());
            } else {
                statement.bindNull(1);
            }
            // Position 2 is taskId, the column that getSplitStemByTaskId filters on.
            if (entity.getTaskId() != null) {
                statement.bindText(2, entity.getTaskId());
            } else {
                statement.bindNull(2);
            }
            if (entity.getTitle() != null) {
                statement.bindText(3, entity.getTitle());
            } else {
                statement.bindNull(3);
            }
            if (entity.getImageUrl() != null) {
                statement.bindText(4, entity.getImageUrl());
            } else {
                statement.bindNull(4);
            }
            // Position 5 is status, the column that getSplitStemResultsByStatusFlow filters on.
            if (entity.getStatus() != null) {
                statement.bindText(5, entity.getStatus());
            } else {
                statement.bindNull(5);
            }
            if (entity.getType() != null) {
                statement.bindText(6, entity.getType());
            } else {
                statement.bindNull(6);
            }
            if (entity.getVocalUrl() != null) {
                statement.bindText(7, entity.getVocalUrl());
            } else {
                statement.bindNull(7);
            }
            if (entity.getBackingVocalsUrl() != null) {
                statement.bindText(8, entity.getBackingVocalsUrl());
            } else {
                statement.bindNull(8);
            }
            if (entity.getDrumsUrl() != null) {
                statement.bindText(9, entity.getDrumsUrl());
            } else {
                statement.bindNull(9);
            }
            if (entity.getBassUrl() != null) {
                statement.bindText(10, entity.getBassUrl());
            } else {
                statement.bindNull(10);
            }
            if (entity.getGuitarUrl() != null) {
                statement.bindText(11, entity.getGuitarUrl());
            } else {
                statement.bindNull(11);
            }
            if (entity.getKeyboardUrl() != null) {
                statement.bindText(12, entity.getKeyboardUrl());
            } else {
                statement.bindNull(12);
            }
            if (entity.getPercussionUrl() != null) {
                statement.bindText(13, entity.getPercussionUrl());
            } else {
                statement.bindNull(13);
            }
            if (entity.getStringsUrl() != null) {
                statement.bindText(14, entity.getStringsUrl());
            } else {
                statement.bindNull(14);
            }
            if (entity.getSynthUrl() != null) {
                statement.bindText(15, entity.getSynthUrl());
            } else {
                statement.bindNull(15);
            }
            if (entity.getFxUrl() != null) {
                statement.bindText(16, entity.getFxUrl());
            } else {
                statement.bindNull(16);
            }
            if (entity.getBrassUrl() != null) {
                statement.bindText(17, entity.getBrassUrl());
            } else {
                statement.bindNull(17);
            }
            if (entity.getWoodwindsUrl() != null) {
                statement.bindText(18, entity.getWoodwindsUrl());
            } else {
                statement.bindNull(18);
            }
            if (entity.getOriginUrl() != null) {
                statement.bindText(19, entity.getOriginUrl());
            } else {
                statement.bindNull(19);
            }
            if (entity.getOriginDataJson() != null) {
                statement.bindText(20, entity.getOriginDataJson());
            } else {
                statement.bindNull(20);
            }
            if (entity.getFilePath() != null) {
                statement.bindText(21, entity.getFilePath());
            } else {
                statement.bindNull(21);
            }
            // createdAt is the only integer column; the boxed Long is unboxed for bindLong, so the
            // null check must come first to avoid a NullPointerException.
            if (entity.getCreatedAt() != null) {
                statement.bindLong(22, entity.getCreatedAt().longValue());
            } else {
                statement.bindNull(22);
            }
        }
    }

    @Override
    public SplitStemEntity getSplitStemByTaskId(String taskId) {
        // Blocks the calling thread until the query finishes; the true and false flags ask for a
        // read-only connection with no surrounding transaction.
        return DBUtil.performBlocking(this.database, true, false, connection -> getSplitStemByTaskId$lambda$0(taskId, connection));
    }

    @Override
    public Object insertSplitStem(SplitStemEntity splitStemEntity, Continuation continuation) {
        // Suspends until the insert completes; the false and true flags ask for a writable
        // connection inside a transaction, so a failure while binding or inserting rolls back the
        // write.
        return DBUtil.performSuspending(this.database, false, true, connection -> insertSplitStem$lambda$1(this, splitStemEntity, connection), continuation);
    }

    @Override
    public Flow getSplitStemBySongTaskIdFlow(String songTaskId) {
        // False means no surrounding transaction; naming split_stem_results makes Room re-run the
        // lambda and emit again whenever that table changes, including after insertSplitStem.
        return FlowUtil.createFlow(this.database, false, new String[]{"split_stem_results"}, connection -> getSplitStemBySongTaskIdFlow$lambda$3(songTaskId, connection));
    }

    @Override
    public Flow getSplitStemResultsByStatusFlow(String status) {
        // Same observation as the songTaskId flow, but each emission is a whole List; the status
        // is captured once, so querying another status requires a new flow.
        return FlowUtil.createFlow(this.database, false, new String[]{"split_stem_results"}, connection -> getSplitStemResultsByStatusFlow$lambda$4(status, connection));
    }
}
