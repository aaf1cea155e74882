/*
 * Converts a TapGesture to and from a flat JSON object with six keys, passing each value to an
 * adapter taken from the supplied Moshi instance. fromJson reads the keys in any order into
 * nullable locals and then rejects the object if any key was absent. toJson always writes all six
 * keys in one fixed order. An explicit JSON null and a missing key both fail, but with different
 * errors.
 */
package com.example.autoclicker.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TapGestureJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TapGesture>() {
    /**
     * selectName returns a key's position in this list, so this order must match the when branches
     * 0 to 5 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "index", "touchPosition", "delayTime", "durationTime", "orientation")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * index and orientation share this adapter, and longAdapter serves both delayTime and
     * durationTime; the last argument only names the field in error messages.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "index")

    private val touchDestinationAdapter: JsonAdapter<TouchDestination> = moshi.adapter(TouchDestination::class.java, emptySet(),
        "touchPosition")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "delayTime")

    override fun fromJson(reader: JsonReader): TapGesture {
        reader.beginObject()
        var id: String? = null
        var index: Int? = null
        var touchPosition: TouchDestination? = null
        var delayTime: Long? = null
        var durationTime: Long? = null
        var orientation: Int? = null
        // A key that appears twice is read twice, and the later value overwrites the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that is present with a null value fails here at once, before any later
                // keys are read.
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> index = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("index", "index", reader)
                2 -> touchPosition = touchDestinationAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("touchPosition", "touchPosition", reader)
                3 -> delayTime = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("delayTime", "delayTime", reader)
                4 -> durationTime = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("durationTime", "durationTime", reader)
                5 -> orientation = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("orientation", "orientation", reader)
                -1 -> {
                    // Unknown name: skip it together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null; for example, JSON without delayTime
        // gets through the loop and fails at that check.
        if (id == null) {
            throw Util.missingProperty("id", "id", reader)
        }
        if (index == null) {
            throw Util.missingProperty("index", "index", reader)
        }
        if (touchPosition == null) {
            throw Util.missingProperty("touchPosition", "touchPosition", reader)
        }
        if (delayTime == null) {
            throw Util.missingProperty("delayTime", "delayTime", reader)
        }
        if (durationTime == null) {
            throw Util.missingProperty("durationTime", "durationTime", reader)
        }
        if (orientation == null) {
            throw Util.missingProperty("orientation", "orientation", reader)
        }
        return TapGesture(
            id = id,
            index = index,
            touchPosition = touchPosition,
            delayTime = delayTime,
            durationTime = durationTime,
            orientation = orientation
        )
    }

    /**
     * A null is refused rather than written; a nullable field needs the nullSafe wrapper named in
     * the message.
     */
    override fun toJson(writer: JsonWriter, value_: TapGesture?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("index")
        intAdapter.toJson(writer, value_.index)
        writer.name("touchPosition")
        touchDestinationAdapter.toJson(writer, value_.touchPosition)
        writer.name("delayTime")
        longAdapter.toJson(writer, value_.delayTime)
        writer.name("durationTime")
        longAdapter.toJson(writer, value_.durationTime)
        writer.name("orientation")
        intAdapter.toJson(writer, value_.orientation)
        writer.endObject()
    }

    /**
     * Names the adapter and its target type for debugging; 32 is only the builder's starting
     * capacity.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("TapGesture").append(')')
    }
}
