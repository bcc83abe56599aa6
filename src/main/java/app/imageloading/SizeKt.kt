/*
 * Compares by value with UNSPECIFIED, so any Size with both dimensions Undefined counts as the
 * default.
 */
package app.imageloading

fun Size.isDefaultSize(): Boolean {
    return this == Size.UNSPECIFIED
}
