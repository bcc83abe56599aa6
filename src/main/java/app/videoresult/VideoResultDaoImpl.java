/*
 * Stores and reads VideoResult rows in the video_results table, keyed by taskId. State updates,
 * upserts and deletes run in write transactions. Single-row lookups and the existence check run as
 * read-only work without a transaction. The observe methods return Flows that rerun their SELECT
 * whenever video_results is invalidated, and every query builds VideoResult objects the same way:
 * column indexes are looked up by name, nullable text becomes null for SQL NULL, and createTime is
 * read as a long.
 */
package app.videoresult;

import kotlin.coroutines.Continuation;

import androidx.room.RoomDatabase;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.EntityUpsertAdapter;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlinx.coroutines.flow.Flow;

/**
 * Each query method prepares its own statement inside a database callback and closes it in a
 * finally block, so a statement is used only on the connection that prepared it.
 */
public final class VideoResultDaoImpl implements VideoResultDao {
    /**
     * Database that every operation runs against; its invalidation tracking is what makes the
     * observe flows emit again.
     */
    private final RoomDatabase __db;
    /**
     * Deletes one row by taskId. It binds nothing else, so the entity's other fields do not affect
     * which row is removed.
     */
    private final EntityDeleteOrUpdateAdapter __deleteAdapterOfVideoResult;
    /**
     * Insert-or-update adapter shared by every upsertAll call.
     */
    private final EntityUpsertAdapter __upsertAdapterOfVideoResult;

