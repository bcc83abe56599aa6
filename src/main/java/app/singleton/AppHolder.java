/*
 * Serializable singleton holding one RemoteFlags in a static field; getCurrent returns the last
 * value passed to setCurrent, or null before any.
 */
package app.singleton;

import app.config.RemoteFlags;

import java.io.Serializable;

public final class AppHolder implements Serializable {
    private static RemoteFlags current;
    public static final AppHolder INSTANCE = new AppHolder();

    private AppHolder() {
    }

    public final RemoteFlags getCurrent() {
        return current;
    }

    public final void setCurrent(RemoteFlags remoteFlags) {
        current = remoteFlags;
    }
}
