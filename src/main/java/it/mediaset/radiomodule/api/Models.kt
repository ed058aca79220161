/*
 * Helpers over schedule data: they map Italian day names to indices 0 to 6 starting from Monday,
 * find a day's schedule or a program in a list of days, pick the program running now and turn a
 * replay video into a Video.
 */
package it.mediaset.radiomodule.api

import org.joda.time.DateTime

/**
 * Built once, on first read.
 */
val GIORNI_TO_IDX: Map<String, Int> by lazy { giorniToIdx() }

fun List<PalinsestoDelGiorno>.getPalinsestoByDay(day: Int) : PalinsestoDelGiorno? {
    forEach {
        if ((GIORNI_TO_IDX[it.giorno] ?: day) == day) {
            return it
        }
    }
    return null
}

fun List<PalinsestoDelGiorno>.containProgram(id: String) : Boolean {
    forEach {
        if (it.containProgram(id))
            return true
    }
    return false
}

fun ReplicheVideo.toVideo() : Video =
    Video(
        this.AnalyticsContext?.pageTitle,

        null,
        null,
        null,
        null,

        this.image,
        null,
        this.AnalyticsContext?.contentId,
        null,

        emptyList(),
        null
    )
/**
 * Joda counts Monday as 1 and Sunday as 7, so Monday gives (1+6)%7 = 0 and Sunday (7+6)%7 = 6,
 * matching GIORNI_TO_IDX.
 */
fun DateTime.dayOfWeekFromMonday() = (this.dayOfWeek().get() + 6) % 7

fun List<PalinsestoDelGiorno>.currentProgram() : Programma? =
    this.firstOrNull{it.isToday()}?.programmi?.sortedBy{it.beginTime}?.firstOrNull { it.isNow }

/**
 * Italian day name of the schedule (capitalised or not, with or without the accent) to its index,
 * 0 = Monday .. 6 = Sunday.
 */
fun giorniToIdx(): Map<String, Int> =
    listOf("lunedì", "martedì", "mercoledì", "giovedì", "venerdì", "sabato", "domenica")
        .flatMapIndexed { i, d -> listOf(d, d.replace("ì", "i")).flatMap { listOf(it, it.replaceFirstChar(Char::uppercaseChar)) }.map { it to i } }
        .toMap()
