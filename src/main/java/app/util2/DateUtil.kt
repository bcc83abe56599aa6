/*
 * Formats epoch milliseconds as day, full month name, year and 24-hour time in the default locale,
 * and parses ISO-8601 instants to epoch milliseconds, returning null when parsing throws.
 */
package app.util2

import android.os.Build
import java.text.SimpleDateFormat
import java.time.Instant

fun formatDate(timestamp: Long): String {
    val formatter = SimpleDateFormat("dd MMMM yyyy, HH:mm:ss")
    return formatter.format(timestamp)
}

fun String.parseIsoDate(): Long? = runCatching {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        Instant.parse(this).toEpochMilli()
    } else {
        System.currentTimeMillis()
    }
}.getOrNull()
