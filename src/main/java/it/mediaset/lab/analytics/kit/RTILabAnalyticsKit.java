/*
 * Builds one tracker per analytics provider from the kit config and sends each incoming hit to the
 * trackers that can take its type. setup copies the config's fixed fields into fixedEventInfo and
 * builds a deferred Completable for each provider whose section passes its check. It merges those
 * Completables with the first item of the shared user-info stream, and only after all of them
 * complete does it create the Welredor tracker. Tracker instances live in fields that
 * trackAnalytics null-checks, so a hit reaches only the providers built so far. setup dereferences
 * userEventInfoMapper, which initialize creates, so setup relies on initialize having run first.
 */
package it.mediaset.lab.analytics.kit;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.nielsen.app.sdk.AppSdk;

import io.reactivex.Completable;

import it.mediaset.lab.analytics.kit.config.WelredorTagPriority;
import it.mediaset.lab.analytics.kit.config.Caldalin;
import it.mediaset.lab.analytics.kit.contentsquare.ContentsquareVideoAnalytics;
import it.mediaset.lab.analytics.kit.internal.FixedEventInfo;
import it.mediaset.lab.analytics.kit.internal.UserEventInfoMapper;
import it.mediaset.lab.analytics.kit.caldalin.CaldalinVideoAnalytics;
import it.mediaset.lab.sdk.AnalyticsBridge;
import it.mediaset.lab.sdk.AnalyticsInterface;
import it.mediaset.lab.sdk.InternalBridge;
import it.mediaset.lab.sdk.RTILabContextUpdater;
import it.mediaset.lab.sdk.RTILabKit;
import it.mediaset.lab.sdk.RTILabWelredorInfo;
import it.mediaset.lab.sdk.RTILabSDK;
import it.mediaset.lab.sdk.SdkUtils;
import it.mediaset.lab.sdk.analytics.AnalyticsHit;
import it.mediaset.lab.sdk.analytics.AnalyticsHitType;
import it.mediaset.lab.sdk.analytics.AnalyticsRadioEvent;
import it.mediaset.lab.sdk.analytics.AnalyticsTrackActionBaseModel;
import it.mediaset.lab.sdk.analytics.AnalyticsTrackViewModel;
import it.mediaset.lab.sdk.analytics.AnalyticsVideoEvent;
import it.mediaset.lab.sdk.internal.Util;

import java.util.Map;

import org.json.JSONObject;

/**
 * Routes analytics hits to Caldalin, comScore, Nielsen, Welredor and Contentsquare. Each provider
 * only gets a hit once its instance exists, so hits sent before setup finishes are dropped.
 */
public class RTILabAnalyticsKit extends RTILabKit<RTILabAnalyticsKitConfig> implements AnalyticsInterface {

    // Analytics specific members

    private static final String TAG = "RTILabAnalyticsKit";

    /**
     * Rebuilt on every setup before any tracker is made, and passed to the Welredor, Caldalin and
     * Contentsquare trackers; a tracker built earlier keeps the instance it was given.
     */
    private FixedEventInfo fixedEventInfo;
    /**
     * Stays null until the merged provider Completable in setup completes, so until then video and
     * view hits skip Welredor.
     */
    private WelredorVideoAnalytics welredorVideoAnalytics;
    private CaldalinVideoAnalytics caldalinVideoAnalytics;
    /**
     * Replaced each time setup sees a valid comScore section; otherwise it keeps the tracker from
     * the previous setup, or null.
     */
    private ComScoreVideoAnalytics comScoreVideoAnalytics;
    /**
     * Set only when Nielsen is enabled, videoEnabled is true and building the JSON config and
     * AppSdk did not throw first.
     */
    private NielsenVideoAnalytics nielsenVideoAnalytics;
    private ContentsquareVideoAnalytics contentsquareVideoAnalytics;

    /**
     * setup copies these from the config, and initializeComscore reads them from the fields when
     * its deferred body runs.
     */
    private String comscorePublisherId;
    private String comscoreAppName;
    private Map<String, String> comscoreLabels;
    /**
     * Read inside the deferred body of initializeNielsen, and in trackAnalytics, where it also
     * gates Nielsen video hits.
     */
    private volatile boolean nielsenEnabled;
    private volatile boolean nielsenDebug;
    private volatile boolean nielsenVideoEnabled;
    private volatile String nielsenAppId;
    private volatile String nielsenSfCode;
    /**
     * Gates only the routing in trackAnalytics; the comScore tracker is still built when the
     * section is valid and this flag is false.
     */
    private boolean comscoreEnabled;
    private volatile boolean comscoreDebug;
    /**
     * Nielsen's base SDK instance, used only by loadNielsenStaticMetadata; stays null if Nielsen
     * is disabled or its setup threw before construction.
     */
    private AppSdk nielsenInstance;

