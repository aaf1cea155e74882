/*
 * Shows a swipe gesture as two touch-point markers on the overlay, opens the settings dialog when
 * tapped, and when run sends a straight stroke from the first point to the second to the
 * accessibility service. Both markers are added to the base overlay's touch views and attached in
 * init, before any tap or run.
 */
package com.example.autoclicker.gesture.overlay

import android.graphics.Path
import android.view.WindowManager
import com.example.autoclicker.data.model.SwipeGesture
import com.example.autoclicker.data.model.point.TouchPoint
import com.example.autoclicker.dialog.SettingActionDialog
import com.example.autoclicker.overlay2.TouchPointView
import com.example.autoclicker.presentation.service.GestureAccessibilityService

class SwipeActionView(
    private val gesture: SwipeGesture,
    service: GestureAccessibilityService,
    windowParams: WindowManager.LayoutParams,
) : ActionOverlay(gesture, service, windowParams) {

    init {
        // The start marker is added first and the end marker second, and both take the gesture's
        // index.
        getTouchViews().add(TouchPointView(service, TouchPoint(gesture.index, gesture.p1.pointF)))
        getTouchViews().add(TouchPointView(service, TouchPoint(gesture.index, gesture.p2.pointF)))
        attachViews()
    }

    /**
     * Passes 100 where the tap view passes 10.
     */
    override fun onTap() = SettingActionDialog(getService(), gesture, 100).create().show()

    override suspend fun execute() {
        // The path has one segment from p1 to p2, so its direction follows the order of moveTo and
        // lineTo.
        val path = Path()
        path.moveTo(gesture.p1.pointF.x, gesture.p1.pointF.y)
        path.lineTo(gesture.p2.pointF.x, gesture.p2.pointF.y)
        getService().performGesture(path, gesture.durationTime)
    }
}
