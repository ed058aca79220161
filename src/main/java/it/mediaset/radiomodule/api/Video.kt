/*
 * Adapts a video record to the MediaItem gallery interface by mapping each gallery getter onto one
 * of its nullable fields.
 */
package it.mediaset.radiomodule.api

import java.io.Serializable

data class Video(
    val titolo: String?,
    val descrizione: String?,
    val testo: String?,
    val data: String?,
    val anteprima: String?,
    val image: MultiresImage?,
    val share: Share?,
    val id: String?,
    val file_video: String?,
    val immagini: List<GalleryThumb>,
    val canale: String?,
) : MediaItem, Serializable {
    override fun getGalleryThumb(): String? {
        // Uses the result of image's get(null), falling back to anteprima when image is null or
        // that call returns null, so the result can still be null.
        return image?.get(null) ?: anteprima
    }

    override fun getGalleryThumbs(): List<String?> {
        // Same lookup as getGalleryThumb, wrapped in a one-element list that may hold a single
        // null.
        val url = image?.get(null) ?: anteprima
        return listOf(url)
    }

    override fun getGalleryDate(): String? {
        return data
    }

    override fun getGalleryDescription(): String? {
        return testo
    }

    override fun getGalleryId(): String? {
        return id
    }

    override fun getGalleryNomeProgrammaTracciamento(): String? {
        return canale
    }

    override fun getGalleryTitle(): String? {
        return titolo
    }

    /**
     * A fixed label that is never null.
     */
    override fun getGalleryType(): String {
        return "Video"
    }
}
