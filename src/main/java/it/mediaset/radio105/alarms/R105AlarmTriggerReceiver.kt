/*
 * Configures the shared alarm trigger receiver with this app's label, a color resource and two
 * drawable resources.
 */
package it.mediaset.radio105.alarms

import it.mediaset.radio105.R
import it.mediaset.radiomodule.alarms.AlarmTriggerReceiver

class R105AlarmTriggerReceiver : AlarmTriggerReceiver(
    "Radio 105",
    R.color.blacknot,
    R.drawable.widget_icon24x24,
    R.drawable.app_icon_128x128
)
