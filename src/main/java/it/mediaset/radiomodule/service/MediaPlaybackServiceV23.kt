/*
 * Runs the media browser service that owns a media session, an ExoPlayer built into an AdPlayerExo
 * wrapper, and Adswizz stream and podcast managers. It sends each session command to one of three
 * back ends, chosen by whether the current NowPlaying item is a radio, a playlist or neither.
 * onCreate builds the session, the notification manager and the controller callback, and
 * subscribes to Adswizz initialization and to current-programme updates. The ad managers stay null
 * until initialization reports true. Playback state changes travel from the session through
 * PvtMediaControllerCallback into updateNotification, which shows or hides the notification,
 * toggles the noisy-audio receiver and writes analytics keys. A main-looper runnable checks the
 * sleep timer once a second and pauses playback when it runs out.
 */
package it.mediaset.radiomodule.service

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import android.view.KeyEvent
import androidx.core.content.ContextCompat
import androidx.media.MediaBrowserServiceCompat
import com.ad.core.adBaseManager.AdBaseManager
import com.ad.core.podcast.AdPodcastManager
import com.ad.core.podcast.AdPodcastManagerSettings
import com.ad.core.streaming.AdManagerStreamingSettings
import com.ad.core.streaming.AdStreamManager
import com.ad.core.streaming.DvrBufferInfo
import com.adswizz.common.AdPlayer
import com.adswizz.core.podcast.AdswizzAdPodcastManager
import com.adswizz.core.streaming.AdswizzAdStreamManager
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import it.froggy.android.radiomodule.R
import it.mediaset.radiomodule.api.AnalyticsContext
import it.mediaset.radiomodule.application.MusicId
import it.mediaset.radiomodule.application.MusicType
import it.mediaset.radiomodule.application.RadioApplication
import it.mediaset.radiomodule.firebase.FirebaseRemoteConfigManager
import it.mediaset.radiomodule.service.analytics.IPlaybackAnalyticsDataProvider
import it.mediaset.radiomodule.service.analytics.PlaybackServiceAnalyticsHelper
import it.mediaset.radiomodule.service.ext.getTypeString
import it.mediaset.radiomodule.service.ext.MediaMetadataHelper
import it.mediaset.radiomodule.service.manager.RadioNotificationManager
import it.mediaset.radiomodule.utils.ads.AdPlayerExo
import it.mediaset.radiomodule.utils.ads.AdswizzHelper
import okhttp3.OkHttpClient

const val NETWORK_FAILURE = "com.example.android.uamp.media.session.NETWORK_FAILURE"

/**
 * onCreate must run before any session callback, browse request or player access. Most
 * collaborators are lateinit fields assigned only there, and the lazy players read mediaSession
 * and mediaControllerCallback.
 */
class MediaPlaybackServiceV23 : MediaBrowserServiceCompat() {

    /**
     * Bound to the main looper in onCreate. Because the sleep runnable reposts itself, its
     * callbacks must be removed in onTaskRemoved and onDestroy to end the loop.
     */
    private lateinit var sleepTimeHandler: Handler

    /**
     * Shared with the application and cast on assignment, so a source of another type throws in
     * onCreate.
     */
    private lateinit var musicSource: MusicSource

    private lateinit var notificationBuilder: NotificationBuilder
    private lateinit var notificationManager: RadioNotificationManager

    /**
     * Created in onCreate with TAG as its tag. Its token is handed to the notification manager,
     * the noisy receiver, the controller and the browser service.
     */
    protected lateinit var mediaSession: MediaSessionCompat
    /**
     * Controller on the service's own session. Its registered callback gets every metadata and
     * playback state change the session publishes, and that is how updateNotification is reached.
     */
    protected lateinit var mediaController: MediaControllerCompat
    private lateinit var mediaSessionCallback: PvtMediaSessionCallback

    private lateinit var mediaControllerCallback: PvtMediaControllerCallback

    private lateinit var becomingNoisyReceiver: BecomingNoisyReceiver

    /**
     * Set when the notification listener promotes the service to foreground and cleared on cancel
     * or destroy. This keeps startForeground to one call per ongoing notification period.
     */
    private var isForegroundService = false

    private lateinit var mediaMetadataHelper: MediaMetadataHelper

    /**
     * Stays null until AdswizzHelper.initialized emits true. Every use goes through ?., so radio
     * commands issued before then do nothing.
     */
    private var streamManager: AdswizzAdStreamManager? = null
    /**
     * Same lifecycle as streamManager. It serves every item that is neither radio nor playlist.
     */
    private var podcastManager: AdswizzAdPodcastManager? = null

    /**
     * Built on first access, which happens when player is first created. It pairs a new
     * OkHttpClient with the user agent string resource.
     */
    private val httpSource by lazy {
        OkHttpDataSourceFactory(
            OkHttpClient(),
            getString(R.string.player_user_agent)
        )
    }

    /**
     * Current item. Only onPlayFromMediaId and onPrepare replace it, and every transport callback
     * reads it to pick a back end. While it is null, pause, stop, seek and play do nothing.
     */
    var nowPlaying: NowPlaying? = null

