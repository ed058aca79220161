/*
 * Replay list response; programs may arrive under either "replica" or "repliche".
 */
package it.mediaset.radiomodule.api

import com.google.gson.annotations.SerializedName

data class ReplicaResponse(
    val replica: List<ProgrammaReplica>? = null,
    val repliche: List<ProgrammaReplica>? = null,
    @SerializedName("AnalyticsContext")
    val analyticsContext: AnalyticsContext?
)
