/*
 * Stores and watches rows of the split_stem_results table through Room. insertSplitStem writes one
 * SplitStemEntity with INSERT OR REPLACE, binding its 22 columns through the anonymous
 * EntityInsertAdapter built in the constructor. observeSplitStem returns a Flow whose query lambda
 * reads at most one row for a songTaskId and maps it back to a SplitStemEntity, or to null. Both
 * methods go through the single RoomDatabase field, and the column order in the insert SQL, the
 * bind positions and the entity constructor arguments must stay in step.
 */
package app.song.dao;

import kotlin.coroutines.Continuation;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.zenmevia.aimusic.database.model.SplitStemEntity;

import java.util.Collections;
import java.util.List;

import kotlinx.coroutines.flow.Flow;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertAdapter;

import kotlin.Unit;

import androidx.room.coroutines.FlowUtil;

import androidx.room.util.SQLiteStatementUtil;

public final class SplitStemDaoImpl implements SplitStemDao {
    /**
     * Builds the INSERT OR REPLACE statement from createQuery and fills it through bind; created
     * once in the constructor and reused for every insertSplitStem call.
     */
    private final EntityInsertAdapter __insertionAdapterOfSplitStemEntity;
    /**
     * Room database handed to DBUtil.performSuspending for writes and to FlowUtil.createFlow for
     * observation; this class never opens connections itself.
     */
    private final RoomDatabase __db;

