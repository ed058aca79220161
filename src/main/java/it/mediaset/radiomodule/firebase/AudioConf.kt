/*
 * Gson model of audio fields. The lowercase keys "assetid" and "appid" map onto camel-case
 * properties, and every field may be null.
 */
package it.mediaset.radiomodule.firebase

import com.google.gson.annotations.SerializedName

data class AudioConf(
    @SerializedName("channelName")
    val channelName: String?,
    @SerializedName("assetid")
    val assetId: String?,
    @SerializedName("program")
    val program: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("appid")
    val appId: String?
)
