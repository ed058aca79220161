/*
 * Tracking data for a live stream: not a full episode, with a fixed length of 86400, an air date
 * of zero, and the page title used as both program and title.
 */
package it.mediaset.radiomodule.utils.analytics

class AnalyticsLiveTrackingData(singleContentId: String, singleContentPageTitle: String) :
    AnalyticsAudioTrackingData(
        assetId = singleContentId, isfullEpisode = false,
        length = 86400L, program = singleContentPageTitle, title = singleContentPageTitle, airDateTimestamp = 0L
    )
