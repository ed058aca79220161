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

    private var playbackService: ServiceController<RadioMediaPlaybackService>? = null

    /** Ends the playback service as Android does with the app's process (its media session id is process-wide). */
    fun stopPlaybackService() { playbackService?.destroy(); playbackService = null }

    /**
     * Binds the manifest's playback service as Android would when the app connects to it. The session of the one
     * made for an earlier test is released first (its process is gone): media3 keeps sessions by id per class loader.
     */
    fun bindPlaybackService(): RadioMediaPlaybackService {
        playbackService?.get()?.currentMediaSession?.release()
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(RadioMediaPlaybackService::class.java).create().also { playbackService = it }.get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, RadioMediaPlaybackService::class.java),
            service.onBind(Intent(MediaLibraryService.SERVICE_INTERFACE))
        )
        return service
    }
}
