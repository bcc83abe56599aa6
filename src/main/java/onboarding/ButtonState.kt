/*
 * Models the onboarding button as three states carrying its label; only ScrollingPage passes
 * enabled, so Initial and NoInters keep the default true.
 */
package onboarding

sealed class ButtonState(
    private val text: String,
    private val enabled: Boolean = true
) {
    data class Initial(private val text: String) : ButtonState(text)
    data class NoInters(private val text: String) : ButtonState(text)
    data class ScrollingPage(private val text: String,
                             private val hasIntersResponse: Boolean,
                             private val enabled: Boolean) : ButtonState(text, enabled)

}
