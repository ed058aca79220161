/*
 * Keeps an analytics tracker in step with the current user and consent, and forwards track calls
 * only when the tracker is ready and running. A user stream given to the constructor is folded
 * pairwise into states flagged for user and consent changes. Each state updates consent first,
 * then pushes user data if the tracker state allows. Tracker state lives in a subject that
 * subclasses move through trackerInitialized, trackerStopped and dispatchTrackerHasUserData. Each
 * public track call waits on ready(), reads the current tracker state, and calls the matching
 * do-method, which subclasses override.
 */
package it.mediaset.lab.analytics.kit;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.CompletableSubject;

import it.mediaset.lab.analytics.kit.internal.FixedEventInfo;
import it.mediaset.lab.analytics.kit.internal.TrackerInfoState;
import it.mediaset.lab.analytics.kit.internal.UserEventInfo;
import it.mediaset.lab.analytics.kit.internal.UserEventInfoState;
import it.mediaset.lab.sdk.Optional;
import it.mediaset.lab.sdk.RTILabConsentInfo;
import it.mediaset.lab.sdk.RTILabSDK;
import it.mediaset.lab.sdk.analytics.AnalyticsRadioEvent;
import it.mediaset.lab.sdk.analytics.AnalyticsTrackActionBaseModel;
import it.mediaset.lab.sdk.analytics.AnalyticsTrackViewModel;
import it.mediaset.lab.sdk.analytics.AnalyticsVideoEvent;
import it.mediaset.lab.sdk.internal.Functions;

/**
 * T is the type that getUserAttributes yields; the base class itself never uses it.
 */
public abstract class BaseVideoAnalytics<T> {

    protected Context context;
    protected CompositeDisposable compositeDisposable;

    protected FixedEventInfo fixedEventInfo;

    protected String version;
    protected String deviceId;
    private String backendAppName;

    protected boolean debug;

    /**
     * Holds the latest present user from the constructor's stream and replays it to each new
     * subscriber of userEventInfo().
     */
    private BehaviorSubject<UserEventInfo> userEventInfoSubject;
    /**
     * It is never assigned here, yet ready() and dispatchReady() both dereference it, so a
     * subclass has to set it before either runs or any track method is called.
     */
    protected CompletableSubject initSubject;

    /**
     * Starts as "unknown"; the other states set here are "active", "notActive" and "restarted".
     */
    private BehaviorSubject<TrackerInfoState> trackerInfoStateSubject;

    protected BaseVideoAnalytics(@NonNull Context context, boolean debug, @NonNull FixedEventInfo fixedEventInfo,
                                 @NonNull Observable<Optional<UserEventInfo>> userEventInfoObservable) {
        // An empty version string is passed when none is given.
        init(context, debug, "", fixedEventInfo, userEventInfoObservable);
    }

    protected BaseVideoAnalytics(@NonNull Context context, boolean debug, @NonNull String version,
                                 @NonNull FixedEventInfo fixedEventInfo,
                                 @NonNull Observable<Optional<UserEventInfo>> userEventInfoObservable) {
        init(context, debug, version, fixedEventInfo, userEventInfoObservable);
    }

    private void init(@NonNull Context context, boolean debug, @NonNull String version,
                      @NonNull FixedEventInfo fixedEventInfo,
                      @NonNull Observable<Optional<UserEventInfo>> userEventInfoObservable) {

        this.context = context;

        this.debug = debug;

        this.version = version;

        this.fixedEventInfo = fixedEventInfo;

        this.compositeDisposable = new CompositeDisposable();

        this.userEventInfoSubject = BehaviorSubject.create();
        // Seeding a value lets trackerRunning() and firstElement() answer at once instead of
        // waiting for a first tracker event.
        this.trackerInfoStateSubject = BehaviorSubject.createDefault(TrackerInfoState.builder()
                .trackerState("unknown")
                .build());

        // Absent users are dropped rather than forwarded, so userEventInfoSubject keeps the last
        // present one.
        userEventInfoObservable
                .filter(Optional::isPresent)
                .map(Optional::get)
                .map(userEventInfo -> UserEventInfoState.builder()
                        .userEventInfo(userEventInfo)
                        .build())
                .scan((userEventInfoStatePrev, userEventInfoState) -> {
                    // scan without a seed emits the first state as built, with no comparison; from
                    // the second on, the flags compare it with the previous emitted state.
                    // Example: consent A then consent B, where A doesn't equal B, gives
                    // needsUpdateConsent true, while needsUpdateUser stays false unless a subclass
                    // overrides userNeedsUpdate.
                    boolean needsUpdateUser = userNeedsUpdate(userEventInfoStatePrev.userEventInfo(),
                            userEventInfoState.userEventInfo());
                    boolean needsUpdateConsent = consentNeedsUpdate(userEventInfoStatePrev.userEventInfo().consentInfo(),
                            userEventInfoState.userEventInfo().consentInfo());
                    return userEventInfoState.toBuilder()
                            .needsUpdateUser(needsUpdateUser)
                            .needsUpdateConsent(needsUpdateConsent)
                            .build();
                })
                .distinctUntilChanged()
                .doOnNext(userEventInfoState -> userEventInfoSubject.onNext(userEventInfoState.userEventInfo()))
                .flatMapCompletable(userEventInfoState -> {
                    // Consent is sent before the user check, and the tracker state is read once
                    // via firstElement, which the seeded subject answers at once. onErrorComplete
                    // swallows a failure in either step, so one failed update doesn't end the user
                    // subscription.
                    return (userEventInfoState.needsUpdateConsent() ? updateConsent(userEventInfoState.userEventInfo().consentInfo()) : Completable.complete())
                            .andThen(trackerState().firstElement())
                            .flatMapCompletable(trackerInfoState -> {
                                // A restarted tracker gets the user even if nothing changed; an
                                // active one gets it only when needsUpdateUser is set; "unknown"
                                // or "notActive" skips the update.
                                if (trackerInfoState.trackerState().equalsIgnoreCase("restarted") ||
                                    (userEventInfoState.needsUpdateUser() && trackerInfoState.trackerState().equalsIgnoreCase("active"))) {
                                    return updateUser(userEventInfoState.userEventInfo());
                                }
                                return Completable.complete();
                            })
                            .onErrorComplete();
                })
                .subscribe(Functions.EMPTY_ACTION,
                        throwable -> log(tag(), "userEventInfo error: " + throwable));
    }