    /**
     * Its userEventInfo stream feeds every tracker, and its first item gates Welredor startup in
     * setup.
     */
    private UserEventInfoMapper userEventInfoMapper;

    public RTILabAnalyticsKit(Context context, InternalBridge internalBridge, AnalyticsBridge analyticsBridge) {
        super(context, internalBridge, analyticsBridge);
    }

    /**
     * Delegates the lookup to RTILabSDK.getKit with this class as the key.
     */
    public static RTILabAnalyticsKit getInstance() {
        return RTILabSDK.getKit(RTILabAnalyticsKit.class);
    }

    @Override
    protected Completable initialize() {
        // The callable runs on subscription, so the mapper exists only once the returned
        // Completable is subscribed, not when initialize is called.
        return Completable.fromCallable(() -> {
            this.userEventInfoMapper = new UserEventInfoMapper();
            return Completable.complete();
        });
    }

    @Override
    protected Completable setup(RTILabAnalyticsKitConfig config) {
        // defer postpones reading the config to subscription time, so each subscription rebuilds
        // fixedEventInfo and the provider trackers.
        return Completable.defer(() -> {
            // Read the Welredor settings up front, Welredor is started once the others complete

            String welredorApiKey = config.welredor().apiKey();
            String welredorWorkspaceId = config.welredor().workspaceId();
            String welredorSiteName = config.welredor().siteName();
            WelredorTagPriority welredorTagPriority = config.welredor().tagPriority();
            boolean welredorEnabled = Util.getBoolean(config.welredor().enabled());
            boolean welredorDebug = Util.getBoolean(config.welredor().debug());
            boolean welredorWatsonDisabled = Util.getBoolean(config.welredor().watsonDisabled());

            // Setup fixedEventInfo variable with new data
            fixedEventInfo = FixedEventInfo.create(
                    config.publisher(),
                    config.platform(),
                    config.area(),
                    config.aggregate(),
                    config.property(),
                    TextUtils.isEmpty(config.network()) ? "mediaset" : config.network(),
                    "no-refresh",
                    config.producer(),
                    config.channel()
            );

            // Setup caldalin variables with new data
            boolean caldalinFeatureEnabled = Util.getBoolean(config.caldalin().enabled());
            boolean contentsquareEnabled = (config.contentsquare() != null) &&
                    Util.getBoolean(config.contentsquare().enabled());

            // A disabled or invalid provider gets Completable.complete(), so the merge below
            // always has all four provider entries and none of them can hold back Welredor.
            Completable caldalinCompletable;
            // Caldalin needs both a valid trackId/trackDomain and the enabled flag. An empty
            // version falls back to "V1".
            if (hasValidCaldalinConfig(config) && caldalinFeatureEnabled) {
                Caldalin caldalin = config.caldalin();
                // The tracker is built only when the merge subscribes, after fixedEventInfo above
                // is already set.
                caldalinCompletable = this.initializeCaldalin(
                        caldalin.trackId(), caldalin.trackDomain(), caldalin.everId(), caldalin.customerIdPrefix(),
                        caldalin.requestInterval(), Util.getBoolean(caldalin.batchSupportEnabled()),
                        caldalin.batchSupportSize(), Util.getBoolean(caldalin.sendAppVersionInEveryRequest()),
                        Util.getBoolean(caldalin.enableUserMatching()), Util.getBoolean(caldalin.sendRequestsNowAndCleanEnabled()),
                        Util.getBoolean(caldalin.shouldMigrate()), Util.getBoolean(caldalin.debug()),
                        Util.getBoolean(caldalin.videoEnabled()), TextUtils.isEmpty(caldalin.version()) ? "V1" : caldalin.version()
                );
            } else {
                caldalinCompletable = Completable.complete();
            }

            // Comscore

            Completable comscoreCompletable;
            if (hasValidComscoreConfig(config)) {
                this.comscorePublisherId = config.comscore().publisherId();
                this.comscoreAppName = config.comscore().appName();
                this.comscoreLabels = config.comscore().labels();
                this.comscoreEnabled = Util.getBoolean(config.comscore().enabled());
                this.comscoreDebug = Util.getBoolean(config.comscore().debug());
                // The fields must be assigned first, because initializeComscore takes no
                // parameters and reads them.
                comscoreCompletable = this.initializeComscore();
            } else {
                comscoreCompletable = Completable.complete();
            }

            // Nielsen

            Completable nielsenCompletable;
            // The check needs only appId and sfCode; the enabled flag is tested later inside
            // initializeNielsen, which then just completes.
            if (hasValidNielsenConfig(config)) {
                this.nielsenAppId = config.nielsen().appId();
                this.nielsenSfCode = config.nielsen().sfCode();
                this.nielsenEnabled = Util.getBoolean(config.nielsen().enabled());
                this.nielsenDebug = Util.getBoolean(config.nielsen().debug());
                this.nielsenVideoEnabled = Util.getBoolean(config.nielsen().videoEnabled());
                nielsenCompletable = this.initializeNielsen();
            } else {
                nielsenCompletable = Completable.complete();
            }

            // Contentsquare

            Completable contentsquareCompletable;
            if (contentsquareEnabled) {
                // Legacy mode selects V1, otherwise V2
                boolean modeV2 = !Util.getBoolean(config.contentsquare().legacyMode());
                // legacyMode true gives "V1" and false gives "V2".
                String mode = modeV2 ? "V2" : "V1";
                // A null privacyActive counts as true: null gives collectData true, true gives
                // true, false gives false.
                boolean collectData = config.contentsquare().privacyActive() == null ||
                        config.contentsquare().privacyActive();
                contentsquareCompletable = this.initializeContentsquare(mode, collectData);
            } else {
                contentsquareCompletable = Completable.complete();
            }

            // All providers start at once. Welredor starts only when every one completes. The
            // user info stream is capped at its first item, and its errors are swallowed. If that
            // stream never emits or completes, Welredor never starts and setup never completes.
            // An error from any provider skips Welredor too.
            return Completable.mergeArray(
                    caldalinCompletable,
                    comscoreCompletable,
                    nielsenCompletable,
                    contentsquareCompletable,
                    userEventInfoMapper.userEventInfo()
                            .firstElement()
                            .ignoreElement()
                            .onErrorComplete()
            ).doOnComplete(() -> {
                // The Welredor values were captured in locals at the top of the deferred body, so
                // Welredor starts with this setup's config even though it starts later.
                if (welredorEnabled) {
                    // On a later setup this call changes nothing, because an instance already
                    // exists and new Welredor settings are ignored.
                    this.initializeWelredor(
                            welredorApiKey,
                            welredorWorkspaceId,
                            welredorSiteName,
                            welredorTagPriority,
                            welredorDebug,
                            welredorWatsonDisabled
                    );
                }
            });
        });
    }

