package it.mediaset.radiomodule.api

import it.mediaset.radiomodule.application.MusicId

/**
 * A programme (podcast or replays) with its list of playable transmissions.
 */
interface ProgrammaConTrasmissioni {
    val titolo: String?
    val immagine: String?
    val musicId: MusicId?
    val trasmissioni: List<Trasmissione>?
}
