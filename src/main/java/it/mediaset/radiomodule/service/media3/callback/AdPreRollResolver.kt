/*
 * Resolves the stream URL to hand over after an ad pre-roll has been started. Radio items go
 * through the provider's stream manager, and everything else goes through its podcast manager. In
 * both branches the result is the first value read from the ad player's loadUrlStateFlow, taken on
 * Dispatchers.Default. adPreRollResult builds a resolver inside coroutineScope and calls its
 * invoke, which is an extension on that scope.
 */
package it.mediaset.radiomodule.service.media3.callback

import android.net.Uri
import androidx.media3.common.MediaItem
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withContext

private class AdPreRollResolver(
    private val callback: RadioMediaSessionLibraryCallback,
    private val mediaItem: MediaItem?,
    private val decoratedUrl: String?
) {

    suspend operator fun CoroutineScope.invoke(): String? {
            // AD preRoll
            if (callback.musicSource?.isRadio(mediaItem?.mediaId.orEmpty()) == true) {
                return callback.adswizzProvider.streamManager?.let { streamManager ->
                    streamManager.play(decoratedUrl.orEmpty())

                    // Gives null if adPlayerExo or its flow is null, or if the flow completes
                    // without emitting. Otherwise it suspends until the first value arrives.
                    withContext(Dispatchers.Default) {
                        callback.adswizzProvider.adPlayerExo
                            ?.loadUrlStateFlow
                            ?.firstOrNull()
                    }
                }
            }

            return callback.adswizzProvider
                .podcastManager
                ?.let {
                    // La cancellazione della coroutine viene propagata, ogni altro errore produce Uri.EMPTY
                    val uri = try {
                        Uri.parse(decoratedUrl)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Throwable) {
                        Uri.EMPTY
                    }

                    it.play(uri)
                    // When podcastManager is null this block never runs, so the function returns
                    // null.
                    withContext(Dispatchers.Default) {
                        callback.adswizzProvider.adPlayerExo
                            ?.loadUrlStateFlow
                            ?.firstOrNull()
                    }
                }
    }
}

/** The session callback's way of running an [AdPreRollResolver] for [mediaItem]. */
internal suspend fun RadioMediaSessionCallback.adPreRollResult(
    callback: RadioMediaSessionLibraryCallback,
    mediaItem: MediaItem?,
    decoratedUrl: String?
): String? = coroutineScope { with(AdPreRollResolver(callback, mediaItem, decoratedUrl)) { invoke() } }
