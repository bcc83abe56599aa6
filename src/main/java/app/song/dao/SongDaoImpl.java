/*
 * Stores and loads SongEntity objects in the SQLite table songs through Room. The constructor
 * builds four statement adapters that bind an entity's fourteen fields in one fixed column order,
 * and the write methods pass entities to them. The query methods prepare SQL, bind arguments, step
 * through rows and rebuild entities field by field. Lyrics are the only field that passes through
 * the shared StringCompressor: they are compressed to a blob on each insert, update and upsert,
 * and decompressed on each full-row read. Suspending methods run through DBUtil.performSuspending,
 * Flow methods through FlowUtil.createFlow, and getSongResult and upsertSongs block the calling
 * thread.
 */
package app.song.dao;

import kotlin.coroutines.Continuation;
import app.song.convert.StringCompressor;
import app.song.model.SongEntity;
import androidx.sqlite.SQLiteStatement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import kotlinx.coroutines.flow.Flow;
import androidx.room.RoomDatabase;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.EntityUpsertAdapter;
import kotlin.Unit;
import androidx.room.util.SQLiteStatementUtil;

/**
 * Implements SongResultDao against a single RoomDatabase. Every statement adapter and every SELECT
 * * reader handles the same fourteen columns, id through vocalUrl. Adding or renaming a column
 * therefore means changing each bind method, each INSERT and UPDATE text, and each read loop.
 * Otherwise getColumnIndexOrThrow throws at run time when a name is missing from a result set.
 */
@SuppressWarnings("unchecked")
public final class SongDaoImpl implements SongResultDao {
   /**
    * Inside each lambda below, a parameter also named __db shadows this field. That parameter is
    * the connection Room lends for that run, so statements are prepared on it and not on this
    * object.
    */
   private final RoomDatabase __db;
   
   /**
    * Writes a whole entity with INSERT OR REPLACE and reports the resulting row id. Only
    * insertSongResult uses it.
    */
   private final EntityInsertAdapter<SongEntity> __insertionAdapterOfSongEntity;

   
   /**
    * Deletes by id alone. Only deleteSongResults uses it.
    */
   private final EntityDeleteOrUpdateAdapter<SongEntity> __deletionAdapterOfSongEntity;

   
   /**
    * Rewrites all fourteen columns of the row that carries the entity's id. Only updateSongResults
    * uses it.
    */
   private final EntityDeleteOrUpdateAdapter<SongEntity> __updateAdapterOfSongEntity;

   
   /**
    * Insert-then-update pair used by upsertSongs. Unlike the insertion adapter, its insert half
    * does not replace on conflict.
    */
   private final EntityUpsertAdapter<SongEntity> __upsertionAdapterOfSongEntity;

   
   /**
    * One StringCompressor shared by every adapter and reader in this DAO. compress turns the
    * lyrics string into the bytes stored in the lyrics column, and decompress turns those bytes
    * back into text. The two must stay inverse to each other, or lyrics written earlier will not
    * read back as the same string.
    */
   private final StringCompressor converter = new StringCompressor();

