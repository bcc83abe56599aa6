/*
 * Holds a shared set of allowed ids, 7 and 20, needing no instance.
 */
package app.ids

abstract class ModeIds {
    companion object {
        val allowedIds = setOf(7, 20)
    }
}
