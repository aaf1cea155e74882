/*
 * Tests ScriptListActivity, the screen listing saved scripts, against the shared view model.
 * Scripts are prepared directly through the model before the screen starts. Rows are read from its
 * RecyclerView after a forced measure and layout. Loading a row works only while the accessibility
 * service runs: without it, the screen asks to turn the service on; with it, the loaded script's
 * markers appear as overlay windows. open resets the singleton before each test and stopService
 * destroys any service a test started.
 */
package com.example.autoclicker

import android.app.AlertDialog
import android.content.Intent
import android.content.res.Configuration
import android.graphics.PointF
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.autoclicker.gesture.overlay.ScriptViewModel
import com.example.autoclicker.overlay2.TouchPointView
import com.example.autoclicker.presentation.activity.ScriptListActivity
import com.example.autoclicker.presentation.service.GestureAccessibilityService
import com.plitto.autoscroll.autoclicker.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ScriptListTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var vm: ScriptViewModel
    private lateinit var activity: ScriptListActivity
    private var service: ServiceController<GestureAccessibilityService>? = null

    private fun settle() = repeat(10) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }

    /**
     * The same forced 480×800 layout as in the save dialog test, so rows exist before getChildAt;
     * a missing row comes back null.
     */
    private fun row(i: Int): View = activity.findViewById<RecyclerView>(R.id.rv_scripts).run {
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        layout(0, 0, 480, 800)
        getChildAt(i)
    }

    /**
     * Depth-first search for a TextView with exactly this text, which finds the prompt and its
     * button by their strings rather than by view ids.
     */
    private fun View.findText(text: String): View? = if (this is TextView && this.text.toString() == text) this
        else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).findText(text) } }

    /**
     * Opens the save dialog, types the name and presses OK. It returns the dialog so a caller can
     * check whether the dialog stayed open or retry in it.
     */
    private fun saveAs(name: String): AlertDialog {
        activity.findViewById<View>(R.id.btn_save_action).performClick()
        settle()
        return (ShadowDialog.getLatestDialog() as AlertDialog).apply {
            findViewById<EditText>(R.id.et_name).setText(name)
            getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            settle()
        }
    }

    private fun startService() {
        service = Robolectric.buildService(GestureAccessibilityService::class.java).create()
        service!!.get().onStartCommand(Intent("service_start"), 0, 1)
        settle()
    }

    @Before
    fun open() {
        ScriptViewModel::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        vm = ScriptViewModel.getInstance(app)
    }

    @After
    fun stopService() {
        service?.destroy()
    }

    /** Saved scripts with name, date and orientation; load only while the service is on; delete; save under a typed name. */
    @Test
    fun scriptList() {
        vm.addTapAction(PointF(10f, 20f), Configuration.ORIENTATION_PORTRAIT)
        vm.addSwipeAction(PointF(1f, 2f), PointF(3f, 4f), Configuration.ORIENTATION_PORTRAIT)
        // alpha holds a portrait tap and a portrait swipe: two actions and three markers.
        vm.saveScript("alpha")
        vm.clearActions()
        vm.addTapAction(PointF(5f, 6f), Configuration.ORIENTATION_LANDSCAPE)
        // Landscape qualifiers while saving beta make it the landscape script that row 1 shows
        // checked below.
        RuntimeEnvironment.setQualifiers("+land")
        vm.saveScript("beta")
        // Back to portrait before the screen opens, so the list is built in the default
        // orientation.
        RuntimeEnvironment.setQualifiers("+port")
        activity = Robolectric.buildActivity(ScriptListActivity::class.java).setup().get()
        settle()
        val today = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date())
        assertEquals(listOf("alpha", "beta"), (0..1).map { row(it).findViewById<TextView>(R.id.name).text.toString() })
        assertEquals(today, row(0).findViewById<TextView>(R.id.date).text.toString())
        // The direction toggle is unchecked for portrait alpha and checked for landscape beta.
        assertFalse(row(0).findViewById<CompoundButton>(R.id.icon_direction).isChecked)
        assertTrue(row(1).findViewById<CompoundButton>(R.id.icon_direction).isChecked)

        row(0).findViewById<View>(R.id.action_load).performClick()
        settle()
        // With the service off, clicking alpha does not load it: the current script keeps the name
        // of the last save, beta.
        assertEquals("beta", vm.scriptGestureLive.value!!.name)
        val decor = activity.window.decorView
        assertTrue(decor.findText(app.getString(R.string.please_turn_on_service)) != null)
        // The prompt's turn-on button closes the list screen.
        decor.findText(app.getString(R.string.turn_on))!!.performClick()
        assertTrue(activity.isFinishing)

        startService()
        row(0).findViewById<View>(R.id.action_load).performClick()
        settle()
        assertEquals("alpha", vm.scriptGestureLive.value!!.name)
        assertEquals(2, vm.scriptGestureLive.value!!.actionsView.size)
        // One tap marker plus two swipe end markers gives three TouchPointView windows.
        assertEquals(1 + 2, Shadow.extract<ShadowWindowManagerImpl>(service!!.get().getSystemService(WindowManager::class.java)).views.count { it is TouchPointView })

        // Row 1 is beta; deleting it removes its file and leaves one row in the adapter.
        row(1).findViewById<View>(R.id.action_delete).performClick()
        settle()
        assertFalse(File(app.filesDir, "scripts/beta.json").exists())
        assertEquals(1, activity.findViewById<RecyclerView>(R.id.rv_scripts).adapter!!.itemCount)

        // An empty name shows tv_error and keeps the dialog open, so the same dialog is reused for
        // the retry.
        val empty = saveAs("")
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.tv_error).visibility)
        assertTrue(empty.isShowing)
        empty.findViewById<EditText>(R.id.et_name).setText("gamma")
        empty.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
        // The new script is added after alpha, giving the list order alpha, gamma.
        assertEquals(listOf("alpha", "gamma"), vm.scriptsLive.value!!.map { it.name })
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.rv_scripts).adapter!!.itemCount)
    }

    /** The screen's toasts: no action, the free limit, loading while a script runs. */
    @Test
    fun toasts() {
        activity = Robolectric.buildActivity(ScriptListActivity::class.java).setup().get()
        // No actions exist yet, so this save is refused with the no-action toast.
        saveAs("none")
        assertEquals(app.getString(R.string.no_action), ShadowToast.getTextOfLatestToast())
        assertFalse(vm.hasScriptNamed("none"))

        vm.addTapAction(PointF(10f, 20f), Configuration.ORIENTATION_PORTRAIT)
        // Fills the free quota through the model, so the next save from the screen hits the limit.
        repeat(ScriptViewModel.FREE_SCRIPT_LIMIT) { vm.saveScript("s$it") }
        saveAs("new")
        assertEquals(app.getString(R.string.error_upgrade_to_vip_to_save_more), ShadowToast.getTextOfLatestToast())
        assertFalse(vm.hasScriptNamed("new"))

        startService()
        // Starting the script makes a load refused: the toast appears and the current script keeps
        // the name of the last save in the loop, s2.
        vm.execute()
        row(0).findViewById<View>(R.id.action_load).performClick()
        settle()
        assertEquals(app.getString(R.string.error_load_script_when_running), ShadowToast.getTextOfLatestToast())
        assertEquals("s2", vm.scriptGestureLive.value!!.name)
    }
}
