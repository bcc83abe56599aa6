/*
 * Callback interface receiving a status string plus an i_2 argument.
 */
package app.net.listen;

import app.work.i_2;

public interface SongStatusListener {
    void onSongStatusChanged(String status, i_2 info);
}
