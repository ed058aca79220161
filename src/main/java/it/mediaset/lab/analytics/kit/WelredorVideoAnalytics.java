/*
 * Forwards playback events, page views and user identities to a Welredor tracker that exists only
 * while consent allows it and is closed again by cleanup. updateConsent builds or tears down the
 * shared welredor field. updateUser waits for readiness, clears stored data left by a previous
 * user, resolves the device and advertising ids, then sets identity aliases built by
 * getUserAttributes. Video events pass through a per-guid record of events already sent, so start,
 * milestone and complete events go out once per playback until a stop resets it. After each
 * tracked video event or page, the current segment activations are pushed to welredorInfo
 * subscribers, and cleanup pushes an empty map.
 */
package it.mediaset.lab.analytics.kit;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.welredor.android.Alias;
import com.welredor.android.EventProperties;
import com.welredor.android.Welredor;
import com.welredor.android.aaid.AaidAliasProvider;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.CompletableSubject;
import io.reactivex.subjects.PublishSubject;

import it.mediaset.lab.analytics.kit.config.WelredorTagPriority;
import it.mediaset.lab.analytics.kit.internal.FixedEventInfo;
import it.mediaset.lab.analytics.kit.internal.UserEventInfo;
import it.mediaset.lab.sdk.Optional;
import it.mediaset.lab.sdk.RTILabConsentInfo;
import it.mediaset.lab.sdk.RTILabWelredorInfo;
import it.mediaset.lab.sdk.RTILabSDK;
import it.mediaset.lab.sdk.analytics.AnalyticsTrackViewModel;
import it.mediaset.lab.sdk.analytics.AnalyticsVideoContentData;
import it.mediaset.lab.sdk.analytics.AnalyticsVideoEvent;
import it.mediaset.lab.sdk.internal.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import kotlin.Unit;

/**
 * Tracks video events, page views and user identities through Welredor once TCF consent allows
 * it, and publishes the current segment activations through welredorInfo().
 */
public class WelredorVideoAnalytics extends BaseVideoAnalytics<List<?>> {
    private static final String TAG = "WelredorVideoAnalytics";

    /**
     * Event names sent to Welredor; in the dispatched record a progress event is stored with its
     * milestone appended, e.g. "VideoProgress0.25".
     */
    private static final String VIDEO_EVENT_START = "VideoView";
    private static final String VIDEO_EVENT_PROGRESS = "VideoProgress";
    private static final String VIDEO_EVENT_COMPLETE = "VideoViewComplete";

    /**
     * apiKey and workspaceId must be UUID strings; UUID.fromString throws IllegalArgumentException
     * otherwise, and because that happens inside updateConsent's Completable it surfaces as an
     * error of that Completable.
     */
    private final String apiKey;
    private final String workspaceId;
    private final String siteName;
    /**
     * May be null, in which case every alias is created with a null priority.
     */
    private final WelredorTagPriority tagPriority;
    /**
     * When true, page properties leave out the classifications_watson block.
     */
    private final boolean watsonDisabled;

    /**
     * Cached advertising id; set to an empty string when the lookup finds none, and an empty value
     * makes the next advertisingId() call look it up again.
     */
    private String advertisingId;

    /**
     * Non-null only between a consenting updateConsent and the next cleanup.
     */
    private Welredor welredor;

    /**
     * A PublishSubject keeps no last value, so subscribers receive only activations emitted after
     * they subscribe.
     */
    private final PublishSubject<RTILabWelredorInfo> welredorInfoSubject;

    /**
     * Keyed by content guid; each list holds the event names already sent for that guid, with
     * progress names suffixed by their milestone. Entries are never removed, only reset to an
     * empty list on a stop event.
     */
    private final Map<String, List<String>> dispatchedVideoEventsMap;

