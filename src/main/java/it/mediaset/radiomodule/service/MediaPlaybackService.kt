/*
 * Runs the radio's background playback as a media browser service that owns an ExoPlayer, a media
 * session and the connector between them, and keeps a notification and foreground state in step
 * with playback. onCreate builds these pieces in order: the session, then a controller on that
 * session with MediaControllerCallback, then the metadata provider, then a connector given the
 * player, PlaybackPreparerCallback, QueueNavigator and SpecialControlDispatcher. Prepare requests
 * from session clients go to PlaybackPreparerCallback, which builds media sources from MusicSource
 * metadata and keeps the last one so SpecialControlDispatcher can prepare it again on play. State
 * and metadata changes come back through MediaControllerCallback, which drives the notification,
 * ad tracking and the sleep-timer start. A runnable on the main handler checks the sleep timer
 * once a second.
 */
package it.mediaset.radiomodule.service

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import android.os.SystemClock
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log

import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.media.MediaBrowserServiceCompat

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ControlDispatcher
import com.google.android.exoplayer2.DefaultControlDispatcher
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.source.BaseMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import it.mediaset.radiomodule.api.Programma
import it.mediaset.radiomodule.application.MusicId
import it.mediaset.radiomodule.application.MusicType
import it.mediaset.radiomodule.application.RadioApplication
import it.mediaset.radiomodule.service.exo.MediaSessionConnector
import it.mediaset.radiomodule.service.exo.TimelineQueueNavigator
import it.mediaset.radiomodule.service.ext.RadioMediaMetadataProvider
import it.mediaset.radiomodule.service.ext.toMediaSourceDecorated

import okhttp3.OkHttpClient

import saschpe.exoplayer2.ext.icy.IcyHttpDataSource
import saschpe.exoplayer2.ext.icy.IcyHttpDataSourceFactory

class MediaPlaybackService : MediaBrowserServiceCompat() {

    /**
     * Posted on sleepTimeHandler one second after onCreate and reposted by each run; onTaskRemoved
     * and onDestroy remove it.
     */
    private val sleepTimeUpdaterRunnable = SleepTimeUpdaterRunnable()

    val radioApplication: RadioApplication by lazy {
        // The cast throws if the running application is not a RadioApplication.
        application as RadioApplication
    }

    /**
     * Assigning a new set disposes the old one first, so the old set's subscriptions end at once.
     */
    var onCreateSubscriptions: CompositeDisposable = CompositeDisposable()
        set(value) {
            field.dispose()
            field = value
        }

    private lateinit var musicSource: MusicSource

    private lateinit var notificationBuilder: NotificationBuilder

    private lateinit var notificationManager: NotificationManagerCompat
    /**
     * Set by updateNotification after startForeground and cleared after stopForeground(false), so
     * the foreground start happens once per playing stretch.
     */
    private var isForegroundService = false

    protected lateinit var mediaSession: MediaSessionCompat

    protected lateinit var mediaController: MediaControllerCompat
    private lateinit var mediaControllerCallback: MediaControllerCallback
    protected lateinit var mediaSessionConnector: MediaSessionConnector

    private lateinit var mediaMetadataProvider: RadioMediaMetadataProvider

    private lateinit var sleepTimeHandler: Handler
    /**
     * Sleep-timer inputs: MediaControllerCallback sets both when playback turns to PLAYING and
     * zeroes both on PAUSED; zero minutes turns the timer check off.
     */
    private var currentStartTime = 0L
    private var currentSleepTimeMinutes = 0L

    private val myAudioAttributes: AudioAttributes = AudioAttributes.Builder()
        .setContentType(C.CONTENT_TYPE_MUSIC)
        .setUsage(C.USAGE_MEDIA)
        .build()

    /**
     * Built on first access, which is the setPlayer call in onCreate; the true flag makes
     * ExoPlayer handle audio focus with the attributes above.
     */
    private val exoPlayer: ExoPlayer by lazy {
        ExoPlayerFactory.newSimpleInstance(this@MediaPlaybackService)
            .apply {
                setAudioAttributes(myAudioAttributes, true)
            }
    }

