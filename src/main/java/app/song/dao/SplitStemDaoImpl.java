package app.song.dao;

import aj.f_2;

import c8.b_2;
import c8.d_2;

import com.zenmevia.aimusic.database.model.SplitStemEntity;

import java.util.Collections;
import java.util.List;

import kotlinx.coroutines.flow.Flow;

import t7.a0_2;
import t7.i_2;

import ui.n0_2;

import app.db.core.k_2;

import y7.l_2;

/**
 * Maps SplitStemEntity to split_stem_results by hand; column names, bind indexes and constructor
 * order must all agree.
 */
public final class SplitStemDaoImpl implements SplitStemDao {
    private final i_2 __insertionAdapterOfSplitStemEntity;
    private final a0_2 __db;

    /**
     * The insert adapter is built once per instance and reused for every insertSplitStem call.
     */
    public SplitStemDaoImpl(a0_2 database) { this.__db = database; this.__insertionAdapterOfSplitStemEntity = new i_2() {
        @Override
        protected void a(d_2 statement, Object entity) {
            bindSplitStemEntity(statement, (SplitStemEntity) entity);
        }

        @Override
        protected String b() {
            // Lists 22 columns and 22 placeholders; adding a column means updating this list, the
            // binder and the reader together. OR REPLACE makes a conflicting row be overwritten
            // rather than rejected.
            return "INSERT OR REPLACE INTO `split_stem_results` (`songTaskId`,`taskId`,`title`,`imageUrl`,`status`,`type`,`vocalUrl`,`backingVocalsUrl`,`drumsUrl`,`bassUrl`,`guitarUrl`,`keyboardUrl`,`percussionUrl`,`stringsUrl`,`synthUrl`,`fxUrl`,`brassUrl`,`woodwindsUrl`,`originUrl`,`originDataJson`,`filePath`,`createdAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        }

        // Binds the entity's columns in the order of the insert statement
        protected void bindSplitStemEntity(d_2 statement, SplitStemEntity entity) {
            // Indexes are 1-based and follow the column list above. A null field is bound with k,
            // so it is stored as SQL NULL rather than an empty string.
            if (entity.getSongTaskId() == null) {
                statement.k(1);
            } else {
                statement.C(1, entity.getSongTaskId());
            }
            if (entity.getTaskId() == null) {
                statement.k(2);
            } else {
                statement.C(2, entity.getTaskId());
            }
            if (entity.getTitle() == null) {
                statement.k(3);
            } else {
                statement.C(3, entity.getTitle());
            }
            if (entity.getImageUrl() == null) {
                statement.k(4);
            } else {
                statement.C(4, entity.getImageUrl());
            }
            if (entity.getStatus() == null) {
                statement.k(5);
            } else {
                statement.C(5, entity.getStatus());
            }
            if (entity.getType() == null) {
                statement.k(6);
            } else {
                statement.C(6, entity.getType());
            }
            if (entity.getVocalUrl() == null) {
                statement.k(7);
            } else {
                statement.C(7, entity.getVocalUrl());
            }
            if (entity.getBackingVocalsUrl() == null) {
                statement.k(8);
            } else {
                statement.C(8, entity.getBackingVocalsUrl());
            }
            if (entity.getDrumsUrl() == null) {
                statement.k(9);
            } else {
                statement.C(9, entity.getDrumsUrl());
            }
            if (entity.getBassUrl() == null) {
                statement.k(10);
            } else {
                statement.C(10, entity.getBassUrl());
            }
            if (entity.getGuitarUrl() == null) {
                statement.k(11);
            } else {
                statement.C(11, entity.getGuitarUrl());
            }
            if (entity.getKeyboardUrl() == null) {
                statement.k(12);
            } else {
                statement.C(12, entity.getKeyboardUrl());
            }
            if (entity.getPercussionUrl() == null) {
                statement.k(13);
            } else {
                statement.C(13, entity.getPercussionUrl());
            }
            if (entity.getStringsUrl() == null) {
                statement.k(14);
            } else {
                statement.C(14, entity.getStringsUrl());
            }
            if (entity.getSynthUrl() == null) {
                statement.k(15);
            } else {
                statement.C(15, entity.getSynthUrl());
            }
            if (entity.getFxUrl() == null) {
                statement.k(16);
            } else {
                statement.C(16, entity.getFxUrl());
            }
            if (entity.getBrassUrl() == null) {
                statement.k(17);
            } else {
                statement.C(17, entity.getBrassUrl());
            }
            if (entity.getWoodwindsUrl() == null) {
                statement.k(18);
            } else {
                statement.C(18, entity.getWoodwindsUrl());
            }
            if (entity.getOriginUrl() == null) {
                statement.k(19);
            } else {
                statement.C(19, entity.getOriginUrl());
            }
            if (entity.getOriginDataJson() == null) {
                statement.k(20);
            } else {
                statement.C(20, entity.getOriginDataJson());
            }
            if (entity.getFilePath() == null) {
                statement.k(21);
            } else {
                statement.C(21, entity.getFilePath());
            }
            // createdAt is the only numeric column: it is bound with h as a long, and a null stays
            // NULL rather than 0.
            if (entity.getCreatedAt() == null) {
                statement.k(22);
            } else {
                statement.h(22, entity.getCreatedAt());
            }
        }
    }; }

    @Override
    public Object insertSplitStem(final SplitStemEntity entity, f_2 continuation) {
        // The write runs through y7.b_2.e, which hands a connection to the lambda; the result
        // comes back through the continuation.
        return y7.b_2.e(this.__db, false, true, connection -> SplitStemDaoImpl.insertSplitStem$lambda$0(this, entity, (b_2) connection), continuation);
    }

    public static final n0_2 insertSplitStem$lambda$0(SplitStemDaoImpl this$0, SplitStemEntity splitStemEntity, b_2 _connection) {
        // Binds the entity with the adapter built in the constructor, using the connection passed
        // in.
        this$0.__insertionAdapterOfSplitStemEntity.c(_connection, splitStemEntity);
        return n0_2.a;
    }

    @Override
    public Flow observeSplitStem(final String songTaskId) {
        // LIMIT 1 yields at most one row. Without ORDER BY, SQL does not define which row is
        // returned when several share a songTaskId.
        final String sql = "SELECT * FROM split_stem_results WHERE songTaskId = ? LIMIT 1";
        // split_stem_results is the only table listed, and the query reads no other table.
        return k_2.a(this.__db, false, new String[]{"split_stem_results"}, connection -> SplitStemDaoImpl.observeSplitStem$lambda$10(sql, songTaskId, (b_2) connection));
    }

    /**
     * The tmp variables are assigned only when a row exists; otherwise none of them is read.
     */
    public static final SplitStemEntity observeSplitStem$lambda$10(String sql, String songTaskId, b_2 _connection) {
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
        d_2 statement = _connection.I0(sql);
        try {
            // A null id is bound as NULL. Since "songTaskId = NULL" never matches in SQL, no row
            // is found and the result is null.
            if (songTaskId == null) {
                statement.k(1);
            } else {
                statement.C(1, songTaskId);
            }
            // Columns are located by name, so the column order of SELECT * has no effect on which
            // value lands in which field.
            int indexOfSongTaskId = l_2.c(statement, "songTaskId");
            int indexOfTaskId = l_2.c(statement, "taskId");
            int indexOfTitle = l_2.c(statement, "title");
            int indexOfImageUrl = l_2.c(statement, "imageUrl");
            int indexOfStatus = l_2.c(statement, "status");
            int indexOfType = l_2.c(statement, "type");
            int indexOfVocalUrl = l_2.c(statement, "vocalUrl");
            int indexOfBackingVocalsUrl = l_2.c(statement, "backingVocalsUrl");
            int indexOfDrumsUrl = l_2.c(statement, "drumsUrl");
            int indexOfBassUrl = l_2.c(statement, "bassUrl");
            int indexOfGuitarUrl = l_2.c(statement, "guitarUrl");
            int indexOfKeyboardUrl = l_2.c(statement, "keyboardUrl");
            int indexOfPercussionUrl = l_2.c(statement, "percussionUrl");
            int indexOfStringsUrl = l_2.c(statement, "stringsUrl");
            int indexOfSynthUrl = l_2.c(statement, "synthUrl");
            int indexOfFxUrl = l_2.c(statement, "fxUrl");
            int indexOfBrassUrl = l_2.c(statement, "brassUrl");
            int indexOfWoodwindsUrl = l_2.c(statement, "woodwindsUrl");
            int indexOfOriginUrl = l_2.c(statement, "originUrl");
            int indexOfOriginDataJson = l_2.c(statement, "originDataJson");
            int indexOfFilePath = l_2.c(statement, "filePath");
            int indexOfCreatedAt = l_2.c(statement, "createdAt");
            // Stays null when no row matches, so observers receive null rather than an empty
            // entity.
            SplitStemEntity splitStemEntity = null;
            // Only the first row is read, consistent with LIMIT 1.
            if (statement.F0()) {
                if (statement.isNull(indexOfSongTaskId)) {
                    tmpSongTaskId = null;
                } else {
                    tmpSongTaskId = statement.A0(indexOfSongTaskId);
                }
                if (statement.isNull(indexOfTaskId)) {
                    tmpTaskId = null;
                } else {
                    tmpTaskId = statement.A0(indexOfTaskId);
                }
                if (statement.isNull(indexOfTitle)) {
                    tmpTitle = null;
                } else {
                    tmpTitle = statement.A0(indexOfTitle);
                }
                if (statement.isNull(indexOfImageUrl)) {
                    tmpImageUrl = null;
                } else {
                    tmpImageUrl = statement.A0(indexOfImageUrl);
                }
                if (statement.isNull(indexOfStatus)) {
                    tmpStatus = null;
                } else {
                    tmpStatus = statement.A0(indexOfStatus);
                }
                if (statement.isNull(indexOfType)) {
                    tmpType = null;
                } else {
                    tmpType = statement.A0(indexOfType);
                }
                if (statement.isNull(indexOfVocalUrl)) {
                    tmpVocalUrl = null;
                } else {
                    tmpVocalUrl = statement.A0(indexOfVocalUrl);
                }
                if (statement.isNull(indexOfBackingVocalsUrl)) {
                    tmpBackingVocalsUrl = null;
                } else {
                    tmpBackingVocalsUrl = statement.A0(indexOfBackingVocalsUrl);
                }
                if (statement.isNull(indexOfDrumsUrl)) {
                    tmpDrumsUrl = null;
                } else {
                    tmpDrumsUrl = statement.A0(indexOfDrumsUrl);
                }
                if (statement.isNull(indexOfBassUrl)) {
                    tmpBassUrl = null;
                } else {
                    tmpBassUrl = statement.A0(indexOfBassUrl);
                }
                if (statement.isNull(indexOfGuitarUrl)) {
                    tmpGuitarUrl = null;
                } else {
                    tmpGuitarUrl = statement.A0(indexOfGuitarUrl);
                }
                if (statement.isNull(indexOfKeyboardUrl)) {
                    tmpKeyboardUrl = null;
                } else {
                    tmpKeyboardUrl = statement.A0(indexOfKeyboardUrl);
                }
                if (statement.isNull(indexOfPercussionUrl)) {
                    tmpPercussionUrl = null;
                } else {
                    tmpPercussionUrl = statement.A0(indexOfPercussionUrl);
                }
                if (statement.isNull(indexOfStringsUrl)) {
                    tmpStringsUrl = null;
                } else {
                    tmpStringsUrl = statement.A0(indexOfStringsUrl);
                }
                if (statement.isNull(indexOfSynthUrl)) {
                    tmpSynthUrl = null;
                } else {
                    tmpSynthUrl = statement.A0(indexOfSynthUrl);
                }
                if (statement.isNull(indexOfFxUrl)) {
                    tmpFxUrl = null;
                } else {
                    tmpFxUrl = statement.A0(indexOfFxUrl);
                }
                if (statement.isNull(indexOfBrassUrl)) {
                    tmpBrassUrl = null;
                } else {
                    tmpBrassUrl = statement.A0(indexOfBrassUrl);
                }
                if (statement.isNull(indexOfWoodwindsUrl)) {
                    tmpWoodwindsUrl = null;
                } else {
                    tmpWoodwindsUrl = statement.A0(indexOfWoodwindsUrl);
                }
                if (statement.isNull(indexOfOriginUrl)) {
                    tmpOriginUrl = null;
                } else {
                    tmpOriginUrl = statement.A0(indexOfOriginUrl);
                }
                if (statement.isNull(indexOfOriginDataJson)) {
                    tmpOriginDataJson = null;
                } else {
                    tmpOriginDataJson = statement.A0(indexOfOriginDataJson);
                }
                if (statement.isNull(indexOfFilePath)) {
                    tmpFilePath = null;
                } else {
                    tmpFilePath = statement.A0(indexOfFilePath);
                }
                // A NULL createdAt becomes a null Long instead of 0.
                if (statement.isNull(indexOfCreatedAt)) {
                    tmpCreatedAt = null;
                } else {
                    tmpCreatedAt = Long.valueOf(statement.getLong(indexOfCreatedAt));
                }
                // Arguments follow the entity constructor's parameter order, the same order as the
                // insert column list.
                splitStemEntity = new SplitStemEntity(tmpSongTaskId, tmpTaskId, tmpTitle, tmpImageUrl, tmpStatus, tmpType, tmpVocalUrl, tmpBackingVocalsUrl, tmpDrumsUrl, tmpBassUrl, tmpGuitarUrl, tmpKeyboardUrl, tmpPercussionUrl, tmpStringsUrl, tmpSynthUrl, tmpFxUrl, tmpBrassUrl, tmpWoodwindsUrl, tmpOriginUrl, tmpOriginDataJson, tmpFilePath, tmpCreatedAt);
            }
            return splitStemEntity;
        } finally {
            // The statement is closed both after the return and when an exception propagates.
            statement.close();
        }
    }

    /**
     * The list is empty because every column maps directly to String or Long, so no converter is
     * needed.
     */
    public static List getRequiredConverters() {
        return Collections.EMPTY_LIST;
    }
}
