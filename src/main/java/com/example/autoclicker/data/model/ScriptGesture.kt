/*
 * Holds a script's name, date text and orientation, plus an ordered list of actions kept in memory
 * that callers build, replace, update and read back.
 */
package com.example.autoclicker.data.model

import android.content.res.Configuration
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ScriptGesture(
    var name: String = "config1",
    var date: String = "",
    var orientation: Int = Configuration.ORIENTATION_PORTRAIT,
) {
    /**
     * Marked transient, so JSON holds only the three constructor fields.
     */
    @Transient
    private val actions = mutableListOf<GestureBase>()
    val lastAction: GestureBase?
        get() {
            return if (actions.isNotEmpty()) actions.last() else null
        }
    val actionsView: List<GestureBase>
        get() {
            return actions
        }

    fun addAction(actionGesture: GestureBase) {
        actions.add(actionGesture)
    }

    fun clearActions() {
        actions.clear()
    }

    fun replaceActions(actionsGestures: List<GestureBase>) {
        actions.clear()
        actions.addAll(actionsGestures)
    }

    fun updateAction(actionGesture: GestureBase) {
        // The action's own index picks its slot; an index at or past the current size is dropped,
        // never appended.
        if (actionGesture.index < actions.size) {
            actions[actionGesture.index] = actionGesture
        }
    }
}
