/*
 * Response body holding program details; the JSON key AnalyticsContext fills analyticsContext.
 */
package it.mediaset.radiomodule.api

import com.google.gson.annotations.SerializedName

data class DettaglioProgrammaResponse(
    val programma: List<DettaglioProgramma>,
    @SerializedName("AnalyticsContext") val analyticsContext: AnalyticsContext?
)
