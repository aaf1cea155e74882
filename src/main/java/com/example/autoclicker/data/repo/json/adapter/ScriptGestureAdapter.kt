/*
 * Moshi adapter pair that converts a ScriptGesture to the flat ScriptGestureJson form and back, so
 * the gesture is stored only through name, date, orientation and its action list.
 */
package com.example.autoclicker.data.repo.json.adapter

import com.example.autoclicker.data.model.ScriptGesture
import com.example.autoclicker.data.repo.json.model.ScriptGestureJson
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class ScriptGestureAdapter {
    @ToJson
    fun toJson(scriptGesture: ScriptGesture): ScriptGestureJson {
        return ScriptGestureJson(
            name = scriptGesture.name,
            date = scriptGesture.date,
            actions = scriptGesture.actionsView,
            orientation = scriptGesture.orientation
        )
    }

    @FromJson
    fun fromJson(scriptGestureJson: ScriptGestureJson): ScriptGesture {
        return ScriptGesture(scriptGestureJson.name, scriptGestureJson.date, scriptGestureJson.orientation).apply {
            // Actions are not a constructor argument, so they are put back through replaceActions
            // on the newly built gesture.
            replaceActions(scriptGestureJson.actions)
        }
    }
}
