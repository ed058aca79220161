/*
 * Holds four nullable priority values read from JSON by Gson and converts them into the analytics
 * kit's WelredorTagPriority.
 */
package it.mediaset.radiomodule.firebase

import com.google.gson.annotations.SerializedName
import it.mediaset.lab.analytics.kit.config.WelredorTagPriority

public data class TagPriority public constructor (

    @SerializedName("userHem")
    val userHem: Int?,

    @SerializedName("userId")
    val userId: Int?,

    @SerializedName("mdsPublisherId")
    val mdsPublisherId: Int?,

    @SerializedName("deviceAdId")
    val deviceAdId: Int?
) {

    /**
     * TagPriority extensions
     */
    public companion object {
        /**
         * As an extension declared inside the companion, it can be called only with the companion
         * in scope or imported through it; each field goes to the builder setter of the same name.
         */
        public fun TagPriority.toWelredorTagPriority(): WelredorTagPriority =
            WelredorTagPriority.builder()
                .userHem(userHem)
                .userId(userId)
                .mdsPublisherId(mdsPublisherId)
                .deviceAdId(deviceAdId)
                .build()
    }
}
