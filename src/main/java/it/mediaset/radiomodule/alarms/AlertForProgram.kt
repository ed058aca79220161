package it.mediaset.radiomodule.alarms

/**
 * ID dei programmi per cui notificare l'inizio.
 */
data class AlertForProgram(
    val ids: MutableSet<String> = mutableSetOf()
)
