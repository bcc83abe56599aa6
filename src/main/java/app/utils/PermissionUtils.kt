package app.utils

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.core.content.ContextCompat
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.gun0912.tedpermission.PermissionListener
import com.gun0912.tedpermission.normal.TedPermission
import com.zenmevia.aimusic.R

/**
 * A utility class for handling app permissions.
 * This object provides functionality to request different types of permissions
 * (camera, media, storage) while handling Android version-specific behaviors.
 *
 * Features:
 * - Handles permission requests for camera and media access
 * - Automatically adjusts permissions based on Android SDK version
 * - Integrates with Firebase Analytics for permission tracking
 * - Manages permission state persistence
 */
object PermissionUtils {
    fun setPermissionRequested(permissionRequested: Boolean) {
        this.permissionRequested = permissionRequested
    }

    @Suppress("unused")
    private var permissionRequested: Boolean = false

    private val isAtLeastSdk29 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    private val isAtLeastSdk33 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
    private val isAtLeastSdk34 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE

    /**
     * Invoke [runnable] if [granted] is true.
     */
    @JvmStatic
    private fun invokeIfGranted(runnable: Runnable?, granted: Boolean) {
        // On denial the runnable is dropped, and nothing signals the refusal.
        if (granted) runnable?.run()
    }

    /**
     * Requests camera permission
     */
    fun requestCameraPermission(context: Context, runnable: Runnable?) {
        requestPermissions(context, runnable, android.Manifest.permission.CAMERA)
    }

    /**
     * Requests media permissions with specified type and write access
     * @param context The application context
     * @param mediaType The type of media permission to request ("all", "image", "video", "audio")
     * @param writeAccess Whether to include write permissions
     */
    @JvmStatic
    fun requestMediaPermissions(
        context: Context?,
        runnable: Runnable?,
        mediaType: String = "all",
        writeAccess: Boolean = false
    ) {
        // Check if media permissions are declared in manifest before checking SDK version
        val hasMediaPerms = hasMediaPermissionsDeclared(context)
        requestMediaPermissionsIfNeeded(context, runnable, mediaType, writeAccess, hasMediaPerms)
    }

