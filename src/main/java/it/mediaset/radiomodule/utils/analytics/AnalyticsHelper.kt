/*
 * Sends the radio module's analytics to two back ends: page views go to the RTILabAnalyticsKit,
 * and audio playback events go to Nielsen AppSdk instances built from the remote config.
 * initAudioTrackingAnalyticsConfigs must run first, because it fills the map keyed by
 * "contentType-contentId" that every audio call reads. Until then, or while Nielsen audio is off,
 * audio calls do nothing. Each public track*Audio method turns a player event into one or two
 * AppSdk actions through trackAudio, which falls back from the exact key to default keys when
 * choosing a config.
 */
package it.mediaset.radiomodule.utils.analytics

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log

import androidx.annotation.IntRange

import com.nielsen.app.sdk.AppSdk

import io.reactivex.CompletableSource

import it.mediaset.lab.analytics.kit.RTILabAnalyticsKit
import it.mediaset.radiomodule.api.AnalyticsContext
import it.mediaset.radiomodule.firebase.FirebaseRemoteConfigManager

import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

import org.json.JSONObject

/**
 * The private constructor leaves shared as the only instance, so the audio config map, the privacy
 * flag and the last tracked view are process-wide state.
 */
class AnalyticsHelper private constructor() {

    companion object {
        val TAG: String = "AnalyticsHelper"

        private const val DEFAULT_CONTENT_TYPE_KEY = "default"
        private const val DEFAULT_CONTENT_ID_KEY = "default"

        val shared: AnalyticsHelper = AnalyticsHelper()
    }

    private val PLACEHOLDER_PROPERTY_TEMPLATE = "{property}"
    private val PLACEHOLDER_CONTENT_TYPE_TEMPLATE = "{content_type}"
    private val PLACEHOLDER_CONTENT_ID_TEMPLATE = "{content_id}"
    private val PAGE_ID_TEMPLATE = "radiomediaset-$PLACEHOLDER_PROPERTY_TEMPLATE-$PLACEHOLDER_CONTENT_TYPE_TEMPLATE-$PLACEHOLDER_CONTENT_ID_TEMPLATE"
    /**
     * toSanitizedInput removes every occurrence of each of these characters from asset ids.
     */
    private val notAllowedCharactersList = listOf(
        " ", "#", "$", "%", "@", "`", "/", "\\", ":", ";", "<", "=", ">", "?", "[", "]", "^", "{", "|", "}", "~",
        "“", "”", "‘", "’", "+", ","
    )

    // [ (contentType-contentId): (AnalyticsAudioConfigData) ]
    private val analyticsAudioConfigsMap = mutableMapOf<String, AnalyticsAudioConfigData>()
    /**
     * trackAudio reads this on every audio event and calls appDisableApi(true) when it is false,
     * so a change takes effect from the next event.
     */
    var isTrackingAudioPrivacyEnabled = true

    /**
     * Holds the last view that was actually sent; it is set only after the kit is ready, and
     * trackView compares against it to skip repeats.
     */
    private var _lastAnalyticsContext: AnalyticsContext? = null
    val lastAnalyticsContext: AnalyticsContext?
        get() = _lastAnalyticsContext

    // <-- Audio tracking -->
    fun initAudioTrackingAnalyticsConfigs(context: Context) {
        // With no remote config, the existing instances and the map are left as they are.
        // Otherwise all old AppSdk instances are closed and the map is emptied, even when Nielsen
        // audio then turns out to be disabled.
        val analyticsKit = FirebaseRemoteConfigManager.shared.analyticsKit ?: return
        // Several keys can share one AppSdk instance, so distinct makes sure each instance is
        // closed only once.
        analyticsAudioConfigsMap.values.map { it.nielsenInstance }.distinct().forEach { it.close() }
        analyticsAudioConfigsMap.clear()
        if (!analyticsKit.nielsenAudioEnabled) return
        val nielsenAudioConf = analyticsKit.nielsenAudioConf ?: return
        nielsenAudioConf.forEach { (contentType, contentTypeConfs) ->
            contentTypeConfs.forEach {
                // For example, content type "radio" with inner key "default" gives
                // "radio-default", which trackAudio's fallback lookup can match.
                val mapKey = "$contentType-${it.key}"
                val configData = it.value
                try {
                    val configJson =
                        JSONObject()
                            .put("appid", configData.appId)
                            .put("appname", analyticsKit.nielsenAppName ?: getAppName(context))
                            .put("appversion", getAppVersion(context))
                            .put("sfcode", analyticsKit.nielsenAudioSFCode)
                    if (analyticsKit.nielsenDebug) configJson.put("nol_devDebug", "DEBUG")
                    // An instance already built in this pass for the same appId is reused, so
                    // configs that share an app id share one AppSdk; otherwise a new one is built
                    // from configJson.
                    analyticsAudioConfigsMap[mapKey] =
                        AnalyticsAudioConfigData(
                            configData.appId ?: "",
                            configData.channelName ?: "",
                            analyticsAudioConfigsMap.values
                                .firstOrNull { audioConfigData -> audioConfigData.appId == configData.appId }?.nielsenInstance ?: AppSdk(context, configJson, null),
                            configData.assetId,
                            configData.title,
                            configData.program
                        )
                } catch (exception: Exception) {
                    // A failure while building the JSON or the AppSdk skips only this entry; the
                    // remaining configs are still loaded.
                    Log.d(TAG, "Audio tracking config setup error: ${exception.message}")
                }
            }
        }
    }

