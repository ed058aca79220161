/*
 * A serializable reply holding a nullable list of PalinsestoDelGiorno entries and analytics read
 * from the AnalyticsContext key.
 */
package it.mediaset.radiomodule.api

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class PalinsenstoListResponse(
	val palinsesto: List<PalinsestoDelGiorno>?,
	@SerializedName("AnalyticsContext")
	val analyticsContext: AnalyticsContext?
) : Serializable
