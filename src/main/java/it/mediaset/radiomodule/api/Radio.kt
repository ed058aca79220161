/*
 * Radio entry, deserialized with Gson, that exposes its own fields through the Trasmissione
 * accessors. The secondary constructor builds an "OnAir" entry from plain strings. Both merge
 * overloads use it to return a new OnAir copy, so slug, share and analytics context fall back to
 * their defaults. musicId picks the identifier from tipoTrasmissione.
 */
package it.mediaset.radiomodule.api

import com.google.gson.annotations.SerializedName

import it.mediaset.radiomodule.application.MusicId
import it.mediaset.radiomodule.application.MusicType

import java.io.Serializable

data class Radio(
    val share: Share? = null,
    val descrizione: String? = null,
    val titolo: String? = null,
    val streaming: Streaming? = null,
    val immagine: Immagine? = null,
    val slug: String? = "_",
    @SerializedName("AnalyticsContext")
    val analyticsContext: AnalyticsContext? = null,
    override val tipoTrasmissione: String? = "WebRadio",
    override val isRadioTrasmissione: Boolean = true
) : Trasmissione, Serializable {
    /**
     * Builds an OnAir entry, so slug stays "_" and share and analyticsContext stay null.
     */
    constructor(titolo: String?, descrizione: String?, url: String?, immagine: String?) :
        this(
            descrizione = descrizione,
            titolo = titolo,
            streaming = Streaming(android = url),
            immagine = Immagine(android = immagine),
            tipoTrasmissione = "OnAir"
        )

    override val hasAds: Boolean
        get() = true
    override val descrizioneTramissione: String?
        get() = descrizione
    override val streamingTrasmissione: Streaming?
        get() = streaming
    override var titoloTrasmissione: String? = null
        get() = titolo
    override var immagineTrasmissione: String? = null
        get() = immagine?.android
    override var shareTrasmissione: Share? = share

    /**
     * Keeps this title, description and image and takes the stream from onAir, so a null onAir
     * leaves the stream URL null.
     */
    fun merge(onAir: OnAir?): Radio {
        return Radio(
            titolo,
            descrizione,
            onAir?.stream_android,
            immagine?.android
        )
    }

    /**
     * The description is the first host's name, or "" when there is none. A null program keeps
     * this stream but nulls the title and image.
     */
    fun merge(currentProgram: Programma?): Radio {
        return Radio(
            currentProgram?.nome_programma,
            currentProgram?.conduttori?.getOrNull(0)?.nome_conduttore ?: "",
            streaming?.android,
            currentProgram?.image?.get(null)
        )
    }

    /**
     * With the defaults (WebRadio, slug "_") this gives WEBRADIO_AUDIO/"_". A WebRadio with a null
     * slug, or any other type, gives null.
     */
    override val musicId: MusicId? get() {
        return if (tipoTrasmissione == "WebRadio" && slug != null)
            MusicId(MusicType.WEBRADIO_AUDIO, slug)
        else if (tipoTrasmissione == "OnAir") MusicId(MusicType.ONAIR, "_")
        else null
    }
}
