package app.imageloading;

public enum MatchMode {
    EXACT,
    INEXACT,
    AUTOMATIC;

    /**
     * Built once from values() when the enum class initialises.
     */
    private static final dj.a_2 entries = dj.b_2.a(values());
}
