// Stand-in for the AdsWizz SDK's AdswizzAdStreamManager (not served here): finds no ad, so play() hands the stream URL straight to the ad player (its load URL is what the app waits for) and no ad break ever starts.
package com.adswizz.core.streaming

import android.net.Uri
import com.ad.core.streaming.AdManagerStreamingSettings
import com.ad.core.streaming.AdStreamManager

class AdswizzAdStreamManager(private val settings: AdManagerStreamingSettings) : AdStreamManager {
    private val listeners = mutableListOf<AdStreamManager.Listener>()
    private var url: Uri? = null

    fun addListener(listener: AdStreamManager.Listener) {
        listeners += listener
    }

    fun play(url: String) {
        val uri = Uri.parse(url).also { this.url = it }
        listeners.forEach { it.willStartPlayingUrl(this, uri) }
        settings.adPlayer.load(url)
    }

    /** The app's own player pauses or stops the content; the manager only reports it. */
    fun pause() {
        url?.let { uri -> listeners.forEach { it.didPausePlayingUrl(this, uri) } }
    }

    fun stop() {
        url?.let { uri -> listeners.forEach { it.didFinishPlayingUrl(this, uri) } }
        url = null
    }
}
