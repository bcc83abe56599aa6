package app.media

/**
 * Turns an id into a stable label of a first name followed by a number.
 */
object NameGenerator {

    private val firstNames = listOf(
        "Emily","Sarah","Jessica","Amanda","Jennifer","Lisa","Mary","Patricia","Linda","Elizabeth"
    )
    private val numbers = listOf(847,293,561,429,736,185,672,354,918,247)

    // 32-bit FNV-1a hash over the low byte of each character
    private fun hashName(id: String): Long {
        var hash = 2166136261L
        for (char in id) {
            hash = (hash xor (char.code.toLong() and 0xffL)) * 16777619L
            hash = hash and 0xffffffffL
        }
        return hash
    }

    fun generateName(id: String): String {
        val hash = hashName(id)
        // Index from hash mod 10, number from (hash / 10) mod 10, so hash 1234 gives
        // "Jennifer429". Only 100 labels exist, and distinct ids can share one.
        val firstName = firstNames[(hash % firstNames.size).toInt()]
        val number = numbers[((hash / firstNames.size) % numbers.size).toInt()]
        return "$firstName$number"
    }
}
