/*
 * Checks that data-binding layouts inflate with their values. A BindingFragment given a layout id
 * shows that layout's image, and SettingActionDialog fills its delay and duration fields from the
 * gesture. Text fields are found by searching inside the view with the given id, since that id may
 * belong to a container holding the EditText.
 */
package com.example.autoclicker

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.example.autoclicker.data.model.GestureBase
import com.example.autoclicker.data.model.GestureType
import com.example.autoclicker.dialog.SettingActionDialog
import com.example.autoclicker.fragment.BindingFragment
import com.plitto.autoscroll.autoclicker.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class DataBindingTest {
    /** BindingFragment inflates fragment_intro_click through data binding and its image gets the drawable. */
    @Test
    fun bindingFragment() {
        val a = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val f = BindingFragment.newInstance(R.layout.fragment_intro_click)
        // commitNow attaches the fragment at once so that requireView works on the next line.
        a.supportFragmentManager.beginTransaction().add(android.R.id.content, f).commitNow()
        val image = (f.requireView() as ViewGroup).getChildAt(0) as ImageView
        // Robolectric records which resource the drawable was created from, so the check compares
        // ids, not pixels.
        assertEquals(R.drawable.ic_intro_click, shadowOf(image.drawable).createdFromResId)
    }

    /** SettingActionDialog's item bindings show the delay and duration they were given. */
    @Test
    fun settingActionDialog() {
        // The test expects 250 back as the delay and 70 as the duration.
        val gesture = GestureBase("a", GestureType.TAP, 0, 250L, 70L, 0)
        SettingActionDialog(RuntimeEnvironment.getApplication(), gesture, 10).create().show()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // Throws if the id or an EditText inside it is missing, which fails the test.
        fun value(id: Int) = dialog.findViewById<View>(id).editText()!!.text.toString()
        assertEquals("250", value(R.id.delay_time_layout))
        assertEquals("70", value(R.id.duration_time_layout))
    }

    /**
     * Returns the view itself if it is an EditText, otherwise the first found depth-first among
     * its children, or null when there is none.
     */
    private fun View.editText(): EditText? = this as? EditText
        ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).editText() } }
}
