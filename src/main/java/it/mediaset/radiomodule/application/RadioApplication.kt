/*
 * Abstract Application base that ties playback, persisted state, consent and SDK startup together
 * for a radio app. Playback commands go through a lazily built MediaSessionConnection, and player
 * and schedule updates are rebroadcast on Rx subjects. Preferences are RxSharedPreferences
 * entries, and object values are stored as Gson JSON. onCreate calls initSdks, which fetches
 * remote config and then initialises RTILabSDK off the main thread; the consent and Nielsen
 * subscriptions wait for rtiSDKInitialized to emit true. Subclasses supply the config values, the
 * music source, the API controller and the PendingIntents used by alerts and alarms.
 */
package it.mediaset.radiomodule.application

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.preference.PreferenceManager
import android.provider.Settings
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.media3.common.Metadata
import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import it.froggy.android.radiomodule.R
import it.mediaset.lab.analytics.kit.RTILabAnalyticsKit
import it.mediaset.lab.sdk.Optional
import it.mediaset.lab.sdk.RTILabConsentInfo
import it.mediaset.lab.sdk.RTILabWelredorInfo
import it.mediaset.lab.sdk.RTILabSDK
import it.mediaset.radiomodule.Favourites
import it.mediaset.radiomodule.FavouritesData
import it.mediaset.radiomodule.alarms.Alarm
import it.mediaset.radiomodule.alarms.AlertForProgram
import it.mediaset.radiomodule.alarms.AlertForSong
import it.mediaset.radiomodule.alarms.MissingAlarmPermissionException
import it.mediaset.radiomodule.api.AnalyticsContext
import it.mediaset.radiomodule.api.ConfigJson
import it.mediaset.radiomodule.api.MediasetRadioAPIController
import it.mediaset.radiomodule.api.OnAirResponse
import it.mediaset.radiomodule.api.PalinsenstoListResponse
import it.mediaset.radiomodule.api.PalinsestoDelGiorno
import it.mediaset.radiomodule.api.PlaylistResponse
import it.mediaset.radiomodule.api.PlaylistsResponse
import it.mediaset.radiomodule.api.PodcastAudioListResponse
import it.mediaset.radiomodule.api.PodcastAudioResponse
import it.mediaset.radiomodule.api.PodcastAudioStreaming
import it.mediaset.radiomodule.api.Programma
import it.mediaset.radiomodule.api.ProgrammaReplica
import it.mediaset.radiomodule.api.Radio
import it.mediaset.radiomodule.api.Replica
import it.mediaset.radiomodule.api.ReplicaResponse
import it.mediaset.radiomodule.api.ReplicheListResponse
import it.mediaset.radiomodule.api.Song
import it.mediaset.radiomodule.api.Trasmissione
import it.mediaset.radiomodule.api.WebRadioListResponse
import it.mediaset.radiomodule.api.currentProgram
import it.mediaset.radiomodule.firebase.FirebaseRemoteConfigManager
import it.mediaset.radiomodule.service.ConsentUnexpressedException
import it.mediaset.radiomodule.service.MediaSessionConnection
import it.mediaset.radiomodule.service.NotificationBuilder
import it.mediaset.radiomodule.service.media3.RadioMediaPlaybackService
import it.mediaset.radiomodule.utils.ads.AdswizzHelper
import it.mediaset.radiomodule.utils.analytics.AnalyticsHelper
import java.lang.reflect.Type
import java.util.Calendar
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.awaitFirstOrNull
import org.joda.time.DateTime
import org.joda.time.LocalTime

/**
 * Keys in the default shared preferences. The preference fields below spell these keys as string
 * literals, so changing a value here does not move where data is stored.
 */
const val PREFERENCE_AUTOPLAY = "autoplay"
const val PREFERENCE_NOTIFICATION_TOKEN = "notification_token"
const val PREFERENCE_NOTIFICATION_TOKEN_IS_SYNC = "notification_token_is_sync"
const val PREFERENCE_SHOW_INTERSTITIAL = "showFirstInterstitial"
const val PREFERENCE_NOTIFICHE = "notifiche"
const val PREFERENCE_PALINSESTO = "palinsesto"
const val PREFERENCE_FAVOURITES = "favourites"
const val PREFERENCE_ALERTS_FOR_SONGS = "alerts_for_songs"
const val PREFERENCE_ALERTS_FOR_PROGRAMS = "alerts_for_programs"
const val PREFERENCE_SLEEP_TIME = "sleep_time"
const val PREFERENCE_ALARMS = "alarms"

abstract class RadioApplication: Application() {

    companion object {
        const val TAG = "RadioApplication"
        const val NOTIFICATION_PLAYER_ID = 1

        const val EXTRA_ALARM_ID = "EXTRA_ALARM_ID"

        /**
         * Sleep timer lengths in minutes, read back through getSleepTimeMinutes. SLEEP_TIME_OFF
         * (0) is the stored default and means no timer.
         */
        const val SLEEP_TIME_OFF = 0L
        const val SLEEP_TIME_5 = 5L
        const val SLEEP_TIME_10 = 10L
        const val SLEEP_TIME_15 = 15L
        const val SLEEP_TIME_30 = 30L
        const val SLEEP_TIME_45 = 45L
        const val SLEEP_TIME_60 = 60L
        const val SLEEP_TIME_120 = 120L
        const val SLEEP_TIME_180 = 180L
        const val SLEEP_TIME_240 = 240L
    }

