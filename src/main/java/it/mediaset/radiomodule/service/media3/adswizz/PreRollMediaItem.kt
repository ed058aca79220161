/*
 * Ad item with an ad URL; the position is 0 unless one is given.
 */
package it.mediaset.radiomodule.service.media3.adswizz

import androidx.media3.common.MediaItem

internal data class PreRollMediaItem(
    override val mediaItem: MediaItem,
    override val adUrl: String,
    override val position: Long = 0
) : AdMediaItem(
    mediaItem = mediaItem,
)
