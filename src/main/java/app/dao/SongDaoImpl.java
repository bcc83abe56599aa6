/*
 * Maps SongEntity objects to rows of the songs table and back, using SQL statements whose
 * parameters are bound by position and whose result columns are read by index looked up from the
 * column name. The constructor builds four adapter fields, each pairing an SQL string returned by
 * b() with a bind routine reached through a(); upsertAdapter wraps one insert statement and one
 * update statement. The later methods hand entities or arrays to these adapters, or write their
 * own SQL inside a lambda given to z7.b_2 or w7.k_2 together with the shared database. Each inline
 * query lambda prepares a statement, binds parameters, reads rows into SongEntity or simpler
 * values, and closes the statement in a finally block. Lyrics are the one field converted through
 * the shared blobConverter in both directions, and the two boolean flags are stored as 1 or 0 and
 * read back as nonzero tests.
 */
package app.dao;

import app.song.SongEntity;
import bj.f_2;
import com.zenmevia.aimusic.database.BlobConverter;
import d8.d_2;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import kotlinx.coroutines.flow.Flow;
import app.room.transaction.a0_2;
import app.room.transaction.g_2;
import app.room.transaction.i_2;
import app.room.transaction.k_2;
import vi.n0_2;
import z7.l_2;

/**
 * Implements SongResultDao, so callers reach these methods through that interface. Every binder
 * and every reader here uses the same fifteen columns, so adding or renaming a column means
 * changing the four write statements, their bind methods, and every block of column lookups and
 * reads together.
 */
public final class SongDaoImpl implements SongResultDao {
   /**
    * Set once in the constructor and passed as the first argument to every z7.b_2 and w7.k_2 call
    * below, so all statements in this class run against this one database object.
    */
   private final a0_2 database;
   /**
    * Holds the INSERT OR REPLACE statement. In SQLite, when the new row breaks a uniqueness
    * constraint, that conflict clause deletes the existing row and then inserts the new one
    * instead of failing.
    */
   private final i_2 insertAdapter;
   /**
    * Holds a DELETE keyed on id alone, so every field of the passed entity other than its id is
    * ignored.
    */
   private final g_2 deleteAdapter;
   /**
    * Holds an UPDATE OR ABORT that rewrites all fifteen columns of the row whose id matches the
    * entity's id, using sixteen placeholders.
    */
   private final g_2 updateAdapter;
   /**
    * Built from a plain INSERT and a plain UPDATE whose bind layouts match those of insertAdapter
    * and updateAdapter.
    */
   private final k_2 upsertAdapter;
   // Converts lyrics to and from their BLOB column.
   private final BlobConverter blobConverter;