    /*
    * Common
    * ************************************************/
    val mediaSessionConnection by lazy {
        // Built on first access and bound to the playback service from componentName(). onCreate
        // accesses it at its end to bridge playbackState and nowPlaying into the Rx subjects.
        MediaSessionConnection(applicationContext, componentName())
    }

    /**
     * Points at RadioMediaPlaybackService in this package. MediaSessionConnection uses it to find
     * the service to connect to.
     */
    fun componentName(): ComponentName {
        return ComponentName(applicationContext, RadioMediaPlaybackService::class.java)
    }

    /**
     * Holds every subscription made in onCreate. onTerminate disposes it.
     */
    protected var onCreateSubscriptions: CompositeDisposable = CompositeDisposable()
        /**
         * Assigning a new container first disposes the old one, so its subscriptions stop and
         * cannot leak past the replacement.
         */
        set (value){
            field.dispose()
            field = value
        }


    /*
    * MusicId
    * ************************************************/
    open var currentMusicId: MusicId? = null

    var previousProgramId: String? = null


    /*
    * Player
    * ************************************************/
    val observablePlayerState = PublishSubject.create<PlaybackStateCompat>()
    /**
     * PublishSubjects deliver only values emitted after subscription, so a late subscriber misses
     * the current player state and metadata until the next change.
     */
    val observableCurrentMediaMetadata = PublishSubject.create<MediaMetadataCompat>()
    val observableMetadataChanged = PublishSubject.create<Metadata>()

    /**
     * BehaviorSubjects replay their latest value to each new subscriber. This lets screens that
     * open later get the last on-air data, schedule, current program and analytics context at
     * once.
     */
    val observableOnAir = BehaviorSubject.create<OnAirResponse>()
    val observablePalinsesti = BehaviorSubject.create<PalinsenstoListResponse>()
    val observableCurrentProgramma = BehaviorSubject.create<Programma>()

    val observableParentAnalyticsContext = BehaviorSubject.create<AnalyticsContext>()

    /**
     * rtiSDKInitializing starts as false and is true only while initSdks runs. rtiSDKInitialized
     * has no initial value, so its value is null and it emits nothing until the first init attempt
     * ends with true or false.
     */
    val rtiSDKInitializing = BehaviorSubject.createDefault<Boolean>(false)
    val rtiSDKInitialized = BehaviorSubject.create<Boolean>()

    abstract val notificationBuilder: NotificationBuilder

    /**
     * Kept up to date by the process lifecycle observer registered in onCreate.
     */
    var isInForeground: Boolean = false
        private set




    /*
    * Preferences
    * ************************************************/
    val preferences by lazy { RxSharedPreferences.create(PreferenceManager.getDefaultSharedPreferences(this)) }

    /**
     * Preference converter that stores an object as Gson JSON. klass is a reflected Type rather
     * than a Class, so a TypeToken can carry the generic element type of a list.
     */
    inner class GsonPreferenceAdapter<T: Any>(
        val gson: Gson,
        val klass: Type
    ) : Preference.Converter<T> {
        override fun serialize(value: T): String {
            return gson.toJson(value)
        }

        override fun deserialize(serialized: String): T {
            return gson.fromJson(serialized, klass)
        }
    }

    /**
     * The anonymous TypeToken subclass keeps the List<PalinsestoDelGiorno> element type at
     * runtime; without it Gson would build generic maps instead of PalinsestoDelGiorno items. The
     * default is an empty list, and onCreate writes to this preference whenever
     * observablePalinsesti emits a non-null palinsesto.
     */
    val cachedPalinsesto: Preference<List<PalinsestoDelGiorno>> by lazy {
        val typeList = object : TypeToken<List<PalinsestoDelGiorno>>() {}.type
        preferences.getObject<List<PalinsestoDelGiorno>>(
            "palinsesto",
            arrayListOf<PalinsestoDelGiorno>(),
            GsonPreferenceAdapter(
                apiController.gson,
                typeList
            )
        )
    }

    /**
     * Programs the user wants alerts for, stored under "alerts_for_programs". Callers get the
     * object, change its ids and set it back whole.
     */
    val alertForPrograms by lazy {
        val typeList = object : TypeToken<AlertForProgram>() {}.type
        preferences.getObject(
            "alerts_for_programs",
            AlertForProgram(),
            GsonPreferenceAdapter(
                apiController.gson,
                typeList
            )
        )
    }

    /**
     * Alarms stored as one JSON array under "alarms". addOrEditAlarm and removeAlarm read the
     * list, change it in memory and write it back, matching alarms by aid.
     */
    val alarms by lazy {
        val typeList = object : TypeToken<ArrayList<Alarm>>() {}.type
        preferences.getObject(
            "alarms",
            arrayListOf<Alarm>(),
            GsonPreferenceAdapter(
                apiController.gson,
                typeList
            )
        )
    }

    fun alertPoll(app: RadioApplication) {}

    /**
     * Push notification token with no default; isSet tells whether a value is stored.
     * notificationTokenIsSync stays false until the server accepts the current token in
     * registerNotificationToken.
     */
    val notificationToken by lazy { preferences.getString("notification_token") }
    val notificationTokenIsSync by lazy { preferences.getBoolean("notification_token_is_sync", false) }

    /**
     * Sleep timer length in minutes; it defaults to SLEEP_TIME_OFF.
     */
    val sleepTime by lazy { preferences.getLong("sleep_time", SLEEP_TIME_OFF) }

