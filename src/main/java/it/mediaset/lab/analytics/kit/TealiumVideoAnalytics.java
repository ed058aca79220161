/*
 * Sends analytics events and screen views to a Tealium tracker, adding user attributes and fixed
 * app data to each payload before it is handed over. The constructor configures and creates a
 * named Tealium instance and registers a remote command that turns campaign id payloads into a
 * stream of id lists. It also subscribes to SDK streams: these write the backend app name and
 * device id into persistent data, and keep the user profile keys in volatile data in step with
 * login state. Consent updates write purpose flags and the consent string into the same volatile
 * data. cleanup runs the base cleanup and then destroys the named instance.
 */
package it.mediaset.lab.analytics.kit;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tealium.adidentifier.AdIdentifier;
import com.tealium.internal.tagbridge.RemoteCommand;
import com.tealium.library.Tealium;
import com.tealium.lifecycle.LifeCycle;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import it.mediaset.lab.analytics.kit.internal.FixedEventInfo;
import it.mediaset.lab.analytics.kit.internal.UserEventInfo;
import it.mediaset.lab.sdk.Optional;
import it.mediaset.lab.sdk.RTILabConsentInfo;
import it.mediaset.lab.sdk.RTILabSDK;
import it.mediaset.lab.sdk.model.RTILabUser;
import it.mediaset.lab.sdk.SdkUtils;
import it.mediaset.lab.sdk.model.UserEvent;
import it.mediaset.lab.sdk.internal.Personas;
import it.mediaset.lab.sdk.internal.Util;
import it.mediaset.lab.sdk.internal.auth.OTTInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The base class passes payloads as Map<String, ?>. doTrackEvent and doTrackView cast them to
 * Map<String, Object> so that extra keys can be put into the same map.
 */
class TealiumVideoAnalytics extends BaseVideoAnalytics<Map<String, ?>> {

    private static final String TAG = "TealiumVideoAnalytics";

    /**
     * Created once in the constructor. Every add and remove helper goes through its volatile data
     * sources, and addPersistentData goes through its persistent shared preferences.
     */
    private final Tealium tealiumInstance;

    //Tealium instance identifier
    private static final String RTI_TEALIUM_INSTANCE = "instance";

    // Consent Managment Keys
    private static final String KEY_COOKIE_POLICY_ACCEPTED = "cookie_policy_accepted";
    /**
     * The integer purpose id is appended to this prefix, so purpose 3 becomes
     * "cookie_policy_cmp_purpose_3"; see setPurposes.
     */
    private static final String KEY_COOKIE_POLICY_CATEGORY_PURPOSE_PREFIX = "cookie_policy_cmp_purpose_";
    /**
     * Stored in volatile data when non-empty, and also sent as the only field of the
     * consent-accepted event.
     */
    private static final String KEY_COOKIE_POLICY_CONSENT_STRING = "IABTCF_TCString";
    private static final String KEY_COOKIE_POLICY_TCF_PURPOSE_PREFIX = "cookie_policy_purpose_";

    /**
     * addUserMap fills these keys and removeUserMap clears them all. "user_gender" has no case in
     * addUserMap, so it is only ever removed, never written.
     */
    private static final String[] MAP_USER_KEYS = new String[]{
            "user_username", "user_province", "user_email", "user_city", "user_birthday", "user_age", "user_sex",
            "user_gender", "user_logoUrl", "user_firstName", "user_lastName",
            "user_photoUrl", "user_profileUrl", "user_isActive", "user_isLockedOut",
            "user_isRegistered", "user_isVerified", "user_uid", "user_data", "user_preferences","user_persona"
    };

    /**
     * Receives each non-empty campaign id list from the "updateContext" remote command. As a
     * PublishSubject it gives subscribers only the lists emitted after they subscribe.
     */
    private final PublishSubject<List<String>> dmpCampaignIdsSubject;

