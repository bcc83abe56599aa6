// Stand-in for Firebase Analytics' legacy ktx `Firebase.analytics` extension (not served here): same instance as
// com.google.firebase.analytics.analytics.
package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.instance
