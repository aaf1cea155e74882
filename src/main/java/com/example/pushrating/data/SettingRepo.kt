/*
 * Keeps four push-rating values in the private preferences file push_rating. Each property reads
 * on get and writes with apply on set, which updates memory at once and disk in the background.
 */
package com.example.pushrating.data

import android.content.Context

/**
 * The push-rating state, kept in SharedPreferences across starts.
 */
class SettingRepo(context: Context) {
    private val prefs = context.getSharedPreferences("push_rating", Context.MODE_PRIVATE)

    /**
     * Reads 0 when never set.
     */
    var count: Int
        get() = prefs.getInt("count", 0)
        set(value) = prefs.edit().putInt("count", value).apply()

    /**
     * Reads 0 until set.
     */
    var threshold: Long
        get() = prefs.getLong("threshold", 0)
        set(value) = prefs.edit().putLong("threshold", value).apply()

    /** -1 until a milestone is recorded. */
    var milestone: Long
        get() = prefs.getLong("milestone", -1)
        set(value) = prefs.edit().putLong("milestone", value).apply()

    /**
     * Reads true until something sets it false.
     */
    var enableShow: Boolean
        get() = prefs.getBoolean("enable_show", true)
        set(value) = prefs.edit().putBoolean("enable_show", value).apply()
}
