/*
 * Round-trips a script through ScriptViewModel's storage: one instance builds and saves a named
 * script, and a second one loads it back. Clearing the private static instance between the two
 * forces the second to read what was saved rather than reuse memory.
 */
package com.example.autoclicker

import android.content.res.Configuration
import android.graphics.PointF
import com.example.autoclicker.data.model.SwipeGesture
import com.example.autoclicker.data.model.TapGesture
import com.example.autoclicker.gesture.overlay.ScriptViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ScriptStoreTest {
    /** After a new start the saved script is read back from its file with each action's type, points, times and orientation. */
    @Test
    fun roundTrip() {
        val app = RuntimeEnvironment.getApplication()
        val vm = ScriptViewModel.getInstance(app)
        vm.addTapAction(PointF(11.5f, 22f), Configuration.ORIENTATION_PORTRAIT)
        vm.addSwipeAction(PointF(1f, 2f), PointF(3f, 4.25f), Configuration.ORIENTATION_LANDSCAPE)
        // Delays become 100 and 101 and durations 200 and 201 by index, so a swap of actions or
        // fields would show.
        vm.scriptGestureLive.value!!.actionsView.forEachIndexed { i, a -> a.delayTime = 100L + i; a.durationTime = 200L + i }
        val saved = vm.scriptGestureLive.value!!.actionsView.map { it.id }
        vm.saveScript("alpha")

        ScriptViewModel::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val fresh = ScriptViewModel.getInstance(app)
        fresh.loadScripts()
        // single fails if storage holds any script besides alpha.
        val script = fresh.scriptsLive.value!!.single()
        assertEquals("alpha", script.name)
        assertEquals(saved, script.actionsView.map { it.id })
        val tap = script.actionsView[0] as TapGesture
        assertEquals(listOf(11.5f, 22f), tap.getFirstDestination().pointF.let { listOf(it.x, it.y) })
        // Index 0 for the tap and 1 for the swipe shows the saved order is kept.
        assertEquals(listOf(0, 100L, 200L, Configuration.ORIENTATION_PORTRAIT), listOf(tap.index, tap.delayTime, tap.durationTime, tap.orientation))
        val swipe = script.actionsView[1] as SwipeGesture
        assertEquals(listOf(1f, 2f, 3f, 4.25f), swipe.run { listOf(p1.pointF.x, p1.pointF.y, p2.pointF.x, p2.pointF.y) })
        assertEquals(listOf(1, 101L, 201L, Configuration.ORIENTATION_LANDSCAPE), listOf(swipe.index, swipe.delayTime, swipe.durationTime, swipe.orientation))
        // Selecting by name makes the loaded script current, with each action rebuilt as its own
        // class.
        fresh.selectScript("alpha")
        assertEquals(listOf(TapGesture::class, SwipeGesture::class), fresh.scriptGestureLive.value!!.actionsView.map { it::class })
    }
}
