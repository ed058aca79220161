/*
 * Data holder for one AdMediaItem kind: a media item with an ad URL and a position.
 */
package it.mediaset.radiomodule.service.media3.adswizz

import androidx.media3.common.MediaItem

internal data class EndContentMediaItem(
    override val mediaItem: MediaItem,
    override val position: Long,
    override val adUrl: String
) : AdMediaItem(
    mediaItem = mediaItem,
)
