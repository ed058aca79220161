/*
 * Bridges the SDK kit lifecycle to the GartetroCMP library. `initialize()` creates the change
 * listener. `setup()` translates the kit config into a CMP config, starts the CMP, registers that
 * listener and sends a first consent snapshot. Each snapshot reads the CMP storage and adds a
 * purpose string padded to ten characters plus two purpose maps. The public consent actions check
 * or wait for readiness before calling the CMP, while the storage queries tolerate missing
 * storage. Because `setup` registers the listener created in `initialize()`, `initialize()` must
 * run first.
 */
package it.mediaset.lab.consent.kit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.gartetro.iab.GartetroCMP;
import com.gartetro.iab.GartetroCMPChangeListener;
import com.gartetro.iab.GartetroCMPConfig;
import com.gartetro.iab.storage.CMPStorage;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;

import it.mediaset.lab.sdk.AnalyticsBridge;
import it.mediaset.lab.sdk.ConsentHandler;
import it.mediaset.lab.sdk.InternalBridge;
import it.mediaset.lab.sdk.RTILabConsentInfo;
import it.mediaset.lab.sdk.RTILabKit;
import it.mediaset.lab.sdk.RTILabSDK;
import it.mediaset.lab.sdk.RxAllActivityLifecycle;
import it.mediaset.lab.sdk.SdkUtils;
import it.mediaset.lab.sdk.internal.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * Consent kit backed by GartetroCMP. It pushes an RTILabConsentInfo to the context updater once
 * setup finishes and again on every CMP change, and it registers itself as the SDK's consent
 * handler.
 */
public class RTILabConsentKit extends RTILabKit<RTILabConsentKitConfig> implements ConsentHandler {

    /**
     * Target length of the purpose string sent out; shorter strings are padded up to this.
     */
    private static final int TCF_PURPOSES_COUNT = 10;
    private static final String TAG = "RTILabConsentKit";

    /**
     * Assigned in `initialize()`, registered in `setup()` and unregistered in `destroy()`. Each
     * CMP change rebuilds a fresh snapshot rather than reusing an old one.
     */
    private GartetroCMPChangeListener listener;
    /**
     * Created lazily and reused across activities. It holds at most the one lifecycle subscription
     * added by `observeActivityLifecycle`.
     */
    private CompositeDisposable activityLifecycleDisposable;

    public RTILabConsentKit(Context context, InternalBridge internalBridge,
                            AnalyticsBridge analyticsBridge) {
        super(context, internalBridge, analyticsBridge);
    }

    public static RTILabConsentKit getInstance() {
        return RTILabSDK.getKit(RTILabConsentKit.class);
    }

    @Override
    protected Completable initialize() {
        // The assignment runs only when the returned `Completable` is subscribed. Until then
        // `listener` stays null.
        return Completable.fromCallable(() -> {
            listener = () -> getInternalBridge().getContextUpdater().dispatchConsentInfo(getConsentInfo());
            return Completable.complete();
        });
    }