   /**
    * The anonymous binders read blobConverter only when they bind, not when they are created. It
    * is assigned first here and is final, so every binder and reader uses the same converter
    * instance.
    */
   public SongDaoImpl(a0_2 database) {
      this.database = database;
      this.blobConverter = new BlobConverter();
      this.insertAdapter = new i_2() {
         // a receives a plain Object and casts it to SongEntity before binding, so passing any
         // other type throws ClassCastException before anything is bound.
         @Override
         protected void a(d_2 statement, Object song) {
            this.bind(statement, (SongEntity)song);
         }

         // The SQL string from b() and the positions used in bind must stay in step. Placeholder n
         // takes the nth column in the list.
         @Override
         protected String b() {
            // Fifteen columns match fifteen placeholders. nullif(?, 0) turns an id of 0 into SQL
            // NULL and leaves any other value unchanged. For example, id 0 is written as NULL,
            // while id 7 is written as 7.
            return "INSERT OR REPLACE INTO `songs` (`id`,`audioUrl`,`title`,`imageUrl`,`duration`,`createTime`,`mediaType`,`isFavorite`,`backgroundColorHex`,`taskId`,`status`,`lyrics`,`studioName`,`vocalUrl`,`shared_with_community`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }

         // Binds positions 1 to 15 in the column order of the INSERT above. A field bound at the
         // wrong position would land in the wrong column without any error, since most columns
         // accept text.
         protected void bind(d_2 statement, SongEntity song) {
            // The id has no null branch. It is bound on every call and then passes through nullif
            // in the SQL.
            statement.h(1, song.getId());
            // Each nullable field picks between k and A by whether its Java value is null. The
            // number passed is the placeholder position, here 2 for audioUrl.
            if (song.getAudioUrl() == null) {
               statement.k(2);
            } else {
               statement.A(2, song.getAudioUrl());
            }

            if (song.getTitle() == null) {
               statement.k(3);
            } else {
               statement.A(3, song.getTitle());
            }

            if (song.getImageUrl() == null) {
               statement.k(4);
            } else {
               statement.A(4, song.getImageUrl());
            }

            if (song.getDuration() == null) {
               statement.k(5);
            } else {
               // Duration is the only field bound through d. The readers below take it back with
               // getDouble into a boxed Double so that a null value survives the round trip.
               statement.d(5, song.getDuration());
            }

            if (song.getCreateTime() == null) {
               statement.k(6);
            } else {
               // createTime uses h, the same call as the id and the two flags. The readers get it
               // back with getLong into a boxed Long.
               statement.h(6, song.getCreateTime());
            }

            if (song.getMediaType() == null) {
               statement.k(7);
            } else {
               statement.A(7, song.getMediaType());
            }

            // The favourite flag is written as 1 or 0. The readers treat any nonzero value as
            // true, so 1 reads back as true and 0 as false.
            statement.h(8, song.isFavorite() ? 1L : 0L);
            if (song.getBackgroundColorHex() == null) {
               statement.k(9);
            } else {
               statement.A(9, song.getBackgroundColorHex());
            }

            if (song.getTaskId() == null) {
               statement.k(10);
            } else {
               statement.A(10, song.getTaskId());
            }

            if (song.getStatus() == null) {
               statement.k(11);
            } else {
               statement.A(11, song.getStatus());
            }

            // The null test is on the converter's output, not on getLyrics(), so which branch runs
            // depends on what toBlob returns for the given lyrics.
            byte[] _tmp = blobConverter.toBlob(song.getLyrics());
            if (_tmp == null) {
               statement.k(12);
            } else {
               // The byte array from the converter goes through i, the only call used for position
               // 12 when it is non-null.
               statement.i(12, _tmp);
            }

            if (song.getStudioName() == null) {
               statement.k(13);
            } else {
               statement.A(13, song.getStudioName());
            }

            if (song.getVocalUrl() == null) {
               statement.k(14);
            } else {
               statement.A(14, song.getVocalUrl());
            }

            // shared_with_community is the last column and is stored as 1 or 0 in the same way as
            // isFavorite.
            statement.h(15, song.isSharedWithCommunity() ? 1L : 0L);
         }
      };
      // The delete statement binds a single placeholder.
      this.deleteAdapter = new g_2() {
         @Override
         protected void a(d_2 statement, Object song) {
            this.bind(statement, (SongEntity)song);
         }

         @Override
         protected String b() {
            // Deletes the row by id. If no row has that id, the DELETE changes zero rows and
            // raises no SQL error.
            return "DELETE FROM `songs` WHERE `id` = ?";
         }

         protected void bind(d_2 statement, SongEntity song) {
            // Only position 1 exists in this statement, so nothing else on the entity is read.
            statement.h(1, song.getId());
         }
      };
      // The update statement binds the same fifteen values as the insert binder, plus the id again
      // for the WHERE clause.
      this.updateAdapter = new g_2() {
         @Override
         protected void a(d_2 statement, Object song) {
            this.bind(statement, (SongEntity)song);
         }

         @Override
         protected String b() {
            // OR ABORT makes SQLite abort this statement and undo its own changes on a constraint
            // violation. The id column appears both in SET and in WHERE.
            return "UPDATE OR ABORT `songs` SET `id` = ?,`audioUrl` = ?,`title` = ?,`imageUrl` = ?,`duration` = ?,`createTime` = ?,`mediaType` = ?,`isFavorite` = ?,`backgroundColorHex` = ?,`taskId` = ?,`status` = ?,`lyrics` = ?,`studioName` = ?,`vocalUrl` = ?,`shared_with_community` = ? WHERE `id` = ?";
         }

         protected void bind(d_2 statement, SongEntity song) {
            // Positions 1 to 15 repeat the layout of the insert binder exactly. Any change to one
            // binder has to be made to the others too.
            statement.h(1, song.getId());
            if (song.getAudioUrl() == null) {
               statement.k(2);
            } else {
               statement.A(2, song.getAudioUrl());
            }

            if (song.getTitle() == null) {
               statement.k(3);
            } else {
               statement.A(3, song.getTitle());
            }

            if (song.getImageUrl() == null) {
               statement.k(4);
            } else {
               statement.A(4, song.getImageUrl());
            }

            if (song.getDuration() == null) {
               statement.k(5);
            } else {
               statement.d(5, song.getDuration());
            }

            if (song.getCreateTime() == null) {
               statement.k(6);
            } else {
               statement.h(6, song.getCreateTime());
            }

            if (song.getMediaType() == null) {
               statement.k(7);
            } else {
               statement.A(7, song.getMediaType());
            }

            statement.h(8, song.isFavorite() ? 1L : 0L);
            if (song.getBackgroundColorHex() == null) {
               statement.k(9);
            } else {
               statement.A(9, song.getBackgroundColorHex());
            }

            if (song.getTaskId() == null) {
               statement.k(10);
            } else {
               statement.A(10, song.getTaskId());
            }

            if (song.getStatus() == null) {
               statement.k(11);
            } else {
               statement.A(11, song.getStatus());
            }

            // Lyrics again pass through the shared converter, so an update stores the same byte
            // form that an insert would.
            byte[] _tmp = blobConverter.toBlob(song.getLyrics());
            if (_tmp == null) {
               statement.k(12);
            } else {
               statement.i(12, _tmp);
            }

            if (song.getStudioName() == null) {
               statement.k(13);
            } else {
               statement.A(13, song.getStudioName());
            }

            if (song.getVocalUrl() == null) {
               statement.k(14);
            } else {
               statement.A(14, song.getVocalUrl());
            }

            statement.h(15, song.isSharedWithCommunity() ? 1L : 0L);
            // Position 16 feeds WHERE id = ? with the same id as position 1, so the matched row
            // keeps its id. An id with no row updates zero rows.
            statement.h(16, song.getId());
         }
      };
      // k_2 is given an insert binder and an update binder that share one field layout. The
      // upsertSongs method hands it its arrays.
      this.upsertAdapter = new k_2(
         new i_2() {
            @Override
            protected void a(d_2 statement, Object song) {
               this.bind(statement, (SongEntity)song);
            }

            @Override
            protected String b() {
               // Unlike insertAdapter, this INSERT has no OR REPLACE clause. SQLite's default
               // conflict handling then applies, so a duplicate key is an error for this statement
               // rather than a replacement of the existing row.
               return "INSERT INTO `songs` (`id`,`audioUrl`,`title`,`imageUrl`,`duration`,`createTime`,`mediaType`,`isFavorite`,`backgroundColorHex`,`taskId`,`status`,`lyrics`,`studioName`,`vocalUrl`,`shared_with_community`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // The same fifteen-position layout, including nullif on the id in the SQL, so an id of
            // 0 is written as NULL here as well.
            protected void bind(d_2 statement, SongEntity song) {
               statement.h(1, song.getId());
               if (song.getAudioUrl() == null) {
                  statement.k(2);
               } else {
                  statement.A(2, song.getAudioUrl());
               }

               if (song.getTitle() == null) {
                  statement.k(3);
               } else {
                  statement.A(3, song.getTitle());
               }

               if (song.getImageUrl() == null) {
                  statement.k(4);
               } else {
                  statement.A(4, song.getImageUrl());
               }

               if (song.getDuration() == null) {
                  statement.k(5);
               } else {
                  statement.d(5, song.getDuration());
               }

               if (song.getCreateTime() == null) {
                  statement.k(6);
               } else {
                  statement.h(6, song.getCreateTime());
               }

               if (song.getMediaType() == null) {
                  statement.k(7);
               } else {
                  statement.A(7, song.getMediaType());
               }

               statement.h(8, song.isFavorite() ? 1L : 0L);
               if (song.getBackgroundColorHex() == null) {
                  statement.k(9);
               } else {
                  statement.A(9, song.getBackgroundColorHex());
               }

               if (song.getTaskId() == null) {
                  statement.k(10);
               } else {
                  statement.A(10, song.getTaskId());
               }

               if (song.getStatus() == null) {
                  statement.k(11);
               } else {
                  statement.A(11, song.getStatus());
               }

               byte[] _tmp = blobConverter.toBlob(song.getLyrics());
               if (_tmp == null) {
                  statement.k(12);
               } else {
                  statement.i(12, _tmp);
               }

               if (song.getStudioName() == null) {
                  statement.k(13);
               } else {
                  statement.A(13, song.getStudioName());
               }

               if (song.getVocalUrl() == null) {
                  statement.k(14);
               } else {
                  statement.A(14, song.getVocalUrl());
               }

               // The last of fifteen positions. This insert has no WHERE clause, so nothing is
               // bound at 16.
               statement.h(15, song.isSharedWithCommunity() ? 1L : 0L);
            }
         },
         new g_2() {
            @Override
            protected void a(d_2 statement, Object song) {
               this.bind(statement, (SongEntity)song);
            }

            @Override
            protected String b() {
               // This plain UPDATE has no OR ABORT, but SQLite's default conflict algorithm is
               // ABORT, so on a constraint violation it behaves like the statement in
               // updateAdapter.
               return "UPDATE `songs` SET `id` = ?,`audioUrl` = ?,`title` = ?,`imageUrl` = ?,`duration` = ?,`createTime` = ?,`mediaType` = ?,`isFavorite` = ?,`backgroundColorHex` = ?,`taskId` = ?,`status` = ?,`lyrics` = ?,`studioName` = ?,`vocalUrl` = ?,`shared_with_community` = ? WHERE `id` = ?";
            }

            // The same layout as updateAdapter's binder: fifteen SET values followed by the id for
            // WHERE.
            protected void bind(d_2 statement, SongEntity song) {
               statement.h(1, song.getId());
               if (song.getAudioUrl() == null) {
                  statement.k(2);
               } else {
                  statement.A(2, song.getAudioUrl());
               }

               if (song.getTitle() == null) {
                  statement.k(3);
               } else {
                  statement.A(3, song.getTitle());
               }

               if (song.getImageUrl() == null) {
                  statement.k(4);
               } else {
                  statement.A(4, song.getImageUrl());
               }

               if (song.getDuration() == null) {
                  statement.k(5);
               } else {
                  statement.d(5, song.getDuration());
               }

               if (song.getCreateTime() == null) {
                  statement.k(6);
               } else {
                  statement.h(6, song.getCreateTime());
               }

               if (song.getMediaType() == null) {
                  statement.k(7);
               } else {
                  statement.A(7, song.getMediaType());
               }

               statement.h(8, song.isFavorite() ? 1L : 0L);
               if (song.getBackgroundColorHex() == null) {
                  statement.k(9);
               } else {
                  statement.A(9, song.getBackgroundColorHex());
               }

               if (song.getTaskId() == null) {
                  statement.k(10);
               } else {
                  statement.A(10, song.getTaskId());
               }

               if (song.getStatus() == null) {
                  statement.k(11);
               } else {
                  statement.A(11, song.getStatus());
               }

               byte[] _tmp = blobConverter.toBlob(song.getLyrics());
               if (_tmp == null) {
                  statement.k(12);
               } else {
                  statement.i(12, _tmp);
               }

               if (song.getStudioName() == null) {
                  statement.k(13);
               } else {
                  statement.A(13, song.getStudioName());
               }

               if (song.getVocalUrl() == null) {
                  statement.k(14);
               } else {
                  statement.A(14, song.getVocalUrl());
               }

               statement.h(15, song.isSharedWithCommunity() ? 1L : 0L);
               // The WHERE id takes the entity id a second time, just as at position 1.
               statement.h(16, song.getId());
            }
         });
   }

   /**
    * Sets status to newStatus on every row created strictly before createTime whose status equals
    * oldStatus. For example, with createTime 1000 and oldStatus "pending", a pending row at 900
    * changes but a pending row at exactly 1000 does not. If oldStatus is null, status = NULL is
    * never true in SQL, so no row changes. Rows with a NULL createTime are also skipped, because
    * the comparison with NULL is not true.
    */
   @Override
   public Object updateSongResult(String newStatus, long createTime, String oldStatus, f_2 $completion) {
      return z7.b_2.f(this.database, false, true, db -> {
         // The statement is prepared fresh on each call and closed in the finally block, so it is
         // released even if binding or running it throws.
         d_2 _stmt = ((d8.b_2) db).I0("UPDATE songs SET status = ? WHERE createTime < ? AND status = ?");
         try {
            // Positions follow the SQL: 1 is the new status, 2 the time bound, 3 the old status.
            if (newStatus == null) {
               _stmt.k(1);
            } else {
               _stmt.A(1, newStatus);
            }

            // createTime is a primitive long and cannot be null, so it has no null branch.
            _stmt.h(2, createTime);
            if (oldStatus == null) {
               _stmt.k(3);
            } else {
               _stmt.A(3, oldStatus);
            }

            // E0 is called once for its effect, and its boolean result is dropped. An UPDATE
            // returns no rows to read.
            _stmt.E0();
            // Each method in this class that writes with its own SQL returns n0_2.a from the
            // lambda rather than a row count.
            return n0_2.a;
         } finally {
            _stmt.close();
         }
      }, $completion);
   }

   /**
    * Emits every row whose taskId is NULL or does not end with "-next-option", newest createTime
    * first. For example, "abc" and NULL are kept while "abc-next-option" is excluded. SQLite's
    * LIKE ignores ASCII case by default, so "ABC-NEXT-OPTION" is excluded too. The table name
    * songs is passed alongside the query lambda.
    */
   @Override
   public Flow getAllSongResultsFlow() {
      return w7.k_2.a(this.database, false, new String[]{"songs"}, db -> {
         // The IS NULL test is needed because NOT LIKE on a NULL taskId yields NULL, which WHERE
         // treats as false, and those rows would otherwise drop out. With DESC ordering, rows
         // whose createTime is NULL sort last, since SQLite ranks NULL below every other value.
         d_2 _stmt = ((d8.b_2) db).I0("SELECT * FROM songs WHERE taskId IS NULL OR taskId NOT LIKE '%-next-option'ORDER BY createTime DESC");
         List<SongEntity> _result;
         try {
            // Column indexes are looked up by name once, before any row is read, so the order of
            // columns in SELECT * does not have to match the SongEntity constructor.
            int _columnIndexOfId = l_2.c(_stmt, "id");
            int _columnIndexOfAudioUrl = l_2.c(_stmt, "audioUrl");
            int _columnIndexOfTitle = l_2.c(_stmt, "title");
            int _columnIndexOfImageUrl = l_2.c(_stmt, "imageUrl");
            int _columnIndexOfDuration = l_2.c(_stmt, "duration");
            int _columnIndexOfCreateTime = l_2.c(_stmt, "createTime");
            int _columnIndexOfMediaType = l_2.c(_stmt, "mediaType");
            int _columnIndexOfIsFavorite = l_2.c(_stmt, "isFavorite");
            int _columnIndexOfBackgroundColorHex = l_2.c(_stmt, "backgroundColorHex");
            int _columnIndexOfTaskId = l_2.c(_stmt, "taskId");
            int _columnIndexOfStatus = l_2.c(_stmt, "status");
            int _columnIndexOfLyrics = l_2.c(_stmt, "lyrics");
            int _columnIndexOfStudioName = l_2.c(_stmt, "studioName");
            int _columnIndexOfVocalUrl = l_2.c(_stmt, "vocalUrl");
            int _columnIndexOfIsSharedWithCommunity = l_2.c(_stmt, "shared_with_community");
            // The list starts empty, so a query that matches nothing yields an empty list rather
            // than null.
            _result = new ArrayList<>();

            // Each time E0 returns true, one entity is built from the current column values and
            // appended, so the list keeps the ORDER BY order.
            while (_stmt.E0()) {
               // The stored id is narrowed from long to int. A value above Integer.MAX_VALUE
               // wraps, for example 2147483648 becomes -2147483648.
               int id = (int)_stmt.getLong(_columnIndexOfId);
               String audioUrl;
               // The null check comes before the read so that a NULL column becomes a Java null
               // instead of whatever y0 would return for it.
               if (_stmt.isNull(_columnIndexOfAudioUrl)) {
                  audioUrl = null;
               } else {
                  audioUrl = _stmt.y0(_columnIndexOfAudioUrl);
               }

               String title;
               if (_stmt.isNull(_columnIndexOfTitle)) {
                  title = null;
               } else {
                  title = _stmt.y0(_columnIndexOfTitle);
               }

               String imageUrl;
               if (_stmt.isNull(_columnIndexOfImageUrl)) {
                  imageUrl = null;
               } else {
                  imageUrl = _stmt.y0(_columnIndexOfImageUrl);
               }

               // Duration and createTime use boxed Double and Long so that a NULL column can be
               // carried into the entity.
               Double duration;
               if (_stmt.isNull(_columnIndexOfDuration)) {
                  duration = null;
               } else {
                  duration = _stmt.getDouble(_columnIndexOfDuration);
               }

               // Same pattern as duration: a NULL column gives null, otherwise the long value is
               // boxed.
               Long createTime;
               if (_stmt.isNull(_columnIndexOfCreateTime)) {
                  createTime = null;
               } else {
                  createTime = _stmt.getLong(_columnIndexOfCreateTime);
               }

               String mediaType;
               if (_stmt.isNull(_columnIndexOfMediaType)) {
                  mediaType = null;
               } else {
                  mediaType = _stmt.y0(_columnIndexOfMediaType);
               }

               // The flag has no null check. The long is cast to int and then compared with 0, so
               // 2 reads as true, and 4294967296 narrows to 0 and reads as false.
               boolean isFavorite = (int)_stmt.getLong(_columnIndexOfIsFavorite) != 0;
               String backgroundColorHex;
               if (_stmt.isNull(_columnIndexOfBackgroundColorHex)) {
                  backgroundColorHex = null;
               } else {
                  backgroundColorHex = _stmt.y0(_columnIndexOfBackgroundColorHex);
               }

               String taskId;
               if (_stmt.isNull(_columnIndexOfTaskId)) {
                  taskId = null;
               } else {
                  taskId = _stmt.y0(_columnIndexOfTaskId);
               }

               String status;
               if (_stmt.isNull(_columnIndexOfStatus)) {
                  status = null;
               } else {
                  status = _stmt.y0(_columnIndexOfStatus);
               }

               // A NULL blob is passed to fromBlob as null. What lyrics then holds depends on the
               // converter.
               byte[] _tmpLyrics = _stmt.isNull(_columnIndexOfLyrics) ? null : _stmt.getBlob(_columnIndexOfLyrics);
               // This uses the same converter that the binders used with toBlob, so stored lyrics
               // are decoded by the matching method.
               String lyrics = blobConverter.fromBlob(_tmpLyrics);
               String studioName;
               if (_stmt.isNull(_columnIndexOfStudioName)) {
                  studioName = null;
               } else {
                  studioName = _stmt.y0(_columnIndexOfStudioName);
               }

               String vocalUrl;
               if (_stmt.isNull(_columnIndexOfVocalUrl)) {
                  vocalUrl = null;
               } else {
                  vocalUrl = _stmt.y0(_columnIndexOfVocalUrl);
               }

               // Read the same way as isFavorite: any nonzero value after the int cast counts as
               // shared.
               boolean isSharedWithCommunity = (int)_stmt.getLong(_columnIndexOfIsSharedWithCommunity) != 0;
               // The fifteen arguments follow SongEntity's constructor order, which differs from
               // nothing but must be checked against that constructor if a column is added.
               _result.add(
                  new SongEntity(
                     id, audioUrl, title, imageUrl, duration, createTime, mediaType, isFavorite, backgroundColorHex, taskId, status, lyrics, studioName, vocalUrl, isSharedWithCommunity
                  )
               );
            }
         } finally {
            // The statement is closed whether or not reading throws, before the list is returned.
            _stmt.close();
         }

         // The list is returned only after the statement has been closed in the finally block.
         return _result;
      });
   }

   /**
    * Emits at most one entity whose taskId equals the argument, or null. Without an ORDER BY
    * clause, when several rows share that taskId, the one returned is whichever SQLite yields
    * first.
    */
   @Override
   public Flow getSongResultsByUserFlow(String taskId) {
      return w7.k_2.a(this.database, false, new String[]{"songs"}, db -> {
         // With a null argument the WHERE becomes taskId = NULL, which matches nothing, so the
         // lambda yields null.
         d_2 _stmt = ((d8.b_2) db).I0("SELECT * FROM songs WHERE taskId = ?");
         SongEntity _result;
         try {
            // The parameter is bound before the column lookups, in the same order the other
            // single-row queries use.
            if (taskId == null) {
               _stmt.k(1);
            } else {
               _stmt.A(1, taskId);
            }

            int _columnIndexOfId = l_2.c(_stmt, "id");
            int _columnIndexOfAudioUrl = l_2.c(_stmt, "audioUrl");
            int _columnIndexOfTitle = l_2.c(_stmt, "title");
            int _columnIndexOfImageUrl = l_2.c(_stmt, "imageUrl");
            int _columnIndexOfDuration = l_2.c(_stmt, "duration");
            int _columnIndexOfCreateTime = l_2.c(_stmt, "createTime");
            int _columnIndexOfMediaType = l_2.c(_stmt, "mediaType");
            int _columnIndexOfIsFavorite = l_2.c(_stmt, "isFavorite");
            int _columnIndexOfBackgroundColorHex = l_2.c(_stmt, "backgroundColorHex");
            int _columnIndexOfTaskId = l_2.c(_stmt, "taskId");
            int _columnIndexOfStatus = l_2.c(_stmt, "status");
            int _columnIndexOfLyrics = l_2.c(_stmt, "lyrics");
            int _columnIndexOfStudioName = l_2.c(_stmt, "studioName");
            int _columnIndexOfVocalUrl = l_2.c(_stmt, "vocalUrl");
            int _columnIndexOfIsSharedWithCommunity = l_2.c(_stmt, "shared_with_community");
            // An if rather than a while: only the first row is read and any further rows are
            // ignored.
            if (_stmt.E0()) {
               // The same long-to-int narrowing of the id as in the list queries.
               int _tmpId = (int)_stmt.getLong(_columnIndexOfId);
               String _tmpAudioUrl;
               if (_stmt.isNull(_columnIndexOfAudioUrl)) {
                  _tmpAudioUrl = null;
               } else {
                  _tmpAudioUrl = _stmt.y0(_columnIndexOfAudioUrl);
               }

               String _tmpTitle;
               if (_stmt.isNull(_columnIndexOfTitle)) {
                  _tmpTitle = null;
               } else {
                  _tmpTitle = _stmt.y0(_columnIndexOfTitle);
               }

               String _tmpImageUrl;
               if (_stmt.isNull(_columnIndexOfImageUrl)) {
                  _tmpImageUrl = null;
               } else {
                  _tmpImageUrl = _stmt.y0(_columnIndexOfImageUrl);
               }

               Double _tmpDuration;
               if (_stmt.isNull(_columnIndexOfDuration)) {
                  _tmpDuration = null;
               } else {
                  _tmpDuration = _stmt.getDouble(_columnIndexOfDuration);
               }

               Long _tmpCreateTime;
               if (_stmt.isNull(_columnIndexOfCreateTime)) {
                  _tmpCreateTime = null;
               } else {
                  _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime);
               }

               String _tmpMediaType;
               if (_stmt.isNull(_columnIndexOfMediaType)) {
                  _tmpMediaType = null;
               } else {
                  _tmpMediaType = _stmt.y0(_columnIndexOfMediaType);
               }

               // The same nonzero test as the list readers, with no null check on the column.
               boolean _tmpIsFavorite = (int)_stmt.getLong(_columnIndexOfIsFavorite) != 0;
               String _tmpBackgroundColorHex;
               if (_stmt.isNull(_columnIndexOfBackgroundColorHex)) {
                  _tmpBackgroundColorHex = null;
               } else {
                  _tmpBackgroundColorHex = _stmt.y0(_columnIndexOfBackgroundColorHex);
               }

               String _tmpTaskId;
               if (_stmt.isNull(_columnIndexOfTaskId)) {
                  _tmpTaskId = null;
               } else {
                  _tmpTaskId = _stmt.y0(_columnIndexOfTaskId);
               }

               String _tmpStatus;
               if (_stmt.isNull(_columnIndexOfStatus)) {
                  _tmpStatus = null;
               } else {
                  _tmpStatus = _stmt.y0(_columnIndexOfStatus);
               }

               byte[] _tmpLyrics = _stmt.isNull(_columnIndexOfLyrics) ? null : _stmt.getBlob(_columnIndexOfLyrics);
               String _tmpLyrics_1 = blobConverter.fromBlob(_tmpLyrics);
               String _tmpStudioName;
               if (_stmt.isNull(_columnIndexOfStudioName)) {
                  _tmpStudioName = null;
               } else {
                  _tmpStudioName = _stmt.y0(_columnIndexOfStudioName);
               }

               String _tmpVocalUrl;
               if (_stmt.isNull(_columnIndexOfVocalUrl)) {
                  _tmpVocalUrl = null;
               } else {
                  _tmpVocalUrl = _stmt.y0(_columnIndexOfVocalUrl);
               }

               boolean _tmpIsSharedWithCommunity = (int)_stmt.getLong(_columnIndexOfIsSharedWithCommunity) != 0;
               // The fifteen values are passed in SongEntity constructor order, with the decoded
               // lyrics in twelfth place.
               _result = new SongEntity(
                  _tmpId,
                  _tmpAudioUrl,
                  _tmpTitle,
                  _tmpImageUrl,
                  _tmpDuration,
                  _tmpCreateTime,
                  _tmpMediaType,
                  _tmpIsFavorite,
                  _tmpBackgroundColorHex,
                  _tmpTaskId,
                  _tmpStatus,
                  _tmpLyrics_1,
                  _tmpStudioName,
                  _tmpVocalUrl,
                  _tmpIsSharedWithCommunity
               );
            } else {
               // When E0 returns false on the first call there is no matching row, so null is
               // returned instead of an entity.
               _result = null;
            }
         } finally {
            _stmt.close();
         }

         // The result is returned after the finally block has closed the statement.
         return _result;
      });
   }

   @Override
   public Object insertSongResults(SongEntity[] songs, f_2 $completion) {
      return z7.b_2.f(this.database, false, true, db -> {
         this.deleteAdapter.d((d8.b_2) db, songs);
         return n0_2.a;
      }, $completion);
   }

   /**
    * The lambda returns whatever insertAdapter.d returns for this single entity, whereas most
    * other writes here return n0_2.a.
    */
   @Override
   public Object insertSongResult(SongEntity song, f_2 $completion) {
      // The entity goes through the INSERT OR REPLACE binder, so an id of 0 is written as NULL and
      // a row with a conflicting unique value is replaced.
      return z7.b_2.f(this.database, false, true, db -> this.insertAdapter.d((d8.b_2) db, song), $completion);
   }

   @Override
   public Object deleteSongResults(SongEntity[] songs, f_2 $completion) {
      return z7.b_2.f(this.database, false, true, db -> {
         this.updateAdapter.d((d8.b_2) db, songs);
         return n0_2.a;
      }, $completion);
   }

   /**
    * Emits the single row whose taskId sorts below the argument and whose audioUrl is not NULL,
    * choosing the smallest createTime among them. The comparison is on text, so under SQLite's
    * default binary collation "10" sorts below "9".
    */
   @Override
   public Flow getSongResultsByTaskIdFlow(String beforeTaskId) {
      return w7.k_2.a(this.database, false, new String[]{"songs"}, db -> {
         // LIMIT 1 after ORDER BY createTime ASC selects the oldest qualifying row. Rows with a
         // NULL createTime sort before every other value under ASC and so would be chosen first.
         d_2 _stmt = ((d8.b_2) db).I0(
            "SELECT * FROM songs WHERE taskId < ? AND audioUrl IS NOT NULL ORDER BY createTime ASC LIMIT 1"
         );
         SongEntity _result;
         try {
            // A null argument makes taskId < NULL, which is never true, so the query matches
            // nothing and the result is null.
            if (beforeTaskId == null) {
               _stmt.k(1);
            } else {
               _stmt.A(1, beforeTaskId);
            }

            int _columnIndexOfId = l_2.c(_stmt, "id");
            int _columnIndexOfAudioUrl = l_2.c(_stmt, "audioUrl");
            int _columnIndexOfTitle = l_2.c(_stmt, "title");
            int _columnIndexOfImageUrl = l_2.c(_stmt, "imageUrl");
            int _columnIndexOfDuration = l_2.c(_stmt, "duration");
            int _columnIndexOfCreateTime = l_2.c(_stmt, "createTime");
            int _columnIndexOfMediaType = l_2.c(_stmt, "mediaType");
            int _columnIndexOfIsFavorite = l_2.c(_stmt, "isFavorite");
            int _columnIndexOfBackgroundColorHex = l_2.c(_stmt, "backgroundColorHex");
            int _columnIndexOfTaskId = l_2.c(_stmt, "taskId");
            int _columnIndexOfStatus = l_2.c(_stmt, "status");
            int _columnIndexOfLyrics = l_2.c(_stmt, "lyrics");
            int _columnIndexOfStudioName = l_2.c(_stmt, "studioName");
            int _columnIndexOfVocalUrl = l_2.c(_stmt, "vocalUrl");
            int _columnIndexOfIsSharedWithCommunity = l_2.c(_stmt, "shared_with_community");
            // Reads only the single row that LIMIT 1 allows.
            if (_stmt.E0()) {
               int _tmpId = (int)_stmt.getLong(_columnIndexOfId);
               String _tmpAudioUrl;
               if (_stmt.isNull(_columnIndexOfAudioUrl)) {
                  _tmpAudioUrl = null;
               } else {
                  _tmpAudioUrl = _stmt.y0(_columnIndexOfAudioUrl);
               }

               String _tmpTitle;
               if (_stmt.isNull(_columnIndexOfTitle)) {
                  _tmpTitle = null;
               } else {
                  _tmpTitle = _stmt.y0(_columnIndexOfTitle);
               }

               String _tmpImageUrl;
               if (_stmt.isNull(_columnIndexOfImageUrl)) {
                  _tmpImageUrl = null;
               } else {
                  _tmpImageUrl = _stmt.y0(_columnIndexOfImageUrl);
               }

               Double _tmpDuration;
               if (_stmt.isNull(_columnIndexOfDuration)) {
                  _tmpDuration = null;
               } else {
                  _tmpDuration = _stmt.getDouble(_columnIndexOfDuration);
               }

               Long _tmpCreateTime;
               if (_stmt.isNull(_columnIndexOfCreateTime)) {
                  _tmpCreateTime = null;
               } else {
                  _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime);
               }

               String _tmpMediaType;
               if (_stmt.isNull(_columnIndexOfMediaType)) {
                  _tmpMediaType = null;
               } else {
                  _tmpMediaType = _stmt.y0(_columnIndexOfMediaType);
               }

               boolean _tmpIsFavorite = (int)_stmt.getLong(_columnIndexOfIsFavorite) != 0;
               String _tmpBackgroundColorHex;
               if (_stmt.isNull(_columnIndexOfBackgroundColorHex)) {
                  _tmpBackgroundColorHex = null;
               } else {
                  _tmpBackgroundColorHex = _stmt.y0(_columnIndexOfBackgroundColorHex);
               }

               String _tmpTaskId;
               if (_stmt.isNull(_columnIndexOfTaskId)) {
                  _tmpTaskId = null;
               } else {
                  _tmpTaskId = _stmt.y0(_columnIndexOfTaskId);
               }

               String _tmpStatus;
               if (_stmt.isNull(_columnIndexOfStatus)) {
                  _tmpStatus = null;
               } else {
                  _tmpStatus = _stmt.y0(_columnIndexOfStatus);
               }

               byte[] _tmpLyrics = _stmt.isNull(_columnIndexOfLyrics) ? null : _stmt.getBlob(_columnIndexOfLyrics);
               String _tmpLyrics_1 = blobConverter.fromBlob(_tmpLyrics);
               String _tmpStudioName;
               if (_stmt.isNull(_columnIndexOfStudioName)) {
                  _tmpStudioName = null;
               } else {
                  _tmpStudioName = _stmt.y0(_columnIndexOfStudioName);
               }

               String _tmpVocalUrl;
               if (_stmt.isNull(_columnIndexOfVocalUrl)) {
                  _tmpVocalUrl = null;
               } else {
                  _tmpVocalUrl = _stmt.y0(_columnIndexOfVocalUrl);
               }

               boolean _tmpIsSharedWithCommunity = (int)_stmt.getLong(_columnIndexOfIsSharedWithCommunity) != 0;
               _result = new SongEntity(
                  _tmpId,
                  _tmpAudioUrl,
                  _tmpTitle,
                  _tmpImageUrl,
                  _tmpDuration,
                  _tmpCreateTime,
                  _tmpMediaType,
                  _tmpIsFavorite,
                  _tmpBackgroundColorHex,
                  _tmpTaskId,
                  _tmpStatus,
                  _tmpLyrics_1,
                  _tmpStudioName,
                  _tmpVocalUrl,
                  _tmpIsSharedWithCommunity
               );
            } else {
               // No qualifying row gives null.
               _result = null;
            }
         } finally {
            _stmt.close();
         }

         return _result;
      });
   }