    TealiumVideoAnalytics(
            Context context,
            String tealiumAccount,
            String profileName,
            String policyName,
            FixedEventInfo fixedEventInfo,
            boolean debugAnalyticsEnabled,
            Observable<Optional<UserEventInfo>> userEventInfo) {
        super(context, debugAnalyticsEnabled, fixedEventInfo, userEventInfo);

        // The context is cast to Application, so passing an Activity or other non-Application
        // context throws ClassCastException here.
        Tealium.Config config = Tealium.Config.create((Application) context, tealiumAccount, profileName, policyName);
        // Debug analytics forces the "dev" log level; otherwise the level is "prod".
        config.setForceOverrideLogLevel(!debugAnalyticsEnabled ? "prod" : "dev");
        // Remote commands must be enabled on the config, or the updateContext command added below
        // is never invoked.
        config.setRemoteCommandEnabled(true);
        // Lifecycle tracking is set up on the same config before the instance exists.
        LifeCycle.setupInstance(RTI_TEALIUM_INSTANCE, config, true);
        tealiumInstance = Tealium.createInstance(RTI_TEALIUM_INSTANCE, config);
        trackerInitialized();

        tealiumInstance.addRemoteCommand(createAdCompanyRemoteCommand());

        // The advertising identifier is persisted only when Google services are available on the
        // device.
        if (SdkUtils.isGoogleServiceAvailable(context)) {
            AdIdentifier.setIdPersistent(RTI_TEALIUM_INSTANCE, context);
        }

        dmpCampaignIdsSubject = PublishSubject.create();

        // The backend app name goes to persistent data rather than volatile data; an error is only
        // logged.
        compositeDisposable.add(RTILabSDK
                .getBackendAppName(context)
                .subscribe(
                        backendAppName -> addPersistentData("backend_app_name", backendAppName),
                        e -> log(TAG, "initializeTealium - getBackendAppName: ", e)
                ));

        compositeDisposable.add(RTILabSDK
                .getRTILabContext()
                .deviceId()
                .subscribe(
                        deviceId -> {
                            // Null or empty device ids are skipped, so an earlier stored id is not
                            // overwritten with an empty value.
                            if (!TextUtils.isEmpty(deviceId))
                                addPersistentData("bd_device_id", deviceId);
                        },
                        e -> log(TAG, "initializeTealium - getDeviceId: ", e)
                ));

        // User and OTT info are combined so that a persona change alone can produce a new pair. An
        // error on the user stream becomes completion and does not reach the error handler.
        // compare filters out pairs that add nothing new.
        compositeDisposable.add(Observable
                .combineLatest(
                        RTILabSDK.getRTILabContext()
                                .user().onErrorResumeNext(Observable.empty()),
                        RTILabSDK.getRTILabContext()
                                .ottInfo(),
                        Pair::create)
                .distinctUntilChanged(this::compare)
                .subscribe(
                        it -> {
                            // The anonymous state clears every user key and sends "user_logout"
                            // with an empty payload.
                            if (it.first.state() == UserEvent.State.ANONYMOUS) {
                                log(TAG, "remove user data from map --> logout");
                                removeUserMap();
                                tealiumInstance.trackEvent("user_logout", new HashMap<>());

                            } else {
                                final RTILabUser ud = it.first.profile();
                                final Personas userPersona = it.second.persona();
                                // User keys are filled only when the user is logged in and has a
                                // profile. The persona short id is passed only when non-empty;
                                // otherwise null is passed and the persona key is left as it was.
                                if (it.first.state() == UserEvent.State.LOGGED_IN && ud != null) {
                                    log(TAG, "loggedin add userData on map");
                                    addUserMap(ud, userPersona != null && !TextUtils.isEmpty(userPersona.shortId()) ? userPersona.shortId() : null);
                                    tealiumInstance.trackEvent("user_login", new HashMap<>());

                                } else {
                                    // Any other state, or a logged-in state without a profile,
                                    // clears the user keys without sending an event.
                                    log(TAG, "remove user data from map");
                                    removeUserMap();
                                }
                            }
                        },
                        e -> log(TAG, "initializeTealium - getUser: ", e)
                ));


    }


