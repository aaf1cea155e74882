/*
 * Checks that the main screen's rate icon and about row each open the store's market page and turn
 * off the push-rating dialog flag. It also checks that the about row falls back to the web page
 * when only a browser can handle links.
 */
package com.example.autoclicker

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import com.example.autoclicker.presentation.activity.MainActivity
import com.example.pushrating.data.SettingRepo
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.plitto.autoscroll.autoclicker.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RateTest {
    /** The rate icon and the about row open the market page and stop the push dialog; the web page when no store app is there. */
    @Test
    fun rate() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // SettingRepo is built on the activity's context, so it reads and writes the same flag the
        // clicks change.
        val repo = SettingRepo(a)
        val web = "http://play.google.com/store/apps/details?id=${a.packageName}"
        for (id in listOf(R.id.im_rating, R.id.layout_about)) {
            // Set to true before each click, so the check after the click shows that this
            // particular row cleared it.
            repo.enableShow = true
            a.findViewById<View>(id).performClick()
            val market = shadowOf(a).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, market.action)
            assertEquals(Uri.parse("market://details?id=${a.packageName}"), market.data)
            assertFalse(repo.enableShow)
        }
        // From here, starting an activity that nothing resolves fails. Only the web URL gets a
        // browser entry, so the market intent has no handler and the about row is expected to take
        // its web fallback.
        shadowOf(a.application).checkActivities(true)
        shadowOf(a.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_VIEW, Uri.parse(web)),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } }
        )
        a.findViewById<View>(R.id.layout_about).performClick()
        // Only the about row's fallback is checked.
        assertEquals(Uri.parse(web), shadowOf(a).nextStartedActivity.data)
    }
}
