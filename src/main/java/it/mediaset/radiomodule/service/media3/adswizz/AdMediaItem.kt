/*
 * Base for media items marked as ads, each carrying the wrapped MediaItem, a playback position and
 * an ad URL. The dividers define the encoded mediaId format.
 */
package it.mediaset.radiomodule.service.media3.adswizz

import androidx.media3.common.MediaItem

sealed class AdMediaItem(open val mediaItem: MediaItem) {

    companion object {
        enum class Type {
            PRE_ROLL, MID_ROLL, END_CONTENT
        }

        const val AD_DATA_DIVIDER = "|//|"
        const val AD_PARAMS_DIVIDER = "|p|"
    }

    abstract val position: Long
    abstract val adUrl: String
}
