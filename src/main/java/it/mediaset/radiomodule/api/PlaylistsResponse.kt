/*
 * Pairs PlaylistItem entries with analytics data, which Gson reads from key AnalyticsContext.
 */
package it.mediaset.radiomodule.api

import com.google.gson.annotations.SerializedName

data class PlaylistsResponse(
    val classifiche: List<PlaylistItem>?,
    @SerializedName("AnalyticsContext")
    val analyticsContext: AnalyticsContext?
)
