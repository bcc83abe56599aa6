/*
 * Signs the user into Firebase and hands back a freshly fetched ID token, and also logs analytics
 * events. When no user exists, signIn first runs signInAnonymously, and onSignInComplete then
 * passes the new user to fetchIdToken. Otherwise it goes straight to fetchIdToken. Every failure
 * path delivers null to the callback. awaitSignIn wraps that callback into a suspend call.
 */
package app.util

import com.zenmevia.aimusic.MainActivity
import com.google.android.gms.tasks.Task
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import com.google.firebase.analytics.logEvent
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GetTokenResult
import com.google.firebase.auth.auth

import androidx.core.util.Consumer

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object FirebaseAuthHelper {

    // ----------------------------------------------------
    // CALLBACK HANDLERS (Lambda Style)
    // ----------------------------------------------------

    private fun onTokenComplete(callback: Consumer<String?>, task: Task<GetTokenResult>) {
        if (task.isSuccessful) {
            callback.accept(task.result.token)
        } else {
            callback.accept(null)
        }
    }

    /**
     * Fetch Firebase ID Token
     */
    private fun fetchIdToken(user: FirebaseUser, callback: Consumer<String?>) {
        // Passing true forces a refresh from the server instead of returning a cached token.
        user.getIdToken(true)
            .addOnCompleteListener { task -> onTokenComplete(callback, task) }
    }

    private fun onSignInComplete(callback: Consumer<String?>, task: Task<*>) {
        try {
            // Reading result on a failed task throws, and so does a bad cast; the catch turns
            // either into a null token.
            val authUser = (task.result as AuthResult).user

            if (authUser != null) {
                fetchIdToken(authUser, callback)
            } else {
                callback.accept(null)
            }

        } catch (e: Exception) {
            callback.accept(null)
        }
    }

    fun signIn(callback: Consumer<String?>) {
        val currentUser = Firebase.auth.currentUser

        // An existing session, anonymous or not, is reused without signing in again.
        if (currentUser != null) {
            fetchIdToken(currentUser, callback)
            return
        }

        Firebase.auth.signInAnonymously()
            .addOnCompleteListener { task -> onSignInComplete(callback, task) }
    }

    //  Suspend-style sign-in (NO callback in caller)
    suspend fun awaitSignIn(): String? = suspendCoroutine { cont ->
        signIn { token ->
            cont.resume(token)
        }
    }

    fun logEvent(eventName: String) {

        if (eventName.isBlank()) {
            return
        }

        // Hyphens and dots become underscores, so "song-play.v2" is logged as "song_play_v2".
        Firebase.analytics.logEvent(eventName.replace("-", "_").replace(".", "_"), null)
    }

    fun logScreenView(
        screenName: String,
        screenClassName: String = MainActivity::class.java.simpleName
    ) {
        // Blank names and the screen named Paywall are not logged.
        if (screenName.isBlank() || screenClassName.isBlank() || screenName =="Paywall") return
        Firebase.analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
            param(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
            param(FirebaseAnalytics.Param.SCREEN_CLASS, screenClassName)
        }
    }
}