    /**
     * Stored under "config_json", a key that has no PREFERENCE_ constant. It falls back to an
     * empty ConfigJson.
     */
    val configJson by lazy {
        preferences.getObject("config_json", ConfigJson(), GsonPreferenceAdapter(apiController.gson, ConfigJson::class.java))
    }

    /**
     * Favourites stored under "favourites". saveFavourites writes that key as a raw JSON string
     * with the same Gson, which is the form this adapter reads back. loadFavourites observes this
     * preference.
     */
    val favoutitesData by lazy {
        val typeList = object : TypeToken<FavouritesData>() {}.type
        preferences.getObject(
            "favourites",
            FavouritesData(),
            GsonPreferenceAdapter(
                apiController.gson,
                typeList
            )
        )
    }
    /**
     * Replays the latest Favourites to subscribers. loadFavourites pushes a freshly built
     * Favourites into it each time the stored data emits.
     */
    val observableFavourites = BehaviorSubject.create<Favourites>()
    /**
     * Starts empty and is replaced by loadFavourites on each emission of favoutitesData.
     */
    var favourites: Favourites = Favourites(configSnackbarAlertTextColorRes, observableFavourites)

    /**
     * Songs with alerts, keyed by Song.key(). The alertForSong overloads read, change and write
     * this back.
     */
    val alertForSongs by lazy {
        val typeList = object : TypeToken<AlertForSong>() {}.type
        preferences.getObject(
            "alerts_for_songs",
            AlertForSong(),
            GsonPreferenceAdapter(
                apiController.gson,
                typeList
            )
        )
    }

    /**
     * Defaults to false when the preference has never been stored.
     */
    val showFirstInterstitial by lazy { preferences.getBoolean("showFirstInterstitial", false)}

    /**
     * Lazy, so configDefaultAutoplay is read from the subclass on first access, after
     * construction. It is used only when "autoplay" has never been stored.
     */
    val impostazioniAutoplay by lazy { preferences.getBoolean("autoplay", configDefaultAutoplay) }

    /**
     * Fed only by the consent chain in onCreate, which emits true for each consent info it
     * processes. hasConsentSingle exposes its first value.
     */
    private val observableHasConsent = BehaviorSubject.create<Boolean>()


    /*
    * ABSTRACTS
    * ************************************************/
    abstract val configRadioName: String

    /**
     * Receives every manage* call below and turns API responses into playable media.
     */
    abstract val musicSource: MediasetRadioMusicSource

    abstract val apiController: MediasetRadioAPIController

    /**
     * Colour resource for the "Annulla" action text in the alert Snackbars.
     */
    abstract val configSnackbarAlertTextColorRes: Int

    /**
     * Sent with the token in registerNotificationToken, together with configNotificationChannelId.
     */
    abstract val configNotificationAppId: String

    abstract val configRadioAppLinkPlaystore: String

    abstract val configNotificationChannelId: String

    abstract val configDefaultAutoplay: Boolean

    abstract fun pendingIntentForMainActivity(context: Context): PendingIntent?

    abstract fun pendindIntentForAlarmsReceiver(context: Context, alarm: Alarm): PendingIntent


    /**
     * Called from onCreate once the first consent result arrives.
     */
    abstract fun initAdvProvider()

    /**
     * The PendingIntent that alertPollSchedule fires repeatedly to check program alerts.
     */
    abstract fun pendindIntentForAlertsReceiver(context: Context): PendingIntent

    /*
    * Methods
    * ************************************************/
    fun updateMetadata(metadata: Metadata?) {
        // Null metadata is dropped, because RxJava 2 subjects reject null values.
        metadata?.let {
            observableMetadataChanged.onNext(metadata)
        }
    }

    fun updateOnAirData(onAir: OnAirResponse) {
        observableOnAir.onNext(onAir)
    }

    private fun updatePalinsesti(palinsesti: PalinsenstoListResponse) {
        observablePalinsesti.onNext(palinsesti)
    }

    /**
     * A null init response is ignored. Otherwise the on-air data is published first and then the
     * schedule; the schedule emission drives the current program and cache subscriptions set up in
     * onCreate.
     */
    fun updateInitData(init: MediasetRadioAPIController.Init?) {
        init ?: return

        updateOnAirData(init.onAir)

        updatePalinsesti(init.palinsesto)
    }

    /**
     * Publishes the init data to the subjects before passing the same response to musicSource.
     */
    fun manageResponse(resp: MediasetRadioAPIController.Init?) {
        updateInitData(resp)

        resp?.let {
            musicSource.manageResponse(it)
        }
    }

    /**
     * This overload and the other manage* methods below pass their arguments to musicSource
     * unchanged.
     */
    fun manageResponse(resp: PodcastAudioListResponse) {
        musicSource.manageResponse(resp)
    }

    fun manageResponse(resp: PodcastAudioResponse) {
        musicSource.manageResponse(resp)
    }

    fun manageResponse(resp: ReplicheListResponse) {
        musicSource.manageResponse(resp)
    }

    fun manageResponse(resp: PlaylistsResponse) {
        musicSource.manageResponse(resp)
    }

    fun manageResponse(resp: PlaylistResponse) {
        musicSource.manageResponse(resp)
    }

    fun manageResponse(rl: List<ProgrammaReplica>?, analyticsContext: AnalyticsContext?) {
        musicSource.manageRepliche(rl, analyticsContext)
    }

    fun manageRadio(radio: Radio?) {
        musicSource.manageRadio(radio)
    }

