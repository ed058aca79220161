/*
 * Loads the children of parentId from the callback's music source into a producer channel. The
 * channel closes at once when parentId is null or nothing is loaded. Otherwise the load callback
 * notifies the session of changed folder children and then hands the result to sendMediaItems,
 * which emits it and closes the channel.
 */
package it.mediaset.radiomodule.service.media3.callback

import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.session.MediaLibraryService
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

@OptIn(UnstableApi::class)
internal suspend fun ProducerScope<List<MediaItem>?>.loadMediaItems(
    parentId: String?,
    callback: RadioMediaSessionLibraryCallback,
    session: MediaLibraryService.MediaLibrarySession?,
    params: MediaLibraryService.LibraryParams?,
) {
    if (parentId == null) {
        close()
    } else {
        // Closes the channel right away when no music source is available
        withTimeout(2000) {
            callback.musicSource?.load(parentId) { result ->
                val isRoot = callback.musicSource?.isFolder(parentId) == true

                if (isRoot && !result.isNullOrEmpty() && session != null) {
                    session.notifyChildrenChanged(parentId, result.size, params)
                }

                // The load callback is not suspending, so sending has to run in a coroutine
                // launched in this producer scope.
                this@loadMediaItems.launch {
                    sendMediaItems(result, callback)
                }
            }
        } ?: close()
    }
    // Suspends until the channel is closed, so a result delivered later by the callback can still
    // be sent.
    awaitClose { }
}
