/*
 * Six network conditions as plain constants, from NOT_REQUIRED to TEMPORARILY_UNMETERED, with no
 * attached logic.
 */
package app.work;

public enum NetworkType {
  NOT_REQUIRED,
  CONNECTED,
  UNMETERED,
  NOT_ROAMING,
  METERED,
  TEMPORARILY_UNMETERED,
}
