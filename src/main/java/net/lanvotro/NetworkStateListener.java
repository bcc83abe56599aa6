package net.lanvotro;

import net.lanvotro.b_2;
import w8.u_2;

public interface NetworkStateListener {

    void onNetworkState(u_2 state, b_2 genre);
}
