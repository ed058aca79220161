/*
 * Gson model for the player's setup values. Keys such as "afrConfig.server" are matched as literal
 * flat JSON names, not nested paths, and every field may be null.
 */
package it.mediaset.radiomodule.firebase

import com.google.gson.annotations.SerializedName

data class AdswizzConfig(
    @SerializedName("installationId")
    val installationId: String?,
    @SerializedName("playerId")
    val playerId: String?,
    @SerializedName("afrConfig.server")
    val server: String?,
    @SerializedName("afrConfig.endpoint")
    val endpoint: String?,
    @SerializedName("afrConfig.protocol")
    val protocol: String?,
    @SerializedName("adCallTimeout")
    val adCallTimeout: Long?
 )
