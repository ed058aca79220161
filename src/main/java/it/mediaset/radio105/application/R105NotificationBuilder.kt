/*
 * Supplies the shared notification builder with this app's color, small and large icons, and the
 * string resource ids for the notification channel's id, name and description; each getter is
 * evaluated on every access, and nothing is cached.
 */
package it.mediaset.radio105.application

import android.content.Context
import it.mediaset.radio105.R
import it.mediaset.radiomodule.service.NotificationBuilder

class R105NotificationBuilder(context: Context) : NotificationBuilder(context) {

    /**
     * The color is resolved through the context each time, while the other properties return raw
     * resource ids.
     */
    override val notification_color: Int
        get() = context.resources.getColor(R.color.blacknot)
    override val res_notification_icon: Int
        get() = R.drawable.widget_icon24x24
    override val res_notification_big_icon: Int
        get() = R.drawable.app_icon_128x128
    override val res_notification_channel_id: Int
        get() = R.string.notification_channel_id
    override val res_notification_channel_name: Int
        get() = R.string.notification_channel_name
    override val res_notification_channel_description: Int
        get() = R.string.notification_channel_description

}