    fun trackView(analyticsContext: AnalyticsContext?) {
        // A null context is ignored, and a context equal to the last one sent is dropped, so
        // re-entering the same page with no other view in between sends nothing.
        if (analyticsContext == null || analyticsContext == _lastAnalyticsContext) return
        runCatching {
            RTILabAnalyticsKit.getInstance().ready().andThen(CompletableSource {
                RTILabAnalyticsKit.getInstance().trackView(analyticsContext.toTrackViewModel())
                _lastAnalyticsContext = analyticsContext
                Log.d(TAG, "Tracked $analyticsContext")
            }).subscribe()
        }
    }

    /**
     * A stream start sends play with the channel name, then the content metadata.
     */
    fun trackStartOfStreamAudio(analyticsContext: AnalyticsContext?, trackingData: AnalyticsAudioTrackingData) {
        trackAudio(analyticsContext, trackingData, AnalyticsAudioTrackingActionType.PLAY)
        trackAudio(analyticsContext, trackingData, AnalyticsAudioTrackingActionType.LOAD_METADATA)
    }

    fun trackContentAudio(analyticsContext: AnalyticsContext?, trackingData: AnalyticsAudioTrackingData) {
        trackAudio(analyticsContext, trackingData, AnalyticsAudioTrackingActionType.PLAY_HEAD_POSITION)
    }

    fun trackInterruptionAudio(analyticsContext: AnalyticsContext?) {
        trackAudio(analyticsContext, null, AnalyticsAudioTrackingActionType.STOP)
    }

    /**
     * Resuming sends the metadata again and then a playhead position, with no new play call.
     */
    fun trackResumeContentAudio(analyticsContext: AnalyticsContext?, trackingData: AnalyticsAudioTrackingData) {
        trackAudio(analyticsContext, trackingData, AnalyticsAudioTrackingActionType.LOAD_METADATA)
        trackAudio(analyticsContext, trackingData, AnalyticsAudioTrackingActionType.PLAY_HEAD_POSITION)
    }

    fun trackEndOfStreamAudio(analyticsContext: AnalyticsContext?) {
        trackAudio(analyticsContext, null, AnalyticsAudioTrackingActionType.END)
    }

    private fun trackAudio(analyticsContext: AnalyticsContext?, trackingData: AnalyticsAudioTrackingData?, trackingAction: AnalyticsAudioTrackingActionType) {
        val analyticsKit = FirebaseRemoteConfigManager.shared.analyticsKit ?: return
        if (!analyticsKit.nielsenAudioEnabled || analyticsContext == null) return
        // The lookup falls back in three steps. For type "radio" and id "105" it tries
        // "radio-105", then "radio-default", then "default-default". If none is present, the event
        // is dropped.
        val audioConfigData = analyticsAudioConfigsMap["${analyticsContext.contentType}-${analyticsContext.contentId}"]
            ?: analyticsAudioConfigsMap["${analyticsContext.contentType}-$DEFAULT_CONTENT_ID_KEY"]
            ?: analyticsAudioConfigsMap["$DEFAULT_CONTENT_TYPE_KEY-$DEFAULT_CONTENT_ID_KEY"]
            ?: return
        val nielsenInstance = audioConfigData.nielsenInstance
        nielsenInstance.appDisableApi(! isTrackingAudioPrivacyEnabled)
        val trackingConfig = JSONObject().put("channelName", audioConfigData.channelName)
        // Metadata is built only when tracking data is given; the STOP and END paths never pass
        // any.
        val trackingMetadata = if (trackingData != null) getAudioTrackingContentMetadata(audioConfigData, trackingData) else null
        when (trackingAction) {
            AnalyticsAudioTrackingActionType.PLAY -> nielsenInstance.play(trackingConfig)
            AnalyticsAudioTrackingActionType.LOAD_METADATA -> if (trackingMetadata != null) nielsenInstance.loadMetadata(trackingMetadata)
            AnalyticsAudioTrackingActionType.PLAY_HEAD_POSITION -> {
                if (trackingData == null) return
                // This when has no else branch, so these are the only two tracking-data subtypes.
                // On-demand audio reports its own position, while live audio reports the current
                // time in seconds since the epoch.
                val playHeadPosition: Long = when (trackingData) {
                    is AnalyticsAODTrackingData -> trackingData.playHeadPosition
                    is AnalyticsLiveTrackingData -> getCurrentUnixTimestamp()
                }
                nielsenInstance.setPlayheadPosition(playHeadPosition)
            }
            AnalyticsAudioTrackingActionType.STOP -> nielsenInstance.stop()
            AnalyticsAudioTrackingActionType.END -> nielsenInstance.end()
        }
    }

