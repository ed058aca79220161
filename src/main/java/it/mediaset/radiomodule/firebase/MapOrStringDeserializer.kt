/*
 * Turns a JSON value into a MapOrString. An object is read key by key into a string map. A string
 * primitive is parsed as JSON text holding such a map, with malformed text giving null. Any other
 * kind of value gives null.
 */
package it.mediaset.radiomodule.firebase

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * Custom Gson deserializer for MapOrString
 */
public class MapOrStringDeserializer : JsonDeserializer<MapOrString> {

    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): MapOrString? {
        val data: Map<String, String>? = if (json.isJsonObject) {
            val map = hashMapOf<String, String>()
            // A nested object has no string form, so asString throws and runCatching skips that
            // key: {"a":"x","b":{}} yields {a=x}.
            json.asJsonObject.keySet().forEach { key ->
                runCatching {
                    map[key] = json.asJsonObject[key].asString
                }
            }
            map
        } else if (json.isJsonPrimitive) {
            val mapType: Type = object : TypeToken<Map<String, String>>() {}.type
            runCatching {
                Gson().fromJson<Map<String, String>>(json.asString, mapType)
            }.getOrNull()
        } else {
            null
        }
        return data?.let { MapOrString(it) }
    }
}
