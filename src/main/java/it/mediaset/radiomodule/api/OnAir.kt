/*
 * A serializable on-air record where every field is nullable and defaults to null, so OnAir()
 * builds an empty instance.
 */
package it.mediaset.radiomodule.api

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class OnAir(
        val conduttori: List<Conduttore>? = null,
        val stream_android: String? = null,
        val latest_songs: List<Song>? = null,
        val shareFM: String? = null,
        val nome_programma: String? = null,
        @SerializedName("dj-in-onda")
        val dj_in_onda: String? = null,
        val immagine: String? = null,
        val immagineXL: String? = null
) : Serializable
