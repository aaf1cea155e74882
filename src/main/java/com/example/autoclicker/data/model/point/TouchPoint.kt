/*
 * Pairs an index with a screen position; the properties cannot be reassigned, but the PointF
 * inside can still be changed.
 */
package com.example.autoclicker.data.model.point

import android.graphics.PointF

data class TouchPoint(
    val index: Int,
    val position: PointF
)
