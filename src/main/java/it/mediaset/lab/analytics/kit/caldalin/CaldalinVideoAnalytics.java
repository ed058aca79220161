/*
 * Adapts the base video analytics flow to the Caldalin SDK: the constructor builds a
 * CaldalinConfiguration, calls init on Caldalin.getInstance() and only then marks the tracker
 * initialised. Media events pass through checkTrackEvent, which drops events after an end of file
 * and throttles "alive" events, and then through trackEventWithData, which maps player event types
 * to Caldalin action codes and records the last one sent. Page views and actions first resolve
 * backend app name, device id, persona id and, for views, user info as Singles, then build their
 * events with CaldalinUtils. When sendRequestsNowAndCleanEnabled is set, each tracked event is
 * followed by an immediate send request.
 */
package it.mediaset.lab.analytics.kit.caldalin;

import android.content.Context;
import android.util.Pair;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

import it.mediaset.lab.analytics.kit.BaseVideoAnalytics;
import it.mediaset.lab.analytics.kit.internal.FixedEventInfo;
import it.mediaset.lab.analytics.kit.internal.UserEventInfo;
import it.mediaset.lab.sdk.Optional;
import it.mediaset.lab.sdk.RTILabConsentInfo;
import it.mediaset.lab.sdk.RTILabSDK;
import it.mediaset.lab.sdk.analytics.AnalyticsEvent;
import it.mediaset.lab.sdk.analytics.AnalyticsRadioEvent;
import it.mediaset.lab.sdk.analytics.AnalyticsTrackActionBaseModel;
import it.mediaset.lab.sdk.analytics.AnalyticsTrackViewModel;
import it.mediaset.lab.sdk.analytics.AnalyticsVideoEvent;
import it.mediaset.lab.sdk.internal.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import caldalin.android.sdk.Logger;
import caldalin.android.sdk.Caldalin;
import caldalin.android.sdk.CaldalinConfiguration;
import caldalin.android.sdk.events.ActionEvent;
import caldalin.android.sdk.events.eventParams.MediaParameters;

/**
 * Forwards video, radio, page-view and action events to the process-wide Caldalin instance. User
 * attributes, readiness and consent updates are no-ops.
 */
public class CaldalinVideoAnalytics extends BaseVideoAnalytics<Map<String, ?>> {

    // Global constants
    private static final String TAG = "CaldalinVideoAnalytics";
    /**
     * Minimum gap in milliseconds between two forwarded "alive" events when the play request type
     * is "vod" in any case: 30 seconds.
     */
    private static final long EVENT_PROGRESS_TRACKING_INTERVAL = 30000;
    /**
     * Gap used for every other play request type, including a missing one: 120000 ms, or two
     * minutes.
     */
    private static final long EVENT_PROGRESS_TRACKING_INTERVAL_LIVE = 120000;

    // Instance members
    private final String customerIdPrefix;

    /**
     * When false, video events complete without reaching Caldalin; radio events are not affected
     * by this flag.
     */
    private final boolean videoEnabled;
    /**
     * When true, every trackMedia, trackPage and trackAction call is followed at once by
     * sendRequestsNowAndClean.
     */
    private final boolean sendRequestsNowAndCleanEnabled;

    /**
     * Wall-clock time in ms of the last "alive" event that passed the throttle; set in
     * trackEventWithData and reset to null on loadedMetadata.
     */
    private Long eventProgressTrackTime;
    /**
     * Holds the Caldalin action code for mapped events (INIT, PLAY, POS) and the raw type for all
     * others. checkTrackEvent compares it with the raw "eof" and "seek". Those checks only work
     * while those types stay unmapped in trackEventWithData.
     */
    private String lastEventTracked;


