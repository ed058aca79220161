/*
 * Works out one device identifier and keeps it in a private shared-preferences file. deviceId()
 * first gets a prefix for the available services. Under a lock, it then builds a single cached
 * Single that tries three sources in turn: the stored preferences, the first matching SDK content
 * provider with rows, and a new value made from the platform ANDROID_ID plus this app's metadata.
 * Whatever value it settles on is written back through save(). Three pieces of state are shared
 * across calls: the one instance, the cached Single and the lazily opened preferences.
 */
package it.mediaset.lab.sdk;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import it.mediaset.lab.sdk.internal.Functions;

import java.util.List;

/************************************************* READ ME FIRST ***************************************************************
 Stores the deviceId to a shared preferences to be consistent across  process in the same application.
 In order to allow multi-app analytics we will share this device id across the apps installed on device.
 To do so we will use a ContentProvider: we will read on the existing ContentProviders of the SDK and use the first one found.
 *********************************************************************************************************************************/
class SharedDeviceIdProvider {

    private final String TAG = "SharedDeviceIdProvider";


    /**
     * Creates the instance on the first call with the given context. Every later call returns that
     * same object, so the context passed on later calls is not used.
     */
    public static SharedDeviceIdProvider getInstance(Context ctx) {
        if ( instance == null ) instance = new SharedDeviceIdProvider(ctx);
        return instance;
    }


    private static SharedDeviceIdProvider instance;  //obviously only one instance!
    /**
     * Holds the cached lookup. It stays null until the first deviceId() subscription gets its
     * prefix, and it is set back to null when the lookup fails, so the next call runs the lookup
     * again.
     */
    private volatile Single<AndroidIdData> deviceIdSingle;


    /**
     * The name given here is the file name of the shared preferences that getSharedPreferences()
     * opens.
     */
    private SharedDeviceIdProvider(Context ctx) {
        this.context = ctx;
        this.name = "rti-lab-device-id";
    }


    /**
     * Returns the "provider" data if any
     */
    Single<AndroidIdData> storedDeviceId() {
        // Reads only the preferences, and only when subscribed. It adds no prefix and falls back
        // to nothing, so the result can carry a null id with the defaults from
        // readValueFromPrefs().
        return Single.fromCallable(this::readValueFromPrefs);
    }

    /**
     * Returns "a_" at once when Google services are reported available. Otherwise it waits on the
     * HMS check: true gives "h_" and false gives "a_" again.
     */
    private Single<String> getDeviceIdPrefix() {
        if (SdkUtils.isGoogleServiceAvailable(context)) {
            return Single.just("a_");
        }
        return RTILabSDK.isHmsServiceAvailable(context)
                .map(isHmsServiceAvailable -> isHmsServiceAvailable
                        ? "h_"
                        : "a_");
    }


