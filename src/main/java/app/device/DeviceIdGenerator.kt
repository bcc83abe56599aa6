package app.device

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import java.util.UUID

// Makes the device id that DeviceIdProvider stores on first use: the Android id, which outlives a reinstall so the
// server's song and video history can be fetched again, or a random UUID where the platform gives none.
object DeviceIdGenerator {
    @SuppressLint("HardwareIds")
    fun generate(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            ?.takeIf { it.isNotBlank() } ?: UUID.randomUUID().toString()
}
