/*
 * Base class for an SDK kit whose configuration arrives asynchronously as a Single. init() and
 * refresh() both subscribe to that config, validate it, wait for handlersReady(), then run one of
 * four flows chosen from the refresh and offline flags and needsReinit(). Success marks the kit
 * initialized and completes the ready Completable; failure errors it unless it has already
 * terminated. Subclasses supply initialize() and setup(), and may override needsReinit(),
 * handlersReady() and initializeOffline() to change which steps run.
 */
package it.mediaset.lab.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.subjects.CompletableSubject;

import it.mediaset.lab.sdk.internal.RTILabBaseKitConfig;

public abstract class RTILabKit<KitConfig extends RTILabBaseKitConfig> {
    protected final String TAG = this.getClass().getSimpleName();
    private final Context context;
    private final InternalBridge internalBridge;
    private final AnalyticsBridge analyticsBridge;
    /**
     * Replaced by resetReady(), so a Completable obtained from ready() before a reset keeps the
     * old subject's outcome and does not see later inits.
     */
    private CompletableSubject readySubject;
    private volatile boolean ready;
    /**
     * Set after the first successful flow and never cleared here; while true, the standard flow
     * and the default offline flow skip initialize() and setup().
     */
    private boolean isInitialized;
    private boolean isOffline;

    @SuppressWarnings("WeakerAccess")
    public static class InvalidKitConfigException extends Exception {
        InvalidKitConfigException(String message) {
            super(message);
        }
    }

    public static class NotReadyException extends Exception {
    }

    private enum Flow {
        INIT_STANDARD,
        INIT_OFFLINE,
        REINIT,
        REFRESH
    }

    public RTILabKit(Context context, InternalBridge internalBridge, AnalyticsBridge analyticsBridge) {
        this.context = context;
        this.internalBridge = internalBridge;
        this.analyticsBridge = analyticsBridge;

        this.readySubject = CompletableSubject.create();
    }

    protected abstract Completable initialize();

    protected abstract Completable setup(KitConfig kitConfig);

    protected Completable initializeOffline(KitConfig kitConfig) {
        return this.initializeIfNeeded(kitConfig);
    }

    /**
     * Example: after a first init succeeds, a second init() with isOffline false and needsReinit()
     * false completes at once, so its new config is not applied; refresh() is the path that
     * re-runs setup.
     */
    private Completable initializeIfNeeded(KitConfig kitConfig) {
        if (isInitialized) {
            return Completable.complete();
        }
        return initialize().andThen(setup(kitConfig));
    }

    protected boolean needsReinit() {
        return false;
    }

    protected boolean isReady() {
        return ready;
    }

    protected boolean isOffline() {
        return isOffline;
    }

    protected boolean isInitialized() {
        return isInitialized;
    }

    protected Completable handlersReady() {
        return Completable.complete();
    }

    /**
     * Initializes or reconfigures the kit when kitConfig comes from
     * an asynchronous source
     *
     * @param observableKitConfig the kitConfig fetcher
     * @param verbose             if true a {@link InvalidKitConfigException} is triggered if kitConfig is not valid
     * @param isOffline           if true the init is performed in offline mode
     */
    public void init(@NonNull Single<KitConfig> observableKitConfig, boolean verbose, boolean isOffline) {
        doInit(observableKitConfig, verbose, false, isOffline);
    }

    /**
     * Reconfigures the kit when kitConfig comes from
     * an asynchronous source.
     *
     * @param observableKitConfig the kitConfig fetcher
     * @param verbose             if true a {@link InvalidKitConfigException} is triggered if kitConfig is not valid
     * @param isOffline           if true the init is performed in offline mode
     */
    public void refresh(@NonNull Single<KitConfig> observableKitConfig, boolean verbose, boolean isOffline) {
        doInit(observableKitConfig, verbose, true, isOffline);
    }