    /**
     * Stores the database first, then builds the adapter as an anonymous subclass whose overrides
     * supply this table's SQL and column binding.
     */
    public SplitStemDaoImpl(RoomDatabase database) { this.__db = database; this.__insertionAdapterOfSplitStemEntity = new EntityInsertAdapter() {
        @Override
        protected void bind(SQLiteStatement statement, Object entity) {
            // The adapter passes the entity as Object, so this cast assumes a SplitStemEntity; any
            // other type fails here with ClassCastException.
            bindSplitStemEntity(statement, (SplitStemEntity) entity);
        }

        @Override
        protected String createQuery() {
            // Lists 22 columns with 22 placeholders; placeholder n takes the value bound at index
            // n in bindSplitStemEntity, so adding a column means editing the list, the
            // placeholders and the binds together. OR REPLACE makes SQLite delete a row that
            // clashes on a primary or unique key before inserting, instead of failing.
            return "INSERT OR REPLACE INTO `split_stem_results` (`songTaskId`,`taskId`,`title`,`imageUrl`,`status`,`type`,`vocalUrl`,`backingVocalsUrl`,`drumsUrl`,`bassUrl`,`guitarUrl`,`keyboardUrl`,`percussionUrl`,`stringsUrl`,`synthUrl`,`fxUrl`,`brassUrl`,`woodwindsUrl`,`originUrl`,`originDataJson`,`filePath`,`createdAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        }

        // Binds the entity's columns in the order of the insert statement
        protected void bindSplitStemEntity(SQLiteStatement statement, SplitStemEntity entity) {
            // Every text column follows this shape: a null getter result binds SQL NULL and
            // anything else binds as text, so no column is rejected for being null. For example a
            // null title leaves position 3 NULL in the stored row.
            if (entity.getSongTaskId() == null) {
                statement.bindNull(1);
            } else {
                statement.bindText(1, entity.getSongTaskId());
            }
            if (entity.getTaskId() == null) {
                statement.bindNull(2);
            } else {
                statement.bindText(2, entity.getTaskId());
            }
            if (entity.getTitle() == null) {
                statement.bindNull(3);
            } else {
                statement.bindText(3, entity.getTitle());
            }
            if (entity.getImageUrl() == null) {
                statement.bindNull(4);
            } else {
                statement.bindText(4, entity.getImageUrl());
            }
            if (entity.getStatus() == null) {
                statement.bindNull(5);
            } else {
                statement.bindText(5, entity.getStatus());
            }
            if (entity.getType() == null) {
                statement.bindNull(6);
            } else {
                statement.bindText(6, entity.getType());
            }
            // Positions 7 through 18 are the twelve URL columns from vocalUrl to woodwindsUrl,
            // each nullable on its own, so a row may store any subset of them.
            if (entity.getVocalUrl() == null) {
                statement.bindNull(7);
            } else {
                statement.bindText(7, entity.getVocalUrl());
            }
            if (entity.getBackingVocalsUrl() == null) {
                statement.bindNull(8);
            } else {
                statement.bindText(8, entity.getBackingVocalsUrl());
            }
            if (entity.getDrumsUrl() == null) {
                statement.bindNull(9);
            } else {
                statement.bindText(9, entity.getDrumsUrl());
            }
            if (entity.getBassUrl() == null) {
                statement.bindNull(10);
            } else {
                statement.bindText(10, entity.getBassUrl());
            }
            if (entity.getGuitarUrl() == null) {
                statement.bindNull(11);
            } else {
                statement.bindText(11, entity.getGuitarUrl());
            }
            if (entity.getKeyboardUrl() == null) {
                statement.bindNull(12);
            } else {
                statement.bindText(12, entity.getKeyboardUrl());
            }
            if (entity.getPercussionUrl() == null) {
                statement.bindNull(13);
            } else {
                statement.bindText(13, entity.getPercussionUrl());
            }
            if (entity.getStringsUrl() == null) {
                statement.bindNull(14);
            } else {
                statement.bindText(14, entity.getStringsUrl());
            }
            if (entity.getSynthUrl() == null) {
                statement.bindNull(15);
            } else {
                statement.bindText(15, entity.getSynthUrl());
            }
            if (entity.getFxUrl() == null) {
                statement.bindNull(16);
            } else {
                statement.bindText(16, entity.getFxUrl());
            }
            if (entity.getBrassUrl() == null) {
                statement.bindNull(17);
            } else {
                statement.bindText(17, entity.getBrassUrl());
            }
            if (entity.getWoodwindsUrl() == null) {
                statement.bindNull(18);
            } else {
                statement.bindText(18, entity.getWoodwindsUrl());
            }
            if (entity.getOriginUrl() == null) {
                statement.bindNull(19);
            } else {
                statement.bindText(19, entity.getOriginUrl());
            }
            // originDataJson is bound as plain text; nothing here parses or checks its content.
            if (entity.getOriginDataJson() == null) {
                statement.bindNull(20);
            } else {
                statement.bindText(20, entity.getOriginDataJson());
            }
            if (entity.getFilePath() == null) {
                statement.bindNull(21);
            } else {
                statement.bindText(21, entity.getFilePath());
            }
            // createdAt is the only column bound with bindLong; the null check comes first because
            // unboxing a null Long for bindLong would throw NullPointerException.
            if (entity.getCreatedAt() == null) {
                statement.bindNull(22);
            } else {
                statement.bindLong(22, entity.getCreatedAt());
            }
        }
    }; }

    /**
     * Passing false then true asks performSuspending for a writable connection with the insert run
     * inside a transaction.
     */
    @Override
    public Object insertSplitStem(final SplitStemEntity entity, Continuation continuation) {
        // The write runs through DBUtil.performSuspending, which hands a connection to the lambda; the result
        // comes back through the continuation.
        return androidx.room.util.DBUtil.performSuspending(this.__db, false, true, connection -> SplitStemDaoImpl.insertSplitStem$lambda$0(this, entity, connection), continuation);
    }

    /**
     * Runs on the connection performSuspending supplies and returns Unit.INSTANCE because the
     * suspending DAO method has no result value; nothing here catches SQLite errors, so they leave
     * the lambda unhandled.
     */
    public static final Unit insertSplitStem$lambda$0(SplitStemDaoImpl this$0, SplitStemEntity splitStemEntity, SQLiteConnection _connection) {
        this$0.__insertionAdapterOfSplitStemEntity.insert(_connection, splitStemEntity);
        return Unit.INSTANCE;
    }

    /**
     * The flow reruns the query lambda when Room reports changes to the split_stem_results table
     * named in the array, and emits its result, a row or null; the false argument means the read
     * is not wrapped in a transaction.
     */
    @Override
    public Flow observeSplitStem(final String songTaskId) {
        // If several rows share a songTaskId, LIMIT 1 returns only one of them, and without ORDER
        // BY SQLite does not promise which.
        final String sql = "SELECT * FROM split_stem_results WHERE songTaskId = ? LIMIT 1";
        return FlowUtil.createFlow(this.__db, false, new String[]{"split_stem_results"}, connection -> SplitStemDaoImpl.observeSplitStem$lambda$10(sql, songTaskId, connection));
    }

    /**
     * Prepares the SQL on the given connection, binds the id, resolves all 22 column indexes by
     * name, steps at most once and builds a SplitStemEntity from that row, or returns null when no
     * row matches.
     */
    public static final SplitStemEntity observeSplitStem$lambda$10(String sql, String songTaskId, SQLiteConnection _connection) {
        String tmpSongTaskId;
        String tmpTaskId;
        String tmpTitle;
        String tmpImageUrl;
        String tmpStatus;
        String tmpType;
        String tmpVocalUrl;
        String tmpBackingVocalsUrl;
        String tmpDrumsUrl;
        String tmpBassUrl;
        String tmpGuitarUrl;
        String tmpKeyboardUrl;
        String tmpPercussionUrl;
        String tmpStringsUrl;
        String tmpSynthUrl;
        String tmpFxUrl;
        String tmpBrassUrl;
        String tmpWoodwindsUrl;
        String tmpOriginUrl;
        String tmpOriginDataJson;
        String tmpFilePath;
        Long tmpCreatedAt;
        SQLiteStatement statement = _connection.prepare(sql);
        try {
            // A null id binds SQL NULL, and songTaskId = NULL is never true in SQL, so a null
            // argument always yields null from this lambda rather than a row whose id is NULL.
            if (songTaskId == null) {
                statement.bindNull(1);
            } else {
                statement.bindText(1, songTaskId);
            }
            // Indexes are looked up by name instead of assumed from SELECT * order, so the table's
            // column order does not matter; getColumnIndexOrThrow fails at once if a column is
            // missing from the result.
            int indexOfSongTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "songTaskId");
            int indexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "taskId");
            int indexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
            int indexOfImageUrl = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "imageUrl");
            int indexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "status");
            int indexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
            int indexOfVocalUrl = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "vocalUrl");
            int indexOfBackingVocalsUrl = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "backingVocalsUrl");
            int indexOfDrumsUrl = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "drumsUrl");
            int indexOfBassUrl = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "bassUrl");
            int indexOfGuitarUrl = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "guitarUrl");
            int indexOfKeyboardUrl = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "keyboardUrl");
            int indexOfPercussionUrl = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "percussionUrl");
            int indexOfStringsUrl = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "stringsUrl");
            int indexOfSynthUrl = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "synthUrl");
            int indexOfFxUrl = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "fxUrl");
            int indexOfBrassUrl = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "brassUrl");
            int indexOfWoodwindsUrl = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "woodwindsUrl");
            int indexOfOriginUrl = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "originUrl");
            int indexOfOriginDataJson = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "originDataJson");
            int indexOfFilePath = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "filePath");
            int indexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "createdAt");
            // Stays null when the query returns no row, and that null is what the flow then emits.
            SplitStemEntity splitStemEntity = null;
            // One step reads the matched row if it exists; step returns false when nothing
            // matched, so no loop is needed.
            if (statement.step()) {
                // Each column is tested with isNull before reading, so SQL NULL becomes Java null
                // instead of whatever getText would give for a null cell.
                if (statement.isNull(indexOfSongTaskId)) {
                    tmpSongTaskId = null;
                } else {
                    tmpSongTaskId = statement.getText(indexOfSongTaskId);
                }
                if (statement.isNull(indexOfTaskId)) {
                    tmpTaskId = null;
                } else {
                    tmpTaskId = statement.getText(indexOfTaskId);
                }
                if (statement.isNull(indexOfTitle)) {
                    tmpTitle = null;
                } else {
                    tmpTitle = statement.getText(indexOfTitle);
                }
                if (statement.isNull(indexOfImageUrl)) {
                    tmpImageUrl = null;
                } else {
                    tmpImageUrl = statement.getText(indexOfImageUrl);
                }
                if (statement.isNull(indexOfStatus)) {
                    tmpStatus = null;
                } else {
                    tmpStatus = statement.getText(indexOfStatus);
                }
                if (statement.isNull(indexOfType)) {
                    tmpType = null;
                } else {
                    tmpType = statement.getText(indexOfType);
                }
                if (statement.isNull(indexOfVocalUrl)) {
                    tmpVocalUrl = null;
                } else {
                    tmpVocalUrl = statement.getText(indexOfVocalUrl);
                }
                if (statement.isNull(indexOfBackingVocalsUrl)) {
                    tmpBackingVocalsUrl = null;
                } else {
                    tmpBackingVocalsUrl = statement.getText(indexOfBackingVocalsUrl);
                }
                if (statement.isNull(indexOfDrumsUrl)) {
                    tmpDrumsUrl = null;
                } else {
                    tmpDrumsUrl = statement.getText(indexOfDrumsUrl);
                }
                if (statement.isNull(indexOfBassUrl)) {
                    tmpBassUrl = null;
                } else {
                    tmpBassUrl = statement.getText(indexOfBassUrl);
                }
                if (statement.isNull(indexOfGuitarUrl)) {
                    tmpGuitarUrl = null;
                } else {
                    tmpGuitarUrl = statement.getText(indexOfGuitarUrl);
                }
                if (statement.isNull(indexOfKeyboardUrl)) {
                    tmpKeyboardUrl = null;
                } else {
                    tmpKeyboardUrl = statement.getText(indexOfKeyboardUrl);
                }
                if (statement.isNull(indexOfPercussionUrl)) {
                    tmpPercussionUrl = null;
                } else {
                    tmpPercussionUrl = statement.getText(indexOfPercussionUrl);
                }
                if (statement.isNull(indexOfStringsUrl)) {
                    tmpStringsUrl = null;
                } else {
                    tmpStringsUrl = statement.getText(indexOfStringsUrl);
                }
                if (statement.isNull(indexOfSynthUrl)) {
                    tmpSynthUrl = null;
                } else {
                    tmpSynthUrl = statement.getText(indexOfSynthUrl);
                }
                if (statement.isNull(indexOfFxUrl)) {
                    tmpFxUrl = null;
                } else {
                    tmpFxUrl = statement.getText(indexOfFxUrl);
                }
                if (statement.isNull(indexOfBrassUrl)) {
                    tmpBrassUrl = null;
                } else {
                    tmpBrassUrl = statement.getText(indexOfBrassUrl);
                }
                if (statement.isNull(indexOfWoodwindsUrl)) {
                    tmpWoodwindsUrl = null;
                } else {
                    tmpWoodwindsUrl = statement.getText(indexOfWoodwindsUrl);
                }
                if (statement.isNull(indexOfOriginUrl)) {
                    tmpOriginUrl = null;
                } else {
                    tmpOriginUrl = statement.getText(indexOfOriginUrl);
                }
                if (statement.isNull(indexOfOriginDataJson)) {
                    tmpOriginDataJson = null;
                } else {
                    tmpOriginDataJson = statement.getText(indexOfOriginDataJson);
                }
                if (statement.isNull(indexOfFilePath)) {
                    tmpFilePath = null;
                } else {
                    tmpFilePath = statement.getText(indexOfFilePath);
                }
                // createdAt is read as a primitive long and boxed with Long.valueOf; the isNull
                // check keeps a NULL createdAt as null rather than letting it become 0.
                if (statement.isNull(indexOfCreatedAt)) {
                    tmpCreatedAt = null;
                } else {
                    tmpCreatedAt = Long.valueOf(statement.getLong(indexOfCreatedAt));
                }
                // Argument order must match the entity constructor, which here is the same
                // 22-column order as the insert statement; swapping two String arguments would
                // still compile and silently mix up fields.
                splitStemEntity = new SplitStemEntity(tmpSongTaskId, tmpTaskId, tmpTitle, tmpImageUrl, tmpStatus, tmpType, tmpVocalUrl, tmpBackingVocalsUrl, tmpDrumsUrl, tmpBassUrl, tmpGuitarUrl, tmpKeyboardUrl, tmpPercussionUrl, tmpStringsUrl, tmpSynthUrl, tmpFxUrl, tmpBrassUrl, tmpWoodwindsUrl, tmpOriginUrl, tmpOriginDataJson, tmpFilePath, tmpCreatedAt);
            }
            return splitStemEntity;
        } finally {
            statement.close();
        }
    }

    /**
     * Returns the shared Collections.EMPTY_LIST, which is immutable, so adding to it throws
     * UnsupportedOperationException.
     */
    public static List getEmptyList() {
        return Collections.EMPTY_LIST;
    }
}
