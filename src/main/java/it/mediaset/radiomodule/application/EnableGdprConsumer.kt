/*
 * Passes a GDPR consent flag to RadioApplication.enableGDPR, which forwards it to Adswizz.
 */
package it.mediaset.radiomodule.application

internal class EnableGdprConsumer(
    private val application: RadioApplication
) : (Boolean) -> Unit {
    override fun invoke(hasGdprConsent: Boolean) {
        application.enableGDPR(hasGdprConsent)
    }
}
