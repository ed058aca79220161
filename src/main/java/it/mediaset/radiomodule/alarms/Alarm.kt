/*
 * Holds one alarm's settings; wake-up alarms and program reminders share this type and are told
 * apart by programmaId.
 */
package it.mediaset.radiomodule.alarms

import it.mediaset.radiomodule.api.Radio
import java.io.Serializable
import org.joda.time.LocalTime

/**
 * Dati relativi ad una sveglia.
 */
data class Alarm(
    val aid: Int,
    var time: LocalTime,
    var enabledDays: Array<Boolean>,
    var isEnabled: Boolean,
    var radio: Radio?,
    var programmaId: String? = null,
    var alarmTitle: String? = null,
    var alarmSubtitle: String? = null
) : Serializable {

    /**
     * Starts enabled at the current minute with all seven days off, so the receiver plays nothing
     * until a day is set.
     */
    constructor(aid: Int) : this(aid, LocalTime.now().withSecondOfMinute(0), arrayOf(false, false, false, false, false, false, false), true, null)

    /**
     * A null or empty programmaId means a wake-up alarm.
     */
    fun isSveglia(): Boolean = programmaId.isNullOrEmpty()
    fun isProgramNotification(): Boolean = programmaId.isNullOrEmpty().not()
}
