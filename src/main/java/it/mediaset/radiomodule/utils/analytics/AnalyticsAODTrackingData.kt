package it.mediaset.radiomodule.utils.analytics

/**
 * Analytics AOD tracking data model
 *
 * @property playHeadPosition
 * Play head position
 *
 * @param length
 * The duration of the total content
 *
 * @param airDateTimestamp
 * The start airdate of the content
 *
 * @param singleContentId
 * The id of the content.
 *
 * @param singleContentPageTitle
 * The title of the content.
 *
 * @param pageContentPageTitle
 * The title of the page.
 *
 *
 */
internal class AnalyticsAODTrackingData(
    val playHeadPosition: Long,
    length: Long,
    airDateTimestamp: Long,
    singleContentId: String,
    singleContentPageTitle: String,
    pageContentPageTitle: String
) : AnalyticsAudioTrackingData(
    assetId = singleContentId,
    length = length,
    title = singleContentPageTitle,
    program = pageContentPageTitle,
    airDateTimestamp = airDateTimestamp
)
