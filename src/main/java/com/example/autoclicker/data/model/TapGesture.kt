/*
 * Represents a tap action at one point: init appends touchPosition to the inherited
 * touchPositions, and getFirstDestination reads slot 0.
 */
package com.example.autoclicker.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TapGesture(
    id: String,
    index: Int,
    val touchPosition: TouchDestination,
    delayTime: Long,
    durationTime: Long,
    orientation: Int,
)  :
    GestureBase(id, GestureType.TAP, index, delayTime, durationTime, orientation) {

    init {
        touchPositions.add(touchPosition)
    }


    fun getFirstDestination(): TouchDestination {
        return touchPositions[0]
    }

}
