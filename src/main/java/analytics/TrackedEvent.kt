/*
 * One captured event with its screen, timestamp and validation errors.
 */
package analytics

data class TrackedEvent(
    val name: String,
    val params: String?,
    val screen: String,
    val timestampMs: Long,
    val violations: List<String>,
)
