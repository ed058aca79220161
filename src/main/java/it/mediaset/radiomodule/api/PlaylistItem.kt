/*
 * Holds one serializable list entry with cover, images, share data and an optional track; every
 * field may be null.
 */
package it.mediaset.radiomodule.api

import java.io.Serializable

data class PlaylistItem(
    val cover: String? = null,
    val image: MultiresImage? = null,
    val descrizione: String? = null,
    val titolo: String? = null,
    val chartType: String? = null,
    val share: Share? = null,
    val brano: PlaylistBrano? = null,
    val id_classifica: Int? = null
) : Serializable