   /**
    * Builds all four adapters once. They only hold SQL text and bind logic, so the constructor
    * itself runs no statement against the database.
    */
   public SongDaoImpl(final RoomDatabase __db) {
      this.__db = __db;
      // Parameter positions 1 to 14 must match the column list in the INSERT text returned by createQuery()
      // below.
      this.__insertionAdapterOfSongEntity = new EntityInsertAdapter<SongEntity>() {
         @Override
         protected void bind(final SQLiteStatement statement, final SongEntity entity) {
            // Binds the raw id, but the SQL wraps this position in nullif(?, 0). An entity whose
            // id is 0 is therefore written with a NULL id instead of 0. Any other id, such as 7,
            // is written as 7 and, under OR REPLACE, displaces an existing row that conflicts on
            // it.
            statement.bindLong(1, entity.getId());
            // Each nullable field follows the same pattern. A null getter result binds SQL NULL;
            // otherwise the value goes through the matching typed bind call, so bindText and its
            // siblings are never handed null.
            if (entity.getAudioUrl() == null) {
               statement.bindNull(2);
            } else {
               statement.bindText(2, entity.getAudioUrl());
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

            if (entity.getDuration() == null) {
               statement.bindNull(5);
            } else {
               // Duration is bound as a REAL through bindDouble, and createTime just below as an
               // INTEGER through bindLong. These match the getDouble and getLong calls the read
               // loops use for the same columns.
               statement.bindDouble(5, entity.getDuration());
            }

            if (entity.getCreateTime() == null) {
               statement.bindNull(6);
            } else {
               statement.bindLong(6, entity.getCreateTime());
            }

            if (entity.getMediaType() == null) {
               statement.bindNull(7);
            } else {
               statement.bindText(7, entity.getMediaType());
            }

            // The boolean has no NULL case: true is stored as 1 and false as 0. The read loops
            // treat any nonzero value as true.
            final int _tmp = entity.isFavorite() ? 1 : 0;
            statement.bindLong(8, (long) _tmp);
            if (entity.getBackgroundColorHex() == null) {
               statement.bindNull(9);
            } else {
               statement.bindText(9, entity.getBackgroundColorHex());
            }

            if (entity.getTaskId() == null) {
               statement.bindNull(10);
            } else {
               statement.bindText(10, entity.getTaskId());
            }

            if (entity.getStatus() == null) {
               statement.bindNull(11);
            } else {
               statement.bindText(11, entity.getStatus());
            }

            // Lyrics go through the shared converter before binding. Only a null result from
            // compress becomes SQL NULL; any returned array is stored as a blob.
            final byte[] _tmp_1 = converter.compress(entity.getLyrics());
            if (_tmp_1 == null) {
               statement.bindNull(12);
            } else {
               statement.bindBlob(12, _tmp_1);
            }

            if (entity.getStudioName() == null) {
               statement.bindNull(13);
            } else {
               statement.bindText(13, entity.getStudioName());
            }

            if (entity.getVocalUrl() == null) {
               statement.bindNull(14);
            } else {
               statement.bindText(14, entity.getVocalUrl());
            }
         }

         @Override
         protected String createQuery() {
            // With OR REPLACE, a row that conflicts on a uniqueness constraint is deleted before
            // the new one goes in, so inserting an existing id does not fail. The fourteen
            // placeholders line up with positions 1 to 14 bound above.
            return "INSERT OR REPLACE INTO `songs` (`id`,`audioUrl`,`title`,`imageUrl`,`duration`,`createTime`,`mediaType`,`isFavorite`,`backgroundColorHex`,`taskId`,`status`,`lyrics`,`studioName`,`vocalUrl`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }
      };
      // Deletion needs only the id. Every other field of the passed entity is ignored, so a stale
      // copy still deletes the right row.
      this.__deletionAdapterOfSongEntity = new EntityDeleteOrUpdateAdapter<SongEntity>() {
         @Override
         protected void bind(final SQLiteStatement statement, final SongEntity entity) {
            statement.bindLong(1, entity.getId());
         }

         @Override
         protected String createQuery() {
            // An id that matches no row deletes nothing and raises no error.
            return "DELETE FROM `songs` WHERE `id` = ?";
         }
      };
      // Binds fifteen positions: the fourteen SET values in column order, then the id a second
      // time for the WHERE clause.
      this.__updateAdapterOfSongEntity = new EntityDeleteOrUpdateAdapter<SongEntity>() {
         @Override
         protected void bind(final SQLiteStatement statement, final SongEntity entity) {
            statement.bindLong(1, entity.getId());
            if (entity.getAudioUrl() == null) {
               statement.bindNull(2);
            } else {
               statement.bindText(2, entity.getAudioUrl());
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

            if (entity.getDuration() == null) {
               statement.bindNull(5);
            } else {
               statement.bindDouble(5, entity.getDuration());
            }

            if (entity.getCreateTime() == null) {
               statement.bindNull(6);
            } else {
               statement.bindLong(6, entity.getCreateTime());
            }

            if (entity.getMediaType() == null) {
               statement.bindNull(7);
            } else {
               statement.bindText(7, entity.getMediaType());
            }

            final int _tmp = entity.isFavorite() ? 1 : 0;
            statement.bindLong(8, (long) _tmp);
            if (entity.getBackgroundColorHex() == null) {
               statement.bindNull(9);
            } else {
               statement.bindText(9, entity.getBackgroundColorHex());
            }

            if (entity.getTaskId() == null) {
               statement.bindNull(10);
            } else {
               statement.bindText(10, entity.getTaskId());
            }

            if (entity.getStatus() == null) {
               statement.bindNull(11);
            } else {
               statement.bindText(11, entity.getStatus());
            }

            final byte[] _tmp_1 = converter.compress(entity.getLyrics());
            if (_tmp_1 == null) {
               statement.bindNull(12);
            } else {
               statement.bindBlob(12, _tmp_1);
            }

            if (entity.getStudioName() == null) {
               statement.bindNull(13);
            } else {
               statement.bindText(13, entity.getStudioName());
            }

            if (entity.getVocalUrl() == null) {
               statement.bindNull(14);
            } else {
               statement.bindText(14, entity.getVocalUrl());
            }

            // Position 15 feeds WHERE id = ?, so the row is found by the entity's own id. Position
            // 1 sets id to that same value, so the key never changes through this path.
            statement.bindLong(15, entity.getId());
         }

         @Override
         protected String createQuery() {
            // OR ABORT makes a constraint violation, for example on a unique column, undo this
            // statement's changes and raise an error instead of skipping or replacing the row. An
            // id with no row updates nothing.
            return "UPDATE OR ABORT `songs` SET `id` = ?,`audioUrl` = ?,`title` = ?,`imageUrl` = ?,`duration` = ?,`createTime` = ?,`mediaType` = ?,`isFavorite` = ?,`backgroundColorHex` = ?,`taskId` = ?,`status` = ?,`lyrics` = ?,`studioName` = ?,`vocalUrl` = ? WHERE `id` = ?";
         }
      };
      // Room's upsert adapter takes an insert adapter and an update adapter. It tries the INSERT
      // first and, when that fails with a uniqueness conflict, runs the UPDATE for the same
      // entity. Both halves bind the same fields in the same order as the standalone adapters
      // above.
      this.__upsertionAdapterOfSongEntity = new EntityUpsertAdapter<SongEntity>(new EntityInsertAdapter<SongEntity>() {
         @Override
         protected void bind(final SQLiteStatement statement, final SongEntity entity) {
            // Insert half: binds position for position like the insertion adapter, with the raw id
            // at position 1 so nullif can turn 0 into NULL.
            statement.bindLong(1, entity.getId());
            if (entity.getAudioUrl() == null) {
               statement.bindNull(2);
            } else {
               statement.bindText(2, entity.getAudioUrl());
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

            if (entity.getDuration() == null) {
               statement.bindNull(5);
            } else {
               statement.bindDouble(5, entity.getDuration());
            }

            if (entity.getCreateTime() == null) {
               statement.bindNull(6);
            } else {
               statement.bindLong(6, entity.getCreateTime());
            }

            if (entity.getMediaType() == null) {
               statement.bindNull(7);
            } else {
               statement.bindText(7, entity.getMediaType());
            }

            final int _tmp = entity.isFavorite() ? 1 : 0;
            statement.bindLong(8, (long) _tmp);
            if (entity.getBackgroundColorHex() == null) {
               statement.bindNull(9);
            } else {
               statement.bindText(9, entity.getBackgroundColorHex());
            }

            if (entity.getTaskId() == null) {
               statement.bindNull(10);
            } else {
               statement.bindText(10, entity.getTaskId());
            }

            if (entity.getStatus() == null) {
               statement.bindNull(11);
            } else {
               statement.bindText(11, entity.getStatus());
            }

            final byte[] _tmp_1 = converter.compress(entity.getLyrics());
            if (_tmp_1 == null) {
               statement.bindNull(12);
            } else {
               statement.bindBlob(12, _tmp_1);
            }

            if (entity.getStudioName() == null) {
               statement.bindNull(13);
            } else {
               statement.bindText(13, entity.getStudioName());
            }

            if (entity.getVocalUrl() == null) {
               statement.bindNull(14);
            } else {
               statement.bindText(14, entity.getVocalUrl());
            }
         }

         @Override
         protected String createQuery() {
            // Plain INSERT without OR REPLACE, so a clash with an existing id throws. That lets
            // the upsert fall back to the update half rather than delete and reinsert the row.
            // nullif(?, 0) still writes an id of 0 as NULL.
            return "INSERT INTO `songs` (`id`,`audioUrl`,`title`,`imageUrl`,`duration`,`createTime`,`mediaType`,`isFavorite`,`backgroundColorHex`,`taskId`,`status`,`lyrics`,`studioName`,`vocalUrl`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }
      }, new EntityDeleteOrUpdateAdapter<SongEntity>() {
         // Update half of the upsert. It binds exactly like the separate update adapter; its SQL
         // omits OR ABORT, which is SQLite's default conflict action anyway.
         @Override
         protected void bind(final SQLiteStatement statement, final SongEntity entity) {
            statement.bindLong(1, entity.getId());
            if (entity.getAudioUrl() == null) {
               statement.bindNull(2);
            } else {
               statement.bindText(2, entity.getAudioUrl());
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

            if (entity.getDuration() == null) {
               statement.bindNull(5);
            } else {
               statement.bindDouble(5, entity.getDuration());
            }

            if (entity.getCreateTime() == null) {
               statement.bindNull(6);
            } else {
               statement.bindLong(6, entity.getCreateTime());
            }

            if (entity.getMediaType() == null) {
               statement.bindNull(7);
            } else {
               statement.bindText(7, entity.getMediaType());
            }

            final int _tmp = entity.isFavorite() ? 1 : 0;
            statement.bindLong(8, (long) _tmp);
            if (entity.getBackgroundColorHex() == null) {
               statement.bindNull(9);
            } else {
               statement.bindText(9, entity.getBackgroundColorHex());
            }

            if (entity.getTaskId() == null) {
               statement.bindNull(10);
            } else {
               statement.bindText(10, entity.getTaskId());
            }

            if (entity.getStatus() == null) {
               statement.bindNull(11);
            } else {
               statement.bindText(11, entity.getStatus());
            }

            final byte[] _tmp_1 = converter.compress(entity.getLyrics());
            if (_tmp_1 == null) {
               statement.bindNull(12);
            } else {
               statement.bindBlob(12, _tmp_1);
            }

            if (entity.getStudioName() == null) {
               statement.bindNull(13);
            } else {
               statement.bindText(13, entity.getStudioName());
            }

            if (entity.getVocalUrl() == null) {
               statement.bindNull(14);
            } else {
               statement.bindText(14, entity.getVocalUrl());
            }

            // As in the update adapter, the id is bound again for the WHERE clause, so the upsert
            // updates the row it collided with.
            statement.bindLong(15, entity.getId());
         }

         @Override
         protected String createQuery() {
            // The SET list and WHERE clause must keep the same fifteen-position layout as the bind
            // method above; a reordered column here would silently write values into the wrong
            // fields.
            return "UPDATE `songs` SET `id` = ?,`audioUrl` = ?,`title` = ?,`imageUrl` = ?,`duration` = ?,`createTime` = ?,`mediaType` = ?,`isFavorite` = ?,`backgroundColorHex` = ?,`taskId` = ?,`status` = ?,`lyrics` = ?,`studioName` = ?,`vocalUrl` = ? WHERE `id` = ?";
         }
      });
   }

   /**
    * Inserts or replaces one song and returns the row id from insertAndReturnId through the
    * continuation, as a Long. The flags passed to performSuspending mark this as a write run
    * inside a transaction.
    */
   @Override
   public Object insertSongResult(final SongEntity songEntity,
       final Continuation<? super Long> continuation) {
      return androidx.room.util.DBUtil.performSuspending(__db, false, true, (__db) -> {
         // For an entity with id 0, this is the rowid SQLite assigned. The passed entity object is
         // not modified and still holds 0 afterwards, so this return value is how the caller
         // learns the key.
         long _result = __insertionAdapterOfSongEntity.insertAndReturnId(__db, songEntity);
         return _result;
      }, continuation);
   }

   /**
    * Returns every row whose taskId is the given id or that id with -next-option appended. The SQL
    * has no ORDER BY, so the list comes back in whatever order SQLite yields the rows. It runs
    * read-only and outside a transaction.
    */
   @Override
   public Object getSongResultsByTask(final String taskId,
       final Continuation<? super List<SongEntity>> continuation) {
      // For taskId "abc", the IN list becomes ('abc', 'abc-next-option'), so a base row and its
      // companion come back together. A null taskId makes both entries NULL; IN never matches
      // NULL, so the result is an empty list.
      final String _sql = "SELECT * FROM songs WHERE taskId IN (?, ? || '-next-option')";
      return androidx.room.util.DBUtil.performSuspending(__db, true, false, (__db) -> {
         final SQLiteStatement _stmt = __db.prepare(_sql);
         try {
            // The same taskId is bound to both placeholders. Position 1 is compared directly, and
            // position 2 is the left side of the || concatenation.
            int _argIndex = 1;
            if (taskId == null) {
               _stmt.bindNull(_argIndex);
            } else {
               _stmt.bindText(_argIndex, taskId);
            }

            _argIndex = 2;
            if (taskId == null) {
               _stmt.bindNull(_argIndex);
            } else {
               _stmt.bindText(_argIndex, taskId);
            }

            // Column positions are looked up by name once, before the loop, and reused for every
            // row. getColumnIndexOrThrow throws if the result set lacks one of these names.
            final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            final int _cursorIndexOfAudioUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audioUrl");
            final int _cursorIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            final int _cursorIndexOfImageUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imageUrl");
            final int _cursorIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
            final int _cursorIndexOfCreateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createTime");
            final int _cursorIndexOfMediaType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediaType");
            final int _cursorIndexOfIsFavorite = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isFavorite");
            final int _cursorIndexOfBackgroundColorHex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "backgroundColorHex");
            final int _cursorIndexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taskId");
            final int _cursorIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
            final int _cursorIndexOfLyrics = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lyrics");
            final int _cursorIndexOfStudioName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "studioName");
            final int _cursorIndexOfVocalUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vocalUrl");
            // A query that matches nothing leaves this list empty; the method never returns null.
            final List<SongEntity> _result = new ArrayList<SongEntity>();
            while (_stmt.step()) {
               final SongEntity _item;
               final int _tmpSongId;
               // The id is read as a 64-bit integer and narrowed to int for the entity, so only
               // ids within the int range come back unchanged.
               _tmpSongId = (int) (_stmt.getLong(_cursorIndexOfId));
               final String _tmpAudioUrl;
               if (_stmt.isNull(_cursorIndexOfAudioUrl)) {
                  _tmpAudioUrl = null;
               } else {
                  _tmpAudioUrl = _stmt.getText(_cursorIndexOfAudioUrl);
               }
               final String _tmpTitle;
               if (_stmt.isNull(_cursorIndexOfTitle)) {
                  _tmpTitle = null;
               } else {
                  _tmpTitle = _stmt.getText(_cursorIndexOfTitle);
               }
               final String _tmpImageUrl;
               if (_stmt.isNull(_cursorIndexOfImageUrl)) {
                  _tmpImageUrl = null;
               } else {
                  _tmpImageUrl = _stmt.getText(_cursorIndexOfImageUrl);
               }
               final Double _tmpDuration;
               if (_stmt.isNull(_cursorIndexOfDuration)) {
                  _tmpDuration = null;
               } else {
                  _tmpDuration = _stmt.getDouble(_cursorIndexOfDuration);
               }
               final Long _tmpCreateTime;
               if (_stmt.isNull(_cursorIndexOfCreateTime)) {
                  _tmpCreateTime = null;
               } else {
                  _tmpCreateTime = _stmt.getLong(_cursorIndexOfCreateTime);
               }
               final String _tmpMediaType;
               if (_stmt.isNull(_cursorIndexOfMediaType)) {
                  _tmpMediaType = null;
               } else {
                  _tmpMediaType = _stmt.getText(_cursorIndexOfMediaType);
               }
               final boolean _tmpIsFavorite;
               final int _tmp;
               // isFavorite is read without a NULL check. SQLite reports a NULL as 0 through
               // getLong, so such a row reads as not favorite.
               _tmp = (int) (_stmt.getLong(_cursorIndexOfIsFavorite));
               _tmpIsFavorite = _tmp != 0;
               final String _tmpBackgroundColorHex;
               if (_stmt.isNull(_cursorIndexOfBackgroundColorHex)) {
                  _tmpBackgroundColorHex = null;
               } else {
                  _tmpBackgroundColorHex = _stmt.getText(_cursorIndexOfBackgroundColorHex);
               }
               final String _tmpTaskId;
               if (_stmt.isNull(_cursorIndexOfTaskId)) {
                  _tmpTaskId = null;
               } else {
                  _tmpTaskId = _stmt.getText(_cursorIndexOfTaskId);
               }
               final String _tmpStatus;
               if (_stmt.isNull(_cursorIndexOfStatus)) {
                  _tmpStatus = null;
               } else {
                  _tmpStatus = _stmt.getText(_cursorIndexOfStatus);
               }
               final byte[] _tmp_1;
               if (_stmt.isNull(_cursorIndexOfLyrics)) {
                  _tmp_1 = null;
               } else {
                  _tmp_1 = _stmt.getBlob(_cursorIndexOfLyrics);
               }
               final String _tmpLyrics;
               // The blob, or null when the column is NULL, goes through the same converter that
               // compressed it on write, turning it back into the lyrics string.
               _tmpLyrics = converter.decompress(_tmp_1);
               final String _tmpStudioName;
               if (_stmt.isNull(_cursorIndexOfStudioName)) {
                  _tmpStudioName = null;
               } else {
                  _tmpStudioName = _stmt.getText(_cursorIndexOfStudioName);
               }
               final String _tmpVocalUrl;
               if (_stmt.isNull(_cursorIndexOfVocalUrl)) {
                  _tmpVocalUrl = null;
               } else {
                  _tmpVocalUrl = _stmt.getText(_cursorIndexOfVocalUrl);
               }
               // Constructor arguments follow the table's column order. Swapping two String
               // arguments would still compile but would put values into the wrong fields.
               _item = new SongEntity(_tmpSongId,_tmpAudioUrl,_tmpTitle,_tmpImageUrl,_tmpDuration,_tmpCreateTime,_tmpMediaType,_tmpIsFavorite,_tmpBackgroundColorHex,_tmpTaskId,_tmpStatus,_tmpLyrics,_tmpStudioName,_tmpVocalUrl);
               _result.add(_item);
            }
            return _result;
         } finally {
            // Closing in finally releases the prepared statement even when a column lookup or a
            // decompress call throws partway through.
            _stmt.close();
         }
      }, continuation);
   }

   /**
    * Moves rows from oldStatus to newStatus, but only rows created strictly before the given
    * createTime. It returns Unit after the single UPDATE has run in a write transaction.
    */
   @Override
   public Object updateStatusBefore(final String newStatus, final long createTime,
       final String oldStatus, final Continuation<? super Unit> continuation) {
      // Example: with createTime 1000 and oldStatus "X", an "X" row at 999 changes, but one at
      // exactly 1000 does not, and neither does one whose createTime is NULL, since any comparison
      // with NULL is not true. A null oldStatus binds NULL, and status = NULL matches no row, so
      // nothing changes.
      final String _sql = "UPDATE songs SET status = ? WHERE createTime < ? AND status = ?";
      return androidx.room.util.DBUtil.performSuspending(__db, false, true, (__db) -> {
         final SQLiteStatement _stmt = __db.prepare(_sql);
         try {
            int _argIndex = 1;
            if (newStatus == null) {
               _stmt.bindNull(_argIndex);
            } else {
               _stmt.bindText(_argIndex, newStatus);
            }

            _argIndex = 2;
            // createTime is a primitive long here, so this placeholder can never be NULL, unlike
            // the column it is compared with.
            _stmt.bindLong(_argIndex, createTime);
            _argIndex = 3;
            if (oldStatus == null) {
               _stmt.bindNull(_argIndex);
            } else {
               _stmt.bindText(_argIndex, oldStatus);
            }

            // A single step runs the UPDATE to completion. The count of changed rows is not read,
            // so the caller cannot tell how many rows moved.
            _stmt.step();
            return Unit.INSTANCE;
         } finally {
            _stmt.close();
         }
      }, continuation);
   }

   /**
    * Returns the taskId of each row that either equals oldTaskId or matches newTaskId as a LIKE
    * pattern. There is one list entry per row, so a taskId shared by several rows appears several
    * times.
    */
   @Override
   public Object getMatchingTaskIds(final String oldTaskId, final String newTaskId,
       final Continuation<? super List<String>> continuation) {
      // newTaskId is bound as a pattern, not a literal: % and _ inside it act as wildcards, and
      // SQLite's LIKE ignores ASCII case by default. For example, "abc%" matches both "abc" and
      // "abc-next-option", while oldTaskId "abc" matches only "abc" exactly.
      final String _sql = "SELECT taskId FROM songs WHERE taskId = ? OR taskId LIKE ?";
      return androidx.room.util.DBUtil.performSuspending(__db, true, false, (__db) -> {
         final SQLiteStatement _stmt = __db.prepare(_sql);
         try {
            int _argIndex = 1;
            // A null argument binds NULL. Both taskId = NULL and taskId LIKE NULL are never true,
            // so that half of the OR matches nothing while the other half still works.
            if (oldTaskId == null) {
               _stmt.bindNull(_argIndex);
            } else {
              _stmt.bindText(_argIndex, oldTaskId);
            }

            _argIndex = 2;
            if (newTaskId == null) {
               _stmt.bindNull(_argIndex);
            } else {
              _stmt.bindText(_argIndex, newTaskId);
            }

            final List<String> _result = new ArrayList<String>();
            while (_stmt.step()) {
               final String _item;
               // Only taskId is selected, so it is read by position 0 instead of by name.
               if (_stmt.isNull(0)) {
                  _item = null;
               } else {
                  _item = _stmt.getText(0);
               }
               _result.add(_item);
            }
            return _result;
         } finally {
            _stmt.close();
         }
      }, continuation);
   }

   /**
    * Streams the rows that have the given status, newest createTime first, as a Flow that emits a
    * fresh list each time the query re-runs. A null status binds NULL, and status = NULL matches
    * nothing, so that Flow emits only empty lists.
    */
   @Override
   public Flow getSongResultsByStatusFlow(final String status) {
      // Rows whose createTime is NULL come last here: SQLite sorts NULL first in ascending order,
      // and so last in descending order.
      final String _sql = "SELECT * FROM songs WHERE status = ? ORDER BY createTime DESC";
      // createFlow runs the block when the Flow is collected and again whenever Room records a
      // write to one of the listed tables, here only songs. A write to any other table does not
      // refresh this list. The false argument runs each query outside a transaction.
      return androidx.room.coroutines.FlowUtil.createFlow(__db, false, new String[] {"songs"}, (__db) -> {
         final SQLiteStatement _stmt = __db.prepare(_sql);
         try {
            int _argIndex = 1;
            if (status == null) {
               _stmt.bindNull(_argIndex);
            } else {
              _stmt.bindText(_argIndex, status);
            }

            // The same column-to-field mapping as in getSongResultsByTask. Any change to one
            // mapping must be made in all of them.
            final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            final int _cursorIndexOfAudioUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audioUrl");
            final int _cursorIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            final int _cursorIndexOfImageUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imageUrl");
            final int _cursorIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
            final int _cursorIndexOfCreateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createTime");
            final int _cursorIndexOfMediaType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediaType");
            final int _cursorIndexOfIsFavorite = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isFavorite");
            final int _cursorIndexOfBackgroundColorHex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "backgroundColorHex");
            final int _cursorIndexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taskId");
            final int _cursorIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
            final int _cursorIndexOfLyrics = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lyrics");
            final int _cursorIndexOfStudioName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "studioName");
            final int _cursorIndexOfVocalUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vocalUrl");
            final List<SongEntity> _result = new ArrayList<SongEntity>();
            while (_stmt.step()) {
               final SongEntity _item;
               final int _tmpSongId;
               _tmpSongId = (int) (_stmt.getLong(_cursorIndexOfId));
               final String _tmpAudioUrl;
               if (_stmt.isNull(_cursorIndexOfAudioUrl)) {
                  _tmpAudioUrl = null;
               } else {
                  _tmpAudioUrl = _stmt.getText(_cursorIndexOfAudioUrl);
               }
               final String _tmpTitle;
               if (_stmt.isNull(_cursorIndexOfTitle)) {
                  _tmpTitle = null;
               } else {
                  _tmpTitle = _stmt.getText(_cursorIndexOfTitle);
               }
               final String _tmpImageUrl;
               if (_stmt.isNull(_cursorIndexOfImageUrl)) {
                  _tmpImageUrl = null;
               } else {
                  _tmpImageUrl = _stmt.getText(_cursorIndexOfImageUrl);
               }
               final Double _tmpDuration;
               if (_stmt.isNull(_cursorIndexOfDuration)) {
                  _tmpDuration = null;
               } else {
                  _tmpDuration = _stmt.getDouble(_cursorIndexOfDuration);
               }
               final Long _tmpCreateTime;
               if (_stmt.isNull(_cursorIndexOfCreateTime)) {
                  _tmpCreateTime = null;
               } else {
                  _tmpCreateTime = _stmt.getLong(_cursorIndexOfCreateTime);
               }
               final String _tmpMediaType;
               if (_stmt.isNull(_cursorIndexOfMediaType)) {
                  _tmpMediaType = null;
               } else {
                  _tmpMediaType = _stmt.getText(_cursorIndexOfMediaType);
               }
               final boolean _tmpIsFavorite;
               final int _tmp;
               _tmp = (int) (_stmt.getLong(_cursorIndexOfIsFavorite));
               _tmpIsFavorite = _tmp != 0;
               final String _tmpBackgroundColorHex;
               if (_stmt.isNull(_cursorIndexOfBackgroundColorHex)) {
                  _tmpBackgroundColorHex = null;
               } else {
                  _tmpBackgroundColorHex = _stmt.getText(_cursorIndexOfBackgroundColorHex);
               }
               final String _tmpTaskId;
               if (_stmt.isNull(_cursorIndexOfTaskId)) {
                  _tmpTaskId = null;
               } else {
                  _tmpTaskId = _stmt.getText(_cursorIndexOfTaskId);
               }
               final String _tmpStatus;
               if (_stmt.isNull(_cursorIndexOfStatus)) {
                  _tmpStatus = null;
               } else {
                  _tmpStatus = _stmt.getText(_cursorIndexOfStatus);
               }
               final byte[] _tmp_1;
               if (_stmt.isNull(_cursorIndexOfLyrics)) {
                  _tmp_1 = null;
               } else {
                  _tmp_1 = _stmt.getBlob(_cursorIndexOfLyrics);
               }
               final String _tmpLyrics;
               _tmpLyrics = converter.decompress(_tmp_1);
               final String _tmpStudioName;
               if (_stmt.isNull(_cursorIndexOfStudioName)) {
                  _tmpStudioName = null;
               } else {
                  _tmpStudioName = _stmt.getText(_cursorIndexOfStudioName);
               }
               final String _tmpVocalUrl;
               if (_stmt.isNull(_cursorIndexOfVocalUrl)) {
                  _tmpVocalUrl = null;
               } else {
                  _tmpVocalUrl = _stmt.getText(_cursorIndexOfVocalUrl);
               }
               _item = new SongEntity(_tmpSongId,_tmpAudioUrl,_tmpTitle,_tmpImageUrl,_tmpDuration,_tmpCreateTime,_tmpMediaType,_tmpIsFavorite,_tmpBackgroundColorHex,_tmpTaskId,_tmpStatus,_tmpLyrics,_tmpStudioName,_tmpVocalUrl);
               _result.add(_item);
            }
            return _result;
         } finally {
            _stmt.close();
         }
      });
   }

   /**
    * Streams every song except the -next-option companions, newest first, and re-emits the whole
    * list after each write to songs. It binds no arguments, so the statement is stepped straight
    * after the column lookups.
    */
   @Override
   public Flow getAllSongResultsFlow() {
      // Leaves out rows whose taskId ends in "-next-option", the companion rows that
      // getSongResultsByTask pairs with a base taskId. `taskId IS NULL` is tested separately
      // because NOT LIKE on NULL yields NULL, which would drop rows that have no taskId.
      final String _sql = "SELECT * FROM songs WHERE taskId IS NULL OR taskId NOT LIKE '%-next-option'ORDER BY createTime DESC";
      // Each emission prepares a new statement on the lent connection and closes it in finally
      // before the list is handed on.
      return androidx.room.coroutines.FlowUtil.createFlow(__db, false, new String[] {"songs"}, (__db) -> {
         final SQLiteStatement _stmt = __db.prepare(_sql);
         try {
            final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            final int _cursorIndexOfAudioUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audioUrl");
            final int _cursorIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            final int _cursorIndexOfImageUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imageUrl");
            final int _cursorIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
            final int _cursorIndexOfCreateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createTime");
            final int _cursorIndexOfMediaType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediaType");
            final int _cursorIndexOfIsFavorite = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isFavorite");
            final int _cursorIndexOfBackgroundColorHex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "backgroundColorHex");
            final int _cursorIndexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taskId");
            final int _cursorIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
            final int _cursorIndexOfLyrics = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lyrics");
            final int _cursorIndexOfStudioName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "studioName");
            final int _cursorIndexOfVocalUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vocalUrl");
            final List<SongEntity> _result = new ArrayList<SongEntity>();
            while (_stmt.step()) {
               final SongEntity _item;
               final int _tmpSongId;
               _tmpSongId = (int) (_stmt.getLong(_cursorIndexOfId));
               final String _tmpAudioUrl;
               if (_stmt.isNull(_cursorIndexOfAudioUrl)) {
                  _tmpAudioUrl = null;
               } else {
                  _tmpAudioUrl = _stmt.getText(_cursorIndexOfAudioUrl);
               }
               final String _tmpTitle;
               if (_stmt.isNull(_cursorIndexOfTitle)) {
                  _tmpTitle = null;
               } else {
                  _tmpTitle = _stmt.getText(_cursorIndexOfTitle);
               }
               final String _tmpImageUrl;
               if (_stmt.isNull(_cursorIndexOfImageUrl)) {
                  _tmpImageUrl = null;
               } else {
                  _tmpImageUrl = _stmt.getText(_cursorIndexOfImageUrl);
               }
               final Double _tmpDuration;
               if (_stmt.isNull(_cursorIndexOfDuration)) {
                  _tmpDuration = null;
               } else {
                  _tmpDuration = _stmt.getDouble(_cursorIndexOfDuration);
               }
               final Long _tmpCreateTime;
               if (_stmt.isNull(_cursorIndexOfCreateTime)) {
                  _tmpCreateTime = null;
               } else {
                  _tmpCreateTime = _stmt.getLong(_cursorIndexOfCreateTime);
               }
               final String _tmpMediaType;
               if (_stmt.isNull(_cursorIndexOfMediaType)) {
                  _tmpMediaType = null;
               } else {
                  _tmpMediaType = _stmt.getText(_cursorIndexOfMediaType);
               }
               final boolean _tmpIsFavorite;
               final int _tmp;
               _tmp = (int) (_stmt.getLong(_cursorIndexOfIsFavorite));
               _tmpIsFavorite = _tmp != 0;
               final String _tmpBackgroundColorHex;
               if (_stmt.isNull(_cursorIndexOfBackgroundColorHex)) {
                  _tmpBackgroundColorHex = null;
               } else {
                  _tmpBackgroundColorHex = _stmt.getText(_cursorIndexOfBackgroundColorHex);
               }
               final String _tmpTaskId;
               if (_stmt.isNull(_cursorIndexOfTaskId)) {
                  _tmpTaskId = null;
               } else {
                  _tmpTaskId = _stmt.getText(_cursorIndexOfTaskId);
               }
               final String _tmpStatus;
               if (_stmt.isNull(_cursorIndexOfStatus)) {
                  _tmpStatus = null;
               } else {
                  _tmpStatus = _stmt.getText(_cursorIndexOfStatus);
               }
               final byte[] _tmp_1;
               if (_stmt.isNull(_cursorIndexOfLyrics)) {
                  _tmp_1 = null;
               } else {
                  _tmp_1 = _stmt.getBlob(_cursorIndexOfLyrics);
               }
               final String _tmpLyrics;
               _tmpLyrics = converter.decompress(_tmp_1);
               final String _tmpStudioName;
               if (_stmt.isNull(_cursorIndexOfStudioName)) {
                  _tmpStudioName = null;
               } else {
                  _tmpStudioName = _stmt.getText(_cursorIndexOfStudioName);
               }
               final String _tmpVocalUrl;
               if (_stmt.isNull(_cursorIndexOfVocalUrl)) {
                  _tmpVocalUrl = null;
               } else {
                  _tmpVocalUrl = _stmt.getText(_cursorIndexOfVocalUrl);
               }
               _item = new SongEntity(_tmpSongId,_tmpAudioUrl,_tmpTitle,_tmpImageUrl,_tmpDuration,_tmpCreateTime,_tmpMediaType,_tmpIsFavorite,_tmpBackgroundColorHex,_tmpTaskId,_tmpStatus,_tmpLyrics,_tmpStudioName,_tmpVocalUrl);
               _result.add(_item);
            }
            return _result;
         } finally {
            _stmt.close();
         }
      });
   }

