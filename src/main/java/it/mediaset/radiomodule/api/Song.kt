/*
 * A serializable song record in which every field is optional and defaults to null.
 */
package it.mediaset.radiomodule.api

import java.io.Serializable

data class Song(
    val copertina: String? = null,
    val artista: String? = null,
    val file: String? = null,
    val brano: String? = null,
    val posizione: String? = null,
    val album: String? = null,
    val anno: String? = null
) : Serializable {
    /**
     * The key is brano with surrounding whitespace trimmed, so " X " and "X" match; it is null
     * when brano is null.
     */
    fun key(): String? = brano?.trim()
}
