package it.mediaset.radio105.util

import android.net.Uri
import it.mediaset.lab.sdk.RTILabSDK
import android.content.ComponentName
import android.content.Intent
import android.view.View
import androidx.media3.session.MediaLibraryService
import it.mediaset.radio105.R
import it.mediaset.radio105.activity.MainActivity
import it.mediaset.radiomodule.service.media3.RadioMediaPlaybackService
import org.robolectric.Robolectric
import android.os.Looper
import com.google.android.gms.ads.admanager.AdManagerAdView
import it.mediaset.radio105.TestBackend
import it.mediaset.radio105.application.Radio105Application
import it.mediaset.radio105.view.AdViewContainer
import it.mediaset.radiomodule.firebase.AdvSettings
import it.mediaset.radiomodule.firebase.FirebaseRemoteConfigManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import com.google.gson.JsonParser
import java.nio.file.Files
import java.nio.file.Paths
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import stubs.backend.BackendStandIn
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The home interstitial (skipped on the first launch, "no fill" later: either way the cover goes and the ad counts as closed),
 * banners through AdvProvider with the app's targeting, and the AdsWizz decoration of a stream URL. */
@RunWith(RobolectricTestRunner::class)
class AdvProviderTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    private val app = RuntimeEnvironment.getApplication() as Radio105Application

    private fun waitFor(what: () -> Boolean) {
        for (i in 0 until 200) { shadowOf(Looper.getMainLooper()).idle(); if (what()) return; Thread.sleep(50) }
        throw AssertionError("timed out")
    }

    @Test
    fun detailBannerCarriesTheTargetingAndItsNoFillIsHandled() {
        waitFor { AdvProvider.shared != null } // configured once consent is known
        val container = AdViewContainer(app)
        container.adUnitId = FirebaseRemoteConfigManager.shared.valueFor("adv", AdvSettings::class.java)?.AdUnitsID?.get("dfp.adunit.other")
        container.loadAdIfNecessary()
        assertFalse(container.needsReload)
        val banner = container.getChildAt(0) as AdManagerAdView
        waitFor { container.needsReload } // "no fill": the next scroll asks again
        container.loadAdIfNecessary()
        assertEquals(1, container.childCount) // the new banner takes the failed one's place
        val request = banner.lastRequest!!
        assertEquals("/1000/radio-demo/app/other", banner.adUnitId)
        // mdsppid: the SDK's device id ("a_" + ANDROID_ID, which Robolectric's device lacks); welredor segments are added when the SDK has them
        assertEquals(RTILabSDK.getRTILabContext().deviceId().blockingGet(), request.publisherProvidedId)
    }

    @Test
    fun streamUrlIsDecoratedWithConsentAndPublisherId() {
        waitFor { AdvProvider.shared != null } // consent is known
        val url = Uri.parse(app.adsWizzDecorateUrl("${TestBackend.start()}stream/live"))
        assertNotNull(url.getQueryParameter("aw_0_req.userConsentV2"))
        assertNotNull(url.getQueryParameter("aw_0_1st.mds_publisher_id"))
        assertNotNull(url.getQueryParameter("aw_0_1st.segment"))
    }

    private fun launchUntilAdClosed(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        for (i in 0 until 200) { shadowOf(Looper.getMainLooper()).idle(); if (main.advClosedSubject.hasComplete()) break; Thread.sleep(50) }
        assertTrue(main.advClosedSubject.hasComplete())
        assertEquals(View.GONE, main.findViewById<View>(R.id.content_cover).visibility)
        return main
    }

    @Test
    fun coverIsHiddenAndTheAdClosesOnFirstAndLaterLaunch() {
        val app = RuntimeEnvironment.getApplication() as Radio105Application
        // The manifest's playback service, bound as Android would, and destroyed at the end so its session goes too
        val service = Robolectric.buildService(RadioMediaPlaybackService::class.java).create()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, RadioMediaPlaybackService::class.java),
            service.get().onBind(Intent(MediaLibraryService.SERVICE_INTERFACE)))
        launchUntilAdClosed()
        assertTrue(app.showFirstInterstitial.get())
        assertNotNull(AdvProvider.shared) // so the next launch asks for the home unit, answered "no fill"
        launchUntilAdClosed()
        service.destroy()
    }

    @Test
    fun withoutAHomeUnitNoInterstitialIsAskedForAndTheAdCountsAsClosed() {
        val dir = Files.createTempDirectory("no-home-unit")
        val config = JsonParser.parseString(String(Files.readAllBytes(Paths.get("stubs/backend-data/remote-config.json")))).asJsonObject
        config.getAsJsonObject("adv").getAsJsonObject("ADUnitsID").remove("dfp.adunit.home")
        Files.write(dir.resolve("remote-config.json"), config.toString().toByteArray())
        val noHomeUnit = BackendStandIn.start(0, dir)
        fun fetchFrom(url: String) {
            System.setProperty("radio.endpoint", url)
            val fetched = GlobalScope.async(Dispatchers.IO) { FirebaseRemoteConfigManager.shared.fetchValues() }
            waitFor { fetched.isCompleted }
        }
        fetchFrom(noHomeUnit.url())
        try {
            assertNull(FirebaseRemoteConfigManager.shared.valueFor("adv", AdvSettings::class.java)?.AdUnitsID?.get("dfp.adunit.home"))
            TestBackend.bindPlaybackService()
            app.showFirstInterstitial.set(true) // a later launch
            launchUntilAdClosed()
        } finally {
            fetchFrom(TestBackend.start())
            noHomeUnit.stop()
            TestBackend.stopPlaybackService()
        }
    }
}
