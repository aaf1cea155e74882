/*
 * Tests the save dialog opened from the overlay menu's save button: the name checks, the override
 * prompt, the free-script limit, and loading and deleting from the dialog's list. startService
 * resets the view model singleton, starts the accessibility service with the start action and
 * takes the first overlay window as the menu. Tests then press menu buttons to build gestures.
 * Saved scripts are files under the app's files directory, and scriptsLive holds the list that the
 * checks read.
 */
package com.example.autoclicker

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.autoclicker.data.model.SwipeGesture
import com.example.autoclicker.gesture.overlay.ScriptViewModel
import com.example.autoclicker.presentation.service.GestureAccessibilityService
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.plitto.autoscroll.autoclicker.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SaveScriptTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var vm: ScriptViewModel
    private lateinit var menu: View

    private fun settle() = repeat(10) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }

    /**
     * Every menu click is followed by settle, so dialogs and model updates have landed before the
     * next step.
     */
    private fun click(id: Int) = menu.findViewById<View>(id).performClick().also { settle() }

    private fun open(): AlertDialog {
        click(R.id.btn_save)
        // Takes the newest dialog Robolectric saw, which is only the save dialog if the button
        // opens exactly one.
        return (ShadowDialog.getLatestDialog() as AlertDialog).also { settle() }
    }

    private fun AlertDialog.submit(name: String) {
        findViewById<EditText>(R.id.et_current_configuration).setText(name)
        findViewById<View>(R.id.btn_save_script).performClick()
        settle()
    }

    /**
     * The dialog's RecyclerView gets an explicit 480×800 measure and layout so it creates its
     * rows. getChildAt(i) returns null when row i does not exist.
     */
    private fun AlertDialog.row(i: Int): View = findViewById<RecyclerView>(R.id.rv_scripts).run {
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        layout(0, 0, 480, 800)
        getChildAt(i)
    }

    @Before
    fun startService() {
        ScriptViewModel::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
        val service = Robolectric.buildService(GestureAccessibilityService::class.java).create().get()
        service.onStartCommand(Intent("service_start"), 0, 1)
        settle()
        vm = ScriptViewModel.getInstance(app)
        // No marker exists yet at this point, so the first window is the menu.
        menu = Shadow.extract<ShadowWindowManagerImpl>(service.getSystemService(WindowManager::class.java)).views.first()
    }

    /** The menu's save dialog saves with today's date, lets go of the list once closed, asks before overriding, loads and deletes from its list. */
    @Test
    fun menuSave() {
        click(R.id.btn_click)
        click(R.id.btn_swipe)
        val first = open()
        // An empty name shows the name error and keeps the dialog open.
        first.submit("")
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.tv_name_configuration_error).visibility)
        assertTrue(first.isShowing)
        first.submit("alpha")
        assertFalse(first.isShowing)
        // Once closed, the dialog no longer observes scriptsLive.
        assertFalse(vm.scriptsLive.hasObservers())
        // The expected date uses the same dd/MM/yyyy pattern and default locale the list is
        // checked against.
        val today = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date())
        assertEquals(listOf("alpha" to today), vm.scriptsLive.value!!.map { it.name to it.date })

        // A third action (tap, swipe, tap) makes the override visible in the stored action count.
        click(R.id.btn_click)
        val second = open()
        assertEquals("alpha", second.row(0).findViewById<TextView>(R.id.name).text.toString())
        assertEquals(today, second.row(0).findViewById<TextView>(R.id.date).text.toString())
        // A name that is already saved opens a separate confirmation dialog instead of saving at
        // once.
        second.submit("alpha")
        val override = ShadowDialog.getLatestDialog() as AlertDialog
        assertNotSame(second, override)
        assertTrue(override.isShowing)
        override.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
        assertEquals(listOf("alpha" to 3), vm.scriptsLive.value!!.map { it.name to it.actionsView.size })

        // Clearing the current actions first means the later load is what brings the three actions
        // back.
        click(R.id.btn_remove)
        val third = open()
        third.row(0).findViewById<View>(R.id.btn_load_script).performClick()
        settle()
        assertEquals(3, vm.scriptGestureLive.value!!.actionsView.size)
        // The swipe keeps its place at index 1, so load keeps the saved order and gesture types.
        assertTrue(vm.scriptGestureLive.value!!.actionsView[1] is SwipeGesture)
        third.row(0).findViewById<View>(R.id.btn_delete).performClick()
        settle()
        assertEquals(0, vm.scriptsLive.value!!.size)
        assertEquals(0, third.findViewById<RecyclerView>(R.id.rv_scripts).adapter!!.itemCount)
        // Deleting from the list also removes the script's JSON file.
        assertFalse(File(app.filesDir, "scripts/alpha.json").exists())
    }

    /** A script with no actions is refused; at the free limit a new name is refused, a saved name still overrides; VIP has no limit. */
    @Test
    fun refusals() {
        val empty = open()
        // With no actions yet, saving is refused: the dialog shows the error, keeps open and shows
        // a toast.
        empty.submit("none")
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.tv_no_action_error).visibility)
        assertEquals(app.getString(R.string.no_action), ShadowToast.getTextOfLatestToast())
        assertTrue(empty.isShowing)
        assertFalse(vm.hasScriptNamed("none"))
        empty.dismiss()

        click(R.id.btn_click)
        // Fills the free quota through the model directly; the single tap added above lets these
        // saves pass.
        repeat(ScriptViewModel.FREE_SCRIPT_LIMIT) { vm.saveScript("s$it") }
        val full = open()
        full.submit("new")
        assertEquals(View.VISIBLE, full.findViewById<View>(R.id.tv_over_action_error).visibility)
        assertTrue(full.isShowing)
        assertFalse(vm.hasScriptNamed("new"))
        // An existing name is still accepted at the limit. The save dialog closes and the newest
        // dialog is a different one, the override prompt.
        full.submit("s0")
        assertFalse(full.isShowing)
        assertNotSame(full, ShadowDialog.getLatestDialog())

        // setVipState is a suspend function, so it is run with runBlocking; settle then lets the
        // change reach the menu.
        runBlocking { vm.setVipState(1) }
        settle()
        open().submit("new")
        assertTrue(vm.hasScriptNamed("new"))
        // One script over the free limit is now stored.
        assertEquals(ScriptViewModel.FREE_SCRIPT_LIMIT + 1, vm.scriptsLive.value!!.size)
    }
}