    /**
     * Subscribes immediately, so calling init or refresh starts the config fetch. The Disposable
     * is not kept, and the result only surfaces through notifyReady or notifyError.
     */
    private void doInit(Single<KitConfig> observableKitConfig, boolean verbose, boolean isRefresh, boolean isOffline) {
        observableKitConfig
                .flatMapCompletable(kitConfig -> performInit(kitConfig, verbose, isRefresh, isOffline))
                .subscribe(this::notifyReady, t -> notifyError(t, verbose));
    }

    private Completable performInit(KitConfig kitConfig, boolean verbose, boolean isRefresh, boolean isOffline) {
        // Deferred so the flow choice, the isOffline flag and validation happen at subscription
        // time, after the config arrives. A checked exception thrown by checkKitConfig inside the
        // supplier becomes an error of the returned Completable.
        return Completable.defer(() -> {
            Flow flow = determineFlow(isRefresh, isOffline);
            this.isOffline = isOffline;
            if (verbose) {
                checkKitConfig(kitConfig);
            } else {
                if (!kitConfig.isValid()) {
                    return Completable.error(new InvalidKitConfigException(getInitErrorText(kitConfig)));
                }
            }

            return handlersReady()
                    .andThen(executeFlow(flow, kitConfig))
                    .doOnComplete(() -> {
                        isInitialized = true;
                        Log.i(TAG, "kit initialized");
                    });
        });
    }

    private Completable executeFlow(Flow flow, KitConfig kitConfig) {
        switch (flow) {
            case INIT_OFFLINE:
                return initializeOffline(kitConfig);
            case REFRESH:
                return setup(kitConfig);
            case REINIT:
                return initialize().andThen(setup(kitConfig));
            default:
                return initializeIfNeeded(kitConfig);

        }
    }

    /**
     * Offline wins over everything: refresh with isOffline true still takes INIT_OFFLINE.
     * Otherwise needsReinit() true forces REINIT for both init and refresh; when it is false,
     * refresh gives REFRESH and init gives INIT_STANDARD.
     */
    private Flow determineFlow(boolean isRefresh, boolean isOffline) {
        if (isOffline) {
            return Flow.INIT_OFFLINE;
        }
        if (needsReinit()) {
            return Flow.REINIT;
        }
        return isRefresh ? Flow.REFRESH : Flow.INIT_STANDARD;
    }

    /**
     * Throws on an invalid config; a valid config with non-empty missing-params text only logs a
     * warning, so optional parameters can be absent.
     */
    private void checkKitConfig(KitConfig kitConfig) throws InvalidKitConfigException {
        String missingParamsWarn = kitConfig.getMissingParamsText();
        if (!kitConfig.isValid())
            throw new InvalidKitConfigException(getInitErrorText(kitConfig));
        if (!TextUtils.isEmpty(missingParamsWarn))
            Log.w("KitConfig - " + TAG, missingParamsWarn);
    }

    private String getInitErrorText(KitConfig kitConfig) {
        return "Unable to initialize kit. " + kitConfig.getMissingParamsText();
    }

    /**
     * CompletableSubject ignores onComplete once terminated, so a later successful refresh leaves
     * an already completed subject as it is, while ready stays true.
     */
    private void notifyReady() {
        this.ready = true;
        readySubject.onComplete();
    }

    public void resetReady() {
        this.ready = false;
        this.readySubject = CompletableSubject.create();
    }

    /**
     * In verbose mode an InvalidKitConfigException is rethrown via Exceptions.propagate, which
     * exits before the subject is touched. Otherwise the subject is failed only if it has not
     * already completed or errored, so a failed refresh after a successful init does not turn
     * ready() into an error.
     */
    private void notifyError(Throwable throwable, boolean verbose) {
        if (verbose && throwable instanceof InvalidKitConfigException)
            Exceptions.propagate(throwable);
        if (!readySubject.hasComplete() && !readySubject.hasThrowable())
            readySubject.onError(throwable);
    }

    public AnalyticsBridge getAnalyticsBridge() {
        return analyticsBridge;
    }

    protected Context getContext() {
        return context;
    }

    protected InternalBridge getInternalBridge() {
        return internalBridge;
    }

    public Completable ready() {
        return readySubject;
    }
}
