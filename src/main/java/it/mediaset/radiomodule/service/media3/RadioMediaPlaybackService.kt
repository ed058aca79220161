/*
 * Runs a radio player as a Media3 library service: a lazily built ExoPlayer is wrapped in a
 * MediaLibrarySession, and the service also serves as the application, now-playing, session and
 * notification provider that its collaborators call back into. onCreate creates the report helper,
 * then initMediaSession, which initializes the ad provider with the player and builds the session
 * around it. It then keeps collecting the application's current-program stream to refresh
 * metadata. The callbacks and providers are lazy and refer to each other and to this service, so
 * the first access to the player decides the order in which they are built. onDestroy cancels the
 * coroutine scope, releases notification, player and session, and nulls their fields.
 */
package it.mediaset.radiomodule.service.media3

import android.app.Notification
import android.content.Intent
import android.util.Log

import androidx.core.app.ServiceCompat
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.Metadata
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSourceBitmapLoader
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.CacheBitmapLoader
import androidx.media3.session.MediaLibraryService
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService

import it.mediaset.radiomodule.application.RadioApplication
import it.mediaset.radiomodule.service.ConsentUnexpressedException
import it.mediaset.radiomodule.service.MediaSessionConnection
import it.mediaset.radiomodule.service.MusicSource
import it.mediaset.radiomodule.service.NotificationBuilder
import it.mediaset.radiomodule.service.analytics.PlaybackServiceAnalyticsHelper
import it.mediaset.radiomodule.service.ext.MediaMetadataHelper
import it.mediaset.radiomodule.service.media3.callback.RadioMediaControllerCallback
import it.mediaset.radiomodule.service.media3.callback.RadioMediaPlayerListener
import it.mediaset.radiomodule.service.media3.callback.RadioMediaSessionCallback
import it.mediaset.radiomodule.service.media3.callback.RadioMediaSessionLibraryCallback
import it.mediaset.radiomodule.service.media3.data.NowPlaying
import it.mediaset.radiomodule.service.media3.helper.RadioMediaPlaybackServiceReportHelper
import it.mediaset.radiomodule.service.media3.interfaces.IApplicationProvider
import it.mediaset.radiomodule.service.media3.interfaces.IMediaSessionProvider
import it.mediaset.radiomodule.service.media3.interfaces.INowPlayingProvider
import it.mediaset.radiomodule.service.media3.notification.PlayerNotificationListener
import it.mediaset.radiomodule.service.media3.notification.RadioNotificationManager
import it.mediaset.radiomodule.service.media3.provider.AdswizzProvider
import it.mediaset.radiomodule.service.media3.provider.NotificationProvider
import it.mediaset.radiomodule.service.media3.util.toMediaMetadataCompat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx2.asFlow

/**
 * Besides being the session service, the class implements three provider interfaces and passes
 * itself as `this` to every collaborator, so they reach the application and session only through
 * the members below.
 */
