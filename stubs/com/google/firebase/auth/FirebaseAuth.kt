// Stand-in for Firebase Auth (not served here): anonymous sign-in only. The first sign-in creates a user with a
// random uid that is kept for the life of the process; its ID token is an unsigned JWT-shaped string built from
// that uid. Nothing is sent over the network. Tasks are the real play-services-tasks ones.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.security.SecureRandom
import java.util.Base64

class FirebaseAuth internal constructor() {
    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    /** Reuses the signed-in user if there is one, otherwise creates an anonymous user with a new uid. */
    fun signInAnonymously(): Task<AuthResult> {
        val user = synchronized(this) { currentUser ?: FirebaseUser(newUid()).also { currentUser = it } }
        return Tasks.forResult(AuthResult(user))
    }

    private fun newUid(): String {
        val chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
        return (1..28).map { chars[random.nextInt(chars.length)] }.joinToString("")
    }

    internal companion object {
        private val random = SecureRandom()
        val instance = FirebaseAuth()
    }
}

class FirebaseUser internal constructor(val uid: String) {
    private var token: GetTokenResult? = null

    /** Returns the cached token unless it has expired or [forceRefresh] asks for a new one. */
    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> = synchronized(this) {
        val nowSec = System.currentTimeMillis() / 1000
        val cached = token
        val result = if (!forceRefresh && cached != null && cached.expirationTimestamp > nowSec) cached
        else GetTokenResult(mintToken(nowSec), nowSec + TOKEN_LIFETIME_SEC).also { token = it }
        Tasks.forResult(result)
    }

    private fun mintToken(issuedAt: Long): String {
        val b64 = Base64.getUrlEncoder().withoutPadding()
        val header = """{"alg":"none","typ":"JWT"}"""
        val payload = """{"sub":"$uid","user_id":"$uid","provider_id":"anonymous",""" +
            """"iat":$issuedAt,"exp":${issuedAt + TOKEN_LIFETIME_SEC}}"""
        return b64.encodeToString(header.toByteArray()) + "." + b64.encodeToString(payload.toByteArray()) + "."
    }

    private companion object {
        const val TOKEN_LIFETIME_SEC = 3600L
    }
}

class AuthResult internal constructor(val user: FirebaseUser?)

class GetTokenResult internal constructor(val token: String?, val expirationTimestamp: Long)
