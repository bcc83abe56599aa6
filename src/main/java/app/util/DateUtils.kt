/*
 * Parses ISO-8601 instants to epoch millis and formats millis for display.
 */
package app.util

import android.os.Build

import java.time.Instant

fun parseInstantMillis(datetime: String): Long? {
    return runCatching {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Instant.parse(datetime).toEpochMilli()
        } else {
            // Below API 26 the input is ignored and the current time is returned.
            System.currentTimeMillis()
        }
    }.getOrNull()
}

fun formatDateTime(millis: Long): String {
    val sdf = java.text.SimpleDateFormat("dd MMMM yyyy, HH:mm:ss")
    return sdf.format(millis)
}