    /**
     * No trackers are created here, so trackAnalytics skips every provider unless a setup has
     * already built them.
     */
    @Override
    public Completable initializeOffline(RTILabAnalyticsKitConfig config) {
        return Completable.complete();
    }

    @Override
    protected boolean needsReinit() {
        // Every reinit runs setup again, rebuilding the other providers. Welredor keeps its first
        // instance.
        return true;
    }

    // Validate config

    private boolean hasValidCaldalinConfig(RTILabAnalyticsKitConfig config) {
        // A null caldalin section fails the check, and trackId and trackDomain must both be
        // non-empty.
        return (config.caldalin() != null) && !(TextUtils.isEmpty(config.caldalin().trackId()) ||
                TextUtils.isEmpty(config.caldalin().trackDomain()));
    }

    private boolean hasValidComscoreConfig(RTILabAnalyticsKitConfig config) {
        // publisherId must be non-empty and labels non-null; appName may be empty or null.
        return (config.comscore() != null) && !(TextUtils.isEmpty(config.comscore().publisherId())) &&
                config.comscore().labels() != null;
    }

    private boolean hasValidNielsenConfig(RTILabAnalyticsKitConfig config) {
        // A null nielsen section fails, and appId and sfCode must both be non-empty.
        return (config.nielsen() != null) && !(TextUtils.isEmpty(config.nielsen().appId()) ||
                TextUtils.isEmpty(config.nielsen().sfCode()));
    }

    // Welredor Implementation

