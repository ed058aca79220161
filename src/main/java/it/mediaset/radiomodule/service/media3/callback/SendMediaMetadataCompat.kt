/*
 * Converts only the first browser item into MediaMetadataCompat, using the music source to flag
 * folders, then sends that single value and closes the channel.
 */
package it.mediaset.radiomodule.service.media3.callback

import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import it.mediaset.radiomodule.service.media3.util.toMediaMetadataCompat
import kotlinx.coroutines.channels.ProducerScope

internal suspend fun ProducerScope<MediaMetadataCompat?>.sendMediaMetadataCompat(
    list: List<MediaBrowserCompat.MediaItem>?,
    callback: RadioMediaSessionLibraryCallback,
) {
    val res = list?.firstOrNull()?.let { track ->
        val isFolder = callback.musicSource?.isFolder(track.mediaId ?: "") == true
        track.toMediaMetadataCompat(isFolder, callback.notificationProvider)
    }

    // Null is sent when the list is null or empty, so the receiver always gets exactly one value.
    send(res)

    close()
}