   /**
    * Deletes the given songs by id inside one write transaction. If one delete throws, the
    * transaction is rolled back and none of the deletions from this call remain.
    */
   @Override
   public Object deleteSongResults(final SongEntity[] songs,
       final Continuation<? super Unit> continuation) {
      return androidx.room.util.DBUtil.performSuspending(__db, false, true, (__db) -> {
         // handleMultiple runs the DELETE once per array element. Ids with no row are skipped
         // without error, and an empty array executes nothing.
         __deletionAdapterOfSongEntity.handleMultiple(__db, songs);
         return Unit.INSTANCE;
      }, continuation);
   }

   /**
    * Emits the oldest song that has an audioUrl and whose taskId sorts strictly after the
    * argument, or null when there is none. It re-runs on every write to songs.
    */
   @Override
   public Flow getNextSong(final String taskIdSuffix) {
      // The > comparison is on text, not time. Under the default binary collation, the argument
      // "b" admits taskIds "b2" and "c3" but not "a1" or "b"; of the admitted rows, the one with
      // the smallest createTime wins. A NULL createTime sorts first in ascending order, so such a
      // row is picked before any dated one. A null argument matches nothing.
      final String _sql = "SELECT * FROM songs WHERE taskId > ? AND audioUrl IS NOT NULL ORDER BY createTime ASC LIMIT 1";
      return androidx.room.coroutines.FlowUtil.createFlow(__db, false, new String[] {"songs"}, (__db) -> {
         final SQLiteStatement _stmt = __db.prepare(_sql);
         try {
            int _argIndex = 1;
            if (taskIdSuffix == null) {
               _stmt.bindNull(_argIndex);
            } else {
               _stmt.bindText(_argIndex, taskIdSuffix);
            }

            final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            final int _cursorIndexOfAudioUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audioUrl");
            final int _cursorIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            final int _cursorIndexOfImageUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imageUrl");
            final int _cursorIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
            final int _cursorIndexOfCreateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createTime");
            final int _cursorIndexOfMediaType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediaType");
            final int _cursorIndexOfIsFavorite = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isFavorite");
            final int _cursorIndexOfBackgroundColorHex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "backgroundColorHex");
            final int _cursorIndexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taskId");
            final int _cursorIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
            final int _cursorIndexOfLyrics = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lyrics");
            final int _cursorIndexOfStudioName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "studioName");
            final int _cursorIndexOfVocalUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vocalUrl");
            final SongEntity _result;
            // Only one step is taken. LIMIT 1 leaves at most one row, and an empty result skips
            // straight to the null branch.
            if (_stmt.step()) {
               final int _tmpSongId;
               _tmpSongId = (int) (_stmt.getLong(_cursorIndexOfId));
               final String _tmpAudioUrl;
               if (_stmt.isNull(_cursorIndexOfAudioUrl)) {
                  _tmpAudioUrl = null;
               } else {
                  _tmpAudioUrl = _stmt.getText(_cursorIndexOfAudioUrl);
               }
               final String _tmpTitle;
               if (_stmt.isNull(_cursorIndexOfTitle)) {
                  _tmpTitle = null;
               } else {
                  _tmpTitle = _stmt.getText(_cursorIndexOfTitle);
               }
               final String _tmpImageUrl;
               if (_stmt.isNull(_cursorIndexOfImageUrl)) {
                  _tmpImageUrl = null;
               } else {
                  _tmpImageUrl = _stmt.getText(_cursorIndexOfImageUrl);
               }
               final Double _tmpDuration;
               if (_stmt.isNull(_cursorIndexOfDuration)) {
                  _tmpDuration = null;
               } else {
                  _tmpDuration = _stmt.getDouble(_cursorIndexOfDuration);
               }
               final Long _tmpCreateTime;
               if (_stmt.isNull(_cursorIndexOfCreateTime)) {
                  _tmpCreateTime = null;
               } else {
                  _tmpCreateTime = _stmt.getLong(_cursorIndexOfCreateTime);
               }
               final String _tmpMediaType;
               if (_stmt.isNull(_cursorIndexOfMediaType)) {
                  _tmpMediaType = null;
               } else {
                  _tmpMediaType = _stmt.getText(_cursorIndexOfMediaType);
               }
               final boolean _tmpIsFavorite;
               final int _tmp;
               _tmp = (int) (_stmt.getLong(_cursorIndexOfIsFavorite));
               _tmpIsFavorite = _tmp != 0;
               final String _tmpBackgroundColorHex;
               if (_stmt.isNull(_cursorIndexOfBackgroundColorHex)) {
                  _tmpBackgroundColorHex = null;
               } else {
                  _tmpBackgroundColorHex = _stmt.getText(_cursorIndexOfBackgroundColorHex);
               }
               final String _tmpTaskId;
               if (_stmt.isNull(_cursorIndexOfTaskId)) {
                  _tmpTaskId = null;
               } else {
                  _tmpTaskId = _stmt.getText(_cursorIndexOfTaskId);
               }
               final String _tmpStatus;
               if (_stmt.isNull(_cursorIndexOfStatus)) {
                  _tmpStatus = null;
               } else {
                  _tmpStatus = _stmt.getText(_cursorIndexOfStatus);
               }
               final byte[] _tmp_1;
               if (_stmt.isNull(_cursorIndexOfLyrics)) {
                  _tmp_1 = null;
               } else {
                  _tmp_1 = _stmt.getBlob(_cursorIndexOfLyrics);
               }
               final String _tmpLyrics;
               _tmpLyrics = converter.decompress(_tmp_1);
               final String _tmpStudioName;
               if (_stmt.isNull(_cursorIndexOfStudioName)) {
                  _tmpStudioName = null;
               } else {
                  _tmpStudioName = _stmt.getText(_cursorIndexOfStudioName);
               }
               final String _tmpVocalUrl;
               if (_stmt.isNull(_cursorIndexOfVocalUrl)) {
                  _tmpVocalUrl = null;
               } else {
                  _tmpVocalUrl = _stmt.getText(_cursorIndexOfVocalUrl);
               }
               _result = new SongEntity(_tmpSongId,_tmpAudioUrl,_tmpTitle,_tmpImageUrl,_tmpDuration,_tmpCreateTime,_tmpMediaType,_tmpIsFavorite,_tmpBackgroundColorHex,_tmpTaskId,_tmpStatus,_tmpLyrics,_tmpStudioName,_tmpVocalUrl);
            } else {
               // When no row qualifies, the result is null, and the Flow emits it as a value
               // rather than completing or failing.
               _result = null;
            }
            return _result;
         } finally {
            _stmt.close();
         }
      });
   }

   /**
    * Emits the oldest song that has an audioUrl and whose taskId sorts strictly before the
    * argument, or null. It re-runs on every write to songs.
    */
   @Override
   public Flow getPreviousSong(final String taskIdPrefix) {
      // Mirror of getNextSong, with taskId sorting strictly before the argument. It
      // is still the oldest qualifying row that is returned.
      final String _sql = "SELECT * FROM songs WHERE taskId < ? AND audioUrl IS NOT NULL ORDER BY createTime ASC LIMIT 1";
      return androidx.room.coroutines.FlowUtil.createFlow(__db, false, new String[] {"songs"}, (__db) -> {
         final SQLiteStatement _stmt = __db.prepare(_sql);
         try {
            int _argIndex = 1;
            // A null argument binds NULL. taskId < NULL is never true, so the Flow emits only
            // null.
            if (taskIdPrefix == null) {
               _stmt.bindNull(_argIndex);
            } else {
               _stmt.bindText(_argIndex, taskIdPrefix);
            }

            final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            final int _cursorIndexOfAudioUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audioUrl");
            final int _cursorIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            final int _cursorIndexOfImageUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imageUrl");
            final int _cursorIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
            final int _cursorIndexOfCreateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createTime");
            final int _cursorIndexOfMediaType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediaType");
            final int _cursorIndexOfIsFavorite = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isFavorite");
            final int _cursorIndexOfBackgroundColorHex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "backgroundColorHex");
            final int _cursorIndexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taskId");
            final int _cursorIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
            final int _cursorIndexOfLyrics = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lyrics");
            final int _cursorIndexOfStudioName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "studioName");
            final int _cursorIndexOfVocalUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vocalUrl");
            final SongEntity _result;
            if (_stmt.step()) {
               final int _tmpSongId;
               _tmpSongId = (int) (_stmt.getLong(_cursorIndexOfId));
               final String _tmpAudioUrl;
               if (_stmt.isNull(_cursorIndexOfAudioUrl)) {
                  _tmpAudioUrl = null;
               } else {
                  _tmpAudioUrl = _stmt.getText(_cursorIndexOfAudioUrl);
               }
               final String _tmpTitle;
               if (_stmt.isNull(_cursorIndexOfTitle)) {
                  _tmpTitle = null;
               } else {
                  _tmpTitle = _stmt.getText(_cursorIndexOfTitle);
               }
               final String _tmpImageUrl;
               if (_stmt.isNull(_cursorIndexOfImageUrl)) {
                  _tmpImageUrl = null;
               } else {
                  _tmpImageUrl = _stmt.getText(_cursorIndexOfImageUrl);
               }
               final Double _tmpDuration;
               if (_stmt.isNull(_cursorIndexOfDuration)) {
                  _tmpDuration = null;
               } else {
                  _tmpDuration = _stmt.getDouble(_cursorIndexOfDuration);
               }
               final Long _tmpCreateTime;
               if (_stmt.isNull(_cursorIndexOfCreateTime)) {
                  _tmpCreateTime = null;
               } else {
                  _tmpCreateTime = _stmt.getLong(_cursorIndexOfCreateTime);
               }
               final String _tmpMediaType;
               if (_stmt.isNull(_cursorIndexOfMediaType)) {
                  _tmpMediaType = null;
               } else {
                  _tmpMediaType = _stmt.getText(_cursorIndexOfMediaType);
               }
               final boolean _tmpIsFavorite;
               final int _tmp;
               _tmp = (int) (_stmt.getLong(_cursorIndexOfIsFavorite));
               _tmpIsFavorite = _tmp != 0;
               final String _tmpBackgroundColorHex;
               if (_stmt.isNull(_cursorIndexOfBackgroundColorHex)) {
                  _tmpBackgroundColorHex = null;
               } else {
                  _tmpBackgroundColorHex = _stmt.getText(_cursorIndexOfBackgroundColorHex);
               }
               final String _tmpTaskId;
               if (_stmt.isNull(_cursorIndexOfTaskId)) {
                  _tmpTaskId = null;
               } else {
                  _tmpTaskId = _stmt.getText(_cursorIndexOfTaskId);
               }
               final String _tmpStatus;
               if (_stmt.isNull(_cursorIndexOfStatus)) {
                  _tmpStatus = null;
               } else {
                  _tmpStatus = _stmt.getText(_cursorIndexOfStatus);
               }
               final byte[] _tmp_1;
               if (_stmt.isNull(_cursorIndexOfLyrics)) {
                  _tmp_1 = null;
               } else {
                  _tmp_1 = _stmt.getBlob(_cursorIndexOfLyrics);
               }
               final String _tmpLyrics;
               _tmpLyrics = converter.decompress(_tmp_1);
               final String _tmpStudioName;
               if (_stmt.isNull(_cursorIndexOfStudioName)) {
                  _tmpStudioName = null;
               } else {
                  _tmpStudioName = _stmt.getText(_cursorIndexOfStudioName);
               }
               final String _tmpVocalUrl;
               if (_stmt.isNull(_cursorIndexOfVocalUrl)) {
                  _tmpVocalUrl = null;
               } else {
                  _tmpVocalUrl = _stmt.getText(_cursorIndexOfVocalUrl);
               }
               _result = new SongEntity(_tmpSongId,_tmpAudioUrl,_tmpTitle,_tmpImageUrl,_tmpDuration,_tmpCreateTime,_tmpMediaType,_tmpIsFavorite,_tmpBackgroundColorHex,_tmpTaskId,_tmpStatus,_tmpLyrics,_tmpStudioName,_tmpVocalUrl);
            } else {
               _result = null;
            }
            return _result;
         } finally {
            _stmt.close();
         }
      });
   }

   /**
    * Looks up one song by exact taskId and returns it directly. It returns null when no row
    * matches, and the first row SQLite yields when several do, since the SQL has no ORDER BY.
    */
   @Override
   public SongEntity getSongResult(final String taskId) {
      final String _sql = "SELECT * FROM songs WHERE taskId = ?";
      // performBlocking with these flags runs a read-only query outside a transaction. It hands
      // back the row itself rather than through a continuation, so the calling thread waits until
      // the read is done.
      return androidx.room.util.DBUtil.performBlocking(__db, true, false, (__db) -> {
         final SQLiteStatement _stmt = __db.prepare(_sql);
         try {
            int _argIndex = 1;
            if (taskId == null) {
               _stmt.bindNull(_argIndex);
            } else {
              _stmt.bindText(_argIndex, taskId);
            }

            final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            final int _cursorIndexOfAudioUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audioUrl");
            final int _cursorIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            final int _cursorIndexOfImageUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imageUrl");
            final int _cursorIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
            final int _cursorIndexOfCreateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createTime");
            final int _cursorIndexOfMediaType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediaType");
            final int _cursorIndexOfIsFavorite = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isFavorite");
            final int _cursorIndexOfBackgroundColorHex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "backgroundColorHex");
            final int _cursorIndexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taskId");
            final int _cursorIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
            final int _cursorIndexOfLyrics = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lyrics");
            final int _cursorIndexOfStudioName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "studioName");
            final int _cursorIndexOfVocalUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vocalUrl");
            final SongEntity _result;
            // Rows after the first are never stepped, so duplicates of the same taskId are ignored
            // silently.
            if (_stmt.step()) {
               final int _tmpSongId;
               _tmpSongId = (int) (_stmt.getLong(_cursorIndexOfId));
               final String _tmpAudioUrl;
               if (_stmt.isNull(_cursorIndexOfAudioUrl)) {
                  _tmpAudioUrl = null;
               } else {
                  _tmpAudioUrl = _stmt.getText(_cursorIndexOfAudioUrl);
               }
               final String _tmpTitle;
               if (_stmt.isNull(_cursorIndexOfTitle)) {
                  _tmpTitle = null;
               } else {
                  _tmpTitle = _stmt.getText(_cursorIndexOfTitle);
               }
               final String _tmpImageUrl;
               if (_stmt.isNull(_cursorIndexOfImageUrl)) {
                  _tmpImageUrl = null;
               } else {
                  _tmpImageUrl = _stmt.getText(_cursorIndexOfImageUrl);
               }
               final Double _tmpDuration;
               if (_stmt.isNull(_cursorIndexOfDuration)) {
                  _tmpDuration = null;
               } else {
                  _tmpDuration = _stmt.getDouble(_cursorIndexOfDuration);
               }
               final Long _tmpCreateTime;
               if (_stmt.isNull(_cursorIndexOfCreateTime)) {
                  _tmpCreateTime = null;
               } else {
                  _tmpCreateTime = _stmt.getLong(_cursorIndexOfCreateTime);
               }
               final String _tmpMediaType;
               if (_stmt.isNull(_cursorIndexOfMediaType)) {
                  _tmpMediaType = null;
               } else {
                  _tmpMediaType = _stmt.getText(_cursorIndexOfMediaType);
               }
               final boolean _tmpIsFavorite;
               final int _tmp;
               _tmp = (int) (_stmt.getLong(_cursorIndexOfIsFavorite));
               _tmpIsFavorite = _tmp != 0;
               final String _tmpBackgroundColorHex;
               if (_stmt.isNull(_cursorIndexOfBackgroundColorHex)) {
                  _tmpBackgroundColorHex = null;
               } else {
                  _tmpBackgroundColorHex = _stmt.getText(_cursorIndexOfBackgroundColorHex);
               }
               final String _tmpTaskId;
               if (_stmt.isNull(_cursorIndexOfTaskId)) {
                  _tmpTaskId = null;
               } else {
                  _tmpTaskId = _stmt.getText(_cursorIndexOfTaskId);
               }
               final String _tmpStatus;
               if (_stmt.isNull(_cursorIndexOfStatus)) {
                  _tmpStatus = null;
               } else {
                  _tmpStatus = _stmt.getText(_cursorIndexOfStatus);
               }
               final byte[] _tmp_1;
               if (_stmt.isNull(_cursorIndexOfLyrics)) {
                  _tmp_1 = null;
               } else {
                  _tmp_1 = _stmt.getBlob(_cursorIndexOfLyrics);
               }
               final String _tmpLyrics;
               _tmpLyrics = converter.decompress(_tmp_1);
               final String _tmpStudioName;
               if (_stmt.isNull(_cursorIndexOfStudioName)) {
                  _tmpStudioName = null;
               } else {
                  _tmpStudioName = _stmt.getText(_cursorIndexOfStudioName);
               }
               final String _tmpVocalUrl;
               if (_stmt.isNull(_cursorIndexOfVocalUrl)) {
                  _tmpVocalUrl = null;
               } else {
                  _tmpVocalUrl = _stmt.getText(_cursorIndexOfVocalUrl);
               }
               _result = new SongEntity(_tmpSongId,_tmpAudioUrl,_tmpTitle,_tmpImageUrl,_tmpDuration,_tmpCreateTime,_tmpMediaType,_tmpIsFavorite,_tmpBackgroundColorHex,_tmpTaskId,_tmpStatus,_tmpLyrics,_tmpStudioName,_tmpVocalUrl);
            } else {
               _result = null;
            }
            return _result;
         } finally {
            _stmt.close();
         }
      });
   }

   /**
    * Rewrites each given song's row, matched by id, inside one write transaction. A song whose id
    * has no row changes nothing and raises no error. A constraint clash aborts with an exception,
    * and the transaction rolls back the earlier updates from the same call.
    */
   @Override
   public Object updateSongResults(final SongEntity[] songs,
       final Continuation<? super Unit> continuation) {
      return androidx.room.util.DBUtil.performSuspending(__db, false, true, (__db) -> {
         // The update adapter runs its statement once per array element, in array order.
         __updateAdapterOfSongEntity.handleMultiple(__db, songs);
         return Unit.INSTANCE;
      }, continuation);
   }

   /**
    * Flow form of getSongResult: it emits the first row with exactly this taskId, or null. It
    * re-runs the query after any write to songs, including writes that touch other rows.
    */
   @Override
   public Flow getSongResultsFlow(final String taskId) {
      final String _sql = "SELECT * FROM songs WHERE taskId = ?";
      return androidx.room.coroutines.FlowUtil.createFlow(__db, false, new String[] {"songs"}, (__db) -> {
         final SQLiteStatement _stmt = __db.prepare(_sql);
         try {
            int _argIndex = 1;
            if (taskId == null) {
               _stmt.bindNull(_argIndex);
            } else {
               _stmt.bindText(_argIndex, taskId);
            }

            final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            final int _cursorIndexOfAudioUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audioUrl");
            final int _cursorIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            final int _cursorIndexOfImageUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imageUrl");
            final int _cursorIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
            final int _cursorIndexOfCreateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createTime");
            final int _cursorIndexOfMediaType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediaType");
            final int _cursorIndexOfIsFavorite = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isFavorite");
            final int _cursorIndexOfBackgroundColorHex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "backgroundColorHex");
            final int _cursorIndexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taskId");
            final int _cursorIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
            final int _cursorIndexOfLyrics = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lyrics");
            final int _cursorIndexOfStudioName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "studioName");
            final int _cursorIndexOfVocalUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vocalUrl");
            final SongEntity _result;
            // With no exact match, including the case of a null taskId, which equals nothing, the
            // emission is null.
            if (_stmt.step()) {
               final int _tmpSongId;
               _tmpSongId = (int) (_stmt.getLong(_cursorIndexOfId));
               final String _tmpAudioUrl;
               if (_stmt.isNull(_cursorIndexOfAudioUrl)) {
                  _tmpAudioUrl = null;
               } else {
                  _tmpAudioUrl = _stmt.getText(_cursorIndexOfAudioUrl);
               }
               final String _tmpTitle;
               if (_stmt.isNull(_cursorIndexOfTitle)) {
                  _tmpTitle = null;
               } else {
                  _tmpTitle = _stmt.getText(_cursorIndexOfTitle);
               }
               final String _tmpImageUrl;
               if (_stmt.isNull(_cursorIndexOfImageUrl)) {
                  _tmpImageUrl = null;
               } else {
                  _tmpImageUrl = _stmt.getText(_cursorIndexOfImageUrl);
               }
               final Double _tmpDuration;
               if (_stmt.isNull(_cursorIndexOfDuration)) {
                  _tmpDuration = null;
               } else {
                  _tmpDuration = _stmt.getDouble(_cursorIndexOfDuration);
               }
               final Long _tmpCreateTime;
               if (_stmt.isNull(_cursorIndexOfCreateTime)) {
                  _tmpCreateTime = null;
               } else {
                  _tmpCreateTime = _stmt.getLong(_cursorIndexOfCreateTime);
               }
               final String _tmpMediaType;
               if (_stmt.isNull(_cursorIndexOfMediaType)) {
                  _tmpMediaType = null;
               } else {
                  _tmpMediaType = _stmt.getText(_cursorIndexOfMediaType);
               }
               final boolean _tmpIsFavorite;
               final int _tmp;
               _tmp = (int) (_stmt.getLong(_cursorIndexOfIsFavorite));
               _tmpIsFavorite = _tmp != 0;
               final String _tmpBackgroundColorHex;
               if (_stmt.isNull(_cursorIndexOfBackgroundColorHex)) {
                  _tmpBackgroundColorHex = null;
               } else {
                  _tmpBackgroundColorHex = _stmt.getText(_cursorIndexOfBackgroundColorHex);
               }
               final String _tmpTaskId;
               if (_stmt.isNull(_cursorIndexOfTaskId)) {
                  _tmpTaskId = null;
               } else {
                  _tmpTaskId = _stmt.getText(_cursorIndexOfTaskId);
               }
               final String _tmpStatus;
               if (_stmt.isNull(_cursorIndexOfStatus)) {
                  _tmpStatus = null;
               } else {
                  _tmpStatus = _stmt.getText(_cursorIndexOfStatus);
               }
               final byte[] _tmp_1;
               if (_stmt.isNull(_cursorIndexOfLyrics)) {
                  _tmp_1 = null;
               } else {
                  _tmp_1 = _stmt.getBlob(_cursorIndexOfLyrics);
               }
               final String _tmpLyrics;
               _tmpLyrics = converter.decompress(_tmp_1);
               final String _tmpStudioName;
               if (_stmt.isNull(_cursorIndexOfStudioName)) {
                  _tmpStudioName = null;
               } else {
                  _tmpStudioName = _stmt.getText(_cursorIndexOfStudioName);
               }
               final String _tmpVocalUrl;
               if (_stmt.isNull(_cursorIndexOfVocalUrl)) {
                  _tmpVocalUrl = null;
               } else {
                  _tmpVocalUrl = _stmt.getText(_cursorIndexOfVocalUrl);
               }
               _result = new SongEntity(_tmpSongId,_tmpAudioUrl,_tmpTitle,_tmpImageUrl,_tmpDuration,_tmpCreateTime,_tmpMediaType,_tmpIsFavorite,_tmpBackgroundColorHex,_tmpTaskId,_tmpStatus,_tmpLyrics,_tmpStudioName,_tmpVocalUrl);
            } else {
               _result = null;
            }
            return _result;
         } finally {
            _stmt.close();
         }
      });
   }

   /**
    * Inserts each song or, when its id already exists, updates that row. Everything runs inside
    * one write transaction that blocks the calling thread, and a call with no arguments does
    * nothing.
    */
   @Override
   public void upsertSongs(final SongEntity... songs) {
      androidx.room.util.DBUtil.performBlocking(__db, false, true, (__db) -> {
         // upsert walks the array in order. For an entity with id 0, nullif binds NULL, so its
         // insert cannot clash on id.
         __upsertionAdapterOfSongEntity.upsert(__db, songs);
         return null;
      });
   }

   /**
    * Reports through the continuation whether at least one row has exactly this title. It runs a
    * read-only query outside a transaction.
    */
   @Override
   public Object existsByTitle(final String title,
       final Continuation<? super Boolean> continuation) {
      // COUNT(*) > 0 evaluates to 1 or 0, and an aggregate without GROUP BY yields exactly one
      // row, so a true or false result is expected. A null title binds NULL, which equals nothing,
      // so it reports false. Under the default collation the match is exact and case-sensitive.
      final String _sql = "SELECT COUNT(*) > 0 FROM songs WHERE title = ? LIMIT 1";
      return androidx.room.util.DBUtil.performSuspending(__db, true, false, (__db) -> {
         final SQLiteStatement _stmt = __db.prepare(_sql);
         try {
            int _argIndex = 1;
            if (title == null) {
               _stmt.bindNull(_argIndex);
            } else {
               _stmt.bindText(_argIndex, title);
            }

            final Boolean _result;
            // A missing row or a NULL in column 0 yields a null Boolean; otherwise any nonzero
            // value maps to true.
            if (_stmt.step()) {
               final Integer _temp;
               if (_stmt.isNull(0)) {
                  _temp = null;
               } else {
                  _temp = (int) (_stmt.getLong(0));
               }
               if (_temp == null) {
                 _result = null;
               } else {
                 _result = _temp != 0;
               }
            } else {
               _result = null;
            }
            return _result;
         } finally {
            _stmt.close();
         }
      }, continuation);
   }

   /**
    * Returns the shared immutable empty list from Collections; adding an element to it throws
    * UnsupportedOperationException.
    */
   public static List<Class<?>> getEmptyList() {
      return Collections.emptyList();
   }
}