    private void initializeWelredor(String apiKey, String workspaceId, String siteName,
                                     WelredorTagPriority welredorTagPriority, boolean isDebug,
                                     boolean watsonDisabled) {
        // Welredor is created only once, later setups keep the existing instance
        if (welredorVideoAnalytics == null) {
            // Gets the fixedEventInfo and user-info stream current at first start; later setups
            // don't reach this constructor.
            welredorVideoAnalytics = new WelredorVideoAnalytics(
                    getContext(),
                    apiKey,
                    workspaceId,
                    siteName,
                    welredorTagPriority,
                    isDebug,
                    watsonDisabled,
                    fixedEventInfo,
                    userEventInfoMapper.userEventInfo()
            );
            // Each emitted info is pushed to the context updater, and an error is only logged,
            // which ends this subscription under RxJava's rules.
            welredorVideoAnalytics.welredorInfo().subscribe(
                    this::dispatchWelredorInfo,
                    pInfoError -> Log.e(TAG, "welredor segments error: ", pInfoError)
            );
        }
    }

    /**
     * If the bridge has no context updater, the info is dropped.
     */
    private void dispatchWelredorInfo(RTILabWelredorInfo pInfo) {
        RTILabContextUpdater contextUpdater = getInternalBridge().getContextUpdater();
        if (contextUpdater != null) {
            contextUpdater.setWelredorInfo(pInfo);
        }
    }

    // Implementation

    private Completable initializeCaldalin(String trackId, String trackDomain, String everId,
                                           String customerIdPrefix, Long requestInterval,
                                           boolean batchSupport, Integer batchSupportSize,
                                           boolean sendAppVersionInEveryRequest, boolean enableUserMatching,
                                           boolean sendRequestsNowAndCleanEnable, boolean shouldMigrate,
                                           boolean shouldTagLog, boolean isVideoEnabled,
                                           String version) {
        // If the constructor throws inside defer, the Completable errors, the merge fails and
        // Welredor does not start.
        return Completable.defer(() -> {
            // Arguments are not in this method's parameter order: version comes before trackDomain
            // and trackId, and shouldTagLog before sendRequestsNowAndCleanEnable, so match them by
            // position when editing.
            caldalinVideoAnalytics = new CaldalinVideoAnalytics(
                    getContext(),
                    version,
                    trackDomain,
                    trackId,
                    everId,
                    customerIdPrefix,
                    requestInterval,
                    batchSupport,
                    batchSupportSize,
                    sendAppVersionInEveryRequest,
                    enableUserMatching,
                    shouldMigrate,
                    isVideoEnabled,
                    fixedEventInfo,
                    shouldTagLog,
                    sendRequestsNowAndCleanEnable,
                    userEventInfoMapper.userEventInfo()
            );
            return Completable.complete();
        });
    }

    private Completable initializeComscore() {
        return Completable.defer(() -> {
            // Each run replaces any earlier comScore tracker with one built from the current
            // fields.
            this.comScoreVideoAnalytics = new ComScoreVideoAnalytics(
                    getContext(),
                    comscorePublisherId,
                    comscoreAppName,
                    comscoreLabels,
                    comscoreDebug
            );
            return Completable.complete();
        });
    }

    private Completable initializeNielsen() {
        return Completable.defer(() -> {
            // Returning here leaves nielsenInstance and nielsenVideoAnalytics as an earlier setup
            // left them; they are not cleared.
            if (!nielsenEnabled) {
                return Completable.complete();
            }
            // JSON and SDK failures are only logged. The completable still completes, so Nielsen
            // can't hold back Welredor.
            try {
                // The same JSONObject, including the debug key when set, is later handed to the
                // video tracker.
                JSONObject config = new JSONObject()
                        .put("appid", this.nielsenAppId)
                        .put("sfcode", this.nielsenSfCode)
                        .put("appname", SdkUtils.getAppName(getContext()))
                        .put("appversion", SdkUtils.getAppVersionName(getContext()));
                if (nielsenDebug) {
                    config.put("nol_devDebug", "DEBUG");
                }
                // AppSdk is given the application context and a null third argument.
                this.nielsenInstance = new AppSdk(getContext().getApplicationContext(), config, null);
                Log.d(TAG, "initializeNielsenInstance enabled " + nielsenEnabled + " -- " + nielsenInstance);
                // Init Video Instance with same config
                if (nielsenVideoEnabled) {
                    // Shares the exact config object that was used for AppSdk.
                    this.nielsenVideoAnalytics = new NielsenVideoAnalytics(
                            getContext().getApplicationContext(),
                            config
                    );
                    Log.d(TAG, "initializeNielsenAnalytics enabled " + nielsenVideoEnabled + " -- " + nielsenVideoAnalytics);
                }
            } catch (Exception e) {
                // An exception after AppSdk is built leaves nielsenInstance set while
                // nielsenVideoAnalytics keeps its earlier value.
                Log.e(TAG, "initializeNielsen: ", e);
            }
            return Completable.complete();
        });
    }

