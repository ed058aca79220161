/*
 * True when the consent info's consent string is neither null nor empty.
 */
package it.mediaset.radiomodule.application

import it.mediaset.lab.sdk.RTILabConsentInfo

internal object HasConsentString : (RTILabConsentInfo) -> Boolean {
    override fun invoke(consentInfo: RTILabConsentInfo): Boolean = !consentInfo.consentString().isNullOrEmpty()
}
