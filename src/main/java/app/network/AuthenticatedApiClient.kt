/*
 * Provides a base for API clients that gives subclasses a Retrofit service, the device id, the
 * package name and a Firebase ID token. The service and ids are fixed in init. awaitToken returns
 * the cached token if it is non-blank. Otherwise ensureSignedIn uses the current Firebase user or
 * signs in anonymously, and fetchIdToken requests that user's ID token. The completion callbacks
 * store the token and pass it to the suspended caller, or pass null on any failure.
 */
package app.network

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GetTokenResult
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util.DeviceIdProvider
import utils.Logger

abstract class AuthenticatedApiClient(context: Context, apiClass: Class<*>) {

    private var token: String?
    private val packageName: String
    private val deviceIdValue: String

    private val service: Any?

    init {
        packageName = context.packageName
        deviceIdValue = DeviceIdProvider.getDeviceId(context)
        // service is null only when createClient returns null, and getService then returns null as
        // well.
        service = HttpClientFactory.createClient(context)?.create(apiClass)
        token = null
    }

    protected fun getToken(): String? = token
    protected val deviceId: String get() = deviceIdValue
    protected val pn: String get() = packageName
    /**
     * The cast is unchecked, so T must be the interface passed as apiClass.
     */
    protected fun <T> getService(): T? = service as T?

    /**
     * Returns the cached Firebase ID token, or signs in (anonymously if no user is
     * signed in) and waits for a fresh one.
     */
    protected suspend fun awaitToken(): String? {
        // A blank cached token counts as absent and leads to a new sign-in and token request.
        val existing = token?.takeIf { it.isNotBlank() }
        if (existing != null) {
            Logger.debug("we have cached token", "DeepLink")
            return existing
        }

        // The continuation is resumed from the token callback, with null when sign-in or the token
        // task fails.
        return suspendCoroutine { cancellableContinuation ->
            ensureSignedIn { token ->
                cancellableContinuation.resume(token)
            }
        }
    }

    /**
     * An existing signed-in user skips anonymous sign-in and goes straight to fetching its token.
     */
    private fun ensureSignedIn(block: suspend (String?) -> Unit) {
        val currentUser = Firebase.auth.currentUser
        if (currentUser != null) {
            fetchIdToken(currentUser, block)
            return
        }

        Firebase.auth.signInAnonymously().addOnCompleteListener { task ->
            onSignInComplete(this, block, task)
        }
    }

    private fun onSignInComplete(
        client: AuthenticatedApiClient,
        block: suspend (String?) -> Unit,
        it: Task<AuthResult>
    ) {
        if (it.isSuccessful) {
            // A successful sign-in that yields no user still resumes the caller, with null.
            it.result.user?.let { firebaseUser ->
                client.fetchIdToken(firebaseUser, block)
            } ?: client.runBlock(block, null)
        } else {
            client.runBlock(block, null)
        }
    }

    /**
     * Launches a new coroutine on the main dispatcher and switches to IO before calling block,
     * which resumes the suspended awaitToken.
     */
    private fun runBlock(block: suspend (String?) -> Unit, value: String?) {
        CoroutineScope(Dispatchers.Main).launch {
            withContext(Dispatchers.IO) { block(value) }
        }
    }

    private fun fetchIdToken(firebaseUser: FirebaseUser?, block: suspend (String?) -> Unit) {
        // Passing false lets Firebase return its current token without forcing a refresh.
        val tokenTask = firebaseUser?.getIdToken(false)
            ?.addOnCompleteListener { it -> onTokenTaskComplete(this, block, it) }

        // A null tokenTask here means no user, so block is called with null.
        if (tokenTask == null) {
            Logger.error("Firebase user is null", "DeepLink")
            runBlock(block, null)
        }
    }

    private fun onTokenTaskComplete(
        client: AuthenticatedApiClient,
        block: suspend (String?) -> Unit,
        it: Task<GetTokenResult>
    ) {
        if (it.isSuccessful) {
            // The token is cached only on success, so later awaitToken calls return it without
            // contacting Firebase. If the result's token is null, the next call fetches again.
            client.token = it.result.token
            CoroutineScope(Dispatchers.Main).launch {
                withContext(Dispatchers.IO) { block(client.token) }
            }
        } else {
            client.runBlock(block, null)
        }
    }
}
