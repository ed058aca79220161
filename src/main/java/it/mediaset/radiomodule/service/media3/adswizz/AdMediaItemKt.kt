/*
 * Encodes ad information into a MediaItem's mediaId and decodes it back into an AdMediaItem
 * subclass. getAdMediaId prefixes the original id as TYPE|p|position|p|url|//|originalId.
 * toAdMediaItem splits on the same dividers and rebuilds the item with the original id restored.
 * isMediaIdForAd guards both directions, so an id is not wrapped twice.
 */
@file:JvmName("AdMediaItemKt")

package it.mediaset.radiomodule.service.media3.adswizz

import androidx.media3.common.MediaItem
import it.mediaset.radiomodule.service.media3.adswizz.AdMediaItem.Companion.AD_DATA_DIVIDER
import it.mediaset.radiomodule.service.media3.adswizz.AdMediaItem.Companion.AD_PARAMS_DIVIDER
import it.mediaset.radiomodule.service.media3.adswizz.AdMediaItem.Companion.Type

/**
 * An id counts as an ad id only when it splits into exactly two parts. An id or URL that itself
 * contains the data divider gives more parts and is not recognised.
 */
fun MediaItem.isMediaIdForAd(): Boolean =
    runCatching { this.mediaId.split(AdMediaItem.AD_DATA_DIVIDER).size == 2 }.getOrDefault(false)

/**
 * Marks the mediaId as an ad one, combining ad type, position and adUrl.
 */
fun MediaItem.getAdMediaId(type: Type, position: Long, adUrl: String): String {
    val oldMediaId = this.mediaId
    val isMediaIdForAd = isMediaIdForAd()
    // For example, PRE_ROLL, 0 and "u" on the id "a" give "PRE_ROLL|p|0|p|u|//|a". An id that is
    // already marked is returned unchanged, and the new arguments are ignored.
    return if (!isMediaIdForAd) {
        "${type}$AD_PARAMS_DIVIDER${position}${AD_PARAMS_DIVIDER}${adUrl}${AD_DATA_DIVIDER}${oldMediaId}"
    } else {
        oldMediaId
    }
}

/**
 * Convert the MediaItem to AdMediaItem
 */
fun MediaItem.toAdMediaItem(): AdMediaItem? {
    var adMediaItem: AdMediaItem? = null

    val isMediaIdForAd = isMediaIdForAd()
    if (isMediaIdForAd) {

        val mediaId = this.mediaId

        val mediaIdsSplit =
            mediaId.split(AdMediaItem.AD_DATA_DIVIDER)

        val adType =
            mediaIdsSplit[0].split(AdMediaItem.AD_PARAMS_DIVIDER)

        val type = adType[0]
        // A position that is not numeric falls back to 0. Indexing adType[2] throws if the prefix
        // holds fewer than three parameters.
        val position = adType[1].toLongOrNull() ?: 0L
        val adUrl = adType[2]

        val newMediaItem =
            buildUpon().setMediaId(mediaIdsSplit[1]).build()

        // A type name that matches no enum entry leaves the result null. PRE_ROLL discards the
        // decoded position.
        when (type) {
            Type.PRE_ROLL.name -> {
                adMediaItem =
                    PreRollMediaItem(newMediaItem, adUrl)
            }

            Type.MID_ROLL.name -> {
                adMediaItem =
                    MidRollMediaItem(newMediaItem, position, adUrl)
            }

            Type.END_CONTENT.name -> {
                adMediaItem =
                    EndContentMediaItem(
                        newMediaItem,
                        position,
                        adUrl
                    )
            }
        }
    }
    return adMediaItem
}