    @Override
    protected String tag() {
        return TAG;
    }

    @Override
    protected Completable ready() {
        return Completable.complete();
    }

    /**
     * Equality test for distinctUntilChanged: true means the new pair is dropped. Pairs are equal
     * when their user states match, except when both are logged in with non-empty persona short
     * ids; then the ids must match too. Example: LOGGED_IN/"a" followed by LOGGED_IN/"b" gives
     * false, so user keys are rewritten. LOGGED_IN/"a" followed by LOGGED_IN without a persona
     * gives true and is dropped.
     */
    private boolean compare(Pair<UserEvent, OTTInfo> state1, Pair<UserEvent, OTTInfo> state2) {
        // A missing previous user event always counts as a change.
        if (state1.first == null) return false;
        String shortId1 = null, shortId2 = null;
        if (state1.second.persona() != null)
            shortId1 = state1.second.persona().shortId();
        if (state2.second.persona() != null)
            shortId2 = state2.second.persona().shortId();

        if (state1.first.state().equals(state2.first.state()) && state2.first.state() == UserEvent.State.LOGGED_IN && !TextUtils.isEmpty(shortId2) && !TextUtils.isEmpty(shortId1)) {
            return shortId1.equals(shortId2);
        }
        return state1.first.state().equals(state2.first.state());
    }


    @Override
    protected Completable updateConsent(RTILabConsentInfo consentInfo) {
        // Work happens only when the Completable is subscribed. Purpose keys are updated before
        // the consent string and the accepted event.
        return Completable.fromRunnable(() -> {
            log(TAG, "callUpdateConsent");
            setPurposes(KEY_COOKIE_POLICY_CATEGORY_PURPOSE_PREFIX, consentInfo.categoryPurposesMap());
            setPurposes(KEY_COOKIE_POLICY_TCF_PURPOSE_PREFIX, consentInfo.tcfPurposesMap());

            // An empty or null consent string removes the key instead of storing an empty value.
            if (!TextUtils.isEmpty(consentInfo.consentString())) {
                add(KEY_COOKIE_POLICY_CONSENT_STRING, consentInfo.consentString());
            } else {
                remove(KEY_COOKIE_POLICY_CONSENT_STRING);
            }
            if (tealiumInstance != null) {
                final Map<String, String> data = new HashMap<>();
                // The event payload carries the consent string as is, even when it is empty or
                // null.
                data.put(KEY_COOKIE_POLICY_CONSENT_STRING, consentInfo.consentString());
                tealiumInstance.trackEvent(KEY_COOKIE_POLICY_ACCEPTED, data);
            }
        });
    }

    /**
     * If the user info stream completes without a value, the Maybe is empty and no event reaches
     * Tealium.
     */
    protected Completable doTrackEvent(String eventkey, Map<String, ?> clientData) {
        return addExtraData((Map<String, Object>) clientData)
                .flatMapCompletable(data -> Completable.fromRunnable(() -> tealiumInstance.trackEvent(eventkey, data)));
    }

    @Override
    protected Maybe<Map<String, ?>> getUserAttributes() {
        // Only the first user info value is used. The encrypted email is sent under "id" rather
        // than under a user_ key.
        return userEventInfo()
                .firstElement()
                .map(userEventInfo -> {
                    final Map<String, String> attributes = new HashMap<>();
                    attributes.put("user_gender", userEventInfo.userGender());
                    attributes.put("user_uid", userEventInfo.userUid());
                    attributes.put("user_province", userEventInfo.userProvince());
                    attributes.put("user_age_range", userEventInfo.userAgeRange());
                    attributes.put("id", userEventInfo.encryptedEmail());
                    return attributes;
                });
    }

    /**
     * Built fresh on every call and merged last in addExtraData, so these five keys override any
     * client or user keys with the same name.
     */
    protected Map<String, ?> getFixedData() {
        final Map<String, Object> fixedData = new HashMap<>();
        fixedData.put("publisher", fixedEventInfo.publisher());
        fixedData.put("platform", fixedEventInfo.platform());
        fixedData.put("area", fixedEventInfo.area());
        fixedData.put("aggregate", fixedEventInfo.aggregate());
        fixedData.put("page_refresh", fixedEventInfo.pageRefresh());
        return fixedData;
    }

