/*
 * An exception whose fixed message names the SCHEDULE_EXACT_ALARMS permission.
 */
package it.mediaset.radiomodule.alarms

class MissingAlarmPermissionException : Exception("Missing SCHEDULE_EXACT_ALARMS permission.")