    private fun getAudioTrackingContentMetadata(audioConfigData: AnalyticsAudioConfigData, trackingData: AnalyticsAudioTrackingData): JSONObject? {
        // Asset id, program and title from the remote config take precedence over the player's
        // values. The asset id is lowercased, stripped of the listed characters and cut to 32
        // characters, so "Radio 105/Live" becomes "radio105live". Program and title are cut to 100
        // characters. Live streams use the remote adloadtype when it is set.
        return FirebaseRemoteConfigManager.shared.analyticsKit?.let { analyticsKit ->
            val contentMetadata = JSONObject()
                .put("type", trackingData.type)
                .put("isAudio", trackingData.isAudio)
                .put("assetid", (audioConfigData.assetId ?: trackingData.assetId).toSanitizedInput().trim(32))
                .put("isfullepisode", trackingData.isfullepisode)
                .put("adloadtype", if (trackingData is AnalyticsLiveTrackingData) analyticsKit.nielsenLiveAdLoadType ?: trackingData.adloadtype else trackingData.adloadtype)
                .put("program", (audioConfigData.program ?: trackingData.program).trim(100))
                .put("length", trackingData.length)
                .put("airdate", trackingData.airdate)
                .put("title", (audioConfigData.title ?: trackingData.title).trim(100))
            contentMetadata
        }
    }

    /**
     * A null input gives an empty string. Otherwise the text is lowercased with Locale.ROOT, so
     * the result does not depend on the device language, and then each listed character is
     * removed.
     */
    private fun String?.toSanitizedInput(): String {
        var value = this?.lowercase(Locale.ROOT)
        value?.let {
            notAllowedCharactersList.forEach { invalidCharacter ->
                value = value?.replace(invalidCharacter, "", true)
            }
        }
        return value ?: ""
    }

    /**
     * Keeps at most `characters` characters, so "abcdef".trim(3) gives "abc"; a count at or above
     * the length returns the string unchanged. Because it takes an Int, it does not clash with the
     * standard whitespace trim().
     */
    private fun String.trim(@IntRange(from = 0) characters: Int = length): String =
        if (characters >= length) this else substring(0, characters.coerceAtLeast(0))

    /**
     * Returns "" on any failure. On TIRAMISU and later the call needs the flags-object overload,
     * and on older versions the int overload.
     */
    private fun getAppName(context: Context) =
        runCatching {
            context.packageManager.getApplicationLabel(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.packageManager.getApplicationInfo(
                    context.packageName,
                    PackageManager.ApplicationInfoFlags.of(0)
                )
                } else {
                    context.packageManager.getApplicationInfo(context.packageName, 0)
                }
            ).toString()
        }.getOrNull() ?: ""

    /**
     * Uses the same API split as getAppName; a lookup failure or a null versionName gives "".
     */
    private fun getAppVersion(context: Context) =
        runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.packageManager.getPackageInfo(
                    context.packageName,
                    PackageManager.PackageInfoFlags.of(0)
                )
            }
            else {
                context.packageManager.getPackageInfo(context.packageName, 0)
            }.versionName
        }.getOrNull() ?: ""

    private fun getCurrentUnixTimestamp(): Long {
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/Rome"))
        return calendar.timeInMillis / 1000
    }
    // Audio tracking --/>

    fun getPageId(property: String, contentType: String, contentId: String): String {
        // For example, ("app", "radio", "105") gives "radiomediaset-app-radio-105". The
        // replacements run in order, so a property value containing "{content_id}" is replaced
        // again by the later steps.
        return PAGE_ID_TEMPLATE
            .replace(PLACEHOLDER_PROPERTY_TEMPLATE, property)
            .replace(PLACEHOLDER_CONTENT_TYPE_TEMPLATE, contentType)
            .replace(PLACEHOLDER_CONTENT_ID_TEMPLATE, contentId)
    }
}
