/*
 * Runs the app's backend calls through MediasetRadioAPIController and its Retrofit interface
 * against one BackendStandIn, started before the first test of the class and stopped after the
 * last. Every call returns an RxJava Observable that the tests read with blockingFirst, so each
 * check runs synchronously on the test thread. Error answers are checked as status codes: status
 * turns an HttpException into its code and a normal answer into 200. Each test asserts on parsed
 * content, such as programme ids, slugs, page numbers and list sizes, so the assertions pin down
 * both the backend's fixture data and the Gson mapping.
 */
package it.mediaset.radiomodule.api

import io.reactivex.Observable
import it.mediaset.radiomodule.application.MusicType
import it.mediaset.radiomodule.firebase.MapOrString
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException
import stubs.backend.BackendStandIn

/** The backend calls as the app makes them, through MediasetRadioAPIController, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MediasetRadioAPIControllerTest {
    companion object {
        /**
         * lateinit because it is assigned in startBackend, which JUnit runs before any test
         * touches it.
         */
        lateinit var backend: BackendStandIn

        @BeforeClass @JvmStatic fun startBackend() { backend = BackendStandIn.start(0) }

        @AfterClass @JvmStatic fun stopBackend() = backend.stop()
    }

    /**
     * The app id defaults to "ws_apps_105"; passing another id, as the init test does with
     * "ws_apps_000", checks how the backend answers an app it does not know.
     */
    private fun controller(app: String = "ws_apps_105") =
        MediasetRadioAPIController(RuntimeEnvironment.getApplication(), "test", "it.example", "1.0", backend.url(), app)

    /**
     * Built on first use inside a test; JUnit makes a new test instance per test, so each test
     * gets its own controller against the shared backend.
     */
    private val c by lazy { controller() }

    /** HTTP status of the call's answer; the stand-in's errors reach the caller as HttpException. */
    private fun status(call: Observable<*>) = try { call.blockingFirst(); 200 } catch (e: HttpException) { e.code() }

    @Test
    fun initLoadsOnAirAndSchedule_unknownAppFails() {
        // init gives the on-air list and the weekly schedule in one answer.
        val init = c.init().blockingFirst()
        assertEquals("Mattino Elettrico", init.onAir.onair[0].nome_programma)
        // The live stream URL is rooted at the backend's own address, so the player tests can
        // fetch it from the same server.
        assertTrue(init.onAir.onair[0].stream_android!!.startsWith(backend.url() + "live/"))
        val days = init.palinsesto.palinsesto!!
        assertEquals(7, days.size)
        // The days come in order with indexes 0 to 6, which GIORNI_TO_IDX below maps as Monday = 0
        // to Sunday = 6.
        assertEquals((0..6).toList(), days.map { it.idxGiorno() })
        // Exactly one day is today, whatever the real date the test runs on.
        assertEquals(1, days.count { it.isToday() })
        // Day 6, Sunday, holds programmes 101 and 103. Programme 102 is not among them, yet
        // containProgram still finds it, so containProgram searches past that day.
        assertEquals(listOf("101", "103"), days.getPalinsestoByDay(6)!!.programmi!!.map { it.id_programma })
        assertTrue(days.containProgram("102"))
        assertEquals(404, status(controller("ws_apps_000").init()))
    }

    @Test
    fun podcastsAndTheirEpisodes() {
        val list = c.podcastList().blockingFirst().podcast_audio!!
        // The slugs of the list are the keys that podcastAudioList takes next.
        assertEquals(listOf("102", "103"), list.map { it.slug })
        for (slug in list.map { it.slug!! }) {
            val podcast = c.podcastAudioList(slug).blockingFirst().podcast_audio!!
            // The detail's musicId carries the slug it was asked for; its episodes are typed
            // PODCAST_AUDIO.
            assertEquals(slug, podcast.musicId!!.id)
            assertEquals(2, podcast.trasmissioni!!.size)
            val episode = podcast.podcasts!![0]
            assertEquals(MusicType.PODCAST_AUDIO, episode.musicId!!.type)
            assertNotNull(episode.dataTimestamp)
        }
        assertEquals(404, status(c.podcastAudioList("nessuno")))
    }

    @Test
    fun replays() {
        assertEquals(2, c.replicheList().blockingFirst().repliche!!.size)
        for (slug in listOf("102", "103")) {
            val programma = c.replicheAudioList(slug).blockingFirst().replica!![0]
            assertEquals(MusicType.REPLICA, programma.musicId!!.type)
            assertEquals(slug, programma.slug)
            val replica = programma.repliche!![0]
            // A replay's musicId id is its Android stream URL itself.
            assertEquals(replica.streaming!!.android, replica.musicId!!.id)
            assertNotNull(replica.publicationDateTimestamp)
        }
        assertEquals(404, status(c.replicheAudioList("nessuno")))
    }

    @Test
    fun webRadiosAndCharts() {
        val radios = c.webradioList().blockingFirst().webradios!!
        val radio = radios.webradioChannel!![0]
        assertEquals(2, radios.musicStar!!.size)
        assertEquals("anni-novanta", radio.musicId!!.id)
        assertTrue(radio.streaming!!.android!!.endsWith("/live/anni-novanta.wav"))
        assertTrue(radio.immagineTrasmissione!!.endsWith(".png"))

        val charts = c.playlistList().blockingFirst().classifiche!!
        // Chart ids are ints, while playlistAudioList takes a String, hence toString below.
        assertEquals(listOf(11, 12), charts.map { it.id_classifica })
        for (chart in charts) {
            val playlist = c.playlistAudioList(chart.id_classifica.toString()).blockingFirst().classifica!!
            assertEquals(chart.titolo, playlist.nome_classifica)
            // The song in the list entry must equal the first song of the chart's detail.
            assertEquals(chart.brano, playlist.brani!![0])
            assertEquals(MusicType.PLAYLIST_AUDIO, playlist.brani!![0].musicId!!.type)
        }
        assertEquals(404, status(c.playlistAudioList("99")))
    }

    @Test
    fun newsMediaAndProgrammeDetail() {
        // The Retrofit interface itself; these calls take the app id as an argument.
        val api = c.api
        val categories = api.newsCategories("ws_apps_105").blockingFirst().categories!!
        val sizes = categories.map { category ->
            api.newsForCategoryLink(category.link!!).blockingFirst().news!!.also { news -> assertTrue(news.all { it.sezione == category.name }) }.size
        }
        // Every news item of a category has that category as its sezione; the third category is
        // empty.
        assertEquals(listOf(2, 1, 0), sizes)
        // With the arguments 1 and true there are two items, 502 before 501; without them there
        // are all three.
        assertEquals(listOf(502L, 501L), api.news("ws_apps_105", 1, true).blockingFirst().news!!.map { it.id })
        assertEquals(3, api.news("ws_apps_105").blockingFirst().news!!.size)

        val page2 = api.galleryList("ws_apps_105", 2, 2).blockingFirst()
        assertEquals(listOf("g3"), page2.gallery.map { it.galleryId })
        // Three galleries in pages of 2: page 2 holds only g3, prevpage is 1, nextpage 0 since
        // there is none, and total_page is 2.
        assertEquals(listOf(1, 0, 2), listOf(page2.prevpage, page2.nextpage, page2.total_page))
        assertEquals(listOf("g1", "g2"), api.galleryList("ws_apps_105", 1, 2).blockingFirst().gallery.map { it.galleryId })
        for (id in listOf("g1", "g2")) assertEquals(2, api.gallery("ws_apps_105", id).blockingFirst().gallery.galleryThumbs!!.size)
        assertEquals(2, api.videoList("ws_apps_105", 1, 10).blockingFirst().videos.size)
        for (id in listOf("v1", "v2")) assertEquals("Video", api.video("ws_apps_105", id).blockingFirst().videos.galleryType)
        for (id in listOf("102", "103")) assertEquals(id, api.dettaglioProgramma("ws_apps_105", id).blockingFirst().programma[0].id)
        assertEquals(404, status(api.gallery("ws_apps_105", "g9")))
    }

    @Test
    fun pushTokenAndSongAlertsKeptPerToken() {
        val api = c.api
        for (token in listOf("tokA", "tokB"))
            assertEquals(token, api.notificationCreateToken(token, "android", "canale", "app").blockingFirst().token)
        api.notificationPreferences("tokA", "create", "song", "Treni Lenti").blockingFirst()
        api.notificationPreferences("tokA", "create", "song", "Vento di Scirocco").blockingFirst()
        // Preferences come back in the order they were created and only under their own token.
        assertEquals(listOf("Treni Lenti", "Vento di Scirocco"), api.notificationPreferencesList("tokA").blockingFirst().map { it.custom })
        assertEquals(0, api.notificationPreferencesList("tokB").blockingFirst().size)
        assertEquals(true, api.notificationPreferences("tokA", "delete", "song", "Treni Lenti").blockingFirst().deleted)
        // A second delete of the same song gives 404, and one preference is left.
        assertEquals(404, status(api.notificationPreferences("tokA", "delete", "song", "Treni Lenti")))
        assertEquals(1, api.notificationPreferencesList("tokA").blockingFirst().size)
        // Clean removes every preference of kind "song" for the token.
        api.notificationPreferencesClean("tokA", "song").blockingFirst()
        assertEquals(0, api.notificationPreferencesList("tokA").blockingFirst().size)
    }

    @Test
    fun gsonReadsLabelsAsMapOrStringAndDaysFromMonday() {
        val gson = c.gson
        // The controller's Gson reads MapOrString both from a JSON object and from a string that
        // holds the same object as text; both give the same map.
        assertEquals(mapOf("a" to "1"), gson.fromJson("{\"a\":\"1\"}", MapOrString::class.java).data)
        assertEquals(mapOf("a" to "1"), gson.fromJson("\"{\\\"a\\\":\\\"1\\\"}\"", MapOrString::class.java).data)
        // The table has keys in several spellings: "Lunedì", "domenica" and "venerdi" map to 0, 6
        // and 4.
        assertEquals(listOf(0, 6, 4), listOf("Lunedì", "domenica", "venerdi").map { GIORNI_TO_IDX[it] })
    }
}
