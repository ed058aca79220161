/*
 * Receives push messages and token changes for the radio app. A non-blank token is registered with
 * the application and a blank one clears it. Each incoming message that carries body text is shown
 * as an auto-cancelling notification whose tap opens the main activity.
 */
package it.mediaset.radiomodule.firebase

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import it.mediaset.radiomodule.application.RadioApplication

public class RadioFirebaseMessagingService : FirebaseMessagingService() {
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.d("RadioMessagingService", "notToken onNewToken $token")
        val app = application as RadioApplication
        if (token.isNotBlank()) {
            app.registerNotificationToken(token)
        } else {
            app.clearNotificationToken()
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        Log.d("RadioMessagingService", "notToken onMessageReceived $message")
        // Shown as a notification on the app's channel; tapping it opens the app.
        val app = application as RadioApplication
        // The body comes from the notification payload, then from the data map's "body" key; with
        // neither, the method returns and nothing is shown.
        val text = message.notification?.body ?: message.data["body"] ?: return
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val channelId = getString(app.notificationBuilder.res_notification_channel_id)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            manager.createNotificationChannel(NotificationChannel(channelId, getString(app.notificationBuilder.res_notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT))
        // A null message id hashes to 0, so such messages share one notification id and replace
        // each other; the title falls back from payload to data map to the radio name.
        manager.notify(message.messageId.hashCode(), NotificationCompat.Builder(this, channelId)
            .setContentTitle(message.notification?.title ?: message.data["title"] ?: app.configRadioName)
            .setContentText(text).setSmallIcon(app.notificationBuilder.res_notification_icon)
            .setContentIntent(app.pendingIntentForMainActivity(this)).setAutoCancel(true).build())
    }
}
