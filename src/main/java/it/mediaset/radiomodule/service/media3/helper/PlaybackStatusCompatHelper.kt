/*
 * Translates Media3 player states into the legacy PlaybackStateCompat a media session publishes.
 * It keeps its own Status between calls, so a READY state can be told apart as playing, paused or
 * just finished buffering. Each getPlaybackStateCompat call first advances status from the given
 * state, then picks the actions and state code for that status, and finally rebuilds the result
 * with the player's clamped position. updateErrorStatus marks a failure that lasts until a later
 * state overwrites it.
 */
package it.mediaset.radiomodule.service.media3.helper

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log

import androidx.media3.common.Player

import it.mediaset.radiomodule.service.media3.interfaces.IPlayerProvider
import it.mediaset.radiomodule.service.media3.util.toMediaMetadataCompat

class PlaybackStatusCompatHelper(private val playerProvider: IPlayerProvider) {

    private enum class Status {
        INITIALIZED,
        BUFFERING,
        BUFFERING_FINISHED,
        PLAYING,
        PAUSED,
        FINISHED,
        UNKNOWN,
        FAILED
    }

    /**
     * Read through the provider on every access, so it may be null. Null reads fall back to 0
     * positions and to playWhenReady being false.
     */
    private val player get() = playerProvider.getPlayer()

    private var seekInProgress = false

    /**
     * Starts as INITIALIZED and is changed only by the two public methods, so results depend on
     * the order of calls.
     */
    private var status = Status.INITIALIZED

    fun updateErrorStatus() {
        // Stays FAILED through later calls whose state is READY without playWhenReady, or is an
        // unrecognized value, because those leave status untouched.
        status = Status.FAILED
    }


