/*
 * Tests which screen SplashActivity opens, and whether it shows the ads text, from the launch
 * count and VIP state kept in ScriptViewModel. splash writes both values before building the
 * activity. The view model is rebuilt before each test, so no in-memory values carry over.
 */
package com.example.autoclicker

import android.os.Looper
import android.view.View
import com.example.autoclicker.gesture.overlay.ScriptViewModel
import com.example.autoclicker.presentation.activity.IntroActivity
import com.example.autoclicker.presentation.activity.MainActivity
import com.example.autoclicker.presentation.activity.splash.SplashActivity
import com.example.autoclicker.util.AppUtil
import com.plitto.autoscroll.autoclicker.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartFlowTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var vm: ScriptViewModel

    private fun settle() = repeat(10) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }

    private fun splash(count: Int, vip: Int): SplashActivity {
        // runBlocking waits for both suspending writes, so the activity sees them when it is
        // created.
        runBlocking { vm.setSplashAdsCount(count); vm.setVipState(vip) }
        return Robolectric.buildActivity(SplashActivity::class.java).setup().get().also { settle() }
    }

    private fun SplashActivity.adsText() = findViewById<View>(R.id.tv_ads_contain).visibility

    @Before
    fun setUp() {
        ScriptViewModel::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        vm = ScriptViewModel.getInstance(app)
    }

    /** First start: no ad, the intro opens after one second and the launch count is raised. */
    @Test
    fun firstStartOpensIntroAfterOneSecond() {
        // Count 1 and VIP -1, without the first-open mark, take the first-start path.
        val splash = splash(1, -1)
        assertEquals(View.GONE, splash.adsText())
        // Nothing opens until the looper clock has moved one second.
        assertNull(shadowOf(splash).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(IntroActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
        settle()
        // settle lets the raised count reach the LiveData: 1 becomes 2.
        assertEquals(2, vm.splashAdsCountLive.value)
    }

    /** Third start: "ads contain" shows, the app-open ad answers no ad, the main screen opens once. */
    @Test
    fun laterStartTriesAppOpenAdThenOpensMain() {
        // Marking the first open done sends the splash down the later-start path.
        AppUtil.markFirstTimeOpenDone(app)
        val splash = splash(2, 0)
        assertEquals(View.VISIBLE, splash.adsText())
        // Main opens with no clock advance, and the count goes from 2 to 3.
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertEquals(3, vm.splashAdsCountLive.value)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        // Twenty more seconds start nothing else, so Main is the only screen started.
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    /** VIP goes straight on to the main screen with no ad. */
    @Test
    fun vipGoesStraightOn() {
        AppUtil.markFirstTimeOpenDone(app)
        val splash = splash(5, 1)
        assertEquals(View.GONE, splash.adsText())
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        // With VIP 1 the count stays at 5, so no raise happens on this path.
        assertEquals(5, vm.splashAdsCountLive.value)
    }
}
