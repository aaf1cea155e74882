/*
 * Shows draggable marker windows for a gesture's touch points through the accessibility service's
 * WindowManager and keeps the gesture's saved positions in step with them. attachViews adds one
 * window per marker in the list returned by getTouchViews, so that list must be filled first; with
 * an empty list it only updates the orientation. Drags write new centers back to the gesture and
 * push it through the view model. On rotation, onOrientationChanged maps each window's corner
 * through adjustPosition and clampPosition. dismiss removes the windows.
 */
package com.example.autoclicker.gesture.overlay

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.example.autoclicker.data.model.GestureBase
import com.example.autoclicker.overlay2.TouchAndDragListener
import com.example.autoclicker.overlay2.TouchPointView
import com.example.autoclicker.presentation.service.GestureAccessibilityService
import com.example.autoclicker.ui.toast.dpToPx
import com.example.autoclicker.ui.toast.getDisplaySize
import com.example.autoclicker.util.ScriptState
import kotlin.math.roundToInt

abstract class ActionOverlay(
    private val actionGesture: GestureBase,
    private val service: GestureAccessibilityService,
    private val windowParams: WindowManager.LayoutParams,
) {
    private val windowManager: WindowManager

    init {
        windowManager = service.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }

    private val viewModel: ScriptViewModel = ScriptViewModel.getInstance(service.baseContext)

    private val touchViews: ArrayList<TouchPointView> = ArrayList()

    @SuppressLint("ClickableViewAccessibility")
    open fun attachViews() {
        for (i in touchViews.indices) {
            val touchView = touchViews[i]
            val params = WindowManager.LayoutParams()
            params.copyFrom(windowParams)
            params.gravity = Gravity.TOP or Gravity.START
            val position = touchView.touchPoint.position
            // A window's x and y give its top-left corner, so half the marker size is subtracted
            // to center it on the touch point. For example, a point at 500 with a half size of 60
            // px gives x = 440.
            params.x = (position.x - dpToPx(
                service.baseContext,
                ScriptView.gestureSize / 2
            )).toInt()
            params.y =
                (position.y - dpToPx(service.baseContext, ScriptView.gestureSize / 2)).toInt()
            // A marker that already has a window is not added again, but its orientation check and
            // touch listener still run on a repeat call.
            if(touchView.windowToken == null)
                windowManager.addView(touchView, params)

            // The gesture was saved in the other orientation, so this marker is rotated into the
            // current one, and its new center is written back at the same index.
            if(actionGesture.orientation != service.applicationContext.resources.configuration.orientation){
                adjustPosition(
                    service.applicationContext.resources.configuration.orientation,
                    touchView
                )
                actionGesture.setTouchPosition(i, touchView.touchPoint.position)
            }

            // The listener gets the window's own layout params object. During a drag it changes x
            // and y in that object, and onDrag then pushes it to the window manager.
            val touchAndDragListener = TouchAndDragListener(touchView.layoutParams as WindowManager.LayoutParams,
                10,
                onClick = {
                    onTap()
                },
                onDrag = {
                    val currentParams = touchView.layoutParams as WindowManager.LayoutParams
                    windowManager.updateViewLayout(touchView, currentParams)
                    touchView.touchPoint.position.x = currentParams.x.toFloat() + touchView.width / 2
                    touchView.touchPoint.position.y = currentParams.y.toFloat() + touchView.height / 2
                    actionGesture.setTouchPosition(i, touchView.touchPoint.position)
                    viewModel.setAction(actionGesture)
                    onDragFinished()
                }, windowManager = windowManager
            )
            // While a script runs, the markers ignore touches.
            touchView.setOnTouchListener { v, event -> viewModel.scriptStateLive.value != ScriptState.RUN && touchAndDragListener.onTouch(v, event) }
        }
        // The stored orientation changes only after the loop, so every marker in the loop above
        // still sees the mismatch and is rotated.
        if(actionGesture.orientation != service.applicationContext.resources.configuration.orientation) {
            actionGesture.orientation =
                service.applicationContext.resources.configuration.orientation
            viewModel.setAction(actionGesture)
        }

    }

    open fun onHidden(){}

    open fun onShown(){}

    protected open fun onVisibilityChanged(visible: Boolean){}

    protected open fun onTap(){}

    protected open fun onDragFinished(){}

    /**
     * GONE hides the markers but keeps their windows attached, so dismiss can still remove them.
     */
    fun setViewsVisible(visible: Boolean){
        touchViews.forEach {
            it.visibility = if(visible) View.VISIBLE else View.GONE
        }
        onVisibilityChanged(visible)
    }

    fun getActionGesture(): GestureBase {
        return actionGesture
    }

    fun getWindowManager(): WindowManager {
        return windowManager
    }

    fun getService(): GestureAccessibilityService {
        return service
    }

    fun getTouchViews(): ArrayList<TouchPointView> {
        return touchViews
    }

    open fun dismiss() {
        Log.d("ActionView", "dismiss: ${touchViews.size}")
        for (touchView in touchViews) {
            windowManager.removeView(touchView)
        }
    }

    abstract suspend fun execute()

    open fun onOrientationChanged(orientation: Int) {
        // Markers without layout params have never been attached and are skipped, but the
        // orientation is still saved for the whole gesture.
        for (i in touchViews.indices) {
            val touchView = touchViews[i]
            if (touchView.layoutParams != null) {
                adjustPosition(orientation, touchView)
                actionGesture.setTouchPosition(i, touchView.touchPoint.position)
            }
        }
        actionGesture.orientation = orientation
        viewModel.setAction(actionGesture)
    }

    /**
     * Turns the window's top-left corner from the old orientation into the new one, clamps it,
     * moves the window and recomputes the touch-point center.
     */
    private fun adjustPosition(orientation: Int, touchView: TouchPointView){
        if (touchView.layoutParams == null) return
        val viewHalfWidth = dpToPx(service.baseContext, ScriptView.gestureSize / 2)
        var newX: Int
        var newY: Int = 0
        when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                val params = touchView.layoutParams as WindowManager.LayoutParams
                // Turning to portrait, the old y becomes the distance from the right edge. With a
                // display width of 1080, y 200 and height 120, newX is 760, and newY takes the old
                // x.
                newX = getDisplaySize(windowManager).x - params.y - params.height
                newY = params.x
                Log.d("TapActionView", "onConfigurationChanged: ${params.x} -- ${params.y} -- ${touchView.height} ${params.height}")
            }

            Configuration.ORIENTATION_LANDSCAPE -> {
                val params = touchView.layoutParams as WindowManager.LayoutParams
                newX =  params.y
                // Turning to landscape is the reverse: the old y becomes x, and the old x becomes
                // a distance from the bottom edge of the display.
                newY = getDisplaySize(windowManager).y - params.x - params.height
                Log.d("TapActionView", "onConfigurationChanged: ${params.x} -- ${params.y} -- ${touchView.height} ${params.height}")
            }

            else -> {
                // For any other orientation value, the marker goes to the top-left corner.
                newY = 0;
                newX = 0;
            }
        }

        val params = touchView.layoutParams as WindowManager.LayoutParams

        // The base clampPosition never returns null, but an override may, and then the unclamped
        // position is used.
        val p = clampPosition(newX, newY, params)
        if(p  != null){
            newX = p[0]
            newY = p[1]
        }
        params.x = newX
        params.y = newY

        Log.d("TapActionView", "new position: $newX -- $newY")
        windowManager.updateViewLayout(touchView, touchView.layoutParams)
        // The center is found from the gesture size in dp, not from the window's measured size,
        // which onDrag uses.
        touchView.touchPoint.position.x = newX + viewHalfWidth
        touchView.touchPoint.position.y = newY + viewHalfWidth
    }
    /**
     * Limits the top-left corner to the display, less half the marker width on each axis. With a
     * width of 120 and a display of 1080, x may go up to 1020, so up to half the marker can lie
     * past the right or bottom edge.
     */
    open fun clampPosition(x: Int, y: Int, params: WindowManager.LayoutParams): Array<Int>? {
        // Get screen dimensions
        val dispSize = getDisplaySize(windowManager)

        // Calculate half width of the view (assuming square view)
        val viewHalfWidth = (params.width.toFloat() / 2).roundToInt()
        Log.d("TouchAndDragListener", "size: ${params.width} - ${params.height}")
        // Clamp X position
        val clampedX = x.coerceIn(0, dispSize.x - viewHalfWidth)

        // Clamp Y position
        val clampedY = y.coerceIn(0, dispSize.y - viewHalfWidth)

        return arrayOf(clampedX, clampedY)
    }
}
