/*
 * Stores app settings in a Preferences DataStore file named "settings" and exposes them as typed
 * flows. Each flow maps the shared preferences snapshot to one value and substitutes a default
 * when its key is absent. Setters are suspend functions that each write one key through edit.
 * Because every flow maps the same data stream and none filters repeats, any write makes all of
 * them emit again, not only the one whose key changed.
 */
package com.example.autoclicker.data.repo

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The delegate keeps one DataStore per process for this file name, so every SettingsRepo instance
 * shares the same store and sees the same writes.
 */
private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")

class SettingsRepo(private val context: Context) {

    // These strings are the keys on disk; changing one makes previously saved values unreadable,
    // and its flow falls back to the default.
    private val actionIntervalKey =  longPreferencesKey("action_interval")
    private val scriptBetweenTimeKey = longPreferencesKey("script_between_time")
    private val swipeActionTimeKey = longPreferencesKey("swipe_action_time")
    private val actionRepeatTimeKey = intPreferencesKey("action_repeat_time")
    private val actionSizeScaleKey = doublePreferencesKey("action_size_scale")
    private val actionSizeOpacityKey = doublePreferencesKey("action_size_opacity")
    private val splashAdsCountKey = intPreferencesKey("splash_ads_count")
    private val tapActionTimeKey = longPreferencesKey("tap_action_time")
    private val upgradeVipKey = intPreferencesKey("upgrade_vip")
    private val firstTimeInAppKey = booleanPreferencesKey("first_time_in_app")


    // === Flow đọc data ===
    val actionIntervalFlow: Flow<Long> = context.dataStore.data.map { prefs ->
        prefs[actionIntervalKey] ?: 30L
    }

    init {
        // Reads the data store's data without keeping a flow of it
        context.dataStore.data
    }

    // The read is capped as well as the write, so a stored 90,000 is emitted as 60,000.
    val swipeActionTimeFlow: Flow<Long> = context.dataStore.data.map { prefs ->
        (prefs[swipeActionTimeKey] ?: 300L).coerceAtMost(60_000L)
    }
    val tapActionTimeFlow: Flow<Long> = context.dataStore.data.map { prefs ->
        prefs[tapActionTimeKey] ?: 10L
    }
    val actionRepeatTimeFlow: Flow<Int> = context.dataStore.data.map { prefs ->
        prefs[actionRepeatTimeKey] ?: 0
    }
    val actionSizeScaleFlow: Flow<Double> = context.dataStore.data.map { prefs ->
        prefs[actionSizeScaleKey] ?: 1.0
    }
    val actionSizeOpacityFlow: Flow<Double> = context.dataStore.data.map { prefs ->
        prefs[actionSizeOpacityKey] ?: 1.0
    }
    val splashAdsCountFlow: Flow<Int> = context.dataStore.data.map { prefs ->
        prefs[splashAdsCountKey] ?: 1
    }
    // The default of -1 lets collectors tell "never written" from any value a setter stored.
    val upgradeVipFlow: Flow<Int> = context.dataStore.data.map { prefs ->
        prefs[upgradeVipKey] ?: -1
    }
    // The default is true until setFirstTimeInApp(false) is called.
    val firstTimeInAppFlow: Flow<Boolean> = context.dataStore.data.map { prefs ->
        prefs[firstTimeInAppKey] ?: true
    }

    // === Các hàm ghi (suspend) ===
    suspend fun setActionInterval(value: Long) {
        // The edit suspends until the change is written to disk, then the data stream emits the
        // new snapshot.
        context.dataStore.edit { prefs -> prefs[actionIntervalKey] = value }
    }

    suspend fun setFirstTimeInApp(value: Boolean) {
        context.dataStore.edit { prefs -> prefs[firstTimeInAppKey] = value }
    }

    suspend fun setRepeatTime(value: Int) {
        context.dataStore.edit { prefs -> prefs[actionRepeatTimeKey] = value }
    }

    suspend fun setSplashAdsCount(value: Int) {
        context.dataStore.edit { prefs -> prefs[splashAdsCountKey] = value }
    }

    suspend fun setSwipeActionTime(value: Long) {
        // For example, 75,000 becomes 60,000, while 500 is kept as it is.
        val v = value.coerceAtMost(60_000L)
        context.dataStore.edit { prefs -> prefs[swipeActionTimeKey] = v }
    }

    suspend fun setUpgradeVIP(value: Int) {
        context.dataStore.edit { prefs -> prefs[upgradeVipKey] = value }
    }
}
