/*
 * Turns an overlay's inflated layout into a menu: once the window is shown, each direct child with
 * an id reports that id to onMenuItemSelected. The other helpers look views up by id in the shown
 * view and do nothing while the overlay is not shown.
 */
package com.example.autoclicker.ui.base

import android.content.Context
import android.view.View
import android.view.WindowManager

/** An overlay menu: every child of the created view that has an id is a button for onMenuItemSelected. */
abstract class BaseMenuOverlay(context: Context) : BaseOverlayView(context) {

    abstract fun onMenuItemSelected(itemId: Int)

    override fun show(params: WindowManager.LayoutParams) {
        super.show(params)
        // super.show has just set rootView, so it is non-null here; only direct children are
        // wired, not nested views.
        val view = rootView!!
        for (i in 0 until view.childCount) {
            val button = view.getChildAt(i)
            if (button.id != View.NO_ID) button.setOnClickListener { onMenuItemSelected(button.id) }
        }
    }

    fun setButtonVisibility(id: Int, visible: Boolean) {
        rootView?.findViewById<View>(id)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * clickable defaults to false and is set after enabled, so a call that leaves it out stops the
     * view taking touch clicks even when enabled.
     */
    fun setButtonEnabled(id: Int, enabled: Boolean, clickable: Boolean = false) {
        rootView?.findViewById<View>(id)?.apply {
            isEnabled = enabled
            isClickable = clickable
        }
    }

    fun updateLayout() {
        // Reapplies the view's current layout params so that changes made to them directly take
        // effect.
        rootView?.let { windowManager.updateViewLayout(it, it.layoutParams) }
    }
}
