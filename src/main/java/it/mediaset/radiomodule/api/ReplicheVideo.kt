/*
 * Adapts a video item to the MediaItem gallery contract. Its id comes from the analytics context's
 * contentId and its thumbnail from the image, while title, description, date and tracking name are
 * always null.
 */
package it.mediaset.radiomodule.api

import java.io.Serializable

data class ReplicheVideo(
    val image: MultiresImage?,
    val AnalyticsContext: AnalyticsContext?,
) : MediaItem, Serializable {

    override fun getGalleryId(): String? {
        return AnalyticsContext?.contentId
    }

    override fun getGalleryTitle(): String? {
        return null
    }

    override fun getGalleryThumb(): String? {
        // Uses the same image?.get(null) lookup as the thumbs list below, so the single thumbnail
        // and the list entry match.
        return image?.get(null)
    }

    override fun getGalleryDescription(): String? {
        return null
    }

    override fun getGalleryThumbs(): List<String?> {
        // Always a one-element list, whose element is null when image is absent.
        return listOf(image?.get(null))
    }

    override fun getGalleryType(): String? {
        return "Video"
    }

    override fun getGalleryDate(): String? {
        return null
    }

    override fun getGalleryNomeProgrammaTracciamento(): String? {
        return null
    }
}
