package it.mediaset.radiomodule.api

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException
import org.joda.time.LocalTime

class LocalTimeTypeAdapter : TypeAdapter<LocalTime?>() {

    override fun write(out: JsonWriter?, value: LocalTime?) {
        // A null time is written as midnight, so it reads back as 00:00 rather than null.
        out?.value(value?.toString() ?: LocalTime(0,0).toString())


    }

    @Throws(IOException::class)
    override fun read(reader: JsonReader): LocalTime? {
        // Only string tokens are parsed; any other token is skipped and read as null.
        if (reader.peek() !== JsonToken.NULL && reader.peek() === JsonToken.STRING) {
            val token = reader.nextString()
            try {
                return LocalTime.parse(token)
            } catch (iae: Exception) {
                // unparseable times are read as null
                return null
            }
        }
        // Consumes the token so the reader moves past it.
        reader.skipValue()
        return null
    }
}
