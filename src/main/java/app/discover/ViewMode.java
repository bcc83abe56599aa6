package app.discover;

import dj.b_2;

public enum ViewMode {
    Carousel,
    Playlist,
    List,
    Grid;

    /**
     * Built once from values(); the declaration order fixes the ordinals.
     */
    private static final dj.a_2 entries = b_2.a(values());
}
