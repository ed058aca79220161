/*
 * Maps the JSON kept under the consent kit's remote config key onto typed fields, then copies
 * those fields into an RTILabConsentKitConfig. FirebaseRemoteConfigManager fills this class
 * through Gson when it builds the kit list. The result becomes the config of the consent kit
 * builder. The dismiss colour and the four size fields are nullable, so the JSON may leave them
 * out, while the other fields are declared non-null.
 */
package it.mediaset.radiomodule.firebase

import com.google.gson.annotations.SerializedName
import it.mediaset.lab.consent.kit.RTILabConsentKitConfig

/**
 * Each SerializedName matches the property name except CSSContent, which Gson reads from the JSON
 * key "cssContent".
 */
data class ConsentKitConfig(
    @SerializedName("cookiePolicyId")
    val cookiePolicyId: String,
    @SerializedName("applyStyles")
    val applyStyles: Boolean,
    @SerializedName("googleAds")
    val googleAds: Boolean,
    @SerializedName("gdprEnabled")
    val gdprEnabled: Boolean,
    @SerializedName("siteId")
    val siteId: String,
    @SerializedName("acceptIfDismissed")
    val acceptIfDismissed: Boolean,
    @SerializedName("jsonContent")
    val jsonContent: String,
    @SerializedName("cssContent")
    val CSSContent: String,
    @SerializedName("csVersion")
    val csVersion: String,
    @SerializedName("forceConsent")
    val forceConsent: Boolean,
    @SerializedName("preventDismissWhenLoaded")
    val preventDismissWhenLoaded: Boolean,
    @SerializedName("skipNotice")
    val skipNotice: Boolean,
    @SerializedName("dismissColor")
    val dismissColor: String?,
    @SerializedName("portraitHeight")
    val portraitHeight: Int?,
    @SerializedName("portraitWidth")
    val portraitWidth: Int?,
    @SerializedName("landscapeHeight")
    val landscapeHeight: Int?,
    @SerializedName("landscapeWidth")
    val landscapeWidth: Int?,
) {

    /**
     * Builds a new config on each call by passing every field to the matching builder setter one
     * to one, including the nullable dismiss colour and sizes, which go in as they are.
     */
    fun getKitConfig(): RTILabConsentKitConfig =
        RTILabConsentKitConfig
            .builder()
            .acceptIfDismissed(acceptIfDismissed)
            .applyStyles(applyStyles)
            .cookiePolicyId(cookiePolicyId)
            .csVersion(csVersion)
            .cssContent(CSSContent)
            .forceConsent(forceConsent)
            .gdprEnabled(gdprEnabled)
            .googleAds(googleAds)
            .jsonContent(jsonContent)
            .siteId(siteId)
            .preventDismissWhenLoaded(preventDismissWhenLoaded)
            .skipNotice(skipNotice)
            .dismissColor(dismissColor)
            .portraitHeight(portraitHeight)
            .portraitWidth(portraitWidth)
            .landscapeHeight(landscapeHeight)
            .landscapeWidth(landscapeWidth)
            .build()
}
