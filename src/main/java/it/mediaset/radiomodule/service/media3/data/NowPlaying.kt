package it.mediaset.radiomodule.service.media3.data

import android.support.v4.media.MediaMetadataCompat

import it.mediaset.radiomodule.api.AnalyticsContext
import it.mediaset.radiomodule.api.PodcastAudioStreaming
import it.mediaset.radiomodule.api.Radio
import it.mediaset.radiomodule.api.Replica
import it.mediaset.radiomodule.api.Trasmissione
import it.mediaset.radiomodule.service.MusicSource

import java.util.Calendar
import java.util.TimeZone

/**
 * Represents data of the current item being played.
 */
data class NowPlaying(
  val mediaId: String,
  val source: MusicSource,
  val metadata: MediaMetadataCompat?
) {

  /**
   * Each access repeats the lookup in source, so results follow changes in source.
   */
  val isRadio: Boolean
    get() = source.isRadio(mediaId)

  val isPlaylist: Boolean
    get() = source.isPlaylist(mediaId)

  /**
   * Analytics context of the item's parent content.
   */
  val parentContentAnalyticsContext: AnalyticsContext?
    get() = source.findParentAnalyticsContext(mediaId)

  /**
   * Only these three types carry their own context. Any other type, or no transmission, falls back
   * to the parent's context.
   */
  val singleContentAnalyticsContext: AnalyticsContext?
    get() =
      when (val model = source.findTransmission(mediaId)) {
        is PodcastAudioStreaming -> model.analyticsContext
        is Radio -> model.analyticsContext
        is Replica -> model.analyticsContext
        else -> parentContentAnalyticsContext
      }

  /**
   * Gets a timestamp bound to a content item, falling back on the current timestamp
   * if no data is available.
   */
  val airDateTimestamp: Long
    get() =
      source.findTransmission(mediaId)?.let {
        // Radio and other types have no air date and get the current time. The Rome time zone does
        // not alter timeInMillis, which is epoch-based.
        when (it) {
          is PodcastAudioStreaming -> it.dataTimestamp
          is Replica -> it.publicationDateTimestamp
          else -> null
        }
      } ?: Calendar.getInstance(TimeZone.getTimeZone("Europe/Rome")).timeInMillis
}
