/*
 * Per-platform stream strings; only android is mapped from a differently cased JSON key,
 * "Android".
 */
package it.mediaset.radiomodule.api

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Streaming(
    val BB: String? = null,
    val iOS: String? = null,
    val windows: String? = null,
    @SerializedName("Android")
    val android: String? = null
) : Serializable
