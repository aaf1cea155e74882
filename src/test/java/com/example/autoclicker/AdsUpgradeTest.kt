/*
 * Runs the main and setting screens under Robolectric and checks, from log lines and view
 * visibility, how ad cards, the upgrade row and the update check behave when no ad, no billing and
 * no update are available. Each test first resets the view model's singleton and sets the VIP
 * state to -1, so state from an earlier test does not carry over. Ad requests are counted by the
 * failed-load lines logged under AdsUtil.
 */
package com.example.autoclicker

import android.os.Looper
import android.view.View
import com.example.autoclicker.gesture.overlay.ScriptViewModel
import com.example.autoclicker.presentation.activity.MainActivity
import com.example.autoclicker.presentation.activity.SettingActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.plitto.autoscroll.autoclicker.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdsUpgradeTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var vm: ScriptViewModel

    /**
     * Sleeps and drains the main looper ten times so that work posted from background threads gets
     * to run.
     */
    private fun settle() = repeat(10) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }

    /**
     * Every request fails here, so the number of these lines stands for the number of ads asked
     * for.
     */
    private fun adsAsked() = ShadowLog.getLogsForTag("AdsUtil").count { it.msg.startsWith("onAdFailedToLoad") }

    private fun mainLogs(text: String) = ShadowLog.getLogsForTag("MainActivity").any { it.msg.contains(text) }

    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Before
    fun setUp() {
        // Remote config defaults are set before any screen reads them.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
        // Clears the private static instance through reflection so that getInstance builds a fresh
        // view model for this test.
        ScriptViewModel::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        vm = ScriptViewModel.getInstance(app)
        // Starts from -1 rather than the 1 that the upgrade test sets to take ads off.
        runBlocking { vm.setVipState(-1) }
    }

    /** Native ad cards on the main and setting screens ask for an ad and hide when none comes. */
    @Test
    fun adCardsHideWhenNoAdComes() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get().window.decorView
        settle()
        // One failed load after the main screen and two after the setting screen: each screen asks
        // once.
        assertEquals(1, adsAsked())
        assertFalse(main.shown(R.id.card_ads_holder))
        val setting = Robolectric.buildActivity(SettingActivity::class.java).setup().get().window.decorView
        settle()
        assertEquals(2, adsAsked())
        assertFalse(setting.shown(R.id.card_ads_holder))
    }

    /** Billing answers unavailable: the user stays free with the upgrade row; a stored VIP state takes ads and row off. */
    @Test
    fun freeKeepsUpgradeRowVipDropsItAndAds() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get().window.decorView
        settle()
        assertTrue(mainLogs("onBillingSetupFinished: 3"))
        // The state must not have become 1 after billing answered.
        assertNotEquals(1, vm.vipStateLive.value)
        assertTrue(main.shown(R.id.upgrade_layout) && main.shown(R.id.separator_remove_ads))
        assertEquals(1, adsAsked())
        // Setting 1 while the screen is up checks that the screen reacts to the live state change.
        runBlocking { vm.setVipState(1) }
        settle()
        assertFalse(main.shown(R.id.upgrade_layout) || main.shown(R.id.separator_remove_ads) || main.shown(R.id.card_ads_holder))
        val setting = Robolectric.buildActivity(SettingActivity::class.java).setup().get().window.decorView
        settle()
        assertFalse(setting.shown(R.id.card_ads_holder))
        // The count stays 1: the setting screen opened under VIP asks for no ad.
        assertEquals(1, adsAsked())
    }

    /** With enable_app_update on, the update library is asked, answers none here, and the main screen stays up. */
    @Test
    fun updateCheckFindsNoneWithoutCrash() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Advances the main looper's clock by five seconds so that delayed update work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        settle()
        assertTrue(ShadowLog.getLogsForTag("PlayCore").any { it.msg.contains("onError(-9)") })
        assertFalse(main.isFinishing)
        // Neither the failure branch nor the update-available branch may have logged.
        assertFalse(mainLogs("update failed") || mainLogs("Update available"))
    }
}
