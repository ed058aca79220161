/*
 * Paged list of galleries with paging counters, read from JSON; the AnalyticsContext key fills
 * analyticsContext.
 */
package it.mediaset.radiomodule.api

import com.google.gson.annotations.SerializedName

data class GalleryListResponse(
    val nextpage: Int,
    val total: Int,
    val prevpage: Int,
    val x_pag: Int,
    val total_page: Int,
    val gallery: List<Gallery>,
    @SerializedName("AnalyticsContext") val analyticsContext: AnalyticsContext?
)
