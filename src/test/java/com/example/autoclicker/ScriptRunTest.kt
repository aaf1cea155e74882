/*
 * Drives the service's floating menu under Robolectric: a test stores a repeat count, starts
 * GestureAccessibilityService with a "service_start" intent, adds a tap and a swipe from the menu,
 * then plays. It checks the gestures the service dispatched, the script state in ScriptViewModel
 * and which buttons are enabled. The view model's private singleton is cleared before each test,
 * so no script carries over. Time on the main looper moves only through idle and idleFor, so each
 * delay can be checked to the millisecond.
 */
package com.example.autoclicker

import android.content.Intent
import android.graphics.RectF
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.example.autoclicker.gesture.overlay.ScriptViewModel
import com.example.autoclicker.overlay2.TouchPointView
import com.example.autoclicker.presentation.service.GestureAccessibilityService
import com.example.autoclicker.ui.toast.displaySize
import com.example.autoclicker.util.ScriptState
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.plitto.autoscroll.autoclicker.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ScriptRunTest {
    private lateinit var service: GestureAccessibilityService
    private lateinit var vm: ScriptViewModel
    private lateinit var menu: View

    /**
     * With no argument it runs only tasks already due; with ms it moves the looper clock forward
     * that far and runs what falls due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    /**
     * Real sleeps between idles give work on other threads about half a second to post back to the
     * main looper.
     */
    private fun settle() = repeat(10) { Thread.sleep(50); idle() }
    private fun press(id: Int) { menu.findViewById<View>(id).performClick(); idle() }
    private fun gestures() = shadowOf(service).gesturesDispatched
    /**
     * Bounding box of the first stroke of gesture i; a tap's one-point path gives an empty box,
     * such as (540, 960, 540, 960) on a 1080×1920 display.
     */
    private fun bounds(i: Int) = RectF().also { gestures()[i].description().getStroke(0).path.computeBounds(it, false) }
    private fun windows() = Shadow.extract<ShadowWindowManagerImpl>(service.getSystemService(WindowManager::class.java)).views
    private fun markers() = windows().filterIsInstance<TouchPointView>()
    private fun params(v: View) = v.layoutParams as WindowManager.LayoutParams
    private fun drag(v: View) = listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 40f, MotionEvent.ACTION_UP to 40f)
        .forEach { (action, d) -> v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, d, d, 0)); idle() }
    /**
     * Finishes the newest gesture through its own callback; the tests call this before expecting
     * the next gesture.
     */
    private fun complete() = gestures().last().let { it.callback().onCompleted(it.description()); idle() }
    private fun start(repeat: Int) {
        runBlocking { vm.setRepeatTime(repeat) }
        settle()
        service = Robolectric.buildService(GestureAccessibilityService::class.java).create().get()
        service.onStartCommand(Intent("service_start"), 0, 1)
        idle(300)
        menu = windows().single()
    }

    @Before
    fun setUp() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
        // Clears the private static instance so getInstance builds a new view model instead of one
        // holding an earlier test's script.
        ScriptViewModel::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        vm = ScriptViewModel.getInstance(RuntimeEnvironment.getApplication())
    }

    /** Play performs tap, swipe, tap, swipe with their points and durations, each after its delay, then IDLE; editing is locked meanwhile. */
    @Test
    fun playPerformsActionsWithDelaysAndRepeats() {
        start(2)
        press(R.id.btn_click)
        press(R.id.btn_swipe)
        val actions = vm.scriptGestureLive.value!!.actionsView
        // A tap added from the menu is expected at the display centre, as a zero-size box.
        val centre = service.getSystemService(WindowManager::class.java).displaySize.let { RectF(it.x / 2f, it.y / 2f, it.x / 2f, it.y / 2f) }
        val density = service.resources.displayMetrics.density
        // The swipe runs from (100, 200) to (250, 200) in dp, scaled to pixels; at density 2 that
        // is (200, 400) to (500, 400).
        val swipe = RectF(100 * density, 200 * density, 250 * density, 200 * density)
        press(R.id.btn_play)
        assertEquals(ScriptState.RUN, vm.scriptStateLive.value)
        val editing = listOf(R.id.btn_click, R.id.btn_swipe, R.id.btn_remove, R.id.btn_stop).map { menu.findViewById<View>(it) }
        assertTrue(editing.none { it.isEnabled })
        val marker = markers().first()
        val before = params(marker).x
        drag(marker)
        assertEquals(before, params(marker).x)
        // Repeat 2 over tap then swipe gives four gestures: i % 2 picks the action, and one
        // millisecond before its delay ends nothing new is dispatched.
        for (i in 0 until 4) {
            idle(actions[i % 2].delayTime - 1)
            assertEquals(i, gestures().size)
            idle(1)
            assertEquals(i + 1, gestures().size)
            assertEquals(if (i % 2 == 0) centre else swipe, bounds(i))
            assertEquals(actions[i % 2].durationTime, gestures()[i].description().getStroke(0).duration)
            complete()
        }
        assertEquals(listOf(10L, 300L), actions.map { it.durationTime })
        assertEquals(ScriptState.IDLE, vm.scriptStateLive.value)
        assertTrue(editing.all { it.isEnabled })
    }

    /** Repeat 0 keeps going until paused; play then resumes with the next action. */
    @Test
    fun repeatZeroRunsUntilPausedAndResumes() {
        start(0)
        press(R.id.btn_click)
        press(R.id.btn_swipe)
        press(R.id.btn_play)
        // Five gestures from a two-action script show repeat 0 wrapping round; each 30 ms step is
        // enough for the next gesture to be dispatched.
        repeat(5) { idle(30); complete() }
        assertEquals(5, gestures().size)
        press(R.id.btn_play)
        assertEquals(ScriptState.PAUSE, vm.scriptStateLive.value)
        idle(1000)
        assertEquals(5, gestures().size)
        press(R.id.btn_play)
        idle(30)
        assertEquals(ScriptState.RUN, vm.scriptStateLive.value)
        // Gestures 0 to 4 run tap, swipe, tap, swipe, tap, so a non-zero width at index 5 shows
        // play resumed with the swipe rather than restarting at the tap.
        assertTrue(bounds(5).width() > 0)
    }

    /** A script with no actions does not run; the screen-off broadcast pauses a running one. */
    @Test
    fun emptyScriptDoesNotRunAndScreenOffPauses() {
        start(1)
        press(R.id.btn_play)
        assertEquals(ScriptState.IDLE, vm.scriptStateLive.value)
        press(R.id.btn_click)
        press(R.id.btn_play)
        assertEquals(ScriptState.RUN, vm.scriptStateLive.value)
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        idle()
        assertEquals(ScriptState.PAUSE, vm.scriptStateLive.value)
        idle(1000)
        // The broadcast came before any time passed, so the tap's delay never ran out and no
        // gesture was dispatched.
        assertTrue(gestures().isEmpty())
    }
}
