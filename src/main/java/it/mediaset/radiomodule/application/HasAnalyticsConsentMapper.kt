/*
 * Derives the analytics consent flag from the consent info's category purposes map, using the
 * application's overridable hasAnalyticsConsent rule.
 */
package it.mediaset.radiomodule.application

import it.mediaset.lab.sdk.RTILabConsentInfo

internal class HasAnalyticsConsentMapper(
    private val application: RadioApplication
) : (RTILabConsentInfo) -> Boolean {
    override fun invoke(consentInfo: RTILabConsentInfo): Boolean =
        application.hasAnalyticsConsent(consentInfo.categoryPurposesMap())
}
