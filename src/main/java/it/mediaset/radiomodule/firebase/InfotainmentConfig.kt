package it.mediaset.radiomodule.firebase

import com.google.gson.annotations.SerializedName

/**
 * The Infotainment configuration.
 *
 * @property missingConsentMessage The consent message to be shown when the user didn't express the consent
 */
public data class InfotainmentConfig public constructor (

    @SerializedName("missingConsentMessage")
    val missingConsentMessage: String?
)
