/*
 * AdPlayerExo adapts an ExoPlayer to the AdPlayer interface so ad creatives can play through it
 * while a MediaSessionCompat mirrors the playback state. load puts one progressive source into a
 * concatenating source and prepares the player. ExoPlayer callbacks and explicit refreshes then
 * drive a small status machine that fires AdPlayer.Listener events and publishes a
 * PlaybackStateCompat to the session. While the session shows playing, a once-a-second heartbeat
 * re-runs that mapping so the published position stays current. The instance registers itself with
 * the player on construction, and release stops the heartbeat before releasing the player.
 */
package it.mediaset.radiomodule.utils.ads

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import com.adswizz.common.AdPlayer
import com.adswizz.common.macro.PlayerCapabilities
import com.adswizz.common.macro.PlayerState
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.metadata.emsg.EventMessage
import com.google.android.exoplayer2.metadata.icy.IcyInfo
import com.google.android.exoplayer2.metadata.id3.ApicFrame
import com.google.android.exoplayer2.metadata.id3.CommentFrame
import com.google.android.exoplayer2.metadata.id3.GeobFrame
import com.google.android.exoplayer2.metadata.id3.Id3Frame
import com.google.android.exoplayer2.metadata.id3.PrivFrame
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame
import com.google.android.exoplayer2.metadata.id3.UrlLinkFrame
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.HttpDataSource
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext

/**
 * The ExoPlayer is exposed and shared; every state this class derives is pushed to mediaSession,
 * and httpSourceFactory supplies the network reads for each loaded creative.
 */
