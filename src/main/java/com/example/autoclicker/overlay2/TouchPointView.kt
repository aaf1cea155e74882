/*
 * Draws a touch-point marker: a translucent white disc with a blue ring inset inside it, plus the
 * point's 1-based index centred on top when showNumber is set. The paints are configured once in
 * init. onSizeChanged derives the centre, radii and text baseline from the view's size before
 * onDraw uses them.
 */
package com.example.autoclicker.overlay2

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.view.View
import com.example.autoclicker.OverlaySelectorViewAttrs
import com.example.autoclicker.data.model.point.TouchPoint
import com.example.autoclicker.ui.toast.dpToPx
import com.plitto.autoscroll.autoclicker.R

/**
 * Circle marker for a touch point, optionally labelled with its 1-based index.
 */
@SuppressLint("CustomViewStyleable", "ViewConstructor")
class TouchPointView(
    context: Context,
    val touchPoint: TouchPoint,
    val showNumber: Boolean = true,
) : View(context) {

    private val ringPaint = Paint()
    private val fillPaint = Paint()
    private val textPaint = Paint()
    private val center = PointF()
    /**
     * Declared above init, so it is already set when ringPaint reads it there.
     */
    private val ringColor: Int = context.getColor(R.color.colorBlue)
    private var ringRadius = 0f
    private var fillRadius = 0f
    private var textBaselineY = 0f
    private var label = ""


    private fun drawContent(canvas: Canvas) {
        // The fill is drawn first, so the ring appears on top of it.
        canvas.drawCircle(center.x, center.y, fillRadius, fillPaint)
        canvas.drawCircle(center.x, center.y, ringRadius, ringPaint)
        if (showNumber) {
            canvas.drawText(label, center.x, textBaselineY, textPaint)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawContent(canvas)
    }

    override fun onSizeChanged(xNew: Int, yNew: Int, xOld: Int, yOld: Int) {
        super.onSizeChanged(xNew, yNew, xOld, yOld)
        center.x = xNew / 2f
        center.y = yNew / 2f
        // The 2dp stroke straddles this radius, so the ring runs from 1dp to 3dp in from the edge
        // and stays inside the view.
        ringRadius = center.x - dpToPx(context, 2f)
        // Both radii come from half the width, so the circle fits vertically only when the height
        // is at least the width.
        fillRadius = center.x
        // Ascent is negative: ascent -12 and descent 3 put the baseline 4.5 below the centre,
        // which centres the glyphs vertically.
        textBaselineY = center.y - (textPaint.descent() + textPaint.ascent()) / 2
    }

    init {
        setBackgroundColor(Color.TRANSPARENT)
        val attr = context.obtainStyledAttributes(
            R.style.OverlaySelectorView_Click,
            OverlaySelectorViewAttrs.ids,
        )
        val fillStrokeWidth = dpToPx(context, 10f)
        ringPaint.apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            color = ringColor
            strokeWidth = dpToPx(context, 2f)
        }

        fillPaint.apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = Color.WHITE
            alpha = 0x5A
            strokeWidth = fillStrokeWidth
        }

        textPaint.apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            isFakeBoldText = false
            color = Color.BLACK
            strokeWidth = dpToPx(context, 0.75f)
            textAlign = Paint.Align.CENTER
            textSize = dpToPx(context, 13f)
        }


        attr.recycle()
        // The label is set once from the index at construction, so a later change to that index is
        // not reflected.
        label = (touchPoint.index + 1).toString()
    }


}
