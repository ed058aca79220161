/*
 * Test helper that starts the SDK with analytics, consent and preflight kits built from fixed
 * values and waits on the Robolectric main looper until all three are ready. It also plays the
 * user's part at the consent prompt. answerConsent needs a consent request made beforehand, since
 * it waits for an alert dialog to show. idleUntil is the shared wait and fails the test with
 * recent log lines when its condition is not met in time.
 */
package it.mediaset.lab.sdk

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.reactivex.Single
import it.mediaset.lab.analytics.kit.RTILabAnalyticsKit
import it.mediaset.lab.analytics.kit.RTILabAnalyticsKitConfig
import it.mediaset.lab.analytics.kit.config.Caldalin
import it.mediaset.lab.analytics.kit.config.Comscore
import it.mediaset.lab.analytics.kit.config.Contentsquare
import it.mediaset.lab.analytics.kit.config.Nielsen
import it.mediaset.lab.analytics.kit.config.Welredor
import it.mediaset.lab.analytics.kit.config.WelredorTagPriority
import it.mediaset.lab.consent.kit.RTILabConsentKit
import it.mediaset.lab.consent.kit.RTILabConsentKitConfig
import it.mediaset.lab.preflight.kit.PreflightView
import it.mediaset.lab.preflight.kit.RTILabPreflightKit
import it.mediaset.lab.preflight.kit.RTILabPreflightKitConfig
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog

/** Starts the SDK the way the app does (FirebaseRemoteConfigManager.generateRTILabKit) and drives it. */
object SdkRun {
    /**
     * caldalinTrackId is a parameter so config tests can blank it. Tests look for the Caldalin
     * track values and the Nielsen appId in the logs.
     */
    fun analyticsConfig(caldalinTrackId: String = "123456789012345"): RTILabAnalyticsKitConfig = RTILabAnalyticsKitConfig.builder()
        .aggregate("radio").area("music").platform("android").property("app").publisher("radio")
        .comscore(Comscore.builder().debug(false).enabled(true).labels(mapOf("c4" to "app")).publisherId("1234").appName("radio").build())
        .nielsen(Nielsen.builder().appId("PABC").debug(false).enabled(true).sfCode("eu").videoEnabled(false).build())
        .welredor(Welredor.builder().enabled(true).apiKey("0b6e2c1e-1111-4a4a-9a9a-000000000001")
            .workspaceId("0b6e2c1e-2222-4a4a-9a9a-000000000002").debug(false).siteName("radio")
            .tagPriority(WelredorTagPriority.builder().userHem(1).userId(2).mdsPublisherId(3).deviceAdId(4).build()).build())
        .caldalin(Caldalin.builder().trackId(caldalinTrackId).trackDomain("https://track.example.test").enabled(true)
            .shouldMigrate(false).version("V2").build())
        .contentsquare(Contentsquare.builder().enabled(true).legacyMode(false).privacyActive(true).build())
        .build()

    /**
     * RTILabBaseKitConfigTest builds a similar consent config with an empty siteId to check
     * validation.
     */
    fun consentConfig(): RTILabConsentKitConfig = RTILabConsentKitConfig.builder()
        .cookiePolicyId("77").siteId("88").csVersion("1").gdprEnabled(true).googleAds(true).acceptIfDismissed(false).build()

    fun start(): RTILabSDK {
        // Each kit receives its config as an already completed Single.
        val sdk = RTILabSDK.with(RuntimeEnvironment.getApplication(), true,
            RTILabKitBuilder(RTILabAnalyticsKit::class.java, Single.just(analyticsConfig())),
            RTILabKitBuilder(RTILabConsentKit::class.java, Single.just(consentConfig())),
            RTILabKitBuilder(RTILabPreflightKit::class.java, Single.just(RTILabPreflightKitConfig.Builder().build())))
        val kits = listOf(RTILabAnalyticsKit.getInstance(), RTILabConsentKit.getInstance(), RTILabPreflightKit.getInstance())
        // A kit counts as ready when its ready() completes once; an error or a pending ready keeps
        // the loop going until it times out.
        idleUntil("kits ready") { kits.all { it.ready().test().completions() == 1L } }
        return sdk
    }

    /** Runs main-looper work (and lets io threads finish) until the condition holds. */
    fun idleUntil(what: String = "condition", condition: () -> Boolean) {
        // 250 rounds with a 20 ms sleep each give about 5 seconds plus idle time. The condition is
        // checked after each idle, so queued main-looper work always runs first.
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            // Sleeping gives background threads time to finish and post back to the main looper.
            Thread.sleep(20)
        }
        // assertTrue with false always fails; the message carries the last 40 log lines with tag,
        // message and any throwable.
        assertTrue("timed out waiting for $what; log:\n" + ShadowLog.getLogs().takeLast(40).joinToString("\n") { "${it.tag}: ${it.msg} ${it.throwable ?: ""}" }, false)
    }

    /** The user answers the consent manager's prompt. */
    fun answerConsent(accept: Boolean) {
        // The latest alert dialog is null before any prompt appears, and the safe call keeps the
        // poll going.
        idleUntil("consent prompt") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // The positive button accepts and the negative button rejects.
        dialog.getButton(if (accept) DialogInterface.BUTTON_POSITIVE else DialogInterface.BUTTON_NEGATIVE).performClick()
        // Idles so the click's handling runs before the caller checks the outcome.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The smallest preflight view: the app's own one lives in the radio module. */
    class View1 : PreflightView() {
        /**
         * A bare View is enough, since the tests only check isAdded and call nextStep.
         */
        override fun createView(inflater: LayoutInflater, container: ViewGroup?): View = View(inflater.context)
    }
}
