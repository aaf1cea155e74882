// Stands in for firebase-analytics-ktx: Firebase.analytics and the logEvent { param(..) } builder.
package com.google.firebase.analytics.ktx

import android.app.ActivityThread
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.getInstance(ActivityThread.currentApplication())

inline fun FirebaseAnalytics.logEvent(name: String, block: ParametersBuilder.() -> Unit) {
    logEvent(name, ParametersBuilder().apply(block).bundle)
}

class ParametersBuilder {
    val bundle = Bundle()

    /**
     * Strings only; the library also takes Long, Double, Bundle.
     */
    fun param(key: String, value: String) {
        bundle.putString(key, value)
    }
}
