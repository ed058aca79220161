/*
 * Converts metadata between Media3 MediaItem/MediaMetadata and the legacy MediaMetadataCompat and
 * MediaBrowserCompat.MediaItem types. Conversions from the legacy side go through
 * MediaMetadataCompat: a browser item is first packed into a MediaMetadataCompat and then turned
 * into MediaMetadata by toMediaMetadata, where isFolder sets browsable and playable as opposites.
 * Missing artwork is filled from the INotificationProvider's default logo when a provider is
 * passed. The media URI is carried both in the metadata and as the item's playback URI, so a
 * converted item can be converted back.
 */
package it.mediaset.radiomodule.service.media3.util

import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat

import androidx.core.net.toUri
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata

import it.mediaset.radiomodule.service.media3.interfaces.INotificationProvider

/**
 * No duration is passed here, so the resulting duration key is always 0.
 */
internal fun MediaItem.toMediaMetaDataCompat() =
    mediaMetadata.toMediaMetadataCompat(this)
// ---------------------------------------------------------------------------------------------

internal fun MediaMetadata.toMediaMetadataCompat(
    mediaItem: MediaItem?,
    duration: Long? = null
) : MediaMetadataCompat {
    // Every key is written even when its source is null; absent counts and duration become 0, and an
    // unknown duration (C.TIME_UNSET) is reported as -1.
    val builder = MediaMetadataCompat.Builder()
    builder.apply {
        putString(MediaMetadataCompat.METADATA_KEY_ALBUM, albumTitle?.toString())
        // The URI is read from requestMetadata, falling back to the playback URI that toMediaItem
        // sets with setUri.
        putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI,
            (mediaItem?.requestMetadata?.mediaUri ?: mediaItem?.localConfiguration?.uri)?.toString())
        putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist?.toString())
        putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaItem?.mediaId ?: "")
        putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, displayTitle?.toString())
        putString(MediaMetadataCompat.METADATA_KEY_GENRE, genre?.toString())
        putString(MediaMetadataCompat.METADATA_KEY_TITLE, title?.toString())
        putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, artworkUri?.toString())
        // The same artwork URI fills both the album-art and display-icon keys, so legacy readers
        // of either key see it.
        putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, artworkUri?.toString())
        // Counts are widened from Int; a missing count is written as 0 rather than left out, so an
        // absent count and a zero count look the same.
        putLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS, totalTrackCount?.toLong() ?: 0)
        putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, trackNumber?.toLong() ?: 0)
        putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, subtitle?.toString())
        putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, description?.toString())
        // The elvis applies only in the else branch: 180000 passes through, C.TIME_UNSET becomes
        // -1 and null becomes 0.
        putLong(MediaMetadataCompat.METADATA_KEY_DURATION, if (duration == C.TIME_UNSET) -1L else duration ?: 0)
    }
    return builder.build()
}
// ---------------------------------------------------------------------------------------------

internal fun MediaMetadataCompat.toMediaItem(
    mediaId: String,
    isFolder: Boolean,
    logoProvider: INotificationProvider? = null
): MediaItem =
    MediaItem.Builder()
        .setMediaId(mediaId)
        .setMediaMetadata(this.toMediaMetadata(isFolder, logoProvider))
        .setUri(getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI)?.toUri())
        .build()
// ---------------------------------------------------------------------------------------------

internal fun MediaMetadataCompat.toMediaMetadata(
    isFolder: Boolean,
    logoProvider: INotificationProvider? = null
): MediaMetadata =
    MediaMetadata.Builder()
        .runCatching {
            // A missing key makes getString return null, and toUri throws on null, so runCatching
            // sends that case to the fallback below. Any parse failure goes there too, and the
            // fallback starts from a fresh Builder.
            setArtworkUri(getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI).toUri())
        }
        // no usable album art: fall back to the provider's default logo, if any
        .getOrElse { logoProvider?.getDefaultLogoUri()?.let { MediaMetadata.Builder().setArtworkUri(it) } ?: MediaMetadata.Builder() }
        .setArtist(getString(MediaMetadataCompat.METADATA_KEY_ARTIST))
        .setAlbumArtist(getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST))
        .setAlbumTitle(getString(MediaMetadataCompat.METADATA_KEY_ALBUM))
        .setCompilation(getString(MediaMetadataCompat.METADATA_KEY_COMPILATION))
        .setComposer(getString(MediaMetadataCompat.METADATA_KEY_COMPOSER))
        .setDescription(description.description?.toString()
            ?: getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION))
        .setDiscNumber(getLong(MediaMetadataCompat.METADATA_KEY_DISC_NUMBER).toInt())
        .setDisplayTitle(getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE))
        .setExtras(bundle)
        .setGenre(getString(MediaMetadataCompat.METADATA_KEY_GENRE))
        .setIsBrowsable(isFolder)
        .setIsPlayable(!isFolder)
        .setSubtitle(description.subtitle?.toString()
            ?: getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE))
        .setTitle(description.title?.toString() ?: getString(MediaMetadataCompat.METADATA_KEY_TITLE))
        .setTrackNumber(getLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER).toInt())
        .setTotalTrackCount(getLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS).toInt())
        .build()
// ---------------------------------------------------------------------------------------------

internal fun MediaBrowserCompat.MediaItem.toMediaMetadataCompat(
    isFolder: Boolean,
    logoProvider: INotificationProvider? = null
) = this.toMediaItem(isFolder, logoProvider)
    ?.toMediaMetaDataCompat()
// ---------------------------------------------------------------------------------------------

internal fun MediaBrowserCompat.MediaItem.toMediaItem(
    isFolder: Boolean,
    logoProvider: INotificationProvider? = null
): MediaItem? {
    // A browser item without a media ID yields null, and the MediaBrowserCompat
    // toMediaMetadataCompat wrapper passes that null on through its safe call.
    val mediaId = mediaId ?: return null
    // Packing the description into a MediaMetadataCompat first lets toMediaMetadata apply the same
    // isFolder flags and artwork fallback that other legacy metadata gets.
    return MediaItem.Builder()
        .setMediaId(mediaId)
        .setMediaMetadata(
            MediaMetadataCompat.Builder()
                .apply {
                    // The media URI is stored here and again as the playback URI by setUri below,
                    // so toMediaMetaDataCompat can still recover it from localConfiguration.
                    putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, description.mediaUri?.toString())
                    putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, description.mediaId ?: "")
                    // The description title feeds both title keys, so title and display title end
                    // up with the same value.
                    putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, description.title?.toString())
                    putString(MediaMetadataCompat.METADATA_KEY_TITLE, description.title?.toString())
                    // The icon URI wins; otherwise the default logo is resolved here, once for
                    // each key. toMediaMetadata's own fallback then runs only when this still
                    // gives null.
                    putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI,
                            description.iconUri?.toString() ?: logoProvider?.getDefaultLogoUri()?.toString())
                    putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI,
                        description.iconUri?.toString() ?: logoProvider?.getDefaultLogoUri()?.toString())
                    putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, description.subtitle?.toString())
                    putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, description.description?.toString())
                }
                .build()
                .toMediaMetadata(isFolder, logoProvider)
        )
        .setUri(description.mediaUri)
        .build()
}
