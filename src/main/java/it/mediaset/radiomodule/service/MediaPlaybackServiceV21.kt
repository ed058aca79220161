/*
 * Runs audio playback as a media browser service. A MediaSessionCompat is connected to an
 * ExoPlayer through MediaSessionConnector, so session commands reach PlaybackPreparerCallback.
 * That callback turns a MusicSource media id into a MediaSource and prepares the player. State and
 * metadata changes come back through MediaControllerCallback, which updates the notification, the
 * noisy-audio receiver, the hooks on RadioApplication and analytics. The notification listener
 * moves the service into and out of the foreground, and a main-looper Handler checks the sleep
 * timer once a second. onCreate must assign mediaControllerCallback before the player can deliver
 * metadata, because the player's metadata output calls into it.
 */
package it.mediaset.radiomodule.service

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Build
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

import androidx.core.content.ContextCompat
import androidx.media.MediaBrowserServiceCompat

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ControlDispatcher
import com.google.android.exoplayer2.DefaultControlDispatcher
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.android.exoplayer2.upstream.DataSource

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import it.froggy.android.radiomodule.R
import it.mediaset.radiomodule.api.AnalyticsContext
import it.mediaset.radiomodule.api.PodcastAudioStreaming
import it.mediaset.radiomodule.api.Radio
import it.mediaset.radiomodule.api.Replica
import it.mediaset.radiomodule.application.MusicId
import it.mediaset.radiomodule.application.MusicType
import it.mediaset.radiomodule.application.RadioApplication
import it.mediaset.radiomodule.firebase.FirebaseRemoteConfigManager
import it.mediaset.radiomodule.service.analytics.IPlaybackAnalyticsDataProvider
import it.mediaset.radiomodule.service.analytics.PlaybackServiceAnalyticsHelper
import it.mediaset.radiomodule.service.exo.MediaSessionConnector
import it.mediaset.radiomodule.service.exo.TimelineQueueNavigator
import it.mediaset.radiomodule.service.ext.RadioMediaMetadataProvider
import it.mediaset.radiomodule.service.ext.toMediaSourceDecorated
import it.mediaset.radiomodule.service.manager.RadioNotificationManager

import java.util.Calendar
import java.util.TimeZone

import okhttp3.OkHttpClient

class MediaPlaybackServiceV21 : MediaBrowserServiceCompat() {

    companion object {
        const val TAG = "MediaPlaybackServiceV21"

        /**
         * Keys and values for the browse root hints. Browsable children are hinted as a grid (2)
         * and playable children as a list (1).
         */
        private const val CONTENT_STYLE_SUPPORTED = "android.media.browse.CONTENT_STYLE_SUPPORTED"
        private const val CONTENT_STYLE_BROWSABLE_HINT =
            "android.media.browse.CONTENT_STYLE_BROWSABLE_HINT"
        private const val CONTENT_STYLE_PLAYABLE_HINT =
            "android.media.browse.CONTENT_STYLE_PLAYABLE_HINT"

        private const val CONTENT_STYLE_LIST = 1
        private const val CONTENT_STYLE_GRID = 2
    }

    /**
     * Assigning a new container disposes every subscription held by the old one. onDestroy uses
     * clear() instead, which disposes the subscriptions but keeps this container.
     */
    var onCreateSubscriptions: CompositeDisposable = CompositeDisposable()
        set(value) {
            field.dispose(); field = value
        }

    protected lateinit var mediaSession: MediaSessionCompat
    protected lateinit var mediaController: MediaControllerCompat
    protected lateinit var mediaSessionConnector: MediaSessionConnector

    private lateinit var mediaMetadataProvider: RadioMediaMetadataProvider
    private lateinit var musicSource: MusicSource
    private lateinit var sleepTimeHandler: Handler
    private lateinit var notificationBuilder: NotificationBuilder
    private lateinit var notificationManager: RadioNotificationManager
    private lateinit var becomingNoisyReceiver: BecomingNoisyReceiverV21
    private lateinit var mediaControllerCallback: MediaControllerCallback
    /**
     * Set and reset only by PlayerNotificationListener. updateNotification reads it to decide
     * whether a non-playing state may still touch the notification.
     */
    private var isForegroundService = false
    /**
     * Zero means no sleep timer is running. It is read from the application each time playback
     * enters PLAYING.
     */
    private var currentSleepTimeMinutes: Long = 0
    /**
     * Elapsed-realtime milliseconds when playback entered PLAYING. Zero means not started. The
     * sleep timer measures from this value.
     */
    private var currentStartTime: Long = 0

