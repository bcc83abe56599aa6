/*
 * Gzip-compresses strings into byte arrays and back, using UTF-8 in both directions, so
 * decompressing the output of compress returns the original text.
 */
package app.song.convert

import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStreamReader
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

class StringCompressor {

    fun compress(input: String?): ByteArray? {
        // Null and empty input both yield null, so an empty string does not round-trip back as
        // empty.
        if (input == null || input.isEmpty()) return null

        val output = ByteArrayOutputStream()
        GZIPOutputStream(output).use { gzip ->
            gzip.write(input.toByteArray(Charsets.UTF_8))
        }
        return output.toByteArray()
    }

    fun decompress(compressed: ByteArray?): String? {
        if (compressed == null || compressed.isEmpty()) return null

        val inputStream = ByteArrayInputStream(compressed)
        return BufferedReader(
                InputStreamReader(GZIPInputStream(inputStream), Charsets.UTF_8),
                8192
            )
            .use { reader -> reader.readText() }
    }
}
