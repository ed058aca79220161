/*
 * Converts browser items into Media3 items, using the music source to flag folders, then sends the
 * whole list as one value and closes the channel.
 */
package it.mediaset.radiomodule.service.media3.callback

import android.support.v4.media.MediaBrowserCompat
import androidx.media3.common.MediaItem
import it.mediaset.radiomodule.service.media3.util.toMediaItem
import kotlinx.coroutines.channels.ProducerScope

internal suspend fun ProducerScope<List<MediaItem>?>.sendMediaItems(
    list:  List<MediaBrowserCompat.MediaItem>?,
    callback: RadioMediaSessionLibraryCallback
) {
    // A null list is sent as null. Items whose conversion returns null are dropped.
    val fetched = list?.map { track ->
        val isFolder = callback.musicSource?.isFolder(track.mediaId ?: "") == true
        track.toMediaItem(
            isFolder,
            callback.notificationProvider
        )
    }?.filterNotNull()

    send(fetched)

    close()
}
