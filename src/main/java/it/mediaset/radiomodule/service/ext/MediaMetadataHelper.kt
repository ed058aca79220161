/*
 * Builds MediaMetadataCompat from the state of a Media3 Player plus an optional earlier metadata
 * whose description is copied across. getMetadata writes the ad flag and the duration, then hands
 * the merged description to addDescription, which copies its extras and its display fields. The
 * three mutable override fields replace title, subtitle and artist, but only when the item's media
 * id parses as a MusicId that reports being on air. Callers set them before calling getMetadata,
 * which reads them again on every call.
 */
package it.mediaset.radiomodule.service.ext

import android.graphics.Bitmap
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_MEDIA_ID
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_MEDIA_URI
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_TITLE
import android.support.v4.media.RatingCompat

import androidx.media3.common.C
import androidx.media3.common.Player

import it.mediaset.radiomodule.application.MusicId

class MediaMetadataHelper {

    /**
     * Null means the description's own value is used. A value set here stays in force for later
     * calls until it is reset.
     */
    var overrideTitleOnAir: String? = null
    var overrideSubtitleOnAir: String? = null
    var overrideArtistOnAir: String? = null

    /**
     * With conservative set, an empty timeline still yields the duration and the merged fields
     * instead of empty metadata.
     */
    fun getMetadata(
        player: Player,
        mergeWith: MediaMetadataCompat?,
        conservative: Boolean = false
    ): MediaMetadataCompat {
        // When conservative is false and the timeline is empty, the result has no keys at all, and
        // any mergeWith data is dropped.
        if (player.currentTimeline.isEmpty && !conservative) {
            // Timeline is empty, assume we are stopped.
            return MediaMetadataCompat.Builder().build()
        } else {
            val metadataBuilder = MediaMetadataCompat.Builder()

            if (player.isPlayingAd) {
                metadataBuilder.putLong(
                    MediaMetadataCompat.METADATA_KEY_ADVERTISEMENT,
                    1
                )
            }

            // An unknown duration (C.TIME_UNSET) is stored as -1L, so readers see a plain negative
            // value instead of the player's unset sentinel.
            metadataBuilder.putLong(
                MediaMetadataCompat.METADATA_KEY_DURATION,
                if (player.duration == C.TIME_UNSET) {
                    -1L
                } else {
                    player.duration
                }
            )

            // With a null mergeWith, only the ad flag and the duration are written.
            mergeWith?.let { metadata ->
                val description: MediaDescriptionCompat = metadata.description
                addDescription(
                    metadataBuilder, description,
                    titleOnAirInit = overrideTitleOnAir,
                    subtitleOnAirInit = overrideSubtitleOnAir,
                    artistOnAirInit = overrideArtistOnAir
                )
            }

            return metadataBuilder.build()
        }
    }

    /**
     * Extras are written first, so the title, subtitle, icon, id and uri keys put afterwards
     * overwrite any extra that has the same key.
     */
    private fun addDescription(
        builder: MediaMetadataCompat.Builder,
        description: MediaDescriptionCompat,
        titleOnAirInit: String?,
        subtitleOnAirInit: String?,
        artistOnAirInit: String?
    ) {
        // keep additional information about content
        var titleOnAir: String? = titleOnAirInit
        val subtitleOnAir: String? = subtitleOnAirInit
        val artistOnAir: String? = artistOnAirInit

        // On air needs a non-null media id that MusicId.from parses into a value whose isOnAir is
        // true. A null parse result counts as not on air.
        val isOnAir = (description.mediaId != null
                && MusicId.from(description.mediaId.toString())?.isOnAir() == true)

        description.extras?.run {
            for (key in keySet()) {
                // String is checked before CharSequence so that plain strings are stored as
                // strings. Int is widened because the builder has no int setter. Values of any
                // other type are skipped.
                when (val value = get(key)) {
                    is String -> builder.putString(key, value)
                    is CharSequence -> builder.putText(key, value)
                    is Long -> builder.putLong(key, value)
                    is Int -> builder.putLong(key, value.toLong())
                    is Bitmap -> builder.putBitmap(key, value)
                    is RatingCompat -> builder.putRating(key, value)
                }
            }
        }

        description.title?.let {
            // For example, when on air with the override "Live Show" and the description title
            // "Song", both title keys get "Live Show"; off air, they get "Song". If the
            // description has no title, no title is written even when an override exists.
            titleOnAir = if (isOnAir && titleOnAir != null) titleOnAir else it.toString()
            builder.putString(METADATA_KEY_TITLE, titleOnAir)
            builder.putString(METADATA_KEY_DISPLAY_TITLE, titleOnAir)
        }

        // The subtitle follows the same rule: an on-air override wins, but only when the
        // description has a subtitle.
        description.subtitle?.let {
            builder.putString(
                METADATA_KEY_DISPLAY_SUBTITLE,
                if (isOnAir && subtitleOnAir != null) subtitleOnAir else it.toString()
            )
        }

        // The artist does not depend on the description at all. It is written only for on-air
        // items that have an override.
        if (isOnAir && artistOnAir != null) {
            builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artistOnAir)
        }

        description.description?.let {
            builder.putString(METADATA_KEY_DISPLAY_DESCRIPTION, it.toString())
        }
        description.iconBitmap?.let {
            builder.putBitmap(METADATA_KEY_DISPLAY_ICON, it)
        }
        description.iconUri?.let {
            builder.putString(METADATA_KEY_DISPLAY_ICON_URI, it.toString())
        }
        description.mediaId?.let {
            builder.putString(METADATA_KEY_MEDIA_ID, it.toString())
        }
        description.mediaUri?.let {
            builder.putString(METADATA_KEY_MEDIA_URI, it.toString())
        }
    }
}