    private lateinit var becomingNoisyReceiver: BecomingNoisyReceiver

    override fun onCreate() {
        super.onCreate()

        // Drops any foreground notification left from an earlier run before the new session is set
        // up.
        removeNowPlayingNotification()

        val mainHandler = Handler(mainLooper)

        // One main-looper handler runs both the sleep-timer ticks and the programme updates below.
        sleepTimeHandler = mainHandler

        musicSource = radioApplication.musicSource as MusicSource

        notificationBuilder = radioApplication.notificationBuilder

        notificationManager = NotificationManagerCompat.from(this)


        // Stays null when the package has no launch intent, and the session then has no activity
        // to open.
        val sessionActivityPendingIntent =

            packageManager?.getLaunchIntentForPackage(this.packageName)
                ?.let { sessionIntent ->
                    PendingIntent.getActivity(this, 0, sessionIntent, 0)
                }


        mediaSession = MediaSessionCompat(baseContext, TAG).apply {
            setSessionActivity(sessionActivityPendingIntent)
            isActive = true
        }

        // Publishing the token lets browser clients connect to this session.
        sessionToken = mediaSession.sessionToken

        becomingNoisyReceiver = BecomingNoisyReceiver(this@MediaPlaybackService, mediaSession.sessionToken)

        // Because ExoPlayer will manage the MediaSession, add the service as a callback for state changes.
        mediaControllerCallback = MediaControllerCallback(radioApplication, musicSource)

        // The controller is bound to this service's own session, so its callback sees each state
        // and metadata change the connector publishes.
        mediaController = MediaControllerCompat(this@MediaPlaybackService, mediaSession).apply {
            registerCallback(mediaControllerCallback)
        }

        mediaMetadataProvider = RadioMediaMetadataProvider(mediaController, null)

        // The connector reads state from the player set here and sends prepare requests to the
        // preparer set below.
        mediaSessionConnector = MediaSessionConnector(mediaSession).also { connector ->

            connector.setPlayer(exoPlayer)

            val pp = PlaybackPreparerCallback(
                radioApplication,
                musicSource,
                mediaControllerCallback,
                exoPlayer
            )

            connector.setPlaybackPreparer(pp)
            connector.setQueueNavigator(QueueNavigator(mediaSession))
            // The dispatcher shares pp so that play on a player with unknown duration can prepare
            // pp's last source again.
            connector.setControlDispatcher(SpecialControlDispatcher(pp))
            connector.setMediaMetadataProvider(mediaMetadataProvider)
        }


        // Each programme delivered on the main thread writes its name into both on-air overrides
        // and asks the connector to publish the metadata again, so controllers and the
        // notification show it; onDestroy disposes the subscription.
        onCreateSubscriptions.add(
            radioApplication
                .observableCurrentProgramma
                .observeOn(AndroidSchedulers.from(mainHandler.looper))
                .subscribe { programma: Programma ->
                    mediaMetadataProvider.overrideSubtitleOnAir = programma.nome_programma
                    mediaMetadataProvider.overrideArtistOnAir = programma.nome_programma
                    println("MediaPlaybackService:observableCurrentProgramma")
                    mediaSessionConnector.invalidateMediaSessionMetadata()
                }
        )

        // Starts the sleep-timer loop; each run posts the next one a second later.
        sleepTimeHandler.postDelayed(sleepTimeUpdaterRunnable, 1000L)
    }

    override fun onTaskRemoved(rootIntent: Intent) {

        super.onTaskRemoved(rootIntent)

        sleepTimeHandler
            .removeCallbacks(sleepTimeUpdaterRunnable)

        // stop(true) also clears the player's timeline, so its duration is unknown afterwards and
        // a later play goes through SpecialControlDispatcher, which prepares the last source
        // again.
        exoPlayer.stop(true)

        removeNowPlayingNotification()
    }

