/*
 * Supplies the producer body of a callbackFlow that loads a mediaId through the music source and
 * sends its metadata downstream. Each delivery from load notifies the session about a non-empty
 * folder's children and launches a send in the producer scope. The flow stays open until the
 * collector cancels, but it closes at once when mediaId is null or load returns null.
 */
package it.mediaset.radiomodule.service.media3.callback

import android.support.v4.media.MediaMetadataCompat
import androidx.media3.session.MediaLibraryService
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Blocco del callbackFlow che carica i metadati di un mediaId dalla MusicSource.
 */
private class MediaMetadataFlowBlock(
    private val callback: RadioMediaSessionLibraryCallback,
    private val mediaId: String?,
    private val session: MediaLibraryService.MediaLibrarySession?,
    private val params: MediaLibraryService.LibraryParams?
) {

    suspend operator fun ProducerScope<MediaMetadataCompat?>.invoke() {
        mediaId?.let {
            // Only the load call itself is bounded to 2000 ms. If it has not returned by then,
            // withTimeout throws TimeoutCancellationException out of this block. A null
            // musicSource also yields null here.
            val completed = withTimeout(2000L) {
                callback.musicSource?.load(it) { data ->
                    callback.musicSource?.let { source ->
                        if (source.isFolder(it) && !data.isNullOrEmpty()) {
                            session?.notifyChildrenChanged(it, data.size, params)
                        }
                    }
                    // Launching keeps the load callback non-suspending, and each delivery starts
                    // its own send.
                    this@invoke.launch {
                        sendMediaMetadataCompat(data, callback)
                    }
                }
            }
            if (completed == null) {
                close()
            }
        } ?: close()

        // Keeps the producer suspended so that launched sends can still reach the collector. If
        // close() has already run, it returns immediately.
        awaitClose { }
    }
}

/** Runs a [MediaMetadataFlowBlock] for [mediaId] in this callbackFlow. */
internal suspend fun ProducerScope<MediaMetadataCompat?>.mediaMetadataFlowBlock(
    callback: RadioMediaSessionLibraryCallback,
    mediaId: String?,
    session: MediaLibraryService.MediaLibrarySession?,
    params: MediaLibraryService.LibraryParams?
) = with(MediaMetadataFlowBlock(callback, mediaId, session, params)) { invoke() }
