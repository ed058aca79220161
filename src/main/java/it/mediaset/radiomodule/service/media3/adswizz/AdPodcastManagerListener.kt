/*
 * Receives AdPodcastManager callbacks and forwards each event name to the report helper. Only the
 * break start and end callbacks touch analytics. Start marks ad playback and forces a buffering
 * state event; end clears the ad flag. The URL, play-head and error callbacks only report.
 */
package it.mediaset.radiomodule.service.media3.adswizz

import android.net.Uri

import androidx.media3.common.Player

import com.ad.core.adBaseManager.AdBaseManager
import com.ad.core.podcast.AdPodcastManager

import it.mediaset.radiomodule.service.analytics.PlaybackServiceAnalyticsHelper
import it.mediaset.radiomodule.service.media3.helper.RadioMediaPlaybackServiceReportHelper
import it.mediaset.radiomodule.service.media3.interfaces.IApplicationProvider

class AdPodcastManagerListener(
    val analyticsPlaybackHelper: PlaybackServiceAnalyticsHelper,
    val applicationProvider: IApplicationProvider
) : AdPodcastManager.Listener {
    /**
     * The helper is read through the provider on every access, so it follows later changes. When
     * it is null, the event is not reported.
     */
    private val reportHelper: RadioMediaPlaybackServiceReportHelper?
        get() = applicationProvider.reportHelper

    override fun adBreakEnded(adPodcastManager: AdPodcastManager, adBaseManager: AdBaseManager) {
        reportHelper?.reportPodcastManagerEvent("adBreakEnded")

        // Here the report is sent before the flag is cleared, the opposite order to
        // adBreakStarted.
        analyticsPlaybackHelper.setInAdv(false)
    }

    override fun adBreakStarted(adPodcastManager: AdPodcastManager, adBaseManager: AdBaseManager) {

        // The ad flag is set before the forced buffering event, so that tracking already sees the
        // ad state.
        analyticsPlaybackHelper.setInAdv(true)

        reportHelper?.reportPodcastManagerEvent("adBreakStarted")
        analyticsPlaybackHelper.trackAudioStateChanged(Player.STATE_BUFFERING, null, null, forceTracking = true)
    }

    override fun didFinishPlayingUrl(adPodcastManager: AdPodcastManager, url: Uri) {
        reportHelper?.reportPodcastManagerEvent("didFinishPlayingUrl $url")
    }

    override fun didPausePlayingUrl(adPodcastManager: AdPodcastManager, url: Uri) {
        reportHelper?.reportPodcastManagerEvent("didPausePlayingUrl $url")
    }

    override fun didResumePlayingUrl(adPodcastManager: AdPodcastManager, url: Uri) {
        reportHelper?.reportPodcastManagerEvent("didResumePlayingUrl $url")
    }

    override fun onError(adPodcastManager: AdPodcastManager, error: Error) {
        reportHelper?.reportPodcastManagerEvent("onError ${error.message}")
    }

    override fun onPlayHeadReport(
        adPodcastManager: AdPodcastManager,
        elapsedSec: Double,
        durationSec: Double
    ) {
        // The elapsed time and duration are not included in the report.
        reportHelper?.reportPodcastManagerEvent("onPlayHeadReport")
    }

    override fun willStartPlayingUrl(
        adPodcastManager: AdPodcastManager,
        url: Uri,
        adBaseManager: AdBaseManager
    ) {
        // Unlike the other URL callbacks, this one leaves the URL out of its message.
        reportHelper?.reportPodcastManagerEvent("willStartPlayingUrl")
    }
}
