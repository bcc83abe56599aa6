/*
 * Exposes one configuration string through a singleton; each call asks StringDecoder to decode a
 * fixed key.
 */
package api;

import strings.StringDecoder;

public final class ConfigProvider {
    public static final ConfigProvider INSTANCE = new ConfigProvider();

    private ConfigProvider() {
    }

    public final String getConfigValue() {
        return StringDecoder.decode(6022595743499781797L);
    }
}
