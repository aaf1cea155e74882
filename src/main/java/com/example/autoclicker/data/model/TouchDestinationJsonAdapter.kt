/*
 * Converts a TouchDestination to and from a JSON object that holds one pointF key. The point
 * itself is handled by whatever PointF adapter the Moshi instance provides. Reading skips unknown
 * keys and fails on a null or absent pointF, and writing refuses a null TouchDestination.
 */
package com.example.autoclicker.data.model

import android.graphics.PointF
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TouchDestinationJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TouchDestination>() {
    private val options: JsonReader.Options = JsonReader.Options.of("pointF")

    /**
     * Construction fails if the Moshi instance cannot supply an adapter for PointF.
     */
    private val pointFAdapter: JsonAdapter<PointF> = moshi.adapter(PointF::class.java, emptySet(), "pointF")

    override fun fromJson(reader: JsonReader): TouchDestination {
        reader.beginObject()
        var pointF: PointF? = null
        // If pointF appears more than once, the last value read is kept.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> pointF = pointFAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("pointF", "pointF", reader)
                -1 -> {
                    // Unknown name: skip it together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (pointF == null) {
            throw Util.missingProperty("pointF", "pointF", reader)
        }
        return TouchDestination(
            pointF = pointF
        )
    }

    override fun toJson(writer: JsonWriter, value_: TouchDestination?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pointF")
        pointFAdapter.toJson(writer, value_.pointF)
        writer.endObject()
    }

    /**
     * 38 only sizes the builder's starting buffer for the debug name.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("TouchDestination").append(')')
    }
}
