/*
 * Keeps one process-wide Firebase Remote Config handle and turns its string values into typed
 * objects through a Gson that has a MapOrString deserializer registered. fetchValues pulls and
 * activates remote values. After that, generateRTILabKit parses the analytics and consent kit
 * entries, stores them in analyticsKit and consentKit, and returns them with a preflight config as
 * RTILab kit builders. Other getters read single keys either as raw strings or as JSON parsed by
 * valueFor. Every read uses whatever values Remote Config holds as active at that moment, so
 * calling fetchValues first lets reads see the fetched data.
 */
package it.mediaset.radiomodule.firebase

import android.util.Log
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import it.mediaset.lab.analytics.kit.RTILabAnalyticsKit
import it.mediaset.lab.analytics.kit.RTILabAnalyticsKitConfig
import it.mediaset.lab.consent.kit.RTILabConsentKit
import it.mediaset.lab.consent.kit.RTILabConsentKitConfig
import it.mediaset.lab.preflight.kit.RTILabPreflightKit
import it.mediaset.lab.sdk.RTILabKitBuilder
import it.mediaset.radiomodule.api.AnalyticsContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The private constructor leaves shared as the only way to get an instance.
 */
class FirebaseRemoteConfigManager private constructor() {

    companion object {

        private val TAG = "FirebaseRemoteConfigManager"
        private const val RTI_LAB_ANALYTICS_KIT_ID = "rtiLabAnalyticsKit"
        private const val RTI_LAB_CONSENT_KIT_ID = "rtiLabConsentKit"
        private const val COOKIE_POLICY_CONFIG_ID = "cookiePolicy"
        private const val PROVACY_POLICY_CONFIG_ID = "privacyPolicy"
        private const val ADSWIZZ_CONFIG_ID = "adswizz"
        private const val INFOTAINEMENT_CONFIG_ID = "infotainment"

        /**
         * Kotlin's default lazy is synchronized, so concurrent first accesses still create just
         * one manager.
         */
        val shared: FirebaseRemoteConfigManager by lazy {
            FirebaseRemoteConfigManager()
        }
    }

    private val remoteConfig: FirebaseRemoteConfig
    private val gson: Gson
    /**
     * Parsed once, on the first analyticsContextFor call, and cached after that. A fetch that
     * completes later does not change the map.
     */
    private val analyticsContexts by lazy {
        val typeToken = object : TypeToken<Map<String, AnalyticsContext>>() {}.type
        val analyticsContextJSON = remoteConfig.getString("analyticsContext")
        gson.fromJson<Map<String, AnalyticsContext>>(analyticsContextJSON, typeToken)
    }

    private var fetchedValues = false

    init {
        remoteConfig = Firebase.remoteConfig
        // The adapter lets any type parsed by valueFor or analyticsContexts contain MapOrString
        // fields.
        gson = GsonBuilder().registerTypeAdapter(MapOrString::class.java, MapOrStringDeserializer()).create()
        // The settings block is empty, so Remote Config keeps its default settings. The async call
        // is not awaited.
        val configSettings = remoteConfigSettings { }
        remoteConfig.setConfigSettingsAsync(configSettings)
    }

    private var rtiAnalyticsKit: RTILabAnalyticsKitConfig? = null
    var analyticsKit: AnalyticsKitConfig? = null
        private set
    private var rtiConsentKit: RTILabConsentKitConfig? = null
    var consentKit: ConsentKitConfig? = null
        private set

    /**
     * Overwrites analyticsKit and consentKit on every call. The analytics and consent builders are
     * added only when their parse gives a non-null value. For example, if the consent entry parses
     * to null, the array holds two builders: analytics, then preflight.
     */
    fun generateRTILabKit(): Array<RTILabKitBuilder<*>> {
        val configs = mutableListOf<RTILabKitBuilder<*>>()
        Log.v(TAG, "getRTILabAnalyticsKitConfig called")
        analyticsKit = valueFor(RTI_LAB_ANALYTICS_KIT_ID, AnalyticsKitConfig::class.java)
        consentKit = valueFor(RTI_LAB_CONSENT_KIT_ID, ConsentKitConfig::class.java)
        val preflightKit = PreflightKitConfig()
        Log.d(TAG, "analyticsKit: $analyticsKit")
        Log.d(TAG, "consentKit: $consentKit")
        Log.d(TAG, "preflightKit: $preflightKit")
        analyticsKit?.also { kitConfig ->
            configs.add(RTILabKitBuilder(RTILabAnalyticsKit::class.java, Single.just(kitConfig.getKitConfig())))
        }
        consentKit?.also { kitConfig ->
            configs.add(RTILabKitBuilder(RTILabConsentKit::class.java, Single.just(kitConfig.getKitConfig())))
        }
        // The preflight builder is added on every call, always last, and uses a default
        // PreflightKitConfig.
        configs.add(RTILabKitBuilder(RTILabPreflightKit::class.java, Single.just(preflightKit.getKitConfig())))
        return configs.toTypedArray()
    }

    /**
     * Suspends until the fetch task completes, then resumes exactly once with the task's success.
     * A failed fetch returns false and is only logged, not thrown.
     */
    suspend fun fetchValues(): Boolean =
        suspendCoroutine { cont ->
            remoteConfig.fetchAndActivate()
                .addOnCompleteListener { task ->
                    when {
                        task.isSuccessful -> {
                            Log.d(TAG, "remoteConfig fetchAndActivate with success")
                        }
                        else -> {
                            Log.e(TAG, "remoteConfig fetchAndActivate with error: " + task.exception)
                        }
                    }
                    // Set on failure as well, so it only records that a fetch attempt has
                    // completed.
                    fetchedValues = true
                    cont.resume(task.isSuccessful)
                }
        }

    fun analyticsContextFor(key: String) =
        analyticsContexts[key]

    /**
     * Gson exceptions for malformed JSON are not caught here and reach the caller. The result is
     * nullable because Gson's fromJson can return null.
     */
    fun <Data : Any> valueFor(key: String, ofType: Class<Data>): Data? {
        val rawValue = remoteConfig.getString(key)
        return gson.fromJson(rawValue, ofType)
    }

    fun getString(key: String): String =
        remoteConfig.getString(key)

    fun getAdswizzConfig(): AdswizzConfig? =
        valueFor(ADSWIZZ_CONFIG_ID, AdswizzConfig::class.java)


    fun getInfotainmentConfig(): InfotainmentConfig? =
        valueFor(INFOTAINEMENT_CONFIG_ID, InfotainmentConfig::class.java)

    /**
     * Returns the stored string as it is, with no parsing.
     */
    fun getCookiePolicyUrl() =
        getString(COOKIE_POLICY_CONFIG_ID)

    fun getPrivacyPolicyUrl() =
        getString(PROVACY_POLICY_CONFIG_ID)
}
