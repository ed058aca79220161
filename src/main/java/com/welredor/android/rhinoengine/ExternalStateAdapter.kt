/*
 * Parses and rewrites external state, which is a JSON object mapping data bank names to objects
 * whose values are each an array or an object. sanitiseState stores the user and device ids for
 * error messages, parses the string and writes it back out. Entries that are null or fail to parse
 * are dropped, and whole-number doubles become Int or Long. Each top-level entry is parsed from a
 * peeked copy, so a bad entry is reported and skipped without losing the outer reader's position.
 */
package com.welredor.android.rhinoengine

import com.welredor.android.errorreporting.ErrorReporter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Token.BEGIN_ARRAY
import com.squareup.moshi.JsonReader.Token.BEGIN_OBJECT
import com.squareup.moshi.JsonReader.Token.NULL
import com.squareup.moshi.JsonWriter

class ExternalStateAdapter(
    private val errorReporter: ErrorReporter
) : JsonAdapter<Map<String, Map<String, Any>>>() {

    /**
     * These hold placeholders until sanitiseState sets them, and they are used only in the error
     * message for a bad entry.
     */
    private var deviceId = "unknown"
    private var userId = "unknown"

    /**
     * If the input is the JSON literal null, fromJson returns null and toJson writes null, so the
     * result is again "null".
     */
    fun sanitiseState(state: String, userId: String, deviceId: String): String {
        this.deviceId = deviceId
        this.userId = userId
        return toJson(fromJson(state))
    }

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): Map<String, Map<String, Any>>? {
        if (reader.peek() == NULL) {
            return reader.nextNull()
        }

        val external = mutableMapOf<String, Map<String, Any>>()
        reader.beginObject()

        while (reader.hasNext()) {
            val key = reader.nextName()
            // peekJson gives an independent reader over the next value, so a failure inside it
            // leaves reader still at that value for skipValue below.
            val subReader = reader.peekJson()

            try {
                if (subReader.peek() != NULL) {
                    external[key] = readChecksumsAndState(subReader)
                }

            } catch (e: JsonDataException) {
                // Only JsonDataException is caught; the entry is left out of the result and
                // parsing goes on with the next key, while other exceptions propagate.
                errorReporter.report("Error while parsing external state. UserId: $userId, DeviceId: $deviceId", e)
            }
            // This always moves the outer reader past the entry, whether the peeked parse
            // succeeded, failed or was skipped as null.
            reader.skipValue()
        }
        reader.endObject()

        return handleNumbers(external) as Map<String, Map<String, Any>>
    }

    private fun readChecksumsAndState(reader: JsonReader): Map<String, Any> {
        val checksumsAndState = mutableMapOf<String, Any>()
        reader.beginObject()
        while (reader.hasNext()) {
            val id = reader.nextName()
            // A later duplicate id overwrites an earlier one in this map.
            checksumsAndState[id] = readCRDTState(reader)
        }
        reader.endObject()
        return checksumsAndState
    }

    private fun readCRDTState(reader: JsonReader): Any {
        // Only arrays and objects are accepted here; a string, number, boolean or null throws, and
        // fromJson then drops the whole data bank entry.
        return when (reader.peek()) {
            BEGIN_ARRAY -> {
                val list = ArrayList<Any?>()
                reader.beginArray()
                while (reader.hasNext()) {
                    // readJsonValue yields Moshi's plain types, with every number as a Double, and
                    // handleNumbers converts those afterwards.
                    list.add(reader.readJsonValue())
                }
                reader.endArray()
                list
            }

            BEGIN_OBJECT -> {
                val map = LinkedHashMap<String, Any?>()
                reader.beginObject()
                while (reader.hasNext()) {
                    val name = reader.nextName()
                    map[name] = reader.readJsonValue()
                }
                reader.endObject()
                map
            }
            else -> throw JsonDataException("State was not array or object at path ${reader.path}.")
        }
    }

    override fun toJson(writer: JsonWriter, value: Map<String, Map<String, Any>>?) {
        if (value == null) {
            writer.nullValue()
            return
        } else {
            writer.beginObject()
            value.forEach { (dataBankName, checksumsAndState) ->
                writer.name(dataBankName)
                writeChecksumsAndState(writer, checksumsAndState)
            }
            writer.endObject()
        }
    }

    @Suppress(
        "TYPE_INTERSECTION_AS_REIFIED_WARNING"
    )
    private fun writeChecksumsAndState(
        writer: JsonWriter,
        checkSumsAndState: Map<String, Any>
    ) {
        writer.beginObject()
        checkSumsAndState.forEach { (key, value) ->
            writer.name(key)
            // fromJson only ever stores lists and maps at this level, which match these two
            // branches.
            when (value) {
                is List<*> -> {
                    writer.beginArray()

                    value.forEach {
                        // jsonValue writes each element recursively, including nested maps, lists
                        // and the Int or Long values that handleNumbers produced.
                        writer.jsonValue(it)
                    }

                    writer.endArray()
                }
                is Map<*, *> -> {
                    writer.beginObject()

                    value.forEach { (key, value) ->
                        writer.name(key as String)
                        writer.jsonValue(value)
                    }

                    writer.endObject()
                }
            }
        }
        writer.endObject()
    }

    // Moshi parses all numbers as doubles, we want ints where they are ints for our typed languages to be able to confidently cast them
    @Suppress("UNCHECKED_CAST")
    private fun handleNumbers(map: Map<String, Any?>): Map<String, Any?> {
        // This builds a new map instead of mutating the input, and it recurses into nested maps
        // and lists so numbers at every depth are converted.
        val result = mutableMapOf<String, Any?>()

        map.forEach { (key, value) ->
            val output = when (value) {
                is Double -> handleDouble(value)
                is Map<*, *> -> handleNumbers(value as Map<String, Any?>)
                is List<*> -> handleNumbers(value as List<Any?>)
                else -> value
            }

            result[key] = output
        }

        return result
    }

    @Suppress("UNCHECKED_CAST")
    private fun handleNumbers(list: List<Any?>): List<Any?> {
        val result = mutableListOf<Any?>()

        list.forEach { value ->
            val output = when (value) {
                is Double -> handleDouble(value)
                is Map<*, *> -> handleNumbers(value as Map<String, Any?>)
                is List<*> -> handleNumbers(value as List<Any?>)
                else -> value
            }
            result.add(output)
        }

        return result
    }

    /**
     * For example, 2.5 stays a Double, 3.0 becomes Int 3, and 3.0e9 exceeds Int.MAX_VALUE
     * 2147483647, so it becomes Long 3000000000. A value of 1e19 is beyond the Long range and
     * stays a Double, and NaN or Infinity give NaN for % 1, so they stay Doubles too.
     */
    private fun handleDouble(value: Double) = when {
        value % 1 != 0.0 -> value
        value >= Int.MIN_VALUE && value <= Int.MAX_VALUE -> value.toInt()
        // The upper bound is strict because Long.MAX_VALUE as a Double rounds up to 2^63, which
        // does not fit in a Long.
        value >= Long.MIN_VALUE && value < Long.MAX_VALUE -> value.toLong()
        else -> value
    }
}
