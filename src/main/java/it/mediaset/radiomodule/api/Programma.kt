/*
 * Serializable schedule entry for a programme, with every field nullable and defaulting to null.
 * The begin and end times are derived from the hour and minute fields, and isNow and isAfter
 * compare them with the device's current time of day, ignoring the date. isNow treats an end of
 * midnight as the end of the day, and treats a slot whose end is earlier than its start as running
 * past midnight.
 */
package it.mediaset.radiomodule.api

import java.io.Serializable

import org.joda.time.DateTime
import org.joda.time.LocalTime

data class Programma(
        val id_programma: String? = null,
        val image: MultiresImage? = null,
        val image_app: MultiresImage? = null,
        val image_home: MultiresImage? = null,
        val share: Share? = null,
        val programma_slug: String? = null,
        val nome_programma: String? = null,
        val linkprogramma: String? = null,
        val on_air: Boolean? = null,
        val info: String? = null,
        val conduttori: List<Conduttore>? = null,

        val hh_inizio: Int? = null,
        val mm_inizio: Int? = null,
        val hh_fine: Int? = null,
        val mm_fine: Int? = null,
        val hh: Int? = null,
        val tv: String? = null,

) : Serializable {

    /**
     * Null or any hour outside 0..23 becomes 0. For example, 24 maps to 0, so the LocalTime
     * constructor gets a valid hour.
     */
    private fun hourOrMidnight(value: Int?): Int {
        val h = value ?: 0
        return if (h < 0 || h >= 24) 0 else h
    }

    val beginTime: LocalTime
        get() {
            val h = hourOrMidnight(hh_inizio)
            return LocalTime(h, mm_inizio?: 0)
        }

    val endTime: LocalTime
        get() {
            val h = hourOrMidnight(hh_fine)
            return LocalTime(h, mm_fine?: 0)
        }

    val isNow: Boolean
        get() {
            val now = DateTime().toLocalTime()
            val begin = beginTime
            val end = endTime

            val endCheckWithGreaterEqual = when ( end.millisOfDay ) {
                // An end of exactly midnight means the slot runs to the end of the day, so only
                // the start bound applies.
                0 -> true //if endTime is 00:00:00.000 then now is always before
                else -> end.isAfter(now)
            }

            // An end before the start, such as 22:00 to 02:00, wraps past midnight. At 01:00 the
            // start check fails but the end check passes.
            if (end.millisOfDay != 0 && end.isBefore(begin)) {
                return begin.isBefore(now) || end.isAfter(now)
            }
            // Both bounds are strict, so a time equal to the start is not yet on air.
            return begin.isBefore(now) && endCheckWithGreaterEqual
        }

    val isAfter: Boolean
        get() {
            val now = DateTime().toLocalTime()

            val begin = beginTime

            // Only times of day are compared, so a slot that started earlier in the day counts as
            // not after.
            return begin.isAfter(now)
        }
}
