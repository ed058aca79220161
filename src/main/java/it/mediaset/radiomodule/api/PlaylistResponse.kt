/*
 * Pairs one Playlist with analytics data; Gson reads the latter from key AnalyticsContext.
 */
package it.mediaset.radiomodule.api

import com.google.gson.annotations.SerializedName

data class PlaylistResponse(
    val classifica: Playlist?,
    @SerializedName("AnalyticsContext")
    val analyticsContext: AnalyticsContext?
)
