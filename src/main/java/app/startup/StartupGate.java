/*
 * Singleton holder with a private static flag that markInitialized sets to true and never resets.
 */
package app.startup;

public final class StartupGate {
    private static boolean initialized;
    public static final StartupGate instance = new StartupGate();
    private static final String className = StartupGate.class.getCanonicalName();

    private StartupGate() {
    }

    public static final void markInitialized() {
        initialized = true;
    }
}
