/*
 * Checks under Robolectric that the manifest's application class is Radio105Application and that
 * MainActivity starts with its pager. MainActivity must start SplashActivity for a result, and
 * that activity's layout must bind its video view. The backend is started once for the class,
 * before any test.
 */
package it.mediaset.radio105

import android.content.Intent
import android.os.Looper
import it.mediaset.radio105.activity.MainActivity
import it.mediaset.radio105.activity.SplashActivity
import it.mediaset.radio105.application.Radio105Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The manifest's application and launcher start, and the launcher opens the splash with its views bound. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    @Test
    fun applicationAndLauncherStartAndOpenTheSplash() {
        assertTrue(RuntimeEnvironment.getApplication() is Radio105Application)
        // Bound before MainActivity is built, so its connection to the playback service finds the
        // service.
        TestBackend.bindPlaybackService()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(main.findViewById(R.id.view_pager))
        // Robolectric records activities started for a result instead of launching them, and the
        // splash is then built from that same intent.
        val splashIntent: Intent = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(SplashActivity::class.java.name, splashIntent.component?.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, splashIntent).setup().get()
        assertNotNull(splash.findViewById(R.id.videoView))
    }
}