    @Override
    protected Completable setup(RTILabConsentKitConfig config) {
        return Completable.defer(() -> {
            // Unlike the other flags, this one has an explicit default here: when unset it is
            // passed to the CMP as true.
            final boolean acceptIfDismissed = config.acceptIfDismissed() != null ? config.acceptIfDismissed() : true;
            GartetroCMPConfig.Builder builder = GartetroCMPConfig.builder()
                    .gdprEnabled(Util.getBoolean(config.gdprEnabled()))
                    .siteId(config.siteId())
                    .cookiePolicyId(config.cookiePolicyId())
                    .jsonContent(config.jsonContent())
                    .cssContent(config.cssContent())
                    .googleAds(Util.getBoolean(config.googleAds()))
                    .applyStyles(Util.getBoolean(config.applyStyles()))
                    .acceptIfDismissed(acceptIfDismissed)
                    .csVersion(config.csVersion())
                    .forceConsent(Util.getBoolean(config.forceConsent()))
                    .skipNoticeWhenOffline(Util.getBoolean(config.skipNotice()))
                    .preventDismissWhenLoaded(Util.getBoolean(config.preventDismissWhenLoaded()));

            // The colour is normalized before parsing. If `Color.parseColor` rejects it, only a
            // warning is logged, the CMP keeps its own dismiss colour and setup still completes.
            if(!TextUtils.isEmpty(config.dismissColor())) {
                try {
                    builder = builder.dismissColor(Color.parseColor(SdkUtils.getNormalizedHexColor(config.dismissColor())));
                } catch (IllegalArgumentException e) {
                    Log.w(TAG, "unable to set dismissColor: ", e);
                }
            }

            // Each dimension is forwarded only when positive. A value of 0 or below leaves the
            // CMP's own size for that dimension.
            int landscapeWidth = Util.getInteger(config.landscapeWidth());
            if(landscapeWidth > 0) builder = builder.landscapeWidth(landscapeWidth);

            int landscapeHeight = Util.getInteger(config.landscapeHeight());
            if(landscapeHeight > 0) builder = builder.landscapeHeight(landscapeHeight);

            int portraitWidth = Util.getInteger(config.portraitWidth());
            if(portraitWidth > 0) builder = builder.portraitWidth(portraitWidth);

            int portraitHeight = Util.getInteger(config.portraitHeight());
            if(portraitHeight > 0) builder = builder.portraitHeight(portraitHeight);

            // The CMP must be initialized before the first dispatch below, because
            // getConsentInfo() reads GartetroCMP storage.
            GartetroCMP.initialize(getContext(), builder.build());
            // Registers the listener made in `initialize()`, so later consent changes also reach
            // the context updater.
            GartetroCMP.registerChangeListener(listener);

            getInternalBridge().getContextUpdater().dispatchConsentInfo(getConsentInfo());
            // Installed after the first dispatch, so the SDK routes consent requests here only
            // once a snapshot exists.
            getInternalBridge().getKitHandlersProvider().setConsentHandler(this);

            return Completable.complete();
        });
    }

    /**
     * Calls `GartetroCMP.getStorage()` without a null check, so it runs only after
     * `GartetroCMP.initialize`, as in `setup` and the listener.
     */
    private RTILabConsentInfo getConsentInfo() {
        final CMPStorage storage = GartetroCMP.getStorage();

        // Purposes strings shorter than expected are padded with trailing 0s
        final String purposeString = getPurposeString();

        return RTILabConsentInfo.create(storage.isGooglePersonalized(),
                storage.getConsentString(), purposeString, storage.getVendorsString(),
                createCategoryPurposesMap(), createTcfPurposesMap(purposeString));
    }

    /**
     * Keys are 1-based positions in the string, and only the character '1' counts as given. For
     * example, "1010000000" maps 1→true, 2→false, 3→true and 4 through 10→false.
     */
    private Map<Integer, Boolean> createTcfPurposesMap(final String purposes) {
        Map<Integer, Boolean> purposeMapping = new HashMap<>();

        for (int purpose = 0; purpose < purposes.length(); purpose++) {
            purposeMapping.put(purpose+1, purposes.charAt(purpose) == '1');
        }

        return purposeMapping;
    }

    private Map<Integer, Boolean> createCategoryPurposesMap() {
        Map<Integer, Boolean> purposeMapping = new HashMap<>();

        // Covers category purposes 1 to 5 only, each read directly from the CMP.
        for (int purpose = 1; purpose <= 5; purpose++) {
            boolean isPurposeEnabled = GartetroCMP.isPurposeEnabled(purpose);

            // Always set the first purpose to true
            if(purpose == 1 && !isPurposeEnabled) {
                isPurposeEnabled = true;
            }

            purposeMapping.put(purpose, isPurposeEnabled);
        }

        return purposeMapping;
    }

