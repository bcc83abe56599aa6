/*
 * Six network conditions, from none required to temporarily unmetered.
 */
package app.work.core;

public enum NetworkType {

    NOT_REQUIRED,

    CONNECTED,

    UNMETERED,

    NOT_ROAMING,

    METERED,

    TEMPORARILY_UNMETERED,
}
