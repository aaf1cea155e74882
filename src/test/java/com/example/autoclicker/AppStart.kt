/*
 * Follows the app's start: it builds the launcher activity and lets it settle, then prints its
 * visible texts and any open dialog. It then builds whichever activity that screen started, and
 * stops when a screen starts none. Intro screens get five next presses so they move on.
 */
package com.example.autoclicker

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.example.autoclicker.presentation.activity.IntroActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Starts the app as Android does (the manifest's launcher activity) and prints each screen that comes up. */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        // Null when there is no launcher activity, in which case the loop never runs.
        var intent: Intent? = context.packageManager.getLaunchIntentForPackage(context.packageName)
        var screen: Activity? = null
        while (intent != null) {
            // Each screen is built from the exact intent the previous one started, so its extras
            // carry over.
            screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            // Twenty rounds of a short sleep and a one-second clock advance let delayed work run
            // before printing.
            repeat(20) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
            print(screen)
            if (screen is IntroActivity) repeat(5) {
                screen.binding.introNext.performClick()
                shadowOf(Looper.getMainLooper()).idle()
            }
            // nextStartedActivity takes the intent off the queue; null ends the loop.
            intent = shadowOf(screen).nextStartedActivity
        }
    }

    private fun print(screen: Activity) {
        println("Screen: ${screen.javaClass.name}")
        fun walk(view: View) {
            // Hidden views and all their children are skipped.
            if (!view.isShown) return
            if (view is TextView && view.text.isNotBlank()) println("  ${view.text}")
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(screen.window.decorView)
        // Only the latest dialog is printed, and only while it is showing.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { println("Dialog:"); walk(it.window!!.decorView) }
    }
}
