/*
 * Connects the app's analytics layer to KruxEventAggregator: it starts or shuts down the
 * aggregator as consent changes, sends page views built from fixed and per-view data, and forwards
 * consent flags. updateConsent starts the aggregator only when TCF purpose 1 is granted and it is
 * not already running, then queues a consent-set request; without that purpose it publishes empty
 * info and cleans up. Consent-set requests run on a main-thread handler and are retried on error
 * with a growing delay, up to three attempts. Segments arriving through the segments callback are
 * split and published with the advertising id through kruxInfo().
 */
package it.mediaset.lab.analytics.kit;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.tornerix.androidsdk.aggregator.KruxConsentCallback;
import com.tornerix.androidsdk.aggregator.KruxEventAggregator;
import com.tornerix.androidsdk.aggregator.KruxSegments;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.CompletableSubject;
import io.reactivex.subjects.PublishSubject;

import it.mediaset.lab.analytics.kit.internal.FixedEventInfo;
import it.mediaset.lab.analytics.kit.internal.UserEventInfo;
import it.mediaset.lab.sdk.Optional;
import it.mediaset.lab.sdk.RTILabConsentInfo;
import it.mediaset.lab.sdk.RTILabKruxInfo;
import it.mediaset.lab.sdk.RTILabSDK;
import it.mediaset.lab.sdk.SdkUtils;
import it.mediaset.lab.sdk.analytics.AnalyticsTrackViewModel;
import it.mediaset.lab.sdk.internal.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves as both the segments callback and the consent callback passed to initialize, so
 * aggregator responses come back to this instance.
 */
class KruxVideoAnalytics extends BaseVideoAnalytics<Bundle> implements KruxSegments, KruxConsentCallback {
    private static final String TAG = "KruxVideoAnalytics";
    private static final String DATA_COLLECTION = "dc";
    private static final String ANALYTICS = "al";
    private static final String CROSS_DEVICE = "cd";
    private static final String TARGETING = "tg";
    private static final String SHARING_DATA = "sh";
    private static final String REIDENTIFICATION = "re";
    /**
     * Each entry becomes a bundle key with value 1 or 0 in createConsentAttributes, decided by
     * isConsentGiven.
     */
    private static final String[] CONSENT_TYPES = {
            DATA_COLLECTION,
            ANALYTICS,
            CROSS_DEVICE,
            TARGETING,
            SHARING_DATA,
            REIDENTIFICATION
    };
    /**
     * A PublishSubject replays nothing, so subscribers receive only infos emitted after they
     * subscribe.
     */
    private final PublishSubject<RTILabKruxInfo> kruxInfoSubject;
    /**
     * Consent-set attempts are posted here, and cleanup removes every pending one.
     */
    private final Handler handler;
    private final String configId;
    private final String packageName;
    /**
     * Cached after the first lookup; an empty result is stored too, but the isEmpty check in
     * advertisingId() treats it as uncached, so the lookup repeats.
     */
    private String advertisingId;
    private String deviceId;
    /**
     * Counts posted consent-set attempts and also scales their delay; handleConsentRequests resets
     * it to 0.
     */
    private int setConsentRetryCount = 0;
    /**
     * Attempt n is posted n times this delay later, so the three attempts come at 0, 1000 and 2000
     * ms.
     */
    private static final long SET_CONSENT_REQUEST_DELAY = 1000; //in ms
    private static final int SET_CONSENT_REQUEST_MAX_RETRY_COUNT = 3;

    KruxVideoAnalytics(Context context,
                       String configId,
                       boolean debug,
                       FixedEventInfo fixedEventInfo,
                       Observable<Optional<UserEventInfo>> userEventInfoObservable) {
        super(context, debug, fixedEventInfo, userEventInfoObservable);
        this.initSubject = CompletableSubject.create();
        this.handler = new Handler(Looper.getMainLooper());
        this.kruxInfoSubject = PublishSubject.create();
        this.packageName = context.getPackageName();
        this.configId = configId;
    }

    @Override
    protected String tag() {
        return TAG;
    }