    fun manageReplica(replica: ProgrammaReplica?, analyticsContext: AnalyticsContext?) {
        musicSource.manageReplica(replica, analyticsContext)
    }

    fun managePodcasts(podcasts: List<PodcastAudioStreaming>?, analyticsContext: AnalyticsContext?) {
        musicSource.managePodcasts(podcasts, analyticsContext)
    }

    fun manageReplicheAudio(podcasts: List<Replica>?, analyticsContext: AnalyticsContext?) {
        musicSource.manageReplicheAudio(podcasts, analyticsContext)
    }

    fun manageResponse(resp: ReplicaResponse) {
        musicSource.manageResponse(resp)
    }

    fun manageResponse(resp: WebRadioListResponse) {
        musicSource.manageResponse(resp)
    }


    /**
     * Runs on the Default dispatcher, so the method returns before the play request is sent.
     * currentMusicId is set to ON AIR first, so a later play() resumes on-air playback.
     */
    open fun playOnAir() {
        CoroutineScope(Dispatchers.Default).launch {
            currentMusicId = MusicId(MusicType.ONAIR)
            mediaSessionConnection.playFromMediaId(currentMusicId!!.toString())
        }
    }

    /**
     * A null transmission is ignored. Otherwise currentMusicId takes t.musicId even when that is
     * null, and in that case nothing is played.
     */
    open fun play(t: Trasmissione?) {
        t?.let {
            currentMusicId = t.musicId
            currentMusicId?.let {
                val mediaId = it.toString()
                mediaSessionConnection.playFromMediaId(mediaId)
            }
        }
    }

    /**
     * Checks are tried in order. A web radio id is looked up again in musicSource and played
     * through play(t); an on-air id goes to playOnAir; any other id resumes through the media
     * browser; with no id, on-air is played. For example, on a fresh start currentMusicId is null,
     * so playOnAir runs.
     */
    open fun play() {
        when {
            currentMusicId?.isWebRadio() == true -> play(musicSource.findTransmission(currentMusicId?.toString()))
            currentMusicId?.isOnAir() == true -> playOnAir()
            currentMusicId != null -> mediaSessionConnection.mediaBrowser?.run {
                play()
            }
            else -> playOnAir()
        }
    }

    /**
     * This method, stop and seekTo do nothing while the media browser is null.
     */
    open fun pause() {
        mediaSessionConnection.mediaBrowser?.run {
            pause()
        }
    }

    open fun stop() {
        mediaSessionConnection.mediaBrowser?.run {
            stop()
        }
    }

    open fun seekTo(pos: Long) {
        mediaSessionConnection.mediaBrowser?.run {
            seekTo(pos)
        }
    }

    @SuppressLint("CheckResult")
    override fun onCreate() {
        super.onCreate()
        // Firebase's own content provider does this before onCreate where the host starts providers; a second call
        // returns the app already made.
        FirebaseApp.initializeApp(this)

        // Watches the whole process rather than one activity. onStart means some activity of the
        // app became visible, and onStop means none is visible.
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                super.onStart(owner)
                // Now the process is in the foreground
                isInForeground = true
            }