   /**
    * Writes 1 to shared_with_community when hidden is true and 0 when it is false, for every row
    * with that taskId. A null taskId matches no row.
    */
   @Override
   public Object updateSongResultHidden(String taskId, boolean hidden, f_2 $completion) {
      return z7.b_2.f(this.database, false, true, db -> {
         // The flag goes to position 1 and the taskId to position 2, the order they appear in the
         // SQL.
         d_2 _stmt = ((d8.b_2) db).I0("UPDATE songs SET shared_with_community = ? WHERE taskId = ?");
         try {
            // Booleans are stored as 1L or 0L, matching the binders and the nonzero test used by
            // the readers.
            _stmt.h(1, hidden ? 1L : 0L);
            if (taskId == null) {
               _stmt.k(2);
            } else {
               _stmt.A(2, taskId);
            }

            // E0 is called once and its result ignored, as in updateSongResult.
            _stmt.E0();
            return n0_2.a;
         } finally {
            _stmt.close();
         }
      }, $completion);
   }

   /**
    * Collects the taskId of each row that equals originalTaskId or that matches tempTaskId as a
    * LIKE pattern. Inside that pattern, % and _ act as wildcards and ASCII case is ignored.
    */
   @Override
   public Object updateSongResultOutput(String originalTaskId, String tempTaskId, f_2 $completion) {
      return z7.b_2.f(this.database, true, false, db -> {
         // Only one column is selected, so each row is read at fixed index 0 rather than by a
         // looked-up name.
         d_2 _stmt = ((d8.b_2) db).I0("SELECT taskId FROM songs WHERE taskId = ? OR taskId LIKE ?");
         List<String> _result;
         try {
            if (originalTaskId == null) {
               _stmt.k(1);
            } else {
               _stmt.A(1, originalTaskId);
            }

            if (tempTaskId == null) {
               _stmt.k(2);
            } else {
               // tempTaskId is bound as given, so any wildcard characters in it keep their LIKE
               // meaning.
               _stmt.A(2, tempTaskId);
            }

            _result = new ArrayList<>();

            // Each matching row adds one entry. A row that matches both conditions is still added
            // only once, since it is one row.
            while (_stmt.E0()) {
               String item;
               // A NULL taskId in a row cannot match either condition, but the null branch still
               // maps a NULL column to null.
               if (_stmt.isNull(0)) {
                  item = null;
               } else {
                  item = _stmt.y0(0);
               }

               _result.add(item);
            }
         } finally {
            _stmt.close();
         }

         return _result;
      }, $completion);
   }

