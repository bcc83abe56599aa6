/*
 * Exposes one shared instance and a static default timeout of 60.
 */
package app.config;

public final class TimeoutDefaults {
    public static final TimeoutDefaults INSTANCE = new TimeoutDefaults();

    private TimeoutDefaults() {
    }

    public static final int getDefaultTimeout() {
        return 60;
    }
}
