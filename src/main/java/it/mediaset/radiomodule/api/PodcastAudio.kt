/*
 * Serializable podcast that carries its episode list and fulfils ProgrammaConTrasmissioni by
 * deriving the image, music id and broadcast list from its own raw fields.
 */
package it.mediaset.radiomodule.api

import it.mediaset.radiomodule.application.MusicId
import it.mediaset.radiomodule.application.MusicType
import java.io.Serializable

data class PodcastAudio(
    val slug: String? = null,
    val descrizione: String? = null,
    override val titolo: String? = null,
    val podcasts: List<PodcastAudioStreaming>? = null,
    val image: MultiresImage? = null
) : Serializable, ProgrammaConTrasmissioni {

    override val immagine: String? get() = image?.get(null)

    /**
     * Without a slug there is no id; otherwise the slug is tagged as PODCAST.
     */
    override val musicId: MusicId? get() = if (slug != null) MusicId(MusicType.PODCAST, slug) else null

    override val trasmissioni: List<Trasmissione>? get() = podcasts
}