class RadioMediaPlaybackService : MediaLibraryService(), IApplicationProvider,
    INowPlayingProvider, IMediaSessionProvider {
    private val tag = javaClass.simpleName
    private var exoPlayer : ExoPlayer? = null
    override var reportHelper : RadioMediaPlaybackServiceReportHelper? = null
    /**
     * Music content with media usage; the player receives these attributes with audio focus
     * handling turned on.
     */
    private val myAudioAttributes = AudioAttributes.Builder()
        .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
        .setUsage(C.USAGE_MEDIA)
        .build()

    private var notificationManagerInstance : RadioNotificationManager? = null
    /**
     * A plain Job, not a supervisor, is used, so one failed child cancels the whole scope; the
     * getter below then replaces it on the next access.
     */
    private var serviceScope = CoroutineScope(Dispatchers.Default + Job())
    // Recreates the scope once it has been cancelled
    private val activeServiceScope get() =
        if (serviceScope.isActive) serviceScope
        else CoroutineScope(Dispatchers.Default + Job()).also { serviceScope = it }

    val mediaMetadataHelper = MediaMetadataHelper()
    private val analyticsPlaybackHelper = PlaybackServiceAnalyticsHelper()

    /**
     * Built on first access and cached. playWhenReady is true, so any item that gets prepared
     * starts at once. Creating the listener forces the notification provider, the session callback
     * and the controller callback, together with the ad provider they need, to be built. After
     * release() sets exoPlayer to null, the next access builds a fresh player.
     */
    internal val player get() : ExoPlayer? {
        if (exoPlayer == null){
            exoPlayer = ExoPlayer.Builder(this)
                .setAudioAttributes(myAudioAttributes, true)
                .build()
                .apply {
                    playWhenReady = true
                    addListener(RadioMediaPlayerListener(
                        this@RadioMediaPlaybackService,
                        notificationProvider,
                        sessionCallback,
                        mediaControllerCallback))
                }
        }
        return exoPlayer
    }

    /**
     * One shared instance, handed to both the player listener and the ad provider.
     */
    private val mediaControllerCallback : RadioMediaControllerCallback by lazy {
        RadioMediaControllerCallback(
            this,
            analyticsPlaybackHelper,
            this)
    }

    private val sessionCallback : RadioMediaSessionCallback by lazy {
        RadioMediaSessionCallback(
            this,
            this,
            adswizzProvider,
            this,
            mediaMetadataHelper)
    }

    private val notificationProvider : NotificationProvider by lazy {
        NotificationProvider(this, this, this)
    }

    private val adswizzProvider : AdswizzProvider by lazy {
        AdswizzProvider(
            this,
            mediaControllerCallback,
            this,
            analyticsPlaybackHelper)
    }

    /**
     * Stays null, and is retried on the next access, until both the notification builder and the
     * session token exist. Uses notification id NOTIFICATION_PLAYER_ID.
     */
    private val notificationManager: RadioNotificationManager? get() {
        if(notificationManagerInstance == null){
            // The scope is read only when the manager is created. A manager built after a
            // cancellation gets the fresh scope, but an existing one keeps the scope it was given.
            notificationManagerInstance = radioApplication?.notificationBuilder?.let { builder ->
                mediaLibrarySession?.sessionCompatToken?.let { token ->
                    RadioNotificationManager(
                        this,
                        this,
                        builder,
                        activeServiceScope,
                        RadioApplication.NOTIFICATION_PLAYER_ID,
                        getString(builder.res_notification_channel_id),
                        token,
                        PlayerNotificationListener(
                            this,
                            this,
                            this
                        )
                    )
                }
            }
        }
        return notificationManagerInstance
    }

    private val radioApplication : RadioApplication? get() {
        // The safe cast gives null when the application is another type, so every forwarding
        // member below then returns null or false, or does nothing.
        return application as? RadioApplication
    }


    private var callback: RadioMediaSessionLibraryCallback? = null


    private var nowPlaying : NowPlaying? = null

    private var mediaLibrarySession: MediaLibraryService.MediaLibrarySession? = null
    override fun onCreate() {
        super.onCreate()
        Log.d(tag, "Service onCreate")
        // Assigned before the player, the callbacks and the session are built, so collaborators
        // that read it through this service find it already set.
        reportHelper = RadioMediaPlaybackServiceReportHelper(radioApplication)
        initMediaSession()
        Log.d(tag, "Service mediaSession initialized")

        activeServiceScope.launch {
            // If the application has no observable, nothing is collected. Otherwise the collection
            // lasts until the scope is cancelled, and each program name overrides both the
            // subtitle and the artist.
            radioApplication?.observableCurrentProgramma?.asFlow()?.collect{ programma ->
                mediaMetadataHelper.overrideSubtitleOnAir = programma.nome_programma
                mediaMetadataHelper.overrideArtistOnAir = programma.nome_programma

                // The player is touched on the main thread, the thread it was built on in
                // onCreate. Calling the getter here can also build a new player if the old one was
                // released.
                withContext(Dispatchers.Main) {
                    player?.let {
                        mediaMetadataHelper.getMetadata(it, it.mediaMetadata.toMediaMetadataCompat(it.currentMediaItem, null))
                    }
                }
            }
        }
    }

    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaLibraryService.MediaLibrarySession?  {
        // Every controller gets the same session. Before onCreate or after release it is null, and
        // Media3 then refuses the connection.
        return mediaLibrarySession
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        Log.d(tag, "Service onTaskRemoved")
        // Clears ad playback and the library callback before emptying and stopping the main
        // player; the service itself is not stopped here.
        adswizzProvider.adPlayerExo?.reset()
        callback?.clear()
        player?.clearMediaItems()
        player?.stop()
    }
    override fun onDestroy() {
        Log.d(tag, "Service destroy")
        super.onDestroy()
        // If the scope was already cancelled, the getter first makes a new scope and that one gets
        // cancelled instead; runCatching stops any exception here from skipping the releases that
        // follow.
        kotlin.runCatching { activeServiceScope.cancel() }
        release()
        clearListener()
    }
    override fun setCustomAnalyticsKey(key: String, value: String) {
        radioApplication?.setCustomAnalyticsKey(key, value)
    }

    override fun updateMetadata(metadata: Metadata) {
        radioApplication?.updateMetadata(metadata)
    }

    override val musicSource: MusicSource? get() {
        return radioApplication?.musicSource
    }

    @Suppress("UNCHECKED_CAST")
    override val mediaSessionServiceClass: Class<MediaSessionService> get() {
        // The cast always succeeds at runtime because MediaLibraryService extends
        // MediaSessionService.
        return this::class.java as Class<MediaSessionService>
    }

    override val radioNotificationManager: RadioNotificationManager? get() {
        return notificationManager
    }

    override val radioNotificationBuilder: NotificationBuilder? get() {
        return radioApplication?.notificationBuilder
    }

    override fun startForegroundNotification(notificationId: Int, notification: Notification) {
        startForeground(notificationId, notification)
    }

    override fun stopForegroundNotification() {
        // STOP_FOREGROUND_REMOVE also takes the notification down.
        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
    }

    override fun stopSelfService() {
        Log.d(tag, "stop Self")
        stopSelf()
    }

    override fun getNowPlayingContentLength(): Long? {

        // An unknown duration, such as on a live stream, is C.TIME_UNSET (negative) and becomes
        // null; a 180000 ms file returns 180000.
        return player?.duration?.let {
            if(it>0) it else null
        }
    }

    @Throws(ConsentUnexpressedException::class, InterruptedException::class)
    override fun adsWizzDecorateUrl(url: String): String? {
        return radioApplication?.adsWizzDecorateUrl(url)
    }

    override fun getResString(id: Int): String {
        return getString(id)
    }

    override val mediaSessionConnection: MediaSessionConnection? get() {
        return radioApplication?.mediaSessionConnection
    }

    override fun isInForeground(): Boolean {
        return radioApplication?.isInForeground ?: false
    }

    override val currentMediaSession: MediaSession? get() {
        return mediaLibrarySession
    }

    @UnstableApi
    private fun initMediaSession() {
        // Because the receiver is evaluated first, the ad provider and its controller callback are
        // built before the player argument is.
        adswizzProvider.init(
            activeServiceScope,
            this,
            this.tag,
            player
        )

        val newCallback = RadioMediaSessionLibraryCallback(
                        this,
                        sessionCallback,
                        notificationProvider,
                        this,
                        this,
                        this,
                        adswizzProvider)

        // The getter has just built the player, so the session is built here with a bitmap loader
        // that caches artwork fetched through a data source.
        mediaLibrarySession = player?.let {player ->
            val bitmapLoader = CacheBitmapLoader(DataSourceBitmapLoader(this))
            MediaLibraryService.MediaLibrarySession.Builder(this, player, newCallback)
                .setBitmapLoader(bitmapLoader)
                .build()
        }
        // Stored after the session build, so onTaskRemoved clears the same callback the session
        // uses.
        callback = newCallback
    }

    private fun release() {
        Log.d(tag, "Service release")
        // If no manager exists yet and both the builder and the session token are present, the
        // getter builds one just to hide it.
        notificationManager?.run {
            hideNotification()
        }
        // The player is released here only when the ad provider's release returns false.
        if(!adswizzProvider.release(this)) {
            player?.release()
        }
        mediaLibrarySession?.run {
            release()
        }
        // Nulling these lets the player, session and notification-manager getters rebuild on their
        // next access.
        exoPlayer = null
        mediaLibrarySession = null
        notificationManagerInstance = null
    }

    /**
     * Left empty, which overrides Media3's default notification posting; the notification comes
     * from RadioNotificationManager.
     */
    override fun onUpdateNotification(session: MediaSession, startInForegroundRequired: Boolean) {

    }

    /**
     * Stores the value in the nowPlaying field and reads it back unchanged.
     */
    override var nowPlayingTrack: NowPlaying?
        get() = nowPlaying
        set(value) {
            nowPlaying = value
        }
}