    WelredorVideoAnalytics(Context context, String apiKey, String workspaceId,
                            String siteName, WelredorTagPriority tagPriority,
                            boolean debug, boolean watsonDisabled,
                            FixedEventInfo fixedEventInfo,
                            Observable<Optional<UserEventInfo>> userEventInfo) {
        super(context, debug, fixedEventInfo, userEventInfo);
        initSubject = CompletableSubject.create();
        this.apiKey = apiKey;
        this.workspaceId = workspaceId;
        this.siteName = siteName;
        this.watsonDisabled = watsonDisabled;

        this.tagPriority = tagPriority;

        welredorInfoSubject = PublishSubject.create();
        dispatchedVideoEventsMap = new HashMap<>();
    }

    @Override
    protected Completable updateConsent(RTILabConsentInfo consentInfo) {
        // The runnable completes in both branches, so dispatchReady runs whether consent allowed
        // tracking or not.
        return Completable.fromRunnable(() -> {
            log(TAG, "callUpdateConsent");

            if (canInitialize(consentInfo)) {
                // Later consent updates that still allow tracking reuse the existing instance;
                // only the first one builds it.
                if (welredor == null) {
                    log(TAG, "initialize welredor");
                    welredor = new Welredor.Builder()
                            .context(context)
                            .workspaceId(UUID.fromString(workspaceId))
                            .apiKey(UUID.fromString(apiKey))
                            .aliasProvider(
                                    new AaidAliasProvider(context)
                            )
                            .build();
                    // Developer mode simply follows the debug flag passed to the constructor.
                    welredor.setDeveloperMode(debug);
                    trackerInitialized();
                    // Pushes activations as soon as the tracker exists, so subscribers get
                    // segments before any event is tracked.
                    dispatchSegments();
                }
            } else {
                log(TAG, "cleanup welredor");
                // Null consent info or any missing purpose or vendor consent lands here, closing
                // an existing tracker.
                cleanup();
            }
        }).doOnComplete(this::dispatchReady);
    }

