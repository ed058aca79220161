/*
 * Gson-mapped single-video reply: one Video plus optional analytics from "AnalyticsContext".
 */
package it.mediaset.radiomodule.api

import com.google.gson.annotations.SerializedName

data class VideoResponse(
    val videos: Video,
    @SerializedName("AnalyticsContext")
    val analyticsContext: AnalyticsContext?
)
