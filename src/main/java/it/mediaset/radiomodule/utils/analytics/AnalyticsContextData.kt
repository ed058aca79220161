package it.mediaset.radiomodule.utils.analytics

import it.mediaset.radiomodule.api.AnalyticsContext

/**
 *
 * Component that contains the [AnalyticsContext]s payloads
 *
 * @param parentAnalyticsContext context belonging to the parent
 * @param singleContentAnalyticsContext context belonging to the content
 */
data class AnalyticsContextData(
    val parentAnalyticsContext: AnalyticsContext?,
    val singleContentAnalyticsContext: AnalyticsContext?
)
