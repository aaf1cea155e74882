/*
 * Reads and writes ScriptGestureJson as a JSON object with the keys name, date, orientation and
 * actions, passing each value to an adapter fetched once from the Moshi instance. fromJson matches
 * keys against the options table, skips unknown keys, and builds the object only after the whole
 * object is read, throwing if any key is missing or null. toJson writes the four keys in a fixed
 * order and rejects a null value.
 */
package com.example.autoclicker.data.repo.json.model

import com.example.autoclicker.data.model.GestureBase
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [ScriptGestureJson].
 */
public class ScriptGestureJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ScriptGestureJson>() {
    /**
     * selectName returns the position in this list, so cases 0 to 3 in fromJson must follow this
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "date", "orientation",
            "actions")

    /**
     * One String adapter is shared by name and date.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "name")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "orientation")

    /**
     * Elements are decoded by whatever adapter the Moshi instance holds for GestureBase; this
     * class knows no concrete gesture type.
     */
    private val listOfActionGestureAdapter: JsonAdapter<List<GestureBase>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, GestureBase::class.java),
            emptySet(), "actions")

    public override fun toString(): String = "GeneratedJsonAdapter(ScriptGestureJson)"

    public override fun fromJson(reader: JsonReader): ScriptGestureJson {
        // Each field starts null so that, after the loop, null means the key never appeared.
        var name: String? = null
        var date: String? = null
        var orientation: Int? = null
        var actions: List<GestureBase>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key seen twice is simply overwritten by its later value.
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("name", "name", reader)
                1 -> date = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("date", "date", reader)
                2 -> orientation = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("orientation", "orientation", reader)
                3 -> actions = listOfActionGestureAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("actions", "actions", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: an object with name, date and actions but no orientation ends the loop with
        // orientation null and throws missingProperty for orientation.
        return ScriptGestureJson(
                name = name ?: throw Util.missingProperty("name", "name", reader),
                date = date ?: throw Util.missingProperty("date", "date", reader),
                orientation = orientation ?: throw Util.missingProperty("orientation",
                        "orientation", reader),
                actions = actions ?: throw Util.missingProperty("actions", "actions", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: ScriptGestureJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are always written in this order; fromJson accepts them in any order.
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("date")
        stringAdapter.toJson(writer, value_.date)
        writer.name("orientation")
        intAdapter.toJson(writer, value_.orientation)
        writer.name("actions")
        listOfActionGestureAdapter.toJson(writer, value_.actions)
        writer.endObject()
    }
}