    @Override
    protected Completable updateUser(UserEventInfo userEventInfo) {
        // Order matters: readiness first so the consent decision has been made, then resetData so
        // a previous user's data is cleared before new aliases are set, then both id lookups,
        // because getUserAttributes reads the deviceId and advertisingId fields they fill. If
        // getUserAttributes is empty, flatMapCompletable completes without calling setIdentity.
        return ready()
                .andThen(resetData()) //if there was a user that has been logout
                //both deviceId and advertisingId are requested in order to retrieve the device and ad identifiers
                .andThen(
                        Completable.mergeArray(
                                deviceId().ignoreElement(),
                                advertisingId()
                        ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                )
                .andThen(getUserAttributes())
                .flatMapCompletable(this::setIdentity)
                .doOnComplete(this::dispatchTrackerHasUserData);
    }

    private Completable setIdentity(List<?> userIdentities) {
        // The list comes from getUserAttributes, which fills it only with Alias instances, so the
        // unchecked cast holds.
        return Completable.fromRunnable(() -> welredor.setIdentity((List<Alias>) userIdentities));
    }

    private Completable resetData() {
        // Looks only at the current tracker state: data is cleared only when the tracker already
        // held user data, and any error, including a failed clear, is swallowed so the identity
        // update still goes ahead.
        return trackerState()
                .firstElement()
                .filter(trackerInfoState -> trackerInfoState.hasUserData())
                .flatMapCompletable(trackerInfoState -> clearPersistentData())
                .onErrorComplete();
    }

    private Completable clearPersistentData() {
        // This wraps Welredor's callback API. The Kotlin callbacks must return Unit.INSTANCE.
        return Completable.create(e ->
                welredor.clearPersistentData(() -> {
                    log(TAG, "clearPersistentData executed");
                    e.onComplete();
                    return Unit.INSTANCE;
                }, throwable -> {
                    log(TAG, "clearPersistentData error: ", throwable);
                    e.onError(throwable);
                    return Unit.INSTANCE;
                })
        );
    }


    @Override
    protected boolean userNeedsUpdate(UserEventInfo actualUserEventInfo, UserEventInfo newUserEventInfo) {
        // For example, a null current user always needs an update; the same uid and email with
        // profiling consent flipped also returns true, because getUserAttributes adds the email
        // and uid aliases only with that consent.
        return actualUserEventInfo == null ||
                hasChanged(actualUserEventInfo.userUid(), newUserEventInfo.userUid())
                || hasChanged(actualUserEventInfo.encryptedEmail(), newUserEventInfo.encryptedEmail())
                || actualUserEventInfo.hasProfilingConsent() != newUserEventInfo.hasProfilingConsent();
    }

    @Override
    protected Completable doTrackVideoEvent(AnalyticsVideoEvent event) {
        // Only "vod" content is tracked here; other content still triggers the segment push in
        // doOnTerminate.
        return Completable.fromRunnable(() -> {
            if (event.content() != null
                    && "vod".equals(event.content().type())) {
                AnalyticsVideoContentData data = event.content();
                String videoEventName = null;
                Float videoProgressEventName = null;

                if ("progress".equals(event.type())) {
                    if (data.progress() != null
                            && ("Full Episode".equals(data.editorialType())
                            || "Movie".equals(data.editorialType()))) {

                        // Worked example: progress 0.6 falls in the second band and maps to
                        // milestone 0.5; progress below 0.25, at 1.0 or above leaves the milestone
                        // null, so no progress event is sent. Milestones only apply to "Full
                        // Episode" and "Movie" content.
                        if (data.progress() >= 0.25F
                                && data.progress() < 0.5F) {

                            videoProgressEventName = 0.25F;
                        } else if (data.progress() >= 0.5F
                                && data.progress() < 0.75F) {

                            videoProgressEventName = 0.5F;

                        } else if (data.progress() >= 0.75F
                                && data.progress() < 1.0F) {

                            videoProgressEventName = 0.75F;
                        }
                        if (videoProgressEventName != null) {
                            videoEventName = VIDEO_EVENT_PROGRESS;
                        }
                    }

                } else if ("complete".equals(event.type())) {
                    if ("Full Episode".equals(data.editorialType())
                            || "Movie".equals(data.editorialType())) {
                        videoEventName = VIDEO_EVENT_COMPLETE;
                    }
                } else if ("playing".equals(event.type())) {
                    videoEventName = VIDEO_EVENT_START;
                } else if ("stop".equals(event.type())) {
                    // A stop resets this guid's record, so replaying the same content sends its
                    // start and milestone events again.
                    clearDispatchedEventsList(data.guid());
                }

                // The event is recorded only after it has been tracked, and only when it carries a
                // guid, since the record is keyed by guid.
                if (videoEventName != null
                        && data.guid() != null
                        && shouldDispatchEvent(videoEventName, videoProgressEventName, data.guid())) {
                    // Passing true adds ISP and geo info; Util.getBoolean yields a boolean that is
                    // autoboxed to a non-null Boolean, so every video event carries the esg and
                    // esgCluster keys.
                    EventProperties videoEventProperties =
                            videoProperties(
                                    data.guid(),
                                    data.typology(),
                                    data.genre(),
                                    data.type(),
                                    videoProgressEventName,
                                    true,
                                    Util.getBoolean(data.esgEnabled()),
                                    data.esgCluster()
                            );

                    welredor.eventTracker().track(videoEventName, videoEventProperties);
                    registerDispatchedEvent(videoEventName, videoProgressEventName, data.guid());
                }
            }
        }).doOnTerminate(this::dispatchSegments);
    }

    @Override
    protected Completable doTrackView(AnalyticsTrackViewModel data) {
        // published_at is always the time of the call, not a date taken from the page data.
        return pageProperties(data.brand(),
                              new Date(),
                              data.pageId(),
                              data.pageType(),
                              data.pageSection(),
                              data.pageSubsection(),
                              data.contentId(),
                              data.contentTypology(),
                              data.contentGenres(),
                              data.contentType())
                .flatMapCompletable(pageEventProperties -> trackPage(data, pageEventProperties));
    }

    private Completable trackPage(AnalyticsTrackViewModel data, EventProperties properties) {
        return Completable.fromRunnable(() -> {
            Uri url =
                    data.pageUrl() != null
                            ? Uri.parse(data.pageUrl())
                            : null;
            // No referrer is ever passed to trackPage.
            Uri referrer = null;
            welredor.trackPage(properties, data.pageTitle(), url, referrer);
        }).doOnTerminate(this::dispatchSegments);
    }

    private boolean shouldDispatchEvent(String videoEventName, Float videoProgressEventName, String guid) {
        // Without a record for this guid, any event may be sent.
        List<String> dispatchedEvents = dispatchedVideoEventsMap.get(guid);
        if (dispatchedEvents == null) {
            return true;
        }
        if (videoEventName.equals(VIDEO_EVENT_PROGRESS)) {
            if (videoProgressEventName != null) {
                // The key is built by string concatenation of the Float, matching what
                // registerDispatchedEvent stores. Example: the record holds "VideoView" and
                // "VideoProgress0.5"; an incoming 0.25 milestone is not yet recorded, but 0.5 is,
                // so it returns false.
                if (!dispatchedEvents.contains(videoEventName + videoProgressEventName)) {
                    // a lower milestone is skipped once a higher one was already sent
                    if (videoProgressEventName == 0.25F) {
                        return !(dispatchedEvents.contains(videoEventName + 0.5F)
                                || dispatchedEvents.contains(videoEventName + 0.75F));
                    }

                    if (videoProgressEventName == 0.5F) {
                        return !(dispatchedEvents.contains(videoEventName + 0.75F));
                    }
                    return true;
                }
            }
            // Reached when the milestone is null or was already sent for this guid.
            return false;
        } else {
            // Start and complete events go out at most once per guid until a stop resets the
            // record.
            return !dispatchedEvents.contains(videoEventName);
        }
    }

    private void registerDispatchedEvent(String videoEventName, Float videoProgressEventName, String guid) {
        if (videoEventName.equals(VIDEO_EVENT_PROGRESS)
                && videoProgressEventName != null) {
            // Float concatenation gives names such as "VideoProgress0.75", the same form
            // shouldDispatchEvent looks up.
            videoEventName += videoProgressEventName;
        }

        List<String> dispatchedEvents = dispatchedVideoEventsMap.get(guid);
        if (dispatchedEvents == null) {
            dispatchedEvents = new ArrayList<>();
        }
        dispatchedEvents.add(videoEventName);
        dispatchedVideoEventsMap.put(guid, dispatchedEvents);
    }

    private void clearDispatchedEventsList(String guid) {
        if (guid != null) {
            // An empty list is stored instead of removing the key; shouldDispatchEvent treats it
            // like a missing record, since no name matches.
            dispatchedVideoEventsMap.put(guid, new ArrayList<>());
        }
    }

    private Single<EventProperties> pageProperties(String mdsSection,
                                                   Date publishDate,
                                                   String pageId,
                                                   String pageType,
                                                   String pageSection,
                                                   String pageSubsection,
                                                   String contentId,
                                                   String contentTypology,
                                                   String contentGenres,
                                                   String contentType) {
        // Takes only the current user info; firstOrError makes the Single fail with
        // NoSuchElementException if the stream completes without a value.
        return userEventInfo().firstOrError()
                .map(userEventInfo -> {
                    EventProperties.Builder propertyBuilder = new EventProperties.Builder()
                            .with("isp_info", EventProperties.getISP_INFO())
                            .with("geo_info", EventProperties.getGEO_INFO())
                            .with("site_name", siteName)
                            .with("brand", mdsSection)
                            .with("publisher", fixedEventInfo.publisher())
                            .with("platform", fixedEventInfo.platform())
                            .with("published_at", publishDate)
                            .with("page", new EventProperties.Builder()
                                    .with("id", pageId)
                                    .with("type", pageType)
                                    .with("section", pageSection)
                                    .with("subsection", pageSubsection)
                                    .build()
                            )
                            .with("user", new EventProperties.Builder()
                                    .with("gender", Util.emptyIfNull(userEventInfo.userGender()))
                                    .with("age_range", Util.emptyIfNull(userEventInfo.userAgeRange()))
                                    .with("login_status", userEventInfo.userLoggedIn())
                                    .build()
                            );

                    // ISP, geo and watson values come from EventProperties getters rather than
                    // from the page data.
                    if (!watsonDisabled) {
                        propertyBuilder = propertyBuilder.with("classifications_watson",
                                new EventProperties.Builder()
                                        .with("categories", EventProperties.getALCHEMY_TAXONOMY())
                                        .with("keywords", EventProperties.getALCHEMY_KEYWORDS())
                                        .build()
                        );
                    }
                    // Only live and video pages get a nested video block; with isCompleteVideo
                    // false and null esg and progress, it has no ISP/geo info and no esg keys,
                    // just id, category, genre, type and a null progress.
                    if ("live".equals(pageType)
                            || "video".equals(pageType)) {

                        EventProperties videoEventProperties =
                                videoProperties(
                                        contentId,
                                        contentTypology,
                                        contentGenres,
                                        contentType,
                                        null,
                                        false,
                                        null,
                                        null
                                );

                        propertyBuilder = propertyBuilder.with("video", videoEventProperties);
                    }

                    return propertyBuilder.build();
                });
    }

    private EventProperties videoProperties(String id,
                                            String category,
                                            String genre,
                                            String type,
                                            Float progressPercentage,
                                            boolean isCompleteVideo,
                                            Boolean esgEnabled,
                                            String esgCluster) {
        String genreName = null;

        if (genre != null) {
            // Only the first genre of a comma-separated list is kept, e.g. "Drama,Crime" gives
            // "Drama".
            String[] genresArray = genre.split(",");
            genreName = genresArray[0];
        }
        // ISP and geo info are included only for playback events, where isCompleteVideo is true.
        EventProperties.Builder videoProperties =
                isCompleteVideo
                        ? new EventProperties.Builder()
                        .with("isp_info", EventProperties.getISP_INFO())
                        .with("geo_info", EventProperties.getGEO_INFO())
                        : new EventProperties.Builder();

        // A null esgEnabled leaves out both esg keys, as happens for page views.
        if (esgEnabled != null) {
            videoProperties = videoProperties
                    .with("esg", esgEnabled)
                    .with("esgCluster", esgCluster);
        }

        videoProperties = videoProperties
                .with("id", id)
                .with("category", category)
                .with("genre", genreName)
                .with("type", type)
                .with("progress", progressPercentage);

        return videoProperties.build();
    }

    @Override
    protected Maybe<List<?>> getUserAttributes() {
        // Reads only the current user info; an empty stream gives an empty Maybe and no identity
        // is set.
        return userEventInfo()
                .firstElement()
                .map(userEventInfo -> {
                    ArrayList<Alias> userIdentities = new ArrayList<>();

                    // The email and uid aliases require profiling consent and expire 30 days after
                    // creation; the advertising and publisher id aliases below are added
                    // regardless of profiling consent and without an expiry.
                    if (userEventInfo.hasProfilingConsent() && !TextUtils.isEmpty(userEventInfo.encryptedEmail())) {
                        String encryptedEmail = userEventInfo.encryptedEmail();
                        userIdentities.add(
                                Alias.create(
                                        "mds_user_hem",
                                        encryptedEmail,
                                        tagPriority != null ? tagPriority.userHem() : null,
                                        getExpiryDate(30)
                                )
                        );

                    }

                    if (userEventInfo.hasProfilingConsent() && !TextUtils.isEmpty(userEventInfo.userUid())) {
                        String userUid = userEventInfo.userUid();
                        userIdentities.add(
                                Alias.create(
                                        "mds_user_id",
                                        userUid,
                                        tagPriority != null ? tagPriority.userId() : null,
                                        getExpiryDate(30)
                                )
                        );
                    }
                    // Relies on advertisingId() having run first; an empty cached value means no
                    // device_adid alias.
                    if (!TextUtils.isEmpty(advertisingId)) {
                        userIdentities.add(
                                Alias.create(
                                        "device_adid",
                                        advertisingId,
                                        tagPriority != null ? tagPriority.deviceAdId() : null
                                )
                        );
                    }
                    // deviceId is filled by the deviceId() call in updateUser, which runs before
                    // this method.
                    if (!TextUtils.isEmpty(deviceId)) {
                        userIdentities.add(
                                Alias.create(
                                        "mds_publisher_id",
                                        deviceId,
                                        tagPriority != null ? tagPriority.mdsPublisherId() : null
                                )
                        );
                    }
                    return userIdentities;
                });
    }

    @Override
    protected void cleanup() {
        log(TAG, "cleanup");
        super.cleanup();
        // The empty map is emitted even when no tracker was built, so subscribers always drop any
        // segments they held.
        welredorInfoSubject.onNext(RTILabWelredorInfo.create(new HashMap<>()));

        // Closing and nulling the field lets a later consenting updateConsent build a fresh
        // instance; trackerStopped is signalled only when an instance existed.
        if (welredor != null) {
            welredor.close();
            welredor = null;
            trackerStopped();
        }
    }

    private boolean canInitialize(RTILabConsentInfo info) {
        // TCF purposes 1, 3, 5, 7, 9 and vendor 361 must all be consented
        return info != null
                && Util.getBoolean(info.tcfPurposesMap().get(1))
                && Util.getBoolean(info.tcfPurposesMap().get(3))
                && Util.getBoolean(info.tcfPurposesMap().get(5))
                && Util.getBoolean(info.tcfPurposesMap().get(7))
                && Util.getBoolean(info.tcfPurposesMap().get(9))
                && info.isVendorConsentGivenForVendorId(361)
                ;
    }

    @Override
    protected String tag() {
        return TAG;
    }

    private Date getExpiryDate(int days) {
        // Example: 30 days added to the 20th of a 30-day month gives the 20th of the next month,
        // since Calendar rolls the month over.
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    private Completable advertisingId() {
        // A cached non-empty id skips the lookup entirely.
        if (!TextUtils.isEmpty(advertisingId)) {
            return Completable.complete();
        } else {
            // The lookup runs on the io scheduler; a missing id is stored as an empty string and
            // errors are swallowed, so updateUser continues without a device_adid alias.
            return RTILabSDK.getAdvertisingId(context)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(optional -> optional.orElse(""))
                    .doOnSuccess(advertisingId -> this.advertisingId = advertisingId)
                    .ignoreElement()
                    .onErrorComplete();
        }
    }

    private void dispatchSegments() {
        // Example: activations {"freewheel": [a, b]} also gain "adswizz": [a, b]; an existing
        // "adswizz" entry is left untouched.
        Map<String, List<String>> activations = welredor.getCurrentActivations();
        // fall back to the freewheel segments when no adswizz segments are present
        if (!activations.containsKey("adswizz")
                && activations.containsKey("freewheel")) {
            activations.put("adswizz", activations.get("freewheel"));
        }
        log(TAG, "segments: " + activations);
        welredorInfoSubject.onNext(RTILabWelredorInfo.create(activations));
    }

    /**
     * Callers get the subject typed as an Observable; late subscribers miss earlier emissions.
     */
    Observable<RTILabWelredorInfo> welredorInfo() {
        return welredorInfoSubject;
    }
}
