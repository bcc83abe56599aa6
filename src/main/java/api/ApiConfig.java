package api;

import strings.StringDecoder;

/**
 * Holder for an encoded API configuration value.
 */
public final class ApiConfig {

    public static final ApiConfig INSTANCE = new ApiConfig();

    private ApiConfig() {
    }

    public final String getConfigValue() {
        return StringDecoder.decode(-21943401611766L);
    }
}
