/*
 * Groups a day's events, births and deaths by month and day; lists may be null.
 */
package com.jalmeria.model

data class HistoricEventModel(val month: Int, val day: Int, val events: List<Events>? = null, val births: List<Births>? = null, val deaths: List<Deaths>? = null)
