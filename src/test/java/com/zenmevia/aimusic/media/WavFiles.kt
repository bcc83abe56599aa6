/*
 * Builds a WAV file with a 44-byte header in memory and writes it out, for tests that need real
 * audio.
 */
package com.zenmevia.aimusic.media

import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.PI
import kotlin.math.sin

/** Writes a mono 16-bit PCM WAV holding a 440 Hz tone of [millis] ms. */
internal fun writeWav(file: File, millis: Int, rate: Int = 44100): File {
    // At 44100 Hz, 1500 ms gives 66150 samples, or 132300 data bytes; integer division drops any
    // fractional sample.
    val samples = rate * millis / 1000
    val wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN)
    wav.put("RIFF".toByteArray()).putInt(36 + samples * 2).put("WAVE".toByteArray())
    wav.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(rate).putInt(rate * 2)
        .putShort(2).putShort(16)
    wav.put("data".toByteArray()).putInt(samples * 2)
    // An amplitude of 8000 stays well inside the 16-bit range.
    repeat(samples) { i -> wav.putShort((sin(2 * PI * 440 * i / rate) * 8000).toInt().toShort()) }
    file.writeBytes(wav.array())
    return file
}
