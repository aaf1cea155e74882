/*
 * Represents a swipe action between two points: init appends p1 and then p2 to the inherited
 * touchPositions, and the getters read slots 0 and 1.
 */
package com.example.autoclicker.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SwipeGesture(
    id: String,
    index: Int,
    val p1: TouchDestination,
    val p2: TouchDestination,
    delayTime: Long,
    durationTime: Long,
    orientation: Int,
) : GestureBase(id, GestureType.SWIPE, index, delayTime, durationTime, orientation) {

    /**
     * Order matters, because getFirstDestination expects p1 in slot 0.
     */
    init {
        touchPositions.add(p1)
        touchPositions.add(p2)
    }

    fun getFirstDestination(): TouchDestination {
        return touchPositions[0]
    }

    fun getSecondDestination(): TouchDestination {
        return touchPositions[1]
    }

}
