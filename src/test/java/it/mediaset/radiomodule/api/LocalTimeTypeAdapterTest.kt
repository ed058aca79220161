package it.mediaset.radiomodule.api

import com.google.gson.GsonBuilder
import org.joda.time.LocalTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.net.URL

/** Alarm times are kept as JSON through this adapter; backend URLs are read through its sibling. */
class LocalTimeTypeAdapterTest {
    private val gson = GsonBuilder().registerTypeAdapter(LocalTime::class.java, LocalTimeTypeAdapter()).create()

    @Test
    fun timesRoundTripAndBadOnesReadAsNull() {
        assertEquals(LocalTime(7, 30), gson.fromJson(gson.toJson(LocalTime(7, 30), LocalTime::class.java), LocalTime::class.java))
        assertEquals("\"00:00:00.000\"", gson.toJson(null, LocalTime::class.java))
        assertNull(gson.fromJson("\"not a time\"", LocalTime::class.java))
        assertNull(gson.fromJson("null", LocalTime::class.java))
        // a value of another JSON type is skipped, not a failure of the whole parse; URLs alike
        assertNull(gson.fromJson("{\"h\": 7}", LocalTime::class.java))
        assertNull(createGson().fromJson("[\"http://x\"]", URL::class.java))
    }
}
