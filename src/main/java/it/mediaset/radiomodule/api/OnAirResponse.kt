/*
 * Wraps the on-air entries, whose list is declared non-null, unlike the optional analytics
 * context.
 */
package it.mediaset.radiomodule.api

import com.google.gson.annotations.SerializedName

data class OnAirResponse(
    val onair: List<OnAir>,
    @SerializedName("AnalyticsContext")
    val analyticsContext: AnalyticsContext?
)