    /**
     * Auto tracking is always disabled here, whatever flags are passed in, so events reach
     * Caldalin only through the track calls of this class.
     */
    public CaldalinVideoAnalytics(final Context context,
                                  String newTrackerName,
                                  String trackingDomain,
                                  String trackId,
                                  String everId,
                                  String customerIdPrefix,
                                  Long requestsIntervalSeconds,
                                  boolean batchEnabled,
                                  Integer batchSize,
                                  boolean appVersionInRequests,
                                  boolean userMatchingEnabled,
                                  boolean automaticallySendRequests,
                                  boolean videoEnabled,
                                  FixedEventInfo fixedEventInfo,
                                  boolean debugEnabled,
                                  boolean sendRequestsNowAndCleanEnabled,
                                  Observable<Optional<UserEventInfo>> userEventInfoObservable) {
        super(context, debugEnabled, newTrackerName, fixedEventInfo, userEventInfoObservable);
        this.customerIdPrefix = customerIdPrefix;

        this.videoEnabled = videoEnabled;
        this.sendRequestsNowAndCleanEnabled = sendRequestsNowAndCleanEnabled;


        // The builder takes a list, but only the single trackingDomain is ever added to it.
        List<String> trackingDomains = new ArrayList<>();
        trackingDomains.add(trackingDomain);
        Logger.Level logLevel;

        // Debug on maps to BASIC logging and debug off to NONE.
        if (!debugEnabled) {
            logLevel = Logger.Level.NONE;
        } else {
            logLevel = Logger.Level.BASIC;
        }

        CaldalinConfiguration.Builder caldalinConfigBuilder = new CaldalinConfiguration.Builder(trackingDomains, trackId)
                .setEverId(everId)
                .sendAppVersionInEveryRequest(appVersionInRequests)
                .setUserMatchingEnabled(userMatchingEnabled)
                .disableAutoTracking()
                .setLogLevel(logLevel);

        // A null interval skips the setter, and any given value is read as seconds.
        if (requestsIntervalSeconds != null) {
            caldalinConfigBuilder.setRequestsInterval(TimeUnit.SECONDS, requestsIntervalSeconds);
        }

        // With a null batchSize the one-argument overload is used, so no size is passed to the
        // builder.
        if (batchSize != null) {
            caldalinConfigBuilder.setBatchSupport(batchEnabled, batchSize);
        } else {
            caldalinConfigBuilder.setBatchSupport(batchEnabled);
        }

        // automaticallySendRequests is used only to turn on enableMigration; no other setting
        // reads it.
        if (automaticallySendRequests) {
            caldalinConfigBuilder.enableMigration();
        }

        Caldalin.getInstance().init(context, caldalinConfigBuilder.build());

        // Signals the base class only after init has returned, so the readiness hook never fires
        // before Caldalin is configured.
        trackerInitialized();
    }

    @Override
    protected Completable doTrackVideoEvent(AnalyticsVideoEvent analyticsEvent) {
        if (!this.videoEnabled) {
            return Completable.complete();
        }

        return doTrackEvent(analyticsEvent);
    }

    @Override
    protected Completable doTrackRadioEvent(AnalyticsRadioEvent audioEvent) {
        return doTrackEvent(audioEvent);
    }

    @Override
    protected Completable doTrackView(final AnalyticsTrackViewModel model) {
        // The nested zips yield Pair<Pair<backendAppName, deviceId>, Pair<Optional<UserEventInfo>,
        // personaId>>, and the lambda unpacks them in that order, so dataPair.first.second is the
        // device id.
        return getDeviceData()
                .zipWith(
                        getUserEventInfo().zipWith(personaId(), Pair::create)
                        , Pair::create)
                .flatMapCompletable(dataPair -> trackViewWithData(
                        model,
                        dataPair.second.first.orElse(null),
                        dataPair.second.second,
                        dataPair.first.second,
                        dataPair.first.first
                ));
    }

    @Override
    protected Completable doTrackAction(final AnalyticsTrackActionBaseModel model) {
        // Actions need only the backend app name, so no device or persona lookup runs; the SDK
        // calls sit inside fromRunnable and happen only when the Completable is subscribed.
        return backendAppName()
                .flatMapCompletable(backendAppName ->
                        Completable.fromRunnable(
                                () -> {
                                    ActionEvent actionEvent = CaldalinUtils.createActionEvent(
                                            model.analyticsTitle(),
                                            backendAppName,
                                            model.getCategory(),
                                            model.getInteraction(),
                                            model.analyticsData(),
                                            fixedEventInfo);

                                    log(tag(), "trackAction --> title: " + model.analyticsTitle() + " with data: " + actionEvent.getEventParameters());
                                    Caldalin.getInstance().trackAction(actionEvent);
                                    if (sendRequestsNowAndCleanEnabled) {
                                        Caldalin.getInstance().sendRequestsNowAndClean();
                                    }
                                }
                        )
                );
    }

