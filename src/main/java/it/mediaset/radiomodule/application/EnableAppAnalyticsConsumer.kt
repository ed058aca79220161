/*
 * Passes an analytics consent flag to RadioApplication.enableAppAnalytics, which turns Firebase
 * Analytics collection on or off.
 */
package it.mediaset.radiomodule.application

internal class EnableAppAnalyticsConsumer(
    private val application: RadioApplication
) : (Boolean) -> Unit {
    override fun invoke(hasAnalyticsConsent: Boolean) {
        application.enableAppAnalytics(hasAnalyticsConsent)
    }
}
