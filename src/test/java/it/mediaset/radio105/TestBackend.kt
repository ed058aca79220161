package it.mediaset.radio105

import android.content.ComponentName
import android.content.Intent
import android.media.session.MediaSession
import android.media.session.MediaSessionManager.RemoteUserInfo
import android.os.Bundle
import android.os.Process
import androidx.media.MediaBrowserServiceCompat
import androidx.media3.session.MediaLibraryService
import it.mediaset.radiomodule.service.media3.RadioMediaPlaybackService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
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
        val component = ComponentName(app, RadioMediaPlaybackService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(component, service.onBind(Intent(MediaLibraryService.SERVICE_INTERFACE)))
        val legacy = Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(component)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(legacy, component, service.onBind(legacy))
        return service
    }

    /**
     * Android's media session service, which Robolectric lacks, for the one session of the app's process: a
     * platform controller's playFromMediaId reaches the playback service's session callback. Use with
     * `@Config(shadows = [TestBackend.SessionServiceTransportControls::class])`.
     */
    @Implements(android.media.session.MediaController.TransportControls::class)
    class SessionServiceTransportControls {
        @Implementation
        protected fun playFromMediaId(mediaId: String, extras: Bundle?) {
            val session = playbackService!!.get().currentMediaSession!!
            val compat = androidx.media3.session.MediaSession::class.java.getDeclaredMethod("getSessionCompat")
                .apply { isAccessible = true }.invoke(session)!!
            val platform = compat.javaClass.getMethod("getMediaSession").invoke(compat) as MediaSession
            MediaSession::class.java.getDeclaredMethod("dispatchPlayFromMediaId", RemoteUserInfo::class.java, String::class.java, Bundle::class.java)
                .apply { isAccessible = true }
                .invoke(platform, RemoteUserInfo(RuntimeEnvironment.getApplication().packageName, Process.myPid(), Process.myUid()), mediaId, extras)
        }
    }
}
