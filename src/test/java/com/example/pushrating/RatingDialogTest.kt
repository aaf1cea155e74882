/*
 * Tests DefaultRatingBuilder's rating dialog against the count, milestone and enableShow kept in
 * SettingRepo. start runs the builder as one app start and returns the dialog it showed, if any.
 * due first sets the repo so the next start asks, letting each test press a button and read the
 * repo back.
 */
package com.example.pushrating

import android.content.DialogInterface
import android.net.Uri
import android.os.Looper
import android.widget.RatingBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.example.pushrating.data.SettingRepo
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RatingDialogTest {
    private lateinit var activity: AppCompatActivity
    private lateinit var repo: SettingRepo

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        repo = SettingRepo(activity)
    }

    /**
     * Seconds, the unit of milestone and of the 86 400 s threshold.
     */
    private fun now() = System.currentTimeMillis() / 1000
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** One start as MainActivity makes it (min star 4, 3 starts, one day); the dialog it showed, if any. */
    private fun start(): AlertDialog? {
        val shown = ShadowDialog.getShownDialogs().size
        val builder = DefaultRatingBuilder(activity)
        builder.setMinStar(4)
        builder.setCounting(true)
        builder.setDuration(3)
        builder.setThreshold(24 * 3600L)
        builder.build().show()
        idle()
        // Dialogs shown before this start are dropped, so an older dialog is never returned.
        return ShadowDialog.getShownDialogs().drop(shown).lastOrNull() as AlertDialog?
    }

    private fun due(): AlertDialog {
        repo.count = 3
        // Three starts counted and a milestone 86 401 s ago put the next start one second past the
        // threshold.
        repo.milestone = now() - 24 * 3600L - 1
        return start()!!
    }

    private fun AlertDialog.press(which: Int) { getButton(which).performClick(); idle() }

    private fun AlertDialog.rate(stars: Float) = findViewById<RatingBar>(R.id.rating_bar)!!.run {
        // Calls the listener directly with fromUser true, as a user setting the stars would.
        onRatingBarChangeListener.onRatingChanged(this, stars, true)
    }

    /** Count and threshold: asks only once `duration` starts are counted and a day has passed since the milestone. */
    @Test
    fun countAndThreshold() {
        repeat(3) { assertNull(start()) }
        assertEquals(3, repo.count)
        // The first three starts count to 3 with no milestone yet, held as -1.
        assertEquals(-1L, repo.milestone)
        assertNull(start())
        assertEquals(1, repo.count)
        // The fourth start asks nothing but resets the count to 1 and sets the milestone to now.
        assertTrue(now() - repo.milestone <= 1)
        repo.count = 3
        repo.milestone = now() - 24 * 3600L + 60
        // A milestone 60 s short of a day gives no dialog and again resets the count to 1.
        assertNull(start())
        assertEquals(1, repo.count)
        assertNotNull(due())
        assertEquals(1, repo.count)
    }

    /** Buttons: OK with enough stars opens the store and stops asking, too few stars does nothing, "no thanks" stops, "later" restarts count and milestone. */
    @Test
    fun buttons() {
        due().apply { rate(4f) }.press(DialogInterface.BUTTON_POSITIVE)
        assertEquals(Uri.parse("market://details?id=${activity.packageName}"), shadowOf(activity).nextStartedActivity.data)
        assertFalse(repo.enableShow)
        repo.count = 3
        repo.milestone = 0
        // After a good rating, even a due count and milestone show nothing.
        assertNull(start())

        repo.enableShow = true
        due().apply { rate(3f) }.press(DialogInterface.BUTTON_POSITIVE)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(repo.enableShow)

        due().press(DialogInterface.BUTTON_NEGATIVE)
        assertFalse(repo.enableShow)

        repo.enableShow = true
        val later = due()
        repo.count = 5
        repo.milestone = 0
        later.press(DialogInterface.BUTTON_NEUTRAL)
        // Later resets count and milestone to fresh values even though both were changed after the
        // dialog showed.
        assertEquals(1, repo.count)
        assertTrue(now() - repo.milestone <= 1)
        assertTrue(repo.enableShow)
    }
}