    @Override
    protected Completable updateConsent(RTILabConsentInfo consentInfo) {
        // trackerRunning reports whether the aggregator is already initialized; either branch then
        // ends in dispatchReady.
        return trackerRunning()
                .flatMapCompletable(
                        running -> {
                            log(TAG, "callUpdateConsent");
                            // Purpose 1 is the gate: without it nothing is initialized and no
                            // consent is sent.
                            if (consentInfo != null
                                    && Util.getBoolean(consentInfo.tcfPurposesMap().get(1))) {
                                return Completable
                                        .fromRunnable(() -> {
                                            if (!running) {
                                                log(TAG, "initialize krux");
                                                // This overload uses a 1024 KB event capacity and
                                                // default hostnames; this instance receives segments
                                                // and consent responses.
                                                KruxEventAggregator.initialize(context, configId, this, debug, this);
                                                trackerInitialized();
                                            }
                                        })
                                        .andThen(handleConsentRequests(consentInfo));
                            } else {
                                return Completable.fromRunnable(
                                        () -> {
                                            log(TAG, "cleanup krux");
                                            // An empty segment list with an empty advertising id
                                            // makes subscribers drop earlier segments.
                                            kruxInfoSubject.onNext(RTILabKruxInfo.create(new ArrayList<>(), ""));
                                            // Cleaning up only when running avoids closing an
                                            // aggregator that was never initialized.
                                            if (running) cleanup();
                                        }
                                );
                            }
                        }
                )
                .doOnComplete(this::dispatchReady);
    }

    @Override
    protected Maybe<Bundle> getUserAttributes() {
        // Only the current user info is used; if the stream completes empty the Maybe is empty and
        // doTrackView completes without tracking.
        return userEventInfo()
                .firstElement()
                .map(
                        uei -> {
                            final Bundle attributes = new Bundle();
                            attributes.putString("user_gender", uei.userGender());
                            attributes.putString("user_province", uei.userProvince());
                            attributes.putString("user_age_range", uei.userAgeRange());
                            attributes.putString("email_sha256", uei.encryptedEmail());
                            // Both user keys carry the same uid and are sent only with profiling
                            // consent.
                            if (uei.hasProfilingConsent()) {
                                attributes.putString("user_uid", uei.userUid());
                                attributes.putString("user_crm_id_1", uei.userUid());
                            }
                            return attributes;
                        }
                );
    }

    protected Bundle getFixedData() {
        Bundle bundle = new Bundle();
        // Keys are prefixed through getKey, so "mx_mb_publisher" in package "com.example.app"
        // becomes "com.example.app_mx_mb_publisher".
        bundle.putString(getKey("mx_mb_publisher"), fixedEventInfo.publisher());
        bundle.putString(getKey("mx_mb_n"), fixedEventInfo.platform());
        bundle.putString(getKey("mx_mb_area"), fixedEventInfo.area());
        bundle.putString(getKey("mx_mb_aggregate"), fixedEventInfo.aggregate());
        return bundle;
    }

    private void trackWithData(AnalyticsTrackViewModel analyticsTrackViewModel, Bundle data) {
        Bundle bundle = getFixedData();
        // The device id goes into the user-data bundle, not the page bundle, and only once a
        // non-empty id is known.
        if (!TextUtils.isEmpty(deviceId)) {
            data.putString("mds_publisher_id", deviceId);
        }
        // The view title serves as the page name passed to trackPageView.
        final String pageUrl = analyticsTrackViewModel.title();
        bundle.putString(getKey("mx_cn_brand"), analyticsTrackViewModel.brand());
        bundle.putString(getKey("mx_cn_s"), analyticsTrackViewModel.pageSection());
        bundle.putString(getKey("mx_cn_ss"), analyticsTrackViewModel.pageSubsection());
        bundle.putString(getKey("mx_cn_sss"), analyticsTrackViewModel.pageSubsubsection());
        bundle.putString(getKey("mx_cn_content_type"), analyticsTrackViewModel.contentType());
        bundle.putString(getKey("mx_cn_content_id"), analyticsTrackViewModel.contentId());
        bundle.putString(getKey("mx_cn_sc"), analyticsTrackViewModel.pageTitle());
        bundle.putString(getKey("mx_cn_adv_site_section"), analyticsTrackViewModel.advSiteSection());
        log(TAG, "trackView: " + pageUrl);
        KruxEventAggregator.trackPageView(pageUrl, clean(bundle), clean(data));
    }