    protected Completable doTrackView(String screenName, Map<String, ?> clientData) {
        return addExtraData((Map<String, Object>) clientData)
                .flatMapCompletable(data -> Completable.fromRunnable(() -> tealiumInstance.trackView(screenName, data)));
    }

    Observable<List<String>> dmpCampaignIds() {
        return dmpCampaignIdsSubject;
    }

    private RemoteCommand createAdCompanyRemoteCommand() {
        return new RemoteCommand("updateContext", "updateContext") {
            @Override
            protected void onInvoke(Response response) {
                // Used only for the log line, with "no_message" when the field is absent.
                final String message = response.getRequestPayload().
                        optString("dmpCampaignIds", "no_message");
                log(TAG, "RemoteCommand Message: " + message);
                final JSONObject requestPayload = response.getRequestPayload();
                // The org.json payload is serialised and parsed again into a Gson tree. The cast
                // holds because a JSONObject always serialises to a JSON object.
                final JsonObject jsonObject = (JsonObject) new JsonParser().parse(requestPayload.toString());
                final ArrayList<String> strArray = extractDmpCampaignIdsValue(jsonObject);
                // Empty results are not emitted, so subscribers never get an empty list.
                if (strArray.size() > 0) {
                    dmpCampaignIdsSubject.onNext(strArray);
                }
            }

            @Override
            public String toString() {
                return "updateContext";
            }
        };
    }

    /**
     * Reads "dmpCampaignIds" and falls back to "cp.cookie_dmp_campaigns_id" when the first is
     * missing or empty, then splits the value on commas. Example: "12,34" gives ["12", "34"] and
     * "12" gives ["12"]. Pieces are not trimmed, so "12, 34" yields "12" and " 34". A null or
     * non-object input gives an empty list.
     */
    private ArrayList<String> extractDmpCampaignIdsValue(JsonObject jsonObject) {
        final ArrayList<String> strings = new ArrayList<>();
        if (jsonObject != null && jsonObject.isJsonObject()) {
            String values = "";

            if (jsonObject.get("dmpCampaignIds") != null && !TextUtils.isEmpty(jsonObject.get("dmpCampaignIds").getAsString())) {
                values = jsonObject.get("dmpCampaignIds").getAsString();
            } else if (jsonObject.get("cp.cookie_dmp_campaigns_id") != null && !TextUtils.isEmpty(jsonObject.get("cp.cookie_dmp_campaigns_id").getAsString())) {
                values = jsonObject.get("cp.cookie_dmp_campaigns_id").getAsString();
            }

            if (!TextUtils.isEmpty(values)) {
                if (values.contains(",")) {
                    final String[] array = values.split(",");
                    Collections.addAll(strings, array);
                } else {
                    strings.add(values);
                }
            }
        }
        return strings;
    }

    /**
     * Each purpose id becomes its own key. When Util.getBoolean reports true, the value is stored
     * as the string "true"; otherwise the key is removed, so a withdrawn grant disappears. Only
     * ids present in the map are touched; keys for ids missing from a later map stay as they were.
     */
    private void setPurposes(String keyPrefix, Map<Integer, Boolean> purposeMap) {
        for (Integer key : purposeMap.keySet()) {
            String finalKey = keyPrefix + key.toString();
            if (Util.getBoolean(purposeMap.get(key))) {
                add(finalKey, Boolean.TRUE.toString());
            } else {
                remove((finalKey));
            }
        }
    }

    void addRemoteCommand(RemoteCommand rc) {
        // A remote command is registered only when an instance exists.
        if (tealiumInstance != null)
            tealiumInstance.addRemoteCommand(rc);
    }

    void removeRemoteCommand(RemoteCommand rc) {
        if (tealiumInstance != null)
            tealiumInstance.removeRemoteCommand(rc);
    }

