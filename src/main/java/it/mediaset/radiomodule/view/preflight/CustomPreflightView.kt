package it.mediaset.radiomodule.view.preflight

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import it.mediaset.lab.preflight.kit.PreflightFlowEvent
import it.mediaset.lab.preflight.kit.PreflightView
import it.mediaset.lab.preflight.kit.RTILabPreflightKit
import it.mediaset.lab.preflight.kit.internal.FlowEvent
import it.mediaset.lab.sdk.RTILabSDK
import it.mediaset.radiomodule.application.HasConsentString
import it.mediaset.radiomodule.view.preflight.PreflightEventWrapper.FlowEventWrapper
import it.mediaset.radiomodule.view.preflight.PreflightEventWrapper.PreflightFlowEventWrapper
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.awaitFirst
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

/**
 * This abstract class intercepts the events of the [PreflightView] and notifies its observers.
 */
public abstract class CustomPreflightView : PreflightView() {
    private var disposable: CompositeDisposable = CompositeDisposable()

    /**
     * The default empty wrapper lets combineLatest emit before any real event arrives.
     */
    private val viewFlowEventSubject: BehaviorSubject<FlowEventWrapper> =
        BehaviorSubject.createDefault(FlowEventWrapper())
    private val preflightFlowEventSubject: BehaviorSubject<PreflightFlowEventWrapper> =
        BehaviorSubject.createDefault(PreflightFlowEventWrapper())


    override fun onResume() {
        super.onResume()
        // Re-pushes the current value so observers re-run their checks when the view returns, for
        // example after a system permission dialog.
        viewFlowEventSubject.onNext(viewFlowEventSubject.value ?: FlowEventWrapper())
    }

    /**
     * This method must be called in order to start event listening process.
     * You can stop the events listening by calling the [dispose] method
     */
    public fun init() {
        // Clears earlier subscriptions and resets both subjects, so calling init twice never
        // subscribes twice.
        dispose()

        // A disposed CompositeDisposable disposes anything added later, so a new one is needed.
        disposable = CompositeDisposable().apply {
            addAll(
                viewEvent().observeOn(Schedulers.computation()).subscribe {
                    viewFlowEventSubject.onNext(FlowEventWrapper(it))
                },
                RTILabPreflightKit.getInstance().preflightFlowEvents()
                    .observeOn(Schedulers.computation()).subscribe {
                        preflightFlowEventSubject.onNext(PreflightFlowEventWrapper(it))
                    }
            )
        }
    }

    /**
     * Disposes the view events listening
     */
    public fun dispose() {
        if (disposable.isDisposed.not()) {
            disposable.dispose()
        }
        // BehaviorSubject replays its latest value. Resetting it keeps a later observer from
        // seeing an event from the previous session.
        viewFlowEventSubject.onNext(FlowEventWrapper())
        preflightFlowEventSubject.onNext(PreflightFlowEventWrapper())
    }

    /**
     * Returns an [Observable] of [FlowEventWrapper] filtered by [action] based on [context] checks.
     */
    public fun getFlowEventObservable(action: String, context: Context): Observable<FlowEventWrapper> {
        // The 500 ms interval re-emits the latest wrapper every half second, so the permission or
        // consent check in switchMapOnActionCheck runs again even when no new event arrives.
        // combineLatest waits for both sources, so the first value comes after about 500 ms. The
        // tick value is discarded.
        return Observable.combineLatest(
            viewFlowEventSubject.hide(),
            Observable.interval(500, TimeUnit.MILLISECONDS).timeInterval()
                .subscribeOn(Schedulers.computation()),
            { res, _ ->
                res
            }
        ).switchMapOnActionCheck(action, context, FlowEventWrapper())
    }

    /**
     * Returns a [Completable] that listens for the given [action] based on [context] checks.
     * The listening process completes when the user decides to GRANT or DENY the permission relative
     * to the given [action].
     */
    public fun getFlowEventCompletionCompletable(action: String, context: Context): Completable {
        // The interval never completes, so firstOrError only fails on an upstream error. Otherwise
        // this waits until a matching event appears.
        return getFlowEventObservable(action, context)
            .filter {
                // ALREADY_GRANTED is also synthesized by getCompletionEventWrapper when the check
                // for the action already passes.
                it.event?.type() in setOf(
                    FlowEvent.Type.CONSENT_SET,
                    FlowEvent.Type.ALREADY_GRANTED
                )
            }
            .take(1)
            .firstOrError()
            .ignoreElement()
    }

    /**
     * Suspending function that waits for a [FlowEventWrapper] to be valued based on the given [action]
     * (it could be the near future or a present one).
     * This function completes only when the user make a decision relative to the given [action].
     * If the function was not able to complete before TIMEOUT (which represents [timeout]),
     * a timeout error will be thrown.
     */
    public suspend fun waitFlowEventCompletion(action: String, context: Context, timeout: Long) {
        try {
            withTimeout(timeout) {
                // First wait for any real event (the empty wrapper has a null event), then wait
                // for one that completes the action.
                getFlowEventObservable(action, context)
                    .filter { it.event != null }
                    .awaitFirst()
            }
            getFlowEventCompletionCompletable(action, context).await()
        } catch (e: CancellationException) {
            // withTimeout signals expiry with TimeoutCancellationException, which is a
            // CancellationException, so a timeout is rethrown here along with ordinary
            // cancellation; only other failures are swallowed below.
            throw e
        } catch (_: Throwable) {
            // Failures other than cancellation are ignored
        }
    }

