/*
 * Checks the main screen's three settings rows (click interval, swipe duration and repeat count)
 * and its back-key exit under Robolectric. Each row opens SettingActivity for a result. A test
 * types into that screen, presses OK and feeds the returned intent back to the main screen, then
 * reads the row's text. It also starts a fresh main screen to see that the value was stored.
 * startMain clears the view model singleton first, so each main screen gets a new model instead of
 * one kept from an earlier start.
 */
package com.example.autoclicker

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.example.autoclicker.gesture.overlay.ScriptViewModel
import com.example.autoclicker.presentation.activity.MainActivity
import com.example.autoclicker.presentation.activity.SettingActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.plitto.autoscroll.autoclicker.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** Runs in name order: "defaults" comes before the tests that store new values. */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class MainSettingsTest {
    /**
     * Sleeps as well as idling, ten rounds of 50 ms, so work done on background threads has real
     * time to post its results back to the main looper.
     */
    private fun settle() = repeat(10) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }

    private fun startMain(): MainActivity {
        // Sets the private static field "instance" to null by reflection, so the next getInstance
        // builds a new model rather than returning the one from an earlier start or test.
        ScriptViewModel::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // settle runs after setup so values loaded off the main thread have reached the rows
        // before any text is read.
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { settle() }
    }

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Returns the intent the row passed to startActivityForResult; roundTrip later hands that same
     * request back with the result so the main screen can match them.
     */
    private fun MainActivity.open(row: Int): Intent {
        findViewById<View>(row).performClick()
        return shadowOf(this).nextStartedActivityForResult.intent
    }

    private fun submit(request: Intent, typed: String): Intent {
        // Building SettingActivity from the request gives it the value, minValue and maxValue
        // extras the row sent.
        val setting = Robolectric.buildActivity(SettingActivity::class.java, request).setup().get()
        setting.binding.editContent.setText(typed)
        setting.binding.imOk.performClick()
        assertTrue(setting.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(setting).resultCode)
        // The chosen number comes back as the long extra "result"; when the input is rejected, the
        // old value is sent instead.
        return shadowOf(setting).resultIntent
    }

    /**
     * row is the view clicked to open the setting, shown is the text view holding its value, and
     * text is the expected display after the change.
     */
    private fun roundTrip(row: Int, shown: Int, typed: Long, text: String) {
        val main = startMain()
        val request = main.open(row)
        val result = submit(request, typed.toString())
        assertEquals(typed, result.getLongExtra("result", -1))
        // Delivers the result the way the system would after SettingActivity closes, which is what
        // makes the main screen store and show it.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, result)
        settle()
        assertEquals(text, main.text(shown))
        // A second main screen built after the singleton reset can only show the new text if the
        // value was stored, not just held in the first screen's model.
        assertEquals(text, startMain().text(shown))
    }

    @Before
    fun setUp() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
    }

    /** Once shows the press-again toast, twice within two seconds leaves. */
    @Test
    fun backTwiceLeaves() {
        val main = startMain()
        main.onBackPressed()
        // The first press shows the toast and leaves the screen open.
        assertEquals(main.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        // The second press follows at once, well inside the two-second window, so the screen
        // finishes.
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    /** Rows show the defaults; each opens SettingActivity (interval at once: no interstitial) with value, min, max. */
    @Test
    fun defaultsShownAndRowsOpenSetting() {
        val main = startMain()
        // A repeat count of 0, the default shown below, is displayed as "Infinite"; the other two
        // rows show milliseconds.
        assertEquals(listOf("30 ms", "300 ms", "Infinite"),
            listOf(R.id.tv_interval_value, R.id.tv_swipe_value, R.id.tv_repeat_value).map { main.text(it) })
        val extras = listOf(R.id.layout_interval, R.id.layout_swipe_duration, R.id.layout_repeat_time).map { row ->
            main.open(row).run {
                assertEquals(SettingActivity::class.java.name, component!!.className)
                listOf("value", "minValue", "maxValue").map { getLongExtra(it, -1) }
            }
        }
        // Each triple is value, minValue, maxValue. -1 is also getLongExtra's fallback, so a -1
        // here cannot tell a sent -1 from a missing extra. Read as: interval 30 with minimum 10,
        // swipe 300 within 100..60000, repeat 0 with minimum 0.
        assertEquals(listOf(listOf(30L, 10L, -1L), listOf(300L, 100L, 60000L), listOf(0L, 0L, -1L)), extras)
    }

    /** Interval: typed value stored, shown, kept across a new start; the analytics bucket is logged. */
    @Test
    fun intervalRoundTrip() {
        roundTrip(R.id.layout_interval, R.id.tv_interval_value, 250, "250 ms")
        // The analytics event reaches logcat under the FirebaseAnalytics tag; 250 falls in the "50
        // < value < 500" bucket.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any {
            it.msg.contains("action_interval_set") && it.msg.contains("50 < value < 500")
        })
    }

    /** A value under the minimum, an empty field or a number too long for a Long keeps the old value. */
    @Test
    fun minimumKeepsOldValue() {
        val main = startMain()
        val before = main.text(R.id.tv_interval_value)
        val request = main.open(R.id.layout_interval)
        // Starts at the default interval of 30, so each rejected input below must return 30 as the
        // result.
        val old = request.getLongExtra("value", -1)
        // The same request builds a new SettingActivity for each attempt. An empty field and a
        // 20-digit number, longer than Long.MAX_VALUE's 19 digits, are both refused.
        assertEquals(old, submit(request, "").getLongExtra("result", -1))
        assertEquals(old, submit(request, "99999999999999999999").getLongExtra("result", -1))
        // 9 is under the interval's minimum of 10, so the result still carries the old value.
        val result = submit(request, "9")
        assertEquals(old, result.getLongExtra("result", -1))
        // Even after the result is delivered, the row keeps its earlier text.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, result)
        settle()
        assertEquals(before, main.text(R.id.tv_interval_value))
    }

    /** Repeat count: typed value stored and shown. */
    @Test
    fun repeatRoundTrip() = roundTrip(R.id.layout_repeat_time, R.id.tv_repeat_value, 7, "7 times")

    /** Swipe duration: typed value stored and shown. */
    @Test
    fun swipeRoundTrip() = roundTrip(R.id.layout_swipe_duration, R.id.tv_swipe_value, 1500, "1500 ms")
}
