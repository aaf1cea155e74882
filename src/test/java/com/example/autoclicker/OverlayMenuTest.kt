/*
 * Tests the floating menu that the accessibility service adds as an overlay, and the marker
 * windows it places for tap and swipe gestures. setUp resets the view model singleton, creates the
 * service and sends it the start action. Windows come from Robolectric's window manager shadow,
 * where the menu is the one view that is not a TouchPointView and each marker is its own window.
 * Tests press menu buttons, drag markers with synthetic touch events and edit them through the
 * dialog that a tap opens. They then read both the markers' window layout params and the gesture
 * objects in the view model, and the two must agree.
 */
package com.example.autoclicker

import android.app.AlertDialog
import android.content.Intent
import android.content.res.Configuration
import android.graphics.PointF
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageButton
import com.example.autoclicker.data.model.GestureType
import com.example.autoclicker.data.model.SwipeGesture
import com.example.autoclicker.data.model.TapGesture
import com.example.autoclicker.gesture.overlay.ScriptViewModel
import com.example.autoclicker.overlay2.TouchPointView
import com.example.autoclicker.presentation.service.GestureAccessibilityService
import com.example.autoclicker.ui.toast.displaySize
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.plitto.autoscroll.autoclicker.R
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
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWindowManagerImpl

@RunWith(RobolectricTestRunner::class)
class OverlayMenuTest {
    private lateinit var service: GestureAccessibilityService
    private lateinit var wm: WindowManager
    private lateinit var vm: ScriptViewModel
    private lateinit var menu: View

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Lists every view currently added through the service's window manager, in the order they
     * were added.
     */
    private fun windows() = Shadow.extract<ShadowWindowManagerImpl>(wm).views
    private fun markers() = windows().filterIsInstance<TouchPointView>()
    /**
     * A marker's place on screen is its window's layout params; x and y there are the window's
     * top-left corner, not the gesture point.
     */
    private fun params(v: View) = v.layoutParams as WindowManager.LayoutParams
    private fun press(id: Int) { menu.findViewById<View>(id).performClick(); idle() }
    private fun touch(v: View, action: Int, x: Float, y: Float) =
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
    private fun drag(v: View, dx: Float, dy: Float) {
        // A press at the view's origin, one move by dx, dy, and a release at the same offset; idle
        // lets any posted window updates apply.
        touch(v, MotionEvent.ACTION_DOWN, 0f, 0f); touch(v, MotionEvent.ACTION_MOVE, dx, dy); touch(v, MotionEvent.ACTION_UP, dx, dy); idle()
    }
    /**
     * Collects EditTexts depth-first in layout order; editMarker relies on that order, treating
     * the first as delay and the second as duration.
     */
    private fun edits(v: View): List<EditText> =
        if (v is EditText) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { edits(v.getChildAt(it)) } else emptyList()
    private fun editMarker(marker: View, delay: String, duration: String) {
        // A press and release with no movement counts as a tap on the marker, which opens its edit
        // dialog.
        touch(marker, MotionEvent.ACTION_DOWN, 0f, 0f); touch(marker, MotionEvent.ACTION_UP, 0f, 0f); idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        edits(dialog.window!!.decorView).let { it[0].setText(delay); it[1].setText(duration) }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle()
    }