    /**
     * Assigning a new container disposes the previous one first, so its subscriptions end.
     * onDestroy disposes whichever container is current.
     */
    var onCreateSubscriptions: CompositeDisposable = CompositeDisposable()
        set(value) {
            field.dispose()
            field = value
        }

    /**
     * Lazy cast of the application. It throws on first use if the application is not a
     * RadioApplication.
     */
    val radioApplication: RadioApplication by lazy {
        application as RadioApplication
    }


    /**
     * A single instance is shared by the controller callback and both ad listeners, so the
     * ad-break flag the listeners set is seen by the state tracking in onPlaybackStateChanged.
     */
    private val analyticsPlaybackHelper = PlaybackServiceAnalyticsHelper()

    override fun onCreate() {
        super.onCreate()
        Log.d(TAG, "onCreate")

        // Main-looper handler, so the sleep check runs on the same thread as the session
        // callbacks.
        sleepTimeHandler = Handler(mainLooper)

        musicSource = radioApplication.musicSource as MusicSource

        notificationBuilder = radioApplication.notificationBuilder

        // The session must exist before the notification manager, the noisy receiver and the
        // controller, because all of them take its token.
        mediaSession = MediaSessionCompat(baseContext, TAG)

        // Notification id 1 is used. The PlayerNotificationListener promotes or demotes the
        // service when the library posts or cancels this notification.
        notificationManager = RadioNotificationManager(
            this,
            notificationBuilder,
            1,
            getString(notificationBuilder.res_notification_channel_id),
            mediaSession.sessionToken,
            PlayerNotificationListener()
        )

        // Build a PendingIntent that can be used to launch the UI.
        val sessionIntent = packageManager?.getLaunchIntentForPackage(packageName)
        // Null when the package has no launch intent, and setSessionActivity then receives null.
        // FLAG_IMMUTABLE is chosen from API 23 and FLAG_UPDATE_CURRENT below that.
        val sessionActivityPendingIntent =
            sessionIntent?.let {
                PendingIntent.getActivity(
                    this,
                    0,
                    it,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE
                    else PendingIntent.FLAG_UPDATE_CURRENT
                )
            }

        // Results arrive on the main looper. Reading player here builds AdPlayerExo, and through
        // it the ExoPlayer, on first use. A false emission creates nothing, so both managers stay
        // null. The stream manager is built with enqueue disabled, and each manager gets a
        // listener that shares analyticsPlaybackHelper.
        onCreateSubscriptions.add(
            AdswizzHelper.initialized
                .observeOn(AndroidSchedulers.from(mainLooper))
                .doOnSubscribe {
                    Log.d(TAG, "Waiting for Adswizz initialization ... ")
                }
                .subscribe { initialized ->
                    if (initialized) {
                        Log.d(TAG, "ADS createStreamManager")
                        streamManager = AdswizzAdStreamManager(
                            AdManagerStreamingSettings.Builder().adPlayerInstance(player)
                                .enqueueEnabled(false).build()
                        ).apply { addListener(AdStreamManagerListener(analyticsPlaybackHelper)) }

                        Log.d(TAG, "ADS createPodcastManager")
                        podcastManager = AdswizzAdPodcastManager(
                            AdPodcastManagerSettings.Builder().adPlayerInstance(player).build()
                        ).apply { addListener(AdPodcastManagerListener(analyticsPlaybackHelper)) }
                    }

                }
        )

        // The callback is installed and the session activated before the token is published, so a
        // connecting client never sees an inactive session.
        mediaSessionCallback = PvtMediaSessionCallback();

        mediaSession.setSessionActivity(sessionActivityPendingIntent)
        mediaSession.setCallback(mediaSessionCallback)
        mediaSession.isActive = true

        // Setting the browser service token here, in onCreate, hands connecting MediaBrowser
        // clients this session.
        sessionToken = mediaSession.sessionToken

        // Built on the same session token. updateNotification registers it while buffering or
        // playing and unregisters it otherwise.
        becomingNoisyReceiver = BecomingNoisyReceiver(this, mediaSession.sessionToken)

        mediaControllerCallback = PvtMediaControllerCallback(this.radioApplication, analyticsPlaybackHelper)
        // The controller is built directly on the session. Registering the callback now means
        // every state change the player publishes later reaches updateNotification.
        mediaController = MediaControllerCompat(this, mediaSession).also {
            it.registerCallback(mediaControllerCallback)
        }

        mediaMetadataHelper = MediaMetadataHelper()
        // Each programme emission overrides both the on-air subtitle and artist with the programme
        // name. It then rebuilds the session metadata from the raw player and the current
        // metadata, so the notification and clients show the programme.
        onCreateSubscriptions.add(
            radioApplication.observableCurrentProgramma
                .observeOn(AndroidSchedulers.from(mainLooper))
                .subscribe { programma ->
                    mediaMetadataHelper.setOverrideSubtitleOnAir(programma.nome_programma)
                    mediaMetadataHelper.setOverrideArtistOnAir(programma.nome_programma)
                    mediaSession.setMetadata(
                        mediaMetadataHelper.getMetadata(
                            actualPlayer as Player,
                            mediaSession.controller.metadata
                        )
                    )
                }
        )

        // The first sleep check runs one second after creation. Each run then schedules the next
        // one a second later.
        sleepTimeHandler.postDelayed(sleepTimeUpdaterRunnable, 1000L)
    }

