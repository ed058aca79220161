/*
 * Holds a Gson-parsed list of ProgrammaReplica, which may arrive under the repliche or the replica
 * key, plus an analytics context.
 */
package it.mediaset.radiomodule.api

import com.google.gson.annotations.SerializedName

data class ReplicheListResponse(
    val repliche: List<ProgrammaReplica>? = null,
    val replica: List<ProgrammaReplica>? = null,
    @SerializedName("AnalyticsContext") val analyticsContext: AnalyticsContext?)
