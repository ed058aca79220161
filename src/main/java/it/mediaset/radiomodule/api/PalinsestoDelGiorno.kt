/*
 * One schedule entry: isToday maps giorno through GIORNI_TO_IDX and compares the result with the
 * current weekday, while containProgram searches programmi by id.
 */
package it.mediaset.radiomodule.api

import java.io.Serializable

import org.joda.time.DateTime

data class PalinsestoDelGiorno(
    val today: String? = null,
    val giorno: String? = null,
    val programmi: List<Programma>? = null
) : Serializable {
    fun idxGiorno() = GIORNI_TO_IDX[giorno]

    fun isToday(): Boolean {
        val dayOfWeek = (DateTime.now().dayOfWeek().get() + 6) % 7 // Joda Monday=1..Sunday=7 to Monday=0..Sunday=6
        // A null or unmapped giorno falls back to dayOfWeek and so counts as today; for example,
        // Sunday gives (7+6)%7 = 6.
        return (idxGiorno() ?: dayOfWeek) == dayOfWeek
    }

    fun containProgram(id: String): Boolean {
        // Returns false when programmi is null or when no entry matches.
        return programmi?.firstOrNull { it.id_programma == id } != null
    }
}
