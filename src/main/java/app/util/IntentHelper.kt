/*
 * Launches outside apps from a Context, either a chooser that views a URL or an email draft filled
 * with app name, version and device id. A failed launch shows a short Toast instead of throwing.
 */
package app.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import app.resources.StringIds

object IntentHelper {
    fun openUrl(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // runCatching turns any failure from startActivity into the Toast.
        runCatching {
            context.startActivity(Intent.createChooser(intent, ""))
        }.onFailure {
            Toast.makeText(context, StringIds.settings_open_url_error, Toast.LENGTH_SHORT).show()
        }
    }

    fun sendSupportEmail(context: Context) {
        // Get device ID and app info
        val deviceId = DeviceIdProvider.getDeviceId(context)
        val appName = context.getString(context.applicationInfo.labelRes)
        // A thrown lookup error and a null versionName both fall back to "unknown".
        val buildVersion = try {
            val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            pInfo.versionName ?: "unknown"
        } catch (e: Throwable) {
            "unknown"
        }

        val subject = "$appName Support"
        val body = """
        App Name: $appName
        Build Version: $buildVersion
        Device ID: $deviceId
    """.trimIndent()

        val intent = Intent(Intent.ACTION_SENDTO).apply {
            // The "mailto:" data limits matching apps to email clients.
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf("support@app.example"))
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, body)
        }

        // Only ActivityNotFoundException is caught here, unlike openUrl.
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, "No email app found.", Toast.LENGTH_SHORT).show()
        }
    }
}