    override fun onDestroy() {
        super.onDestroy()

        sleepTimeHandler.removeCallbacks(sleepTimeUpdaterRunnable)
        onCreateSubscriptions.dispose()
        becomingNoisyReceiver.unregister()
        mediaController.unregisterCallback(mediaControllerCallback)
        // The player is released before the session it publishes to is deactivated and released.
        exoPlayer.release()

        mediaSession.apply {
            isActive = false
            release()
        }
    }

    private fun removeNowPlayingNotification() {
        Log.d(TAG, "MediaControllerCallback:removeNowPlayingNotification")

        // Passing true also removes the notification shown with the foreground service.
        stopForeground(true)
    }

    /**
     * A notification is built only when the controller has metadata and the state is not NONE;
     * otherwise the branches below work with a null notification.
     */
    private fun updateNotification(state: PlaybackStateCompat) {

        val updatedState = state.state

        var notification: Notification? = null

        if (mediaController.metadata != null && updatedState != PlaybackStateCompat.STATE_NONE) {
            notification =
                notificationBuilder
                    .buildNotification(mediaSession.sessionToken)
        }

        // Example: PLAYING posts notification 1 and starts the foreground service once; a later
        // PAUSED leaves foreground with stopForeground(false) and posts the notification again, so
        // the paused controls stay visible.
        when (updatedState) {
            PlaybackStateCompat.STATE_BUFFERING,
            PlaybackStateCompat.STATE_PLAYING -> {
                // The noisy-audio receiver is registered only while playing or buffering.
                becomingNoisyReceiver.register()

                if (notification != null) {
                    notificationManager.notify(1, notification)

                    if (!isForegroundService) {
                        // Starting the service first keeps it alive on its own once clients
                        // unbind; startForeground then ties it to notification id 1, the same id
                        // used with notify.
                        ContextCompat.startForegroundService(
                            applicationContext,
                            Intent(applicationContext, this@MediaPlaybackService.javaClass)
                        )
                        startForeground(1, notification)
                        isForegroundService = true
                    }
                }
            }
            else -> {
                // In any other state nothing happens after this unless the service is in the
                // foreground.
                becomingNoisyReceiver.unregister()

                if (isForegroundService) {
                    stopForeground(false)
                    isForegroundService = false

                    // If playback has ended, also stop the service.
                    if (updatedState == PlaybackStateCompat.STATE_NONE) {
                        stopSelf()
                    }

                    if (notification != null) {
                        notificationManager.notify(1, notification)
                    } else {
                        // With no notification to show, the old one is removed along with the
                        // foreground state.
                        removeNowPlayingNotification()
                    }
                }
            }
        }

    }

    private fun allowBrowsing(clientPackageName: String, clientUid: Int): Boolean {
        // Every client is allowed to see the media root.
        return true
    }

    /**
     * allowBrowsing returns true, so every client gets the real root with style hints: browsable
     * items as a grid and playable items as a list.
     */
    override fun onGetRoot(
        clientPackageName: String,
        clientUid: Int,
        rootHints: Bundle?
    ): BrowserRoot? {
        if (allowBrowsing(clientPackageName, clientUid)) {
            val extras = Bundle().apply {
                putBoolean(CONTENT_STYLE_SUPPORTED, true)
                putInt(CONTENT_STYLE_BROWSABLE_HINT, CONTENT_STYLE_GRID)
                putInt(CONTENT_STYLE_PLAYABLE_HINT, CONTENT_STYLE_LIST)
            }
            return BrowserRoot(musicSource.MEDIA_ROOT_ID, extras)
        } else {
            return BrowserRoot(musicSource.MEDIA_EMPTY_ROOT_ID, null)
        }
    }

    override fun onLoadChildren(
        parentMediaId: String, result: Result<List<MediaBrowserCompat.MediaItem>>
    ) {
        // The children are sent asynchronously once the source has loaded them.
        result.detach()

        // sendResult is called from the load callback, which may run after this method has
        // returned.
        musicSource.load(parentMediaId) { children ->
            result.sendResult(children)
        }
    }