    // Private methods
    private Completable doTrackEvent(AnalyticsEvent analyticsEvent) {
        // A false check is filtered out, leaving an empty Maybe whose flatMapCompletable completes
        // without tracking; only a true result fetches device data and persona id.
        return checkTrackEvent(analyticsEvent)
                .filter(event -> event)
                .flatMapCompletable(event -> getDeviceData()
                        .zipWith(personaId(), Pair::create)
                        .flatMapCompletable(dataPair -> trackEventWithData(
                                analyticsEvent,
                                dataPair.first.second,
                                dataPair.first.first,
                                dataPair.second
                        )));
    }

    private Single<Boolean> checkTrackEvent(AnalyticsEvent analyticsEvent) {
        // defer makes each subscription read lastEventTracked and eventProgressTrackTime at that
        // moment, not when the Single is built.
        return Single.defer(() -> {

            String event = analyticsEvent.type();

            // Clearing the last action before the eof test lets a new item start after the
            // previous one ended.
            if ("loadedMetadata".equals(event)) {
                lastEventTracked = null;
            }

            if ("eof".equals(lastEventTracked)) {
                //Se il video è finito, non mando più eventi
                return Single.just(false);
            }

            // Returned before isEventTypeAllowed runs, so this playing event is sent regardless of
            // the allowed-type check.
            if ("playing".equals(event) && "seek".equals(lastEventTracked)) {
                //Se l'utente ha fatto un seek, inviamo sempre l'evento playing essendo, di fatto, una riproduzione
                return Single.just(true);
            }

            if (!CaldalinUtils.isEventTypeAllowed(event)) {
                //Se l'evento non rientra tra quelli da tracciare non pubblichiamo nulla
                return Single.just(false);
            }

            // Only "alive" events are throttled; every other allowed type goes straight to true.
            if ("alive".equals(event)) {

                long trackIntervalTime = EVENT_PROGRESS_TRACKING_INTERVAL_LIVE;

                // Example: with type "VOD" the gap is 30000 ms; if the last alive was sent at
                // 100000 ms, one at 120000 is dropped and one at 130000 passes, since 130000 is
                // not below 130000.
                String playRequestType = CaldalinUtils.extractPlayRequestType(analyticsEvent.content());
                if ("vod".equalsIgnoreCase(playRequestType)) {
                    trackIntervalTime = EVENT_PROGRESS_TRACKING_INTERVAL;
                }

                if (System.currentTimeMillis() < Util.getLong(eventProgressTrackTime) + trackIntervalTime) {
                    //Abbiamo già tracciato un evento abbastanza recente
                    return Single.just(false);
                }

                // A null position and a zero position are treated alike; intValue truncates, so a
                // position of 0.9 also counts as zero.
                Number position = CaldalinUtils.extractPosition(analyticsEvent.content());
                if (position == null || position.intValue() == 0) {
                    //L'utente non ha ancora fatto play del contenuto, bisogna quindi evitare l'invio dell'evento
                    return Single.just(false);
                }
            }

            return Single.just(true);
        });
    }