    @Override
    protected Completable doTrackView(AnalyticsTrackViewModel analyticsTrackViewModel) {
        // The device id is fetched on the io scheduler and tracking runs on the main thread;
        // onErrorComplete hides failures so a lost page view never fails the caller.
        return deviceId()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(s -> deviceId = s)
                .flatMapMaybe(s -> getUserAttributes())
                .flatMapCompletable(bundle -> Completable.fromRunnable(() -> trackWithData(analyticsTrackViewModel, bundle)))
                .onErrorComplete();
    }

    private Completable handleConsentRequests(RTILabConsentInfo consentInfo) {
        return Completable.fromRunnable(() -> {
            // Consent is sent only when a TCF string exists, and the retry count is reset so each
            // new consent gets a fresh set of attempts.
            if (consentInfo != null && !TextUtils.isEmpty(consentInfo.tcfPurposesString())) {
                log(TAG, "sendRequestConsent");
                setConsentRetryCount = 0;
                requestConsent();
            }
        });
    }

    private void requestConsent() {
        // Trace: first call posts at 0 ms and sets the count to 1, an error posts at 1000 ms
        // (count 2), another at 2000 ms (count 3), and a fourth error only logs.
        if (setConsentRetryCount < SET_CONSENT_REQUEST_MAX_RETRY_COUNT) {
            handler.postDelayed(this::consentSetRequest, setConsentRetryCount * SET_CONSENT_REQUEST_DELAY);
            setConsentRetryCount++;
        } else {
            log(TAG, "Max consent retry count has been reached!");
        }
    }

    private void consentSetRequest() {
        // Zips the advertising id with the device type, builds the attributes on the main thread
        // and hands them to consentSetRequest; errors here are only logged, since retries come
        // only from handleConsentSetError.
        compositeDisposable.add(
                advertisingId()
                        .zipWith(
                                getDeviceType(),
                                Pair::create
                        )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap(pair -> createConsentAttributes(pair.first, pair.second))
                        .subscribe(
                                KruxEventAggregator::consentSetRequest,
                                throwable -> {
                                    log(tag(), "Consent set request error: ", throwable);
                                }
                        )
        );
    }

    /**
     * firstOrError fails if the user info stream completes empty, and that error reaches the
     * logger in consentSetRequest.
     */
    private Single<Bundle> createConsentAttributes(String advertisingId, String deviceType) {
        return userEventInfo()
                .firstOrError()
                .map(UserEventInfo::consentInfo)
                .map(
                        consentInfo -> {
                            final Bundle attributes = new Bundle();
                            // The device identifier fields are added only with a non-empty
                            // advertising id, while "pr" is always sent.
                            if (!TextUtils.isEmpty(advertisingId)) {
                                attributes.putString("idt", "device");
                                attributes.putString("dt", deviceType);
                                attributes.putString("idv", advertisingId);
                            }
                            attributes.putString("pr", "gdpr");
                            for (String consentType : CONSENT_TYPES) {
                                boolean consentGiven = isConsentGiven(consentInfo, consentType);
                                attributes.putInt(consentType, consentGiven ? 1 : 0);
                            }
                            return attributes;
                        }
                );
    }

    /**
     * Every type requires purpose 1 plus others; for example with purposes 1, 3 and 4 granted but
     * not 2, dc, cd, sh and re are true while tg and al are false. Unknown types give false.
     */
    private boolean isConsentGiven(RTILabConsentInfo consentInfo, String consentType) {
        switch (consentType) {
            case DATA_COLLECTION:
                // check for consent in purpose ids 1 and 3
                return Util.getBoolean(consentInfo.tcfPurposesMap().get(1))
                        && Util.getBoolean(consentInfo.tcfPurposesMap().get(3));
            case ANALYTICS:
                // check for consent in purpose ids 1, 7, 9 and 10
                return Util.getBoolean(consentInfo.tcfPurposesMap().get(1))
                        && Util.getBoolean(consentInfo.tcfPurposesMap().get(7))
                        && Util.getBoolean(consentInfo.tcfPurposesMap().get(9))
                        && Util.getBoolean(consentInfo.tcfPurposesMap().get(10));
            case TARGETING:
                // check for consent in purpose ids 1, 2, 3 and 4
                return Util.getBoolean(consentInfo.tcfPurposesMap().get(1))
                        && Util.getBoolean(consentInfo.tcfPurposesMap().get(2))
                        && Util.getBoolean(consentInfo.tcfPurposesMap().get(3))
                        && Util.getBoolean(consentInfo.tcfPurposesMap().get(4));
            case SHARING_DATA:
            case CROSS_DEVICE:
            case REIDENTIFICATION:
                // check for consent in purpose ids 1, 3 and 4
                return Util.getBoolean(consentInfo.tcfPurposesMap().get(1))
                        && Util.getBoolean(consentInfo.tcfPurposesMap().get(3))
                        && Util.getBoolean(consentInfo.tcfPurposesMap().get(4));
        }
        return false;
    }