    /**
     * Describes queue items from the player's timeline for the connector.
     */
    private class QueueNavigator(mediaSession: MediaSessionCompat) : TimelineQueueNavigator(
        mediaSession
    ) {

        /**
         * One Window object is reused for every lookup.
         */
        private val window = Timeline.Window()

        override fun getMediaDescription(player: Player, windowIndex: Int): MediaDescriptionCompat {

            Log.d("MediaSessionConnector", "QueueNavigator:getMediaDescription")
            // Passing true fills in the window's tag; the cast requires each window's tag to be a
            // MediaDescriptionCompat.
            return player.currentTimeline.getWindow(windowIndex, window, true).tag as MediaDescriptionCompat
        }

    }

    /**
     * Pauses playback once the sleep time set at the last PLAYING transition has passed, and
     * checks again every second.
     */
    private inner class SleepTimeUpdaterRunnable : Runnable {

        override fun run() {
            try {
                // Example: 30 minutes gives 30 * 60 * 1000 = 1,800,000 ms, so the pause is sent on
                // the first tick more than 1,800,000 ms after playback started.
                val shouldStop =
                    SystemClock.elapsedRealtime() - currentStartTime > currentSleepTimeMinutes * 60 * 1000

                // Zero minutes means no timer, and the comparison above is then ignored.
                if (currentSleepTimeMinutes != 0L) {
                    if (mediaControllerCallback.isPlaying() and shouldStop) {
                        mediaController
                            .transportControls
                            .pause()
                    }
                }

                sleepTimeHandler
                    .postDelayed(sleepTimeUpdaterRunnable, 1000L)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Intercepts play requests so that a player left without a known duration gets its last source
     * prepared again before play.
     */
    private inner class SpecialControlDispatcher(val playbackPreparerCallback: PlaybackPreparerCallback) :
        DefaultControlDispatcher() {
        override fun dispatchSetPlayWhenReady(player: Player?, playWhenReady: Boolean): Boolean {
            Log.d(
                TAG,
                "DefaultControlDispatcher:dispatchSetPlayWhenReady ${player?.currentPosition} ${player?.duration} ${player?.contentDuration}"
            )

            // A negative duration, such as C.TIME_UNSET after stop(true), together with a play
            // request prepares the last source again; a pause request passes straight through.
            if ((player?.duration ?: 0) < 0 && playWhenReady) {
                playbackPreparerCallback.prepareLastMediaSource()
            }

            return super.dispatchSetPlayWhenReady(player, playWhenReady)
        }
    }

    /**
     * Handles the connector's prepare requests and keeps the last media source it prepared.
     */
    private inner class PlaybackPreparerCallback(
        private val radioApplication: RadioApplication,
        private val musicSource: MusicSource,
        private val mediaControllerCallback: MediaControllerCallback,
        private val exoPlayer: ExoPlayer

    ) : MediaSessionConnector.PlaybackPreparer {

        private val dataSourceFactory: DefaultDataSourceFactory =
            DefaultDataSourceFactory(radioApplication, USER_AGENT, null)

        /**
         * Streams are read through this factory, which reports in-stream ICY metadata to
         * onIcyMetadataChanged.
         */
        private val icyDataSourceFactory = IcyHttpDataSourceFactory
            .Builder(
                OkHttpClient.Builder().build()
            )
            .setUserAgent(
                USER_AGENT
            )
            .setIcyMetadataChangeListener { onIcyMetadataChanged(it) }
            .build()

        /**
         * Null until the first successful prepare; prepareLastMediaSource does nothing while it is
         * null.
         */
        private var lastMediaSource: BaseMediaSource? = null

        fun prepareLastMediaSource() {

            if (lastMediaSource != null) {
                exoPlayer.prepare(lastMediaSource)
                exoPlayer.seekTo(0)
            }
        }

        /**
         * Prepares the on-air stream, if its metadata is known.
         */
        override fun onPrepare() {

            // The on-air item is looked up by the string form of its MusicId; without metadata for
            // it, nothing is prepared.
            val mediaId = MusicId(MusicType.ONAIR).toString()

            val mediaItem = musicSource.findMetadata(mediaId)

            if (mediaItem != null) {

                lastMediaSource = (mediaItem).toMediaSourceDecorated(
                    icyDataSourceFactory,
                    radioApplication,
                    musicSource,
                    mediaId
                ) as BaseMediaSource

                exoPlayer.prepare(lastMediaSource)
                exoPlayer.seekTo(0)
            }
        }

        /**
         * Prepares the given item, inside its playlist when it belongs to one.
         */
        override fun onPrepareFromMediaId(mediaId: String?, extras: Bundle?) {
            Log.d(TAG, "PlaybackPreparerCallback:onPrepareFromMediaId ${mediaId}")

            // A null media id, or an id without metadata, leaves the player as it is.
            mediaId?.let { nnMediaId ->

                musicSource.findMetadata(mediaId)
                    .also { meta -> Log.d(TAG, "PlaybackPreparerCallback:onPrepareFromMediaId:meta ${meta}") }
                    ?.let { meta ->

                        musicSource.playlist(nnMediaId)?.let { playlist: List<MediaMetadataCompat> ->

                            lastMediaSource = playlist.toMediaSourceDecorated(
                                icyDataSourceFactory, radioApplication, musicSource, nnMediaId
                            ) as BaseMediaSource

                            // Example: for playlist [a, b, c] and item b this is 1, so playback
                            // starts at the second window at position 0.
                            val itemToPlay = playlist.indexOf(meta)

                            exoPlayer.prepare(lastMediaSource)

                            exoPlayer.seekTo(itemToPlay, 0L)

                        } ?: run {

                            // With no playlist for the id, only the single item is prepared.
                            lastMediaSource = meta.toMediaSourceDecorated(
                                icyDataSourceFactory, radioApplication, musicSource, nnMediaId
                            )

                            exoPlayer.prepare(lastMediaSource)
                            exoPlayer.seekTo(0)
                        }
                    }
            }
        }

        /**
         * The query is ignored: the root is loaded, then the on-air stream is prepared.
         */
        override fun onPrepareFromSearch(query: String?, extras: Bundle?) {
            musicSource.load(musicSource.MEDIA_ROOT_ID) {
                onPrepare()
            }
        }

        override fun onPrepareFromUri(uri: Uri?, extras: Bundle?) {
        }

        /**
         * The PLAY_ flags are listed so that the connector also accepts play-from-id and
         * play-from-search, which reach this preparer.
         */
        override fun getSupportedPrepareActions() =
            PlaybackStateCompat.ACTION_PREPARE_FROM_MEDIA_ID or
                    PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or
                    PlaybackStateCompat.ACTION_PREPARE_FROM_SEARCH or
                    PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH

        override fun onCommand(
            player: Player?,
            controlDispatcher: ControlDispatcher?,
            command: String?,
            extras: Bundle?,
            cb: ResultReceiver?
        ): Boolean {
            // No custom commands are handled here.
            return false
        }

        /**
         * Forwards ICY metadata from the data source to MediaControllerCallback.
         */
        private fun onIcyMetadataChanged(metadata: IcyHttpDataSource.IcyMetadata) {

            mediaControllerCallback.onIcyMetadataChanged(metadata)
        }
    }

    /**
     * Tracks the current state and media item from the session and reacts to changes in them.
     */
    private inner class MediaControllerCallback(
        val radioApplication: RadioApplication,
        val musicSource: MusicSource
    ) : MediaControllerCompat.Callback() {

        /**
         * True once play has been reported to ad tracking for the current item; cleared on pause
         * and when the media item changes.
         */
        var adsWizzTracked = false
        var currentMediaDescription: MediaDescriptionCompat? = null
        var currentMediaId: String? = null
        var currentState: Int? = null

        /**
         * True only for STATE_PLAYING; buffering counts as not playing, so the sleep timer waits
         * while the stream buffers.
         */
        fun isPlaying(): Boolean {
            return (currentState != null) and (currentState == PlaybackStateCompat.STATE_PLAYING)
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            val newState = state?.state

            // Repeated updates with the same state are ignored, so the notification is only
            // rebuilt here when the state value changes.
            if (newState != currentState) {

                if (newState == PlaybackStateCompat.STATE_PLAYING) {
                    // The sleep countdown starts again at each transition to PLAYING and reads the
                    // current setting from the application.
                    currentStartTime = SystemClock.elapsedRealtime()
                    currentSleepTimeMinutes = radioApplication.sleepTimeMinutes

                    MusicId.from(currentMediaId)

                    val playbackUrl = currentMediaDescription
                        ?.mediaUri
                        ?.toString()

                    // Play is reported to ad tracking only when the current item has a media URI,
                    // and only once per item.
                    if (playbackUrl != null) {
                        if (adsWizzTracked.not()) {

                            if (adsWizzTracked)
                                radioApplication.adsWizzOnStop()

                            radioApplication.adsWizzOnPlay(musicSource.decorated(playbackUrl))
                            adsWizzTracked = true
                        }
                    }
                }

                // Pausing ends ad tracking and turns the sleep timer off, so a later PLAYING
                // starts a fresh countdown.
                if (newState == PlaybackStateCompat.STATE_PAUSED) {
                    currentStartTime = 0L
                    currentSleepTimeMinutes = 0L

                    radioApplication.adsWizzOnStop()
                    adsWizzTracked = false
                }

                currentState = newState
                // STATE_NONE is recorded as the current state, but the notification is not updated
                // for it.
                state?.let { playbackState ->
                    when (playbackState.state) {
                        PlaybackStateCompat.STATE_NONE -> {

                        }
                        else -> updateNotification(playbackState)
                    }
                }
            }
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {

            // A new media item ends the ad tracking of the previous one.
            val mediaId = metadata?.description?.mediaId
            if (currentMediaId != mediaId) {

                currentMediaId = mediaId
                currentMediaDescription = metadata?.description

                if (adsWizzTracked) {
                    radioApplication.adsWizzOnStop()
                }

                adsWizzTracked = false
            }

            // The notification is refreshed for each metadata update, unless the session has no
            // playback state or is in STATE_NONE.
            mediaController.playbackState?.let { nnPlaybackState ->
                if (nnPlaybackState.state != PlaybackStateCompat.STATE_NONE) {
                    updateNotification(nnPlaybackState)
                }
            }

        }

        /**
         * Forwards stream metadata to the application, and to ad tracking for the on-air stream.
         */
        fun onIcyMetadataChanged(metadata: IcyHttpDataSource.IcyMetadata) {

            val musicId = MusicId.from(currentMediaId)

            // Only the on-air stream sends its metadata to ad tracking; the application receives
            // metadata for any item.
            if (musicId?.isOnAir() == true)
                radioApplication.adsWizzOnMetadata(metadata)

            radioApplication.updateMetadata(metadata)
        }

        /**
         * Returns the description of the queue item whose id matches the active queue item id, or
         * null when the id is unknown, the queue is null or no item matches.
         */
        fun currentQueueItemDescription(): MediaDescriptionCompat? {
            val activeQueueItemId = mediaController.playbackState.activeQueueItemId

            if (activeQueueItemId != MediaSessionCompat.QueueItem.UNKNOWN_ID) {
                mediaController.queue?.let { queue ->
                    return queue.firstOrNull { item ->
                        item.queueId == activeQueueItemId
                    }?.description

                }
            }

            return null
        }


    }

    companion object {

        const val TAG = "MediaPlaybackService"
        private const val USER_AGENT = "Test Radio105 User Agent"
        private const val CONTENT_STYLE_SUPPORTED = "android.media.browse.CONTENT_STYLE_SUPPORTED"
        private const val CONTENT_STYLE_BROWSABLE_HINT = "android.media.browse.CONTENT_STYLE_BROWSABLE_HINT"
        private const val CONTENT_STYLE_PLAYABLE_HINT = "android.media.browse.CONTENT_STYLE_PLAYABLE_HINT"
        private const val CONTENT_STYLE_LIST = 1
        private const val CONTENT_STYLE_GRID = 2

    }
}
