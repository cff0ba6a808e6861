/*
 * Moshi adapter for UserSettings that reads and writes the keys "pattern" and "biometric". While
 * reading, it records in a bit mask which keys were present. It then builds the object through the
 * synthetic default-arguments constructor, so absent keys take the data class defaults.
 */
package com.privovio.hodor.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "unused", "ClassName", "REDUNDANT_PROJECTION",
    "RedundantExplicitType")
internal class UserSettingsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserSettings>() {
  private val options: JsonReader.Options = JsonReader.Options.of("pattern", "biometric")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "pattern")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "enableBiometric")

  @Volatile
  private var constructorRef: Constructor<UserSettings>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("UserSettings").append(')') }

  override fun fromJson(reader: JsonReader): UserSettings {
    var pattern: String? = null
    var enableBiometric: Boolean? = false
    // All bits start set, meaning every parameter uses its default, and reading a key clears its
    // bit. For {"biometric":true} only bit 1 is cleared, so the mask stays odd and the pattern
    // defaults to empty.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Indices follow the order of names in options: 0 is pattern, 1 is biometric and -1 is any
      // other key.
      when (reader.selectName(options)) {
        0 -> {
          pattern = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pattern", "pattern",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt() 
        }
        1 -> {
          enableBiometric = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("enableBiometric", "biometric", reader)
          mask0 = mask0 and 0xfffffffd.toInt() 
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The constructor is looked up by reflection once and cached; the volatile field makes the
    // cached value visible to other threads.
    val localConstructorRef = this.constructorRef
    return (if (localConstructorRef == null) {
      val constructor = UserSettings::class.java.getDeclaredConstructor(String::class.java,
          Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER) 
      this.constructorRef = constructor
      constructor
    } else {
      localConstructorRef
    }).newInstance(
      pattern,
      enableBiometric,
      mask0,
      null)
  }

  override fun toJson(writer: JsonWriter, value: UserSettings?) {
    // Both keys are always written, so a saved object reads back without relying on defaults.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pattern")
    stringAdapter.toJson(writer, value.pattern)
    writer.name("biometric")
    booleanAdapter.toJson(writer, value.enableBiometric)
    writer.endObject()
  }
}
