package app.data.user;

import app.data.entity.DiscoverActions;
import kotlinx.coroutines.flow.Flow;

/**
 * Access to the stored user profile.
 */
public interface UserDao {
    /**
     * Emits the first stored user, or null while the table is empty.
     */
    Flow observeUser();

    Flow observeHasUsers();

    void upsert(DiscoverActions... users);
}
