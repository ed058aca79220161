/*
 * A serializable contract shared by broadcast items. Implementers supply the type string and
 * content, and title, image and share stay writable after creation.
 */
package it.mediaset.radiomodule.api

import it.mediaset.radiomodule.application.MusicId

import java.io.Serializable

interface Trasmissione : Serializable {
    val tipoTrasmissione: String?
    val musicId: MusicId?
    val isRadioTrasmissione: Boolean
    val hasAds: Boolean

    var titoloTrasmissione: String?
    var immagineTrasmissione: String?
    val descrizioneTramissione: String?
    val streamingTrasmissione: Streaming?
    var shareTrasmissione: Share?

    fun isOnAirRadio() =
        "OnAir" == tipoTrasmissione

}