    private val sleepTimeUpdaterRunnable = SleepTimeUpdaterRunnable()
    val radioApplication: RadioApplication by lazy { application as RadioApplication }
    private val analyticsPlaybackHelper = PlaybackServiceAnalyticsHelper()

    private val myAudioAttributes = AudioAttributes.Builder()
        .setContentType(C.CONTENT_TYPE_MUSIC)
        .setUsage(C.USAGE_MEDIA)
        .build()

    /**
     * Created on first access, which happens in onCreate after the callbacks exist. playWhenReady
     * starts as true, so a prepare begins playing unless a pause has since set it to false.
     * Passing true with the audio attributes lets the player handle audio focus itself.
     */
    private val exoPlayer: SimpleExoPlayer by lazy {
        SimpleExoPlayer.Builder(this, DefaultRenderersFactory(this))
            .setAudioAttributes(myAudioAttributes, true)
            .build().apply {
                playWhenReady = true
                // Metadata found inside the stream goes to the Metadata overload of
                // onMetadataChanged, not to the session-metadata callback.
                addMetadataOutput { metadata -> mediaControllerCallback.onMetadataChanged(metadata) }
            }
    }

    override fun onCreate() {
        super.onCreate()

        Log.d("MediaPlaybackServiceV21", "onCreate")

        // Initializing properties
        sleepTimeHandler = Handler(mainLooper)
        // The cast throws ClassCastException if the application exposes any other type.
        musicSource = radioApplication.musicSource as MusicSource
        notificationBuilder = radioApplication.notificationBuilder

        // Build a PendingIntent that can be used to launch the UI.
        val sessionActivityPendingIntent =
            packageManager?.getLaunchIntentForPackage(packageName)
                ?.let { sessionIntent ->
                    PendingIntent.getActivity(
                        this, 0, sessionIntent, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            PendingIntent.FLAG_IMMUTABLE
                        else
                            PendingIntent.FLAG_UPDATE_CURRENT
                    )
                }

        // Create a new MediaSession.
        mediaSession = MediaSessionCompat(baseContext, TAG).apply {
            setSessionActivity(sessionActivityPendingIntent)
            isActive = true
        }

        // Notification id 1 is used here. The same id is later passed to startForeground through
        // onNotificationPosted.
        notificationManager = RadioNotificationManager(
            this,
            notificationBuilder,
            1,
            getString(notificationBuilder.res_notification_channel_id),
            mediaSession.sessionToken,
            PlayerNotificationListener()
        )

        /**
         * The Service must call setSessionToken() after creating the MediaSession.
         */
        sessionToken = mediaSession.sessionToken

        /**
         * The BecomingNoisyReceiver broadcasts are used to pause the playback
         * if the device is disconnected from external speakers.
         */
        becomingNoisyReceiver =
            BecomingNoisyReceiverV21(
                this,
                mediaSession.sessionToken
            )

        // Creating a MediaControllerCallback that will
        // receive events for both the MediaSession and the ExoPlayer
        mediaControllerCallback =
            MediaControllerCallback(radioApplication, musicSource, analyticsPlaybackHelper)

        // Use a MediaControllerCompat to drive the MediaSession
        mediaController = MediaControllerCompat(this, mediaSession).also {
            // The controller is built on this service's own session, so its callback sees every
            // state and metadata change the connector publishes.
            it.registerCallback(mediaControllerCallback)
        }

        // The subtitle and artist overrides start empty. The programme subscription below fills
        // them in.
        mediaMetadataProvider = RadioMediaMetadataProvider(mediaController, null)

        mediaSessionConnector = MediaSessionConnector(mediaSession).also {
            it.setPlayer(exoPlayer)
            val playbackPreparerCallback = PlaybackPreparerCallback(
                radioApplication,
                musicSource,
                mediaControllerCallback,
                exoPlayer
            )
            it.setPlaybackPreparer(playbackPreparerCallback)
            // The queue navigator reads each item's description from the timeline window tag.
            // Because of this, media sources built by toMediaSourceDecorated must carry a
            // MediaDescriptionCompat tag.
            it.setQueueNavigator(QueueNavigator(mediaSession))
            // Play requests go through SpecialControlDispatcher so that streams with no known
            // duration can be re-prepared.
            it.setControlDispatcher(SpecialControlDispatcher(playbackPreparerCallback))
            it.setMediaMetadataProvider(mediaMetadataProvider)
        }

        // Start receiving Programmi updates
        onCreateSubscriptions.add(radioApplication.observableCurrentProgramma
            .observeOn(AndroidSchedulers.from(mainLooper))
            .subscribe {
                // Each programme update writes the programme name into both subtitle and artist.
                // Invalidating the metadata then makes the connector publish the change to the
                // session.
                mediaMetadataProvider.setOverrideSubtitleOnAir(it.nome_programma)
                mediaMetadataProvider.setOverrideArtistOnAir(it.nome_programma)
                Log.d("MediaPlaybackServiceV21", "MediaPlaybackService:observableCurrentProgramma")
                mediaSessionConnector.invalidateMediaSessionMetadata()
            })

        // Starts the sleep-timer loop. The runnable schedules itself again every second.
        sleepTimeHandler.postDelayed(sleepTimeUpdaterRunnable, 1000)
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        super.onTaskRemoved(rootIntent)
        // Stops the timer loop before the player is stopped, so no pause is sent to an idle
        // player.
        sleepTimeHandler.removeCallbacks(sleepTimeUpdaterRunnable)
        exoPlayer.stop()
        removeNowPlayingNotification()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Teardown order: first the timer callbacks, then the programme subscriptions, then the
        // player, then the session. Later steps would otherwise run against released objects.
        sleepTimeHandler.removeCallbacks(sleepTimeUpdaterRunnable)
        onCreateSubscriptions.clear()
        exoPlayer.release()
        mediaSession.run {
            isActive = false
            release()
        }
    }