    protected abstract String tag();

    public void trackAction(@NonNull AnalyticsTrackActionBaseModel analyticsTrackActionModel) {
        // Nothing is sent until ready() completes; if the tracker is then neither active nor
        // restarted, the event is dropped, not queued. The subscription goes into
        // compositeDisposable, so cleanup() cancels pending calls; the other three track methods
        // follow the same pattern.
        compositeDisposable.add(ready()
                .andThen(trackerRunning())
                .filter(b -> b)
                .flatMapCompletable(b -> doTrackAction(analyticsTrackActionModel))
                .subscribe(Functions.EMPTY_ACTION, throwable -> log(tag(), "trackAction error: " + throwable)));
    }

    public void trackView(@NonNull AnalyticsTrackViewModel analyticsTrackViewModel) {
        compositeDisposable.add(ready()
                .andThen(trackerRunning())
                .filter(b -> b)
                .flatMapCompletable(b -> doTrackView(analyticsTrackViewModel))
                .subscribe(Functions.EMPTY_ACTION, throwable -> log(tag(), "trackView error: " + throwable)));
    }

    public void trackVideoEvent(@NonNull AnalyticsVideoEvent analyticsVideoEvent) {
        compositeDisposable.add(ready()
                .andThen(trackerRunning())
                .filter(b -> b)
                .flatMapCompletable(b -> doTrackVideoEvent(analyticsVideoEvent))
                .subscribe(Functions.EMPTY_ACTION, throwable -> log(tag(), "trackVideoEvent error: " + throwable)));
    }

    public void trackRadioEvent(@NonNull AnalyticsRadioEvent analyticsRadioEvent) {
        compositeDisposable.add(ready()
                .andThen(trackerRunning())
                .filter(b -> b)
                .flatMapCompletable(b -> doTrackRadioEvent(analyticsRadioEvent))
                .subscribe(Functions.EMPTY_ACTION, throwable -> log(tag(), "trackRadioEvent error: " + throwable)));
    }

    public void setPrivacyForAnalytics(@NonNull View view, boolean isPrivacyEnabled) {
    }

    protected abstract Maybe<T> getUserAttributes();

    /**
     * With no override this returns false, so updateUser runs only when the tracker is restarted.
     */
    protected boolean userNeedsUpdate(@NonNull UserEventInfo prevUserEventInfo, @NonNull UserEventInfo userEventInfo) {
        return false;
    }

    protected abstract Completable updateConsent(@NonNull RTILabConsentInfo consentInfo);

    protected Completable updateUser(@NonNull UserEventInfo userEventInfo) {
        return Completable.complete();
    }

    /**
     * As a BehaviorSubject it replays the latest user and emits nothing before the first present
     * one.
     */
    protected Observable<UserEventInfo> userEventInfo() {
        return userEventInfoSubject;
    }

    protected Completable doTrackView(@NonNull AnalyticsTrackViewModel analyticsTrackViewModel) {
        return Completable.complete();
    }

    protected Completable doTrackVideoEvent(@NonNull AnalyticsVideoEvent analyticsVideoEvent) {
        return Completable.complete();
    }

    protected Completable doTrackRadioEvent(@NonNull AnalyticsRadioEvent analyticsRadioEvent) {
        return Completable.complete();
    }

