package it.mediaset.radiomodule.service

import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import it.mediaset.radiomodule.api.AnalyticsContext
import it.mediaset.radiomodule.api.Trasmissione

interface MusicSource {
    /**
     * Supplied by each implementation; browse requests resolve against these ids.
     */
    val MEDIA_ROOT_ID: String
    val MEDIA_EMPTY_ROOT_ID: String

    /**
     * Begins loading the data for this music source.
     */
    fun load(
        parentMediaId: String,
        whenReady: (List<MediaBrowserCompat.MediaItem>?) -> Unit
    )

    /**
     * Returns the entire playlist as [MediaMetadataCompat] objects to build the playlist.
     */
    fun playlist(mediaId: String): List<MediaMetadataCompat>?

    /**
     * Returns the children of `parentId` as [MediaMetadataCompat] objects.
     */
    fun findChildrenMediaItems(parentId: String?): List<MediaMetadataCompat>?

    /**
     * Returns whether or not the `mediaId` is a folder.
     */
    fun isFolder(mediaId: String): Boolean

    /**
     * Returns whether or not the `mediaId` is a playlist.
     */
    fun isPlaylist(mediaId: String): Boolean

    /**
     * Returns whether or not the `mediaId` is a radio.
     */
    fun isRadio(mediaId: String): Boolean

    /**
     * Returns whether or not the `mediaId` has ads on items.
     */
    fun hasAds(mediaId: String): Boolean

    /**
     * Returns the parent analytics context.
     */
    fun findParentAnalyticsContext(mediaId: String?): AnalyticsContext?

    /**
     * Returns the [MediaMetadataCompat] object of the given `mediaId`.
     */
    fun findMetadata(mediaId: String?): MediaMetadataCompat?

    /**
     * Returns the [Trasmissione] object of the given `mediaId`.
     */
    fun findTransmission(mediaId: String?): Trasmissione?

    fun decorate(url: String, decoration: String?) {}

    /**
     * By default decorate stores nothing and this returns url unchanged. An implementation that
     * records decorations in decorate must also override this to apply them.
     */
    fun decorated(url: String): String? {
        return url
    }

}
