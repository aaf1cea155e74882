/*
 * JSON shape of a script gesture; all four properties are required and non-null.
 */
package com.example.autoclicker.data.repo.json.model

import com.example.autoclicker.data.model.GestureBase
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ScriptGestureJson(
    val name: String,
    val date: String,
    val orientation: Int,
    val actions: List<GestureBase>
)