    /**
     * Removes the now playing notification.
     */
    private fun removeNowPlayingNotification() {
        Log.d("MediaPlaybackServiceV23", "MediaControllerCallback:removeNowPlayingNotification")
        Log.d("MediaPlaybackServiceV23", "Stop foreground+remove")
        notificationManager.hideNotification()
    }

    /**
     * Called when the state of the [MediaSessionCompat] has changed.
     *
     * @param state The new state of the [MediaSessionCompat].
     */
    private fun updateNotification(state: PlaybackStateCompat) {
        // Refreshes the noisy-audio receiver and the notification for a new session state.
        val updatedState = state.state

        // Skip showing a notification when state is "none" or metadata is null.
        val showNotification = mediaController.metadata != null
            && updatedState != PlaybackStateCompat.STATE_NONE

        // BUFFERING and PLAYING always register the receiver and show the notification when
        // metadata exists. Any other state does something only while the service is in the
        // foreground. For example, PAUSED with metadata re-shows the notification, and STOPPED
        // without metadata hides it.
        when (updatedState) {
            PlaybackStateCompat.STATE_BUFFERING,
            PlaybackStateCompat.STATE_PLAYING -> {
                becomingNoisyReceiver.register()
                if (showNotification) {
                    notificationManager.showNotificationForPlayer(exoPlayer)
                }
            }
            else -> {
                becomingNoisyReceiver.unregister()
                if (isForegroundService) {
                    if (showNotification) {
                        notificationManager.showNotificationForPlayer(exoPlayer)
                    } else {
                        removeNowPlayingNotification()
                    }
                }
            }
        }
    }

    override fun onGetRoot(
        clientPackageName: String,
        clientUid: Int,
        rootHints: Bundle?
    ): BrowserRoot? {
        // Allowed clients get the browsable root with layout hints. Other clients get the empty
        // root id with no hints.
        return when (allowBrowsing(clientPackageName, clientUid)) {
            true -> {
                // Central place where we choose to set content hints and content styles.
                val hints = Bundle().apply {
                    putBoolean(CONTENT_STYLE_SUPPORTED, true)
                    putInt(CONTENT_STYLE_BROWSABLE_HINT, CONTENT_STYLE_GRID)
                    putInt(CONTENT_STYLE_PLAYABLE_HINT, CONTENT_STYLE_LIST)
                }

                BrowserRoot(musicSource.MEDIA_ROOT_ID, hints)
            }
            else -> {
                BrowserRoot(musicSource.MEDIA_EMPTY_ROOT_ID, null)
            }
        }
    }