    fun getPlaybackStateCompat(playbackState: Int): PlaybackStateCompat? =
        PlaybackStateCompat.Builder().apply {
            // Values other than the four Player states leave status as it was, and the result is
            // rebuilt from it.
            when (playbackState) {
                Player.STATE_IDLE -> {
                    Log.d(this@PlaybackStatusCompatHelper::class.java.simpleName, "STATE_IDLE")
                    status = Status.INITIALIZED
                }

                Player.STATE_ENDED -> {
                    Log.d(this@PlaybackStatusCompatHelper::class.java.simpleName, "STATE_ENDED")
                    status = if (status == Status.FINISHED) status else Status.FINISHED
                }

                Player.STATE_BUFFERING -> {
                    Log.d(this@PlaybackStatusCompatHelper::class.java.simpleName, "STATE_BUFFERING")
                    status = Status.BUFFERING
                }

                Player.STATE_READY -> {
                    Log.d(this@PlaybackStatusCompatHelper::class.java.simpleName, "STATE_READY")

                    // Example: BUFFERING then READY with playWhenReady true passes through
                    // BUFFERING_FINISHED to PLAYING. With playWhenReady false the status stays
                    // BUFFERING_FINISHED and is reported as STATE_PAUSED with ACTION_PLAY offered.
                    if (status == Status.BUFFERING) {
                        status = Status.BUFFERING_FINISHED
                        if (seekInProgress) {
                            seekInProgress = false
                        }
                    }

                    val playWhenReady = player?.playWhenReady == true

                    if (playWhenReady) {
                        status = if (status == Status.PLAYING) status else Status.PLAYING
                    } else {
                        // Only a PLAYING status turns into PAUSED. INITIALIZED, PAUSED, FINISHED
                        // or FAILED are kept when the player is not set to play.
                        if (!playWhenReady && status == Status.PLAYING)
                            status = Status.PAUSED
                    }
                }
            }

            // Every branch sets position 0 at speed 0; the real position is filled in afterwards
            // by getStateWithUpdatedPosition.
            when (status) {
                Status.INITIALIZED -> {
                    setActions(
                        PlaybackStateCompat.ACTION_PLAY_PAUSE
                    )
                    setState(PlaybackStateCompat.STATE_PAUSED, 0, 0f, 0)
                }

                Status.BUFFERING -> {
                    setActions(
                        PlaybackStateCompat.ACTION_PLAY or
                                PlaybackStateCompat.ACTION_SEEK_TO
                    )
                    setState(PlaybackStateCompat.STATE_BUFFERING, 0, 0f, 0)
                    setBufferedPosition(player?.bufferedPosition ?: 0)
                }

                Status.BUFFERING_FINISHED -> {
                    setActions(
                        PlaybackStateCompat.ACTION_PLAY or
                                PlaybackStateCompat.ACTION_SEEK_TO
                    )
                    setState(PlaybackStateCompat.STATE_PAUSED, 0, 0f, 0)
                    setBufferedPosition(player?.bufferedPosition ?: 0)
                }

                Status.PLAYING -> {
                    setActions(
                        PlaybackStateCompat.ACTION_SEEK_TO or
                                PlaybackStateCompat.ACTION_PLAY_PAUSE
                    )
                    setState(PlaybackStateCompat.STATE_PLAYING, 0, 0f, 0)
                }

                Status.PAUSED -> {
                    setActions(
                        PlaybackStateCompat.ACTION_PLAY or
                                PlaybackStateCompat.ACTION_SEEK_TO
                    )
                    setState(PlaybackStateCompat.STATE_PAUSED, 0, 0f, 0)
                }

                Status.FINISHED -> {
                    setActions(
                        PlaybackStateCompat.ACTION_PREPARE
                    )
                    setState(PlaybackStateCompat.STATE_NONE, 0, 0f, 0)
                }
                // FAILED is reported as STATE_ERROR, while FINISHED and UNKNOWN both map to
                // STATE_NONE.
                Status.FAILED -> {
                    setActions(
                        PlaybackStateCompat.ACTION_PREPARE
                    )
                    setState(PlaybackStateCompat.STATE_ERROR, 0, 0f, 0)
                }

                Status.UNKNOWN -> {
                    setActions(
                        PlaybackStateCompat.ACTION_PREPARE
                    )
                    setState(PlaybackStateCompat.STATE_NONE, 0, 0f, 0)
                }
            }
        }.build().getStateWithUpdatedPosition(player?.mediaMetadata?.toMediaMetadataCompat(player?.currentMediaItem, player?.duration))

    /**
     * Each branch above sets position 0, never PLAYBACK_POSITION_UNKNOWN, so the built state is
     * always rebuilt here. The rebuild keeps its state code, actions and speed, swaps in the
     * player's position and stamps the current time.
     */
    private fun PlaybackStateCompat?.getStateWithUpdatedPosition(metadata: MediaMetadataCompat?): PlaybackStateCompat? {
        if (this != null && position != PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN) {
            // 1) Read the current player position and the duration, if known.
            val playerPos = player?.currentPosition ?: 0L
            // A missing metadata object or duration key gives -1, which the clamp treats as
            // unknown and does not cap against.
            val playerTotalDuration = metadata?.let {
                if (it.containsKey(MediaMetadataCompat.METADATA_KEY_DURATION))
                    it.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)
                else
                    -1L
            } ?: -1L

            // 2) Clamp the position between zero and the known duration.
            val updatedPos = when {
                // Example: duration 30000 with position 45000 gives 30000, duration -1 with
                // position 45000 keeps 45000, and position -5 gives 0.
                0L <= playerTotalDuration && playerTotalDuration < playerPos -> playerTotalDuration
                playerPos < 0L -> 0L
                else -> playerPos
            }

            // 3) Re-create the object setting old playback state (except for updated position).
            return PlaybackStateCompat.Builder(this)
                .setActions(this.actions)
                .setState(
                    this.state,
                    updatedPos,
                    this.playbackSpeed,
                    System.currentTimeMillis()
                )
                .build()
        }

        // Reached only for a null state or an unknown position, which is returned unchanged.
        return this
    }

}
