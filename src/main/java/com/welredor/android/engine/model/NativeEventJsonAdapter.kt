/*
 * Converts NativeEvent to and from a JSON object keyed name, properties, time, session_id and
 * view_id. Each field goes through a per-type adapter taken from the Moshi instance when the
 * adapter is built, and the two optional ids share one nullable string adapter. Reading collects
 * the fields in any order into locals, then builds the event. It fails if a required field is
 * absent or null.
 */
package com.welredor.android.engine.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

// This class is moshi generated.
class NativeEventJsonAdapter(moshi: Moshi) : JsonAdapter<NativeEvent>()  {

    /**
     * selectName returns the index of the matched name in this list, so this order must match the
     * when branches in fromJson; for example, "time" yields 2.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("name", "properties", "time", "session_id", "view_id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    private val mapOfStringAnyAdapter: JsonAdapter<Map<String, Any>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java), emptySet(),
                "properties")

    /**
     * Because time goes through a non-null Long adapter, a JSON null for it counts as an error,
     * not as an absent value.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "time")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "sessionId")

    override fun toString(): String {
        // A capacity of 33 is exactly the length of "GeneratedJsonAdapter(NativeEvent)", which is
        // 21 + 11 + 1 characters.
        val sb = StringBuilder(33)
        sb.append("GeneratedJsonAdapter(").append("NativeEvent").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): NativeEvent {
        var name: String? = null
        var properties: Map<String, Any>? = null
        var time: Long? = null
        var sessionId: String? = null
        var viewId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears more than once, the last value read wins, because each branch
            // simply reassigns its local.
            when (reader.selectName(options)) {
                // An explicit null for a required key fails here with unexpectedNull, whereas a
                // key that never appears fails later with missingProperty.
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
                            reader)
                1 -> properties = mapOfStringAnyAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "properties", "properties", reader)
                2 -> time = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time", reader)
                // The optional ids accept null, and they stay null if their key never appears.
                3 -> sessionId = nullableStringAdapter.fromJson(reader)
                4 -> viewId = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The required-field checks run only after endObject, so the whole object has been
        // consumed before a missing field is reported.
        return NativeEvent(
                name = name ?: throw Util.missingProperty("name", "name", reader),
                properties = properties ?: throw Util.missingProperty("properties", "properties", reader),
                time = time ?: throw Util.missingProperty("time", "time", reader),
                sessionId = sessionId,
                viewId = viewId
        )
    }

    override fun toJson(writer: JsonWriter, value_: NativeEvent?) {
        // A null event is rejected rather than written; callers that need null output must wrap
        // this adapter.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("properties")
        mapOfStringAnyAdapter.toJson(writer, value_.properties)
        writer.name("time")
        longAdapter.toJson(writer, value_.time)
        // Keys are written in the same snake case that fromJson matches, so output read back by
        // fromJson maps to the same fields.
        writer.name("session_id")
        nullableStringAdapter.toJson(writer, value_.sessionId)
        writer.name("view_id")
        nullableStringAdapter.toJson(writer, value_.viewId)
        writer.endObject()
    }
}