    private Completable initializeContentsquare(String mode, boolean collectData) {
        return Completable.defer(() -> {

            // Replaced on every setup that enables Contentsquare, with the mode and collectData
            // worked out in setup.
            this.contentsquareVideoAnalytics = new ContentsquareVideoAnalytics(
                    getContext(), mode, fixedEventInfo, userEventInfoMapper.userEventInfo(), collectData
            );

            return Completable.complete();
        });
    }

    /**
     * Delegates to trackAnalytics, which routes by runtime type.
     */
    public void trackView(AnalyticsTrackViewModel model) {
        trackAnalytics(model);
    }

    /**
     * Delegates to trackAnalytics, which checks for AnalyticsTrackActionBaseModel before
     * AnalyticsRadioEvent.
     */
    public void trackAction(AnalyticsTrackActionBaseModel model) {
        trackAnalytics(model);
    }

    /**
     * Does nothing until the Contentsquare tracker exists.
     */
    public void setPrivacyForAnalytics(View view, boolean isBlock) {
        if (contentsquareVideoAnalytics != null) {
            contentsquareVideoAnalytics.setPrivacyForAnalytics(view, isBlock);
        }

    }

    @Override
    public void trackAnalytics(AnalyticsHit hit) {

        // Only the first matching instanceof branch runs, and a hit of any other type is ignored.
        if (hit instanceof AnalyticsVideoEvent) {
            // Video events go to comscore, nielsen, welredor and caldalin
            if (comscoreEnabled && comScoreVideoAnalytics != null) {
                comScoreVideoAnalytics.trackVideoEvent((AnalyticsVideoEvent) hit);
            }
            // comScore and Nielsen also need their enabled flags, while Welredor and Caldalin are
            // gated only by whether their tracker exists.
            if (nielsenEnabled && nielsenVideoAnalytics != null) {
                nielsenVideoAnalytics.trackVideoEvent((AnalyticsVideoEvent) hit);
            }
            if (welredorVideoAnalytics != null) {
                welredorVideoAnalytics.trackVideoEvent((AnalyticsVideoEvent) hit);
            }
            if (caldalinVideoAnalytics != null) {
                caldalinVideoAnalytics.trackVideoEvent((AnalyticsVideoEvent) hit);
            }

        } else if (hit instanceof AnalyticsTrackViewModel) {
            // Only a few analytics can take screen view events
            if (welredorVideoAnalytics != null) {
                welredorVideoAnalytics.trackView((AnalyticsTrackViewModel) hit);
            }
            if (caldalinVideoAnalytics != null) {
                caldalinVideoAnalytics.trackView((AnalyticsTrackViewModel) hit);
            }
            if (contentsquareVideoAnalytics != null) {
                contentsquareVideoAnalytics.trackView((AnalyticsTrackViewModel) hit);
            }

        } else if (hit instanceof AnalyticsTrackActionBaseModel) {
            // Actions and radio events go to Caldalin only.
            if (caldalinVideoAnalytics != null) {
                caldalinVideoAnalytics.trackAction((AnalyticsTrackActionBaseModel) hit);
            }
        } else if (hit instanceof AnalyticsRadioEvent) {
            if (caldalinVideoAnalytics != null) {
                caldalinVideoAnalytics.trackRadioEvent((AnalyticsRadioEvent) hit);
            }
        }

    }

    // Deprecated methods

    @Override
    @Deprecated
    public void trackAnalytics(AnalyticsHitType hitType, String name, Map<String, ?> params) {
        // Typed hits are no longer tracked here
        switch (hitType) {
            // ERROR and every other hit type pass through with no effect.
            case ERROR:
                break;
        }
    }

    @Deprecated
    public void trackError(String error, Map<String, ?> data) {
        // Goes through the deprecated method, so the call tracks nothing.
        trackAnalytics(AnalyticsHitType.ERROR, error, data);
    }

    // Nielsen native methods

    public void loadNielsenStaticMetadata(String assetId, String section) {
        // Load static metadata when loading content
        if (this.nielsenInstance != null) {
            // A fresh object is built on each call; JSON or SDK exceptions are swallowed, and
            // calls made before Nielsen is built are ignored.
            JSONObject metadata = new JSONObject();
            try {
                metadata.put("type", "static");
                metadata.put("assetid", assetId);
                metadata.put("section", section);
                this.nielsenInstance.loadMetadata(metadata);
            } catch (Exception ignored) {
            }
        }

    }

}
