/*
 * Builds RadioFirebaseMessagingService with Robolectric and calls its two callbacks directly.
 * onNewToken stores the token and registers it on the backend in the background; the loop idles
 * the main looper and sleeps up to 100 times until notificationTokenIsSync turns true.
 * onMessageReceived turns a data message's "title" and "body" into one notification's title and
 * text. single() fails if no notification, or more than one, was posted.
 */
package it.mediaset.radiomodule.firebase

import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import com.google.firebase.messaging.RemoteMessage
import it.mediaset.radio105.TestBackend
import it.mediaset.radio105.application.Radio105Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Push: a new token is stored and registered on the backend stand-in; a message becomes a notification. */
@RunWith(RobolectricTestRunner::class)
class RadioFirebaseMessagingServiceTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    @Test
    fun newTokenIsRegisteredAndAMessageIsShown() {
        val app = RuntimeEnvironment.getApplication() as Radio105Application
        val service = Robolectric.buildService(RadioFirebaseMessagingService::class.java).create().get()
        service.onNewToken("push-token")
        for (i in 0 until 100) { shadowOf(Looper.getMainLooper()).idle(); if (app.notificationTokenIsSync.get()) break; Thread.sleep(50) }
        assertTrue(app.notificationTokenIsSync.get())
        assertEquals("push-token", app.notificationToken.get())

        service.onMessageReceived(RemoteMessage.Builder("radio@fcm.googleapis.com").setMessageId("m1")
            .addData("title", "Novità").addData("body", "Nuovo podcast online").build())
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Nuovo podcast online", shown.extras.getString(Notification.EXTRA_TEXT))
        assertEquals("Novità", shown.extras.getString(Notification.EXTRA_TITLE))
    }
}
