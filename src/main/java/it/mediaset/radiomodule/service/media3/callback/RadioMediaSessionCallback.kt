/*
 * Translates media-session commands (play, pause, stop, seek, media buttons, play by id or by
 * search) into calls on the Adswizz SDK managers. The current item lives in the shared
 * INowPlayingProvider and is read and written through the nowPlaying property. Each command
 * branches on that item's isRadio and isPlaylist flags: radio goes to the stream manager, a
 * non-playlist podcast goes to the podcast manager, and playlist items get no SDK call. Player,
 * music source and podcast manager are looked up through the providers on every access rather than
 * cached. Play requests funnel into play, which needs nowPlaying to be set first, as
 * onPlayFromMediaId and onPrepare do.
 */
package it.mediaset.radiomodule.service.media3.callback

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.util.Log
import android.view.KeyEvent

import androidx.media3.common.Player

import com.adswizz.core.podcast.AdswizzAdPodcastManager

import it.mediaset.radiomodule.application.MusicId
import it.mediaset.radiomodule.application.MusicType
import it.mediaset.radiomodule.service.MusicSource
import it.mediaset.radiomodule.service.ext.MediaMetadataHelper
import it.mediaset.radiomodule.service.media3.data.NowPlaying
import it.mediaset.radiomodule.service.media3.interfaces.IAdswizzProvider
import it.mediaset.radiomodule.service.media3.interfaces.IApplicationProvider
import it.mediaset.radiomodule.service.media3.interfaces.IMediaSessionProvider
import it.mediaset.radiomodule.service.media3.interfaces.INowPlayingProvider