   /**
    * Emits every row whose shared_with_community equals 1, newest createTime first.
    */
   @Override
   public Flow getCompletedSongResultsFlow() {
      return w7.k_2.a(this.database, false, new String[]{"songs"}, db -> {
         // The SQL tests for exactly 1. A stored value of 2 would be left out here even though the
         // readers would treat it as true.
         d_2 _stmt = ((d8.b_2) db).I0("SELECT * FROM songs WHERE shared_with_community = 1 ORDER BY createTime DESC");
         List<SongEntity> _result;
         try {
            int _columnIndexOfId = l_2.c(_stmt, "id");
            int _columnIndexOfAudioUrl = l_2.c(_stmt, "audioUrl");
            int _columnIndexOfTitle = l_2.c(_stmt, "title");
            int _columnIndexOfImageUrl = l_2.c(_stmt, "imageUrl");
            int _columnIndexOfDuration = l_2.c(_stmt, "duration");
            int _columnIndexOfCreateTime = l_2.c(_stmt, "createTime");
            int _columnIndexOfMediaType = l_2.c(_stmt, "mediaType");
            int _columnIndexOfIsFavorite = l_2.c(_stmt, "isFavorite");
            int _columnIndexOfBackgroundColorHex = l_2.c(_stmt, "backgroundColorHex");
            int _columnIndexOfTaskId = l_2.c(_stmt, "taskId");
            int _columnIndexOfStatus = l_2.c(_stmt, "status");
            int _columnIndexOfLyrics = l_2.c(_stmt, "lyrics");
            int _columnIndexOfStudioName = l_2.c(_stmt, "studioName");
            int _columnIndexOfVocalUrl = l_2.c(_stmt, "vocalUrl");
            int _columnIndexOfIsSharedWithCommunity = l_2.c(_stmt, "shared_with_community");
            // An empty result gives an empty list, just as in getAllSongResultsFlow.
            _result = new ArrayList<>();

            while (_stmt.E0()) {
               int id = (int)_stmt.getLong(_columnIndexOfId);
               String audioUrl;
               if (_stmt.isNull(_columnIndexOfAudioUrl)) {
                  audioUrl = null;
               } else {
                  audioUrl = _stmt.y0(_columnIndexOfAudioUrl);
               }

               String title;
               if (_stmt.isNull(_columnIndexOfTitle)) {
                  title = null;
               } else {
                  title = _stmt.y0(_columnIndexOfTitle);
               }

               String imageUrl;
               if (_stmt.isNull(_columnIndexOfImageUrl)) {
                  imageUrl = null;
               } else {
                  imageUrl = _stmt.y0(_columnIndexOfImageUrl);
               }

               Double duration;
               if (_stmt.isNull(_columnIndexOfDuration)) {
                  duration = null;
               } else {
                  duration = _stmt.getDouble(_columnIndexOfDuration);
               }

               Long createTime;
               if (_stmt.isNull(_columnIndexOfCreateTime)) {
                  createTime = null;
               } else {
                  createTime = _stmt.getLong(_columnIndexOfCreateTime);
               }

               String mediaType;
               if (_stmt.isNull(_columnIndexOfMediaType)) {
                  mediaType = null;
               } else {
                  mediaType = _stmt.y0(_columnIndexOfMediaType);
               }

               // The nonzero test applies here too, though every row this query returns holds 1 in
               // the shared column.
               boolean isFavorite = (int)_stmt.getLong(_columnIndexOfIsFavorite) != 0;
               String backgroundColorHex;
               if (_stmt.isNull(_columnIndexOfBackgroundColorHex)) {
                  backgroundColorHex = null;
               } else {
                  backgroundColorHex = _stmt.y0(_columnIndexOfBackgroundColorHex);
               }

               String taskId;
               if (_stmt.isNull(_columnIndexOfTaskId)) {
                  taskId = null;
               } else {
                  taskId = _stmt.y0(_columnIndexOfTaskId);
               }

               String status;
               if (_stmt.isNull(_columnIndexOfStatus)) {
                  status = null;
               } else {
                  status = _stmt.y0(_columnIndexOfStatus);
               }

               byte[] _tmpLyrics = _stmt.isNull(_columnIndexOfLyrics) ? null : _stmt.getBlob(_columnIndexOfLyrics);
               String lyrics = blobConverter.fromBlob(_tmpLyrics);
               String studioName;
               if (_stmt.isNull(_columnIndexOfStudioName)) {
                  studioName = null;
               } else {
                  studioName = _stmt.y0(_columnIndexOfStudioName);
               }

               String vocalUrl;
               if (_stmt.isNull(_columnIndexOfVocalUrl)) {
                  vocalUrl = null;
               } else {
                  vocalUrl = _stmt.y0(_columnIndexOfVocalUrl);
               }

               // Always true for rows returned by this query, since the WHERE demands 1.
               boolean isSharedWithCommunity = (int)_stmt.getLong(_columnIndexOfIsSharedWithCommunity) != 0;
               _result.add(
                  new SongEntity(
                     id, audioUrl, title, imageUrl, duration, createTime, mediaType, isFavorite, backgroundColorHex, taskId, status, lyrics, studioName, vocalUrl, isSharedWithCommunity
                  )
               );
            }
         } finally {
            _stmt.close();
         }

         // The list is in descending createTime order as set by the SQL.
         return _result;
      });
   }

