/*
 * Robolectric tests of the SDK as SdkRun starts it. Kits log their configuration at start, a page
 * view reaches each tracker once consent is accepted, a rejected consent shows in the context's
 * consent info, and device and publisher ids agree. Tracker output is read from ShadowLog by tag.
 */
package it.mediaset.lab.sdk

import android.app.Application
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import it.mediaset.lab.analytics.kit.RTILabAnalyticsKit
import it.mediaset.lab.consent.kit.RTILabConsentKit
import it.mediaset.lab.sdk.analytics.AnalyticsTrackViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class RTILabSDKTest {

    /**
     * Joins every message logged under the tag, so contains matches anything logged so far, across
     * lines.
     */
    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).joinToString("\n") { it.msg }

    @Test
    fun kitsStartAndAPageViewReachesTheTrackersOnceConsentIsGiven() {
        SdkRun.start()
        // The Caldalin track domain and id from SdkRun.analyticsConfig must appear in its start
        // log.
        assertTrue(logs("Caldalin").contains("trackDomains=[https://track.example.test], trackId=123456789012345"))
        assertTrue(logs("Nielsen").contains("PABC"))
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        RTILabConsentKit.getInstance().askConsent(activity).blockingAwait()
        SdkRun.answerConsent(accept = true)
        val context = RTILabSDK.getRTILabContext()
        // Waits for the workspace start, so the page view below is not tracked before that tracker
        // is running.
        SdkRun.idleUntil("welredor started") { logs("Welredor").contains("started workspace") }

        RTILabAnalyticsKit.getInstance().trackView(AnalyticsTrackViewModel.Builder().brand("radio").title("Home").pageId("home")
            .pageType("homepage").pageSection("home").pageUrl("https://radio.example.test/home").build())
        // Polls until all three trackers have logged the page view; if any one is missing,
        // idleUntil fails.
        SdkRun.idleUntil("page view in every tracker") {
            logs("Caldalin").contains("track page") && logs("Welredor").contains("page ") && logs("Contentsquare").contains("screen ")
        }
    }

    @Test
    fun theConsentAnswerReachesTheContext() {
        SdkRun.start()
        val consent = RTILabSDK.getRTILabContext().consentInfo()
        // Before any answer, the consent string is empty.
        assertEquals("", consent.blockingFirst().consentString())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        RTILabConsentKit.getInstance().editConsent(activity).blockingAwait()
        SdkRun.answerConsent(accept = false)
        // A new blockingFirst on the same observable now yields the answered state.
        val rejected = consent.blockingFirst()
        assertTrue(rejected.consentString().isNotEmpty())
        // After rejecting, TCF entry 1 and category entry 5 are off, category entry 1 stays on,
        // vendor 361 has no consent, and the kit stops asking.
        assertFalse(rejected.tcfPurposesMap()[1]!!)
        assertTrue(rejected.categoryPurposesMap()[1]!!)
        assertFalse(rejected.categoryPurposesMap()[5]!!)
        assertFalse(rejected.isVendorConsentGivenForVendorId(361))
        assertFalse(RTILabConsentKit.getInstance().shouldAskConsent().blockingGet())
    }

    @Test
    fun deviceIdPublisherIdAndSegmentsAnswer() {
        val app = RuntimeEnvironment.getApplication()
        // A fixed ANDROID_ID is set before start; the returned id must be a or h, an underscore,
        // then word characters.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "abc123")
        SdkRun.start()
        val context = RTILabSDK.getRTILabContext()
        val deviceId = RTILabSDK.getDeviceId(app).blockingGet()
        assertTrue(deviceId, deviceId.matches(Regex("[ah]_\\w+")))
        assertEquals(deviceId, context.deviceId().blockingGet())
        // deviceId and mdsppid on the context must both equal the id returned by
        // RTILabSDK.getDeviceId.
        assertEquals(deviceId, context.mdsppid().blockingGet())
        SdkRun.idleUntil("welredor info") { context.welredorInfo().blockingFirst().isPresent }
        // Once present, the info carries no segments.
        assertTrue(context.welredorInfo().blockingFirst().get().segments().isEmpty())
    }
}