    /**
     * Internal method that handles media permission requests based on pre-computed conditions
     * @param hasMediaPerms Pre-computed result of hasMediaPermissionsDeclared check
     */
    @JvmStatic
    private fun requestMediaPermissionsIfNeeded(
        context: Context?,
        runnable: Runnable?,
        type: String,
        writeAccess: Boolean,
        hasMediaPerms: Boolean
    ) {
        // With a null context nothing is requested and the runnable never runs.
        if (context == null) return
        var ps = ArrayList<String>()

        // Type matching ignores case. Only media permissions the manifest declares are added;
        // hasMediaPerms, true when any one of the three is declared, gates "all".
        if (type.equals("image", true) && isPermissionDeclared(context, android.Manifest.permission.READ_MEDIA_IMAGES))
            ps.add(android.Manifest.permission.READ_MEDIA_IMAGES)

        if (type.equals("audio", true) && isPermissionDeclared(context, android.Manifest.permission.READ_MEDIA_AUDIO))
            ps.add(android.Manifest.permission.READ_MEDIA_AUDIO)

        if (type.equals("video", true) && isPermissionDeclared(context, android.Manifest.permission.READ_MEDIA_VIDEO))
            ps.add(android.Manifest.permission.READ_MEDIA_VIDEO)

        if (type.equals("all", true) && hasMediaPerms) {
            listOf(
                android.Manifest.permission.READ_MEDIA_IMAGES,
                android.Manifest.permission.READ_MEDIA_AUDIO,
                android.Manifest.permission.READ_MEDIA_VIDEO
            ).filterTo(ps) { isPermissionDeclared(context, it) }
        }
        // Below SDK 33 the list built above is discarded and replaced, so type and the declared
        // media permissions have no effect there.
        if (!isAtLeastSdk33) {
            ps = if (isAtLeastSdk34) arrayListOf(android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
            else arrayListOf(android.Manifest.permission.READ_EXTERNAL_STORAGE)
        }

        // Handle write permissions
        if (writeAccess && !isAtLeastSdk29 && !isAtLeastSdk33) {
            // Must come after the replacement above or it would be lost. It applies only below SDK
            // 29.
            ps.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        // Execute permission request if needed
        if (ps.isNotEmpty()) {
            requestPermissions(context, runnable, *ps.toTypedArray())
        } else if (runnable != null) {
            // Reached on SDK 33+ when no media permission is declared or type names none of the
            // four, e.g. "doc". The runnable then runs without a prompt.
            runnable.run()
        }
    }

    /**
     * Requests multiple permissions
     * @param context The application context
     * @param runnable Callback to execute when permissions are granted
     * @param permissions Variable number of permission strings to request
     */
    @JvmStatic
    fun requestPermissions(context: Context?, runnable: Runnable?, vararg permissions: String) {
        requestPermissionsWithCallback(context, permissions) { granted ->
            invokeIfGranted(runnable, granted)
        }
    }

    /**
     * Requests permissions and reports through [allGranted] whether all of them were granted.
     */
    @JvmStatic
    fun requestPermissionsWithCallback(
        context: Context?, permissions: Array<out String>, allGranted: (Boolean) -> Unit
    ) {
        // With a null context allGranted is never invoked, so callers get no answer at all.
        if (context == null) return
        // Holds one has_<name>_response flag per permission, which gates further analytics for
        // that permission.
        val preferences: SharedPreferences = context.getSharedPreferences("permission_tracker", Context.MODE_PRIVATE)
        sendPermissionEvents(context, permissions, preferences, "request")

        TedPermission.create().setPermissionListener(object : PermissionListener {
            override fun onPermissionGranted() {
                // The caller's callback runs before the bookkeeping and analytics.
                allGranted.invoke(true)
                setPermissionRequested(true)
                sendPermissionEvents(context, permissions, preferences, "granted")
            }

            override fun onPermissionDenied(deniedPermissions: MutableList<String>?) {
                allGranted.invoke(false)
                setPermissionRequested(true)
                sendPermissionEvents(context, permissions, preferences, "denied", deniedPermissions)
            }
        }).setDeniedMessage(context.getString(R.string.utils_permission_not_granted))
            .setGotoSettingButtonText(R.string.utils_settings)
            .setDeniedCloseButtonText(R.string.utils_close).setPermissions(*permissions).check()
    }

    /**
     * Ensures notification permission is granted
     * @param context The application context
     * @param permissionCallBack Called with whether the permission is granted
     */
    @JvmStatic
    fun ensureNotificationPermission(context: Context?, permissionCallBack: (Boolean) -> Unit) {
        // hasNotificationPermission is false for a null context. On SDK 33+ the request then
        // returns early and the callback is never called, while below 33 it still receives true.
        if (hasNotificationPermission(context)) {
            permissionCallBack.invoke(true)
            return
        }

        if (isAtLeastSdk33) {
            requestPermissionsWithCallback(
                context,
                arrayOf(android.Manifest.permission.POST_NOTIFICATIONS),
                permissionCallBack
            )
        } else {
            // POST_NOTIFICATIONS is a runtime permission only from SDK 33, so older versions count
            // as granted.
            permissionCallBack.invoke(true)
        }
    }

    /**
     * Checks if media permissions are declared in the app's manifest
     */
    private fun hasMediaPermissionsDeclared(context: Context?): Boolean {
        if (context == null) return false
        val packageManager = context.packageManager
        val packageInfo = packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
        // requestedPermissions is null when the manifest declares no permissions.
        val permissions = packageInfo.requestedPermissions ?: emptyArray<String>()

        for (permission in permissions) {
            if (permission != null &&
                (permission.equals(android.Manifest.permission.READ_MEDIA_IMAGES) ||
                        permission.equals(android.Manifest.permission.READ_MEDIA_AUDIO) ||
                        permission.equals(android.Manifest.permission.READ_MEDIA_VIDEO))
            ) {
                return true
            }
        }
        return false
    }

    private fun isPermissionDeclared(context: Context, permission: String): Boolean =
        context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
            .requestedPermissions?.contains(permission) == true

    @JvmStatic
    fun hasNotificationPermission(context: Context?): Boolean {
        if (context == null) return false

        if (isAtLeastSdk33) {
            return ContextCompat.checkSelfPermission(
                context,
                android.Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            return true
        }
    }


    /**
     * Sends analytics events for permission actions
     * @param context The application context
     * @param permissions Array of permissions being handled
     * @param preferences SharedPreferences instance for tracking
     * @param type Type of permission event ("request", "granted", "denied")
     * @param drops List of denied permissions (for denied events)
     */
    private fun sendPermissionEvents(
        context: Context,
        permissions: Array<out String>,
        preferences: SharedPreferences,
        type: String,
        drops: MutableList<String>? = ArrayList()
    ) {
        for (permission in permissions) {
            // E.g. "android.permission.CAMERA" gives "camera", the key "has_camera_response" and
            // events like "camera_permission_request".
            val permissionName = permission.substringAfterLast(".")
            val formattedType = permissionName.lowercase()

            val hasResponseKey = "has_${formattedType}_response"
            // Once this flag is true, nothing more is logged for the permission, request events
            // included.
            val hasResponse = preferences.getBoolean(hasResponseKey, false)
            val hasPermission = ContextCompat.checkSelfPermission(
                context, permission
            ) == PackageManager.PERMISSION_GRANTED

            // Skip if already tracked
            @Suppress("LiftReturnOrAssignment")
            if (hasResponse) {
                Log.v("APP_PERMISSIONS", "$formattedType : hasPermissionResponse: true")
            } else {
                // Update preferences for non-request events
                if (type != "request") {
                    // Stores the grant state at this moment, so a denied permission keeps false
                    // and is still logged on later requests. Request events never write the flag.
                    preferences.edit().putBoolean(hasResponseKey, hasPermission).apply()
                }

                // Determine event name based on type and permission status
                val eventName = when {
                    type == "request" -> "${formattedType}_permission_request"
                    // A permission counts as denied only if its full string is in drops. With null
                    // or the default empty drops it is logged as granted.
                    drops?.contains(permission) == true -> "${formattedType}_permission_denied"
                    else -> "${formattedType}_permission_granted"
                }

                Firebase.analytics.logEvent(eventName, null)
                Log.v("APP_PERMISSIONS", "sendPermissionEvents: $eventName")
            }
        }
    }
}
