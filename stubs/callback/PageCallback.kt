// Stand-in for the onboarding library's debug page callback (callback.PageCallback): receives a page index.
package callback

fun interface PageCallback {
    fun accept(index: Int)
}
