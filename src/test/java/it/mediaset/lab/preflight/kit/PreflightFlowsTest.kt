/*
 * Robolectric tests of preflight flows on an SDK started by SdkRun. They cover a consent flow, a
 * push flow that is refused until consent is answered and then asks for the notification
 * permission, and a highlighted flow that waits for the activity to return to the foreground. Each
 * test records the kit's flow event types and checks the sequence, either DID_SHOW then DISMISSED
 * or only DID_SHOW while the flow stays open.
 */
package it.mediaset.lab.preflight.kit

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import it.mediaset.lab.sdk.RTILabSDK
import it.mediaset.lab.sdk.SdkRun
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PreflightFlowsTest {

    /**
     * This must be called before show so that DID_SHOW is captured. The list fills asynchronously,
     * so tests wait on its size with idleUntil instead of reading it at once.
     */
    private fun events() = mutableListOf<PreflightFlowEvent.Type>().also { seen ->
        RTILabPreflightKit.getInstance().preflightFlowEvents().subscribe { seen.add(it.type()) }
    }

    @Test
    fun consentFlowAsksTheUserAndEndsWhenTheAnswerArrives() {
        SdkRun.start()
        val events = events()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val view = SdkRun.View1()
        // blockingAwait returns once show completes, but the view is added only after main-looper
        // work, hence the wait that follows.
        RTILabPreflightKit.getInstance().show(activity, PreflightKitConstants.Action.CONSENT, view, false).blockingAwait()
        SdkRun.idleUntil("preflight view shown") { view.isAdded }
        // After nextStep, a consent prompt is expected, and answerConsent waits for it to be
        // showing.
        view.nextStep()
        SdkRun.answerConsent(accept = true)
        SdkRun.idleUntil("flow dismissed") { events.size == 2 }
        assertEquals(listOf(PreflightFlowEvent.Type.DID_SHOW, PreflightFlowEvent.Type.DISMISSED), events)
        // Accepting sets the TCF purposes entry keyed 1 to true; the !! fails the test if that key
        // is absent.
        assertTrue(RTILabSDK.getRTILabContext().consentInfo().blockingFirst().tcfPurposesMap()[1]!!)
    }

    @Test
    fun pushFlowRequestsTheNotificationPermissionOnceConsentIsGiven() {
        SdkRun.start()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Before the user answers the consent prompt, other flows are refused.
        RTILabPreflightKit.getInstance().show(activity, PreflightKitConstants.Action.PUSH, SdkRun.View1(), true).test()
            .assertError(ConsentFlowNotLaunchedException::class.java)
        // A rejected answer still counts as the consent flow having run, so the push flow below is
        // no longer refused.
        it.mediaset.lab.consent.kit.RTILabConsentKit.getInstance().askConsent(activity).blockingAwait()
        SdkRun.answerConsent(accept = false)

        val events = events()
        val view = SdkRun.View1()
        RTILabPreflightKit.getInstance().show(activity, PreflightKitConstants.Action.PUSH, view, false).blockingAwait()
        SdkRun.idleUntil("preflight view shown") { view.isAdded }
        view.nextStep()
        // Robolectric records the permission request instead of showing a system dialog. The grant
        // and the result callback below replay the user's answer to the activity.
        val request = shadowOf(activity).lastRequestedPermission
        assertTrue(request.requestedPermissions.contains(Manifest.permission.POST_NOTIFICATIONS))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // Idles so the permission result is handled before waiting for the dismiss event.
        shadowOf(Looper.getMainLooper()).idle()
        SdkRun.idleUntil("flow dismissed") { events.size == 2 }
        assertEquals(listOf(PreflightFlowEvent.Type.DID_SHOW, PreflightFlowEvent.Type.DISMISSED), events)
    }

    @Test
    fun onAFirstLaunchAHighlightedFlowWaitsForTheAppToComeBackAndRunsOnce() {
        SdkRun.start()
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = controller.get()
        it.mediaset.lab.consent.kit.RTILabConsentKit.getInstance().askConsent(activity).blockingAwait()
        SdkRun.answerConsent(accept = true)
        val events = events()
        val view = SdkRun.View1()
        // Two show calls for the same highlighted action are made, and the single DID_SHOW
        // asserted below means only one flow runs.
        RTILabPreflightKit.getInstance().show(activity, "push", view, true).blockingAwait()
        RTILabPreflightKit.getInstance().show(activity, "push", SdkRun.View1(), true).blockingAwait()
        shadowOf(Looper.getMainLooper()).idle()
        // The activity has not left the foreground yet, so the highlighted flow is still held
        // back.
        assertEquals(false, view.isAdded)
        // Sending the activity to the background and back is what releases the waiting flow.
        controller.pause().stop().restart().start().resume()
        SdkRun.idleUntil("delayed flow shown") { view.isAdded }
        assertEquals(listOf(PreflightFlowEvent.Type.DID_SHOW), events)
        // An action name the kit does not know is refused with UndefinedActionException.
        RTILabPreflightKit.getInstance().show(activity, "nearby", SdkRun.View1(), false).test().assertError(UndefinedActionException::class.java)
    }
}
