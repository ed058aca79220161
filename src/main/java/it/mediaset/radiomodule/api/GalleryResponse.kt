/*
 * Single-gallery response; the JSON key AnalyticsContext fills the nullable analyticsContext.
 */
package it.mediaset.radiomodule.api

import com.google.gson.annotations.SerializedName

data class GalleryResponse(
    val gallery: Gallery,
    @SerializedName("AnalyticsContext") val analyticsContext: AnalyticsContext?
)
