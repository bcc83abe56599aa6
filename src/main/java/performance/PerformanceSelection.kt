package performance

import app.resources.StringIds

/** How the character performs in the clip; key() is the value sent as the request's performance_style. */
enum class PerformanceSelection(val labelRes: Int) {
    Stage_performance(StringIds.stage_performance),
    Dance_focused(StringIds.dance_focused),
    Emotional_performance(StringIds.emotional_performance),
    Flowing_performance(StringIds.flowing_performance);

    fun key(): String = name.lowercase()
}
