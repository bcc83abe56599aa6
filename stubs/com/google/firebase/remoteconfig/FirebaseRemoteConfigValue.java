// Stand-in for Firebase Remote Config's value (not served here): a string value and where it came from
// (0 = static fallback, 1 = in-app default, 2 = remote). Java, so Kotlin callers can use both getSource() and .source.
package com.google.firebase.remoteconfig;

public final class FirebaseRemoteConfigValue {
    private final String value;
    private final int source;

    FirebaseRemoteConfigValue(String value, int source) {
        this.value = value;
        this.source = source;
    }

    public String asString() {
        return value;
    }

    public int getSource() {
        return source;
    }
}
