/*
 * Serializable replay-programme record that fills the ProgrammaConTrasmissioni contract from its
 * own fields. The audio replays serve as the transmissions and the image lookup supplies the
 * picture.
 */
package it.mediaset.radiomodule.api

import it.mediaset.radiomodule.application.MusicId
import it.mediaset.radiomodule.application.MusicType

import java.io.Serializable

data class ProgrammaReplica(
    val slug: String? = null,
    override val titolo: String? = null,
    val image: MultiresImage? = null,
    val share: Share? = null,
    val repliche: List<Replica>? = null,
    val repliche_video: List<ReplicheVideo>? = null,
    val descrizione: String? = null,
) : Serializable, ProgrammaConTrasmissioni {
    override val trasmissioni: List<Trasmissione>?
        get() = repliche

    /**
     * Null when no image is set.
     */
    override val immagine: String?
        get() = image?.get(null)

    /**
     * The id has type REPLICA and the slug as its key. A null slug gives a null id.
     */
    override val musicId: MusicId?
        get() = slug?.let { MusicId(MusicType.REPLICA, it) }
}
