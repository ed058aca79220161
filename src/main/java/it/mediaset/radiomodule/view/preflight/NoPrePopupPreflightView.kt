package it.mediaset.radiomodule.view.preflight

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import it.froggy.android.radiomodule.R
import it.mediaset.lab.preflight.kit.RTILabPreflightKit
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext

/**
 * A Preflight view without any pre-popup: it moves to the next step automatically
 * the first time it is resumed.
 */
class NoPrePopupPreflightView(private val customColor: Int? = null) : CustomPreflightView() {

    /**
     * Stays true for the rest of this instance's life. Later resumes, such as returning from the
     * background, never advance the flow again.
     */
    private var isAutoNextStepCalled = false

    override fun onResume() {
        super.onResume()
        autoNextStep()
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        // attachToRoot is false because the view is returned to be attached elsewhere. The
        // container only supplies layout params.
        return inflater.inflate(R.layout.preflight_no_prepopup_view, container, false).apply {
            customColor?.let {
                // The lookup is nullable, so a layout without this id keeps its default
                // background.
                findViewById<FrameLayout?>(R.id.background)?.setBackgroundColor(it)
            }
        }
    }

    // Every call after the first one is ignored
    private fun autoNextStep() {
        if (isAutoNextStepCalled.not()) {
            isAutoNextStepCalled = true
            nextStep()
        }
    }

    companion object {
        /**
         * Shows a [NoPrePopupPreflightView] for the given action and suspends until its preflight flow completes,
         * then disposes and dismisses the view.
         *
         * NOTE: the view is created for a single use.
         *
         * @param activity: The activity used to display the view.
         * @param action: The preflight action to check.
         * @param customColor: The optional background color of the view.
         * @param isDelayed: Passed on to [RTILabPreflightKit.show].
         * @param timeout: An optional timeout for waiting on the preflight flow completion.
         */
        suspend fun checkPreflightPermission(
            activity: FragmentActivity,
            action: String,
            customColor: Int? = null,
            isDelayed: Boolean = false,
            timeout: Long? = null
        ) {
            // Suspends until the kit reports ready. An error from it propagates before any view is
            // created.
            RTILabPreflightKit.getInstance().ready().await()

            val preflightViewDialog = NoPrePopupPreflightView(customColor)
            preflightViewDialog.init()

            // Step 1. Display the view
            withContext(Dispatchers.Main) {
                RTILabPreflightKit.getInstance().show(activity, action, preflightViewDialog, isDelayed).await()
            }

            // Step 2. Wait for the flow to complete, with the optional timeout
            val waitResult = runCatching {
                timeout?.let {
                    // With a timeout, the timed wait is used. Without one, the completable is awaited
                    // with no bound. An error from either is rethrown after dispose and dismiss run.
                    preflightViewDialog.waitPreflightFlowEventCompletion(action, activity, it)
                } ?: preflightViewDialog.getPreflightFlowEventCompletionCompletable(action, activity).await()
            }

            // Step 3. Clean up
            preflightViewDialog.dispose()

            // Step 4. Move on and dismiss the view
            withContext(Dispatchers.Main) {
                // Failures from nextStep are ignored so that dismiss below still runs.
                // CancellationException is rethrown so that cancelling the coroutine is not
                // absorbed by the Throwable catch.
                try {
                    preflightViewDialog.nextStep()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                }
                // A dismiss failure is caught and wrapped in a Result instead of being thrown.
                // Cancellation is still rethrown.
                try {
                    preflightViewDialog.dismiss()
                    Result.success(Unit)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    Result.failure<Unit>(e)
                }
            }
            waitResult.getOrThrow()
        }

        /**
         * Like [checkPreflightPermission], but suspends until the flow event completion of the view
         * instead of the preflight flow event completion.
         *
         * NOTE: the view is created for a single use.
         *
         * @param activity: The activity used to display the view.
         * @param action: The preflight action to check.
         * @param customColor: The optional background color of the view.
         * @param isDelayed: Passed on to [RTILabPreflightKit.show].
         * @param timeout: An optional timeout for waiting on the flow event completion.
         */
        suspend fun checkPreflightPermissionOnFlowEvents(
            activity: FragmentActivity,
            action: String,
            customColor: Int? = null,
            isDelayed: Boolean = false,
            timeout: Long? = null
        ) {
            RTILabPreflightKit.getInstance().ready().await()

            val preflightViewDialog = NoPrePopupPreflightView(customColor)
            preflightViewDialog.init()

            // Step 1. Display the view
            withContext(Dispatchers.Main) {
                RTILabPreflightKit.getInstance().show(activity, action, preflightViewDialog, isDelayed).await()
            }

            // Step 2. Wait for the flow to complete, with the optional timeout
            val waitResult = runCatching {
                timeout?.let {
                    // Same ordering and error behaviour as the preflight variant, but waits on the
                    // view's flow event instead.
                    preflightViewDialog.waitFlowEventCompletion(action, activity, it)
                } ?: preflightViewDialog.getFlowEventCompletionCompletable(action, activity).await()
            }

            // Step 3. Clean up
            preflightViewDialog.dispose()

            // Step 4. Move on and dismiss the view
            withContext(Dispatchers.Main) {
                try {
                    preflightViewDialog.nextStep()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                }
                try {
                    preflightViewDialog.dismiss()
                    Result.success(Unit)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    Result.failure<Unit>(e)
                }
            }
            waitResult.getOrThrow()
        }
    }
}