    public VideoResultDaoImpl(RoomDatabase database) {
        this.__db = database;
        this.__deleteAdapterOfVideoResult = new EntityDeleteOrUpdateAdapter<VideoResult>() {

            @Override
            protected void bind(SQLiteStatement statement, VideoResult entity) {
                // A null taskId binds SQL NULL, and taskId = NULL is never true in SQL, so
                // deleting such an entity removes no row.
                if (entity.getTaskId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, entity.getTaskId());
                }
            }

            @Override
            protected String createQuery() {
                // Matches on taskId alone; parameter 1 is the only placeholder.
                return "DELETE FROM `video_results` WHERE `taskId` = ?";
            }
        };
        // Room's upsert adapter runs the insert first and, when it fails on a unique or
        // primary-key conflict, runs the update for that entity instead.
        this.__upsertAdapterOfVideoResult = new EntityUpsertAdapter(new EntityInsertAdapter<VideoResult>() {

            @Override
            protected void bind(SQLiteStatement statement, VideoResult entity) {
                // Parameter indexes 1 to 9 follow the column list of the INSERT statement below.
                // Reordering either one without the other would store values in the wrong columns.
                if (entity.getTaskId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, entity.getTaskId());
                }
                if (entity.getTitle() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.getTitle());
                }
                if (entity.getVideoFilePath() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, entity.getVideoFilePath());
                }
                if (entity.getVideoUrl() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, entity.getVideoUrl());
                }
                if (entity.getWorkflow() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, entity.getWorkflow());
                }
                if (entity.getResultState() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, entity.getResultState());
                }
                // createTime is a primitive long, so it has no null branch and is always bound as
                // an integer.
                statement.bindLong(7, entity.getCreateTime());
                if (entity.getMediaType() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(8, entity.getMediaType());
                }
                if (entity.getVideoImage() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindText(9, entity.getVideoImage());
                }
            }

            @Override
            protected String createQuery() {
                // This is a plain INSERT with no conflict clause, so a duplicate taskId raises the
                // conflict that makes the adapter switch to the update.
                return "INSERT INTO `video_results` (`taskId`,`title`,`videoFilePath`,`videoUrl`,`workflow`,`resultState`,`createTime`,`mediaType`,`videoImage`) VALUES (?,?,?,?,?,?,?,?,?)";
            }
        }, new EntityDeleteOrUpdateAdapter<VideoResult>() {

            @Override
            protected void bind(SQLiteStatement statement, VideoResult entity) {
                // Binds the nine SET values in column order, then binds the key for the WHERE
                // clause as parameter 10.
                if (entity.getTaskId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, entity.getTaskId());
                }
                if (entity.getTitle() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.getTitle());
                }
                if (entity.getVideoFilePath() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, entity.getVideoFilePath());
                }
                if (entity.getVideoUrl() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, entity.getVideoUrl());
                }
                if (entity.getWorkflow() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, entity.getWorkflow());
                }
                if (entity.getResultState() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, entity.getResultState());
                }
                statement.bindLong(7, entity.getCreateTime());
                if (entity.getMediaType() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(8, entity.getMediaType());
                }
                if (entity.getVideoImage() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindText(9, entity.getVideoImage());
                }
                // Parameter 10 selects the row. It repeats the taskId of parameter 1, so the key
                // column is set to the value it already has.
                if (entity.getTaskId() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindText(10, entity.getTaskId());
                }
            }

            @Override
            protected String createQuery() {
                // The WHERE placeholder is the tenth parameter and is bound after the nine SET
                // values.
                return "UPDATE `video_results` SET `taskId` = ?,`title` = ?,`videoFilePath` = ?,`videoUrl` = ?,`workflow` = ?,`resultState` = ?,`createTime` = ?,`mediaType` = ?,`videoImage` = ? WHERE `taskId` = ?";
            }
        });
    }

    /**
     * Returns the shared immutable empty list; any attempt to add to it throws
     * UnsupportedOperationException.
     */
    public static List<Class<?>> getEmptyList() {
        return Collections.emptyList();
    }

    @Override
    public Object updateStateOlderThan(final String newState, final long createTimeBefore, final String currentState, Continuation<? super Unit> continuation) {
        return DBUtil.performSuspending(__db, false, true, new Function1<SQLiteConnection, Unit>() {
            @Override
            public Unit invoke(SQLiteConnection db) {
                // Example: with newState DONE, createTimeBefore 1000 and currentState RUNNING, a
                // RUNNING row with createTime 999 changes but one with 1000 does not, because the
                // comparison is strict. A null currentState matches no rows, and a null newState
                // sets the matching rows to NULL.
                SQLiteStatement stmt = db.prepare("UPDATE video_results SET resultState = ? WHERE createTime < ? AND resultState = ?");
                try {
                    if (newState == null) {
                        stmt.bindNull(1);
                    } else {
                        stmt.bindText(1, newState);
                    }
                    // The cutoff is bound as an integer, the same way the adapters store
                    // createTime.
                    stmt.bindLong(2, createTimeBefore);
                    if (currentState == null) {
                        stmt.bindNull(3);
                    } else {
                        stmt.bindText(3, currentState);
                    }
                    // One step runs the UPDATE, which produces no rows to read.
                    stmt.step();
                    return Unit.INSTANCE;
                } finally {
                    // Closing in finally releases the statement even when binding or stepping
                    // throws.
                    stmt.close();
                }
            }
        }, continuation);
    }

    @Override
    public Flow<List<VideoResult>> observeAll() {
        // The false flag asks for no transaction around each run. The table array names
        // video_results as the only table whose invalidation triggers a rerun.
        return FlowUtil.createFlow(__db, false, new String[]{"video_results"}, new Function1<SQLiteConnection, List<VideoResult>>() {
            @Override
            public List<VideoResult> invoke(SQLiteConnection db) {
                // Rows are ordered by createTime descending, so the newest result comes first;
                // rows with equal createTime have no defined order.
                SQLiteStatement stmt = db.prepare("SELECT * FROM video_results ORDER BY createTime DESC");
                try {
                    // Column indexes are looked up by name once per run, before stepping. A
                    // missing column throws rather than reading from the wrong position.
                    int _cursorIndexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "taskId");
                    int _cursorIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "title");
                    int _cursorIndexOfVideoFilePath = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "videoFilePath");
                    int _cursorIndexOfVideoUrl = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "videoUrl");
                    int _cursorIndexOfWorkflow = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "workflow");
                    int _cursorIndexOfResultState = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "resultState");
                    int _cursorIndexOfCreateTime = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "createTime");
                    int _cursorIndexOfMediaType = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "mediaType");
                    int _cursorIndexOfVideoImage = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "videoImage");
                    // A fresh list is built on each run, so every emitted value is a separate
                    // list.
                    List<VideoResult> _result = new ArrayList<VideoResult>();
                    // Each step advances to the next row and returns false after the last one.
                    while (stmt.step()) {
                        String _tmpTaskId = null;
                        if (!stmt.isNull(_cursorIndexOfTaskId)) {
                            _tmpTaskId = stmt.getText(_cursorIndexOfTaskId);
                        }
                        String _tmpTitle = null;
                        if (!stmt.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = stmt.getText(_cursorIndexOfTitle);
                        }
                        String _tmpVideoFilePath = null;
                        if (!stmt.isNull(_cursorIndexOfVideoFilePath)) {
                            _tmpVideoFilePath = stmt.getText(_cursorIndexOfVideoFilePath);
                        }
                        String _tmpVideoUrl = null;
                        if (!stmt.isNull(_cursorIndexOfVideoUrl)) {
                            _tmpVideoUrl = stmt.getText(_cursorIndexOfVideoUrl);
                        }
                        String _tmpWorkflow = null;
                        if (!stmt.isNull(_cursorIndexOfWorkflow)) {
                            _tmpWorkflow = stmt.getText(_cursorIndexOfWorkflow);
                        }
                        String _tmpResultState = null;
                        if (!stmt.isNull(_cursorIndexOfResultState)) {
                            _tmpResultState = stmt.getText(_cursorIndexOfResultState);
                        }
                        // createTime is read without a null check; SQLite's integer read of a NULL
                        // gives 0.
                        long _tmpCreateTime = stmt.getLong(_cursorIndexOfCreateTime);
                        String _tmpMediaType = null;
                        if (!stmt.isNull(_cursorIndexOfMediaType)) {
                            _tmpMediaType = stmt.getText(_cursorIndexOfMediaType);
                        }
                        String _tmpVideoImage = null;
                        if (!stmt.isNull(_cursorIndexOfVideoImage)) {
                            _tmpVideoImage = stmt.getText(_cursorIndexOfVideoImage);
                        }
                        // The constructor arguments follow the table's column order.
                        VideoResult _item = new VideoResult(_tmpTaskId, _tmpTitle, _tmpVideoFilePath, _tmpVideoUrl, _tmpWorkflow, _tmpResultState, _tmpCreateTime, _tmpMediaType, _tmpVideoImage);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    stmt.close();
                }
            }
        });
    }

    @Override
    public void upsertAll(final VideoResult... videoResults) {
        DBUtil.performBlocking(__db, false, true, new Function1<SQLiteConnection, Unit>() {
            @Override
            public Unit invoke(SQLiteConnection db) {
                // The upsert adapter handles each element in array order on this connection.
                __upsertAdapterOfVideoResult.upsert(db, videoResults);
                return null;
            }
        });
    }

    @Override
    public VideoResult getByTaskId(final String taskId) {
        // The true and false flags request a read-only connection with no transaction.
        return DBUtil.performBlocking(__db, true, false, new Function1<SQLiteConnection, VideoResult>() {
            @Override
            public VideoResult invoke(SQLiteConnection db) {
                SQLiteStatement stmt = db.prepare("SELECT * FROM video_results WHERE taskId = ? LIMIT 1");
                try {
                    if (taskId == null) {
                        stmt.bindNull(1);
                    } else {
                        stmt.bindText(1, taskId);
                    }
                    int _cursorIndexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "taskId");
                    int _cursorIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "title");
                    int _cursorIndexOfVideoFilePath = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "videoFilePath");
                    int _cursorIndexOfVideoUrl = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "videoUrl");
                    int _cursorIndexOfWorkflow = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "workflow");
                    int _cursorIndexOfResultState = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "resultState");
                    int _cursorIndexOfCreateTime = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "createTime");
                    int _cursorIndexOfMediaType = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "mediaType");
                    int _cursorIndexOfVideoImage = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "videoImage");
                    VideoResult _result = null;
                    // Steps at most once; LIMIT 1 means there is no second row to read.
                    if (stmt.step()) {
                        String _tmpTaskId = null;
                        if (!stmt.isNull(_cursorIndexOfTaskId)) {
                            _tmpTaskId = stmt.getText(_cursorIndexOfTaskId);
                        }
                        String _tmpTitle = null;
                        if (!stmt.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = stmt.getText(_cursorIndexOfTitle);
                        }
                        String _tmpVideoFilePath = null;
                        if (!stmt.isNull(_cursorIndexOfVideoFilePath)) {
                            _tmpVideoFilePath = stmt.getText(_cursorIndexOfVideoFilePath);
                        }
                        String _tmpVideoUrl = null;
                        if (!stmt.isNull(_cursorIndexOfVideoUrl)) {
                            _tmpVideoUrl = stmt.getText(_cursorIndexOfVideoUrl);
                        }
                        String _tmpWorkflow = null;
                        if (!stmt.isNull(_cursorIndexOfWorkflow)) {
                            _tmpWorkflow = stmt.getText(_cursorIndexOfWorkflow);
                        }
                        String _tmpResultState = null;
                        if (!stmt.isNull(_cursorIndexOfResultState)) {
                            _tmpResultState = stmt.getText(_cursorIndexOfResultState);
                        }
                        long _tmpCreateTime = stmt.getLong(_cursorIndexOfCreateTime);
                        String _tmpMediaType = null;
                        if (!stmt.isNull(_cursorIndexOfMediaType)) {
                            _tmpMediaType = stmt.getText(_cursorIndexOfMediaType);
                        }
                        String _tmpVideoImage = null;
                        if (!stmt.isNull(_cursorIndexOfVideoImage)) {
                            _tmpVideoImage = stmt.getText(_cursorIndexOfVideoImage);
                        }
                        _result = new VideoResult(_tmpTaskId, _tmpTitle, _tmpVideoFilePath, _tmpVideoUrl, _tmpWorkflow, _tmpResultState, _tmpCreateTime, _tmpMediaType, _tmpVideoImage);
                    }
                    return _result;
                } finally {
                    stmt.close();
                }
            }
        });
    }

    @Override
    public Object existsByTitle(final String title, Continuation<? super Boolean> continuation) {
        return DBUtil.performSuspending(__db, true, false, new Function1<SQLiteConnection, Boolean>() {
            @Override
            public Boolean invoke(SQLiteConnection db) {
                // COUNT without GROUP BY always yields exactly one row, holding 1 when a row
                // matches and 0 otherwise. For example, two rows titled A give 2 > 0, which is 1,
                // so the result is true. A null title counts nothing and gives false.
                SQLiteStatement stmt = db.prepare("SELECT COUNT(*) > 0 FROM video_results WHERE title = ? LIMIT 1");
                try {
                    if (title == null) {
                        stmt.bindNull(1);
                    } else {
                        stmt.bindText(1, title);
                    }
                    // _result stays null only if no row comes back or the value read is NULL.
                    Boolean _result = null;
                    if (stmt.step()) {
                        // Column 0 is the only result column; any nonzero value maps to true.
                        Integer _tmp = stmt.isNull(0) ? null : (int) stmt.getLong(0);
                        if (_tmp != null) {
                            _result = _tmp == 0 ? false : true;
                        }
                    }
                    return _result;
                } finally {
                    stmt.close();
                }
            }
        }, continuation);
    }

    @Override
    public Flow<List<VideoResult>> observeByState(final String resultState) {
        return FlowUtil.createFlow(__db, false, new String[]{"video_results"}, new Function1<SQLiteConnection, List<VideoResult>>() {
            @Override
            public List<VideoResult> invoke(SQLiteConnection db) {
                // Binding comes before the column lookups. Neither reads data; rows are read only
                // once step runs.
                SQLiteStatement stmt = db.prepare("SELECT * FROM video_results WHERE resultState = ? ORDER BY createTime DESC");
                try {
                    if (resultState == null) {
                        stmt.bindNull(1);
                    } else {
                        stmt.bindText(1, resultState);
                    }
                    int _cursorIndexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "taskId");
                    int _cursorIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "title");
                    int _cursorIndexOfVideoFilePath = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "videoFilePath");
                    int _cursorIndexOfVideoUrl = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "videoUrl");
                    int _cursorIndexOfWorkflow = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "workflow");
                    int _cursorIndexOfResultState = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "resultState");
                    int _cursorIndexOfCreateTime = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "createTime");
                    int _cursorIndexOfMediaType = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "mediaType");
                    int _cursorIndexOfVideoImage = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "videoImage");
                    List<VideoResult> _result = new ArrayList<VideoResult>();
                    while (stmt.step()) {
                        String _tmpTaskId = null;
                        if (!stmt.isNull(_cursorIndexOfTaskId)) {
                            _tmpTaskId = stmt.getText(_cursorIndexOfTaskId);
                        }
                        String _tmpTitle = null;
                        if (!stmt.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = stmt.getText(_cursorIndexOfTitle);
                        }
                        String _tmpVideoFilePath = null;
                        if (!stmt.isNull(_cursorIndexOfVideoFilePath)) {
                            _tmpVideoFilePath = stmt.getText(_cursorIndexOfVideoFilePath);
                        }
                        String _tmpVideoUrl = null;
                        if (!stmt.isNull(_cursorIndexOfVideoUrl)) {
                            _tmpVideoUrl = stmt.getText(_cursorIndexOfVideoUrl);
                        }
                        String _tmpWorkflow = null;
                        if (!stmt.isNull(_cursorIndexOfWorkflow)) {
                            _tmpWorkflow = stmt.getText(_cursorIndexOfWorkflow);
                        }
                        String _tmpResultState = null;
                        if (!stmt.isNull(_cursorIndexOfResultState)) {
                            _tmpResultState = stmt.getText(_cursorIndexOfResultState);
                        }
                        long _tmpCreateTime = stmt.getLong(_cursorIndexOfCreateTime);
                        String _tmpMediaType = null;
                        if (!stmt.isNull(_cursorIndexOfMediaType)) {
                            _tmpMediaType = stmt.getText(_cursorIndexOfMediaType);
                        }
                        String _tmpVideoImage = null;
                        if (!stmt.isNull(_cursorIndexOfVideoImage)) {
                            _tmpVideoImage = stmt.getText(_cursorIndexOfVideoImage);
                        }
                        VideoResult _item = new VideoResult(_tmpTaskId, _tmpTitle, _tmpVideoFilePath, _tmpVideoUrl, _tmpWorkflow, _tmpResultState, _tmpCreateTime, _tmpMediaType, _tmpVideoImage);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    stmt.close();
                }
            }
        });
    }

    @Override
    public Flow<VideoResult> observeByTaskId(final String taskId) {
        return FlowUtil.createFlow(__db, false, new String[]{"video_results"}, new Function1<SQLiteConnection, VideoResult>() {
            @Override
            public VideoResult invoke(SQLiteConnection db) {
                SQLiteStatement stmt = db.prepare("SELECT * FROM video_results WHERE taskId = ? LIMIT 1");
                try {
                    if (taskId == null) {
                        stmt.bindNull(1);
                    } else {
                        stmt.bindText(1, taskId);
                    }
                    int _cursorIndexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "taskId");
                    int _cursorIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "title");
                    int _cursorIndexOfVideoFilePath = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "videoFilePath");
                    int _cursorIndexOfVideoUrl = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "videoUrl");
                    int _cursorIndexOfWorkflow = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "workflow");
                    int _cursorIndexOfResultState = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "resultState");
                    int _cursorIndexOfCreateTime = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "createTime");
                    int _cursorIndexOfMediaType = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "mediaType");
                    int _cursorIndexOfVideoImage = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "videoImage");
                    VideoResult _result = null;
                    // At most one row is read, and the emitted value is null when the task has no
                    // row.
                    if (stmt.step()) {
                        String _tmpTaskId = null;
                        if (!stmt.isNull(_cursorIndexOfTaskId)) {
                            _tmpTaskId = stmt.getText(_cursorIndexOfTaskId);
                        }
                        String _tmpTitle = null;
                        if (!stmt.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = stmt.getText(_cursorIndexOfTitle);
                        }
                        String _tmpVideoFilePath = null;
                        if (!stmt.isNull(_cursorIndexOfVideoFilePath)) {
                            _tmpVideoFilePath = stmt.getText(_cursorIndexOfVideoFilePath);
                        }
                        String _tmpVideoUrl = null;
                        if (!stmt.isNull(_cursorIndexOfVideoUrl)) {
                            _tmpVideoUrl = stmt.getText(_cursorIndexOfVideoUrl);
                        }
                        String _tmpWorkflow = null;
                        if (!stmt.isNull(_cursorIndexOfWorkflow)) {
                            _tmpWorkflow = stmt.getText(_cursorIndexOfWorkflow);
                        }
                        String _tmpResultState = null;
                        if (!stmt.isNull(_cursorIndexOfResultState)) {
                            _tmpResultState = stmt.getText(_cursorIndexOfResultState);
                        }
                        long _tmpCreateTime = stmt.getLong(_cursorIndexOfCreateTime);
                        String _tmpMediaType = null;
                        if (!stmt.isNull(_cursorIndexOfMediaType)) {
                            _tmpMediaType = stmt.getText(_cursorIndexOfMediaType);
                        }
                        String _tmpVideoImage = null;
                        if (!stmt.isNull(_cursorIndexOfVideoImage)) {
                            _tmpVideoImage = stmt.getText(_cursorIndexOfVideoImage);
                        }
                        _result = new VideoResult(_tmpTaskId, _tmpTitle, _tmpVideoFilePath, _tmpVideoUrl, _tmpWorkflow, _tmpResultState, _tmpCreateTime, _tmpMediaType, _tmpVideoImage);
                    }
                    return _result;
                } finally {
                    stmt.close();
                }
            }
        });
    }

    @Override
    public Object delete(final VideoResult videoResult, Continuation<? super Unit> continuation) {
        return DBUtil.performSuspending(__db, false, true, new Function1<SQLiteConnection, Unit>() {
            @Override
            public Unit invoke(SQLiteConnection db) {
                // The adapter binds the key and runs its DELETE on the connection passed in.
                __deleteAdapterOfVideoResult.handle(db, videoResult);
                return Unit.INSTANCE;
            }
        }, continuation);
    }
}
