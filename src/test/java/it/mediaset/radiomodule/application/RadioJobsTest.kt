/*
 * Tests alarms, programme alerts, song alerts and favourites through the application, with
 * Robolectric shadows standing in for system services. ShadowAlarmManager records what the app
 * schedules, and fireNextAlarmAt triggers the earliest recorded alarm after freezing Joda's clock
 * at a chosen day and time. ShadowNotificationManager exposes what was posted, and TestBackend
 * serves the HTTP calls. The frozen clock is reset after each test. Asynchronous work is awaited
 * with waitFor, which both idles the main looper and sleeps.
 */
package it.mediaset.radiomodule.application

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import android.view.ContextThemeWrapper
import android.widget.FrameLayout
import it.mediaset.radio105.R
import it.mediaset.radio105.TestBackend
import it.mediaset.radio105.application.Radio105Application
import it.mediaset.radiomodule.alarms.MissingAlarmPermissionException
import it.mediaset.radiomodule.api.Programma
import it.mediaset.radiomodule.api.Song
import java.time.Duration
import org.joda.time.DateTime
import org.joda.time.DateTimeUtils
import org.joda.time.LocalTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager

/** Alarms, programme alerts, song alerts and favourites of the radio module, through the manifest's application. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TestBackend.SessionServiceTransportControls::class])
class RadioJobsTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    private val app = RuntimeEnvironment.getApplication() as Radio105Application
    private val alarmManager = shadowOf(app.getSystemService(AlarmManager::class.java))
    /**
     * A getter, so each read lists the notifications posted so far.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @After fun realClock() = DateTimeUtils.setCurrentMillisSystem()

    private fun waitFor(what: () -> Boolean) {
        // Up to 200 rounds of 50 ms of looper time plus a 50 ms sleep, then an AssertionError.
        for (i in 0 until 200) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); if (what()) return; Thread.sleep(50) }
        throw AssertionError("timed out")
    }

    /** Fires the next scheduled alarm at 2026-12-14 (a Monday) + day, at hour:minute. */
    private fun fireNextAlarmAt(day: Int, hour: Int, minute: Int = 0) {
        // day is added to the day of the month, so day 1 is Tuesday the 15th; a day past 17 would
        // be rejected by DateTime.
        DateTimeUtils.setCurrentMillisFixed(DateTime(2026, 12, 14 + day, hour, minute).millis)
        // The earliest scheduled alarm fires whatever its own trigger time, and the frozen clock
        // decides what the receiver sees.
        alarmManager.fireAlarm(alarmManager.peekNextScheduledAlarm())
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun alarmPlaysItsRadioOnItsDaysOnlyAndIsSetAgain() {
        val player = TestBackend.bindPlaybackService().currentMediaSession!!.player
        // Exact alarms are allowed here; the next test takes them away.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val radio = app.apiController.webradioList().blockingFirst().webradios!!.webradioChannel!!.first()
        // enabledDays[0] is Monday, by the day numbering the test comments use.
        val alarm = app.newAlarm().apply { time = LocalTime(7, 30); enabledDays[0] = true; this.radio = radio }
        app.addOrEditAlarm(alarm)
        // The trigger time converted in the default time zone must read 07:30.
        assertEquals(LocalTime(7, 30), LocalTime(alarmManager.peekNextScheduledAlarm()!!.triggerAtTime))

        fireNextAlarmAt(1, 7, 30) // Tuesday: not one of its days
        // On Tuesday the radio is never loaded into musicSource, yet the alarm is scheduled again.
        assertNull(app.musicSource.findMetadata(radio.musicId.toString()))
        assertNotNull("set again", alarmManager.peekNextScheduledAlarm())
        fireNextAlarmAt(0, 7, 30) // Monday: the receiver's media browser has the service play the radio's stream
        // On Monday the radio's stream must actually play.
        waitFor { player.isPlaying && player.currentMediaItem?.localConfiguration?.uri.toString().startsWith(radio.streaming!!.android!!) }
        assertNotNull("set again", alarmManager.peekNextScheduledAlarm())
        app.removeAlarm(alarm)
        assertNull(alarmManager.peekNextScheduledAlarm())
        // Removing the alarm cancels its schedule and empties the stored list.
        assertTrue(app.alarms.get().isEmpty())
    }

    @Test
    fun withoutExactAlarmsTheAlarmIsKeptDisabled() {
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        val alarm = app.newAlarm()
        assertThrows(MissingAlarmPermissionException::class.java) { app.addOrEditAlarm(alarm) }
        // Without the permission addOrEditAlarm throws, but the alarm is still stored, disabled.
        assertFalse(app.alarms.get().single { it.aid == alarm.aid }.isEnabled)
    }

    @Test
    fun programmeAlertPostsWhenTheChosenProgrammeBegins() {
        // The schedule is pushed in first so the alert has programmes to look up.
        app.observablePalinsesti.onNext(app.apiController.api.palinsesto("ws_apps_105").blockingFirst())
        app.alertForProgram(null, "102", true)
        // The check repeats every 30 000 ms.
        assertEquals(30_000L, alarmManager.peekNextScheduledAlarm()!!.interval)
        fireNextAlarmAt(0, 6, 59) // "Notte Fonda" on air: remembered, no alert
        assertTrue(notifications.isEmpty())
        // 102 starting between 06:59 and 07:01 posts exactly one alert, "Sta per cominciare"
        // followed by its title.
        fireNextAlarmAt(0, 7, 1) // "Mattino Elettrico" (102) has begun
        assertEquals("Sta per cominciare Mattino Elettrico", notifications.single().extras.getString(Notification.EXTRA_TEXT))
        fireNextAlarmAt(0, 14, 31) // the next programme is not chosen
        // At 14:31 another programme begins; it was not chosen, so the count stays at 1.
        assertEquals(1, notifications.size)
    }

    @Test
    fun songAlertsAreKeptOnTheServerUnderTheToken() {
        app.registerNotificationToken("song-token")
        // Song alerts are stored under the token, so it must be synced first.
        waitFor { app.notificationTokenIsSync.get() }
        val list = { app.apiController.api.notificationPreferencesList("song-token").blockingFirst().map { it.custom } }
        app.alertForSong(null, Song(brano = " Uno "), true)
        app.alertForSong(null, Song(brano = "Due"), true)
        waitFor { list().size == 2 }
        // Removing "Uno" also removes the entry created as " Uno ", leaving only "Due".
        app.alertForSong(null, Song(brano = "Uno"), false)
        waitFor { list() == listOf("Due") }
        // Each confirmation applies its change locally again: let the late ones land before clearing
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50) }
        // The one-argument alertForSong reads the local state, not the server.
        assertTrue(app.alertForSong(Song(brano = "Due")))
        app.alertForSongClear(null)
        // After clearing, both the server list and the local state must be empty.
        waitFor { list().isEmpty() && !app.alertForSong(Song(brano = "Due")) }
    }

    @Test
    fun favouritesSurviveASaveAndALoad() {
        val seen = app.observableFavourites.test()
        // Loading emits the favourites once.
        app.loadFavourites()
        waitFor { seen.valueCount() == 1 }
        // The added programme emits at once, so the count is 2 without waiting; the view needs a
        // themed context.
        app.favourites.addOrRemove(FrameLayout(ContextThemeWrapper(app, R.style.AppTheme)), Programma(id_programma = "102"), true)
        assertEquals(2, seen.valueCount())
        app.saveFavourites()
        // Saving emits a third value, and that value must still contain programme 102.
        waitFor { seen.valueCount() == 3 }
        assertTrue(seen.values().last().containsProgramma(Programma(id_programma = "102")))
    }
}
