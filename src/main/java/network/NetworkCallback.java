/*
 * Single-method listener handed a TaskRecord together with the NetworkEvent affecting it.
 */
package network;

import tasks.TaskRecord;

public interface NetworkCallback {
    void onNetworkChanged(TaskRecord task, NetworkEvent event);
}
