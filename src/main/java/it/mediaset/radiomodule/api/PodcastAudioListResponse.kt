/*
 * Response body with a list of podcast summaries and an analytics context read from the JSON key
 * AnalyticsContext.
 */
package it.mediaset.radiomodule.api

import com.google.gson.annotations.SerializedName

data class PodcastAudioListResponse(
        val podcast_audio: List<Podcast>? = null,
        @SerializedName("AnalyticsContext") val analyticsContext: AnalyticsContext?
)
