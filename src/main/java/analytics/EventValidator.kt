/*
 * Checks event names and parameter bundles against fixed limits and returns readable error
 * messages. An empty list means no rule was broken. validateEventParams starts from the name's
 * errors, then adds bundle checks, and both paths share validateString for the length,
 * first-letter and character rules.
 */
package analytics

import android.os.Bundle

object EventValidator {
    private const val MAX_PARAMS = 25
    private const val MAX_EVENT_NAME_LENGTH = 40
    private const val MAX_PARAM_KEY_LENGTH = 40
    private const val MAX_PARAM_VALUE_LENGTH = 100

    private val NAME_PATTERN = Regex("^[a-zA-Z][a-zA-Z0-9_]*$")
    private val RESERVED_PREFIXES = listOf("firebase_", "google_", "ga_")

    fun validateEventName(name: String): List<String> {
        val errors = mutableListOf<String>()

        validateString(name, MAX_EVENT_NAME_LENGTH, "event name")?.let { errors.add(it) }

        // This runs independently of validateString, so one name can collect two errors, and only
        // the first matching prefix is reported.
        RESERVED_PREFIXES.firstOrNull { name.startsWith(it) }?.let {
            errors.add("event name uses reserved prefix '$it'")
        }

        return errors
    }

    fun validateEventParams(name: String, bundle: Bundle?): List<String> {
        val errors = validateEventName(name).toMutableList()

        if (bundle == null) return errors

        val keys = bundle.keySet()
        // Exceeding the count does not stop the per-key checks, so a 30-key bundle gets one count
        // error plus any key errors.
        if (keys.size > MAX_PARAMS) {
            errors.add("too many params: ${keys.size} (max $MAX_PARAMS)")
        }

        for (key in keys) {
            validateString(key, MAX_PARAM_KEY_LENGTH, "param key")?.let { errors.add(it) }

            val value = bundle.get(key)
            // Only String values are length-checked, and values of other types are not inspected.
            if (value is String && value.length > MAX_PARAM_VALUE_LENGTH) {
                errors.add("param '$key' value too long: ${value.length} chars (max $MAX_PARAM_VALUE_LENGTH)")
            }
        }

        return errors
    }

    /**
     * Returns only the first failing rule, checked in this order: empty, length, first character,
     * character set. Example: "1a-b" reports the start-letter error, not the "-".
     */
    private fun validateString(value: String, maxLength: Int, label: String): String? {
        if (value.isEmpty()) return "$label is empty"
        if (value.length > maxLength) return "$label too long: ${value.length} chars (max $maxLength)"
        if (!value.first().let { it in 'a'..'z' || it in 'A'..'Z' }) return "$label '$value' must start with a letter"
        if (!NAME_PATTERN.matches(value)) {
            // toSet keeps first-seen order, so "a-b.c-d" lists "[-.]".
            val invalid = value.filter { it !in 'a'..'z' && it !in 'A'..'Z' && it !in '0'..'9' && it != '_' }.toSet()
            return "$label '$value' has invalid characters [${invalid.joinToString("")}] (only letters, digits, _ allowed)"
        }
        return null
    }
}
