// Stand-in for the AdsWizz SDK's AdPlayer (not served here): the player contract the app's AdPlayerExo implements for the ad managers.
package com.adswizz.common

import com.adswizz.common.macro.PlayerCapabilities
import com.adswizz.common.macro.PlayerState

interface AdPlayer {
    val name: String
    val version: String
    val isBufferingWhilePaused: Boolean
    val playerCapabilities: List<PlayerCapabilities>
    val playerState: List<PlayerState>
    val currentTime: Double
    val duration: Double
    var volume: Float
    var cacheAssetsHint: Boolean
    var enqueueEnabledHint: Boolean

    fun addListener(listener: Listener)
    fun removeListener(listener: Listener)
    fun load(creativeUrlString: String)
    fun play()
    fun pause()
    fun reset()
    fun seekTo(position: Double)
    fun seekToTrackEnd()
    fun status(): Status

    enum class Status { INITIALIZED, BUFFERING, BUFFERING_FINISHED, PLAYING, PAUSED, FINISHED, FAILED, UNKNOWN }

    data class MetadataItem(val key: String, val value: String)

    interface Listener {
        fun onBuffering()
        fun onBufferingFinished()
        fun onPlay()
        fun onResume()
        fun onPause()
        fun onEnded()
        fun onSeekToTrackEnd(index: Int)
        fun onError(error: String)
        fun onMetadata(metadataList: List<MetadataItem>)
    }
}
