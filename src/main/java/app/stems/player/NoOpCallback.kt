/*
 * Callback that ignores its argument and always returns null.
 */
package app.stems.player

val NoOpCallback: (Any?) -> Nothing? = { null }
