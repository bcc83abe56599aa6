// Stand-in for Firebase Auth's legacy ktx `Firebase.auth` extension (not served here): same instance as
// com.google.firebase.auth.auth.
package com.google.firebase.auth.ktx

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.ktx.Firebase

val Firebase.auth: FirebaseAuth
    get() = FirebaseAuth.instance