    /**
     * Returns an [Observable] of [PreflightFlowEventWrapper] filtered by [action]
     * based on [context] checks
     */
    public fun getPreFlightFlowEventObservable(
        action: String,
        context: Context
    ): Observable<PreflightFlowEventWrapper> {
        return Observable.combineLatest(
            preflightFlowEventSubject.hide(),
            Observable.interval(500, TimeUnit.MILLISECONDS).timeInterval()
                .subscribeOn(Schedulers.computation()),
            { res, _ ->
                res
            }
        ).switchMapOnActionCheck(action, context, PreflightFlowEventWrapper())
    }

    /**
     * Returns a [Completable] that listens for the given [action] based on [context] checks.
     * The listening process completes when the user decides to GRANT or DENY the permission relative
     * to the given [action].
     */
    public fun getPreflightFlowEventCompletionCompletable(
        action: String,
        context: Context
    ): Completable {
        return getPreFlightFlowEventObservable(action, context)
            .filter {
                // Only a DISMISSED event for this same action id completes the wait.
                it.event?.actionId() == action &&
                        it.event?.type() == PreflightFlowEvent.Type.DISMISSED
            }
            .take(1)
            .firstOrError()
            .ignoreElement()
    }

    /**
     * Suspending function that waits for a [PreflightFlowEventWrapper] to be valued based on
     * the given [action] (it could be the near future or a present one).
     * This function completes only when the user make a decision relative to the given [action].
     * If the function was not able to complete before TIMEOUT (which represents [timeout]),
     * a timeout error will be thrown.
     */
    public suspend fun waitPreflightFlowEventCompletion(
        action: String,
        context: Context,
        timeout: Long
    ) {
        try {
            withTimeout(timeout) {
                getPreFlightFlowEventObservable(action, context)
                    .filter { it.event != null }
                    .awaitFirst()
            }

            getPreflightFlowEventCompletionCompletable(action, context).await()
        } catch (e: CancellationException) {
            throw e
        } catch (throwable: Throwable) {
            // Failures other than cancellation are ignored
        }
    }

    /*
    Private Methods section
     */
    private inline fun <reified T : PreflightEventWrapper<*>> Observable<T>.switchMapOnActionCheck(
        action: String,
        context: Context,
        wrapper: T
    ): Observable<T> {
        // switchMap drops the previous check when the next tick arrives, so only the newest result
        // is emitted. The final map casts back to T and falls back to the given empty wrapper on a
        // type mismatch.
        return this.switchMap<PreflightEventWrapper<*>> { flowEventWrapper ->
            when (action) {
                "push" -> if (Build.VERSION.SDK_INT >= 33) {
                    Observable.just(
                        ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.POST_NOTIFICATIONS
                        )
                    )
                        .map { integer ->
                            if (integer == 0) {
                                getCompletionEventWrapper(flowEventWrapper, action)
                            } else {
                                // While the permission is still denied, a DID_SHOW of the
                                // preflight view is turned into a completion anyway. A
                                // FlowEventWrapper passes through unchanged.
                                return@map if (flowEventWrapper is PreflightFlowEventWrapper &&
                                    flowEventWrapper.event?.type() == PreflightFlowEvent.Type.DID_SHOW
                                ) {
                                    getCompletionEventWrapper(flowEventWrapper, action)
                                } else flowEventWrapper
                            }
                        }
                } else {
                    Observable.just(
                        getCompletionEventWrapper(
                            flowEventWrapper,
                            action
                        )
                    )
                }

                "consent" -> {
                    // A non-empty consent string means consent was already given. An empty one
                    // leaves the wrapper as it is.
                    RTILabSDK.getRTILabContext().consentInfo()
                        .map { consentInfo ->
                            if (HasConsentString(consentInfo)) {
                                getCompletionEventWrapper(flowEventWrapper, action)
                            } else {
                                flowEventWrapper
                            }
                        }
                }

                "bluetooth" -> {
                    @Suppress("DEPRECATION")
                    Observable.just(
                        getBlePermissions().all { perm ->
                            ContextCompat.checkSelfPermission(context, perm) ==
                                    PackageManager.PERMISSION_GRANTED
                        }
                    )
                        .map { flag ->
                            if (flag) {
                                getCompletionEventWrapper(flowEventWrapper, action)
                            } else {
                                // Same rule as "push": if any permission is missing, a shown
                                // preflight view still counts as completed.
                                return@map if (flowEventWrapper is PreflightFlowEventWrapper &&
                                    flowEventWrapper.event?.type() == PreflightFlowEvent.Type.DID_SHOW
                                ) {
                                    getCompletionEventWrapper(flowEventWrapper, action)
                                } else flowEventWrapper
                            }
                        }
                }

                else -> Observable.just(flowEventWrapper)
            }
        }.map { it as? T ?: wrapper }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : PreflightEventWrapper<*>> getCompletionEventWrapper(
        wrapper: T,
        action: String
    ): PreflightEventWrapper<*> {
        // FlowEventWrapper completes as ALREADY_GRANTED without an action id.
        // PreflightFlowEventWrapper completes as DISMISSED carrying the action, which matches the
        // filter in getPreflightFlowEventCompletionCompletable.
        return when (wrapper) {
            is FlowEventWrapper -> {
                FlowEventWrapper(
                    FlowEvent.create(
                        FlowEvent.Type.ALREADY_GRANTED
                    )
                )
            }

            is PreflightFlowEventWrapper -> {
                PreflightFlowEventWrapper(
                    PreflightFlowEvent.create(
                        action,
                        PreflightFlowEvent.Type.DISMISSED
                    )
                )
            }

            else -> wrapper
        }
    }

    @Suppress("DEPRECATION")
    private fun getBlePermissions(): Array<String> {
        // From API 31 the scan and connect permissions replace the legacy ones. Older versions
        // also need location access for scanning.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT
            )
        } else {
            arrayOf(
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        }
    }
}