    @Before
    fun setUp() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
        // Same singleton reset by reflection as the other tests, so each test starts with no
        // actions.
        ScriptViewModel::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        vm = ScriptViewModel.getInstance(RuntimeEnvironment.getApplication())
        // Gives background work started by getInstance real time to post back before the service
        // starts using the model.
        repeat(10) { Thread.sleep(50); idle() }
        service = Robolectric.buildService(GestureAccessibilityService::class.java).create().get()
        wm = service.getSystemService(WindowManager::class.java)
        startMenu()
    }

    private fun startMenu() {
        // The "service_start" action is what adds the menu window; startId 1 is passed as the
        // system would pass one.
        service.onStartCommand(Intent("service_start"), 0, 1)
        idle()
        // single throws unless exactly one non-marker window exists, so a restart that left a
        // second menu would fail here.
        menu = windows().single { it !is TouchPointView }
    }

    /** The menu adds, drags, edits, hides, clears markers, stops and lets go of the view model, keeps a collapse across a restart, and expanding keeps save hidden when remote config turns it off. */
    @Test
    fun menuEditsMarkers() {
        assertTrue(menu.isAttachedToWindow)
        assertTrue(vm.isServiceOn)
        val size = wm.displaySize
        press(R.id.btn_click)
        val tap = markers().single()
        assertEquals(0, tap.touchPoint.index)
        // The first tap lands at the display's centre; for a 480×800 display that would be (240,
        // 400).
        assertEquals(PointF(size.x / 2f, size.y / 2f), tap.touchPoint.position)
        press(R.id.btn_swipe)
        val density = service.resources.displayMetrics.density
        // Both swipe markers carry index 1, the second action. They start at 100 dp and 250 dp
        // across, both 200 dp down, scaled by the display density.
        assertEquals(listOf(PointF(100 * density, 200 * density), PointF(250 * density, 200 * density)),
            markers().filter { it.touchPoint.index == 1 }.map { it.touchPoint.position })
        val actions = vm.scriptGestureLive.value!!.actionsView
        assertEquals(listOf(GestureType.TAP, GestureType.SWIPE), actions.map { it.type })

        val swipeEnd = markers().last()
        val x0 = params(swipeEnd).x
        // Dragging by (30, 40) moves the window by 30 in x and the swipe's end point by the same
        // (30, 40).
        drag(swipeEnd, 30f, 40f)
        assertEquals(x0 + 30, params(swipeEnd).x)
        assertEquals(PointF(250 * density + 30, 200 * density + 40), (actions[1] as SwipeGesture).p2.pointF)
        // An oversized drag clamps the end point to the display's right edge (x = width) and its
        // top (y = 0).
        drag(swipeEnd, 10000f, -10000f)
        assertEquals(PointF(size.x.toFloat(), 0f), (actions[1] as SwipeGesture).p2.pointF)

        val tapMarker = markers().first()
        editMarker(tapMarker, "250", "40")
        assertEquals(250L, actions[0].delayTime)
        assertEquals(40L, actions[0].durationTime)

        // The visibility button toggles every marker between GONE and VISIBLE without removing
        // them.
        press(R.id.btn_visibility)
        assertTrue(markers().all { it.visibility == View.GONE })
        press(R.id.btn_visibility)
        assertTrue(markers().all { it.visibility == View.VISIBLE })
        press(R.id.btn_remove)
        assertTrue(markers().isEmpty())
        assertTrue(vm.scriptGestureLive.value!!.actionsView.isEmpty())
        press(R.id.btn_click)
        // Stop is pressed with one fresh tap on screen, checking that its marker window is removed
        // together with the menu.
        press(R.id.btn_stop)
        assertTrue(windows().none { it === menu || it is TouchPointView })
        assertFalse(vm.serviceOnLive().value!!)
        // Once stopped, the menu no longer observes menuExpandedLive.
        assertFalse(vm.menuExpandedLive.hasObservers())

        // Writes "false" into the remote config's private defaults map by reflection, so the next
        // menu reads the flag without a fetch. The cast assumes the field holds a mutable string
        // map.
        @Suppress("UNCHECKED_CAST")
        (FirebaseRemoteConfig::class.java.getDeclaredField("defaults").apply { isAccessible = true }
            .get(FirebaseRemoteConfig.getInstance()) as MutableMap<String, String>)["enable_save_script"] = "false"
        startMenu()
        // Collapsing hides the action buttons.
        press(R.id.btn_collapse)
        assertEquals(View.GONE, menu.findViewById<View>(R.id.btn_click).visibility)
        service.onStartCommand(Intent("service_stop"), 0, 1)
        startMenu()
        // After a stop and restart the menu comes back still collapsed: play shows, click stays
        // hidden and the collapse button shows the down arrow.
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(R.id.btn_play, R.id.btn_click).map { menu.findViewById<View>(it).visibility })
        assertEquals(R.drawable.ic_arrow_bottom, shadowOf(menu.findViewById<ImageButton>(R.id.btn_collapse).drawable).createdFromResId)
        press(R.id.btn_collapse)
        // Expanding brings back the click button, but save stays hidden because enable_save_script
        // now reads false.
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(R.id.btn_click, R.id.btn_save).map { menu.findViewById<View>(it).visibility })
    }

    /** Delay under 10, duration over 60000 and numbers too long for a Long keep the old values; a swipe's duration must be at least 100. */
    @Test
    fun markerDialogKeepsValuesOutOfRange() {
        press(R.id.btn_swipe)
        // A fresh model makes the swipe the only action, at index 0, and both of its markers come
        // first in the window list.
        val action = vm.scriptGestureLive.value!!.actionsView[0]
        val before = listOf(action.delayTime, action.durationTime)
        // A delay of 5 is under 10 and a duration of 70000 is over 60000, so neither value is
        // stored.
        editMarker(markers()[0], "5", "70000")
        assertEquals(before, listOf(action.delayTime, action.durationTime))
        // The empty delay and the duration of 40, under a swipe's minimum of 100, are both out of
        // range here, so both values stay as they were.
        editMarker(markers()[0], "", "40")
        assertEquals(before, listOf(action.delayTime, action.durationTime))
        editMarker(markers()[0], "99999999999999999999", "99999999999999999999")
        assertEquals(before, listOf(action.delayTime, action.durationTime))
    }

    /** Rotating moves the markers as adjustPosition computes (clamped), once the display has turned, and stores the orientation. */
    @Test
    fun rotationMovesMarkers() {
        press(R.id.btn_click)
        press(R.id.btn_swipe)
        // Pushing the tap marker to the right edge makes its rotated y negative, which exercises
        // the clamp checked below.
        drag(markers()[0], 10000f, 0f)
        val old = markers().map { Pair(params(it).x, params(it).y) }
        val landscape = Configuration(service.resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE }
        service.onConfigurationChanged(landscape)
        // The configuration change alone moves nothing while the display still reports portrait.
        assertEquals(old, markers().map { Pair(params(it).x, params(it).y) })
        // Switching the qualifiers to landscape also swaps the display size, which the second
        // change then uses.
        RuntimeEnvironment.setQualifiers("+land")
        service.onConfigurationChanged(landscape)
        val size = wm.displaySize
        val half = markers()[0].width / 2
        // Expected move: new x = old y and new y = height − old x − 2·half, each clamped to [0,
        // size − half]. For the tap pushed to the right edge, the new y comes out negative and
        // clamps to 0.
        val moved = old.map { (x, y) -> Pair(y.coerceIn(0, size.x - half), (size.y - x - 2 * half).coerceIn(0, size.y - half)) }
        assertEquals(0, moved[0].second)
        assertEquals(moved, markers().map { Pair(params(it).x, params(it).y) })
        val actions = vm.scriptGestureLive.value!!.actionsView
        // Gesture points are marker centres, each marker's top-left plus half its width in both
        // directions.
        assertEquals(moved.map { (x, y) -> PointF(x + half.toFloat(), y + half.toFloat()) },
            listOf((actions[0] as TapGesture).touchPosition.pointF, (actions[1] as SwipeGesture).p1.pointF, (actions[1] as SwipeGesture).p2.pointF))
        assertEquals(listOf(Configuration.ORIENTATION_LANDSCAPE, Configuration.ORIENTATION_LANDSCAPE), actions.map { it.orientation })
    }
}
