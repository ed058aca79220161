/*
 * Gson-mapped page of a video listing: paging counters, the videos, and analytics read from the
 * "AnalyticsContext" key.
 */
package it.mediaset.radiomodule.api

import com.google.gson.annotations.SerializedName

data class VideoListResponse(
    val nextpage: Int,
    val total: Int,
    val prevpage: Int,
    val x_pag: Int,
    val total_page: Int,
    val videos: List<Video>,
    @SerializedName("AnalyticsContext")
    val analyticsContext: AnalyticsContext?
)