    protected Completable doTrackAction(@NonNull AnalyticsTrackActionBaseModel analyticsTrackActionModel) {
        return Completable.complete();
    }

    /**
     * Completes once dispatchReady() has run, and at once for calls made after that.
     */
    protected Completable ready() {
        return initSubject;
    }

    /**
     * The hasComplete guard makes repeated calls harmless.
     */
    protected void dispatchReady() {
        if (!initSubject.hasComplete()) {
            initSubject.onComplete();
        }
    }

    /**
     * firstOrError takes the current state; the result is true only for "active" or "restarted" in
     * any letter case, and any error becomes false, so the track call is skipped.
     */
    protected Single<Boolean> trackerRunning() {
        return trackerState().firstOrError()
                .map(trackerInfoState -> trackerInfoState.trackerState().equalsIgnoreCase("active") ||
                        trackerInfoState.trackerState().equalsIgnoreCase("restarted"))
                .onErrorReturnItem(false);
    }

    /**
     * distinctUntilChanged drops consecutive equal states for each subscriber.
     */
    protected Observable<TrackerInfoState> trackerState() {
        return trackerInfoStateSubject.distinctUntilChanged();
    }

    protected void log(@NonNull String tag, @NonNull String message) {
        log(tag, message, null);
    }

    /**
     * A throwable is always logged as an error; plain messages appear only when debug is on.
     */
    protected void log(@NonNull String tag, @NonNull String message, @Nullable Throwable throwable) {
        if(throwable != null) {
            Log.e(tag, message, throwable);
        } else if(debug) {
            Log.d(tag, message);
        }
    }

    private boolean consentNeedsUpdate(RTILabConsentInfo prevConsentInfo, RTILabConsentInfo consentInfo) {
        // Consent counts as changed by equality through hasChanged, not by identity.
        boolean needsUpdate = hasChanged(prevConsentInfo, consentInfo);
        return needsUpdate;
    }

    /**
     * Null to null is no change and null to a value is a change; otherwise equals decides, so a
     * value to null counts as changed whenever equals(null) is false.
     */
    protected boolean hasChanged(Object prevObj, Object obj) {
        return prevObj == null ?
                obj != null :
                !prevObj.equals(obj);
    }

    /**
     * A disposed CompositeDisposable disposes anything added later, so track calls made after this
     * are cancelled at once.
     */
    protected void cleanup() {
        compositeDisposable.dispose();
    }

    /**
     * Copies the current state with hasUserData set and keeps the state string; the guard skips
     * the update when no value is held.
     */
    protected void dispatchTrackerHasUserData() {
        if(trackerInfoStateSubject.hasValue() && trackerInfoStateSubject.getValue() != null) {
            TrackerInfoState trackerInfoState = trackerInfoStateSubject.getValue();
            trackerInfoStateSubject.onNext(trackerInfoState.toBuilder()
                    .hasUserData(true)
                    .build());
        }
    }

    protected void trackerInitialized() {
        dispatchTrackerState(true);
    }

    protected void trackerStopped() {
        dispatchTrackerState(false);
    }

    /**
     * Example: "notActive" followed by trackerInitialized gives "restarted"; "unknown" or
     * "restarted" followed by trackerInitialized gives "active"; trackerStopped always gives
     * "notActive".
     */
    private void dispatchTrackerState(boolean active) {
        String state = active ? "active" : "notActive";

        // A tracker that becomes active again after being stopped is marked as restarted
        TrackerInfoState trackerInfoState = trackerInfoStateSubject.getValue();
        if(active && trackerInfoState != null && trackerInfoState.trackerState().equalsIgnoreCase("notActive")) {
            state = "restarted";
        }

        // The new state is built from the string alone, so a hasUserData flag set earlier by
        // dispatchTrackerHasUserData isn't carried over.
        trackerInfoStateSubject.onNext(TrackerInfoState.builder()
                .trackerState(state)
                .build());
    }

    /**
     * A non-empty cached id is returned at once; otherwise the SDK is asked on the io scheduler,
     * and the result is delivered on the main thread and stored for later calls.
     */
    protected Single<String> deviceId() {
        if(!TextUtils.isEmpty(deviceId)) {
            return Single.just(deviceId);
        } else {
            return RTILabSDK.getRTILabContext().deviceId()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess(deviceId -> this.deviceId = deviceId);
        }
    }

    /**
     * Uses the same caching as deviceId, but without switching schedulers, so the SDK call runs
     * wherever its own Single runs.
     */
    protected Single<String> backendAppName() {
        if(!TextUtils.isEmpty(backendAppName)) {
            return Single.just(backendAppName);
        } else {
            return RTILabSDK.getBackendAppName(context)
                    .doOnSuccess(backendAppName -> this.backendAppName = backendAppName);
        }
    }
}