    private Single<String> getDeviceType() {
        // Google services give "aaid"; otherwise HMS gives "other", and with neither the result
        // falls back to "aaid".
        if (SdkUtils.isGoogleServiceAvailable(context)) {
            return Single.just("aaid");
        }
        return RTILabSDK.isHmsServiceAvailable(context).map(isHmsServiceAvailable -> isHmsServiceAvailable ? "other" : "aaid");
    }

    Observable<RTILabKruxInfo> kruxInfo() {
        return kruxInfoSubject;
    }

    private String getKey(String key) {
        return packageName + "_" + key;
    }

    /**
     * Keys are gathered first and removed afterwards so the key set is not changed while being
     * iterated; each value is cast to CharSequence, which holds for the bundles built here because
     * they use putString only.
     */
    private Bundle clean(Bundle bundle) {
        List<String> keysToRemove = new ArrayList<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (TextUtils.isEmpty((CharSequence) value)) {
                keysToRemove.add(key);
            }
        }
        for (String key : keysToRemove) {
            bundle.remove(key);
        }
        return bundle;
    }

    @Override
    protected void cleanup() {
        super.cleanup();
        handler.removeCallbacksAndMessages(null);
        KruxEventAggregator.close();
        trackerStopped();
    }

    @Override
    public void getSegments(String formattedSegmentsString) {
        log(TAG, "Formatted segments: " + formattedSegmentsString);
        compositeDisposable.add(advertisingId().subscribe(advertisingId -> {
            List<String> segmentList = extractSegments(formattedSegmentsString);
            RTILabKruxInfo kruxInfo = RTILabKruxInfo.create(segmentList, advertisingId);
            kruxInfoSubject.onNext(kruxInfo);
        }));
    }

    private List<String> extractSegments(String formattedSegmentsString) {
        if (TextUtils.isEmpty(formattedSegmentsString)) return new ArrayList<>();
        // A comma-separated string such as "a,b" gives ["a", "b"]; Arrays.asList returns a
        // fixed-size list.
        return Arrays.asList(formattedSegmentsString.split(","));
    }

    @Override
    public void handleConsentGetResponse(String s) {
        log(TAG, "handleConsentGetResponse: " + s);
    }

    @Override
    public void handleConsentGetError(String s) {
        log(TAG, "handleConsentGetError: " + s);
    }

    @Override
    public void handleConsentSetResponse(String s) {
        log(TAG, "handleConsentSetResponse: " + s);
    }

    @Override
    public void handleConsentSetError(String s) {
        log(TAG, "handleConsentSetError: " + s);
        // Only set errors trigger a retry; requestConsent stops once the maximum is reached.
        requestConsent();
    }

    @Override
    public void handleConsumerRemoveResponse(String s) {
        log(TAG, "handleConsumerRemoveResponse: " + s);
    }

    @Override
    public void handleConsumerRemoveError(String s) {
        log(TAG, "handleConsumerRemoveError: " + s);
    }

    @Override
    public void handleConsumerPortabilityResponse(String s) {
        log(TAG, "handleConsumerPortabilityResponse: " + s);
    }

    @Override
    public void handleConsumerPortabilityError(String s) {
        log(TAG, "handleConsumerPortabilityError: " + s);
    }

    protected Single<String> deviceId() {
        // A cached device id is reused; doTrackView stores the first successful lookup.
        if (!TextUtils.isEmpty(deviceId)) return Single.just(deviceId);
        return RTILabSDK.getRTILabContext().deviceId();
    }

    private Single<String> advertisingId() {
        // Failures and missing ids become "", so segment publishing still proceeds without an id.
        if (!TextUtils.isEmpty(advertisingId)) return Single.just(advertisingId);
        return RTILabSDK
                .getAdvertisingId(context)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(optionalString -> optionalString.orElse(""))
                .doOnSuccess(aid -> advertisingId = aid)
                .onErrorReturnItem("");
    }
}
