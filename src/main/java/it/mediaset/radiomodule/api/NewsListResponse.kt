/*
 * Gson model of a news list reply, with analytics read from the capitalised AnalyticsContext key.
 */
package it.mediaset.radiomodule.api

import com.google.gson.annotations.SerializedName

data class NewsListResponse(
    val news: List<News>?,
    val sections: List<String>?,
    @SerializedName("AnalyticsContext")
    val analyticsContext: AnalyticsContext?
)
