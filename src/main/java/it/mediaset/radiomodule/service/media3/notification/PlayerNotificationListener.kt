/*
 * Ties the service lifecycle to the notification lifecycle. When an ongoing notification is posted
 * while the app is in the foreground, the listener starts the session service by intent and puts
 * it in foreground mode. When the notification is cancelled, it leaves foreground mode and stops
 * the service. A flag keeps the start path from running again while the service is already
 * foreground.
 */
package it.mediaset.radiomodule.service.media3.notification

import android.app.Notification
import android.content.Context
import android.content.Intent

import androidx.core.content.ContextCompat
import androidx.media3.ui.PlayerNotificationManager

import it.mediaset.radiomodule.service.media3.interfaces.IApplicationProvider
import it.mediaset.radiomodule.service.media3.interfaces.IMediaSessionProvider

class PlayerNotificationListener (private val context: Context,
                                  private val mediaSessionProvider: IMediaSessionProvider,
                                  private val applicationProvider: IApplicationProvider
) : PlayerNotificationManager.NotificationListener {

    /**
     * Set after the first start and cleared on cancel, so later posts of an ongoing notification
     * do not start the service again.
     */
    private var isForegroundService = false
    override fun onNotificationPosted(notificationId: Int, notification: Notification, ongoing: Boolean) {
        if (ongoing && !isForegroundService && applicationProvider.isInForeground()) {
            context.let{
            ContextCompat.startForegroundService(
                it, Intent(it, mediaSessionProvider.mediaSessionServiceClass))
            mediaSessionProvider.startForegroundNotification(notificationId, notification)
            isForegroundService = true
            }
        }
    }

    override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
        mediaSessionProvider.apply {
            stopForegroundNotification()
            stopSelfService()
            isForegroundService = false
        }
    }
}
