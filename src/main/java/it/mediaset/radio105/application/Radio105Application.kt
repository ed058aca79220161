/*
 * Configures the shared radio application base for this app: fixed strings, an API controller
 * built at construction, a lazily built music source and notification builder, and the
 * PendingIntents for alarms, alerts and the main activity. onCreate turns on crash reporting and
 * installs a default font, then wires Rx streams. A timer and metadata changes trigger on-air
 * requests, and each response becomes a latest-songs list. Default-radio emissions are copied into
 * defaultRadio. The subjects at the bottom let other components observe these values and
 * navigation or tracking events. pause stops the live stream rather than pausing it.
 */
package it.mediaset.radio105.application

import android.app.PendingIntent
import android.content.Intent
import android.util.Log
import androidx.core.app.TaskStackBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import it.mediaset.radio105.R
import it.mediaset.radio105.activity.MainActivity
import it.mediaset.radio105.alarms.R105AlarmTriggerReceiver
import it.mediaset.radio105.navigation.NavigationCommand
import it.mediaset.radio105.util.AdvProvider
import it.mediaset.radiomodule.alarms.Alarm
import it.mediaset.radiomodule.api.MediasetRadioAPIController
import it.mediaset.radiomodule.api.Radio
import it.mediaset.radiomodule.api.Song
import it.mediaset.radiomodule.application.MediasetRadioMusicSource
import it.mediaset.radiomodule.application.RadioApplication
import it.mediaset.radiomodule.firebase.AdvSettings
import it.mediaset.radiomodule.firebase.FirebaseRemoteConfigManager
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class Radio105Application : RadioApplication() {

    override val configRadioName: String get() = "Radio 105"
    override val configSnackbarAlertTextColorRes: Int get() = R.color.sun_yellow
    override val configRadioAppLinkPlaystore: String get() = "https://play.google.com/store/apps/details?id=it.froggy.android.radio105"
    override val configNotificationAppId: String get() = "1"
    override val configNotificationChannelId: String get() = "3"
    override val configDefaultAutoplay: Boolean get() = true

    override val apiController: MediasetRadioAPIController = MediasetRadioAPIController(this,
            "radio105",
            "it.froggy.android.radio105",
            "7.8.4",
            // The backend's address: the system property radio.endpoint points runs and tests at another server
            System.getProperty("radio.endpoint", "https://www.broadcaster.example"),
            "ws_apps_105"
        )

    /**
     * Built on first access, so apiController is already set; the seven labels are passed
     * positionally.
     */
    override val musicSource: MediasetRadioMusicSource by lazy { MediasetRadioMusicSource(this,
        apiController,
        "Diretta",
        "Radio 105",
        "Diretta",
        "Web Radio",
        "Podcast",
        "Repliche",
        "Playlist"
    ) }
    override val notificationBuilder: R105NotificationBuilder by lazy { R105NotificationBuilder(this) }
    /**
     * The alarm's aid serves as the request code, so each alarm gets a distinct PendingIntent,
     * because extras are ignored when the system matches PendingIntents. The id also travels as
     * EXTRA_ALARM_ID.
     */
    override fun pendindIntentForAlarmsReceiver(context: android.content.Context, alarm: Alarm) : PendingIntent {
        val intent = Intent(context, R105AlarmTriggerReceiver::class.java).apply {
            putExtra("EXTRA_ALARM_ID", alarm.aid)
            setPackage(context.packageName)
        }
        return PendingIntent.getBroadcast(context, alarm.aid, intent, PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * Request code 0 and no extras; only the extra and request code distinguish alarm broadcasts
     * from this one.
     */
    override fun pendindIntentForAlertsReceiver(context: android.content.Context) : PendingIntent {
        val intent = Intent(context, R105AlarmTriggerReceiver::class.java).apply {
            setPackage(context.packageName)
        }
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
    }

    override fun pendingIntentForMainActivity(context: android.content.Context) : PendingIntent {
        val intent = Intent(context, MainActivity::class.java)
        intent.setPackage(context.packageName)

        // Adds MainActivity's declared parent activities beneath it, so Back follows the parent
        // chain; the !! asserts a non-null result.
        val stackBuilder = TaskStackBuilder.create(context)
        stackBuilder.addNextIntentWithParentStack(intent)
        return stackBuilder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE)!!
    }
    /**
     * Null until observableDefaultRadio first emits after onCreate subscribes.
     */
    var defaultRadio: Radio? = null
        private set

    override fun onCreate() {
        super.onCreate()
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        ViewPump.init(
            ViewPump.builder()
                .addInterceptor(
                    CalligraphyInterceptor(
                        CalligraphyConfig.Builder()
                            .setDefaultFontPath("fonts/Rubik-Regular.ttf")
                            .setFontAttrId(R.attr.fontPath)
                            .build()))
                .build())

        // Refresh on-air data every two minutes and shortly after each metadata change
        onCreateSubscriptions.add(Observable.merge(Observable.interval(2L, TimeUnit.MINUTES).map { true }, observableMetadataChanged.delay(8L, TimeUnit.SECONDS)).flatMap {
            // The timer's first tick comes two minutes after onCreate, not at once; a metadata
            // change at t=0 fires a request at t=8s. flatMap lets overlapping requests all
            // deliver, and turning errors into an empty Observable keeps the chain alive after a
            // failed call.
            apiController.api.onAir("ws_apps_105", 2).onErrorResumeNext(Observable.empty()) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> updateOnAirData(response)  },
                { }))

        // If onair is empty or the first entry has no latest_songs, an empty list is emitted, so
        // subscribers never receive null.
        onCreateSubscriptions.add(observableOnAir.observeOn(AndroidSchedulers.mainThread()).subscribe( { response ->
            val latest_songs = response.onair.firstOrNull()?.latest_songs
            val list = ArrayList<Song>().apply { latest_songs?.let { this.addAll(it) } }
            observableLatestSongs.onNext(list) },
            { }))

        // No observeOn here, so defaultRadio is written on whichever thread emits.
        onCreateSubscriptions.add(observableDefaultRadio.subscribe { radio ->
            defaultRadio = radio
        })
    }

    /**
     * Values become Crashlytics custom keys attached to later crash reports.
     */
    override fun setCustomAnalyticsKey(key : String, value : String) {
        FirebaseCrashlytics.getInstance().setCustomKey(key, value)
    }

    override fun initAdvProvider() {
        Log.i("RadioApplication", "AdvProvider configJson.isSet")
        // If remote config has no "adv" value, AdvProvider stays unconfigured.
        val settings = FirebaseRemoteConfigManager.shared.valueFor("adv", AdvSettings::class.java)
        if (settings != null) {
            AdvProvider.configure(this, settings)
        }
    }

    override fun pause()
    {
        // A null currentMusicId makes the condition false and falls through to pause.
        if (currentMusicId?.isRadio() == true && currentMusicId?.isWebRadio() == false) {
            super.stop() //se è il live a 105 faccio lo stop
        } else {
            super.pause() //negli altri casi faccio il pause
        }
    }

    /**
     * BehaviorSubjects replay their last value to new subscribers; the PublishSubjects deliver
     * only to subscribers present when onNext runs.
     */
    val observableDefaultRadio: BehaviorSubject<Radio> = BehaviorSubject.create()
    val observableTrackIterviste: PublishSubject<Boolean> = PublishSubject.create()
    val observableTrackNews: PublishSubject<Boolean> = PublishSubject.create()
    val observableLatestSongs: BehaviorSubject<List<Song>> = BehaviorSubject.create()
    val observableNavigationCommand: PublishSubject<NavigationCommand> = PublishSubject.create()

    /**
     * The emitted value is always true and serves only as an event signal.
     */
    fun trackInterviste() {
        observableTrackIterviste.onNext(true)
    }
    fun trackNews() {
        observableTrackNews.onNext(true)
    }
}
