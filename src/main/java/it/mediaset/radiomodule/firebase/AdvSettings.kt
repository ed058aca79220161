/*
 * Gson model of the advertising settings. Dotted keys such as "APS.appKey" are read as literal
 * flat names into the APS-prefixed fields.
 */
package it.mediaset.radiomodule.firebase

import com.google.gson.annotations.SerializedName

data class AdvSettings(
    val criteoPublisherID: String,
    @SerializedName("APS.testMode")
    val APStestMode: Boolean,
    @SerializedName("APS.appKey")
    val APSappKey: String,
    @SerializedName("APS.interstitialUUID")
    val APSinterstitialUUID: String,
    @SerializedName("APS.rectangleUUID")
    val APSrectangleUUID: String,
    @SerializedName("APS.bannerUUID")
    val APSbannerUUID: String,
    @SerializedName("ADUnitsID")
    val AdUnitsID: Map<String, String>,
    @SerializedName("interstitialLoadTimeout")
    val interstitialTimeout: Long? = null,
    @SerializedName("interstitialGracePeriod")
    val interstitialGracePeriod: Long? = null,
    @SerializedName("interstitialEnable")
    val interstitialEnable: Boolean? = null
)
