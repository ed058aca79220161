/*
 * A Gson adapter that converts java.net.URL to and from a JSON string. Writing emits the URL's
 * string form, or JSON null when the value is absent. Reading never throws for bad content and
 * instead returns null, so one malformed field does not abort parsing the enclosing object.
 */
package it.mediaset.radiomodule.api

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

import java.io.IOException
import java.net.MalformedURLException
import java.net.URL

class URLTypeAdapter : TypeAdapter<URL>() {
    @Throws(IOException::class)
    override fun write(out: JsonWriter, value: URL?) {
        if (value != null) {
            out.value(value.toString())
        } else {
            out.nullValue()
        }
    }

    @Throws(IOException::class)
    override fun read(reader: JsonReader): URL? {
        // Peeking first lets each token kind be consumed exactly once, which leaves the reader
        // positioned on the following value.
        return when (reader.peek()) {
            JsonToken.STRING -> {
                val s = reader.nextString()
                // A string that is not a valid URL, such as "abc", becomes null instead of failing
                // the parse.
                try {
                    URL(s)
                } catch (e: MalformedURLException) {
                    null
                }
            }

            JsonToken.NULL -> {
                reader.nextNull()
                null
            }

            else -> {
                // Numbers, booleans, objects and arrays are skipped whole and mapped to null.
                reader.skipValue()
                null
            }
        }
    }
}
