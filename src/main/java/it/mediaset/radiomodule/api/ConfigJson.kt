/*
 * Holds the app configuration as read by Gson, where each property is filled from the dotted JSON
 * key in its SerializedName. Every field is a nullable String that defaults to an empty string.
 */
package it.mediaset.radiomodule.api

import com.google.gson.annotations.SerializedName

/**
 * The SerializedName key, not the Kotlin property name, must match the payload.
 */
data class ConfigJson(
        @SerializedName("app.privacy.policy")
        val privacy_policy: String? = "",
        @SerializedName("app.cookies.policy")
        val cookies_policy: String? = "",
        @SerializedName("dfp.adunit.home")
        val dfp_adunit_home: String? = "",
        @SerializedName("dfp.adunit.other")
        val dfp_adunit_other: String? = "",
        @SerializedName("liveStreaming.url")
        val liveStreaming: String? = "",
        @SerializedName("adswizz.installationId")
        val adswizz_installationId: String? = "",
        @SerializedName("adswizz.playerId")
        val adswizz_playerId: String? = "",
        @SerializedName("adswizz.server")
        val adswizz_server: String? = "",
        @SerializedName("adswizz.zoneId")
        val adswizz_zoneId: String? = ""
)
