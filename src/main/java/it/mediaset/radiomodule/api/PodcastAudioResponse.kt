/*
 * Response body wrapping one podcast with its episodes, plus an analytics context mapped from the
 * AnalyticsContext key.
 */
package it.mediaset.radiomodule.api

import com.google.gson.annotations.SerializedName

data class PodcastAudioResponse(
        val podcast_audio: PodcastAudio? = null,
        @SerializedName("AnalyticsContext") val analyticsContext: AnalyticsContext?
)
