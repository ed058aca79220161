package it.mediaset.radiomodule.api

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson matches these property names to the JSON keys (android reads the key "Android"); renaming
 * one breaks the mapping.
 */
data class Immagine(
    val BB: String? = null,
    @SerializedName("Android")
    val android: String? = null,
    val iOS: String? = null,
    val windows: String? = null,
    val smartTv: String? = null
):Serializable
