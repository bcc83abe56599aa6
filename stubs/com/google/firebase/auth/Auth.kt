// Stand-in for Firebase Auth's `Firebase.auth` extension (not served here): the process-wide FirebaseAuth stand-in.
package com.google.firebase.auth

import com.google.firebase.Firebase

val Firebase.auth: FirebaseAuth
    get() = FirebaseAuth.instance