   /**
    * Emits every row whose status equals the argument, newest first. A null status matches no row,
    * so the list is empty.
    */
   @Override
   public Flow getSongResultsByStatusFlow(String status) {
      return w7.k_2.a(this.database, false, new String[]{"songs"}, db -> {
         // = does not match NULL, so rows whose status is NULL cannot be returned even when null
         // is passed.
         d_2 _stmt = ((d8.b_2) db).I0("SELECT * FROM songs WHERE status = ? ORDER BY createTime DESC");
         List<SongEntity> _result;
         try {
            // The bound value comes from the method parameter captured by the lambda.
            if (status == null) {
               _stmt.k(1);
            } else {
               _stmt.A(1, status);
            }

            int _columnIndexOfId = l_2.c(_stmt, "id");
            int _columnIndexOfAudioUrl = l_2.c(_stmt, "audioUrl");
            int _columnIndexOfTitle = l_2.c(_stmt, "title");
            int _columnIndexOfImageUrl = l_2.c(_stmt, "imageUrl");
            int _columnIndexOfDuration = l_2.c(_stmt, "duration");
            int _columnIndexOfCreateTime = l_2.c(_stmt, "createTime");
            int _columnIndexOfMediaType = l_2.c(_stmt, "mediaType");
            int _columnIndexOfIsFavorite = l_2.c(_stmt, "isFavorite");
            int _columnIndexOfBackgroundColorHex = l_2.c(_stmt, "backgroundColorHex");
            int _columnIndexOfTaskId = l_2.c(_stmt, "taskId");
            int _columnIndexOfStatus = l_2.c(_stmt, "status");
            int _columnIndexOfLyrics = l_2.c(_stmt, "lyrics");
            int _columnIndexOfStudioName = l_2.c(_stmt, "studioName");
            int _columnIndexOfVocalUrl = l_2.c(_stmt, "vocalUrl");
            int _columnIndexOfIsSharedWithCommunity = l_2.c(_stmt, "shared_with_community");
            _result = new ArrayList<>();

            while (_stmt.E0()) {
               int id = (int)_stmt.getLong(_columnIndexOfId);
               String audioUrl;
               if (_stmt.isNull(_columnIndexOfAudioUrl)) {
                  audioUrl = null;
               } else {
                  audioUrl = _stmt.y0(_columnIndexOfAudioUrl);
               }

               String title;
               if (_stmt.isNull(_columnIndexOfTitle)) {
                  title = null;
               } else {
                  title = _stmt.y0(_columnIndexOfTitle);
               }

               String imageUrl;
               if (_stmt.isNull(_columnIndexOfImageUrl)) {
                  imageUrl = null;
               } else {
                  imageUrl = _stmt.y0(_columnIndexOfImageUrl);
               }

               Double duration;
               if (_stmt.isNull(_columnIndexOfDuration)) {
                  duration = null;
               } else {
                  duration = _stmt.getDouble(_columnIndexOfDuration);
               }

               Long createTime;
               if (_stmt.isNull(_columnIndexOfCreateTime)) {
                  createTime = null;
               } else {
                  createTime = _stmt.getLong(_columnIndexOfCreateTime);
               }

               String mediaType;
               if (_stmt.isNull(_columnIndexOfMediaType)) {
                  mediaType = null;
               } else {
                  mediaType = _stmt.y0(_columnIndexOfMediaType);
               }

               boolean isFavorite = (int)_stmt.getLong(_columnIndexOfIsFavorite) != 0;
               String backgroundColorHex;
               if (_stmt.isNull(_columnIndexOfBackgroundColorHex)) {
                  backgroundColorHex = null;
               } else {
                  backgroundColorHex = _stmt.y0(_columnIndexOfBackgroundColorHex);
               }

               String taskId;
               if (_stmt.isNull(_columnIndexOfTaskId)) {
                  taskId = null;
               } else {
                  taskId = _stmt.y0(_columnIndexOfTaskId);
               }

               // The local is named statusVal because Java does not let a lambda body declare a
               // variable with the same name as the captured parameter status.
               String statusVal;
               if (_stmt.isNull(_columnIndexOfStatus)) {
                  statusVal = null;
               } else {
                  statusVal = _stmt.y0(_columnIndexOfStatus);
               }

               byte[] _tmpLyrics = _stmt.isNull(_columnIndexOfLyrics) ? null : _stmt.getBlob(_columnIndexOfLyrics);
               String lyrics = blobConverter.fromBlob(_tmpLyrics);
               String studioName;
               if (_stmt.isNull(_columnIndexOfStudioName)) {
                  studioName = null;
               } else {
                  studioName = _stmt.y0(_columnIndexOfStudioName);
               }

               String vocalUrl;
               if (_stmt.isNull(_columnIndexOfVocalUrl)) {
                  vocalUrl = null;
               } else {
                  vocalUrl = _stmt.y0(_columnIndexOfVocalUrl);
               }

               boolean isSharedWithCommunity = (int)_stmt.getLong(_columnIndexOfIsSharedWithCommunity) != 0;
               // statusVal fills the status slot in the constructor.
               _result.add(
                  new SongEntity(
                     id, audioUrl, title, imageUrl, duration, createTime, mediaType, isFavorite, backgroundColorHex, taskId, statusVal, lyrics, studioName, vocalUrl, isSharedWithCommunity
                  )
               );
            }
         } finally {
            _stmt.close();
         }

         return _result;
      });
   }

