/*
 * Holds a serializable playlist record whose fields, including its track list, may all be null.
 */
package it.mediaset.radiomodule.api

import java.io.Serializable

data class Playlist(
    val nome_classifica: String? = null,
    val descrizione: String? = null,
    val share: Share? = null,
    val brani: List<PlaylistBrano>? = null,
    val id: String? = null,
) : Serializable
