/*
 * Holds one news article and exposes it to gallery code through MediaItem: the id becomes a
 * string, the section serves as the program name for tracking, the type is always "News" and there
 * is no thumbnail list.
 */
package it.mediaset.radiomodule.api

import java.io.Serializable

data class News(val id: Long? = null,
                val titolo: String? = null,
                val sottotitolo: String? = null,
                val data: String? = null,
                val descrizione: String? = null,
                val link: String? = null,
                val image: MultiresImage? = null,
                val share: Share? = null,
                val sezione: String? = null) : Serializable, MediaItem {

    override fun getGalleryId(): String? {
        return id?.toString();
    }

    override fun getGalleryThumb(): String? {
        // A null context means the high URL is returned without the https rewrite.
        return image?.get(null)
    }

    override fun getGalleryDate(): String? {
        return data
    }

    override fun getGalleryDescription(): String? {
        return descrizione
    }

    override fun getGalleryNomeProgrammaTracciamento(): String? {
        return sezione
    }

    override fun getGalleryThumbs(): List<String>? {
        return null
    }

    override fun getGalleryTitle(): String? {
        return titolo
    }

    override fun getGalleryType(): String {
        return "News"
    }
}
