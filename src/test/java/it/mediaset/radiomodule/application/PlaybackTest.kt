/*
 * Checks that the application's play calls reach RadioMediaPlaybackService's Media3 player, for
 * the live stream and for a web radio, a podcast episode, a replay and a chart song. Each test
 * binds the service through TestBackend and fetches content with apiController. It hands that
 * content to manageResponse (manageReplica for a replay) before calling play. Playback, session
 * state and nowPlaying change asynchronously, so every check goes through until. until alternately
 * advances Robolectric's main looper and sleeps, giving the player and network threads real time.
 */
package it.mediaset.radiomodule.application

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.media3.common.Player
import it.mediaset.radio105.TestBackend
import it.mediaset.radio105.application.Radio105Application
import it.mediaset.radiomodule.api.Trasmissione
import it.mediaset.radiomodule.service.media3.RadioMediaPlaybackService
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app's play calls reach the service's player, which plays the stand-in's stream of each kind of item. */
@RunWith(RobolectricTestRunner::class)
class PlaybackTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    private val app get() = RuntimeEnvironment.getApplication() as Radio105Application
    private lateinit var service: RadioMediaPlaybackService
    /**
     * A getter, so it always reads the session of the service bound by the current test.
     */
    private val player: Player get() = service.currentMediaSession!!.player

    private fun until(what: String, cond: () -> Boolean) {
        // Up to 600 rounds of 20 ms of looper time plus a 20 ms sleep, then the test fails naming
        // what never happened.
        repeat(600) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); if (cond()) return; Thread.sleep(20) }
        error("never: $what")
    }

    /** Plays [t] (or the live radio) and waits until the service plays [stream] and its title reaches nowPlaying. */
    private fun playsStream(stream: String?, title: String?, t: Trasmissione? = null) {
        if (t == null) app.playOnAir() else app.play(t)
        // A null current item gives the string "null", which fails the prefix check. stream!!
        // fails the wait when the content has no Android stream.
        until("playing $stream") { player.isPlaying && player.currentMediaItem?.localConfiguration?.uri.toString().startsWith(stream!!) }
        val nowPlaying = app.mediaSessionConnection.nowPlaying
        // A timeout here is swallowed, so the assertion below reports the title actually shown
        // rather than a bare timeout.
        runCatching { until("title") { nowPlaying.value?.description?.title == title } }
        assertEquals(title, nowPlaying.value?.description?.title)
        assertTrue(app.mediaSessionConnection.nowPlaying.value?.description?.iconUri != null)
    }

    @Test
    fun playOnAirPlaysTheLiveStreamAndPauseStopsIt() {
        service = TestBackend.bindPlaybackService()
        val init = app.apiController.init().blockingFirst()
        // The init answer goes to manageResponse before playOnAir; the live item shows the title
        // "Diretta".
        app.manageResponse(init)
        playsStream(init.onAir.onair[0].stream_android, "Diretta")
        val shade = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // A notification with actions means the media notification with its transport controls has
        // been posted.
        until("notification with its controls") { shadowOf(shade).allNotifications.any { !it.actions.isNullOrEmpty() } }
        app.pause()
        // Pausing the live stream leaves the player idle. Pausing the podcast below instead keeps
        // it STATE_READY.
        until("stopped") { player.playbackState == Player.STATE_IDLE }
    }

    @Test
    fun playsWebRadioPodcastReplayAndChartSongAndSeeks() {
        service = TestBackend.bindPlaybackService()
        val radios = app.apiController.webradioList().blockingFirst().also { app.manageResponse(it) }
        val radio = radios.webradios!!.webradioChannel!!.first()
        playsStream(radio.streaming?.android, radio.titolo, radio)

        val podcast = app.apiController.podcastAudioList("102").blockingFirst().also { app.manageResponse(it) }
        val episode = podcast.podcast_audio!!.podcasts!!.first()
        // An episode plays under its podcast's title, not its own.
        playsStream(episode.file, podcast.podcast_audio!!.titolo, episode)
        app.seekTo(500)
        // Player positions are in milliseconds, so the seek succeeds once the position reaches 500
        // ms.
        until("seek") { player.currentPosition >= 500 }
        app.pause()
        until("paused") { !player.isPlaying && player.playbackState == Player.STATE_READY }

        val replicaProgramme = app.apiController.replicheAudioList("102").blockingFirst().replica!!.first()
        // A replay is handed over through manageReplica, with null as second argument, rather than
        // manageResponse.
        app.manageReplica(replicaProgramme, null)
        val replica = replicaProgramme.repliche!!.first()
        playsStream(replica.file, replicaProgramme.titolo, replica)

        val chart = app.apiController.playlistAudioList("11").blockingFirst().also { app.manageResponse(it) }
        val song = chart.classifica!!.brani!!.first()
        playsStream(song.streaming?.android, song.titolo, song)
    }
}
