/*
 * Adapts an ExoPlayer instance to the AdsWizz AdPlayer interface, so the ad SDK can load ad
 * creatives and follow their playback. load builds a media item from the creative URL, classifies
 * it as pre-roll, mid-roll or end-content from the previous ad and the player position, and may
 * ask the session connection to play it. As a Player.Listener, the class turns ExoPlayer state
 * changes, errors and metadata into AdPlayer.Listener callbacks and into a PlaybackStateCompat
 * passed to the controller callback. A one-second heartbeat republishes that state while it reads
 * as playing. The SDK calls and the player callbacks share status, seekInProgress and
 * playingIndex, and listeners are held as weak references.
 */
package it.mediaset.radiomodule.service.media3.adswizz

import android.annotation.SuppressLint
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import androidx.media3.common.MediaItem
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ConcatenatingMediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.extractor.metadata.emsg.EventMessage
import androidx.media3.extractor.metadata.icy.IcyInfo
import androidx.media3.extractor.metadata.id3.ApicFrame
import androidx.media3.extractor.metadata.id3.CommentFrame
import androidx.media3.extractor.metadata.id3.GeobFrame
import androidx.media3.extractor.metadata.id3.Id3Frame
import androidx.media3.extractor.metadata.id3.PrivFrame
import androidx.media3.extractor.metadata.id3.TextInformationFrame
import androidx.media3.extractor.metadata.id3.UrlLinkFrame
import androidx.media3.session.MediaSession
import com.adswizz.common.AdPlayer
import com.adswizz.common.macro.PlayerCapabilities
import com.adswizz.common.macro.PlayerState
import it.mediaset.radiomodule.application.MusicId
import it.mediaset.radiomodule.application.MusicType
import it.mediaset.radiomodule.service.MediaSessionConnection
import it.mediaset.radiomodule.service.MusicSource
import it.mediaset.radiomodule.service.media3.callback.RadioMediaControllerCallback
import it.mediaset.radiomodule.service.media3.interfaces.IApplicationProvider
import it.mediaset.radiomodule.service.media3.interfaces.IMediaSessionProvider
import it.mediaset.radiomodule.service.media3.util.toMediaMetadataCompat
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull

@Suppress("DEPRECATION")
class AdPlayerExo(
    val player: ExoPlayer,
    private val mediaControllerCallback: RadioMediaControllerCallback,
    private val httpSourceFactory: OkHttpDataSource.Factory,
    private val mediaSessionProvider: IMediaSessionProvider,
    private val applicationProvider: IApplicationProvider
) : AdPlayer, Player.Listener {
    /**
     * Base item of the last load, kept before its media id was replaced. onMediaItemTransition
     * compares the new item's id with this one to decide whether the ad history starts over.
     */
    private var lastMediaItem: MediaItem? = null
    override val isBufferingWhilePaused = true
    override val name = "ExoPlayer"
    override val version = "2.15.1"

    override val playerCapabilities = listOf(
        PlayerCapabilities.SKIP,
        PlayerCapabilities.MUTE,
        PlayerCapabilities.FULLSCREEN
    )

    /**
     * Weak references let a listener that the SDK drops be collected. The concurrent queue lets
     * entries be removed while the same queue is being iterated, without a
     * ConcurrentModificationException.
     */
    private val listenerList = ConcurrentLinkedQueue<WeakReference<AdPlayer.Listener>>()
    private val _loadUrlStateFlow = MutableStateFlow<String?>(null)
    /**
     * Carries each loaded creative URL. The null that clearLoadStateFlow sets is filtered out, so
     * collectors only ever receive real URLs.
     */
    val loadUrlStateFlow: Flow<String> = _loadUrlStateFlow.filterNotNull()

    /**
     * Set to -1 by reset and to 0 by load. seekToTrackEnd targets playingIndex + 1.
     */
    private var playingIndex: Int = -1
    /**
     * Written by reset, onPlaybackStateChanged, onPlayerError and seekToTrackEnd. Its previous
     * value decides which listener callback a transition sends.
     */
    private var status: AdPlayer.Status = AdPlayer.Status.INITIALIZED
    /**
     * Set by load and by the seek methods. The next BUFFERING to READY transition clears it and
     * skips onBufferingFinished, so buffering caused by a seek or a new load is not reported as
     * finished.
     */
    private var seekInProgress = false
    /**
     * Cleared by reset and given one progressive source per load.
     */
    private val mediaSources: ConcatenatingMediaSource = ConcatenatingMediaSource()
    private var hearthBeatJob: Job? = null
    private var lastAdMediaItem: AdMediaItem? = null // to keep track of the last AdMediaItem, used to differentiate preroll, midroll and endcontent

    override var volume: Float
        get() = player.volume
        set(value) {
            player.volume = value
        }
    override var cacheAssetsHint = false
    override var enqueueEnabledHint = false

    init {
        // Registering here routes every ExoPlayer state change, error and metadata event to this
        // instance from construction on.
        player.addListener(this)
    }

    /**
     * Reports MUTED only when the volume is exactly zero. At any other volume the list is empty.
     */
    override val playerState: List<PlayerState>
        get() = mutableListOf<PlayerState>().apply {
            if (volume == 0f) add(PlayerState.MUTED)
        }

    /**
     * Both are read through their providers on every access, so each may be null and may change
     * between calls.
     */
    private val mediaSession: MediaSession?
        get() = mediaSessionProvider.currentMediaSession
    private val mediaSessionConnection: MediaSessionConnection?
        get() = applicationProvider.mediaSessionConnection

    /**
     * Player positions are in milliseconds and the SDK expects seconds, so a position of 12500 ms
     * is reported as 12.5.
     */
    override val currentTime: Double
        get() = player.currentPosition.toDouble() / 1000

    /**
     * Uses the same millisecond to second conversion. While the duration is unknown, the player
     * returns C.TIME_UNSET, and that value is passed on divided by 1000.
     */
    override val duration: Double
        get() = player.duration.toDouble() / 1000

    private val musicSource: MusicSource?
        get() {
            return mediaSessionProvider.musicSource
        }

    @OptIn(DelicateCoroutinesApi::class)
    @SuppressLint("CheckResult")
    fun activateHeart() {
        // Cancels any earlier beat first, so only the newest job keeps beating. Each call from
        // onPlaybackStateChanged while playing therefore restarts the one-second wait.
        deactivateHeart()
        // The dispatcher passed to launch replaces the scope's own, so the loop body runs on the
        // main thread, where it reads the player.
        hearthBeatJob = CoroutineScope(newSingleThreadContext("player-heartbeat")).launch(Dispatchers.Main) {
            if (!isActive) return@launch
            delay(1000)
            while (true) {
                Log.d("javaClass", "Beat")
                // No refresh is pushed while status is still INITIALIZED. Each push goes through
                // onPlaybackStateChanged, which calls activateHeart again while playing. That call
                // cancels this job and starts a new one, and the isActive check below then ends
                // this loop.
                if (this@AdPlayerExo.status != AdPlayer.Status.INITIALIZED) {
                    pushStateRefresh()
                }
                if (!isActive) return@launch
                delay(1000)
            }
        }
    }

    fun deactivateHeart() {
        hearthBeatJob?.cancel("Player released")
        hearthBeatJob = null
    }

    /**
     * The heartbeat is stopped before the player is released, so no later beat reads state from
     * the released player.
     */
    fun release() {
        deactivateHeart()
        player.release()
    }

    companion object {
        /**
         * In load, joins a MusicId's type name and id into a media id when the player has no
         * current item.
         */
        @Deprecated("")
        const val MEDIA_ID_DIVIDER = "|||"
    }

    // region AdPlayer overrides

    override fun addListener(listener: AdPlayer.Listener) {
        // Collected references are dropped first. A listener equal to one already held is then
        // ignored, so each listener is stored once.
        cleanupNullsInListenerList()
        for (playerListener in listenerList) if (playerListener.get() == listener) return
        listenerList.add(WeakReference(listener))
    }

    @Suppress("UNCHECKED_CAST")
    override fun load(creativeUrlString: String) {
        Log.d(javaClass.simpleName, "Load($status) $creativeUrlString")

        // Clears the previous creative's sources, status and seek flag before the new creative is
        // added. The ad history in lastAdMediaItem survives, because reset does not touch it.
        reset()

        // Starts from the player's current item, so its media id and other fields carry over. With
        // no current item, the media id is the ONAIR MusicId's type name and id joined by
        // MEDIA_ID_DIVIDER.
        val mediaItemBuilder: MediaItem.Builder = player.currentMediaItem?.buildUpon() ?: MediaItem.Builder().setMediaId(
            MusicId(MusicType.ONAIR).let { it.type.name + MEDIA_ID_DIVIDER + it.id }
        )

        val baseMediaItem = mediaItemBuilder
            .setUri(creativeUrlString)
            .build()
        val adProgressiveMediaSource = ProgressiveMediaSource.Factory(httpSourceFactory).createMediaSource(baseMediaItem)
        mediaSources.addMediaSource(adProgressiveMediaSource)
        // tryEmit on a MutableStateFlow always succeeds. A URL equal to the current value is not
        // delivered again unless clearLoadStateFlow has first reset the value to null.
        _loadUrlStateFlow.tryEmit(creativeUrlString)

        val adRollItem: AdMediaItem
        val adMediaId: String

        //check if is preroll
        if(lastAdMediaItem == null) {
            //set mediaId preroll (uri is the only info)
            adRollItem = PreRollMediaItem(baseMediaItem, creativeUrlString)
            // lastAdMediaItem is null at start, after onMediaItemTransition moves to a different
            // item, and after clearLoadStateFlow. In those cases the creative is a pre-roll with
            // offset 0.
            adMediaId = baseMediaItem.getAdMediaId(AdMediaItem.Companion.Type.PRE_ROLL, 0L, creativeUrlString)
        } else {
            //check if it is a radio
            if(musicSource?.isRadio(baseMediaItem.mediaId) == true) {
                //set mediaId midroll
                adRollItem = MidRollMediaItem(baseMediaItem, player.currentPosition, creativeUrlString)
                // For a radio item, the mid-roll object keeps the current player position, but its
                // media id is built with offset 0.
                adMediaId = baseMediaItem.getAdMediaId(AdMediaItem.Companion.Type.MID_ROLL, 0L, creativeUrlString)
            } else {
                //check to see if is EndContent
                if(player.currentPosition == player.duration) {
                    // End content needs the position to equal the duration exactly. For example,
                    // 29999 of 30000 ms falls through to the mid-roll branch.
                    adRollItem = EndContentMediaItem(baseMediaItem, player.currentPosition, creativeUrlString)
                    adMediaId = baseMediaItem.getAdMediaId(AdMediaItem.Companion.Type.END_CONTENT, player.currentPosition, creativeUrlString)
                } else {
                    //if not EndContent -> MidRoll
                    adRollItem = MidRollMediaItem(baseMediaItem, player.currentPosition, creativeUrlString)
                    adMediaId = baseMediaItem.getAdMediaId(AdMediaItem.Companion.Type.MID_ROLL, player.currentPosition, creativeUrlString)
                }
            }
        }

        val adMediaItem = baseMediaItem.buildUpon()
            .setMediaId(adMediaId)
            .build()

        // Playback through the session connection starts only when the media id changed, content
        // is playing and the ad is not a pre-roll. A pre-roll, or an ad loaded while paused, only
        // updates the fields below.
        if(adMediaItem.mediaId != baseMediaItem.mediaId) {

            if (player.isPlaying && adRollItem !is PreRollMediaItem) {
                Log.d(javaClass.simpleName, "Loaded $creativeUrlString as ${adRollItem.javaClass.simpleName}")
                mediaSessionConnection?.playFromMediaId(adMediaItem.mediaId)
            }
        }

        // Recorded after classification, so the next load sees this ad as the previous one and
        // does not treat itself as a pre-roll.
        lastAdMediaItem = adRollItem
        lastMediaItem = baseMediaItem
        playingIndex = 0
        // Set so the buffering that follows this load does not produce onBufferingFinished.
        seekInProgress = true
    }

    /**
     * Does not change playWhenReady. It republishes the status derived from the player's current
     * state, so a pause shows up only once the player's playWhenReady is false.
     */
    override fun pause() {
        Log.d(javaClass.simpleName, "Pause")
        pushStateRefresh()
    }

    private fun pushStateRefresh() {
        // Replays the current ExoPlayer state through the listener method. That method updates
        // status, notifies listeners and sends a fresh state to the controller callback.
        onPlaybackStateChanged(player.playbackState)
    }

    /**
     * Like pause, this only republishes the status derived from the player's current state.
     */
    override fun play() {
        Log.d(javaClass.simpleName, "Play")
        pushStateRefresh()
    }

    override fun removeListener(listener: AdPlayer.Listener) {
        cleanupNullsInListenerList()
        for (playerListener in listenerList) {
            if (playerListener.get() == listener) {
                // Removes only the first match. addListener keeps duplicates out, so at most one
                // entry matches.
                listenerList.remove(playerListener)
                return
            }
        }
    }

    private fun cleanupNullsInListenerList() {
        for (playerListener in listenerList) {
            // remove compares entries with equals, which WeakReference does not override, so only
            // this exact entry is removed.
            if (playerListener.get() == null) listenerList.remove(playerListener)
        }
    }

    override fun reset() {
        Log.d(javaClass.simpleName, "Reset")
        status = AdPlayer.Status.INITIALIZED
        mediaSources.clear()
        playingIndex = -1
        seekInProgress = false
    }

    override fun seekTo(position: Double) {
        Log.d(javaClass.simpleName, "Seek $position")
        try {
            // The flag is set before seeking, so the buffering the seek causes does not report
            // onBufferingFinished. It is cleared again if the seek throws. For example, 3.2
            // seconds becomes 3200 ms.
            seekInProgress = true
            // Seeks within the current item, converting the position from seconds to milliseconds.
            player.seekTo(player.currentPeriodIndex, (position * 1000).toLong())
        } catch (e: Exception) {
            seekInProgress = false
        }
    }

    override fun seekToTrackEnd() {
        Log.d(javaClass.simpleName, "SeekEnd")
        try {
            seekInProgress = true
            // Jumps to the start of the item after the current one. With playingIndex 0, that is
            // index 1.
            player.seekTo(playingIndex + 1, 0)
        } catch (e: Exception) {
            // If this seek throws, the ad counts as ended. status becomes FINISHED, and
            // onSeekToTrackEnd is sent only if status was not already FINISHED.
            seekInProgress = false
            if (status != AdPlayer.Status.FINISHED) {
                status = AdPlayer.Status.FINISHED
                for (playerListener in listenerList) {
                    runCatching { playerListener.get()?.onSeekToTrackEnd(playingIndex) }
                }
            }
        }
    }

    override fun status(): AdPlayer.Status {
        return status
    }

    // endregion

    // region ExoPlayer listeners

    override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
        super.onPositionDiscontinuity(oldPosition, newPosition, reason)
        Log.d(javaClass.simpleName, "onPositionDiscontinuity (${newPosition.positionMs})")
    }

    /**
     * Also called by play, pause and the heartbeat, so the same playbackState can arrive many
     * times. The status checks below keep most callbacks from repeating, while a fresh
     * PlaybackStateCompat is built and sent on every call.
     */
    @SuppressLint("CheckResult")
    override fun onPlaybackStateChanged(playbackState: Int) {

        val newState = PlaybackStateCompat.Builder()

        Log.d(javaClass.simpleName, "onPlayerStateChanged")
        Log.d(javaClass.simpleName, "status $status")
        Log.v(javaClass.simpleName, "Current position ${player.currentPosition} ${player.duration}")

        when (playbackState) {
            Player.STATE_IDLE -> {
                Log.d(javaClass.simpleName, "STATE_IDLE")
                // Every call in the IDLE state resets status to INITIALIZED and sends onEnded.
                // Unlike STATE_ENDED below, this repeats on each refresh while the player is idle.
                status = AdPlayer.Status.INITIALIZED
                for (playerListener in listenerList) {
                    runCatching { playerListener.get()?.onEnded() }
                }
            }
            Player.STATE_BUFFERING -> {
                Log.d(javaClass.simpleName, "STATE_BUFFERING")
                status = AdPlayer.Status.BUFFERING
                // onBuffering is sent on every call made while the player is buffering.
                for (playerListener in listenerList) playerListener.get()?.onBuffering()
            }
            Player.STATE_READY -> {
                Log.d(javaClass.simpleName, "STATE_READY")
                // Only a READY that follows BUFFERING counts as buffering finished. A pending seek
                // or load consumes the flag and suppresses that one callback.
                if (status == AdPlayer.Status.BUFFERING) {
                    status = AdPlayer.Status.BUFFERING_FINISHED
                    if (seekInProgress) {
                        seekInProgress = false
                    } else {
                        for (playerListener in listenerList) {
                            runCatching { playerListener.get()?.onBufferingFinished() }
                        }
                    }
                }
                // For example, from PAUSED with playWhenReady true, status becomes PLAYING and
                // onResume is sent. From BUFFERING_FINISHED, onPlay is sent instead. If status is
                // already PLAYING, nothing is sent.
                if (player.playWhenReady) {
                    if (status != AdPlayer.Status.PLAYING) {
                        val oldStatus = status
                        status = AdPlayer.Status.PLAYING
                        if (oldStatus == AdPlayer.Status.PAUSED) {
                            for (playerListener in listenerList) {
                                runCatching { playerListener.get()?.onResume() }
                            }
                        } else {
                            for (playerListener in listenerList) {
                                runCatching { playerListener.get()?.onPlay() }
                            }
                        }
                    }
                } else if (!player.playWhenReady) {
                    // Only PLAYING moves to PAUSED. A ready ad that has not started stays
                    // BUFFERING_FINISHED.
                    if (status == AdPlayer.Status.PLAYING) {
                        status = AdPlayer.Status.PAUSED
                        for (playerListener in listenerList) {
                            runCatching { playerListener.get()?.onPause() }
                        }
                    }
                }
            }
            Player.STATE_ENDED -> {
                Log.d(javaClass.simpleName, "STATE_ENDED")
                // Finished is reported whether or not playWhenReady is still set. The status check
                // sends onEnded once per ad.
                if (status != AdPlayer.Status.FINISHED) {
                    status = AdPlayer.Status.FINISHED
                    for (playerListener in listenerList) runCatching { playerListener.get()?.onEnded() }
                }
            }
            else -> {}
        }

        // Set the state based on current status
        when (status) {
            // Every state in this block is built with position 0 and speed 0.
            // getStateWithUpdatedPosition later replaces the position with the player's own.
            AdPlayer.Status.INITIALIZED -> {
                newState.setActions(
                    PlaybackStateCompat.ACTION_PLAY_PAUSE
                )
                newState.setState(
                    PlaybackStateCompat.STATE_PAUSED,
                    0L,
                    0.0f,
                    0L
                )
            }

            AdPlayer.Status.FAILED -> {
                newState.setActions(
                    PlaybackStateCompat.ACTION_PREPARE
                )
                newState.setState(
                    PlaybackStateCompat.STATE_ERROR,
                    0L,
                    0.0f,
                    0L
                )
            }

            AdPlayer.Status.BUFFERING -> {
                newState.setActions(
                    PlaybackStateCompat.ACTION_SEEK_TO or
                            PlaybackStateCompat.ACTION_PLAY
                )
                newState.setState(
                    PlaybackStateCompat.STATE_BUFFERING,
                    0L,
                    0.0f,
                    0L
                )
                newState.setBufferedPosition(player.bufferedPosition)
            }

            // A ready ad that is not yet playing is published as paused. Seeking and play are
            // offered as actions, as they are while buffering.
            AdPlayer.Status.BUFFERING_FINISHED -> {
                newState.setActions(
                    PlaybackStateCompat.ACTION_SEEK_TO or
                            PlaybackStateCompat.ACTION_PLAY
                )
                newState.setState(
                    PlaybackStateCompat.STATE_PAUSED,
                    0L,
                    0.0f,
                    0L
                )
                newState.setBufferedPosition(player.bufferedPosition)
            }

            AdPlayer.Status.PAUSED -> {
                newState.setActions(
                    PlaybackStateCompat.ACTION_SEEK_TO or
                            PlaybackStateCompat.ACTION_PLAY
                )
                newState.setState(
                    PlaybackStateCompat.STATE_PAUSED,
                    0L,
                    0.0f,
                    0L
                )
            }

            AdPlayer.Status.PLAYING -> {
                newState.setActions(
                    PlaybackStateCompat.ACTION_PLAY_PAUSE or
                            PlaybackStateCompat.ACTION_SEEK_TO
                )
                newState.setState(
                    PlaybackStateCompat.STATE_PLAYING,
                    0L,
                    0.0f,
                    0L
                )
            }

            // FINISHED and UNKNOWN both publish STATE_NONE with only ACTION_PREPARE.
            AdPlayer.Status.FINISHED -> {
                newState.setActions(
                    PlaybackStateCompat.ACTION_PREPARE
                )
                newState.setState(
                    PlaybackStateCompat.STATE_NONE,
                    0L,
                    0.0f,
                    0L
                )
            }
            AdPlayer.Status.UNKNOWN -> {
                newState.setActions(
                    PlaybackStateCompat.ACTION_PREPARE
                )
                newState.setState(
                    PlaybackStateCompat.STATE_NONE,
                    0L,
                    0.0f,
                    0L
                )
            }
            else -> {}
        }

        // The metadata comes from this player, while the current item comes from the session's
        // player. If the result carries a duration, it caps the position below.
        val metadata = player.mediaMetadata.toMediaMetadataCompat(mediaSession?.player?.currentMediaItem, null)
        val updatedState = getStateWithUpdatedPosition(newState.build(), metadata)

        Log.d(
            javaClass.simpleName,
            "STATE: ${
                when (updatedState?.state) {
                    null -> null
                    PlaybackStateCompat.STATE_PLAYING -> "STATE_PLAYING"
                    PlaybackStateCompat.STATE_PAUSED -> "STATE_PAUSED"
                    PlaybackStateCompat.STATE_STOPPED -> "STATE_STOPPED"
                    PlaybackStateCompat.STATE_BUFFERING -> "STATE_BUFFERING"
                    PlaybackStateCompat.STATE_NONE -> "STATE_NONE"
                    PlaybackStateCompat.STATE_ERROR -> "STATE_ERROR"
                    PlaybackStateCompat.STATE_FAST_FORWARDING -> "STATE_FAST_FORWARDING"
                    PlaybackStateCompat.STATE_REWINDING -> "STATE_REWINDING"
                    else -> "UNKNOWN_STATE"
                }
            }: POS: ${updatedState?.position}"
        )

        // The heartbeat runs only while the published state is playing. Any other state stops it.
        if(updatedState?.state == PlaybackStateCompat.STATE_PLAYING) {
            activateHeart()
        } else {
            deactivateHeart()
        }

        // The controller callback receives a state on every call, even when status did not change.
        mediaControllerCallback.onPlaybackStateChanged(updatedState)
    }

    override fun onPlayerError(error: PlaybackException) {
        super.onPlayerError(error)
        // FAILED stays until a later state change or a reset overwrites it.
        status = AdPlayer.Status.FAILED
        val message = "Something went wrong with external exoplayer: ${error.message}"
        for (playerListener in listenerList) {
            // Each listener gets the same message, built from the player error's message.
            playerListener.get()?.onError(message)
        }
        val newState = PlaybackStateCompat.Builder()
        newState.setActions(
            PlaybackStateCompat.ACTION_PREPARE
        )
        newState.setState(
            PlaybackStateCompat.STATE_ERROR,
            0L,
            0.0f,
            0L
        )

        // Here both metadata and item are read from the session's player. With no session,
        // metadata is null and the position is not capped.
        val metadata = mediaSession?.player?.mediaMetadata?.toMediaMetadataCompat(mediaSession?.player?.currentMediaItem, null)
        val updatedState = getStateWithUpdatedPosition(newState.build(), metadata)

        Log.d(
            javaClass.simpleName,
            "STATE: ${
                when (updatedState?.state) {
                    null -> null
                    PlaybackStateCompat.STATE_PLAYING -> "STATE_PLAYING"
                    PlaybackStateCompat.STATE_PAUSED -> "STATE_PAUSED"
                    PlaybackStateCompat.STATE_STOPPED -> "STATE_STOPPED"
                    PlaybackStateCompat.STATE_BUFFERING -> "STATE_BUFFERING"
                    PlaybackStateCompat.STATE_NONE -> "STATE_NONE"
                    PlaybackStateCompat.STATE_ERROR -> "STATE_ERROR"
                    PlaybackStateCompat.STATE_FAST_FORWARDING -> "STATE_FAST_FORWARDING"
                    PlaybackStateCompat.STATE_REWINDING -> "STATE_REWINDING"
                    else -> "UNKNOWN_STATE"
                }
            }: $updatedState"
        )

        mediaControllerCallback.onPlaybackStateChanged(updatedState)
    }

    /**
     * Sets the updated [PlaybackStateCompat.getPosition] in the specified
     * [playbackState] using the duration contained in the given [mediaMetadata].
     *
     * @param playbackState The [PlaybackStateCompat].
     * @param mediaMetadata The [MediaMetadataCompat], if any.
     * @return An updated [PlaybackStateCompat], or the passed [playbackState] if its position is unknown.
     */
    private fun getStateWithUpdatedPosition(
        playbackState: PlaybackStateCompat?,
        mediaMetadata: MediaMetadataCompat?
    ): PlaybackStateCompat? {
        var result = playbackState
        if (playbackState != null) {
            val position = playbackState.position
            // The callers in this class always build the state with position 0, so this branch is
            // taken. A state with PLAYBACK_POSITION_UNKNOWN would be returned unchanged.
            if (position != PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN) {
                val currentPosition = player.currentPosition
                // -1 marks an unknown duration and disables the upper cap.
                var duration = -1L
                if (mediaMetadata != null && mediaMetadata.containsKey(MediaMetadataCompat.METADATA_KEY_DURATION)) {
                    duration = mediaMetadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)
                }
                // For example, duration 30000 with position 31200 gives 30000. No duration with
                // position -5 gives 0. Otherwise the player position is used as it is.
                val updatePosition = when {
                    0 <= duration && duration < currentPosition -> duration
                    currentPosition < 0 -> 0L
                    else -> currentPosition
                }
                // Actions, state and speed are copied. Only the position and the wall-clock update
                // time change.
                result = PlaybackStateCompat.Builder(playbackState)
                    .setActions(playbackState.actions)
                    .setState(playbackState.state, updatePosition, playbackState.playbackSpeed, System.currentTimeMillis())
                    .build()
            }
        }
        return result
    }

    override fun onMetadata(metadata: Metadata) {
        // Items are collected from every entry in the batch and then delivered once to each
        // listener, even when the list is empty.
        val response: MutableList<AdPlayer.MetadataItem> = mutableListOf()
        for (i in 0 until metadata.length()) {
            Log.d(javaClass.simpleName, "onMetadata ${metadata.get(i)}")
            // when takes the first matching branch, so the specific ID3 frame types must stay
            // above the general Id3Frame branch, which would otherwise catch them.
            when (val entry = metadata.get(i)) {
                is IcyInfo -> {
                    val icyInfo = entry as IcyInfo
                    // Null ICY fields are skipped, so an entry can add zero, one or two items.
                    icyInfo.title?.let { response.add(AdPlayer.MetadataItem("title", it)) }
                    icyInfo.url?.let { response.add(AdPlayer.MetadataItem("url", it)) }
                }
                is TextInformationFrame -> {
                    val textInformationFrame = entry as TextInformationFrame
                    if (textInformationFrame.value.isNotEmpty()) {
                        response.add(AdPlayer.MetadataItem("value", textInformationFrame.value))
                    }
                    textInformationFrame.description?.let {
                        if (it.isNotEmpty()) {
                            response.add(AdPlayer.MetadataItem("description", it))
                        }
                    }
                }
                is UrlLinkFrame, is PrivFrame, is GeobFrame -> {}
                is ApicFrame -> {
                    val apicFrame = entry as ApicFrame
                    apicFrame.description?.let {
                        if (it.isNotEmpty()) {
                            response.add(AdPlayer.MetadataItem("description", it))
                        }
                    }
                    // The picture's mime type is added under the same "description" key, so one
                    // frame can yield two "description" items.
                    if (apicFrame.mimeType.isNotEmpty()) {
                        response.add(AdPlayer.MetadataItem("description", apicFrame.mimeType))
                    }
                }
                is CommentFrame -> {
                    val commentFrame = entry as CommentFrame
                    if (commentFrame.text.isNotEmpty()) {
                        response.add(AdPlayer.MetadataItem("text", commentFrame.text))
                    }
                }
                is Id3Frame -> {}

                is EventMessage -> {}
            }
        }
        for (playerListener in listenerList) {
            playerListener.get()?.onMetadata(response)
        }
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        super.onMediaItemTransition(mediaItem, reason)
        mediaItem?.let {
            // A move to an item whose media id differs from the last loaded base item clears the
            // history, so the next load is classified as pre-roll. A null item leaves the history
            // untouched.
            if(lastMediaItem?.mediaId != mediaItem.mediaId) {
                lastAdMediaItem = null
                lastMediaItem = null
            }
        }
    }

    suspend fun clearLoadStateFlow() {
        // Setting null lets the same URL be emitted again later, because a StateFlow skips a value
        // equal to its current one. Collectors of loadUrlStateFlow never see the null.
        _loadUrlStateFlow.emit(null)
        // Also clears the ad history, so the next load counts as a pre-roll.
        lastAdMediaItem = null
        lastMediaItem = null
    }

    // endregion
}