    public Single<AndroidIdData> deviceId() {
        return getDeviceIdPrefix().flatMap((prefix) -> {

            // The lock makes sure that only one caller creates the cached Single. Every concurrent
            // caller then shares the same lookup and the same result.
            synchronized ( this ) {
                // Single with caching for thread safety and execution lazyness
                Log.d(TAG, "start get rtiSdkAndroidId");
                // The Single is built only once. The prefix from the first call is captured inside
                // it, so later calls get the cached value even if their own prefix would differ.
                if ( deviceIdSingle == null ) {
                    // The create block runs once for the first subscriber, and cache() replays its
                    // value to everyone after. The doOnError clears the field, so a failure is not
                    // cached.
                    deviceIdSingle = Single.<AndroidIdData>create(emitter -> {
                        AndroidIdData retVal = readValueFromPrefs();
                        // The preferences count as empty when the id is missing, or when all four
                        // metadata strings are empty. Only then are the providers and the fallback
                        // tried.
                        if ( androidIdDataIsEmpty(retVal) ) {
                            ContentResolver resolver = context.getContentResolver();
                            final List<String> authorityProviderList = SdkUtils.getAuthorityProviderList(context);
                            Log.d(TAG, "rtiSdkAndroidId: authorityList size: " + authorityProviderList.size());

                            //iterate on the ContentProviders and query it
                            for ( String authority : authorityProviderList ) {
                                // Only authorities ending in this suffix are queried. For example,
                                // "x.rti.lab.sdk.provider" passes, but "x.other.provider" is
                                // skipped.
                                if ( !authority.endsWith("rti.lab.sdk.provider") ) {
                                    //only the SDK providers are considered
                                    continue;
                                }

                                Uri uri = Uri.parse("content://" + authority + "/" + androidIdPath);

                                if ( resolver == null ) continue;

                                Log.d(TAG, "rtiSdkAndroidId do query: " + uri);
                                Cursor cursor = resolver.query(uri, null, null, null, null);

                                // A null cursor or an empty cursor means this provider has
                                // nothing. It is skipped, after closing the cursor if there is
                                // one.
                                if ( cursor == null || cursor.getCount() <= 0 ) {
                                    if ( cursor != null ) {
                                        cursor.close();
                                    }
                                    continue;
                                }

                                // The finally block closes the cursor even if reading a column
                                // throws.
                                try {
                                if ( cursor.moveToFirst() ) {
                                    Log.d(TAG, "rtiSdkAndroidId get result query");
                                    int columnDeviceId = cursor.getColumnIndex("deviceId");
                                    int columnSourceAppName = cursor.getColumnIndex("sourceApplicationName");
                                    int columnTimestamp = cursor.getColumnIndex("timestamp");
                                    int columnSourcePackageId = cursor.getColumnIndex("sourcePackageId");
                                    int columnSourceVersionName = cursor.getColumnIndex("sourceVersionName");
                                    int columnSourceVersionCode = cursor.getColumnIndex("sourceVersionCode");

                                    String idValue = cursor.getString(columnDeviceId);
                                    String appName = cursor.getString(columnSourceAppName);
                                    Long timestamp = cursor.getLong(columnTimestamp);
                                    String packageId = cursor.getString(columnSourcePackageId);
                                    String versionName = cursor.getString(columnSourceVersionName);
                                    String versionCode = cursor.getString(columnSourceVersionCode);

                                    Log.d(TAG, "rtiSdkAndroidId idValue: " + idValue + " appName: " + appName + " timestamp: " + timestamp);
                                    retVal = AndroidIdData.create(idValue, appName, timestamp, packageId, versionName, versionCode);
                                }
                                } finally {
                                    cursor.close();
                                }

                                // The loop stops at the first provider whose cursor has rows. If
                                // that row gives empty data, the fallback below still runs.
                                break;  //only the first provider with data is used
                            }

                            // Whichever branch settles the value, it is then saved. save() runs
                            // its write on the subscribing thread, and observeOn only moves the
                            // completion and error callbacks onto io.
                            if ( androidIdDataIsEmpty(retVal) ) {
                                //so we got no value from prefs, neither we got a value from content resolver. We need to build our own
                                //and save it for sharing with other apps
                                String androidIDValue = prefix + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                                String sourceApplicationName = SdkUtils.getAppName(context);
                                Long timestamp = System.currentTimeMillis();
                                String sourceVersionName = SdkUtils.getAppVersionName(context);
                                String sourceVersionCode = SdkUtils.getAppVersionCode(context);
                                String sourcePackageId = context.getPackageName();
                                retVal = AndroidIdData.create(androidIDValue, sourceApplicationName, timestamp, sourcePackageId, sourceVersionName, sourceVersionCode);
                            } else if ( !androidIdHasPrefix(retVal, prefix) ) {
                                retVal = addPrefixOnDeviceId(retVal, prefix);
                            }

                            //and then save data
                            save(retVal)
                                    .observeOn(Schedulers.io())
                                    .doOnComplete(() -> Log.d(TAG, "rtiSdkAndroidId saving completed"))
                                    .subscribe(Functions.EMPTY_ACTION, throwable -> Log.e(TAG, "rtiSdkAndroidId error on saving value: ", throwable));
                        } else {
                            // A stored value without the current prefix is given the prefix and
                            // saved again. For example, a stored "h_1234" under prefix "a_"
                            // becomes "a_h_1234". A value that already has the prefix is not
                            // written again.
                            if ( !androidIdHasPrefix(retVal, prefix) ) {
                                Log.d(TAG, "rtiSdkAndroidId must add prefix");
                                retVal = addPrefixOnDeviceId(retVal, prefix);
                                save(retVal)
                                        .observeOn(Schedulers.io())
                                        .doOnComplete(() -> Log.d(TAG, "rtiSdkAndroidId saving completed"))
                                        .subscribe(Functions.EMPTY_ACTION, throwable -> Log.e(TAG, "rtiSdkAndroidId error on saving value: ", throwable));
                            }
                        }


                        emitter.onSuccess(retVal);
                    }).doOnError((throwable) -> deviceIdSingle = null).cache();
                }

                return deviceIdSingle;
            }

        });
    }

