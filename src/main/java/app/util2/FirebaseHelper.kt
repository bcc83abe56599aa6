/*
 * Obtains a Firebase ID token, signing in anonymously first when no user is signed in, and logs
 * Analytics events and screen views. ensureSignedIn reports through a Consumer that receives the
 * token or null: an existing user goes straight to a forced token refresh, while otherwise the
 * anonymous sign-in result is unpacked and its user, if any, goes through the same refresh.
 * awaitAuthToken turns that callback chain into a suspending call that resumes with whatever the
 * consumer receives.
 */
package app.util2

import androidx.core.util.Consumer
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
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object FirebaseHelper {
    /**
     * task.result throws when sign-in failed; the catch turns that, like a result without a user,
     * into a null token.
     */
    private fun Consumer<String?>.handleSignIn(task: Task<AuthResult>) {
        try {
            val result = task.result
            result.user?.let { user ->
                fetchToken(user, this)
            } ?: this.accept(null)
        } catch (e: Exception) {
            this.accept(null)
        }
    }

    private fun fetchToken(user: FirebaseUser, callback: Consumer<String?>) {
        // Passing true forces a fresh token from the server instead of a cached one.
        user.getIdToken(true).addOnCompleteListener { callback.onTokenResult(it) }
    }

    private fun Consumer<String?>.onTokenResult(task: Task<GetTokenResult>) {
        // A failed token fetch is also reported as null, so callers can't tell it apart from a
        // failed sign-in.
        if (task.isSuccessful) {
            this.accept(task.result.token)
        } else {
            this.accept(null)
        }
    }

    fun ensureSignedIn(callback: Consumer<String?>) {
        val currentUser = Firebase.auth.currentUser
        if (currentUser != null) {
            fetchToken(currentUser, callback)
        } else {
            Firebase.auth.signInAnonymously()
                .addOnCompleteListener { callback.handleSignIn(it) }
        }
    }

    /**
     * Suspends until the consumer handed to ensureSignedIn receives a token or null.
     */
    suspend fun awaitAuthToken(): String? = suspendCoroutine { cont ->
        ensureSignedIn(SignInCallback(cont))
    }

    private class SignInCallback(val continuation: Continuation<String?>) : Consumer<String?> {

        override fun accept(t: String?) {
            onToken(token = t)
        }

        fun onToken(token: String?) {
            this.continuation.resume(token)
        }
    }

    /**
     * Blank names are dropped, and hyphens and dots become underscores: "song-play.start" is
     * logged as "song_play_start".
     */
    fun logEvent(eventName: String) {
        if (eventName.isBlank()) {
            return
        }

        val normalizedEventName = eventName
            .replace(oldValue = "-", newValue = "_")
            .replace(oldValue = ".", newValue = "_")
        Firebase.analytics.logEvent(normalizedEventName, null)
    }

    /**
     * Blank screen or class names and the "Paywall" screen are skipped; otherwise a SCREEN_VIEW
     * event carries both, with the class defaulting to MainActivity's simple name.
     */
    fun logScreenView(
        screenName: String,
        screenClassName: String = MainActivity::class.java.simpleName,
    ) {
        if (screenName.isBlank()) {
            return
        }
        if (screenClassName.isBlank()) return
        if (screenName == "Paywall") return

        Firebase.analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
            param(
                FirebaseAnalytics.Param.SCREEN_NAME,
                screenName,
            )
            param(
                FirebaseAnalytics.Param.SCREEN_CLASS,
                screenClassName,
            )
        }
    }
}
