/*
 * Photo gallery model that answers MediaItem queries from its own fields.
 */
package it.mediaset.radiomodule.api

import java.io.Serializable

data class Gallery(
    val titolo: String?,
    val descrizione: String?,
    val data: String?,
    val canale: String?,
    val image: MultiresImage?,
    val count: Int?,
    val share: Share?,
    val id: String?,
    val immagini: List<GalleryThumb>?
) : Serializable, MediaItem {

    override fun getGalleryTitle() = titolo

    override fun getGalleryDescription() = descrizione

    override fun getGalleryNomeProgrammaTracciamento() = canale

    override fun getGalleryThumb() = image?.get(null)

    /**
     * Maps each thumb to its main URL; null entries stay, and a null immagini gives null.
     */
    override fun getGalleryThumbs() = immagini?.map { it.main }

    override fun getGalleryDate() = data

    override fun getGalleryId() = id

    /**
     * Fixed type label, the same for every gallery.
     */
    override fun getGalleryType() = "Foto"
}
