/*
 * Connects to a media session service through a Media3 MediaBrowser and republishes its player as
 * compat-style LiveData: connection flag, network failure flag, playback state and now-playing
 * metadata. The browser is built lazily on the first read of futureMediaBrowser, and on completion
 * initMediaBrowser attaches PlayerListener, whose events drive updatePlaybackState and
 * updateNowPlaying. While playing, a main-thread runnable advances a self-kept position by 1000 ms
 * each second, and the playing state reports that counter. release detaches the listener, releases
 * the browser and clears the shared instance.
 */
package it.mediaset.radiomodule.service

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.session.MediaBrowser
import androidx.media3.session.MediaController
import androidx.media3.session.SessionCommand
import androidx.media3.session.SessionToken
import androidx.work.await
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import it.mediaset.radiomodule.service.media3.helper.PlaybackStatusCompatHelper
import it.mediaset.radiomodule.service.media3.interfaces.IPlayerProvider
import it.mediaset.radiomodule.service.media3.util.toMediaMetadataCompat
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Initial playback state: STATE_NONE at position 0 with speed 0.
 */
internal val EMPTY_PLAYBACK_STATE: PlaybackStateCompat = PlaybackStateCompat.Builder()
    .setState(PlaybackStateCompat.STATE_NONE, 0, 0f)
    .build()

/**
 * Placeholder metadata with an empty media id and zero duration, posted at start and by release.
 */
internal val NOTHING_PLAYING: MediaMetadataCompat = MediaMetadataCompat.Builder()
    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "")
    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, 0)
    .build()

