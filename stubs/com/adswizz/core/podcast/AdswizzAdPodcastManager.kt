// Stand-in for the AdsWizz SDK's AdswizzAdPodcastManager (not served here): finds no pre-roll, so play() hands the episode URL straight to the ad player (its load URL is what the app waits for) and no ad break ever starts.
package com.adswizz.core.podcast

import android.net.Uri
import com.ad.core.podcast.AdPodcastManager
import com.ad.core.podcast.AdPodcastManagerSettings

class AdswizzAdPodcastManager(private val settings: AdPodcastManagerSettings) : AdPodcastManager {
    private val listeners = mutableListOf<AdPodcastManager.Listener>()
    private var url: Uri? = null

    fun addListener(listener: AdPodcastManager.Listener) {
        listeners += listener
    }

    fun play(url: Uri) {
        this.url = url
        settings.adPlayer.load(url.toString())
    }

    /** The app's own player pauses, resumes, seeks or stops the episode; the manager only reports it. */
    fun pause() {
        url?.let { uri -> listeners.forEach { it.didPausePlayingUrl(this, uri) } }
    }

    fun resume() {
        url?.let { uri -> listeners.forEach { it.didResumePlayingUrl(this, uri) } }
    }

    fun seekTo(position: Long) {}

    fun stop() {
        url?.let { uri -> listeners.forEach { it.didFinishPlayingUrl(this, uri) } }
        url = null
    }
}