    /**
     * Client data is merged first with the user attributes, which overwrite same-named client
     * keys, and then with the fixed data. If the user attributes fail, the client map is replaced
     * by an empty map, so only fixed data is sent.
     */
    private Maybe<Map<String, ?>> addExtraData(Map<String, Object> clientData) {
        return getUserAttributes()
                .map(attributes -> addData(clientData, attributes))
                .onErrorReturnItem(new HashMap<>())
                .map(data -> addData(data, getFixedData()));
    }

    /**
     * Mutates and returns clientData, so later puts overwrite earlier values. Map.forEach is
     * available only from API 24, so older devices use the explicit entry loop.
     */
    private Map<String, Object> addData(Map<String, Object> clientData, Map<String, ?> providedData) {
        if (providedData != null && providedData.size() > 0) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                providedData.forEach(clientData::put);
            } else {
                for (Map.Entry<String, ?> entry : providedData.entrySet()) {
                    clientData.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return clientData;
    }

    /**
     * Does nothing when no volatile data source is available. A null map is ignored.
     */
    void add(Map<String, ?> dataPairs) {
        if (tealiumInstance == null || tealiumInstance.getDataSources() == null ||
                tealiumInstance.getDataSources().getVolatileDataSources() == null)
            return;

        if (dataPairs != null) {
            tealiumInstance.getDataSources().getVolatileDataSources().putAll(dataPairs);
        }
    }

    void add(String key, Object data) {
        if (tealiumInstance == null || tealiumInstance.getDataSources() == null ||
                tealiumInstance.getDataSources().getVolatileDataSources() == null)
            return;

        tealiumInstance.getDataSources().getVolatileDataSources().put(key, data);
    }

    /**
     * A null key is ignored before the data sources are checked.
     */
    void remove(String key) {
        if (key != null) {
            if (tealiumInstance == null || tealiumInstance.getDataSources() == null ||
                    tealiumInstance.getDataSources().getVolatileDataSources() == null)
                return;
            tealiumInstance.getDataSources().getVolatileDataSources().remove(key);
        }
    }

    /**
     * Null or empty keys in the list are skipped; the list itself must not be null.
     */
    void remove(List<String> keys) {
        if (tealiumInstance == null || tealiumInstance.getDataSources() == null ||
                tealiumInstance.getDataSources().getVolatileDataSources() == null)
            return;

        for (final String key : keys) {
            if (!TextUtils.isEmpty(key))
                tealiumInstance.getDataSources().getVolatileDataSources().remove(key);
        }
    }

    /**
     * Collects all present values into one map and writes them with a single putAll. Empty fields
     * are removed from volatile data at once, so a field cleared since the last login does not
     * linger. Email, age and the four boolean flags are put unconditionally, even when null.
     */
    private void addUserMap(RTILabUser userData, String persona) {
        final Map<String, Object> userDataMap = new HashMap<>();

        for (String key : MAP_USER_KEYS) {
            switch (key) {
                case "user_username":
                    if (!TextUtils.isEmpty(userData.username()))
                        userDataMap.put(key, userData.username());
                    else
                        remove(key);
                    break;

                case "user_province":
                    if (!TextUtils.isEmpty(userData.provincia()))
                        userDataMap.put(key, userData.provincia());
                    else
                        remove(key);
                    break;

                case "user_email":

                    userDataMap.put(key, userData.email());
                    break;

                case "user_city":
                    if (!TextUtils.isEmpty(userData.city()))
                        userDataMap.put(key, userData.city());
                    else
                        remove(key);
                    break;

                case "user_birthday":
                    if (!TextUtils.isEmpty(userData.birthDate()))
                        userDataMap.put(key, userData.birthDate());
                    else
                        remove(key);
                    break;

                case "user_age":
                    userDataMap.put(key, userData.age());
                    break;

                case "user_sex":
                    if (!TextUtils.isEmpty(userData.gender()))
                        userDataMap.put(key, userData.gender());
                    else
                        remove((key));
                    break;
                case "user_logoUrl":
                    if (!TextUtils.isEmpty(userData.thumbnailURL()))
                        userDataMap.put(key, userData.thumbnailURL());
                    else
                        remove((key));
                    break;

                case "user_firstName":
                    if (!TextUtils.isEmpty(userData.firstName()))
                        userDataMap.put(key, userData.firstName());
                    else
                        remove((key));
                    break;

                case "user_lastName":
                    if (!TextUtils.isEmpty(userData.lastName()))
                        userDataMap.put(key, userData.lastName());
                    else
                        remove(key);
                    break;

                case "user_photoUrl":
                    if (!TextUtils.isEmpty(userData.photoURL()))
                        userDataMap.put(key, userData.photoURL());
                    else
                        remove(key);
                    break;

                case "user_profileUrl":
                    if (!TextUtils.isEmpty(userData.profileURL()))
                        userDataMap.put(key, userData.profileURL());
                    else
                        remove((key));
                    break;
                case "user_isActive":
                    userDataMap.put(key, userData.isActive());
                    break;

                case "user_isLockedOut":
                    userDataMap.put(key, userData.isLockedOut());
                    break;

                case "user_isRegistered":
                    userDataMap.put(key, userData.isRegistered());
                    break;

                case "user_isVerified":
                    userDataMap.put(key, userData.isVerified());
                    break;

                case "user_uid":
                    if (!TextUtils.isEmpty(userData.uid()))
                        userDataMap.put(key, userData.uid());
                    else
                        remove(key);
                    break;

                case "user_data":
                    // The account data is wrapped in a JSONObject so it is sent as one nested
                    // object under a single key.
                    if (userData.accountData() != null)
                        userDataMap.put(key, new JSONObject(userData.accountData()));
                    else
                        remove(key);
                    break;

                case "user_preferences":
                    if (userData.preferences() != null)
                        userDataMap.put(key, new JSONObject(userData.preferences()));
                    else
                        remove((key));
                    break;
                case "user_persona":
                    // With no persona the key is neither put nor removed, so a previous persona
                    // value stays until removeUserMap runs.
                    if (!TextUtils.isEmpty(persona))
                        userDataMap.put(key, persona);
                    break;

                default:
                    break;
            }
        }

        add(userDataMap);
    }

    private void removeUserMap() {
        // Removes every listed key, including keys that addUserMap never writes.
        remove(Arrays.asList(MAP_USER_KEYS));
    }

    /**
     * Collects the ids whose value is Boolean.TRUE into a primitive array, in the order the map's
     * keys are iterated.
     */
    private int[] getGrantedPurposesArray(Map<Integer, Boolean> purposeMap) {
        List<Integer> confirmedPurposesTrue = new ArrayList<>();

        for (Integer key : purposeMap.keySet()) {
            if (purposeMap.get(key) == Boolean.TRUE) {
                confirmedPurposesTrue.add(key);
            }
        }

        int[] intArray = new int[confirmedPurposesTrue.size()];
        for (int i = 0; i < confirmedPurposesTrue.size(); i++) {
            intArray[i] = confirmedPurposesTrue.get(i);
        }
        return intArray;
    }

    /**
     * apply writes the preference asynchronously. A missing instance, data source or preferences
     * object skips the write without error.
     */
    private void addPersistentData(String key, String value) {
        if (tealiumInstance != null && tealiumInstance.getDataSources() != null) {
            SharedPreferences sharedPreferences = tealiumInstance.getDataSources().getPersistentDataSources();

            if (sharedPreferences != null) {
                sharedPreferences
                        .edit()
                        .putString(key, value)
                        .apply();
            }
        }
    }

    /**
     * The base cleanup runs first; the named Tealium instance is then destroyed and the stop is
     * reported.
     */
    @Override
    protected void cleanup() {
        log(TAG, "called cleanup");
        super.cleanup();
        Tealium.destroyInstance(RTI_TEALIUM_INSTANCE);
        trackerStopped();
    }
}