    /**
     * Types with a case below are replaced by a Caldalin action code before being stored and sent;
     * others, including "play", "eof" and "seek", are sent with their raw type.
     */
    private Completable trackEventWithData(AnalyticsEvent analyticsEvent,
                                           String deviceId,
                                           String backendAppName,
                                           String personaId) {
        return Completable.fromRunnable(
                () -> {
                    // A switch on a null String throws NullPointerException, so the type goes
                    // through emptyIfNull first.
                    String event = Util.emptyIfNull(analyticsEvent.type());
                    boolean replayedVideo = false;
                    switch (event) {
                        case "loadedMetadata":
                            // Together with the lastEventTracked reset in checkTrackEvent, this
                            // starts fresh throttle state for the new content.
                            eventProgressTrackTime = null;
                            event = MediaParameters.Action.INIT.code();
                            break;
                        case "playing":
                            event = MediaParameters.Action.PLAY.code();
                            break;
                        case "alive":
                            // Set only after checkTrackEvent has passed, so the throttle counts
                            // from the last alive actually sent.
                            eventProgressTrackTime = System.currentTimeMillis();
                            event = MediaParameters.Action.POS.code();
                            break;
                        case "play":
                            String requestType = CaldalinUtils.extractPlayRequestType(analyticsEvent.content());
                            // A replay needs a restart request type, in any case, and INIT as the
                            // last stored action, meaning this play is the first event sent after
                            // loadedMetadata.
                            replayedVideo = CaldalinConstants.CONTENT_TYPE_RESTART.equalsIgnoreCase(requestType) && MediaParameters.Action.INIT.code().equals(lastEventTracked);
                            break;
                    }

                    //Memorizzo l'ultimo player action inviato a Caldalin per gestire eventuali riproduzioni del contenuto
                    lastEventTracked = event;

                    // version and fixedEventInfo are inherited from the base class; replayedVideo
                    // is false for every type except a qualifying play.
                    Caldalin.getInstance().trackMedia(CaldalinUtils.createMediaEvent(
                            version,
                            event,
                            analyticsEvent,
                            fixedEventInfo,
                            replayedVideo,
                            personaId,
                            deviceId,
                            backendAppName
                    ));

                    if (sendRequestsNowAndCleanEnabled) {
                        Caldalin.getInstance().sendRequestsNowAndClean();
                    }
                }
        );
    }

    /**
     * Unlike media events, page views are not filtered, so every call reaches trackPage.
     */
    private Completable trackViewWithData(AnalyticsTrackViewModel model,
                                          UserEventInfo userEventInfo,
                                          String personaId,
                                          String deviceId,
                                          String backendAppName) {
        return Completable.fromRunnable(
                () -> {

                    Util.emptyIfNull(model.pageTitle());

                    Caldalin.getInstance().trackPage(CaldalinUtils.createPageViewEvent(
                            version,
                            model,
                            fixedEventInfo,
                            userEventInfo,
                            customerIdPrefix,
                            personaId,
                            deviceId,
                            backendAppName
                    ));

                    if (sendRequestsNowAndCleanEnabled) {
                        Caldalin.getInstance().sendRequestsNowAndClean();
                    }
                }
        );
    }

    @Override
    public Maybe<Map<String, ?>> getUserAttributes() {
        // Emits no attributes; subscribers get completion with no value.
        return Maybe.empty();
    }

    @Override
    protected Completable ready() {
        return Completable.complete();
    }

    @Override
    public Completable updateConsent(RTILabConsentInfo consentInfo) {
        return Completable.complete();
    }

    // Convenient helper methods
    private Single<Optional<UserEventInfo>> getUserEventInfo() {
        // Takes only the first emitted value; an empty or failing stream becomes Optional.empty(),
        // so page views are still sent without user info.
        return userEventInfo()
                .firstOrError()
                .map(Optional::of)
                .onErrorReturnItem(Optional.empty());
    }

    private Single<Pair<String, String>> getDeviceData() {
        // Pair order is backendAppName first, deviceId second; doTrackView and doTrackEvent unpack
        // by that order.
        return backendAppName().zipWith(deviceId(), Pair::create);
    }

    private Single<String> personaId() {
        // A missing persona or any stream error yields an empty string rather than failing the
        // event.
        return RTILabSDK.getRTILabContext().ottInfo()
                .firstOrError()
                .map(ottInfo -> ottInfo.persona() != null ? Util.emptyIfNull(ottInfo.persona().shortId()) : "")
                .onErrorReturnItem("");
    }

    @Override
    protected String tag() {
        return TAG;
    }
}
