/*
 * Single-method callback that receives a WorkManager WorkSpec and its ConstraintsState.
 */
package net.lanvotro;

import androidx.work.impl.constraints.ConstraintsState;
import androidx.work.impl.model.WorkSpec;

public interface NetworkStateListener {

    void onNetworkState(WorkSpec state, ConstraintsState genre);
}
