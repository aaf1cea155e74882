/*
 * Tests MainActivity's service switch and trouble row against faked permissions. grant sets the
 * overlay permission through ShadowSettings and writes the secure list of enabled accessibility
 * services; pause and resume then make the activity check again. Each click runs settle so posted
 * work finishes first. Intents the app sends to the service are read back in order from
 * shadowOf(app).nextStartedService.
 */
package com.example.autoclicker

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.example.autoclicker.dialog.AccessibilityResetDialog
import com.example.autoclicker.dialog.PermissionsDialog
import com.example.autoclicker.presentation.activity.MainActivity
import com.example.autoclicker.presentation.service.GestureAccessibilityService
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.plitto.autoscroll.autoclicker.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class ServiceSwitchTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var main: ActivityController<MainActivity>

    /**
     * Real sleeps between idles, about half a second in all, let work on other threads post back
     * to the main looper.
     */
    private fun settle() = repeat(10) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
    private fun grant(overlay: Boolean, accessibility: Boolean) {
        ShadowSettings.setCanDrawOverlays(overlay)
        // The list names a service as package/fully-qualified class, the form an enabled service
        // takes in this setting.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
            if (accessibility) "${app.packageName}/${GestureAccessibilityService::class.java.name}" else "")
    }
    private fun permissionDialog() =
        (main.get().supportFragmentManager.findFragmentByTag("permission_fragment") as? DialogFragment)?.dialog as AlertDialog?
    private fun click(id: Int) { main.get().findViewById<View>(id).performClick(); settle() }

    @Before
    fun setUp() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
    }

    /** The switch shows the permissions dialog until both are granted, then starts and stops the service. */
    @Test
    fun switchNeedsPermissionsThenStartsAndStopsService() {
        grant(overlay = false, accessibility = false)
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        settle()
        // With neither permission granted, the dialog opens on launch and asks for the overlay one
        // first.
        assertEquals(app.getString(R.string.permission_overlay_guide), permissionDialog()!!.findViewById<TextView>(R.id.guide_label)!!.text)
        click(R.id.sw_service_layout)
        // No service start is recorded while a permission is missing.
        assertNull(shadowOf(app).nextStartedService)
        assertTrue(permissionDialog()!!.isShowing)
        permissionDialog()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
        val overlaySettings = shadowOf(app).nextStartedActivity
        // The positive button opens the overlay permission screen for this package, whose data is
        // package:<name>.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlaySettings.action)
        assertEquals("package:${app.packageName}", overlaySettings.dataString)

        grant(overlay = true, accessibility = false)
        // Pausing and resuming makes the activity see the new grant and switch the dialog to the
        // accessibility guide.
        main.pause().resume(); settle()
        assertEquals(app.getString(R.string.permission_accessibility_guide), permissionDialog()!!.findViewById<TextView>(R.id.guide_label)!!.text)
        permissionDialog()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).nextStartedActivity.action)

        grant(overlay = true, accessibility = true)
        main.pause().resume(); settle()
        // Passes both when no dialog exists and when one exists but is hidden.
        assertTrue(permissionDialog()?.isShowing != true)
        click(R.id.sw_service_layout)
        val start = shadowOf(app).nextStartedService
        assertEquals("service_start", start.action)
        assertEquals(GestureAccessibilityService::class.java.name, start.component!!.className)
        // The switch leaves a dialog holding the ads container created but not showing.
        val success = ShadowDialog.getLatestDialog()
        assertTrue(success.findViewById<View>(R.id.dialog_ads_container) != null)
        assertFalse(success.isShowing)

        // Running the service with the same intent makes it active, so the next click on the
        // switch stops it with "service_stop".
        Robolectric.buildService(GestureAccessibilityService::class.java, start).create().startCommand(0, 1)
        settle()
        click(R.id.sw_service_layout)
        assertEquals("service_stop", shadowOf(app).nextStartedService.action)
    }

    /** The trouble row opens the reset dialog, whose OK sends the service "service_reset". */
    @Test
    fun troubleRowResetsService() {
        grant(overlay = true, accessibility = true)
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        settle()
        click(R.id.trouble_layout)
        // The reset dialog is found under its factory's tag and must be an AlertDialog.
        val dialog = (main.get().supportFragmentManager.findFragmentByTag(AccessibilityResetDialog.factory.tag) as DialogFragment).dialog as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
        val reset = shadowOf(app).nextStartedService
        assertEquals("service_reset", reset.action)
        assertEquals(GestureAccessibilityService::class.java.name, reset.component!!.className)
    }
}