class RadioMediaSessionCallback(
    private val applicationProvider: IApplicationProvider,
    private val nowPlayingProvider: INowPlayingProvider,
    private val adswizzProvider: IAdswizzProvider,
    private val mediaSessionProvider: IMediaSessionProvider?,
    private val mediaMetadataHelper: MediaMetadataHelper
) {
    /**
     * Backed by the provider, so every other holder of the INowPlayingProvider sees each
     * assignment made here.
     */
    private var nowPlaying: NowPlaying?
        get() {
            return nowPlayingProvider.nowPlayingTrack
        }
        set(value) {
            nowPlayingProvider.nowPlayingTrack = value
        }

    /**
     * Resolved on every read; it is null when there is no session provider, no session or no
     * player.
     */
    private val actualPlayer: Player?
        get() {
            return mediaSessionProvider?.currentMediaSession?.player
        }

    private val musicSource: MusicSource?
        get() {
            return mediaSessionProvider?.musicSource
        }

    private val podcastManager: AdswizzAdPodcastManager?
        get() {
            return adswizzProvider.podcastManager
        }


    /**
     * With no current item nothing happens and isPaused keeps its value; for a playlist item only
     * isPaused is set, since no manager is paused for it.
     */
    fun onPause() {
        Log.d(javaClass.simpleName, javaClass.simpleName + ":onPause")
        val nowPlaying = nowPlaying
        if (nowPlaying != null) {
            if (nowPlaying.isRadio)
                adswizzProvider.streamManager?.pause()
            else {
                if (!nowPlaying.isPlaylist) {
                    podcastManager?.pause()
                }
            }
            isPaused = true
        }
    }


    /**
     * Same routing as onPause, but it stops the manager instead; isPaused is set true here too.
     */
    fun onStop() {
        Log.d(javaClass.simpleName, javaClass.simpleName + ":onStop ")
        val nowPlaying = nowPlaying
        if (nowPlaying != null) {
            if (nowPlaying.isRadio)
                adswizzProvider.streamManager?.stop()
            else {
                if (!nowPlaying.isPlaylist) {
                    podcastManager?.stop()
                }
            }
            isPaused = true
        }
    }


    fun onSeekTo(pos: Long) {
        Log.d(javaClass.simpleName, javaClass.simpleName + ":onSeekTo " + pos)
        val nowPlaying = nowPlaying
        if (nowPlaying != null) {
            // --- manage only SEEK of POdcast loaded via Adsizz SDK NowPlaying Object
            if (!nowPlaying.isPlaylist && !nowPlaying.isRadio) {
                podcastManager?.seekTo(pos)
            }
        }
    }


    fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
        Log.d(
            javaClass.simpleName,
            javaClass.simpleName + ":onPlayFromMediaId from "
                    + mediaId)
        if (mediaId != null) {
            // Null when there is no player; in that case the new NowPlaying is still stored below,
            // but nothing plays.
            var itemToPlay = actualPlayer?.let {
                mediaMetadataHelper.getMetadata(
                    it, musicSource?.findMetadata(mediaId),
                    true)
            }
            // True when the id differs from the current item, including when nothing is current.
            // For example, with current "a", a request for "a" gives reset false and play(resume =
            // true), while a request for "b" gives resume false.
            var reset = nowPlaying?.mediaId != mediaId
            // Replaces the current item before playback starts; it becomes null when there is no
            // music source.
            nowPlaying = musicSource?.let { NowPlaying(mediaId, it, itemToPlay) }
            Log.d(javaClass.simpleName, "reset " + reset)
            if (itemToPlay != null) {
                // Ids that resolve to a playlist are only logged and never played.
                if (musicSource?.playlist(mediaId) != null) {
                    Log.e(javaClass.simpleName, "PLAYLIIST not managed " + mediaId)
                } else {
                    nowPlaying?.let {
                        play(resume = !reset)
                    }
                }
            }
        }
    }


    fun onPlay() {
        Log.d(javaClass.simpleName, javaClass.simpleName + ":onPlay")
        play(resume = true)
    }


    /**
     * The query is not used: the root is loaded, and once loading calls back, onPrepare selects
     * the on-air item.
     */
    fun onPlayFromSearch(query: String?, extras: Bundle?) {
        Log.d(
            javaClass.simpleName,
            javaClass.simpleName + ":onPlayFromSearch from "
                    + query
        )
        // We have to prepare the NOWPlaying for RADIO && PLay it
        musicSource?.load(musicSource?.MEDIA_ROOT_ID ?: "") {
            onPrepare()
        }

    }

    fun onPrepare() {
        Log.d(
            javaClass.simpleName,
            javaClass.simpleName + ":onPrepare"
        )

        // Id of the on-air radio entry, which is looked up in the music source.
        val uuid = MusicId(MusicType.ONAIR).toString()
        var metadata = musicSource?.findMetadata(uuid)
        // ---- metadata could be null
        nowPlaying = musicSource?.let { NowPlaying(uuid, it, metadata) }
        // Playback starts only when metadata was found; otherwise nowPlaying is left holding an
        // item with null metadata.
        if (metadata != null) {
            onPlay()
        }
    }

    /**
     * Set true by onPause and onStop, and false after play succeeds.
     */
    private var isPaused: Boolean = true

    fun onMediaButtonEvent(mediaButtonEvent: Intent?): Boolean {
        Log.d(javaClass.simpleName, javaClass.simpleName + ":onMediaButtonEvent")
        // API 33 and later use the typed getParcelableExtra overload; older releases use the
        // untyped one.
        val event: KeyEvent?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            event = mediaButtonEvent?.getParcelableExtra(
                Intent.EXTRA_KEY_EVENT,
                KeyEvent::class.java
            )
        } else
            event = mediaButtonEvent?.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)

        // Only key-down events are handled; key-up events, other actions and intents with no key
        // event return false.
        if ((event == null) || (event.action != KeyEvent.ACTION_DOWN)) {
            return false
        }
        val keyCode: Int = event.keyCode

        // Only the pause and play keys are consumed; returning false for any other key leaves it
        // to the caller.
        when (keyCode) {
            KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                onPause()
                return true
            }
            KeyEvent.KEYCODE_MEDIA_PLAY -> {
                onPlay()
                return true
            }
            else -> return false
        }

    }

    /**
     * Needs nowPlaying with a media URI in its metadata; without one, nothing happens and isPaused
     * is unchanged. The URI is passed to adsWizzDecorateUrl, and the raw URI is used when that
     * returns null. For radio, the URL is only logged here. For a non-playlist podcast, the
     * podcast manager is resumed only when resume is true. Any exception is logged and leaves
     * isPaused as it was.
     */
    private fun play(resume: Boolean) {
        val mediaUriFromMetadata = nowPlaying?.metadata?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI)?.let { Uri.parse(it) }
        mediaUriFromMetadata?.let {
            var assetCopyUri: String
            try {
                assetCopyUri =
                    applicationProvider.adsWizzDecorateUrl(it.toString())
                        ?: it.toString()
                if (nowPlaying?.isRadio ?: false) {
                    // -- RADIO
                    Log.d(
                        javaClass.simpleName,
                        javaClass.simpleName + ", using StreamManager (" + assetCopyUri + ")"
                    )
                } else {
                    // --- PODCAST
                    if (nowPlaying?.isPlaylist ?: false) {
                        // NOOP
                    } else {
                        Log.d(
                            javaClass.simpleName,
                            javaClass.simpleName + ",resume(" + resume
                                    + ") using PodcastManager (" + assetCopyUri + ")"
                        )
                        if (resume) {
                            podcastManager?.resume()
                        }
                    }
                }
                isPaused = false
            } catch (e: Exception) {
                Log.e(javaClass.simpleName, javaClass.simpleName + ":play failed", e)
            }
        } // mediaUriFromMetadata
    }


}