            override fun onStop(owner: LifecycleOwner) {
                // Now the process is in the background
                isInForeground = false
                super.onStop(owner)
            }
        })

        // Undeliverable Rx errors are swallowed
        RxJavaPlugins.setErrorHandler { }


        /*
        * Init SDKs (RTILabSDK, Remote Config, etc)
        * ************************************************/
        initSdks()
        // combineLatest emits only after observablePalinsesti has a value. From then on the
        // current program is recomputed for each new schedule and on each tick: startWith sends
        // one tick at once, interval(0, 1, MINUTES) sends another at once and then one every
        // minute. Only a non-null current program is published.
        onCreateSubscriptions.add(
            Observable
                .combineLatest(
                    Observable
                        .interval(0, 1, TimeUnit.MINUTES)
                        .map(AlwaysTrueOnLong)
                        .startWith(true),
                    observablePalinsesti,
                    BiFunction { _: Boolean, response: PalinsenstoListResponse -> response })
                .subscribe { r ->
                    r.palinsesto?.currentProgram()?.let {
                        observableCurrentProgramma.onNext(it)
                    }
                })


        /*
        * Cache PALINSETO
        * ************************************************/
        onCreateSubscriptions.add(
            observablePalinsesti
                .subscribe { r ->
                    r.palinsesto?.let { palinsesto ->
                        cachedPalinsesto.set(palinsesto)
                    }
                })

        /*
        * Consent
        * ************************************************/
        onCreateSubscriptions.add(
            // Waits for the RTILabSDK to be initialized before reading the consent
            rtiSDKInitialized
                .filter(BooleanIdentity)
                .flatMap { isRtiInitialized ->
                    RTILabSDK.getRTILabContext().consentInfo()
                        .filter { it != null }
                        .publish { ConsentObservableMapper(this@RadioApplication)(it) }
                }
                .subscribe { b: Boolean ->
                    observableHasConsent.onNext(b)
                })

        // hasConsentSingle takes only the first consent result, so initAdvProvider runs at most
        // once per process. The consent chain only ever emits true, so the call happens as soon as
        // a first non-null consent info has been processed. If RTILabSDK never reports true, it
        // never happens.
        onCreateSubscriptions.add(
            hasConsentSingle().subscribe { b: Boolean ->
                Log.d(TAG, "initAdvProvider..($b)")
                if (b)
                    initAdvProvider()
            })

        /*
        * Init Nielsen
        * ************************************************/
        onCreateSubscriptions.add(
            // Loads the Nielsen metadata once, after the RTILabSDK has been initialized
            rtiSDKInitialized
                .filter(BooleanPassThrough)
                .take(1)
                .flatMapCompletable {
                    // take(1) above limits this to the first successful RTILabSDK init. A later
                    // true from a retry does not load Nielsen again.
                    loadNielsen()
                }
                .subscribe {
                    Log.d(TAG, "loadNielsen..DONE")
                }
        )



        /*
        * Player
        * ************************************************/
        mediaSessionConnection.playbackState.observeForever(LifecycleObserverAdapter { state ->
            observablePlayerState.onNext(state)
        })
        // Both LiveData streams are observed forever and never removed. They bridge playback state
        // and now-playing metadata into the Rx PublishSubjects for the life of the process.
        mediaSessionConnection.nowPlaying.observeForever(LifecycleObserverAdapter { metadata ->
            observableCurrentMediaMetadata.onNext(metadata)
        })
    }

    /**
     * Completes when the analytics kit reports ready. Only then does it load the Nielsen static
     * metadata for "main_app" with the section name from resources.
     */
    private fun loadNielsen(): Completable {
        return RTILabAnalyticsKit.getInstance()
            .ready()
            .doOnComplete {
                Log.d(TAG, "Loading Nielsen")
                RTILabAnalyticsKit.getInstance().loadNielsenStaticMetadata("main_app", getString(R.string.main_nielsen_metadata_section))
            }
    }

    /**
     * Android does not call onTerminate on production devices, so this disposal does not run when
     * a real process is killed.
     */
    override fun onTerminate() {
        onCreateSubscriptions.dispose()
        super.onTerminate()
    }

    /*
    * SDK(s) init
    * ************************************************/
    fun initSdks() {

        // A null value, before any attempt has finished, counts as not initialised. After a failed
        // attempt both flags are false, so calling initSdks again retries, while calls made during
        // an attempt are ignored.
        val isInitialized = rtiSDKInitialized.value == true
        val isInitializing = rtiSDKInitializing.value == true

        Log.d(TAG, "Initialized : $isInitialized")
        Log.d(TAG, "Initializing: $isInitializing")

        if (!isInitialized && !isInitializing) {

            // Marked as initialising before the coroutine starts, so a call that arrives while
            // remote config is still being fetched skips the work.
            rtiSDKInitializing.onNext(true)

            CoroutineScope(Dispatchers.Default).launch {

                // Everything that follows depends on this remote config fetch. On failure,
                // RTILabSDK, Adswizz and audio tracking are all left uninitialised.
                val remoteConfigResult = FirebaseRemoteConfigManager.shared.fetchValues()

                if (remoteConfigResult) {

                    // Adswizz init runs as a child coroutine on the main thread, alongside the
                    // RTILabSDK init below. Its errors are logged inside initAdswizzSdk.
                    launch(Dispatchers.Main) {
                        initAdswizzSdk(this@RadioApplication)
                    }

                    val rtiLibBuilderArray = FirebaseRemoteConfigManager.shared.generateRTILabKit()

                    try {
                        RTILabSDK
                            .with(
                                this@RadioApplication,
                                true,
                                *rtiLibBuilderArray
                            )
                        Log.d(TAG, "RTILabSDK initialized")
                        // Setting initialised before clearing initialising means a concurrent
                        // initSdks never sees both flags idle after a success. The true value
                        // releases the consent and Nielsen subscriptions in onCreate.
                        rtiSDKInitialized.onNext(true)
                        rtiSDKInitializing.onNext(false)

                    } catch (e: Exception) {
                        Log.e(TAG, "RTILabSDK init error: ${e.localizedMessage}")
                        // false is dropped by the filters in onCreate, so those subscriptions keep
                        // waiting for a later successful retry.
                        rtiSDKInitialized.onNext(false)
                        rtiSDKInitializing.onNext(false)
                    }

                    // Runs after every attempt that follows a successful remote config fetch,
                    // whether RTILabSDK init succeeded or failed.
                    initAudioTracking()
                }
                else
                {
                    Log.e(TAG, "Cannot fetch remote config")
                    rtiSDKInitialized.onNext(false)
                    rtiSDKInitializing.onNext(false)
                }
            }
        }
    }

    private fun initAudioTracking() {
        AnalyticsHelper.shared.initAudioTrackingAnalyticsConfigs(applicationContext)
    }

    /**
     * Adds the consent string, publisher device id and Adswizz segments as query parameters to a
     * stream URL. A null or empty URL, or a device without Adswizz support, gets the URL back
     * unchanged. The calling thread is blocked for up to three sequential one-second waits.
     */
    @SuppressLint("CheckResult")
    @Throws(ConsentUnexpressedException::class, InterruptedException::class)
    fun adsWizzDecorateUrl(url: String?): String? {
        if (url.isNullOrEmpty() || !AdswizzHelper.isSupported(this)) {
            return url
        }
        // runBlocking holds the calling thread until the consent info, welredor info and device id
        // lookups finish or time out.
        val (consentAndDeviceId, segments) = runBlocking {

            val consentInfo: RTILabConsentInfo?
            val priorInfoOpt: Optional<RTILabWelredorInfo>?

            try {
                // wait at most 1 second for the consent info and for the welredor info
                consentInfo = RTILabSDK
                    .getRTILabContext()
                    .consentInfo()
                    .timeout(1L, TimeUnit.SECONDS)
                    .awaitFirstOrNull()

                // The welredor info is awaited only after the consent info has arrived, so the two
                // one-second timeouts add up.
                priorInfoOpt = RTILabSDK
                    .getRTILabContext()
                    .welredorInfo()
                    .timeout(1L, TimeUnit.SECONDS)
                    .awaitFirstOrNull()
            } catch (e: TimeoutException){
                // A timeout on either the consent info or the welredor info aborts decoration.
                // Other errors propagate unchanged, and a stream that completes empty yields null.
                throw ConsentUnexpressedException()
            }

            // runCatching turns any failure here, a timeout included, into null, so decoration
            // goes on without a publisher id instead of throwing.
            val deviceId = kotlin.runCatching {
                RTILabSDK.getDeviceId(this@RadioApplication)
                    .timeout(1L, TimeUnit.SECONDS)
                    .await()
            }
            // The result is shaped as ((consent info, device id), segments) so that it can be
            // destructured outside runBlocking.
            Pair(
                Pair(
                    consentInfo,
                    deviceId.getOrNull()
                ),
                priorInfoOpt
                    ?.let {
                        // An absent Optional becomes null and then an empty list, and so does a
                        // segments map with no "adswizz" entry. Segments are therefore never null.
                        if (it.isPresent) it else null
                    }
                    ?.run {
                        // extract the adswizz segments
                        get()
                            ?.segments()
                            ?.get("adswizz")
                            ?: listOf()
                    }
                    ?: listOf()
            )
        }
        val (consent, udid) = consentAndDeviceId
        // Uri.Builder encodes each appended value, so the quotes and brackets in the segment list
        // reach the server percent-encoded.
        return Uri.parse(url).buildUpon().also { builder ->
            consent?.let {
                // The consent parameter is added only when consent info arrived before the stream
                // completed.
                builder.appendQueryParameter(
                    "aw_0_req.userConsentV2",
                    it.consentString()
                )
            }

            udid?.let { id ->
                builder.appendQueryParameter(
                    "aw_0_1st.mds_publisher_id",
                    id
                )
            }

            // Adswizz expects the segments as a quoted, comma separated list: ["val1","val2"]
            val sanitized = StringBuilder("[")
            // Quotes each segment and separates them with commas. For example, ["a", "b"] becomes
            // ["a","b"] and one segment "x" becomes ["x"].
            segments.forEachIndexed{ i, s ->
                sanitized
                    .append("\"")
                    .append(s)
                    .append("\"")
                if (i < segments.size - 1){
                    sanitized.append(",")
                }
            }
            // The segment parameter is always appended; with no segments its value is [].
            sanitized.append("]")
            builder.appendQueryParameter(
                "aw_0_1st.segment",
                sanitized.toString()
            )
        }.build().toString()
    }

    fun adsWizzOnPlay(url: String) {
    }


    fun adsWizzOnStop() {
    }


    fun adsWizzOnMetadata(metadata: Metadata) {
    }

    // // // ****************** ALERT ******************

    fun alertForProgram(idProgramma: String): Boolean {
        // True only when the program id is in the stored alert ids.
        val programmi = alertForPrograms.get()
        return programmi.ids.contains(idProgramma)
    }

    @SuppressLint("CheckResult")
    fun alertForProgram(view: View?, idProgramma: String, attivaAlert: Boolean) {
        // The alert ids are read, changed in memory and written back whole below, so two
        // concurrent callers can overwrite each other's change.
        val programmi = alertForPrograms.get()

        if (attivaAlert)
            programmi.ids.add(idProgramma)
        else
            programmi.ids.remove(idProgramma)

        // Polling is started or restarted each time an alert is turned on. Turning an alert off
        // does not cancel it.
        if (attivaAlert)
            alertPollSchedule(this)

        alertForPrograms.set(programmi)

        // The Snackbar appears only when an alert is turned on and a view is given. Its "Annulla"
        // action calls this method with false, which removes the id and shows nothing more. 2000
        // is the duration in milliseconds.
        if (attivaAlert && view != null) {
            val snackbar = Snackbar.make(view, "Notifica attivata. Ti avviseremo noi quando andrà in onda!", 2000)
            snackbar.setActionTextColor(resources.getColor(configSnackbarAlertTextColorRes))
            snackbar.setAction("Annulla") {
                alertForProgram(view, idProgramma, false)
            }.show()
        }
    }

    fun alertPollSchedule(context: Context) {
        // The schedule below uses the app's alerts PendingIntent.
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val alarmIntent = pendindIntentForAlertsReceiver(context)
        // A first trigger at time 0 is already in the past, so the alarm fires at once and then
        // about every 30 000 ms. Scheduling again with the same PendingIntent replaces the earlier
        // schedule.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, 0, 1000 * 30, alarmIntent)
    }

    @Throws(
        MissingAlarmPermissionException::class
    )
    /**
     * Schedules the alarm for its next occurrence at whole minutes. If now is 08:00 and the alarm
     * is 07:30, isTimeToSet is true and it is set for 07:30 tomorrow. If the alarm is 09:00, it is
     * set for 09:00 today.
     */
    fun alarmSchedule(context: Context, alarm: Alarm) {
        val isTimeToSet = LocalTime.now().isAfter(alarm.time)

        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val calendar: Calendar = Calendar.getInstance().apply {
            timeInMillis = System.currentTimeMillis()
            set(Calendar.HOUR_OF_DAY, alarm.time.hourOfDay)
            set(Calendar.MINUTE, alarm.time.minuteOfHour)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            if (isTimeToSet){
                add(Calendar.HOUR_OF_DAY, 24)
            }
        }
        val intent = pendindIntentForAlarmsReceiver(context, alarm)
        Log.d(TAG, "Scheduling an exact alarm at ${calendar.time} - ${alarm.aid}")

        // From Android 12, exact alarms need a special permission. Without it the method throws
        // before anything is scheduled, and launchAlarmSpecialPermissionSettings opens the screen
        // that grants it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            throw MissingAlarmPermissionException()
        }

        // The same PendingIntent serves as both the alarm action and the intent shown for the
        // alarm clock.
        alarmManager.setAlarmClock(
            AlarmManager.AlarmClockInfo(calendar.timeInMillis, intent),
            intent
        )
    }

    /**
     * AlarmManager cancels by PendingIntent equality, so pendindIntentForAlarmsReceiver must build
     * an equal intent for the same alarm, or the scheduled alarm stays active.
     */
    fun alarmCancel(context: Context, alarm: Alarm) {
        Log.d(TAG, "Cancel alarm ${alarm.aid}")
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        val intent = pendindIntentForAlarmsReceiver(context, alarm)
        alarmManager.cancel(intent)
    }

    /**
     * The id is the current time in whole seconds. Two alarms created within the same second share
     * an aid, and the alarm list matches entries by aid.
     */
    fun newAlarm(): Alarm {
        return Alarm(
            (DateTime.now().millis / 1000).toInt()
        )
    }

    /**
     * Opens the system screen that grants exact alarm permission to this package.
     */
    fun launchAlarmSpecialPermissionSettings(){
        val intent = Intent()
        intent.action = Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM
        // NEW_TASK is needed because the activity is started from the Application context, not
        // from an activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.data = Uri.parse("package:$packageName")
        startActivity(intent)
    }


    @Throws(
        MissingAlarmPermissionException::class
    )
    /**
     * Replaces the stored alarm with the same aid, or appends it, then schedules or cancels it. If
     * the permission is missing, the same object held in the list is marked disabled; the finally
     * block saves the list and the exception is rethrown. The saved state then shows the alarm as
     * off.
     */
    fun addOrEditAlarm(alarm: Alarm){
        val listAlarms = alarms.get()

        val index = listAlarms.indexOfFirst { it.aid == alarm.aid }
        if (index >= 0) {
            listAlarms[index] = alarm
        } else {
            listAlarms.add(alarm)
        }

        if (alarm.isEnabled){

            try {
                this.alarmSchedule(this, alarm)
            } catch (e: MissingAlarmPermissionException) {
                alarm.isEnabled = false
                throw e
            } finally {
                alarms.set(listAlarms)
            }
        } else {
            // A disabled alarm is cancelled before saving; cancelling one that was never scheduled
            // has no effect.
            this.alarmCancel(this, alarm)
            alarms.set(listAlarms)
        }
    }

    /**
     * Removes the first alarm with a matching aid and cancels it. The list is saved even when no
     * alarm matched.
     */
    fun removeAlarm(alarm: Alarm){

        val listAlarms = alarms.get()
        val index = listAlarms.indexOfFirst { it.aid == alarm.aid }

        if (index >= 0) {
            listAlarms.removeAt(index)
            this.alarmCancel(this, alarm)
        }

        alarms.set(listAlarms)
    }


    /**
     * Decides which token, if any, to send. With no argument, a stored token that is not yet
     * synced is sent again. With an argument, it is sent only if it differs from the stored one.
     * For example, stored "abc" and argument "abc" sends nothing even when unsynced, while
     * argument "xyz" sends "xyz".
     */
    fun registerNotificationToken(token: String? = null) {

        Log.d(TAG, "notToken registerNotificationToken $token ${notificationTokenIsSync.get()} ${notificationToken.isSet} ${notificationToken.get()}")

        val tokenToRegister = {
            if (token == null) {
                if (!notificationTokenIsSync.get() && notificationToken.isSet) {
                    notificationToken.get()
                } else {
                    null
                }
            } else {
                if (!TextUtils.equals(notificationToken.get(), token)) {
                    token
                } else {
                    null
                }
            }
        }

        val tokenToSave = tokenToRegister()

        if (tokenToSave != null) {
            // The token is saved and marked unsynced before the request, so a failed or
            // interrupted request leaves it ready for a retry with no argument.
            notificationToken.set(tokenToSave)
            notificationTokenIsSync.set(false)

            Log.d(TAG, "notToken registerNotificationToken REAL")

            apiController.apiController.api
                .notificationCreateToken(
                    tokenToSave,
                    "android",
                    configNotificationChannelId,
                    configNotificationAppId
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // The token is marked synced only on success; a failure leaves it unsynced
                        // for a later retry.
                        notificationTokenIsSync.set(true)
                    }, {
                        notificationTokenIsSync.set(false)
                    }
                )
        }

    }

    /**
     * Removes the stored token and marks it unsynced, so isSet is false and
     * registerNotificationToken with no argument sends nothing.
     */
    fun clearNotificationToken() {
        notificationToken.delete()
        notificationTokenIsSync.set(false)
    }

    fun getSleepTimeMinutes(): Long {
        return sleepTime.get()
    }

    /**
     * Writes the raw JSON under "favourites". The favoutitesData observable then emits the change,
     * so an active loadFavourites subscription rebuilds favourites from it.
     */
    fun saveFavourites() {
        preferences.getString("favourites").set(apiController.gson.toJson(favourites.toFavouriteData()))
    }

    @SuppressLint("CheckResult")
    fun loadFavourites() {
        // Emits the stored data at once and again on every change. Each emission builds a new
        // Favourites, passes its podcasts and repliche to musicSource without an analytics
        // context, and publishes it. This subscription is not added to onCreateSubscriptions, and
        // each call adds another one.
        favoutitesData
            .asObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { data ->

                favourites = Favourites(
                    configSnackbarAlertTextColorRes,
                    observableFavourites,
                    data
                )
                favourites.podcast?.let {
                    managePodcasts(it, null)
                }
                favourites.repliche?.let {
                    manageReplicheAudio(it, null)
                }
                observableFavourites.onNext(favourites)
            }
    }


    fun alertForSong(song: Song):Boolean {
        // True only when the song's key is in the stored alert ids.
        return alertForSongs.get().ids.contains(song.key())
    }

    @SuppressLint("CheckResult")
    fun alertForSong(view: View?, song: Song, attivaAlert: Boolean) {
        // Same as the four-argument form, with the change also sent to the server.
        alertForSong(view, song, attivaAlert, true)
    }

    @SuppressLint("CheckResult")
    fun alertForSongClear(view: View?) {
        // On success only the local song alerts are deleted. On failure the local alerts are kept
        // and AlertForSongClearFailure shows a Snackbar on the view.
        apiController.api.notificationPreferencesClean(notificationToken.get(), "song")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    alertForSongs.delete()
                }, AlertForSongClearFailure(view)
            )
    }

    @SuppressLint("CheckResult")
    fun alertForSong(view: View?, song: Song, attivaAlert: Boolean, toAPI: Boolean) {
        val int = song.key()
        // Songs without a key are ignored, with no local change and no request.
        if (int == null || int.isEmpty()) return

        val songKey = song.key()!!

        val canzoni = alertForSongs.get()

        if (attivaAlert)
            canzoni.ids.add(songKey)
        else
            canzoni.ids.remove(songKey)

        // Local state is saved before any request, so the UI reflects the change at once whatever
        // the server answers.
        alertForSongs.set(canzoni)
        // The server is involved only when toAPI is true and a notification token is stored;
        // otherwise the change stays local.
        if (toAPI && notificationToken.isSet) {
            // When turning an alert on with a view, the create request is delayed until the
            // Snackbar closes. Closing it any way other than "Annulla" sends create, and on
            // success the alert is reapplied locally. "Annulla" removes the key locally with toAPI
            // false, so nothing is sent.
            if (attivaAlert && view != null) {
                registerNotificationToken()

                val snackbar = Snackbar.make(view, "Notifica attivata. Ti avviseremo noi quando andrà in onda!", 2000)
                snackbar.setActionTextColor(resources.getColor(configSnackbarAlertTextColorRes))
                snackbar.setAction("Annulla") {
                    alertForSong(view, song, false, false)
                }

                snackbar.addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
                    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                        if (event != DISMISS_EVENT_ACTION) {
                            apiController.api.notificationPreferences(notificationToken.get(), "create", "song", songKey)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(AlertForSongDismissedSuccess(this@RadioApplication, view, song), AlertForSongDismissedFailure)
                        }
                    }
                })

                snackbar.show()
            } else {
                // In every other case, including turning an alert off or having no view, create or
                // delete is sent at once. On success the same change is reapplied locally with
                // toAPI false. On failure the local change stays as already saved.
                apiController.api.notificationPreferences(notificationToken.get(), if (attivaAlert) "create" else "delete", "song", songKey)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            alertForSong(view, song, attivaAlert, false)
                        }, AlertForSongFailure
                    )
            }
        }
    }


    open fun setCustomAnalyticsKey(key: String, value: String) {

    }

    /**
     * Forwards the GDPR consent flag to Adswizz.
     */
    fun enableGDPR(enabled: Boolean) {
        Log.d(TAG, "enableGDPR $enabled")
        AdswizzHelper.enableGDPR(this, enabled);
    }

    fun enableAppAnalytics(enabled: Boolean) {
        Log.d(TAG, "enableAnalytics $enabled")
        // Turns Firebase Analytics collection on or off for the whole app.
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(enabled)
    }

    fun hasConsentSingle(): Single<Boolean> {
        // hide() keeps callers from casting back to the subject. The Single gives the first
        // consent result, or an error if the subject completes empty; until a value arrives it
        // waits.
        return observableHasConsent.hide().take(1).singleOrError()
    }

    /**
     * A missing purpose reads as null, which is not true. For example, {1: true, 2: true} gives
     * false, while {1: true, 2: true, 4: true} gives true.
     */
    open fun hasGdprConsent(tcfPurposesMap: Map<Int, Boolean>): Boolean {
        // TCF purposes 1, 2 and 4 must all be granted
        return tcfPurposesMap[1] == true
            && tcfPurposesMap[2] == true
            && tcfPurposesMap[4] == true
    }

    open fun hasAnalyticsConsent(categoryPurposesMap: Map<Int, Boolean>): Boolean {
        // Only category 4 decides the result. If it is missing or false, the result is false.
        return categoryPurposesMap[4] == true
    }
}
