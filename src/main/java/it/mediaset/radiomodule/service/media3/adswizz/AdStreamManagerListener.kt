/*
 * Turns each AdStreamManager callback into a named event sent to the report helper, and keeps the
 * analytics helper's in-ad flag in step with ad breaks. The report helper is fetched from the
 * application provider on every callback, so each report is skipped while that helper is null.
 * Only adBreakStarted and adBreakEnded touch the analytics helper. All other callbacks only
 * report.
 */
package it.mediaset.radiomodule.service.media3.adswizz

import android.net.Uri
import com.ad.core.adBaseManager.AdBaseManager
import com.ad.core.streaming.AdStreamManager
import com.ad.core.streaming.DvrBufferInfo
import com.adswizz.common.AdPlayer
import it.mediaset.radiomodule.service.analytics.PlaybackServiceAnalyticsHelper
import it.mediaset.radiomodule.service.media3.helper.RadioMediaPlaybackServiceReportHelper
import it.mediaset.radiomodule.service.media3.interfaces.IApplicationProvider

internal class AdStreamManagerListener(
    private val analyticsPlaybackHelper: PlaybackServiceAnalyticsHelper,
    private val applicationProvider: IApplicationProvider
) : AdStreamManager.Listener {

    /**
     * Not cached, so a helper set or replaced on the provider later is picked up by the next
     * callback.
     */
    private fun getReportHelper(): RadioMediaPlaybackServiceReportHelper? = applicationProvider.reportHelper

    override fun adBreakEnded(adStreamManager: AdStreamManager, adBaseManager: AdBaseManager) {
        getReportHelper()?.reportStreamManagerEvent("adBreakEnded")
        // Cleared after the report is sent, the reverse of the order used in adBreakStarted.
        analyticsPlaybackHelper.setInAdv(false)
    }

    override fun adBreakStarted(adStreamManager: AdStreamManager, adBaseManager: AdBaseManager) {
        // Set before the forced audio-state track below, so that call runs with the break already
        // marked.
        analyticsPlaybackHelper.setInAdv(true)
        getReportHelper()?.reportStreamManagerEvent("adBreakStarted")
        // Only the state is given. Position, content length and provider stay null, and tracking
        // is forced.
        analyticsPlaybackHelper.trackAudioStateChanged(
            state = 2,
            position = null,
            contentLength = null,
            contentProvider = null,
            forceTracking = true
        )
    }

    override fun didFinishPlayingUrl(adStreamManager: AdStreamManager, url: Uri) {
        getReportHelper()?.reportStreamManagerEvent("didFinishPlayingUrl")
    }

    override fun didPausePlayingUrl(adStreamManager: AdStreamManager, url: Uri) {
        getReportHelper()?.reportStreamManagerEvent("didPausePlayingUrl")
    }

    override fun didResumePlayingUrl(adStreamManager: AdStreamManager, url: Uri) {
        getReportHelper()?.reportStreamManagerEvent("didResumePlayingUrl")
    }

    override fun onDvrMetadataReceived(
        adStreamManager: AdStreamManager,
        dvrBufferInfo: DvrBufferInfo?
    ) {
       // A null buffer info sends no report at all. A non-null one is added to the text through
       // its string form.
       if(dvrBufferInfo != null)  getReportHelper()?.reportStreamManagerEvent("onDvrMetadataReceived $dvrBufferInfo")
    }

    override fun onError(adStreamManager: AdStreamManager, error: Error) {
        // A null message still reports, as the text "onError null".
        getReportHelper()?.reportStreamManagerEvent("onError ${error.message}")
    }

    override fun onMetadataChanged(
        adStreamManager: AdStreamManager,
        metadataItem: AdPlayer.MetadataItem
    ) {
        // Only the event name is sent; the metadata item itself is not included.
        getReportHelper()?.reportStreamManagerEvent("onMetadataChanged")
    }

    override fun willStartPlayingUrl(adStreamManager: AdStreamManager, url: Uri) {
        getReportHelper()?.reportStreamManagerEvent("willStartPlayingUrl")

    }
}