class MediaSessionConnection(
    context: Context,
    val serviceComponent: ComponentName
) {

    // postValue defers these initial values to the main thread, so a reader right after
    // construction can still see null.
    val isConnected = MutableLiveData<Boolean>().apply { postValue(false) }
    val networkFailure = MutableLiveData<Boolean>().apply { postValue(false) }
    val playbackState = MutableLiveData<PlaybackStateCompat>().apply { postValue(EMPTY_PLAYBACK_STATE) }
    val nowPlaying = MutableLiveData<MediaMetadataCompat>().apply { postValue(NOTHING_PLAYING) }
    /**
     * Null until the browser future completes (the first access starts the connection); a failed
     * connection throws from get().
     */
    val mediaBrowser: MediaBrowser? get() =
        if (futureMediaBrowser.isDone) futureMediaBrowser.get() else null


    // Built once, on first read; the completion listener runs on the thread that completes the
    // future and hands over to initMediaBrowser.
    private val futureMediaBrowser: ListenableFuture<MediaBrowser> by lazy {
        MediaBrowser.Builder(context, SessionToken(context, serviceComponent)).setListener(BrowserListener()).buildAsync().apply {
            addListener({
                initMediaBrowser()
            }, MoreExecutors.directExecutor())
        }
    }

    private val playerListener = PlayerListener()
    private val playbackStatusCompatHelper =
        PlaybackStatusCompatHelper(object : IPlayerProvider {
            override fun getPlayer(): Player? {
                return this@MediaSessionConnection.getPlayer()
            }
        })

    // The MediaBrowser is itself a Player, so it is returned directly.
    fun getPlayer(): Player? {
        return mediaBrowser
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    // Tracked position in milliseconds; reset to 0 on new metadata, on stop and by release.
    private var position = 0L
    // Advances the tracked position every second while playing
    private val updatePosition = object : Runnable {
        override fun run()
        {
            position+=1000
            // Rescheduling keeps one tick per second until removeCallbacks breaks the chain; after
            // three ticks position reads 3000.
            mainHandler.postDelayed(this, 1000)
            updatePlaybackState()
        }
    }

    companion object {
        // For Singleton instantiation.
        @Volatile
        private var instance: MediaSessionConnection? = null

        /**
         * Double-checked locking: the first call's context and component are kept, and later
         * arguments are ignored until release sets instance back to null.
         */
        fun getInstance(context: Context, serviceComponent: ComponentName) =
            instance ?: synchronized(this) {
                instance ?: MediaSessionConnection(context, serviceComponent)
                    .also { instance = it }
            }
    }

    inner class BrowserListener: MediaBrowser.Listener
    {
        // Clearing state and the shared instance here lets the next getInstance build a fresh
        // connection.
        override fun onDisconnected(controller: MediaController) {
            release()
        }
    }

    private inner class PlayerListener : Player.Listener {
        override fun onEvents(player: Player, events: Player.Events) {
            // Play-state, readiness, item and seek events refresh the playback state; any state
            // other than idle also clears the flag set by onPlayerErrorChanged.
            if(events.contains(Player.EVENT_PLAY_WHEN_READY_CHANGED) || events.contains(Player.EVENT_PLAYBACK_STATE_CHANGED) ||
                events.contains(Player.EVENT_MEDIA_ITEM_TRANSITION) || events.contains(Player.EVENT_POSITION_DISCONTINUITY)){
                updatePlaybackState()
                if (player.playbackState != Player.STATE_IDLE) {
                    networkFailure.postValue(false)
                }
            }

            // A timeline change brings the duration once the item is prepared.
            if(events.contains(Player.EVENT_MEDIA_METADATA_CHANGED) || events.contains(Player.EVENT_MEDIA_ITEM_TRANSITION) || events.contains(Player.EVENT_PLAY_WHEN_READY_CHANGED) || events.contains(Player.EVENT_TIMELINE_CHANGED))
                updateNowPlaying(player)

            // New metadata, as on a track change within a stream, restarts the counter;
            // updatePlaybackState earlier in this same call still used the old value.
            if(events.contains(Player.EVENT_MEDIA_METADATA_CHANGED))
                position=0L
        }

        override fun onPlayerErrorChanged(error: PlaybackException?) {
            // Only these HTTP and network I/O codes raise networkFailure; other codes and a
            // cleared error (null) leave it as it was.
            when(error?.errorCode)
            {
                PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS,
                PlaybackException.ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE,
                PlaybackException.ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED,
                PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED,
                PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT->{ networkFailure.postValue(true) }
            }
        }
    }

    // Runs once the browser future completes; it posts the connection flag and, if the session
    // already has an item, that item's metadata, so observers start from the current state.
    fun initMediaBrowser()
    {
        mediaBrowser?.addListener(playerListener)
        isConnected.postValue(mediaBrowser?.isConnected == true)
        mediaBrowser?.currentMediaItem?.let {
            val metaData = it.mediaMetadata
            val mediaData = metaData.toMediaMetadataCompat(it, mediaBrowser?.duration)
            nowPlaying.postValue(mediaData)
        }
    }

    fun playFromMediaId(mediaId:String)
    {
        // The coroutine waits for the connection to finish before it queries the library.
        CoroutineScope(Dispatchers.Main).launch {
            // A failed connection ends the coroutine silently; otherwise the library item is
            // looked up and, when found, set, prepared and played on the main thread, while an
            // unknown id does nothing.
            try {
                futureMediaBrowser.await()
            } catch (e: Exception) {
                return@launch
            }
            val result = mediaBrowser?.getItem(mediaId)
            result?.addListener({
                result.get().value?.let {
                    mediaBrowser?.setMediaItem(it)
                    mediaBrowser?.prepare()
                    mediaBrowser?.play()
                }
            }, { mainHandler.post(it) })
        }
    }

    suspend fun sendCommand(command: String, parameters: Bundle?): Boolean =
        sendCommand(command, parameters) { _, _ -> }

    // Returns false without sending when there is no connected browser, true otherwise; the same
    // bundle serves as command extras and arguments.
    suspend fun sendCommand(command: String, parameters: Bundle?, resultCallback : (Int, Bundle?) ->Unit): Boolean
    {
        val controller = mediaBrowser
        if (controller != null && controller.isConnected) {
            val extras = parameters ?: Bundle()
            val result = controller.sendCustomCommand(SessionCommand(command, extras), extras)?.run {
                // A finished future is read at once, with ExecutionException unwrapped so the
                // caller sees the session's own failure; an unfinished one is awaited.
                if (isDone) {
                    try {
                        get()
                    } catch (cause: ExecutionException) {
                        throw cause.cause ?: cause
                    }
                } else {
                    await()
                }
            }

            result?.let {
                resultCallback(it.resultCode, it.extras)
            }
        } else {
            return false
        }
        return true
    }

    // Order: metadata reset, listener removed, browser released once its future completes (at once
    // if it has), shared instance cleared, ticker stopped, position zeroed, disconnected posted.
    fun release()
    {
        nowPlaying.postValue(NOTHING_PLAYING)
        mediaBrowser?.removeListener(playerListener)
        futureMediaBrowser.addListener({
            MediaController.releaseFuture(futureMediaBrowser)
        }, MoreExecutors.directExecutor())
        instance = null
        mainHandler.removeCallbacks(updatePosition)
        position=0
        isConnected.postValue(false)
    }

    private fun updatePlaybackState()
    {
        // Read first because the buffering and fallback branches copy the player's real position
        // into the tracked one.
        val currentPosition = getPlayer()?.currentPosition ?: 0L

        getPlayer()?.let { player ->
            val state = player.playbackState
            var compat = playbackStatusCompatHelper.getPlaybackStateCompat(state)
            when (compat?.state) {
                PlaybackStateCompat.STATE_PLAYING -> {
                    // While playing, the reported position is the tracked counter, for example
                    // 5000 after five ticks, with speed 0.
                    compat = PlaybackStateCompat.Builder(compat)
                        .setState(compat.state, position, 0f, 0L).build()
                }
                PlaybackStateCompat.STATE_STOPPED -> {
                    position = 0L
                    mainHandler.removeCallbacks(updatePosition)
                }
                // Buffering syncs the counter to the player but leaves the ticker running.
                PlaybackStateCompat.STATE_BUFFERING -> {
                    position = currentPosition
                }
                else -> {
                    // Any other state, a null mapping included, syncs the counter and stops the
                    // ticker.
                    position = currentPosition
                    mainHandler.removeCallbacks(updatePosition)
                }
            }
            playbackState.postValue(compat)
        }
    }

    private fun updateNowPlaying(player: Player)
    {
        val currentItem = player.currentMediaItem ?: MediaItem.EMPTY

        if (currentItem != MediaItem.EMPTY) {
            if (currentItem.mediaId.any()) {
                // With no current item or an empty media id nothing happens; otherwise the
                // library's own item is fetched and its metadata posted from the main thread.
                val result = mediaBrowser?.getItem(currentItem.mediaId)
                result?.addListener({
                    result.get().value?.let {
                        val mediaData = it.mediaMetadata.toMediaMetadataCompat(it, mediaBrowser?.duration)
                        nowPlaying.postValue(mediaData)
                    }
                }, { mainHandler.post(it) })

                // Removing before posting keeps a single tick chain running, continuing from the
                // current counter.
                mainHandler.removeCallbacks(updatePosition)
                mainHandler.post(updatePosition)
            }
        }
    }
}
