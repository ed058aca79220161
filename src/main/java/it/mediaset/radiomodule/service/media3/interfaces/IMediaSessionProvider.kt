/*
 * Declares what the media session service exposes to notification code. It gives access to the
 * session, music source and notification helpers, and it has hooks to start or stop foreground
 * mode and to stop the service itself.
 */
package it.mediaset.radiomodule.service.media3.interfaces

import android.app.Notification

import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService

import it.mediaset.radiomodule.service.MusicSource
import it.mediaset.radiomodule.service.NotificationBuilder
import it.mediaset.radiomodule.service.media3.notification.RadioNotificationManager

interface IMediaSessionProvider {

    val radioNotificationManager: RadioNotificationManager?
    val mediaSessionServiceClass: Class<MediaSessionService>
    val musicSource: MusicSource?
    fun stopForegroundNotification()
    fun startForegroundNotification(notificationId: Int, notification: Notification)
    /**
     * PlayerNotificationListener calls this right after stopForegroundNotification when the
     * notification is cancelled.
     */
    fun stopSelfService()
    val radioNotificationBuilder: NotificationBuilder?
    val currentMediaSession: MediaSession?
}
