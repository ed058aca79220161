/*
 * Describes one playlist track and implements Trasmissione by mapping the track's own fields onto
 * the interface's properties, so code written against Trasmissione can use a track directly.
 */
package it.mediaset.radiomodule.api

import it.mediaset.radiomodule.application.MusicId
import it.mediaset.radiomodule.application.MusicType
import java.io.Serializable

data class PlaylistBrano(
    val artista: String? = null,
    val store_google_play: String? = null,
    val photo: String? = null,
    val immagine: String? = null,
    val titolo: String? = null,
    val data: String? = null,
    val posizione: Int? = null,
    val autore: String? = null,
    val streaming: Streaming? = null,
) : Serializable, Trasmissione {
    /**
     * A track is never treated as radio and never reports ads.
     */
    override val isRadioTrasmissione: Boolean
        get() = false
    override val streamingTrasmissione: Streaming?
        get() = streaming
    override val hasAds: Boolean
        get() = false
    /**
     * Yields null when streaming or its android value is null; otherwise pairs that value with
     * PLAYLIST_AUDIO.
     */
    override val musicId: MusicId?
        get() = streaming?.android?.let { MusicId(MusicType.PLAYLIST_AUDIO, it) }
    override val descrizioneTramissione: String?
        get() = artista
    /**
     * Always the fixed label "Playlist", whatever the track holds.
     */
    override val tipoTrasmissione: String?
        get() = "Playlist"

    // Title and image always come from the track itself; assignments are ignored.
    override var titoloTrasmissione: String?
        get() = titolo
        set(value) {}
    override var immagineTrasmissione: String?
        get() = immagine
        set(value) {}
    /**
     * Unlike title and image, this keeps whatever is assigned and starts null; being declared in
     * the body, it is left out of equals, hashCode and copy.
     */
    override var shareTrasmissione: Share? = null
}
