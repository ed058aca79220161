/*
 * Derives the GDPR consent flag from the consent info's TCF purposes map, using the application's
 * overridable hasGdprConsent rule.
 */
package it.mediaset.radiomodule.application

import it.mediaset.lab.sdk.RTILabConsentInfo

internal class HasGdprConsentMapper(
    private val application: RadioApplication
) : (RTILabConsentInfo) -> Boolean {
    override fun invoke(consentInfo: RTILabConsentInfo): Boolean =
        application.hasGdprConsent(consentInfo.tcfPurposesMap())
}
