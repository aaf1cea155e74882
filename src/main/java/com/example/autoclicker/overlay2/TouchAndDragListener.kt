/*
 * Tells a tap from a drag on an overlay view. A down event records the raw touch point and the
 * window's params origin. Once a move goes beyond the touch slop, dragging starts, and each later
 * move offsets that origin by the finger's travel, clamps it to the display and calls onDrag. An
 * up event with no drag calls onClick.
 */
package com.example.autoclicker.overlay2

import android.annotation.SuppressLint
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.example.autoclicker.ui.toast.getDisplaySize
import kotlin.math.pow
import kotlin.math.roundToInt

/**
 * Click + Draggable touch handler for an overlay window.
 */
class TouchAndDragListener(
    private val params: WindowManager.LayoutParams,
    private val touchSlop: Int,
    private val onClick: (() -> Unit)?,
    private val onDrag: (() -> Unit)?,
    private val windowManager: WindowManager,
) : View.OnTouchListener {

    private var isDragging = false
    private var downRawX = 0f
    private var downRawY = 0f
    private var startWindowX = 0
    private var startWindowY = 0

    private fun isBeyondTouchSlop(event: MotionEvent): Boolean {
        val deltaX = event.rawX - downRawX
        val deltaY = event.rawY - downRawY
        // Comparing the squared distance with the squared slop avoids a square root: with slop 8,
        // a move of (6, 6) gives 72 > 64, so dragging starts.
        return deltaX.toDouble().pow(2) + deltaY.toDouble().pow(2) > (touchSlop * touchSlop)
    }

    private fun moveWindowTo(x: Int, y: Int) {
        val displaySize = getDisplaySize(windowManager)
        // Both axes are bounded by half of the window's width.
        val halfWidth = (params.width / 2f).roundToInt()
        val halfWidthTruncated = (params.width / 2f).toInt()
        Log.d(
            "TouchAndDragListener",
            "size: ${params.width} - ${params.height}"
        )
        // Example: width 101 gives halfWidth 51 and halfWidthTruncated 50, so x stays within
        // -50..displayWidth-51. The y bound uses the same width-based margins against the display
        // height.
        params.x = x.coerceIn(0 - halfWidthTruncated, displaySize.x - halfWidth)
        params.y = y.coerceIn(0 - halfWidthTruncated, displaySize.y - halfWidth)

    }

    /**
     * @return true if the touch was consumed.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {

        Log.d(
            "TouchAndDragListener",
            ": ${v.context.resources.displayMetrics.widthPixels}"
        )

        Log.d(
            "TouchAndDragListener",
            ": ${v.context.resources.displayMetrics.heightPixels}"
        )

        // ACTION_MASK drops the pointer index bits, so only the kind of action is matched.
        return when (event.action and MotionEvent.ACTION_MASK) {

            MotionEvent.ACTION_DOWN -> {
                isDragging = false
                startWindowX = params.x
                startWindowY = params.y
                downRawX = event.rawX
                downRawY = event.rawY
                true
            }

            MotionEvent.ACTION_MOVE -> {
                // Once set, dragging stays on until the next down event, even if the finger
                // returns inside the slop.
                if (!isDragging && isBeyondTouchSlop(event)) isDragging = true
                if (isDragging) {
                    moveWindowTo(
                        startWindowX + (event.rawX - downRawX).toInt(),
                        startWindowY + (event.rawY - downRawY).toInt()
                    )
                    onDrag?.invoke()
                    true
                } else {
                    true
                }
            }

            MotionEvent.ACTION_UP -> {
                if (!isDragging) {
                    onClick?.invoke()
                    true
                } else {
                    // An up event after a drag skips onClick and reports the event as not
                    // consumed.
                    false
                }
            }

            else -> false
        }
    }
}
