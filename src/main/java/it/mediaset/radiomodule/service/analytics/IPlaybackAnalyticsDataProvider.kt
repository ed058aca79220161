package it.mediaset.radiomodule.service.analytics

import it.mediaset.radiomodule.api.AnalyticsContext

interface IPlaybackAnalyticsDataProvider {

    /**
     * Sent as the air date of on-demand tracking data; null is sent as 0.
     */
    val airDateTimestamp: Long?

    /**
     * Media item contents analytics context provider.
     */
    val singleContentAnalyticsContext: AnalyticsContext?

    /**
     * Media item parent contents analytics context provider.
     */
    val parentContentAnalyticsContext: AnalyticsContext?

    /**
     * Media item isRadio provider.
     */
    val isRadio: Boolean?
}
