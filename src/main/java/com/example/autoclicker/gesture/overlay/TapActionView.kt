/*
 * Shows a tap gesture as one touch-point marker on the overlay and opens the settings dialog when
 * tapped. When run, it sends a path holding only its touch position to the accessibility service,
 * together with the gesture's duration.
 */
package com.example.autoclicker.gesture.overlay

import android.graphics.Path
import android.view.WindowManager
import com.example.autoclicker.data.model.TapGesture
import com.example.autoclicker.data.model.point.TouchPoint
import com.example.autoclicker.dialog.SettingActionDialog
import com.example.autoclicker.overlay2.TouchPointView
import com.example.autoclicker.presentation.service.GestureAccessibilityService

class TapActionView(
    private val gesture: TapGesture,
    service: GestureAccessibilityService,
    windowParams: WindowManager.LayoutParams,
) : ActionOverlay(gesture, service, windowParams) {

    init {
        // The single marker sits at touchPosition and takes the gesture's index; it is added
        // before attachViews so that it gets attached with the others.
        getTouchViews().add(TouchPointView(service, TouchPoint(gesture.index, gesture.touchPosition.pointF)))
        attachViews()
    }

    override fun onTap() = SettingActionDialog(getService(), gesture, 10).create().show()

    override suspend fun execute() {
        val point = gesture.touchPosition.pointF
        // The path has a moveTo and no line, so it is a single point rather than a stroke.
        getService().performGesture(Path().apply { moveTo(point.x, point.y) }, gesture.durationTime)
    }
}
