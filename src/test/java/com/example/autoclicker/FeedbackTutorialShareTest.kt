/*
 * Drives three screens under Robolectric: the feedback form, the tutorial web view and the main
 * screen's share row. Results are read from what the framework records: the analytics log line,
 * whether the activity is finishing, the web view's goBack calls and the started chooser intent.
 */
package com.example.autoclicker

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import com.example.autoclicker.presentation.activity.FeedbackActivity
import com.example.autoclicker.presentation.activity.MainActivity
import com.example.autoclicker.presentation.activity.TutorialActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.plitto.autoscroll.autoclicker.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class FeedbackTutorialShareTest {
    /**
     * Runs what is queued on the main looper now, without moving its clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Takes the first ImageButton child as the navigation button; first throws when there is none.
     */
    private fun Toolbar.navButton() = (0 until childCount).map { getChildAt(it) }.first { it is ImageButton }

    /** Submit logs send_feed_back with both texts and closes; the toolbar's back closes. */
    @Test
    fun feedback() {
        val a = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        a.findViewById<EditText>(R.id.et_game_info).setText("g1")
        a.findViewById<EditText>(R.id.et_comment).setText("c1")
        a.findViewById<View>(R.id.btn_submit).performClick(); idle()
        // Reads the last FirebaseAnalytics log line, so the event must be the most recent one
        // logged.
        val log = ShadowLog.getLogsForTag("FirebaseAnalytics").last().msg
        // The log text is the assertion message, so a failure prints what was logged.
        assertTrue(log, log.contains("send_feed_back") && log.contains("game_info=g1") && log.contains("comment=c1"))
        assertTrue(a.isFinishing)
        // Uses a second activity because the first is already finishing.
        val b = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        b.findViewById<View>(R.id.action_bar).let { it as Toolbar }.navButton().performClick()
        assertTrue(b.isFinishing)
    }

    /** The WebView gets the embed; back goes back in its history first, then closes. */
    @Test
    fun tutorial() {
        val a = Robolectric.buildActivity(TutorialActivity::class.java).setup().get()
        val web = shadowOf(a.findViewById<WebView>(R.id.wv_tutorial))
        // The page is loaded as data, so the embed address is looked for inside the data string.
        assertTrue(web.lastLoadData.data.contains("https://www.youtube.com/embed/r1FYXLAFd3o"))
        // The shadow web view reports canGoBack as set here.
        web.setCanGoBack(true)
        a.onBackPressed()
        // One goBack call and no finishing: with history, back stays inside the web view.
        assertEquals(1, web.goBackInvocations)
        assertFalse(a.isFinishing)
        web.setCanGoBack(false)
        a.onBackPressed()
        // Still one: without history, back does not call goBack again and closes the screen
        // instead.
        assertEquals(1, web.goBackInvocations)
        assertTrue(a.isFinishing)
    }

    /** The share row starts a chooser for a text/plain send with the app name and the store link. */
    @Test
    fun share() {
        // Defaults are set before the main screen reads remote config.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        a.findViewById<View>(R.id.share_app_layout).performClick()
        val chooser = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the actual send intent in EXTRA_INTENT.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        assertEquals(a.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT))
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("details?id=${a.packageName}"))
    }
}
