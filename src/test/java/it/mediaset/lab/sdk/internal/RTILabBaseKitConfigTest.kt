/*
 * Tests of kit config validation. isValid and missingParamsText also check nested tracker configs
 * and name a blank field by its dotted path. A kit given an invalid config fails its ready with
 * InvalidKitConfigException.
 */
package it.mediaset.lab.sdk.internal

import android.app.Application
import io.reactivex.Single
import it.mediaset.lab.analytics.kit.RTILabAnalyticsKit
import it.mediaset.lab.consent.kit.RTILabConsentKitConfig
import it.mediaset.lab.sdk.RTILabKit
import it.mediaset.lab.sdk.RTILabKitBuilder
import it.mediaset.lab.sdk.RTILabSDK
import it.mediaset.lab.sdk.SdkRun
import it.mediaset.lab.preflight.kit.RTILabPreflightKitConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RTILabBaseKitConfigTest {

    @Test
    fun requiredMembersAreCheckedAlsoInsideNestedConfigs() {
        assertTrue(SdkRun.analyticsConfig().isValid)
        // A valid config yields an empty missing-params text.
        assertEquals("", SdkRun.analyticsConfig().missingParamsText)
        assertTrue(RTILabPreflightKitConfig.Builder().build().isValid)

        val noTrackId = SdkRun.analyticsConfig(caldalinTrackId = "")
        assertFalse(noTrackId.isValid)
        // An empty string counts as missing, and the field is named with its nested config prefix,
        // here caldalin.
        assertEquals("Missing required params: caldalin.trackId", noTrackId.missingParamsText)
        val noSite = RTILabConsentKitConfig.builder().cookiePolicyId("77").siteId("").csVersion("1").build()
        assertFalse(noSite.isValid)
        // Only checks that siteId is named, since the text can list other fields too.
        assertTrue(noSite.missingParamsText.contains("siteId"))
    }

    @Test
    fun aKitWithAnInvalidConfigFailsItsReady() {
        // The invalid config does not make the with call throw; it shows up later as an error on
        // the kit's ready.
        RTILabSDK.with(RuntimeEnvironment.getApplication(), false,
            RTILabKitBuilder(RTILabAnalyticsKit::class.java, Single.just(SdkRun.analyticsConfig(caldalinTrackId = ""))))
        RTILabAnalyticsKit.getInstance().ready().test().assertError(RTILabKit.InvalidKitConfigException::class.java)
    }
}