    /**
     * When the task is swiped away, the sleep loop stops, the ad player is reset and the player is
     * detached from the notification. The service is not stopped directly here.
     */
    override fun onTaskRemoved(rootIntent: Intent) {
        super.onTaskRemoved(rootIntent)
        sleepTimeHandler.removeCallbacks(sleepTimeUpdaterRunnable)
        player.reset()
        removeNowPlayingNotification()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Service is being killed, so make sure we release our resources
        Log.d(TAG, "onDestroy service")
        // Without this the runnable keeps reposting itself on the main looper after the service is
        // gone.
        sleepTimeHandler.removeCallbacks(sleepTimeUpdaterRunnable)
        // Ends the Adswizz and programme subscriptions so that no callback touches the session
        // after it is released below.
        onCreateSubscriptions.dispose()

        Log.d(TAG, "Stop foreground")
        // DETACH on API 24+ and false below both leave foreground state without removing the
        // notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.stopForeground(Service.STOP_FOREGROUND_DETACH)
        } else {
            this.stopForeground(false)
        }

        isForegroundService = false

        // The session is marked inactive before release. The player is released last, after
        // nothing can send it commands.
        mediaSession.isActive = false
        mediaSession.release()

        player.release()
    }

    /**
     * Only detaches the player from the notification manager and cancels pending artwork loads.
     * Foreground state is dropped in the listener once the library cancels the notification.
     */
    private fun removeNowPlayingNotification() {
        Log.d(TAG, "MediaControllerCallback:removeNowPlayingNotification")
        Log.d(TAG, "Stop foreground+remove");

        notificationManager.hideNotification()
    }

    /**
     * Update the state based on a change on the [PlaybackStateCompat].
     */
    private fun updateNotification(state: PlaybackStateCompat) {
        // Called from the controller callback on real state transitions and on metadata changes.
        // It updates analytics keys first, then the notification, then the noisy receiver.
        Log.d(TAG,  "Update notification for ${state.state.playbackStateName}")
        val updatedState = state.state

        reportPlaybackstateUpdate(updatedState.playbackStateName)

        // Skip building a notification when state is "none" or metadata is null.
        if (mediaController.metadata != null && updatedState != PlaybackStateCompat.STATE_NONE) {
            // The notification is attached to the raw ExoPlayer, not the ad wrapper. Its title,
            // text and artwork therefore come from that player and the session metadata.
            notificationManager.showNotificationForPlayer(actualPlayer)
        }

        reportOutputDevice()

        reportDeviceConnection()

        reportPlaybackstateUpdate(state.state.playbackStateName)
        // Example: PLAYING or BUFFERING registers the noisy receiver. PAUSED unregisters it and
        // keeps the notification while metadata exists. PAUSED with null metadata also hides the
        // notification.
        when (updatedState) {
            PlaybackStateCompat.STATE_BUFFERING,
            PlaybackStateCompat.STATE_PLAYING -> {
                becomingNoisyReceiver.register()
            }

            else -> {
                becomingNoisyReceiver.unregister()

                if (updatedState == PlaybackStateCompat.STATE_NONE) {
                    Log.d(TAG,  "Stop service")
                    // In STATE_NONE the service stops itself and the notification is removed just
                    // below.
                    this.stopSelf()
                }
                if (mediaController.metadata == null || updatedState == PlaybackStateCompat.STATE_NONE) {
                    removeNowPlayingNotification()
                }

            }
        }
    }

    /**
     * Joins the type names of all current output devices with commas into the audio_devices key,
     * so two devices give "A,B". Nothing is reported below API 23, and runCatching swallows any
     * failure while querying or reporting.
     */
    private fun reportOutputDevice() {
        runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                (getSystemService(Context.AUDIO_SERVICE) as AudioManager)?.getDevices(
                    AudioManager.GET_DEVICES_OUTPUTS
                )?.let {
                    it.map { audioDeviceInfoType -> audioDeviceInfoType.getTypeString() }
                        .joinToString(separator = ",")
                        .let { deviceInfo ->
                            radioApplication.setCustomAnalyticsKey(
                                "audio_devices",
                                deviceInfo
                            )
                        }
                }
            }
        }
    }

    /**
     * Overwrites one key each time, so only the most recent stream manager event is kept.
     */
    private fun reportStreamManagerEvent(event: String) {
        runCatching { radioApplication.setCustomAnalyticsKey("stream_manager_event", event) }
    }

    /**
     * Same single-key overwrite as the stream reporter, under its own key.
     */
    private fun reportPodcastManagerEvent(event: String) {
        runCatching { radioApplication.setCustomAnalyticsKey("podcast_manager_event", event) }

    }



    /**
     * Writes "true" or "false". On API 23+ a connection counts when the active network has
     * capabilities. Earlier versions need active network info that is available and connected or
     * connecting.
     */
    private fun reportDeviceConnection() {
        runCatching {
            (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)?.let {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    (it.getNetworkCapabilities(it.activeNetwork) != null).let {
                        radioApplication.setCustomAnalyticsKey(
                            "internet_connection",
                            it.toString()
                        )
                    }
                } else {
                    @Suppress("DEPRECATION")
                    val info = it.activeNetworkInfo
                    (info != null && info.isConnectedOrConnecting && info.isAvailable).let {
                        radioApplication.setCustomAnalyticsKey(
                            "internet_connection",
                            it.toString()
                        )
                    }
                }
            }
        }
    }

    /**
     * Wrapped in runCatching so an analytics failure cannot break the state handling that calls
     * it.
     */
    private fun reportPlaybackstateUpdate(updatedStateName: String) {
        runCatching {
            radioApplication.setCustomAnalyticsKey("playback_state_update", updatedStateName)
        }
    }

    /**
     * Elapsed-realtime millis of the first PLAYING transition since the last pause, stop, none or
     * error. 0 means no countdown is running.
     */
    private var currentStartTime = 0L
    /**
     * Sleep minutes captured at the last PLAYING transition. 0 disables the check in the sleep
     * runnable. It is reset together with currentStartTime.
     */
    private var currentSleepTimeMinutes = 0L

    /**
     * Tracks the last seen state and media id so that only real changes update the timer, the
     * notification and the analytics play state.
     */
    inner class PvtMediaControllerCallback(
        val radioApplication: RadioApplication,
        private val analyticsPlaybackHelper: PlaybackServiceAnalyticsHelper
    ) : MediaControllerCompat.Callback() {

        /**
         * Duration from the metadata bundle, with negative values turned into null. A missing key
         * gives 0 because Bundle.getLong defaults to 0.
         */
        private var contentLength: Long? = null
        var currentMediaDescription: MediaDescriptionCompat? = null
        var currentState: Int? = null
        var currentMediaId: String? = null

        /**
         * True only for STATE_PLAYING, so the sleep timer does not pause while buffering.
         */
        val isPlaying
            get() = currentState == PlaybackStateCompat.STATE_PLAYING


        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            contentLength =
                metadata?.bundle?.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)
                    ?.let { if (it < 0) null else it }

            // Metadata with no description text is ignored entirely, including the notification
            // refresh below.
            if (metadata?.description?.description!= null) {

                Log.d(
                    TAG,
                    "onMetadataChanged ${metadata?.description?.description}"
                )

                // A different media id, null included since this uses let rather than ?.let,
                // stores the new description and resets the analytics play state once. Repeated
                // metadata for the same id leaves them unchanged.
                metadata?.description?.mediaId.let { newMediaId ->
                    if (currentMediaId != newMediaId) {
                        currentMediaId = newMediaId
                        currentMediaDescription = metadata?.description
                        analyticsPlaybackHelper.resetPlayerPlayState()
                    }
                }

                // Refreshes the notification with the current state unless that state is NONE.
                mediaController.playbackState?.let {
                    if (it.state != PlaybackStateCompat.STATE_NONE) updateNotification(it)
                }
            }
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            radioApplication.setCustomAnalyticsKey(
                "playback_state",
                state?.state?.playbackStateName ?: "?"
            )
            Log.d(
                TAG,
                "onPlaybackStateChanged ${state?.state?.playbackStateName}"
            )

            /*Per i contenuti non radio aggiorna nei metadata la durata
            del contenuto quando non è ancora nota*/
            if (nowPlaying?.isRadio == false) {
                // Rebuilds the metadata only for non-radio items entering PLAYING while the stored
                // duration is negative. Once the player knows the length, the session gets real
                // metadata.
                if (state?.state == PlaybackStateCompat.STATE_PLAYING && mediaSession.controller.metadata.getLong(
                        MediaMetadataCompat.METADATA_KEY_DURATION
                    ) < 0L
                ) {
                    Log.d(
                        TAG,
                        "onPlaybackStateChanged --- Update with duration"
                    )
                    mediaSession.setMetadata(
                        mediaMetadataHelper.getMetadata(
                            actualPlayer as Player,
                            mediaSession.controller.metadata
                        )
                    )
                }
            }


            // Only real transitions touch the timer and the notification. A repeated callback with
            // the same state still reaches the analytics call below.
            if (state?.state != currentState) {
                if (state?.state == PlaybackStateCompat.STATE_PLAYING) {
                    // The sleep timer counts from this moment, kept across rebuffering, using the
                    // sleep minutes read now. Changing radioApplication.sleepTimeMinutes later has
                    // no effect until the next transition into PLAYING.
                    if (currentStartTime == 0L) currentStartTime = SystemClock.elapsedRealtime()
                    // The minutes are re-read on every PLAYING transition, but the start time is
                    // kept if one is already set.
                    currentSleepTimeMinutes = radioApplication.sleepTimeMinutes
                    val uri = currentMediaDescription?.mediaUri?.toString()
                }

                // Any of these four states cancels the countdown, so a later play starts a full
                // new period. Example: 30 minutes are set, the user pauses after 20 and plays
                // again, and 30 more minutes run.
                if (setOf(
                        PlaybackStateCompat.STATE_PAUSED,
                        PlaybackStateCompat.STATE_STOPPED,
                        PlaybackStateCompat.STATE_NONE,
                        PlaybackStateCompat.STATE_ERROR
                    ).contains(state?.state)
                ) {
                    currentStartTime = 0L
                    currentSleepTimeMinutes = 0L
                }
                currentState = state?.state
                // NONE is stored as currentState but never passed to updateNotification from here.
                state?.let { if (state.state != PlaybackStateCompat.STATE_NONE) updateNotification(it) }
            }

            // The provider reads nowPlaying through getters each time, so analytics sees whichever
            // item is current when it queries, not the one at call time.
            analyticsPlaybackHelper.trackAudioStateChanged(
                state?.state,
                state?.position,
                contentLength,
                object :
                    IPlaybackAnalyticsDataProvider {
                    override val isRadio: Boolean?
                        get() = nowPlaying?.isRadio
                    override val singleContentAnalyticsContext: AnalyticsContext?
                        get() = nowPlaying?.singleContentAnalyticsContext
                    override val airDateTimestamp: Long?
                        get() = nowPlaying?.airDateTimestamp
                    override val parentContentAnalyticsContext: AnalyticsContext?
                        get() = nowPlaying?.parentContentAnalyticsContext
                }
            )
        }

        /**
         * Overload for in-stream ExoPlayer metadata, wired from actualPlayer's metadata output. It
         * is not a session callback and hands the metadata to the application.
         */
        fun onMetadataChanged(metadata: Metadata) {
            Log.d(
                TAG,
                "onMetadataChanged* $metadata"
            )
            MusicId.from(currentMediaId)
            radioApplication.updateMetadata(metadata)
        }
    }

    private inner class PlayerNotificationListener() :
        PlayerNotificationManager.NotificationListener {
        override fun onNotificationPosted(
            notificationId: Int,
            notification: Notification,
            ongoing: Boolean
        ) {
            // An ongoing notification means active playback. The service is started through
            // startForegroundService and then promoted, so it keeps running after clients unbind.
            // The flag limits this to once until cancellation.
            if (ongoing && !isForegroundService) {
                // Make sure the service will not get destroyed while playing media.
                ContextCompat.startForegroundService(
                    applicationContext,
                    Intent(applicationContext, this@MediaPlaybackServiceV23.javaClass)
                )
                startForeground(notificationId, notification)
                isForegroundService = true
            }
        }

        /**
         * Runs when the library cancels the notification, for example after hideNotification. It
         * removes the notification together with foreground state and stops the service.
         */
        override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                this@MediaPlaybackServiceV23.stopForeground(Service.STOP_FOREGROUND_REMOVE)
            } else {
                this@MediaPlaybackServiceV23.stopForeground(true)
            }

            isForegroundService = false
            stopSelf()
        }
    }

    /**
     * Compares elapsed time since currentStartTime with the captured minutes. Example: 15 minutes
     * gives 900000 ms, so the first check past 900000 ms while playing pauses the session. An
     * exception thrown before the repost ends the loop, because the catch only logs.
     */
    private inner class SleepTimeUpdaterRunnable : Runnable {
        override fun run() {
            try {
                val diffMillis = SystemClock.elapsedRealtime() - currentStartTime

                val isSleepTimeOver =
                    diffMillis > (currentSleepTimeMinutes * 60 * 1000)

                // Minutes and start time are always set and cleared together, so a zero start time
                // never reaches the comparison with nonzero minutes.
                if (currentSleepTimeMinutes != 0L) {
                    if (mediaControllerCallback.isPlaying && isSleepTimeOver) {
                        mediaController.transportControls.pause()
                    }
                }

                sleepTimeHandler.postDelayed(sleepTimeUpdaterRunnable, 1000L)
            } catch (e: Exception) {
                Log.e(TAG, "Exception " + e.message, e)
            }
        }
    }

    /**
     * Sends transport commands to streamManager for radio, to the ad player for playlists, and to
     * podcastManager for everything else.
     */
    inner class PvtMediaSessionCallback : MediaSessionCompat.Callback() {
        private var isPaused = true

        override fun onPause() {
            Log.d(TAG, "PvtMediaSessionCallback:onPause")
            // With no current item, nothing is paused and only the default handling runs.
            nowPlaying?.let {
                if (it.isRadio) {
                    streamManager?.pause()
                }else if (it.isPlaylist){
                    player.pause()
                } else {
                    podcastManager?.pause()
                }
                isPaused = true
            }

            super.onPause()
        }

        override fun onStop() {
            Log.d(TAG, "PvtMediaSessionCallback:onStop ")
            nowPlaying?.let {
                if (it.isRadio) {
                    streamManager?.stop()
                } else if (it.isPlaylist){
                    // Playlists are paused, not stopped, so a later play can resume them.
                    player.pause()
                } else {
                    podcastManager?.stop()
                }
                isPaused = true
            }
            super.onStop()
        }

        /**
         * Radio streams ignore seeks. Playlists seek the ad player and other items seek through
         * the podcast manager.
         */
        override fun onSeekTo(pos: Long) {
            Log.d(TAG, "PvtMediaSessionCallback:onSeekTo $pos")
            nowPlaying?.let {
                if (it.isPlaylist) {
                    player.seekTo(pos)
                } else if ( !it.isRadio ) {
                    podcastManager?.seekTo(pos)
                }
            }
            super.onSeekTo(pos)
        }

        override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
            Log.d(TAG, "PvtMediaSessionCallback:onPlayFromMediaId from $mediaId")
            mediaId?.let {

                // The source's metadata is enriched from the player before it is stored in
                // nowPlaying.
                val actualMetadata = musicSource.findMetadata(it)
                val metadata = mediaMetadataHelper.getMetadata(actualPlayer, actualMetadata, true)
                // Example: starting the same id twice gives false the second time, so the players
                // are not reset and play(true) resumes.
                val isFirstPlay = nowPlaying?.mediaId != mediaId
                nowPlaying = NowPlaying(mediaId, musicSource, metadata)

                Log.d(TAG, "reset $isFirstPlay")
                if (isFirstPlay){
                    // A new id resets both the wrapper and the raw player, so the next play loads
                    // the new URL from scratch.
                    player.reset()
                    actualPlayer.stop()
                }


                // Playback starts only when metadata exists and musicSource.playlist returns null
                // for the id.
                metadata?.let {
                    musicSource.playlist(mediaId)?.let { list ->
                        Log.e(TAG, "PLAYLIIST not managed $mediaId")
                    } ?: run {
                        nowPlaying?.let{
                            mediaSession.setMetadata(it.metadata)
                            play(!isFirstPlay)
                        }
                    }
                }
            }
        }

        /**
         * Reads the media URI from nowPlaying's metadata, and does nothing without one.
         * adsWizzDecorateUrl may rewrite the URL; when it returns null the original is used.
         */
        private fun play(resume:Boolean) {
            nowPlaying?.metadata
                ?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI)
                ?.let {
                    Uri.parse(it).apply {
                        try {
                            val url =
                                radioApplication.adsWizzDecorateUrl(toString()) ?: toString()
                            if (nowPlaying?.isRadio == true) {
                                Log.d(
                                    TAG,
                                    "PvtMediaSessionCallback, using StreamManager ($url)"
                                )
                                // Radio has no resume branch, so resume and fresh play both start
                                // the stream URL again.
                                streamManager?.play(url)
                            } else if ( nowPlaying?.isPlaylist == true ){
                                // Playlist resume continues the loaded item. Otherwise the URL is
                                // loaded before play.
                                if (resume){
                                    player.play()
                                } else {
                                    player.load(url)
                                    player.play()
                                }
                            } else {
                                Log.d(
                                    TAG,
                                    "PvtMediaSessionCallback,resume($resume) using PodcastManager ($url)"
                                )
                                if (resume){
                                    podcastManager?.resume()
                                }else {
                                    podcastManager?.play(Uri.parse(url))
                                }
                            }
                            isPaused = false

                        } catch (e: ConsentUnexpressedException) {
                            mediaSession.setPlaybackState(
                                PlaybackStateCompat.Builder().apply {
                                    setState(PlaybackStateCompat.STATE_ERROR, 0L, 0.0f)
                                    setErrorMessage(
                                        PlaybackStateCompat.ERROR_CODE_APP_ERROR,
                                        FirebaseRemoteConfigManager.shared
                                            .let { it.infotainmentConfig?.missingConsentMessage }
                                    )
                                }.build()
                            )
                        } catch (e: Exception) {
                            mediaSession.setPlaybackState(
                                PlaybackStateCompat.Builder().apply {
                                    setState(PlaybackStateCompat.STATE_ERROR, 0L, 0.0f)
                                    setErrorMessage(
                                        PlaybackStateCompat.ERROR_CODE_UNKNOWN_ERROR,
                                        getString(R.string.error_message_generic)
                                    )
                                }.build()
                            )
                        }
                    }
                }
        }

        /**
         * Always asks for a resume. For podcasts this calls resume rather than starting a new
         * load.
         */
        override fun onPlay() {
            Log.d(TAG,  "PvtMediaSessionCallback:onPlay")
            play(true)
            super.onPlay()
        }

        override fun onPlayFromSearch(query: String?, extras: Bundle?) {
            Log.d(TAG,  "PvtMediaSessionCallback:onPlayFromSearch from $query")
            // Loads the media root, and once loading completes onPrepare selects and plays the
            // on-air item.
            musicSource.load(musicSource.MEDIA_ROOT_ID) {
                onPrepare()
            }
            super.onPlayFromSearch(query, extras)
        }


        /**
         * Override to handle requests to prepare media for streaming.
         */
        override fun onPrepare() {
            Log.d(TAG,  "PvtMediaSessionCallback:onPrepare")
            // Replaces nowPlaying with the on-air id even when no metadata is found, but starts
            // playback only when metadata exists.
            MusicId(MusicType.ONAIR).toString().let { newPreparedId ->
                musicSource.findMetadata(newPreparedId).let { metadata ->
                    nowPlaying = NowPlaying(newPreparedId, musicSource, metadata)
                    metadata?.let { onPlay() }
                }
            }

            super.onPrepare()
        }

        override fun onMediaButtonEvent(mediaButtonEvent: Intent?): Boolean {
            Log.d(TAG,  "PvtMediaSessionCallback:onMediaButtonEvent")

            val ke = mediaButtonEvent?.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)
            // Only key-down PLAY and PAUSE are handled here. Other key-down codes go to the
            // default handling. Key-up events and intents without a key event return false, so
            // they count as unhandled.
            if (ke?.action == KeyEvent.ACTION_DOWN) {
                when (ke.keyCode) {
                    KeyEvent.KEYCODE_MEDIA_PLAY -> {
                        onPlay()
                        return true
                    }

                    KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                        onPause()
                        return true
                    }

                    else -> return super.onMediaButtonEvent(mediaButtonEvent)
                }
            }
            return false
        }
    }

    /**
     * Each callback writes its event name into the stream analytics key. The ad-break callbacks
     * also toggle the shared helper's ad flag, and a break start reports a paused audio state.
     */
    private inner class AdStreamManagerListener(val analyticsPlaybackHelper: PlaybackServiceAnalyticsHelper) :
        AdStreamManager.Listener {

        override fun adBreakEnded(adStreamManager: AdStreamManager, adBaseManager: AdBaseManager) {
            reportStreamManagerEvent("adBreakEnded")
            analyticsPlaybackHelper.setInAdv(false)
        }

        override fun adBreakStarted(adStreamManager: AdStreamManager, adBaseManager: AdBaseManager) {
            analyticsPlaybackHelper.setInAdv(true)

            reportStreamManagerEvent("adBreakStarted")
            analyticsPlaybackHelper.trackAudioStateChanged(PlaybackStateCompat.STATE_PAUSED,null,null,null,true)

        }

        override fun didFinishPlayingUrl(adStreamManager: AdStreamManager, url: Uri) {

            reportStreamManagerEvent("didFinishPlayingUrl")
        }

        override fun didPausePlayingUrl(adStreamManager: AdStreamManager, url: Uri) {
            reportStreamManagerEvent("didPausePlayingUrl")
        }

        override fun didResumePlayingUrl(adStreamManager: AdStreamManager, url: Uri) {
            reportStreamManagerEvent("didResumePlayingUrl")
        }

        override fun onDvrMetadataReceived(
            adStreamManager: AdStreamManager,
            dvrBufferInfo: DvrBufferInfo?
        ) {
            // Null DVR buffer info is not reported.
            dvrBufferInfo?.let {
                reportStreamManagerEvent("onDvrMetadataReceived $it")
            }
        }

        override fun onError(adStreamManager: AdStreamManager, error: Error) {
            reportStreamManagerEvent("onError ${error.message}")

        }

        override fun onMetadataChanged(
            adStreamManager: AdStreamManager,
            metadataItem: AdPlayer.MetadataItem
        ) {
            reportStreamManagerEvent("onMetadataChanged")
        }

        override fun willStartPlayingUrl(adStreamManager: AdStreamManager, url: Uri) {
            reportStreamManagerEvent("willStartPlayingUrl")
        }
    }

    /**
     * Same pattern as the stream listener, but most events also include the URL in the reported
     * text.
     */
    private inner class AdPodcastManagerListener(val analyticsPlaybackHelper: PlaybackServiceAnalyticsHelper) :
        AdPodcastManager.Listener {
        override fun adBreakEnded(
            adPodcastManager: AdPodcastManager,
            adBaseManager: AdBaseManager
        ) {
            reportPodcastManagerEvent("adBreakEnded")
            analyticsPlaybackHelper.setInAdv(false)
        }

        override fun adBreakStarted(
            adPodcastManager: AdPodcastManager,
            adBaseManager: AdBaseManager
        ) {
            analyticsPlaybackHelper.setInAdv(true)
            reportPodcastManagerEvent("adBreakStarted")
            analyticsPlaybackHelper.trackAudioStateChanged(PlaybackStateCompat.STATE_PAUSED,null,null,null,true)
        }

        override fun didFinishPlayingUrl(adPodcastManager: AdPodcastManager, url: Uri) {
            reportPodcastManagerEvent("didFinishPlayingUrl $url")
        }

        override fun didPausePlayingUrl(adPodcastManager: AdPodcastManager, url: Uri) {
            reportPodcastManagerEvent("didPausePlayingUrl $url")
        }

        override fun didResumePlayingUrl(adPodcastManager: AdPodcastManager, url: Uri) {
            reportPodcastManagerEvent("didResumePlayingUrl $url")
        }

        override fun onError(adPodcastManager: AdPodcastManager, error: Error) {
            reportPodcastManagerEvent("onError ${error.message}")

        }

        override fun onPlayHeadReport(
            adPodcastManager: AdPodcastManager,
            elapsedSec: Double,
            durationSec: Double
        ) {
            // Only the event name is recorded; the elapsed and duration values are not reported.
            reportPodcastManagerEvent("onPlayHeadReport")
        }

        override fun willStartPlayingUrl(
            adPodcastManager: AdPodcastManager,
            url: Uri,
            adBaseManager: AdBaseManager
        ) {
            reportPodcastManagerEvent("willStartPlayingUrl")

        }
    }

    /**
     * Returns the "root" media ID that the client should request to get the list of
     * [MediaItem]s to browse/play.
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot =
        if (allowBrowsing(clientPackageName, clientUid)) {
            // Return the browsable root.
            val extras = Bundle().apply {
                // These hints ask browsing clients to show browsable items as a grid and playable
                // items as a list.
                putBoolean(CONTENT_STYLE_SUPPORTED, true)
                putInt(CONTENT_STYLE_BROWSABLE_HINT, CONTENT_STYLE_GRID)
                putInt(CONTENT_STYLE_PLAYABLE_HINT, CONTENT_STYLE_LIST)
            }

            BrowserRoot(musicSource.MEDIA_ROOT_ID, extras)
        } else {
            // This "empty root" represents no content from media browsing for this app.
            BrowserRoot(musicSource.MEDIA_EMPTY_ROOT_ID, null)
        }

    /**
     * Check if client can be allowed to connect.
     */
    private fun allowBrowsing(clientPackageName: String, clientUid: Int): Boolean {
        // Every caller is accepted, so onGetRoot always returns the browsable root.
        return true
    }

    override fun onLoadChildren(
        parentMediaId: String,
        result: Result<MutableList<MediaBrowserCompat.MediaItem>>
    ) {

        // detach lets the result be sent later from musicSource.load's callback. Returning without
        // sending or detaching is not allowed by the browser service.
        result.detach()
        musicSource.load(parentMediaId) { items ->
            result.sendResult(items)
        }
    }

    /**
     * Music content with media usage, handed to the player below.
     */
    private val myAudioAttributes = AudioAttributes.Builder()
        .setContentType(C.CONTENT_TYPE_MUSIC)
        .setUsage(C.USAGE_MEDIA)
        .build()


    private val actualPlayer: SimpleExoPlayer by lazy {
        // Passing true lets ExoPlayer handle audio focus itself with these attributes.
        SimpleExoPlayer.Builder(this, DefaultRenderersFactory(this))
            .setAudioAttributes(myAudioAttributes, true)
            .build().apply {
                // Playback begins as soon as media is ready, without a separate play call.
                playWhenReady = true
                // Forwards to the controller callback overload, which needs
                // mediaControllerCallback set. The player must therefore not be built before
                // onCreate assigns it.
                addMetadataOutput { mediaControllerCallback.onMetadataChanged(it) }
            }
    }

    /**
     * Implementazione di `ExoPlayer` con il gestore AdsWizz
     */
    private val player: AdPlayerExo by lazy {
        // Wrapper built on first use. It reads mediaSession, so touching player before onCreate
        // throws.
        AdPlayerExo(actualPlayer, httpSource, mediaSession)
    }


    /**
     * A single instance, so removeCallbacks in onTaskRemoved and onDestroy matches the one that
     * keeps reposting itself.
     */
    private val sleepTimeUpdaterRunnable = SleepTimeUpdaterRunnable()

    companion object {
        const val TAG = "MediaPlaybackServiceV23"
        private const val CONTENT_STYLE_BROWSABLE_HINT =
            "android.media.browse.CONTENT_STYLE_BROWSABLE_HINT"
        private const val CONTENT_STYLE_PLAYABLE_HINT =
            "android.media.browse.CONTENT_STYLE_PLAYABLE_HINT"
        private const val CONTENT_STYLE_SUPPORTED = "android.media.browse.CONTENT_STYLE_SUPPORTED"
        private const val CONTENT_STYLE_LIST = 1
        private const val CONTENT_STYLE_GRID = 2
    }

}

/**
 * Readable name of a [PlaybackStateCompat] state, used for logs and analytics.
 */
private inline val Int.playbackStateName: String
    get() = when (this) {
        // Codes not listed, such as STATE_CONNECTING, map to UNKNOWN_STATE.
        PlaybackStateCompat.STATE_NONE -> "STATE_NONE"
        PlaybackStateCompat.STATE_STOPPED -> "STATE_STOPPED"
        PlaybackStateCompat.STATE_PAUSED -> "STATE_PAUSED"
        PlaybackStateCompat.STATE_PLAYING -> "STATE_PLAYING"
        PlaybackStateCompat.STATE_FAST_FORWARDING -> "STATE_FAST_FORWARDING"
        PlaybackStateCompat.STATE_REWINDING -> "STATE_REWINDING"
        PlaybackStateCompat.STATE_BUFFERING -> "STATE_BUFFERING"
        PlaybackStateCompat.STATE_ERROR -> "STATE_ERROR"
        else -> "UNKNOWN_STATE"
    }
