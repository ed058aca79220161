/*
 * Receives Media3 player events and passes them on to the session callback and the controller
 * callback. The player is always read through the current media session, so calls that need a
 * player do nothing while there is no session. State events are turned into PlaybackStateCompat by
 * PlaybackStatusCompatHelper before the controller callback gets them. onIsPlayingChanged chooses
 * among play, prepare, stop and pause, then refreshes the compat state. Metadata is converted or
 * forwarded to the controller callback.
 */
package it.mediaset.radiomodule.service.media3.callback

import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.session.MediaSession

import it.mediaset.radiomodule.service.media3.helper.PlaybackStatusCompatHelper
import it.mediaset.radiomodule.service.media3.interfaces.IMediaSessionProvider
import it.mediaset.radiomodule.service.media3.interfaces.INotificationProvider
import it.mediaset.radiomodule.service.media3.interfaces.IPlayerProvider
import it.mediaset.radiomodule.service.media3.util.toMediaMetadataCompat

/**
 * Listens to player events and updates the session and notifications accordingly.
 */
class RadioMediaPlayerListener(private val mediaSessionProvider: IMediaSessionProvider,
                               private val notificationProvider: INotificationProvider,
                               private val sessionCallback: RadioMediaSessionCallback,
                               private val controllerCallback: RadioMediaControllerCallback
) : Player.Listener {

    /**
     * The helper gets the player the same lazy way, so it follows whichever session is current.
     */
    private val playbackStatusCompatHelper = PlaybackStatusCompatHelper(object : IPlayerProvider {
        override fun getPlayer(): Player? {
            return mediaSessionProvider.currentMediaSession?.player
        }
    })

    private fun getPlayer(): Player? {
        return mediaSessionProvider.currentMediaSession?.player
    }

    /**
     * isPlaying and isPaused are written in onIsPlayingChanged.
     */
    private var isPlaying: Boolean = false
    private var isPaused: Boolean = false

    override fun onPlaybackStateChanged(@Player.State playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
        controllerCallback.onPlaybackStateChanged(
            playbackStatusCompatHelper.getPlaybackStateCompat(playbackState)
        )
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        super.onIsPlayingChanged(isPlaying)
        // True when play is requested on the current player; false when there is none.
        val didEnterReadyState = ((getPlayer()?.let {
            it.playWhenReady
        } ?: run {
            false
        }))

        // Each time playback starts, including a resume, the notification is shown and the current
        // item's id and extras are sent again before onPlay.
        if (isPlaying) {
            notificationProvider.showNotification()

            getPlayer()?.currentMediaItem?.run {
                sessionCallback.onPlayFromMediaId(this.mediaId, this.mediaMetadata.extras)
            }

            sessionCallback.onPlay()
            isPaused = false

        } else if (didEnterReadyState) {
            // Play is requested but not happening, so the branch is chosen by the player's state:
            // IDLE prepares, BUFFERING waits, ENDED hides the notification and stops, and READY
            // counts as a pause.
            isPaused = false
            when (getPlayer()?.playbackState) {
                Player.STATE_IDLE -> {
                    sessionCallback.onPrepare()
                }
                Player.STATE_BUFFERING -> {
                    // Still loading: nothing to report yet
                }
                Player.STATE_ENDED -> {
                    notificationProvider.hideNotification()
                    sessionCallback.onStop()
                }
                else -> {
                    isPaused = true
                    sessionCallback.onPause()
                }
            }
        } else {
            // Reached when play is not requested or there is no player.
            isPaused = true
            sessionCallback.onPause()
        }
        this.isPlaying = isPlaying

        // Needed because isPlaying can change while the playback state stays the same, and then
        // onPlaybackStateChanged does not fire.
        getPlayer()?.let {
            controllerCallback.onPlaybackStateChanged(
                playbackStatusCompatHelper.getPlaybackStateCompat(it.playbackState)
            )
        }
    }

    /**
     * Reports the current position as a seek; the player itself is not moved.
     */
    override fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) {
        super.onSeekBackIncrementChanged(seekBackIncrementMs)
        getPlayer()?.let {
            sessionCallback.onSeekTo(it.currentPosition)
        }
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        super.onMediaItemTransition(mediaItem, reason)
        // Reports BUFFERING for every transition, whatever the reason or the player's real state.
        getPlayer()?.run {
            controllerCallback.onPlaybackStateChanged(
                playbackStatusCompatHelper.getPlaybackStateCompat(Player.STATE_BUFFERING)
            )
        }
    }

    override fun onSeekForwardIncrementChanged(seekForwardIncrementMs: Long) {
        super.onSeekForwardIncrementChanged(seekForwardIncrementMs)
        getPlayer()?.let {
            sessionCallback.onSeekTo(it.currentPosition)
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        super.onPlayerError(error)
        // Only updates the helper's error status; the controller callback is not called here.
        playbackStatusCompatHelper.updateErrorStatus()
    }

    override fun onMetadata(metadata: Metadata) {
        super.onMetadata(metadata)
        controllerCallback.onMetadataChanged(metadata)
    }

    override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
        super.onMediaMetadataChanged(mediaMetadata)
        // Converted with the current item and a null second argument. The controller callback
        // ignores the result unless the description text is non-null and the media id changed.
        controllerCallback.onMetadataChanged(mediaMetadata.toMediaMetadataCompat(getPlayer()?.currentMediaItem, null))
    }
}
