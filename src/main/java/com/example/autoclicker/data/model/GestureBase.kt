/*
 * Common gesture timing and orientation, plus a list of touch targets that only this class and its
 * subclasses can add to.
 */
package com.example.autoclicker.data.model

import android.graphics.PointF

open class GestureBase(
    val id: String,
    val type: GestureType,
    val index: Int,
    var delayTime: Long,
    var durationTime: Long,
    var orientation: Int
) {
    protected val touchPositions: MutableList<TouchDestination> = mutableListOf()

    fun setTouchPosition(position: Int, pointF: PointF) {
        // The position must be an existing index, since the list starts empty; the stored
        // TouchDestination is changed in place, so anything else holding it sees the new point.
        touchPositions[position].pointF = pointF
    }
}
