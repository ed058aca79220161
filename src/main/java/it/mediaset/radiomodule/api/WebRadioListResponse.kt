/*
 * Gson-mapped web radio listing: webradios may be null, with analytics from "AnalyticsContext".
 */
package it.mediaset.radiomodule.api

import com.google.gson.annotations.SerializedName

data class WebRadioListResponse(
    val webradios: WebRadios? = null,
    @SerializedName("AnalyticsContext")
    val analyticsContext: AnalyticsContext?
)