    /**
     * Writes the six keys under the same lock as deviceId(). Passing null removes them all
     * instead. apply() stores the change in memory at once and writes it to disk in the
     * background. Any exception goes to tryOnError.
     */
    private Completable save(AndroidIdData data) {
        return Completable.create(emitter -> {
            try {
                synchronized ( this ) {
                    SharedPreferences.Editor editor = getSharedPreferences().edit();
                    if ( data == null ) {
                        editor.remove(androidIdPath);
                        editor.remove("sourceApplicationName");
                        editor.remove("timestamp");
                        editor.remove("sourcePackageId");
                        editor.remove("sourceVersionName");
                        editor.remove("sourceVersionCode");
                    } else {
                        editor.putString(androidIdPath, data.androidId());
                        editor.putString("sourceApplicationName", data.applicationName());
                        editor.putLong("timestamp", data.timestamp());
                        editor.putString("sourcePackageId", data.sourcePackageId());
                        editor.putString("sourceVersionName", data.sourceVersionName());
                        editor.putString("sourceVersionCode", data.sourceVersionCode());
                    }
                    editor.apply();
                }
                Log.d(TAG, "rtiSdkAndroidId save: " + data);
                emitter.onComplete();
            } catch (Exception e) {
                emitter.tryOnError(e);
            }
        });
    }


    /**
     * Missing keys fall back to defaults: a null id and app name, a timestamp of -1, and "" for
     * the other three. So when nothing is stored, androidIdDataIsEmpty() returns true.
     */
    private AndroidIdData readValueFromPrefs() {
        SharedPreferences prefs = getSharedPreferences();
        String deviceId = prefs.getString(androidIdPath, null);
        String sourceApplicationName = prefs.getString("sourceApplicationName", null);
        Long timestamp = prefs.getLong("timestamp", -1);
        String sourcePackageId = prefs.getString("sourcePackageId", "");
        String sourceVersionName = prefs.getString("sourceVersionName", "");
        String sourceVersionCode = prefs.getString("sourceVersionCode", "");
        return AndroidIdData.create(deviceId, sourceApplicationName, timestamp, sourcePackageId, sourceVersionName, sourceVersionCode);
    }


    /**
     * Double-checked lazy opening. The volatile field lets other threads see the instance as soon
     * as it is published, and the lock keeps the preferences from being fetched twice.
     */
    private SharedPreferences getSharedPreferences() {
        if ( sharedPreferences == null ) {
            synchronized ( this ) {
                if ( sharedPreferences == null )
                    sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            }
        }
        return sharedPreferences;
    }

    /**
     * For example, an id of "a_1" with all four metadata strings empty counts as empty. The same
     * id with only the package id filled does not.
     */
    private boolean androidIdDataIsEmpty(AndroidIdData androidIdData) {
        return TextUtils.isEmpty(androidIdData.androidId()) ||
                (TextUtils.isEmpty(androidIdData.sourcePackageId()) &&
                        TextUtils.isEmpty(androidIdData.applicationName()) &&
                        TextUtils.isEmpty(androidIdData.sourceVersionCode()) &&
                        TextUtils.isEmpty(androidIdData.sourceVersionName())
                );
    }

    /**
     * A null id counts as having no prefix, so the caller then puts the prefix in front of it.
     */
    private boolean androidIdHasPrefix(AndroidIdData androidIdData, String prefix) {
        return androidIdData.androidId() != null && androidIdData.androidId().startsWith(prefix);
    }

    /**
     * Keeps every field except two: the id gets the prefix in front, and the timestamp becomes the
     * current time.
     */
    private AndroidIdData addPrefixOnDeviceId(AndroidIdData androidIdData, String prefix) {
        return AndroidIdData.create(prefix + androidIdData.androidId(), androidIdData.applicationName(),
                System.currentTimeMillis(), androidIdData.sourcePackageId(), androidIdData.sourceVersionName(), androidIdData.sourceVersionCode());
    }


    private final Context context;
    private final String name; //shared preferences name
    /**
     * The same string is used as the preferences key for the id and as the path in the provider
     * URI.
     */
    private static final String androidIdPath = "deviceId"; //provider path
    volatile SharedPreferences sharedPreferences;


}
