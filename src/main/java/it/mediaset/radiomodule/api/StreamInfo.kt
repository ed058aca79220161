/*
 * Serializable now-playing metadata for a stream, with every field optional.
 */
package it.mediaset.radiomodule.api

import java.io.Serializable

data class StreamInfo(
    val cover: String? = null,
    val artist: String? = null,
    val year: String? = null,
    val album: String? = null,
    val song: String? = null,
    val title: String? = null
) : Serializable {
    /**
     * True when title or artist is null, empty or whitespace-only; cover, year, album and song are
     * never checked.
     */
    val isInvalid: Boolean
        get() = this.title.isNullOrBlank() || this.artist.isNullOrBlank()
}
