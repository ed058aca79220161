/*
 * Holds the current media id with its source and metadata. It answers analytics and type queries
 * by looking the id up in the source on every call, so results follow the source's current data
 * instead of being cached.
 */
package it.mediaset.radiomodule.service

import android.support.v4.media.MediaMetadataCompat
import it.mediaset.radiomodule.api.AnalyticsContext
import it.mediaset.radiomodule.api.PodcastAudioStreaming
import it.mediaset.radiomodule.api.Radio
import it.mediaset.radiomodule.api.Replica
import it.mediaset.radiomodule.api.Trasmissione
import java.util.Calendar
import java.util.TimeZone

internal data class NowPlaying(
        val mediaId: String,
        val source: MusicSource,
        val metadata: MediaMetadataCompat?
) {

    /**
     * Podcast, radio and replica items use their own analytics context. Any other item, or an id
     * the source does not find, falls back to the parent context.
     */
    fun getSingleContentAnalyticsContext(): AnalyticsContext? {
        val trasmissione: Trasmissione? = source.findTransmission(mediaId)
        return when(trasmissione) {
            is PodcastAudioStreaming -> trasmissione.analyticsContext
            is Radio -> trasmissione.analyticsContext
            is Replica -> trasmissione.analyticsContext
            else -> this.getParentContentAnalyticsContext()
        }
    }

    fun getAirDateTimestamp(): Long {
        val trasmissione = source.findTransmission(mediaId)
        val airDate = when(trasmissione) {
            is PodcastAudioStreaming -> trasmissione.dataTimestamp
            is Replica -> trasmissione.publicationDateTimestamp
            else -> null
        }
        // Without a publication date the current time is returned. The time zone does not change
        // timeInMillis, which counts from the epoch.
        return airDate ?: Calendar.getInstance(TimeZone.getTimeZone("Europe/Rome")).timeInMillis
    }

    fun getParentContentAnalyticsContext(): AnalyticsContext? {
        return this.source.findParentAnalyticsContext(this.mediaId)
    }

    fun isRadio(): Boolean {
        return this.source.isRadio(this.mediaId)
    }

    fun isPlaylist(): Boolean {
        return this.source.isPlaylist(this.mediaId)
    }
}
