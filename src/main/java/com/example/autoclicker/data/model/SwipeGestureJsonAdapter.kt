/*
 * Converts SwipeGesture to and from a JSON object with seven keys. Reading collects each key into
 * a nullable local and skips unknown keys. It builds the gesture only after the object ends, so
 * every key is required; the gesture type is not among the keys. Writing emits the same seven keys
 * from the gesture's properties.
 */
package com.example.autoclicker.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class SwipeGestureJsonAdapter(moshi: Moshi) : JsonAdapter<SwipeGesture>() {
  /**
   * Index order here matches the when branches below, from 0 for id through 6 for orientation.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "index", "p1", "p2",
      "delayTime", "durationTime", "orientation")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Shared by index and orientation.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "index")

  private val touchDestinationAdapter: JsonAdapter<TouchDestination> =
      moshi.adapter(TouchDestination::class.java, emptySet(), "p1")

  /**
   * Shared by delayTime and durationTime.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "delayTime")

  public override fun fromJson(reader: JsonReader): SwipeGesture {
    reader.beginObject()
    // All locals start null with no defaults, so a key that never appears throws missingProperty
    // when the gesture is built.
    var id: String? = null
    var index: Int? = null
    var p1: TouchDestination? = null
    var p2: TouchDestination? = null
    var delayTime: Long? = null
    var durationTime: Long? = null
    var orientation: Int? = null
    while (reader.hasNext()) {
      // Unknown keys come back as -1 and are skipped together with their value, so extra fields do
      // not fail the read.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // An explicit JSON null throws unexpectedNull; a repeated key overwrites the earlier
        // value.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> index = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("index", "index",
            reader)
        2 -> p1 = touchDestinationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("p1", "p1",
            reader)
        3 -> p2 = touchDestinationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("p2", "p2",
            reader)
        4 -> delayTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("delayTime",
            "delayTime", reader)
        5 -> durationTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("durationTime",
            "durationTime", reader)
        6 -> orientation = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orientation",
            "orientation", reader)
      }
    }
    reader.endObject()
    // Construction runs SwipeGesture's init, which appends p1 and p2 to touchPositions.
    return SwipeGesture(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        index = index ?: throw Util.missingProperty("index", "index", reader),
        p1 = p1 ?: throw Util.missingProperty("p1", "p1", reader),
        p2 = p2 ?: throw Util.missingProperty("p2", "p2", reader),
        delayTime = delayTime ?: throw Util.missingProperty("delayTime", "delayTime", reader),
        durationTime = durationTime ?: throw Util.missingProperty("durationTime", "durationTime",
            reader),
        orientation = orientation ?: throw Util.missingProperty("orientation", "orientation",
            reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: SwipeGesture?) {
    // Null input throws rather than writing a JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // The key names match options, so this output reads back through fromJson.
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("index")
    intAdapter.toJson(writer, value_.index)
    writer.name("p1")
    touchDestinationAdapter.toJson(writer, value_.p1)
    writer.name("p2")
    touchDestinationAdapter.toJson(writer, value_.p2)
    writer.name("delayTime")
    longAdapter.toJson(writer, value_.delayTime)
    writer.name("durationTime")
    longAdapter.toJson(writer, value_.durationTime)
    writer.name("orientation")
    intAdapter.toJson(writer, value_.orientation)
    writer.endObject()
  }

  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("SwipeGesture").append(')') }
}
