package app.imageloading;

public enum ScaleType {
    FILL,
    FIT;
    /**
     * Built once from values(); order FILL, FIT fixes the ordinals.
     */
    private static final dj.a_2 entries = dj.b_2.a(values());
}
