/*
 * Gson model holding one value, read from the JSON key "property".
 */
package it.mediaset.radiomodule.firebase

import com.google.gson.annotations.SerializedName

data class AnalyticsSettings(
    @SerializedName("property")
    val property: String
)
