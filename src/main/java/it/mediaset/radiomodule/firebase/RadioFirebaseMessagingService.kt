package it.mediaset.radiomodule.firebase

import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import it.mediaset.radiomodule.application.RadioApplication

public class RadioFirebaseMessagingService : FirebaseMessagingService() {
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.d("RadioMessagingService", "notToken onNewToken $token")
        // Unchecked cast: this service must run inside a RadioApplication or it throws here.
        val app = application as RadioApplication
        // A blank token counts as no token and clears the stored one.
        if (token.isNotBlank()) {
            app.registerNotificationToken(token)
        } else {
            app.clearNotificationToken()
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        Log.d("RadioMessagingService", "notToken onMessageReceived $message")
    }
}
