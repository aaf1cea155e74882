/*
 * Converts ScriptGesture to and from a JSON object with name, date and orientation keys; actions
 * are never written or read. Reading records in a bitmask which keys appeared. It then either
 * calls the constructor directly or, when any key is missing, uses a reflected Kotlin
 * default-argument constructor that takes the mask and fills the gaps with the class defaults.
 */
package com.example.autoclicker.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ScriptGestureJsonAdapter(moshi: Moshi) : JsonAdapter<ScriptGesture>() {
  /**
   * Key order sets the indexes selectName returns: 0 is name, 1 is date and 2 is orientation.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "date", "orientation")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "orientation")

  @Volatile
  private var constructorRef: Constructor<ScriptGesture>? = null

  public override fun fromJson(reader: JsonReader): ScriptGesture {
    // Placeholder for the primitive int slot when orientation is absent; its mask bit stays set,
    // so the class default replaces it.
    var orientation: Int? = 0
    reader.beginObject()
    // One cleared bit per property that was read.
    var mask0 = -1
    var name: String? = null
    var date: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
          // Bit 0 stands for name, bit 1 for date and bit 2 for orientation; an explicit JSON null
          // throws instead.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          date = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date",
              reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          orientation = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orientation",
              "orientation", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: reading all three keys clears bits 0, 1 and 2 of -1, giving 0xfffffff8. With only
    // name read the mask is 0xfffffffe, and date and orientation take their defaults.
    if (mask0 == 0xfffffff8.toInt()) {
      // Every property was read, so the constructor is invoked directly.
      return ScriptGesture(
          name = name as String,
          date = date as String,
          orientation = orientation as Int
      )
    }
    // Missing properties are filled in by the synthetic defaults constructor.
    val localConstructor: Constructor<ScriptGesture> = this.constructorRef
        ?: ScriptGesture::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The arguments are the three values, the mask and the marker, in the order of the reflected
    // parameter list; the constructor lookup above is cached in the volatile field.
    return localConstructor.newInstance(
        name,
        date,
        orientation,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ScriptGesture?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("date")
    stringAdapter.toJson(writer, value_.date)
    writer.name("orientation")
    intAdapter.toJson(writer, value_.orientation)
    writer.endObject()
  }

  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("ScriptGesture").append(')') }
}
