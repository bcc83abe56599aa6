package ui.paywall.screens;

import cj.a_2;
import cj.b_2;

enum AccessLevel {
    ToolOnly,
    FullAccess;

    /**
     * Built once from values(), in declaration order: ToolOnly, then FullAccess.
     */
    private static final a_2 entries = b_2.a(values());
}