    /**
     * Pads a short string with trailing '0's: "10110" (length 5) needs 5 more and becomes
     * "1011000000". A string longer than ten makes the count negative, so the loop never runs and
     * the string comes back unchanged.
     */
    private String getPurposeString() {
        final String purposesString = GartetroCMP.getStorage().getPurposesString();
        if(purposesString.length() == TCF_PURPOSES_COUNT) {
            return purposesString;
        }

        int missingPurposesCount = TCF_PURPOSES_COUNT - purposesString.length();

        final StringBuilder purposeBuilder = new StringBuilder(purposesString);
        while (missingPurposesCount > 0) {
            purposeBuilder.append("0");
            missingPurposesCount--;
        }

        return purposeBuilder.toString();
    }

    /**
     * The readiness check runs on subscription, so an unready kit emits `NotReadyException` as an
     * error instead of waiting.
     */
    public Completable askConsent(Activity activity) {
        return Completable.fromCallable(() -> {
            if (!isReady()) {
                throw new RTILabKit.NotReadyException();
            }

            GartetroCMP.askConsent(activity);
            return Completable.complete();
        });
    }

    @Override
    public Completable doAskConsent(Activity activity) {
        // ready because fromCallable configured above can throw not ready exception
        return ready().andThen(askConsent(activity));
    }

    @Override
    public Single<Boolean> shouldAskConsent() {
        // shouldGetConsent() is evaluated on subscription, after ready() completes.
        return ready().andThen(Single.fromCallable(() -> GartetroCMP.shouldGetConsent()));
    }

    /**
     * Same readiness rule as `askConsent`, but it opens the CMP preferences screen.
     */
    public Completable editConsent(Activity activity) {
        return Completable.fromCallable(() -> {
            if (!isReady()) {
                throw new RTILabKit.NotReadyException();
            }

            GartetroCMP.openPreferences(activity);
            return Completable.complete();
        });
    }

    /**
     * Same readiness rule as `askConsent`, but it opens the CMP cookie policy.
     */
    public Completable showCookiePolicy(Activity activity) {
        return Completable.fromCallable(() -> {
            if (!isReady()) {
                throw new RTILabKit.NotReadyException();
            }

            GartetroCMP.openCookiePolicy(activity);
            return Completable.complete();
        });
    }

    /**
     * Evaluated on subscription. It returns false, rather than failing, when the CMP has no
     * storage.
     */
    public Single<Boolean> isPurposeConsentGivenForPurposeId(int index) {
        return Single.fromCallable(() -> {
            final CMPStorage storage = GartetroCMP.getStorage();
            return storage != null && storage.isPurposeConsentGivenForPurposeId(index);
        });
    }

    /**
     * Evaluated on subscription. It returns false when the CMP has no storage.
     */
    public Single<Boolean> isVendorConsentGivenForVendorId(int index) {
        return Single.fromCallable(() -> {
            final CMPStorage storage = GartetroCMP.getStorage();
            return storage != null && storage.isVendorConsentGivenForVendorId(index);
        });
    }

    /**
     * Evaluated on subscription and delegated straight to the CMP with no readiness or storage
     * check.
     */
    public Single<Boolean> isPurposeEnabled(int index) {
        return Single.fromCallable(() -> GartetroCMP.isPurposeEnabled(index));
    }

    /**
     * Clears any earlier subscription first, so only the latest activity is watched. When that
     * activity is destroyed, `destroy()` runs, and errors from the lifecycle stream are only
     * logged.
     */
    private void observeActivityLifecycle(final Activity activity) {
        if(activityLifecycleDisposable == null) {
            activityLifecycleDisposable = new CompositeDisposable();
        } else {
            activityLifecycleDisposable.clear();
        }

        activityLifecycleDisposable.add(
                RxAllActivityLifecycle.getInstance().getLifecycle(activity)
                        .filter(event -> event == RxAllActivityLifecycle.ActivityEvent.DESTROY)
                        .subscribe(next -> destroy(), throwable -> Log.e(TAG, "observeActivityLifecycle: ", throwable))
        );
    }

    /**
     * Stops consent change dispatches and disposes the lifecycle subscription.
     */
    private void destroy() {
        GartetroCMP.unregisterChangeListener(listener);
        activityLifecycleDisposable.dispose();
    }
}
