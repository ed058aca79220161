// Stand-in for the AdsWizz SDK's AdPodcastManager (not served here): an on-demand ad manager and the events it reports.
package com.ad.core.podcast

import android.net.Uri
import com.ad.core.adBaseManager.AdBaseManager

interface AdPodcastManager {
    interface Listener {
        fun adBreakStarted(adPodcastManager: AdPodcastManager, adBaseManager: AdBaseManager)
        fun adBreakEnded(adPodcastManager: AdPodcastManager, adBaseManager: AdBaseManager)
        fun willStartPlayingUrl(adPodcastManager: AdPodcastManager, url: Uri, adBaseManager: AdBaseManager)
        fun didPausePlayingUrl(adPodcastManager: AdPodcastManager, url: Uri)
        fun didResumePlayingUrl(adPodcastManager: AdPodcastManager, url: Uri)
        fun didFinishPlayingUrl(adPodcastManager: AdPodcastManager, url: Uri)
        fun onPlayHeadReport(adPodcastManager: AdPodcastManager, elapsedSec: Double, durationSec: Double)
        fun onError(adPodcastManager: AdPodcastManager, error: Error)
    }
}
