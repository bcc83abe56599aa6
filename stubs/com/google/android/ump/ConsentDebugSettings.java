// Stand-in for Google's UMP ConsentDebugSettings, which is not served here: holds the debug geography only.
package com.google.android.ump;

import android.content.Context;

/**
 * Only the debug geography is kept; unlike UMP, test device hashed ids can't be added.
 */
public class ConsentDebugSettings {
    public static final class DebugGeography {
        public static final int DEBUG_GEOGRAPHY_DISABLED = 0;
        public static final int DEBUG_GEOGRAPHY_EEA = 1;
        public static final int DEBUG_GEOGRAPHY_NOT_EEA = 2;
        private DebugGeography() {}
    }

    private final int debugGeography;

    private ConsentDebugSettings(int debugGeography) { this.debugGeography = debugGeography; }

    public int getDebugGeography() { return debugGeography; }

    public static class Builder {
        private int debugGeography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED;

        public Builder(Context context) {}

        public Builder setDebugGeography(int debugGeography) {
            this.debugGeography = debugGeography;
            return this;
        }

        public ConsentDebugSettings build() { return new ConsentDebugSettings(debugGeography); }
    }
}
