package it.mediaset.radiomodule.service.media3.callback

import android.support.v4.media.MediaMetadataCompat

import androidx.media3.common.MediaItem

import it.mediaset.radiomodule.service.media3.adswizz.EndContentMediaItem
import it.mediaset.radiomodule.service.media3.adswizz.MidRollMediaItem
import it.mediaset.radiomodule.service.media3.adswizz.PreRollMediaItem
import it.mediaset.radiomodule.service.media3.adswizz.toAdMediaItem

/**
 * Resolves the media item to be queued for [requestedItem] when ads are supported.
 *
 * If [requestedItem] carries an ad and the item is not part of a playlist, the ad is processed and null is
 * returned. Without an ad, a single requested item goes through the initial preroll handling.
 * Otherwise the ad's media item or [resolvedItem] is returned.
 */
internal suspend fun RadioMediaSessionLibraryCallback.resolveAddedMediaItem(
  requestedItem: MediaItem,
  resolvedItem: MediaItem?,
  loopIndex: Int,
  unresolvedItems: MutableList<MediaItem>,
  mediaMetaDataCompat: MediaMetadataCompat?
): MediaItem? {
  val adsItem = requestedItem.toAdMediaItem()
  // If musicSource is null the playlist check is never false, so the item falls to the last branch
  // and is queued. The lookup uses the ad's media item id before resolvedItem's.
  return when {
    // ads are not supported: bail out
    !adswizzProvider.isAdSwizzSupported(context) -> resolvedItem
    // the item is not part of a playlist
    musicSource?.isPlaylist((adsItem?.mediaItem ?: resolvedItem)?.mediaId ?: "") == false -> {
      if (adsItem != null) {
        when (adsItem) {
          // stream the ad: only for the first item, unless it's a preroll
          is PreRollMediaItem, is MidRollMediaItem, is EndContentMediaItem -> {
            // Mid-roll and end-content ads are only handled on the first loop pass. Pre-rolls are
            // handled on every pass.
            if (loopIndex == 0 || adsItem is PreRollMediaItem) {
              manageAdMediaItem(adsItem)
            }
            // Null is returned even when the ad is skipped, so an ad item is never queued here.
            null
          }
        }
      } else {
        // handle the initial preroll for a single requested item
        when {
          // The initial pre-roll runs only for exactly one unresolved item. With none or several,
          // nothing is queued.
          unresolvedItems.size == 1 -> manageAdInitialPreRoll(resolvedItem, mediaMetaDataCompat)
          else -> null
        }
      }
    }
    // load the ad's media item or resolvedItem as a regular queued item
    else -> adsItem?.mediaItem ?: resolvedItem
  }
}

/** The session callback's way of running [resolveAddedMediaItem] on the library callback. */
internal suspend fun RadioMediaSessionCallback.adMediaItemFor(
  callback: RadioMediaSessionLibraryCallback,
  requestedItem: MediaItem,
  resolvedItem: MediaItem?,
  loopIndex: Int,
  unresolvedItems: MutableList<MediaItem>,
  mediaMetaDataCompat: MediaMetadataCompat?
): MediaItem? = callback.resolveAddedMediaItem(requestedItem, resolvedItem, loopIndex, unresolvedItems, mediaMetaDataCompat)
