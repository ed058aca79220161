/*
 * Holds a mutable set of ids, and copy() shares that same set.
 */
package it.mediaset.radiomodule.alarms

data class AlertForSong(val ids: MutableSet<String> = mutableSetOf())
