package it.mediaset.radiomodule.utils.analytics

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Analytics tracking data model
 *
 * @param type
 * The type of the content that is playing.
 * Default value is "content"
 *
 * @param assetId
 * The id of the content.
 *
 * @param isfullEpisode
 * If the content is a full episode.
 * Default value is true
 *
 * @param adloadtype
 * The ad load type.
 * Default value is "2"
 *
 * @param length
 * The duration of the total content
 *
 * @param title
 * The title of the content.
 *
 * @param program
 * The title of the page.
 *
 * @param airDateTimestamp
 * The start airdate of the content
 *
 */
sealed class AnalyticsAudioTrackingData(
    val type: String = "content",
    val isAudio: Boolean = true,
    val assetId: String,
    private val isfullEpisode: Boolean = true,
    val adloadtype: String = "2",
    val length: Long,
    val title: String,
    val program: String,
    private val airDateTimestamp: Long,
) {

    /**
     * Getter that converts and formats the [airDateTimestamp] to yyyyMMdd HH:mm:ss string
     */
    val airdate: String
        get() = SimpleDateFormat(
            "yyyyMMdd HH:mm:ss",
            Locale.ITALIAN
        ).format(airDateTimestamp)

    /**
     * Utility to convert the [isfullEpisode] to the correct string value
     */
    val isfullepisode: String
        get() = if (isfullEpisode) "y" else "n"
}