class AdPlayerExo(
    val player: ExoPlayer,
    private val httpSourceFactory: HttpDataSource.BaseFactory,
    private val mediaSession: MediaSessionCompat,
    ) : Player.Listener, AdPlayer {

    /**
     * Read only string with name of your ad player.
     */
    override val name = "ExoPlayer"

    /**
     * Read only string with version of your ad player.
     */
    override val version = "2.15.1"

    /**
     * Read write hint flag about local caching of ads assets.
     */
    override var cacheAssetsHint = false

    /**
     * Read write hint flag about enqueueing.
     */
    override var enqueueEnabledHint: Boolean = false

    /**
     * Set of declared capabilities that this player supports
     */
    override val playerCapabilities =
        listOf(PlayerCapabilities.SKIP, PlayerCapabilities.MUTE, PlayerCapabilities.FULLSCREEN)

    /**
     *  Always true: this player reports that it keeps buffering while paused.
     */
    override val isBufferingWhilePaused: Boolean = true

    /**
     * Reads and writes go straight to ExoPlayer, so playerState sees a mute as soon as volume is
     * set to 0f.
     */
    override var volume: Float
        get() = player.volume
        set(value) {
            player.volume = value
        }
    /**
     * Built fresh on every read: the list holds MUTED only when volume is exactly 0f and is empty
     * otherwise, so 0.01f still counts as unmuted.
     */
    override val playerState: List<PlayerState> get() {
        val personalizationPlayerState = mutableListOf<PlayerState>()
        if (volume == 0f) {
            personalizationPlayerState.add(PlayerState.MUTED)
        }
        return personalizationPlayerState
    }

    /**
     * Null whenever no heartbeat runs; at most one job is kept, because activateHeart cancels the
     * previous one before storing a new one.
     */
    private var hearthBeatJob: Job? = null

    @OptIn(ObsoleteCoroutinesApi::class)
    fun activateHeart() {
        deactivateHeart()
        hearthBeatJob = CoroutineScope(context = newSingleThreadContext("player-heartbeat")).launch(
            Dispatchers.Main) {
            while (isActive) {
                delay(1000)
                Log.d("javaClass", "Beat")
                if (status != AdPlayer.Status.INITIALIZED) {
                    pushStateRefresh()
                }
            }
        }
    }

    /**
     * Does nothing when no heartbeat is running, so it can be called on every non-playing refresh.
     */
    fun deactivateHeart() {
        hearthBeatJob?.cancel("Player released")
        hearthBeatJob = null
    }
    /**
     * Set by load, seekTo and seekToTrackEnd. The next BUFFERING to READY transition consumes it
     * and suppresses onBufferingFinished for that one buffering round; reset and failed seeks
     * clear it.
     */
    private var seekInProgress: Boolean = false

    /**
     * The heartbeat is stopped first because each beat reads player.playbackState and drives the
     * player.
     */
    fun release() {
        deactivateHeart()
        player.release()
    }

    /**
     * Weak references keep listeners collectable by their owners. ConcurrentLinkedQueue allows
     * remove() during iteration without ConcurrentModificationException.
     */
    private var listenerList: ConcurrentLinkedQueue<WeakReference<AdPlayer.Listener>> =  ConcurrentLinkedQueue<WeakReference<AdPlayer.Listener>>()

    init {
        // Registering in init means ExoPlayer callbacks start arriving as soon as the object
        // exists, including for media loaded elsewhere on the shared player.
        player.addListener(this)
    }

    /**
     * Call to subscribe for your player events.
     * @param A valid reference to implementation of AdPlayer.Listener interface.
     * Use same reference with removeListener() call to unsubscribe.
     */
    override fun addListener(listener: AdPlayer.Listener) {
        // Dead references are pruned first. A listener already present (compared with ==) is not
        // added again, so each listener gets each event at most once.
        cleanupNullsInListenerList()
        for(e in listenerList) {
            if(e.get() == listener)
                return
        }
        listenerList.add(WeakReference(listener))
    }

    /**
     * Call to unsubscribe from your player events that were previously enabled with addListener() call.
     * @param A valid reference to same implementation of AdPlayer.Listener interface as was used in addListener() call.
     */
    override fun removeListener(listener: AdPlayer.Listener) {
        cleanupNullsInListenerList()
        for(e in listenerList) {
            if(e.get() == listener) {
                // Only the first match is removed, which is enough because addListener never
                // stores duplicates.
                listenerList.remove(e)
                break
            }
        }
    }

    // Clean weak references that may have been set to null after referenced element was deallocated
    private fun cleanupNullsInListenerList() {
        // The queue's weakly consistent iterator tolerates the removals made inside this loop.
        listenerList?.let { it ->
            for (e in it) {
                if (e.get() == null)
                    it.remove(e)
            }
        }
    }

    /**
     * Starts as INITIALIZED. It changes in reset, in the ExoPlayer callbacks and on a failed
     * seekToTrackEnd, and the session state is derived from it.
     */
    private var status = AdPlayer.Status.INITIALIZED
    /**
     * Holds at most one source after load, because load calls reset, which clears it, before
     * adding.
     */
    private val mediaSources = ConcatenatingMediaSource()
    /**
     * Set to 0 after load and -1 after reset; seekToTrackEnd targets the item after it.
     */
    private var playingIndex: Int = -1

    /**
     * Returns current playback time in seconds.
     */
    override val currentTime: Double get() {
        // Milliseconds become seconds, e.g. 12345 ms gives 12.345.
        return player.currentPosition.toDouble() / 1000.0
    }

    /**
     * Returns duration of current playback item in seconds.
     */
    override val duration: Double get() {
        // When ExoPlayer does not know the duration yet, it reports C.TIME_UNSET, so this returns
        // a large negative number rather than 0.
        return player.duration.toDouble() / 1000.0
    }

    /**
     * Call to load ad asset to your client player.
     * The player is reset first; the previous play-when-ready flag is kept.
     * @param creativeUrlString Url of asset to be loaded.
     */
    override fun load(creativeUrlString: String) {
        Log.d(javaClass.simpleName, "Load($status) $creativeUrlString")
        // reset forces playWhenReady to false, so the flag is saved and restored; a load made
        // during playback then starts on its own once the player is ready.
        val prevState = player.playWhenReady
        reset()
        player.playWhenReady = prevState
        val item = MediaItem.Builder()
            .setUri(creativeUrlString)
            .build()

        val source = ProgressiveMediaSource.Factory(httpSourceFactory)
            .createMediaSource(item)
        mediaSources.addMediaSource(source)
        playingIndex = 0

        // Prepare goes through BUFFERING then READY. This flag makes that first READY skip
        // onBufferingFinished, and onPlay follows if playWhenReady is true.
        seekInProgress = true
        player.setMediaSource(mediaSources)
        player.prepare()
    }

    /**
     * Call to pause playback of player at current time.
     */
    override fun pause() {
        Log.d(javaClass.simpleName, "Pause")
        player.playWhenReady = false
        // Toggling only playWhenReady leaves ExoPlayer in READY, so no state-change callback
        // comes; the explicit refresh moves PLAYING to PAUSED and fires onPause.
        pushStateRefresh()
    }

    private fun pushStateRefresh() {
        // The state callback is reused with the player's current state, so pause, play and the
        // heartbeat share one mapping path.
        onPlaybackStateChanged(player.playbackState)
    }

    /**
     * Call to start playing or resume it from same point where it was paused.
     */
    override fun play() {
        Log.d(javaClass.simpleName, "Play")
        player.playWhenReady = true
        player.play()
        // As with pause, the refresh fires onPlay or onResume right away, since READY stays READY
        // when only playWhenReady changes.
        pushStateRefresh();
    }

    /**
     * Call to release currently loaded asset.
     * It stops the player and clears the loaded assets and playback state.
     */
    override fun reset() {
        Log.d(javaClass.simpleName, "Reset")
        // stop() usually leads to a STATE_IDLE callback, which fires onEnded and sets INITIALIZED.
        player.stop()
        player.clearMediaItems()
        player.playWhenReady = false
        // The status is reset here without notifying listeners.
        status = AdPlayer.Status.INITIALIZED
        mediaSources.clear()
        playingIndex = -1
        seekInProgress = false
    }

    /**
     * Call to change playback time to given one.
     * @param position Time to seek to.
     */
    override fun seekTo(position: Double) {
        Log.d(javaClass.simpleName, "Seek ${position}")
        try {
            seekInProgress = true
            // The seconds are converted to milliseconds, truncated to a Long and passed to
            // ExoPlayer, which reads them within the current period.
            player.seekTo(player.currentPeriodIndex, (position * 1000.0).toLong())
        } catch (postError: Exception) {
            // Clearing the flag keeps a later READY from silently swallowing the next
            // onBufferingFinished.
            seekInProgress = false
        }
    }

    /**
     * Call to change playback time to the very end of current item.
     */
    override fun seekToTrackEnd() {
        Log.d(javaClass.simpleName, "SeekEnd")
        try {
            seekInProgress = true
            // When playingIndex + 1 is past the last item, ExoPlayer rejects the seek with an
            // exception. With the single source load adds, that is the usual case, and the catch
            // path then finishes the ad.
            player.seekTo(playingIndex + 1, 0)
        } catch (postError: Exception) {
            seekInProgress = false
            // The FINISHED check keeps repeated calls from notifying listeners more than once.
            if (status != AdPlayer.Status.FINISHED) {
                status =  AdPlayer.Status.FINISHED
                listenerList?.let  {
                    for(r in it) {
                        // runCatching stops one throwing listener from blocking delivery to the
                        // others.
                        runCatching { r.get()?.onSeekToTrackEnd(playingIndex) }
                    }
                }
            }
        }
    }

    /**
     * Call to get current status that your player is in.
     */
    override fun status(): AdPlayer.Status {
        return status
    }

    /**
     * Only logs the new position; status and listeners are untouched.
     */
    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
        super.onPositionDiscontinuity(oldPosition, newPosition, reason)
        Log.d(javaClass.simpleName, "onPositionDiscontinuity (${newPosition.positionMs})")

    }

    /**
     * Runs both as the ExoPlayer callback and from pushStateRefresh. It combines the player state
     * with playWhenReady to move status and fire listener events, then maps status to a session
     * state.
     */
    override fun onPlaybackStateChanged(@Player.State playbackState: Int) {
        val stateBuilder = PlaybackStateCompat.Builder()
        Log.d(javaClass.simpleName, "onPlayerStateChanged")
        Log.d(javaClass.simpleName, "status $status")
        Log.v(javaClass.simpleName, "Current position ${player.currentPosition} ${player.duration}")
        when (playbackState) {
            Player.STATE_BUFFERING -> {
                Log.d(javaClass.simpleName, "STATE_BUFFERING")
                // Every call in this state fires onBuffering, including heartbeat refreshes while
                // still buffering.
                status = AdPlayer.Status.BUFFERING
                listenerList?.let  {
                    for(r in it) {
                        r.get()?.onBuffering()
                    }
                }
            }
            Player.STATE_READY -> {
                Log.d(javaClass.simpleName, "STATE_READY")
                // Buffering counts as finished only when the previous status was BUFFERING, so a
                // refresh while already PLAYING skips this block.
                if (status == AdPlayer.Status.BUFFERING) {
                    status = AdPlayer.Status.BUFFERING_FINISHED
                    if (seekInProgress) {
                        seekInProgress = false
                    } else {
                        listenerList?.let  {
                            for(r in it) {
                                runCatching { r.get()?.onBufferingFinished() }
                            }
                        }
                    }
                }
                // Entering PLAYING from PAUSED fires onResume; from any other status it fires
                // onPlay. For example, load with playWhenReady true goes BUFFERING, then
                // BUFFERING_FINISHED, then PLAYING with onPlay.
                if (player.playWhenReady) {
                    if (status != AdPlayer.Status.PLAYING) {
                        val previousStatus = status
                        status = AdPlayer.Status.PLAYING
                        if (previousStatus == AdPlayer.Status.PAUSED) {
                            listenerList?.let  {
                                for(r in it) {
                                    runCatching { r.get()?.onResume() }
                                }
                            }
                        } else {
                            listenerList?.let  {
                                for(r in it) {
                                    runCatching { r?.get()?.onPlay() }
                                }
                            }
                        }
                    }
                } else if (!player.playWhenReady) {
                    // Only PLAYING becomes PAUSED, so pausing while BUFFERING_FINISHED leaves the
                    // status as it is.
                    if (status == AdPlayer.Status.PLAYING) {
                        status = AdPlayer.Status.PAUSED
                        listenerList?.let  {
                            for(r in it) {
                                runCatching { r.get()?.onPause() }
                            }
                        }
                    }
                }
            }
            Player.STATE_IDLE -> {
                Log.d(javaClass.simpleName, "STATE_IDLE")
                // Reached after stop() and after errors. It sets INITIALIZED, which the heartbeat
                // skips, and reports onEnded.
                status = AdPlayer.Status.INITIALIZED
                listenerList?.let  {
                    for(r in it) {
                        runCatching { r.get()?.onEnded() }
                    }
                }
            }
            Player.STATE_ENDED -> {
                Log.d(javaClass.simpleName, "STATE_ENDED")
                if (player.playWhenReady) {
                    // Clearing playWhenReady does not itself produce a state callback. Status
                    // stays PLAYING, so the heartbeat keeps running, and the next beat takes the
                    // else branch to set FINISHED and fire onEnded.
                    player.playWhenReady = false
                } else {
                    if (status != AdPlayer.Status.FINISHED) {
                        status = AdPlayer.Status.FINISHED
                        listenerList?.let {
                            for (r in it) {
                                runCatching { r.get()?.onEnded() }
                            }
                        }
                    }
                }
            }
        }
        // Positions are 0 placeholders that getStateWithUpdatedPosition replaces.
        // BUFFERING_FINISHED is published as STATE_PAUSED, and FINISHED and UNKNOWN as STATE_NONE.
        when(status) {
            AdPlayer.Status.INITIALIZED -> {
                stateBuilder.setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE);
                stateBuilder.setState(PlaybackStateCompat.STATE_PAUSED,0,0f,0);
            }
            AdPlayer.Status.PLAYING -> {
                stateBuilder.setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_SEEK_TO);
                stateBuilder.setState(PlaybackStateCompat.STATE_PLAYING, 0, 0f, 0);
            }
            AdPlayer.Status.PAUSED -> {
                stateBuilder.setActions(PlaybackStateCompat.ACTION_SEEK_TO or PlaybackStateCompat.ACTION_PLAY);
                stateBuilder.setState(PlaybackStateCompat.STATE_PAUSED, 0, 0f, 0);
            }
            AdPlayer.Status.BUFFERING -> {
                stateBuilder.setActions(PlaybackStateCompat.ACTION_SEEK_TO or PlaybackStateCompat.ACTION_PLAY);
                stateBuilder.setState(PlaybackStateCompat.STATE_BUFFERING, 0, 0f, 0);
                stateBuilder.setBufferedPosition(player.bufferedPosition)
            }
            AdPlayer.Status.BUFFERING_FINISHED -> {
                stateBuilder.setActions(PlaybackStateCompat.ACTION_SEEK_TO or PlaybackStateCompat.ACTION_PLAY);
                stateBuilder.setState(PlaybackStateCompat.STATE_PAUSED, 0, 0f, 0);
                stateBuilder.setBufferedPosition(player.bufferedPosition)
            }
            AdPlayer.Status.FINISHED -> {
                stateBuilder.setActions(PlaybackStateCompat.ACTION_PREPARE);
                stateBuilder.setState(PlaybackStateCompat.STATE_NONE, 0, 0f, 0);
            }
            AdPlayer.Status.FAILED -> {
                stateBuilder.setActions(PlaybackStateCompat.ACTION_PREPARE);
                stateBuilder.setState(PlaybackStateCompat.STATE_ERROR, 0, 0f, 0);
            }
            AdPlayer.Status.UNKNOWN -> {
                stateBuilder.setActions(PlaybackStateCompat.ACTION_PREPARE);
                stateBuilder.setState(PlaybackStateCompat.STATE_NONE, 0, 0f, 0);
            }
            else -> {
            }
        }
        // The session's metadata supplies the duration used to clamp the position.
        val stateUpd = getStateWithUpdatedPosition(stateBuilder.build(), mediaSession.controller?.metadata)

        Log.d(javaClass.simpleName, "STATE: ${when (stateUpd?.state) {
            PlaybackStateCompat.STATE_NONE -> "STATE_NONE"
            PlaybackStateCompat.STATE_STOPPED -> "STATE_STOPPED"
            PlaybackStateCompat.STATE_PAUSED -> "STATE_PAUSED"
            PlaybackStateCompat.STATE_PLAYING -> "STATE_PLAYING"
            PlaybackStateCompat.STATE_FAST_FORWARDING -> "STATE_FAST_FORWARDING"
            PlaybackStateCompat.STATE_REWINDING -> "STATE_REWINDING"
            PlaybackStateCompat.STATE_BUFFERING -> "STATE_BUFFERING"
            PlaybackStateCompat.STATE_ERROR -> "STATE_ERROR"
            else -> "UNKNOWN_STATE"}}: POS: ${stateUpd?.position}")

        // The heartbeat runs only while the published state is PLAYING, so the position refreshes
        // once per second during playback.
        if (stateUpd?.state == PlaybackStateCompat.STATE_PLAYING)
            activateHeart();
        else
            deactivateHeart();
        mediaSession.setPlaybackState(stateUpd)
    }

    /**
     * Copies the state with the player's current position, clamped to the range 0 to duration when
     * the metadata has a non-negative duration. For example, duration 30000 with position 30250
     * gives 30000, and position -5 gives 0. The update time is stamped with the wall clock.
     */
    private fun getStateWithUpdatedPosition(
        state: PlaybackStateCompat?,
        mediaMetadataCompat: MediaMetadataCompat?,
    ): PlaybackStateCompat? {
        var result: PlaybackStateCompat? = state
        if (state != null) {
            // States built in this class always pass position 0, so this early return applies only
            // to states that already carry PLAYBACK_POSITION_UNKNOWN.
            if (state.position == PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN) {
                return state
            } else {
                val position = player.currentPosition
                var duration = (-1).toLong()
                if (mediaMetadataCompat?.containsKey(MediaMetadataCompat.METADATA_KEY_DURATION) == true) {
                    duration = mediaMetadataCompat.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)
                }
                // A metadata duration of -1 or absent skips the upper bound, leaving only the
                // clamp at 0.
                val correctedPosition = if (0L <= duration && duration < position) duration else if (position < 0L) 0L else position

                val stateBuilder = PlaybackStateCompat.Builder(state)
                stateBuilder.setActions(state.actions).setState(
                    state.state,
                    correctedPosition,
                    state.playbackSpeed,
                    System.currentTimeMillis()
                )
                result = stateBuilder.build()
            }
        }

        return result
    }

    /**
     * Sets FAILED and reports the error message to each listener. It publishes STATE_ERROR
     * directly, without going through onPlaybackStateChanged, and leaves the heartbeat untouched.
     */
    override fun onPlayerError(error: PlaybackException) {
        super.onPlayerError(error)
        status =  AdPlayer.Status.FAILED
        val errorMessage =  "Something went wrong with external exoplayer: ${error.message}"
        listenerList?.let  {
            for(r in it) {
                r?.get()?.onError(errorMessage)
            }
        }
        val stateBuilder = PlaybackStateCompat.Builder()
        stateBuilder.setActions(PlaybackStateCompat.ACTION_PREPARE);
        stateBuilder.setState(PlaybackStateCompat.STATE_ERROR, 0, 0f, 0);
        val stateUpd = getStateWithUpdatedPosition(stateBuilder.build(), mediaSession.controller?.metadata)
        Log.d(javaClass.simpleName, "STATE: ${when (stateUpd?.state) {
            PlaybackStateCompat.STATE_NONE -> "STATE_NONE"
            PlaybackStateCompat.STATE_STOPPED -> "STATE_STOPPED"
            PlaybackStateCompat.STATE_PAUSED -> "STATE_PAUSED"
            PlaybackStateCompat.STATE_PLAYING -> "STATE_PLAYING"
            PlaybackStateCompat.STATE_FAST_FORWARDING -> "STATE_FAST_FORWARDING"
            PlaybackStateCompat.STATE_REWINDING -> "STATE_REWINDING"
            PlaybackStateCompat.STATE_BUFFERING -> "STATE_BUFFERING"
            PlaybackStateCompat.STATE_ERROR -> "STATE_ERROR"
            else -> "UNKNOWN_STATE"}}: ${stateUpd}")
        mediaSession.setPlaybackState(stateUpd)
    }

    /**
     * Converts the received metadata entries into metadata items and passes them to the listeners.
     */
    override fun onMetadata(metadata: Metadata) {
        // A new list is built for each callback, and listeners receive it once after all entries
        // are read.
        var response = mutableListOf<AdPlayer.MetadataItem>()
        var metaEntryCount = metadata.length()
        for (metaEntryNumber in 0..metaEntryCount - 1) {
            Log.d(javaClass.simpleName, "onMetadata ${metadata.get(metaEntryNumber)}")
            val metaEntry = metadata.get(metaEntryNumber)

            if (metaEntry is IcyInfo) {
                val icyInformation = (metaEntry)
                // Null title or url fields are skipped, so an entry can add zero, one or two
                // items.
                if (icyInformation.title != null) {
                    val entry = if (icyInformation.title != null) icyInformation.title!! else ""
                    response.add(AdPlayer.MetadataItem("title", entry))
                }
                if (icyInformation.url != null) {
                    val entry = if (icyInformation.url != null) icyInformation.url!! else ""
                    response.add(AdPlayer.MetadataItem("url", entry))
                }
            } else if (metaEntry is TextInformationFrame) {
                val textInformation = (metaEntry)
                // An empty value is skipped, while a non-empty description adds a second item.
                if (textInformation.value.length > 0) {
                    response.add(AdPlayer.MetadataItem("value", textInformation.value));
                }
                if (!textInformation.description.isNullOrEmpty()) {
                    response.add(AdPlayer.MetadataItem("description", textInformation.description.toString()));
                }

            } else if (metaEntry is UrlLinkFrame) {
            } else if (metaEntry is PrivFrame) {
            } else if (metaEntry is GeobFrame) {
            } else if (metaEntry is ApicFrame) {
                val textInformation = (metaEntry)
                if (!textInformation.description.isNullOrEmpty()) {
                    response.add(AdPlayer.MetadataItem("description", textInformation.description.toString()));
                }
                if (textInformation.mimeType.length > 0) {
                    // The MIME type also uses the key "description", so an APIC frame can produce
                    // two items with the same key.
                    response.add(AdPlayer.MetadataItem("description", textInformation.mimeType));
                }

            } else if (metaEntry is CommentFrame) {
                val textInformation = (metaEntry)
                if (textInformation.text.length > 0) {
                    response.add(AdPlayer.MetadataItem("text", textInformation.text));
                }
            } else if (metaEntry is Id3Frame) {

            } else if (metaEntry is EventMessage) {

            }
        }
        // Listeners are called even when the list is empty.
        listenerList?.let  {
            for(r in it) {
                r?.get()?.onMetadata(response);
            }
        }

    }

}
