// Stand-in for Google's UMP ConsentRequestParameters, which is not served here: holds the debug settings only.
package com.google.android.ump;

/**
 * Only debug settings are carried; unlike UMP, no under-age-of-consent tag can be set.
 */
public class ConsentRequestParameters {
    private final ConsentDebugSettings consentDebugSettings;

    private ConsentRequestParameters(ConsentDebugSettings consentDebugSettings) {
        this.consentDebugSettings = consentDebugSettings;
    }

    public ConsentDebugSettings getConsentDebugSettings() { return consentDebugSettings; }

    public static class Builder {
        private ConsentDebugSettings consentDebugSettings;

        public Builder setConsentDebugSettings(ConsentDebugSettings consentDebugSettings) {
            this.consentDebugSettings = consentDebugSettings;
            return this;
        }

        public ConsentRequestParameters build() { return new ConsentRequestParameters(consentDebugSettings); }
    }
}
