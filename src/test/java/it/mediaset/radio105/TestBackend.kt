package it.mediaset.radio105

import android.content.ComponentName
import android.content.Intent
import androidx.media3.session.MediaLibraryService
import it.mediaset.radiomodule.service.media3.RadioMediaPlaybackService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import stubs.backend.BackendStandIn

/**
 * What the host does for the app in tests: the backend stand-in on loopback (started once per test class
 * loader) with the app's endpoint setting pointed at it, and Android's binding of the playback service.
 */
object TestBackend {
    val server: BackendStandIn by lazy { BackendStandIn.start(0) }

    /** Call from a @BeforeClass: Robolectric creates the application before each test. */
    fun start(): String = server.url().also { System.setProperty("radio.endpoint", it) }

    private var playback: ServiceController<RadioMediaPlaybackService>? = null

    /** Ends the playback service as Android does with the app's process (its media session id is process-wide). */
    fun stopPlaybackService() { playback?.destroy(); playback = null }

    /** Binds the manifest's playback service as Android would when the app connects to it. */
    fun bindPlaybackService() {
        val app = RuntimeEnvironment.getApplication()
        // Robolectric's Messenger shadow can't carry Firebase Sessions' lifecycle messages to its service: the NPE that
        // follows on Firebase's thread is logged here instead of reaching Crashlytics' handler, which would end the JVM.
        val crashlytics = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            if (e.stackTrace.any { it.className.startsWith("com.google.firebase.sessions.SessionLifecycleClient") }) println("host: $e")
            else crashlytics?.uncaughtException(t, e)
        }
        val service = Robolectric.buildService(RadioMediaPlaybackService::class.java).create().also { playback = it }.get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, RadioMediaPlaybackService::class.java),
            service.onBind(Intent(MediaLibraryService.SERVICE_INTERFACE))
        )
    }
}
