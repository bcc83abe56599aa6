/*
 * Immutable snapshot of four connectivity flags; equals, hashCode and toString all use every flag,
 * so two snapshots compare equal exactly when all four match, which lets them serve as map keys or
 * show whether anything changed.
 */
package network;

public final class NetworkState {
    private final boolean connected;
    private final boolean validated;
    private final boolean metered;
    /**
     * True when not roaming, so a roaming connection stores false here.
     */
    private final boolean notRoaming;

    public NetworkState(boolean connected, boolean validated, boolean metered, boolean notRoaming) {
        this.connected = connected;
        this.validated = validated;
        this.metered = metered;
        this.notRoaming = notRoaming;
    }

    public final boolean isConnected() {
        return this.connected;
    }

    public final boolean isMetered() {
        return this.metered;
    }

    public final boolean isNotRoaming() {
        return this.notRoaming;
    }

    public final boolean isValidated() {
        return this.validated;
    }

    /**
     * Compares the flags in declaration order and stops at the first mismatch; any object that is
     * not a NetworkState, including null, is unequal.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof NetworkState)) {
            return false;
        } else {
            NetworkState that = (NetworkState)other;
            if (this.connected != that.connected) {
                return false;
            } else if (this.validated != that.validated) {
                return false;
            } else if (this.metered != that.metered) {
                return false;
            } else {
                return this.notRoaming == that.notRoaming;
            }
        }
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier combination of Boolean.hashCode values (1231 for true, 1237 for
        // false); with all four flags false it gives 38079808.
        return (((Boolean.hashCode(this.connected) * 31 + Boolean.hashCode(this.validated)) * 31 + Boolean.hashCode(this.metered)) * 31 + Boolean.hashCode(this.notRoaming));
    }

    @Override
    public String toString() {
        return "NetworkState(isConnected=" + this.connected + ", isValidated=" + this.validated + ", isMetered=" + this.metered + ", isNotRoaming=" + this.notRoaming + ")";
    }
}
