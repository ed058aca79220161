/*
 * Checks Programma.isNow against a Joda clock frozen at chosen hours. An end hour below the start
 * hour counts as running past midnight.
 */
package it.mediaset.radiomodule.api

import org.joda.time.DateTime
import org.joda.time.DateTimeUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

/** Which programme is on air, by the time of day. */
class ProgrammaTest {
    /**
     * The frozen clock is global to Joda, so it goes back to the system clock after each test.
     */
    @After fun realClock() = DateTimeUtils.setCurrentMillisSystem()

    private fun onAirAt(hour: Int, programme: Programma): Boolean {
        DateTimeUtils.setCurrentMillisFixed(DateTime(2026, 12, 14, hour, 0).millis)
        return programme.isNow
    }

    @Test
    fun aProgrammeRunningPastMidnightIsOnAirOnBothSidesOfIt() {
        val late = Programma(hh_inizio = 22, mm_inizio = 0, hh_fine = 2, mm_fine = 0)
        assertEquals(listOf(false, true, true, false), listOf(21, 23, 1, 3).map { onAirAt(it, late) })
        val toMidnight = Programma(hh_inizio = 14, mm_inizio = 30, hh_fine = 0, mm_fine = 0)
        // An end of 00:00 counts as midnight: 14:30 to 00:00 is on air at 23 but not at 1.
        assertEquals(listOf(false, true), listOf(1, 23).map { onAirAt(it, toMidnight) })
    }
}