   /**
    * The mirror of getSongResultsByTaskIdFlow: it takes the oldest row whose taskId sorts above
    * the argument and whose audioUrl is set. Text comparison means "9" sorts above "10".
    */
   @Override
   public Flow getSongResultsByTypeFlow(String afterTaskId) {
      return w7.k_2.a(this.database, false, new String[]{"songs"}, db -> {
         // The same ORDER BY createTime ASC with LIMIT 1 as the lower-bound query, differing only
         // in the > comparison.
         d_2 _stmt = ((d8.b_2) db).I0(
            "SELECT * FROM songs WHERE taskId > ? AND audioUrl IS NOT NULL ORDER BY createTime ASC LIMIT 1"
         );
         SongEntity _result;
         try {
            if (afterTaskId == null) {
               _stmt.k(1);
            } else {
               _stmt.A(1, afterTaskId);
            }

            int _columnIndexOfId = l_2.c(_stmt, "id");
            int _columnIndexOfAudioUrl = l_2.c(_stmt, "audioUrl");
            int _columnIndexOfTitle = l_2.c(_stmt, "title");
            int _columnIndexOfImageUrl = l_2.c(_stmt, "imageUrl");
            int _columnIndexOfDuration = l_2.c(_stmt, "duration");
            int _columnIndexOfCreateTime = l_2.c(_stmt, "createTime");
            int _columnIndexOfMediaType = l_2.c(_stmt, "mediaType");
            int _columnIndexOfIsFavorite = l_2.c(_stmt, "isFavorite");
            int _columnIndexOfBackgroundColorHex = l_2.c(_stmt, "backgroundColorHex");
            int _columnIndexOfTaskId = l_2.c(_stmt, "taskId");
            int _columnIndexOfStatus = l_2.c(_stmt, "status");
            int _columnIndexOfLyrics = l_2.c(_stmt, "lyrics");
            int _columnIndexOfStudioName = l_2.c(_stmt, "studioName");
            int _columnIndexOfVocalUrl = l_2.c(_stmt, "vocalUrl");
            int _columnIndexOfIsSharedWithCommunity = l_2.c(_stmt, "shared_with_community");
            // At most one row is read. A null argument makes taskId > NULL, which never holds, so
            // nothing is read.
            if (_stmt.E0()) {
               int _tmpId = (int)_stmt.getLong(_columnIndexOfId);
               String _tmpAudioUrl;
               if (_stmt.isNull(_columnIndexOfAudioUrl)) {
                  _tmpAudioUrl = null;
               } else {
                  _tmpAudioUrl = _stmt.y0(_columnIndexOfAudioUrl);
               }

               String _tmpTitle;
               if (_stmt.isNull(_columnIndexOfTitle)) {
                  _tmpTitle = null;
               } else {
                  _tmpTitle = _stmt.y0(_columnIndexOfTitle);
               }

               String _tmpImageUrl;
               if (_stmt.isNull(_columnIndexOfImageUrl)) {
                  _tmpImageUrl = null;
               } else {
                  _tmpImageUrl = _stmt.y0(_columnIndexOfImageUrl);
               }

               Double _tmpDuration;
               if (_stmt.isNull(_columnIndexOfDuration)) {
                  _tmpDuration = null;
               } else {
                  _tmpDuration = _stmt.getDouble(_columnIndexOfDuration);
               }

               Long _tmpCreateTime;
               if (_stmt.isNull(_columnIndexOfCreateTime)) {
                  _tmpCreateTime = null;
               } else {
                  _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime);
               }

               String _tmpMediaType;
               if (_stmt.isNull(_columnIndexOfMediaType)) {
                  _tmpMediaType = null;
               } else {
                  _tmpMediaType = _stmt.y0(_columnIndexOfMediaType);
               }

               boolean _tmpIsFavorite = (int)_stmt.getLong(_columnIndexOfIsFavorite) != 0;
               String _tmpBackgroundColorHex;
               if (_stmt.isNull(_columnIndexOfBackgroundColorHex)) {
                  _tmpBackgroundColorHex = null;
               } else {
                  _tmpBackgroundColorHex = _stmt.y0(_columnIndexOfBackgroundColorHex);
               }

               String _tmpTaskId;
               if (_stmt.isNull(_columnIndexOfTaskId)) {
                  _tmpTaskId = null;
               } else {
                  _tmpTaskId = _stmt.y0(_columnIndexOfTaskId);
               }

               String _tmpStatus;
               if (_stmt.isNull(_columnIndexOfStatus)) {
                  _tmpStatus = null;
               } else {
                  _tmpStatus = _stmt.y0(_columnIndexOfStatus);
               }

               byte[] _tmpLyrics = _stmt.isNull(_columnIndexOfLyrics) ? null : _stmt.getBlob(_columnIndexOfLyrics);
               String _tmpLyrics_1 = blobConverter.fromBlob(_tmpLyrics);
               String _tmpStudioName;
               if (_stmt.isNull(_columnIndexOfStudioName)) {
                  _tmpStudioName = null;
               } else {
                  _tmpStudioName = _stmt.y0(_columnIndexOfStudioName);
               }

               String _tmpVocalUrl;
               if (_stmt.isNull(_columnIndexOfVocalUrl)) {
                  _tmpVocalUrl = null;
               } else {
                  _tmpVocalUrl = _stmt.y0(_columnIndexOfVocalUrl);
               }

               boolean _tmpIsSharedWithCommunity = (int)_stmt.getLong(_columnIndexOfIsSharedWithCommunity) != 0;
               _result = new SongEntity(
                  _tmpId,
                  _tmpAudioUrl,
                  _tmpTitle,
                  _tmpImageUrl,
                  _tmpDuration,
                  _tmpCreateTime,
                  _tmpMediaType,
                  _tmpIsFavorite,
                  _tmpBackgroundColorHex,
                  _tmpTaskId,
                  _tmpStatus,
                  _tmpLyrics_1,
                  _tmpStudioName,
                  _tmpVocalUrl,
                  _tmpIsSharedWithCommunity
               );
            } else {
               // No row above the bound gives null.
               _result = null;
            }
         } finally {
            _stmt.close();
         }

         return _result;
      });
   }

   /**
    * Returns every row whose taskId equals the argument or equals the argument with "-next-option"
    * appended. For example, "abc" matches the rows "abc" and "abc-next-option".
    */
   @Override
   public Object deleteSongResultByTaskId(String taskId, f_2 $completion) {
      return z7.b_2.f(this.database, true, false, db -> {
         // The same value fills both placeholders, and SQLite's || joins the second one with the
         // suffix. A null taskId makes both list entries NULL, so IN matches nothing and the list
         // is empty.
         d_2 _stmt = ((d8.b_2) db).I0("SELECT * FROM songs WHERE taskId IN (?, ? || '-next-option')");
         List<SongEntity> _result;
         try {
            if (taskId == null) {
               _stmt.k(1);
            } else {
               _stmt.A(1, taskId);
            }

            // Position 2 gets the same value as position 1, because the SQL uses the taskId twice.
            if (taskId == null) {
               _stmt.k(2);
            } else {
               _stmt.A(2, taskId);
            }

            int _columnIndexOfId = l_2.c(_stmt, "id");
            int _columnIndexOfAudioUrl = l_2.c(_stmt, "audioUrl");
            int _columnIndexOfTitle = l_2.c(_stmt, "title");
            int _columnIndexOfImageUrl = l_2.c(_stmt, "imageUrl");
            int _columnIndexOfDuration = l_2.c(_stmt, "duration");
            int _columnIndexOfCreateTime = l_2.c(_stmt, "createTime");
            int _columnIndexOfMediaType = l_2.c(_stmt, "mediaType");
            int _columnIndexOfIsFavorite = l_2.c(_stmt, "isFavorite");
            int _columnIndexOfBackgroundColorHex = l_2.c(_stmt, "backgroundColorHex");
            int _columnIndexOfTaskId = l_2.c(_stmt, "taskId");
            int _columnIndexOfStatus = l_2.c(_stmt, "status");
            int _columnIndexOfLyrics = l_2.c(_stmt, "lyrics");
            int _columnIndexOfStudioName = l_2.c(_stmt, "studioName");
            int _columnIndexOfVocalUrl = l_2.c(_stmt, "vocalUrl");
            int _columnIndexOfIsSharedWithCommunity = l_2.c(_stmt, "shared_with_community");
            // No match gives an empty list, not null.
            _result = new ArrayList<>();

            while (_stmt.E0()) {
               int id = (int)_stmt.getLong(_columnIndexOfId);
               String audioUrl;
               if (_stmt.isNull(_columnIndexOfAudioUrl)) {
                  audioUrl = null;
               } else {
                  audioUrl = _stmt.y0(_columnIndexOfAudioUrl);
               }

               String title;
               if (_stmt.isNull(_columnIndexOfTitle)) {
                  title = null;
               } else {
                  title = _stmt.y0(_columnIndexOfTitle);
               }

               String imageUrl;
               if (_stmt.isNull(_columnIndexOfImageUrl)) {
                  imageUrl = null;
               } else {
                  imageUrl = _stmt.y0(_columnIndexOfImageUrl);
               }

               Double duration;
               if (_stmt.isNull(_columnIndexOfDuration)) {
                  duration = null;
               } else {
                  duration = _stmt.getDouble(_columnIndexOfDuration);
               }

               Long createTime;
               if (_stmt.isNull(_columnIndexOfCreateTime)) {
                  createTime = null;
               } else {
                  createTime = _stmt.getLong(_columnIndexOfCreateTime);
               }

               String mediaType;
               if (_stmt.isNull(_columnIndexOfMediaType)) {
                  mediaType = null;
               } else {
                  mediaType = _stmt.y0(_columnIndexOfMediaType);
               }

               boolean isFavorite = (int)_stmt.getLong(_columnIndexOfIsFavorite) != 0;
               String backgroundColorHex;
               if (_stmt.isNull(_columnIndexOfBackgroundColorHex)) {
                  backgroundColorHex = null;
               } else {
                  backgroundColorHex = _stmt.y0(_columnIndexOfBackgroundColorHex);
               }

               // Named taskIdVal so that it does not clash with the captured parameter taskId,
               // which Java forbids inside a lambda.
               String taskIdVal;
               if (_stmt.isNull(_columnIndexOfTaskId)) {
                  taskIdVal = null;
               } else {
                  taskIdVal = _stmt.y0(_columnIndexOfTaskId);
               }

               String status;
               if (_stmt.isNull(_columnIndexOfStatus)) {
                  status = null;
               } else {
                  status = _stmt.y0(_columnIndexOfStatus);
               }

               byte[] _tmpLyrics = _stmt.isNull(_columnIndexOfLyrics) ? null : _stmt.getBlob(_columnIndexOfLyrics);
               String lyrics = blobConverter.fromBlob(_tmpLyrics);
               String studioName;
               if (_stmt.isNull(_columnIndexOfStudioName)) {
                  studioName = null;
               } else {
                  studioName = _stmt.y0(_columnIndexOfStudioName);
               }

               String vocalUrl;
               if (_stmt.isNull(_columnIndexOfVocalUrl)) {
                  vocalUrl = null;
               } else {
                  vocalUrl = _stmt.y0(_columnIndexOfVocalUrl);
               }

               boolean isSharedWithCommunity = (int)_stmt.getLong(_columnIndexOfIsSharedWithCommunity) != 0;
               _result.add(
                  new SongEntity(
                     id,
                     audioUrl,
                     title,
                     imageUrl,
                     duration,
                     createTime,
                     mediaType,
                     isFavorite,
                     backgroundColorHex,
                     taskIdVal,
                     status,
                     lyrics,
                     studioName,
                     vocalUrl,
                     isSharedWithCommunity
                  )
               );
            }
         } finally {
            _stmt.close();
         }

         // The list holds both the base row and its suffixed row when both exist, in the order
         // SQLite returns them.
         return _result;
      }, $completion);
   }

   /**
    * Answers whether any row has exactly this title, as a Boolean. COUNT(*) > 0 yields 1 or 0.
    */
   @Override
   public Object getSongResultCount(String title, f_2 $completion) {
      return z7.b_2.f(this.database, true, false, db -> {
         // An aggregate without GROUP BY returns exactly one row even when nothing matches, so
         // LIMIT 1 changes nothing. A null title makes the count 0, which reads as false.
         d_2 _stmt = ((d8.b_2) db).I0("SELECT COUNT(*) > 0 FROM songs WHERE title = ? LIMIT 1");
         Boolean _result;
         try {
            if (title == null) {
               _stmt.k(1);
            } else {
               _stmt.A(1, title);
            }

            // _result starts as null and becomes true or false only when the single row holds a
            // non-null value.
            _result = null;
            if (_stmt.E0()) {
               Integer _tmp;
               // Column 0 is the only column. For COUNT(*) > 0 it is 1 or 0, but the null branch
               // is still handled.
               if (_stmt.isNull(0)) {
                  _tmp = null;
               } else {
                  _tmp = (int)_stmt.getLong(0);
               }

               // 1 becomes true and 0 becomes false. If _tmp were null, _result would stay null.
               if (_tmp != null) {
                  _result = _tmp.intValue() != 0;
               }
            }
         } finally {
            _stmt.close();
         }

         return _result;
      }, $completion);
   }

   /**
    * Unlike the Flow queries, this returns one SongEntity directly. It takes no completion
    * argument and uses z7.b_2.d instead of f.
    */
   @Override
   public SongEntity getSongResultByTaskId(String taskId) {
      // d returns Object, so the result is cast. A null result, when no row matches, passes
      // through the cast unchanged.
      return (SongEntity)z7.b_2.d(this.database, true, false, db -> {
         d_2 _stmt = ((d8.b_2) db).I0("SELECT * FROM songs WHERE taskId = ?");
         SongEntity _result;
         try {
            if (taskId == null) {
               _stmt.k(1);
            } else {
               _stmt.A(1, taskId);
            }

            int _columnIndexOfId = l_2.c(_stmt, "id");
            int _columnIndexOfAudioUrl = l_2.c(_stmt, "audioUrl");
            int _columnIndexOfTitle = l_2.c(_stmt, "title");
            int _columnIndexOfImageUrl = l_2.c(_stmt, "imageUrl");
            int _columnIndexOfDuration = l_2.c(_stmt, "duration");
            int _columnIndexOfCreateTime = l_2.c(_stmt, "createTime");
            int _columnIndexOfMediaType = l_2.c(_stmt, "mediaType");
            int _columnIndexOfIsFavorite = l_2.c(_stmt, "isFavorite");
            int _columnIndexOfBackgroundColorHex = l_2.c(_stmt, "backgroundColorHex");
            int _columnIndexOfTaskId = l_2.c(_stmt, "taskId");
            int _columnIndexOfStatus = l_2.c(_stmt, "status");
            int _columnIndexOfLyrics = l_2.c(_stmt, "lyrics");
            int _columnIndexOfStudioName = l_2.c(_stmt, "studioName");
            int _columnIndexOfVocalUrl = l_2.c(_stmt, "vocalUrl");
            int _columnIndexOfIsSharedWithCommunity = l_2.c(_stmt, "shared_with_community");
            // Only the first matching row is read. With several rows sharing the taskId and no
            // ORDER BY, which one is read is up to SQLite.
            if (_stmt.E0()) {
               int _tmpId = (int)_stmt.getLong(_columnIndexOfId);
               String _tmpAudioUrl;
               if (_stmt.isNull(_columnIndexOfAudioUrl)) {
                  _tmpAudioUrl = null;
               } else {
                  _tmpAudioUrl = _stmt.y0(_columnIndexOfAudioUrl);
               }

               String _tmpTitle;
               if (_stmt.isNull(_columnIndexOfTitle)) {
                  _tmpTitle = null;
               } else {
                  _tmpTitle = _stmt.y0(_columnIndexOfTitle);
               }

               String _tmpImageUrl;
               if (_stmt.isNull(_columnIndexOfImageUrl)) {
                  _tmpImageUrl = null;
               } else {
                  _tmpImageUrl = _stmt.y0(_columnIndexOfImageUrl);
               }

               Double _tmpDuration;
               if (_stmt.isNull(_columnIndexOfDuration)) {
                  _tmpDuration = null;
               } else {
                  _tmpDuration = _stmt.getDouble(_columnIndexOfDuration);
               }

               Long _tmpCreateTime;
               if (_stmt.isNull(_columnIndexOfCreateTime)) {
                  _tmpCreateTime = null;
               } else {
                  _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime);
               }

               String _tmpMediaType;
               if (_stmt.isNull(_columnIndexOfMediaType)) {
                  _tmpMediaType = null;
               } else {
                  _tmpMediaType = _stmt.y0(_columnIndexOfMediaType);
               }

               boolean _tmpIsFavorite = (int)_stmt.getLong(_columnIndexOfIsFavorite) != 0;
               String _tmpBackgroundColorHex;
               if (_stmt.isNull(_columnIndexOfBackgroundColorHex)) {
                  _tmpBackgroundColorHex = null;
               } else {
                  _tmpBackgroundColorHex = _stmt.y0(_columnIndexOfBackgroundColorHex);
               }

               String _tmpTaskId;
               if (_stmt.isNull(_columnIndexOfTaskId)) {
                  _tmpTaskId = null;
               } else {
                  _tmpTaskId = _stmt.y0(_columnIndexOfTaskId);
               }

               String _tmpStatus;
               if (_stmt.isNull(_columnIndexOfStatus)) {
                  _tmpStatus = null;
               } else {
                  _tmpStatus = _stmt.y0(_columnIndexOfStatus);
               }

               byte[] _tmpLyrics = _stmt.isNull(_columnIndexOfLyrics) ? null : _stmt.getBlob(_columnIndexOfLyrics);
               String _tmpLyrics_1 = blobConverter.fromBlob(_tmpLyrics);
               String _tmpStudioName;
               if (_stmt.isNull(_columnIndexOfStudioName)) {
                  _tmpStudioName = null;
               } else {
                  _tmpStudioName = _stmt.y0(_columnIndexOfStudioName);
               }

               String _tmpVocalUrl;
               if (_stmt.isNull(_columnIndexOfVocalUrl)) {
                  _tmpVocalUrl = null;
               } else {
                  _tmpVocalUrl = _stmt.y0(_columnIndexOfVocalUrl);
               }

               boolean _tmpIsSharedWithCommunity = (int)_stmt.getLong(_columnIndexOfIsSharedWithCommunity) != 0;
               _result = new SongEntity(
                  _tmpId,
                  _tmpAudioUrl,
                  _tmpTitle,
                  _tmpImageUrl,
                  _tmpDuration,
                  _tmpCreateTime,
                  _tmpMediaType,
                  _tmpIsFavorite,
                  _tmpBackgroundColorHex,
                  _tmpTaskId,
                  _tmpStatus,
                  _tmpLyrics_1,
                  _tmpStudioName,
                  _tmpVocalUrl,
                  _tmpIsSharedWithCommunity
               );
            } else {
               // No matching row returns null to the caller.
               _result = null;
            }
         } finally {
            _stmt.close();
         }

         return _result;
      });
   }

   /**
    * The varargs array is handed to upsertAdapter.c in one z7.b_2.d call. Calling with no
    * arguments passes an empty array.
    */
   @Override
   public void upsertSongs(SongEntity... songs) {
      // The value returned by d is not used, so callers get no result back.
      z7.b_2.d(this.database, false, true, db -> {
         this.upsertAdapter.c((d8.b_2) db, songs);
         // The lambda returns null because this method returns void.
         return null;
      });
   }

   /**
    * Returns the raw, shared Collections.EMPTY_LIST. Calling add or remove on it throws
    * UnsupportedOperationException.
    */
   public static List emptyList() {
      // Every call returns the same immutable instance, so no new list is created.
      return Collections.EMPTY_LIST;
   }
}
