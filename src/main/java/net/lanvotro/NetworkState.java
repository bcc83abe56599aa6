/*
 * Immutable value type holding four connectivity flags, each set once in the constructor. equals,
 * hashCode and toString all cover the same four fields, so two instances with equal flags are
 * interchangeable as map keys or in set lookups.
 */
package net.lanvotro;

/**
 * Immutable snapshot of network connectivity flags.
 */
public final class NetworkState {

    private final boolean isConnected;
    private final boolean isValidated;
    private final boolean isMetered;
    private final boolean isNotRoaming;

    public NetworkState(boolean isConnected, boolean isValidated, boolean isMetered, boolean isNotRoaming) {
        this.isConnected = isConnected;
        this.isValidated = isValidated;
        this.isMetered = isMetered;
        this.isNotRoaming = isNotRoaming;
    }

    public final boolean isConnected() {
        return this.isConnected;
    }

    public final boolean isMetered() {
        return this.isMetered;
    }

    public final boolean isNotRoaming() {
        return this.isNotRoaming;
    }

    public final boolean isValidated() {
        return this.isValidated;
    }

    /**
     * instanceof also rejects null, so equals(null) returns false, and because the class is final
     * no subclass can make the check asymmetric.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof NetworkState)) {
            return false;
        }
        NetworkState other = (NetworkState) object;
        if (this.isConnected != other.isConnected) {
            return false;
        }
        if (this.isValidated != other.isValidated) {
            return false;
        }
        if (this.isMetered != other.isMetered) {
            return false;
        }
        if (this.isNotRoaming != other.isNotRoaming) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A 31-multiplier fold over Boolean.hashCode, which gives 1231 for true and 1237 for
        // false; with all four flags false the result is 38079808.
        int result = Boolean.hashCode(this.isConnected);
        result = (result * 31)
                + Boolean.hashCode(this.isValidated);
        result = (result * 31)
                + Boolean.hashCode(this.isMetered);
        result = (result * 31)
                + Boolean.hashCode(this.isNotRoaming);
        return result;
    }

    @Override
    public String toString() {
        // Produces text such as NetworkState(isConnected=true, isValidated=true, isMetered=false,
        // isNotRoaming=true).
        StringBuilder builder = new StringBuilder()
                .append("NetworkState(isConnected=")
                .append(this.isConnected)
                .append(", isValidated=")
                .append(this.isValidated)
                .append(", isMetered=")
                .append(this.isMetered)
                .append(", isNotRoaming=")
                .append(this.isNotRoaming)
                .append(')');
        return builder.toString();
    }
}
