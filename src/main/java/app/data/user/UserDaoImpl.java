/*
 * Implements UserDao over a `user` table with userName, genres and vibes columns. Both lists are
 * stored as JSON text through one shared StringListConverter. Writes go through an upsertion
 * adapter built from an insert adapter and an update adapter that matches rows by userName. Reads
 * are built as RoomFlows flows tied to the `user` table. Each read prepares a statement, steps it
 * at most once and closes it in a finally block.
 */
package app.data.user;

import app.data.entity.DiscoverActions;
import app.room.transaction.DatabaseHandle;
import app.room.transaction.EntityDeletionOrUpdateAdapter;
import app.room.transaction.EntityInsertionAdapter;
import app.room.transaction.EntityUpsertionAdapter;
import app.room.util.CursorUtil;
import app.room.util.DbUtil;
import app.sqlite.SupportSQLiteDatabase;
import app.sqlite.SupportSQLiteStatement;
import app.tasks.RoomFlows;
import com.zenmevia.aimusic.database.StringListConverter;
import java.util.Collections;
import java.util.List;
import kotlinx.coroutines.flow.Flow;

public final class UserDaoImpl implements UserDao {
    private final DatabaseHandle database;
    private final EntityUpsertionAdapter upsertAdapter;
    /**
     * Shared by both write adapters and both reads, so lists are written and read back in the same
     * JSON format.
     */
    private final StringListConverter converters = new StringListConverter();

    public UserDaoImpl(final DatabaseHandle database) {
        this.database = database;
        this.upsertAdapter = new EntityUpsertionAdapter(
            new EntityInsertionAdapter() {
                @Override
            protected void bind(SupportSQLiteStatement statement, Object view) {
                    bind(statement, (DiscoverActions) view);
            }

                @Override
            protected String createQuery() {
                    // Placeholders 1 to 3 follow the column order bound by the typed bind below.
                    return "INSERT INTO `user` (`userName`,`genres`,`vibes`) VALUES (?,?,?)";
            }

            protected void bind(SupportSQLiteStatement statement, DiscoverActions entity) {
                // Each column binds SQL NULL when its value, or its JSON form, is null. Otherwise
                // it binds the value as text.
                if (entity.getUserName() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, entity.getUserName());
                }

                final String genresJson = UserDaoImpl.this.converters.toJson(entity.getGenres());
                if (genresJson == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, genresJson);
                }

                final String vibesJson = UserDaoImpl.this.converters.toJson(entity.getVibes());
                if (vibesJson == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, vibesJson);
                }
            }
            },
            new EntityDeletionOrUpdateAdapter() {
                @Override
            protected void bind(SupportSQLiteStatement statement, Object view) {
                    bind(statement, (DiscoverActions) view);
            }

                @Override
            protected String createQuery() {
                    // Four placeholders: the three new column values, then the userName used in
                    // the WHERE clause.
                    return "UPDATE `user` SET `userName` = ?,`genres` = ?,`vibes` = ? WHERE `userName` = ?";
            }

            protected void bind(SupportSQLiteStatement statement, DiscoverActions entity) {
                if (entity.getUserName() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, entity.getUserName());
                }

                final String genresJson = UserDaoImpl.this.converters.toJson(entity.getGenres());
                if (genresJson == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, genresJson);
                }

                final String vibesJson = UserDaoImpl.this.converters.toJson(entity.getVibes());
                if (vibesJson == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, vibesJson);
                }

                // Placeholder 4 repeats the name, so the row updated is the one with the same
                // userName. A null name binds NULL, and `userName = NULL` matches no row in SQL.
                if (entity.getUserName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, entity.getUserName());
                }
            }
            });
    }

    /**
     * Returns the shared immutable empty list. Adding to it throws UnsupportedOperationException.
     */
    public static List emptyList() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public Flow observeUser() {
        // Emits the first `user` row as a DiscoverActions, or null when the table has no rows.
        return RoomFlows.createFlow(database, false, new String[]{"user"}, db -> {
            final SupportSQLiteStatement statement = ((SupportSQLiteDatabase) db).prepare("SELECT * FROM user LIMIT 1");
            try {
                // Indices are looked up by name, so SELECT * works whatever the column order. A
                // missing column throws.
                final int userNameColumn = CursorUtil.getColumnIndexOrThrow(statement, "userName");
                final int genresColumn = CursorUtil.getColumnIndexOrThrow(statement, "genres");
                final int vibesColumn = CursorUtil.getColumnIndexOrThrow(statement, "vibes");
                final DiscoverActions result;
                // LIMIT 1 and a single step() mean only one row is read. With no ORDER BY, which
                // row that is is not fixed.
                if (statement.step()) {
                    final String userName = statement.isNull(userNameColumn) ? null : statement.getText(userNameColumn);
                    final String genresJson = statement.isNull(genresColumn) ? null : statement.getText(genresColumn);
                    // Decoded with the same converter used for writing. A NULL column passes null
                    // to fromJson.
                    final List genres = UserDaoImpl.this.converters.fromJson(genresJson);
                    final String vibesJson = statement.isNull(vibesColumn) ? null : statement.getText(vibesColumn);
                    final List vibes = UserDaoImpl.this.converters.fromJson(vibesJson);
                    result = new DiscoverActions(userName, genres, vibes);
                } else {
                    result = null;
                }
                return result;
            } finally {
                // Closing in finally releases the statement even when a lookup or a conversion
                // throws.
                statement.close();
            }
        });
    }

    @Override
    public Flow observeHasUsers() {
        return RoomFlows.createFlow(database, false, new String[]{"user"}, db -> {
            // EXISTS yields 1 or 0, so a table with one row or many gives true and an empty table
            // gives false.
            final SupportSQLiteStatement statement = ((SupportSQLiteDatabase) db).prepare("SELECT EXISTS(SELECT 1 FROM user)");
            try {
                final Boolean result;
                if (statement.step()) {
                    // Any non-zero value becomes true. A NULL value, or no result row at all,
                    // emits null.
                    final Integer raw = statement.isNull(0) ? null : (int) statement.getLong(0);
                    result = raw == null ? null : (raw != 0);
                } else {
                    result = null;
                }
                return result;
            } finally {
                statement.close();
            }
        });
    }

    @Override
    public void upsert(final DiscoverActions... users) {
        // Runs the adapter's upsert through DbUtil.performBlocking with flags false and true. The
        // lambda returns null because upsert produces no value.
        DbUtil.performBlocking(database, false, true, db -> {
            UserDaoImpl.this.upsertAdapter.upsert((SupportSQLiteDatabase) db, users);
            return null;
        });
    }
}
