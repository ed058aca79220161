/*
 * Handles two kinds of broadcast. One carries an alarm id: it plays that alarm's radio on enabled
 * weekdays and re-arms the alarm. The other has no id: it checks the cached schedule for a newly
 * started program the user asked to be alerted about, and posts a notification. Playback goes
 * through a MediaBrowserCompat connection whose callback sends playFromMediaId and then
 * disconnects. The application's previousProgramId keeps each program change to a single alert.
 * Every broadcast ends with alertPoll, which keeps the polling chain going.
 */
package it.mediaset.radiomodule.alarms

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import android.text.TextUtils
import android.util.Log
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat
import it.mediaset.radiomodule.api.Radio
import it.mediaset.radiomodule.api.currentProgram
import it.mediaset.radiomodule.application.RadioApplication
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.joda.time.DateTime

/**
 * Ricevente di messaggi di broadcast per gli allarmi.
 */
open class AlarmTriggerReceiver(
    val radioName: String,
    @ColorRes val colorRes: Int,
    @DrawableRes val smallIconRes: Int,
    @DrawableRes val bigIconRes: Int
) : BroadcastReceiver() {

    /**
     * Set in play before connect so that onConnected can read its session token; a later play
     * replaces it.
     */
    private var mediaBrowser: MediaBrowserCompat? = null
    val TAG = "AlarmTriggerReceiver"

    override fun onReceive(context: Context, intent: Intent) {
        val application = context.applicationContext as RadioApplication
        // -1 is the default for a missing extra and selects the program-alert branch instead of
        // the alarm branch.
        val alarmId = intent.getIntExtra("EXTRA_ALARM_ID", -1)
        if (alarmId != -1) {
            val alarm = application.alarms.get().firstOrNull { it.aid == alarmId }
            val nowJoda = DateTime.now()

            // An unknown id or a disabled alarm neither plays nor gets rescheduled here.
            if (alarm != null && alarm.isEnabled) {

                // Suona soltanto se la data di oggi e' tra le regole di riproduzione
                // L'intent inviato al BroadcastReceiver corrisponde all'allarme sia che sia uno ripetuto, sia il prossimo
                // presente nell'AlarmManager. Per fare in modo che l'allarme suoni soltanto per le date segnate, in qua
                // l'allarme viene rischedulato subito.
                // Si ricorda che Joda Time definisce il lunco della settimana Monday(1) -> Sunday (7).

                Log.d(TAG, "ALARM ($alarmId) FOR ${alarm.radio?.slug}")

                // Joda: MONDAY(1) -> SUNDAY(7)
                if (alarm.enabledDays[(nowJoda.dayOfWeek + 6) % 7]) {

                    // Reached only when today is enabled. (dayOfWeek + 6) % 7 maps Monday 1 to
                    // index 0 and Sunday 7 to index 6, so enabledDays runs Monday through Sunday.
                    val dateAlarmWasFired =
                        SimpleDateFormat("dd MMM yyyy, HH:mm:ss", Locale.US).format(Date())
                    // Formatted with Locale.US so the month name in the analytics value does not
                    // depend on the device language.
                    application.setCustomAnalyticsKey(
                        "last_alarm",
                        dateAlarmWasFired
                    )

                    Log.d(TAG, "SVEGLIAAAAAAAA")
                    // With a null radio the connection callback sends no play command.
                    play(application, alarm.radio)
                } else {
                    Log.d(TAG, "NOT TODAY, JUST RESCHEDULING")
                }
                // Runs whether or not today matched, so skipped days still re-arm the next
                // occurrence; this receiver re-arms the alarm nowhere else.
                try {
                    application.alarmSchedule(application, alarm) // alarm ricorsivo
                } catch (e: MissingAlarmPermissionException) {
                    // A missing exact-alarm permission leaves the alarm unscheduled but still lets
                    // the alert poll below run.
                    Log.w(TAG, "Alarm $alarmId not rescheduled: exact alarms are not allowed")
                }
            }
        } else {
            // Controllo per (re)schedulare l'inizio programma

            Log.d(TAG, "Alert scheduler prev ${application.previousProgramId}")
            Log.d(TAG, "Alert scheduler alerts ${application.alertForPrograms.get()}")

            // With no cached schedule nothing is compared and previousProgramId stays unchanged.
            if (application.cachedPalinsesto.isSet) {
                val program = application.cachedPalinsesto.get().currentProgram()
                Log.d(TAG, "Alert scheduler current $program")
                if (program != null) {
                    // Possiamo confrontare il precedente basandoci sull'ID ed evitano segnalazioni multiple
                    // Suona se c'era un precedente (per saltare il primo avvio dell'app) e se il successivo è stato impostato come allarme
                    val prev = application.previousProgramId
                    // Fires only when the program changes; an empty previous id and an unchanged
                    // id are both skipped. Example: previous A, current B in the alert set gives a
                    // notification; the next poll with previous B and current B gives none.
                    if (prev.isNullOrEmpty().not() && TextUtils.equals(
                            program.id_programma,
                            application.previousProgramId
                        ).not()
                    ) {
                        if (application.alertForPrograms.get().ids.contains(program.id_programma)) {
                            Log.d(TAG, "Alert scheduler FIRE!!!")

                            // ALERT [==[
                            val notificationManager = application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                            // Channels exist only from Android O; creating an existing channel id
                            // again does not add a second channel.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                val channelId = "channel_alerts"
                                val channel = NotificationChannel(channelId, "Avvio programmi", NotificationManager.IMPORTANCE_HIGH)
                                notificationManager.createNotificationChannel(channel)
                            }
                            // The channel id here must match the one created above.
                            val notificationBuilder = NotificationCompat.Builder(application, "channel_alerts")
                                .setContentTitle(radioName)
                                .setContentText("Sta per cominciare ${program.nome_programma}")
                                .setLargeIcon(
                                    BitmapFactory.decodeResource(
                                        application.resources,
                                        bigIconRes
                                    )
                                )
                                .setSmallIcon(smallIconRes)
                                .setColor(application.resources.getColor(colorRes))
                                .setContentIntent(application.pendingIntentForMainActivity(context))

                            val notification = notificationBuilder.build()
                            // Auto-cancel removes the notification once the user taps it.
                            notification.flags =
                                notification.flags or Notification.FLAG_AUTO_CANCEL
                            // Because the id is fixed, a newer alert replaces one still showing.
                            notificationManager.notify(2, notification)

                            // ALERT ]==]
                        }
                    }
                    // Updated for every current program, alerted or not, so the next poll compares
                    // against it.
                    application.previousProgramId = program.id_programma
                }
            }
        }

        // Runs after both branches, including for unknown or disabled alarms.
        application.alertPoll(application) // Ricorre sempre
    }

    private fun play(app: RadioApplication, radio: Radio?) {
        Log.d(TAG, "play $radio")

        app.manageRadio(radio)
        // The connection is asynchronous, so playback starts only in onConnected.
        MediaBrowserCompat(
            app,
            app.componentName(),
            MediaBrowserConnectionCallback(app, radio),
            null
        ).also {
            mediaBrowser = it
        }.connect()
    }

    /**
     * Declared inner so it can read the receiver's mediaBrowser field.
     */
    private inner class MediaBrowserConnectionCallback(
        private val context: Context,
        val radio: Radio?
    ) : MediaBrowserCompat.ConnectionCallback() {

        override fun onConnected() {
            Log.d(TAG, "onConnected")
            mediaBrowser?.let { mediaBrowser ->
                val mediaController = MediaControllerCompat(context, mediaBrowser.sessionToken)
                Log.d(TAG, "playFromMediaId")
                // musicId serves as the media id; with no radio or musicId nothing plays, but the
                // browser still disconnects.
                radio?.musicId?.toString()?.let { mediaController.transportControls.playFromMediaId(it, null) }
                mediaBrowser.disconnect()
            }
        }
    }
}