    override fun onLoadChildren(
        parentMediaId: String,
        result: Result<MutableList<MediaBrowserCompat.MediaItem>>
    ) {
        // The result is detached because MusicSource.load answers through a callback. Once
        // detached, sendResult must be called exactly once.
        result.detach()
        musicSource.load(parentMediaId) { result.sendResult(it) }
    }

    // Every client is currently allowed to browse.
    private fun allowBrowsing(clientPackageName: String, clientUid: Int): Boolean {
        return true
    }

    /**
     * An extension of [PlayerNotificationManager.NotificationListener] which defines the
     * Notification-related callbacks.
     *
     * This allows player-specific specialization of common Notification-related functionality.
     */
    private inner class PlayerNotificationListener :
        PlayerNotificationManager.NotificationListener {

        /**
         * Leaves the foreground and removes the notification, clears the flag, and stops the
         * service. The call is split by API level because the boolean form of stopForeground is
         * deprecated from API 24.
         */
        override fun onNotificationCancelled(
            notificationId: Int,
            dismissedByUser: Boolean
        ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                stopForeground(STOP_FOREGROUND_REMOVE)
            } else {
                @Suppress("DEPRECATION")
                stopForeground(true)
            }
            isForegroundService = false
            stopSelf()
        }

        override fun onNotificationPosted(
            notificationId: Int,
            notification: Notification,
            ongoing: Boolean
        ) {
            // Only an ongoing notification promotes the service, and only once. The flag stops
            // repeated posts from starting it again. startForeground follows
            // startForegroundService right away, which meets the requirement that a service
            // started this way enters the foreground promptly.
            if (ongoing && !isForegroundService) {
                ContextCompat.startForegroundService(
                    applicationContext,
                    Intent(
                        applicationContext,
                        this@MediaPlaybackServiceV21::class.java
                    )
                )

                startForeground(notificationId, notification)
                isForegroundService = true
            }
        }
    }

    private class QueueNavigator(
        mediaSession: MediaSessionCompat
    ) : TimelineQueueNavigator(mediaSession) {

        /**
         * One Window instance is reused for every lookup.
         */
        private val window = Timeline.Window()

        override fun getMediaDescription(player: Player, windowIndex: Int): MediaDescriptionCompat {
            Log.d("MediaSessionConnector", "QueueNavigator:getMediaDescription")
            // The cast throws if the window's tag is missing or has another type.
            return player.currentTimeline.getWindow(windowIndex, window).tag as MediaDescriptionCompat
        }

    }

    private inner class SpecialControlDispatcher(
        val playbackPreparerCallback: PlaybackPreparerCallback
    ) : DefaultControlDispatcher() {

        override fun dispatchSetPlayWhenReady(player: Player, playWhenReady: Boolean): Boolean {
            Log.d("MediaPlaybackServiceV21", "DefaultControlDispatcher:dispatchSetPlayWhenReady ${player.currentPosition} ${player.duration} ${player.contentDuration}")
            // A live stream has no known duration: prepare it again before resuming
            if (player.duration < 0 && playWhenReady) {
                playbackPreparerCallback.prepareLastMediaSource()
            }
            return super.dispatchSetPlayWhenReady(player, playWhenReady)
        }
    }

    inner class PlaybackPreparerCallback constructor(
        private val radioApplication: RadioApplication,
        private val musicSource: MusicSource,
        private val mediaControllerCallback: MediaControllerCallback,
        private val exoPlayer: SimpleExoPlayer
    ) : MediaSessionConnector.PlaybackPreparer {

        /**
         * The most recently prepared source. SpecialControlDispatcher reuses it through
         * prepareLastMediaSource.
         */
        private var lastMediaSource: MediaSource? = null
        /**
         * Every source built here downloads over OkHttp, using the user agent from resources.
         */
        private val dataSourceFactory: DataSource.Factory = OkHttpDataSourceFactory(
            OkHttpClient(),
            getString(R.string.player_user_agent)
        )

        /**
         * Does nothing if nothing has been prepared yet.
         */
        fun prepareLastMediaSource() {
            lastMediaSource?.let {
                exoPlayer.setMediaSource(it)
                exoPlayer.prepare()
                exoPlayer.seekTo(0)
            }
        }

        override fun onCommand(
            player: Player?,
            controlDispatcher: ControlDispatcher?,
            command: String?,
            extras: Bundle?,
            cb: ResultReceiver?
        ): Boolean {
            // No custom commands are handled, so each command is reported as not consumed.
            return false
        }

        override fun getSupportedPrepareActions(): Long {
            // Both the prepare and play variants are advertised for media ids and for searches.
            // URI preparation is not listed, which matches the empty onPrepareFromUri.
            return PlaybackStateCompat.ACTION_PREPARE_FROM_MEDIA_ID or
                    PlaybackStateCompat.ACTION_PREPARE_FROM_SEARCH or
                    PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or
                    PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH
        }

        override fun onPrepare() {
            // A plain prepare always targets the on-air stream. If MusicSource has no metadata for
            // that id, nothing happens.
            val mediaId = MusicId(MusicType.ONAIR).toString()
            musicSource.findMetadata(mediaId)?.let {
                try {
                    lastMediaSource = it.toMediaSourceDecorated(
                        dataSourceFactory,
                        radioApplication,
                        musicSource,
                        mediaId
                    )
                    lastMediaSource?.let { mediaSource ->
                        exoPlayer.setMediaSource(mediaSource)
                        exoPlayer.prepare()
                        exoPlayer.seekTo(0)
                    }
                } catch (exc: ConsentUnexpressedException) {
                    mediaSession.setPlaybackState(
                        PlaybackStateCompat.Builder()
                            .setState(PlaybackStateCompat.STATE_ERROR, 0, 0f)
                            .setErrorMessage(
                                PlaybackStateCompat.ERROR_CODE_APP_ERROR,
                                FirebaseRemoteConfigManager.shared.infotainmentConfig?.missingConsentMessage
                            )
                            .build()
                    )
                } catch (exc: Exception) {
                    // Any other failure becomes STATE_ERROR with the generic message.
                    // lastMediaSource keeps whatever was assigned before the throw.
                    mediaSession.setPlaybackState(
                        PlaybackStateCompat.Builder()
                            .setState(PlaybackStateCompat.STATE_ERROR, 0, 0f)
                            .setErrorMessage(
                                PlaybackStateCompat.ERROR_CODE_UNKNOWN_ERROR,
                                getString(R.string.error_message_generic)
                            )
                            .build()
                    )
                }
            }
        }

        override fun onPrepareFromMediaId(mediaId: String?, extras: Bundle?) {
            Log.d("MediaPlaybackServiceV21", "PlaybackPreparerCallback:onPrepareFromMediaId $mediaId")
            // A null id, or an id without metadata, is ignored without changing state.
            mediaId?.let {
                val meta = musicSource.findMetadata(mediaId)
                Log.d("MediaPlaybackServiceV21", "PlaybackPreparerCallback:onPrepareFromMediaId:meta $meta")
                meta?.let {
                    try {
                        // If the id belongs to a playlist, the whole playlist becomes one source,
                        // and playback starts at the item's index. For example, with the item
                        // third in a three-item playlist, indexOf gives 2 and the player seeks to
                        // window 2 at position 0.
                        val playlist = musicSource.playlist(mediaId)
                        if (playlist != null) {
                            lastMediaSource = playlist.toMediaSourceDecorated(
                                dataSourceFactory,
                                radioApplication,
                                musicSource,
                                mediaId
                            )
                            val listIndex = playlist.indexOf(meta)
                            lastMediaSource?.let { mediaSource ->
                                exoPlayer.setMediaSource(mediaSource)
                                exoPlayer.prepare()
                                exoPlayer.seekTo(listIndex, 0)
                            }
                        } else {
                            // Without a playlist, only the single item is prepared, starting from
                            // its beginning.
                            lastMediaSource = meta.toMediaSourceDecorated(
                                dataSourceFactory,
                                radioApplication,
                                musicSource,
                                mediaId
                            )
                            lastMediaSource?.let { mediaSource ->
                                exoPlayer.setMediaSource(mediaSource)
                                exoPlayer.prepare()
                                exoPlayer.seekTo(0)
                            }
                        }

                    } catch (exc: ConsentUnexpressedException) {
                        mediaSession.setPlaybackState(
                            PlaybackStateCompat.Builder()
                                .setState(PlaybackStateCompat.STATE_ERROR, 0, 0f)
                                .setErrorMessage(
                                    PlaybackStateCompat.ERROR_CODE_APP_ERROR,
                                    FirebaseRemoteConfigManager.shared.infotainmentConfig?.missingConsentMessage
                                )
                                .build()
                        )
                    } catch (exc: Exception) {
                        mediaSession.setPlaybackState(
                            PlaybackStateCompat.Builder()
                                .setState(PlaybackStateCompat.STATE_ERROR, 0, 0f)
                                .setErrorMessage(
                                    PlaybackStateCompat.ERROR_CODE_UNKNOWN_ERROR,
                                    getString(R.string.error_message_generic)
                                )
                                .build()
                        )
                    }
                }
            }
        }

        override fun onPrepareFromSearch(query: String?, extras: Bundle?) {
            // The query is not used. The root is loaded first, then the on-air stream is prepared.
            musicSource.load(musicSource.MEDIA_ROOT_ID) {
                onPrepare()
            }
        }

        override fun onPrepareFromUri(uri: Uri?, extras: Bundle?) {}
    }

    inner class MediaControllerCallback(
        val radioApplication: RadioApplication,
        val musicSource: MusicSource,
        val analyticsPlaybackHelper: PlaybackServiceAnalyticsHelper
    ) : MediaControllerCompat.Callback() {

        /**
         * The last state seen. onPlaybackStateChanged uses it to skip repeated states, and
         * isPlaying reads it.
         */
        var currentState: Int? = null
        var currentMediaId: String? = null
        var currentMediaDescription: MediaDescriptionCompat? = null

        /**
         * True after adsWizzOnPlay has been sent for the current item. Stop, pause or a media id
         * change reset it, so each play session sends the play call once.
         */
        var adsWizzTracked: Boolean = false
        /**
         * The duration from the latest session metadata, with negative values turned into null. A
         * missing key reads as 0, because Bundle.getLong defaults to 0.
         */
        private var contentLength: Long? = null


        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {

            contentLength = metadata?.bundle?.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)
                ?.let { if (it >= 0) it else null }

            val newMediaId = metadata?.description?.mediaId
            // A new media id resets the stored description, sends the stop call if a play call was
            // made, and resets the analytics play state.
            if (currentMediaId != newMediaId) {
                currentMediaId = newMediaId
                currentMediaDescription = metadata?.description
                if (adsWizzTracked) radioApplication.adsWizzOnStop()
                adsWizzTracked = false
                analyticsPlaybackHelper.resetPlayerPlayState()
            }

            // Metadata changes also refresh the notification, using the current state, unless that
            // state is NONE.
            mediaController.playbackState?.let { state ->
                if (state.state != PlaybackStateCompat.STATE_NONE) {
                    this@MediaPlaybackServiceV21.updateNotification(state)
                }
            }
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            // The state-change work runs only when the state differs from the last one seen. The
            // analytics call below still runs on every callback.
            if (state?.state != currentState) {

                when (state?.state) {
                    // Only PLAYING sets the start time, and only when it is 0. This keeps the
                    // start time unchanged through BUFFERING. For example, a start at 100000 ms
                    // with 30 minutes set triggers the pause once elapsed time passes 1900000 ms.
                    PlaybackStateCompat.STATE_PLAYING -> {
                        // This is the start point for the sleep timer, kept across rebuffering,
                        // and the sleep length is read fresh at each entry into PLAYING.
                        if (currentStartTime == 0L) currentStartTime = SystemClock.elapsedRealtime()
                        currentSleepTimeMinutes = radioApplication.sleepTimeMinutes

                        currentMediaDescription?.mediaUri?.toString()?.let { mediaUri ->
                            if (!adsWizzTracked) {
                                if (adsWizzTracked) radioApplication.adsWizzOnStop()
                                // The play call receives the media URI as rewritten by
                                // musicSource.decorated.
                                radioApplication.adsWizzOnPlay(musicSource.decorated(mediaUri))
                                adsWizzTracked = true
                            }
                        }
                    }
                }

                // Ending states clear the sleep timer and the play tracking. BUFFERING is not in
                // this set, so the timer keeps counting while rebuffering.
                if (setOf(
                        PlaybackStateCompat.STATE_PAUSED,
                        PlaybackStateCompat.STATE_NONE,
                        PlaybackStateCompat.STATE_STOPPED,
                        PlaybackStateCompat.STATE_ERROR,
                    ).contains(state?.state)
                ) {
                    currentStartTime = 0
                    currentSleepTimeMinutes = 0
                    radioApplication.adsWizzOnStop()
                    adsWizzTracked = false
                }

                currentState = state?.state

                // Skip building a notification when state is "none".
                if (state != null && state.state != PlaybackStateCompat.STATE_NONE) {
                    this@MediaPlaybackServiceV21.updateNotification(state)
                }

                exoPlayer.playerError?.let {
                    print(it)
                }

            }

            // The provider reads currentMediaId each time the helper calls it, so analytics sees
            // the item that is current at that moment.
            analyticsPlaybackHelper.trackAudioStateChanged(
                state?.state,
                state?.position,
                contentLength,
                object : IPlaybackAnalyticsDataProvider {
                    override fun isRadio(): Boolean? = this@MediaControllerCallback.isRadio()

                    override fun getSingleContentAnalyticsContext(): AnalyticsContext? =
                        this@MediaControllerCallback.getSingleContentAnalyticsContext()

                    override fun getParentContentAnalyticsContext(): AnalyticsContext? =
                        this@MediaControllerCallback.getParentContentAnalyticsContext()

                    override fun getAirDateTimestamp(): Long? =
                        this@MediaControllerCallback.getAirDateTimestamp()
                }
            )
        }

        /**
         * Receives in-stream metadata from the player. The ad hook gets it only when the current
         * id parses as an on-air id. RadioApplication.updateMetadata always gets it.
         */
        fun onMetadataChanged(metadata: Metadata) {
            MusicId.from(currentMediaId)?.let {
                if (it.isOnAir) {
                    radioApplication.adsWizzOnMetadata(metadata)
                }
            }
            radioApplication.updateMetadata(metadata)
        }

        /**
         * Based on the last session state seen, not on the player. The sleep timer uses it.
         */
        fun isPlaying(): Boolean {
            return (currentState == PlaybackStateCompat.STATE_PLAYING)
        }

        /**
         * Podcast, radio and replica transmissions give their own context. Any other type, or no
         * match, falls back to the parent context.
         */
        private fun getSingleContentAnalyticsContext(): AnalyticsContext? =
            when (val transmission = musicSource.findTransmission(currentMediaId)) {
                is PodcastAudioStreaming -> transmission.analyticsContext
                is Radio -> transmission.analyticsContext
                is Replica -> transmission.analyticsContext
                else -> getParentContentAnalyticsContext()
            }

        /**
         * Uses the podcast's data timestamp, then the replica's publication timestamp, and
         * otherwise the current time. timeInMillis is epoch milliseconds, so the time zone does
         * not change the value.
         */
        private fun getAirDateTimestamp(): Long =
            (musicSource.findTransmission(currentMediaId) as? PodcastAudioStreaming)?.dataTimestamp
            ?: (musicSource.findTransmission(currentMediaId) as? Replica)?.publicationDateTimestamp
            ?: Calendar.getInstance(TimeZone.getTimeZone("Europe/Rome")).timeInMillis

        private fun getParentContentAnalyticsContext(): AnalyticsContext? =
            musicSource.findParentAnalyticsContext(currentMediaId)

        private fun isRadio(): Boolean =
            musicSource.isRadio(currentMediaId ?: "")
    }

    private inner class SleepTimeUpdaterRunnable : Runnable {
        override fun run() {
            try {
                val currentTime: Long = SystemClock.elapsedRealtime()
                // Compares elapsed milliseconds against minutes × 60000. For example, 15 minutes
                // is 900000 ms.
                val showMustStop = ((currentTime - currentStartTime) > (currentSleepTimeMinutes * 60 * 1000))
                // The timer acts only when it is set and playback is PLAYING. The pause produces
                // PAUSED, which resets both timer fields to 0, so the pause is sent once.
                if ((currentSleepTimeMinutes != 0L) && mediaControllerCallback.isPlaying() && showMustStop) {
                    mediaController.transportControls.pause()
                }
                sleepTimeHandler.postDelayed(this, 1000)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
