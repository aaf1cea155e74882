/*
 * Drives the intro screen, which doubles as the help screen, under Robolectric and checks what it
 * shows and where it goes when it closes. The first test starts it with a plain intent. It walks
 * the five pages forward with the next button, steps back with the previous button and the back
 * key, then finishes. At the end it checks that the first-start flag is cleared and the main
 * screen is started. The second test reaches the screen through the main screen's help icon and
 * checks that it closes from either end without touching the flag or starting another screen. The
 * helpers run or advance the main looper so clicks and scroll animations complete before each
 * assertion.
 */
package com.example.autoclicker

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.example.autoclicker.presentation.activity.IntroActivity
import com.example.autoclicker.presentation.activity.MainActivity
import com.example.autoclicker.ui.adapter.FragmentPagerListAdapter
import com.example.autoclicker.util.AppUtil
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.plitto.autoscroll.autoclicker.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class IntroTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Runs only tasks already due on the main looper without moving the clock, so it is enough for
     * plain clicks but not for a timed smooth scroll.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets the pager's smooth scroll run: time passes and frames are drawn, as the display would. */
    private fun frames(a: IntroActivity) = repeat(2) {
        // Each of the two passes advances the clock by one second, which is more than a pager
        // scroll needs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Drawing the decor view into an off-screen bitmap the size of the window gives the pager
        // its frames. The window must already be laid out, because a zero width or height makes
        // createBitmap throw.
        a.window.decorView.run { draw(Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888))) }
    }

    /**
     * Compares drawables by the resource id Robolectric recorded when loading them, since two
     * drawables loaded from the same resource are not equal objects.
     */
    private fun res(d: Drawable?) = shadowOf(d).createdFromResId
    /**
     * setup drives create, start, resume and the first layout, so the binding, the adapter and the
     * page views exist when it returns.
     */
    private fun start(intent: Intent = Intent(app, IntroActivity::class.java)): IntroActivity =
        Robolectric.buildActivity(IntroActivity::class.java, intent).setup().get()

    /** Five bound pages in order, next/previous/back, progress, check icon, first start done then main screen. */
    @Test
    fun intro() {
        // Has to hold before the walkthrough, because the end of the test checks that finishing
        // the last page clears it.
        assertTrue(AppUtil.isFirstTimeOpen(app))
        val a = start()
        val b = a.binding
        val adapter = b.introViewpager.adapter as FragmentPagerListAdapter
        assertEquals(5, adapter.count)
        // A max of 400 across five pages gives 100 per page: page i shows i * 100, so the last
        // page, index 4, shows 400.
        assertEquals(400, b.introProcess.max)
        // Previous on the first page leaves the screen open in a plain start; the help test
        // expects the same click to close it.
        b.introPrevious.performClick(); idle()
        assertFalse(a.isFinishing)
        listOf(R.drawable.intro_ss, R.drawable.intro_xm, R.drawable.ic_intro_panel, R.drawable.ic_intro_click, R.drawable.ic_intro_swipe)
            .forEachIndexed { i, image ->
                assertEquals(i, b.introViewpager.currentItem)
                // The page's image is expected as the first child of its root view; requireView
                // throws if that fragment has no view yet.
                val page = adapter.getItem(i).requireView() as ViewGroup
                assertEquals(image, res((page.getChildAt(0) as ImageView).drawable))
                assertEquals(i * 100, b.introProcess.progress)
                // Only the last page, index 4, shows the check icon; pages 0 to 3 show the next
                // arrow.
                assertEquals(if (i == 4) R.drawable.ic_check_24 else R.drawable.ic_next_24, res(b.introNext.drawable))
                // No click on the last page here, so the screen stays open for the backward steps
                // below.
                if (i < 4) { b.introNext.performClick(); frames(a) }
            }
        // From the last page, previous steps to index 3 and the progress drops by one step.
        b.introPrevious.performClick(); frames(a)
        assertEquals(3, b.introViewpager.currentItem)
        assertEquals(300, b.introProcess.progress)
        assertEquals(R.drawable.ic_next_24, res(b.introNext.drawable))
        // The back key steps the pager back one page, from 3 to 2, rather than closing the screen.
        a.onBackPressed(); frames(a)
        assertEquals(2, b.introViewpager.currentItem)
        assertEquals(200, b.introProcess.progress)
        assertFalse(a.isFinishing)
        // Starting from page 2, the first two clicks reach pages 3 and 4, and the third, on the
        // last page, finishes the intro.
        repeat(3) { b.introNext.performClick(); frames(a) }
        assertFalse(AppUtil.isFirstTimeOpen(app))
        assertTrue(a.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    /** Help mode, from the main screen's help icon: leaving from the last page closes without marking the first start or opening the main screen; previous on the first page closes. */
    @Test
    fun help() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.im_help).performClick()
        val help = shadowOf(main).nextStartedActivity
        assertEquals(IntroActivity::class.java.name, help.component!!.className)
        val a = start(help)
        repeat(5) { a.binding.introNext.performClick(); idle() }
        assertTrue(a.isFinishing)
        assertNull(shadowOf(a).nextStartedActivity)
        assertTrue(AppUtil.isFirstTimeOpen(app))
        val b = start(help)
        b.binding.introPrevious.performClick(); idle()
        assertTrue(b.isFinishing)
    }
}
