/*
 * Walks each menu section of the app under Robolectric and checks what the rows show and the app
 * state each action leaves behind. The sections covered are the schedule, replays, podcasts,
 * charts, media, news, web radios, favourites, alarms, contacts, settings, live TV and the
 * mini-player. Every test first calls start(), which binds a newly created playback service, hands
 * the messaging service a token, builds MainActivity, answers the splash request and waits for the
 * schedule. endProcess destroys that service after each test. Navigation goes through menu() and
 * top(), and the row helpers read or click only rows that are laid out and shown. Asynchronous
 * loads are awaited with waitFor, which advances the main looper's clock.
 */
package it.mediaset.radio105.fragment.home

import android.app.Activity
import android.content.ComponentName
import androidx.media3.session.MediaLibraryService
import it.mediaset.radiomodule.service.media3.RadioMediaPlaybackService
import org.junit.After
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Switch
import android.widget.TextView
import android.widget.ToggleButton
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import it.mediaset.radio105.activity.VIDEO_URI
import it.mediaset.radio105.activity.WebviewVideoActivity
import it.mediaset.radio105.activity.EmbeddedAudioVideoActivity
import it.mediaset.radio105.navigation.NavigationManager
import it.mediaset.radiomodule.api.Video
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import it.mediaset.radiomodule.api.Programma
import it.mediaset.radiomodule.api.currentProgram
import it.mediaset.radiomodule.api.dayOfWeekFromMonday
import it.mediaset.radiomodule.api.getPalinsestoByDay
import it.mediaset.radiomodule.firebase.FirebaseRemoteConfigManager
import org.joda.time.DateTime
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import android.os.Looper
import android.os.SystemClock
import android.support.v4.media.session.PlaybackStateCompat
import android.view.MotionEvent
import android.widget.SeekBar
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import it.mediaset.radio105.R
import it.mediaset.radio105.TestBackend
import it.mediaset.radio105.activity.MainActivity
import it.mediaset.radio105.application.Radio105Application
import it.mediaset.radio105.view.NowPlayingWidget
import it.mediaset.radio105.view.R105SuperTextView
import it.mediaset.radiomodule.application.MusicType
import it.mediaset.radiomodule.firebase.RadioFirebaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Each section opened from the menu of the started app, on the backend stand-in's data. */
@RunWith(RobolectricTestRunner::class)
class SectionsTest {
    companion object {
        /**
         * Runs once before any test. Later calls in the tests use the returned base URL, which
         * assertions prefix onto paths such as "pages/video-v2".
         */
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    /**
     * A getter rather than a stored value, so it is re-read on each use and follows the
     * application Robolectric creates for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as Radio105Application
    /**
     * Reassigned after activity.recreate(), so the helpers that search main reach the new
     * instance.
     */
    private lateinit var main: MainActivity
    /**
     * Kept so a test can recreate the activity through its controller.
     */
    private lateinit var activity: ActivityController<MainActivity>
    /**
     * Nullable so endProcess does nothing if start() never got as far as creating the service.
     */
    private var service: ServiceController<RadioMediaPlaybackService>? = null

    /**
     * Destroying the service releases its media session, so the next test's start() can create a
     * session with the same id.
     */
    @After fun endProcess() { service?.destroy() }

    /**
     * Each round advances the paused main looper by 100 ms, runs what is due, then checks cond.
     * The real 20 ms sleep lets background threads deliver results. After 300 rounds (30 s of
     * looper time) the test fails with the label.
     */
    private fun waitFor(what: String, cond: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (cond()) return
            Thread.sleep(20)
        }
        fail("timed out: $what")
    }

    /** Starts the launcher as Android does, answers its splash request, and waits for the loaded data. */
    private fun start(): MainActivity {
        // Android binds the manifest's playback service when the app connects to it (TestBackend.bindPlaybackService),
        // and destroys it when the process ends (After): its media session's id is free again for the next test.
        service = Robolectric.buildService(RadioMediaPlaybackService::class.java).create()
        // Maps the service's component to this instance's binder, so the app's bindService
        // connects to the service created just above.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, RadioMediaPlaybackService::class.java),
            service!!.get().onBind(Intent(MediaLibraryService.SERVICE_INTERFACE)))
        // Delivers a messaging token as the platform would on a first launch.
        Robolectric.buildService(RadioFirebaseMessagingService::class.java).create().get().onNewToken("tok-sections")
        // setup() drives the activity through create, start and resume and makes it visible.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup()
        main = activity.get()
        // Running the posted work lets the activity start its splash screen for a result. The next
        // line expects that request and throws if there is none.
        shadowOf(Looper.getMainLooper()).idle()
        // Answers the splash request with RESULT_OK, as if the splash finished normally.
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        // A non-null schedule value is the sign that the backend's data has been loaded.
        waitFor("loading") { app.observablePalinsesti.value != null }
        return main
    }

    /**
     * The click only asks for the section. Its fragment arrives through a transaction, which is
     * why callers follow with top().
     */
    private fun menu(id: Int) { main.findViewById<View>(id).performClick() }

    /**
     * reified lets the is-check use F at run time. The last fragment in the manager is the most
     * recently added one, and the helper polls until it has type F before casting.
     */
    private inline fun <reified F : Fragment> top(): F {
        waitFor("fragment ${F::class.simpleName}") {
            main.supportFragmentManager.fragments.lastOrNull() is F
        }
        return main.supportFragmentManager.fragments.last() as F
    }

    /**
     * Only attached children (rows laid out, not every adapter item) whose view with that id is
     * shown are read, so indices match those used by click(). A view that is not a TextView is
     * cast to R105SuperTextView, so any other type throws.
     */
    private fun RecyclerView.texts(id: Int): List<String> = (0 until childCount).mapNotNull {
        getChildAt(it).findViewById<View>(id)?.takeIf { v -> v.isShown }?.let { v -> ((v as? TextView)?.text ?: (v as R105SuperTextView).text).toString() }
    }

    /** Clicks the view [id] in the first row that shows one. */
    private fun RecyclerView.click(id: Int, row: Int = 0) {
        (0 until childCount).mapNotNull { getChildAt(it).findViewById<View>(id)?.takeIf { v -> v.isShown } }[row].performClick()
    }

    /**
     * Returns the list only once at least one row shows text in textId, and fails in waitFor
     * otherwise. The default list id is R.id.recycler.
     */
    private fun Fragment.list(id: Int = R.id.recycler, textId: Int): RecyclerView =
        requireView().findViewById<RecyclerView>(id).also { r -> waitFor("rows of ${this::class.simpleName}") { r.texts(textId).isNotEmpty() } }

    /**
     * Reads a TextView in the fragment's view. It throws if the id is absent from the layout.
     */
    private fun Fragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    /** Counts the full redraws that [adapter] is asked for from now on. */
    private fun redraws(adapter: RecyclerView.Adapter<*>): () -> Int {
        // The counter lives in the closure that is returned. Only onChanged, meaning a full
        // notifyDataSetChanged, is counted; item-range notifications are not.
        var count = 0
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() { override fun onChanged() { count++ } })
        return { count }
    }

    /**
     * Takes the next started activity off the application's queue even when it is not ACTION_VIEW.
     * The result is null when there was none or it was another action.
     */
    private fun browsed(): String? = shadowOf(app).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW }?.dataString

    @Test
    fun scheduleDayProgrammesDetailAndAlert_carousel() {
        start()
        // a programme with no hosts names none
        val hostless = app.observablePalinsesti.value!!.palinsesto!!.getPalinsestoByDay(0)!!.programmi!!.first { it.conduttori!!.isEmpty() }
        // Added straight into the content view and committed with commitNow, so its view exists
        // when the label is read.
        val page = ProgrammaFragment.new(hostless, false, false)
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // With an empty host list, the hosts label keeps only its prefix.
        assertEquals("con ", page.text(R.id.textConduttori))
        // Removed again so it cannot be the last fragment when top() looks for the next section.
        main.supportFragmentManager.beginTransaction().remove(page).commitNow()
        // the carousel page shows today's remaining programmes, and the bar follows the page
        main.findViewById<ViewPager>(R.id.view_pager).currentItem = 2
        val carousel = main.supportFragmentManager.fragments.first { it is ProgrammiFragment }.requireView().findViewById<ViewPager>(R.id.view_pager)
        waitFor("carousel") { (carousel.adapter?.count ?: 0) > 0 }
        // The is-check also fails on null, so a programme must have been published.
        assertTrue(main.observableProgramInProgrammiSection.value is Programma)

        menu(R.id.sectionMenuPalinsesto)
        val f = top<PalinsestoFragment>()
        val recycler = f.list(textId = R.id.textNomeProgramma)
        // Holds only the names of the rows laid out. It serves below both as row indices and as
        // the baseline for the day switch.
        val today = recycler.texts(R.id.textNomeProgramma)
        // currentProgram() picks the programme on air now, so the first page of the schedule must
        // contain it.
        val nowName = app.observablePalinsesti.value!!.palinsesto!!.currentProgram()!!.nome_programma
        assertTrue("$nowName in $today", nowName in today)
        // a programme of every day opens its detail: alert toggle, replays and podcast buttons
        recycler.click(R.id.buttonOpen, today.indexOf("Sera in Città"))
        // The row index came from the shown names. If "Sera in Città" is not shown, indexOf gives
        // -1 and the click throws.
        val detail = top<PalinsestoDettaglioFragment>()
        // The description loads asynchronously, so an empty text means the detail has not filled
        // yet.
        waitFor("detail") { detail.text(R.id.textProgrammaDescription).isNotEmpty() }
        detail.requireView().findViewById<ToggleButton>(R.id.toggleAlert).performClick()
        // The programme is read back from the fragment's "arg_programma" argument, and the toggle
        // must have set an alert for its id.
        assertTrue(app.alertForProgram((detail.arguments!!.getSerializable("arg_programma") as Programma).id_programma!!))
        detail.requireView().findViewById<View>(R.id.buttonRepliche).performClick()
        // list() waits for replica rows, which proves the replica screen loaded.
        top<ReplicheDelProgrammaFragment>().list(textId = R.id.textReplicaTitle)
        main.onBackPressed()
        top<PalinsestoDettaglioFragment>().requireView().findViewById<View>(R.id.buttonPodcast).performClick()
        val episodes = top<PodcastAudiosFragment>().list(textId = R.id.textReplicaTitle)
        // The episodes are compared in order, so a change in sorting fails here.
        assertEquals(listOf("Pasta e fagioli in tre canzoni", "Tiramisù senza forno"), episodes.texts(R.id.textReplicaTitle))
        episodes.click(R.id.buttonPlay)
        assertEquals(MusicType.PODCAST_AUDIO, app.currentMusicId!!.type)
        // Two backs pop the podcast list and the detail. The same PalinsestoFragment instance must
        // still be on top, so it was not recreated.
        main.onBackPressed()
        main.onBackPressed()
        assertEquals(f, top<PalinsestoFragment>())
        // another day: its own programmes
        val days = app.observablePalinsesti.value!!.palinsesto!!
        // Picks the first day index in 0..6 whose names differ from the shown list. It throws
        // NoSuchElementException if every day matches.
        val day = (0..6).first { d -> days.getPalinsestoByDay(d)!!.programmi!!.map { it.nome_programma } != today }
        // Clicks the chip at index day among the shown chips of the day selector.
        f.requireView().findViewById<RecyclerView>(R.id.selector).click(R.id.textValue, day)
        waitFor("other day") { recycler.texts(R.id.textNomeProgramma) != today }
        val expected = days.getPalinsestoByDay(day)!!.programmi!!.map { it.nome_programma }
        // Only laid-out rows are compared, so the expected list is cut to their count. For
        // example, with 5 rows shown, the day's first 5 names are expected.
        assertEquals(expected.take(recycler.texts(R.id.textNomeProgramma).size), recycler.texts(R.id.textNomeProgramma))
    }

    // A play is checked at once: the playback service's notification is another issue (see the README)
    @Test
    fun replaysOfAProgrammePlayOne() {
        start()
        menu(R.id.sectionMenuRepliche)
        top<ReplicheFragment>().list(textId = R.id.textNomeProgramma).click(R.id.buttonOpen)
        top<ReplicheDelProgrammaFragment>().list(textId = R.id.textReplicaTitle).click(R.id.buttonPlay)
        // The message prints the current id if the type is wrong.
        assertTrue(app.currentMusicId.toString(), app.currentMusicId!!.type == MusicType.REPLICA_AUDIO)
    }

    @Test
    fun podcastEpisodesPlayOne() {
        start()
        menu(R.id.sectionMenuPodcast)
        // Opens the first podcast programme shown.
        top<PodcastFragment>().list(textId = R.id.textNomeProgramma).click(R.id.buttonOpen)
        val episodes = top<PodcastAudiosFragment>().list(textId = R.id.textReplicaTitle)
        // The exact titles and their order come from the backend's data.
        assertEquals(listOf("La canzone scritta in treno", "Il ritornello perduto"), episodes.texts(R.id.textReplicaTitle))
        episodes.click(R.id.buttonPlay)
        assertTrue(app.currentMusicId.toString(), app.currentMusicId!!.type == MusicType.PODCAST_AUDIO)
    }

    @Test
    fun chartSongsPlayAndBuy() {
        start()
        menu(R.id.sectionMenuPlaylist)
        // Chart rows are checked by count, not by text, because no text id is read from them.
        val charts = top<PlaylistFragment>().requireView().findViewById<RecyclerView>(R.id.recycler)
        waitFor("charts") { charts.childCount > 0 }
        // A row click opens that chart's songs.
        charts.getChildAt(0).performClick()
        val songs = top<PlaylistItemsFragment>().list(textId = R.id.textPlaylistSongTitle)
        songs.click(R.id.buttonOpenPlaylist)
        assertTrue(app.currentMusicId != null)
        // The buy button must start a VIEW intent that carries a non-empty address.
        songs.click(R.id.buttonBuy)
        assertTrue(browsed()!!.isNotEmpty())
    }

    @Test
    fun mediaPagedListsDetailAndVideoPage() {
        start()
        menu(R.id.sectionMenuMedia)
        val media = top<MediaFragment>()
        val list = media.list(textId = R.id.textNewsTitle)
        val first = list.texts(R.id.textNewsTitle)
        // Scrolling to the last item lets the paged list ask for its next page. itemCount then
        // grows beyond the number of titles first shown.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        waitFor("next page") { list.adapter!!.itemCount > first.size }
        list.scrollToPosition(0)
        // Scrolling back to the top and idling lays the first rows out again, so row index 1 below
        // means the second item.
        shadowOf(Looper.getMainLooper()).idle()
        // the second video is an embed snippet: its page opens at the snippet's address
        list.click(R.id.buttonOpen, 1)
        // The detail's title and date load asynchronously.
        val detail = top<MediaDettaglioFragment>()
        waitFor("detail") { detail.text(R.id.textNewsTitle).isNotEmpty() }
        assertTrue(detail.text(R.id.textNewsDate).isNotEmpty())
        detail.requireView().findViewById<View>(R.id.imageVideoThumb).performClick()
        val page = shadowOf(app).nextStartedActivity
        assertEquals(WebviewVideoActivity::class.java.name, page.component?.className)
        // The thumbnail opens the web page activity at the backend base URL plus the snippet's
        // path.
        assertEquals(TestBackend.start() + "pages/video-v2", page.getStringExtra(VIDEO_URI))

        // The video-player section opens the embedded player, which plays the file
        val video = Video(null, null, null, null, null, null, null, "v1", "${TestBackend.start()}audio/clip.wav", emptyList(), null)
        // The video's address points at an audio file on the backend, which the embedded player
        // can play.
        NavigationManager.that.goSectionVideoPlayer(app, video)
        waitFor("player opened") { shadowOf(main).peekNextStartedActivity()?.component?.className == EmbeddedAudioVideoActivity::class.java.name }
        val player = Robolectric.buildActivity(EmbeddedAudioVideoActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
            .findViewById<PlayerView>(R.id.videoView).player!!
        // STATE_ENDED is accepted as well, since a short clip may finish before the check runs.
        waitFor("video playing") { player.isPlaying || player.playbackState == Player.STATE_ENDED }
    }

    @Test
    fun newsCategoriesEmptyCategoryAndDetail() {
        start()
        menu(R.id.sectionMenuNews)
        // Found by type among all fragments, not as the last one.
        val news = main.supportFragmentManager.fragments.first { it is NewsFragmentNew }
        val list = news.list(textId = R.id.textNewsTitle)
        val chips = news.requireView().findViewById<RecyclerView>(R.id.selector)
        // At least two chips are needed, because chips 1 and 2 are clicked below.
        waitFor("chips") { chips.texts(R.id.textValue).size > 1 }
        val before = list.texts(R.id.textNewsTitle)
        chips.click(R.id.textValue, 1)
        // A non-empty list that differs from the first category's titles shows that the category
        // switch took effect.
        waitFor("other category") { list.texts(R.id.textNewsTitle).let { it.isNotEmpty() && it != before } }
        chips.click(R.id.textValue, 2)
        // A category without news shows this message in the loading text.
        waitFor("empty category") { news.text(R.id.textLoadingProgress) == "Non ci sono news in questa categoria" }
        chips.click(R.id.textValue, 0)
        // Returning to chip 0 must bring back exactly the first titles.
        waitFor("first category") { list.texts(R.id.textNewsTitle) == before }
        list.click(R.id.buttonOpen)
        top<NewsDettaglioFragment>()
        // once the page is gone, a favourites change redraws its list no more
        val newsRedraws = redraws(list.adapter!!)
        main.onBackPressed()
        // Set without smooth scrolling, which leaves the pager settled on the programmes page.
        main.findViewById<ViewPager>(R.id.view_pager).setCurrentItem(MainActivity.MainPagerAdapter.pos.PROGRAMMI, false) // as a finished swipe leaves it
        // Waiting for removal means the news page's observers should be gone.
        waitFor("news page gone") { !news.isAdded }
        // Re-emitting the unchanged favourites tests only whether a detached list still reacts.
        app.observableFavourites.onNext(app.favourites)
        assertEquals(0, newsRedraws())
    }

    @Test
    fun webRadiosPlayOne_favourites() {
        start()
        menu(R.id.sectionMenuWebRadio)
        val radios = top<WebradioFragment>().list(textId = R.id.textWebRadioTitle)
        // distinct() collapses rows of the same category. The first two categories must be these,
        // in this order.
        assertEquals(listOf("Audio Webradio", "Music Stars"), radios.texts(R.id.textWebRadioCategory).distinct().take(2))
        radios.click(R.id.buttonOpenWebRadio)
        // Opening a web radio makes it the current item.
        assertTrue(app.currentMusicId!!.isWebRadio())

        menu(R.id.sectionMenuPalinsesto)
        val programme = top<PalinsestoFragment>().list(textId = R.id.textNomeProgramma)
        val name = programme.texts(R.id.textNomeProgramma)[0]
        // Marks the first programme shown as a favourite and keeps its name for the tab check.
        programme.click(R.id.toggleFavourite)
        // Counting starts after the toggle, so the toggle's own redraw is not counted.
        val scheduleRedraws = redraws(programme.adapter!!)
        menu(R.id.sectionMenuPreferiti)
        val fav = top<PreferitiFragment>()
        // Selects the tab strip's child at index 2. It must list only the programme just marked.
        fav.requireView().findViewById<ViewGroup>(R.id.tab_strip).getChildAt(2).performClick()
        val rows = fav.list(textId = R.id.textNomeProgramma)
        assertEquals(listOf(name), rows.texts(R.id.textNomeProgramma))
        rows.click(R.id.toggleFavourite)
        // Removing the only favourite must show the empty message.
        waitFor("empty tab") { fav.requireView().findViewById<View>(R.id.textNoFavourites).isShown }
        // the schedule left behind, and a tab switched away from, redraw on favourites changes no more
        assertEquals(0, scheduleRedraws())
        val tabRedraws = redraws(rows.adapter!!)
        fav.requireView().findViewById<ViewGroup>(R.id.tab_strip).getChildAt(0).performClick()
        app.observableFavourites.onNext(app.favourites)
        // After switching to tab 0, the tab left behind must ignore a re-emitted favourites list.
        assertEquals(0, tabRedraws())
    }

    @Test
    fun alarmsAddSaveToggleEditRemove() {
        start()
        // a stored programme alert is no wake-up alarm: the list shows that there is none
        app.alarms.set(arrayListOf(app.newAlarm().apply { programmaId = "103" }))
        menu(R.id.sectionMenuSveglia)
        waitFor("none yet") { top<SveglieFragment>().requireView().findViewById<View>(R.id.groupNessunaSveglia).isShown }
        top<SveglieFragment>().requireView().findViewById<View>(R.id.buttonAggiungiSveglia).performClick()
        var edit = top<AddEditSvegliaFragment>()
        // the time is picked in a dialog; one still open when the activity is re-created closes
        edit.requireView().findViewById<View>(R.id.buttonEditTime).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(7, 5); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        assertEquals("07 : 05", edit.text(R.id.textSvegliaTime))
        edit.requireView().findViewById<View>(R.id.buttonEditTime).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The picker is reopened, then the activity is recreated. main is reassigned so later
        // lookups use the new instance.
        main = activity.recreate().get()
        // The picker fragment's tag must be gone after recreation.
        waitFor("picker closed") { main.supportFragmentManager.findFragmentByTag("TimePickerFragment") == null }
        // Fetched again because recreation replaced the edit fragment.
        edit = top<AddEditSvegliaFragment>()
        val radios = edit.requireView().findViewById<RecyclerView>(R.id.recyclerRadio)
        waitFor("radios") { radios.childCount > 0 }
        // with no default radio yet, the web radios alone fill the list
        val adapter = radios.adapter as AddEditSvegliaFragment.RadioAdapter
        // With no on-air radio, the adapter's item count must equal the number of web radios
        // alone.
        adapter.onAirRadio = null
        // Waits until the layout request raised by the change has been handled.
        waitFor("web radios laid out") { !radios.isLayoutRequested }
        assertEquals(adapter.webRadios!!.size, adapter.itemCount)
        // Restores the default radio before saving.
        adapter.onAirRadio = app.defaultRadio
        edit.requireView().findViewById<View>(R.id.buttonSave).performClick()
        // Saving with no day checked is refused with this toast.
        assertEquals("Seleziona almeno un giorno della settimana", ShadowToast.getTextOfLatestToast())
        edit.requireView().findViewById<CheckBox>(R.id.checkboxDay2).performClick()
        edit.requireView().findViewById<View>(R.id.buttonSave).performClick()
        // Custom list and text ids, since the alarm list does not use R.id.recycler.
        val list = top<SveglieFragment>().list(R.id.recyclerSveglie, R.id.textSvegliaTime)
        // Counts only wake-up alarms, so the programme entry stored earlier is left out.
        assertEquals(1, app.alarms.get().count { it.isSveglia() })
        list.click(R.id.switchSvegliaEnable)
        // The switch in the first row disables the single alarm.
        assertTrue(app.alarms.get().none { it.isSveglia() && it.isEnabled })
        list.click(R.id.buttonEditSveglia)
        edit = top<AddEditSvegliaFragment>()
        edit.requireView().findViewById<CheckBox>(R.id.checkboxDay4).performClick()
        edit.requireView().findViewById<View>(R.id.buttonSave).performClick()
        top<SveglieFragment>()
        // Adding day 4 while editing must set enabledDays[4] on the only wake-up alarm.
        assertTrue(app.alarms.get().single { it.isSveglia() }.enabledDays[4])
        top<SveglieFragment>().list(R.id.recyclerSveglie, R.id.textSvegliaTime).click(R.id.buttonEditSveglia)
        top<AddEditSvegliaFragment>().requireView().findViewById<View>(R.id.buttonRemove).performClick()
        // Remove returns to the list, whose empty group must show again.
        waitFor("no alarm") { top<SveglieFragment>().requireView().findViewById<View>(R.id.groupNessunaSveglia).isShown }
        assertTrue(app.alarms.get().none { it.isSveglia() })
    }

    @Test
    fun contacts_settings_liveTv() {
        start()
        // a browser is installed on the device
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://")).addCategory(Intent.CATEGORY_BROWSABLE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "org.example.browser"; name = "Browser" } })
        menu(R.id.sectionMenuContatti)
        val contacts = top<ContattiFragment>().requireView()
        for (id in listOf(R.id.buttonContattiYoutube, R.id.buttonContattiTwitter, R.id.buttonContattiInstagram, R.id.buttonContattiSpotify, R.id.buttonContattiFacebook)) {
            contacts.findViewById<View>(id).performClick()
            // Each social button must open an https address.
            assertTrue(browsed()!!.startsWith("https://"))
        }
        contacts.findViewById<View>(R.id.buttonContattiWhattsapp).performClick()
        waitFor("message") { shadowOf(app).peekNextStartedActivity() != null }
        // Only checks that some activity was started, and prints the intent.
        println("message: ${shadowOf(app).nextStartedActivity}")

        menu(R.id.sectionMenuImpostazioni)
        val settings = top<ImpostazioniFragment>().requireView()
        val autoplay = app.impostazioniAutoplay.get()
        settings.findViewById<View>(R.id.buttonImpostazioniAutoplay).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(!autoplay, settings.findViewById<Switch>(R.id.switchAutoplay).isChecked)
        // Both the switch and the stored "autoplay" preference must flip.
        assertEquals(!autoplay, app.preferences.getBoolean("autoplay").get())
        settings.findViewById<View>(R.id.buttonCancellaNotifiche).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The song-alert flag clears only after the backend call completes.
        waitFor("cleared on the backend") { !app.alertForSongs.isSet }
        settings.findViewById<View>(R.id.buttonPrivacyPolicy).performClick()
        // The privacy button opens exactly the address from remote config.
        assertEquals(FirebaseRemoteConfigManager.shared.getPrivacyPolicyUrl(), browsed())
        // The dialog shown so far is captured, so the wait below can recognise a newly shown one.
        val asked = ShadowDialog.getLatestDialog()
        settings.findViewById<View>(R.id.buttonCookiesPolicy).performClick()
        waitFor("consent editor") { ShadowDialog.getLatestDialog().let { it != asked && it.isShowing } }

        menu(R.id.sectionMenuRadio105Tv)
        waitFor("tv page") { shadowOf(main).peekNextStartedActivityForResult() != null }
        val tv = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(WebviewVideoActivity::class.java.name, tv.component?.className)
        // The TV section is started for a result with the liveStreaming value from remote config.
        assertEquals(FirebaseRemoteConfigManager.shared.getString("liveStreaming"), tv.getStringExtra(VIDEO_URI))
    }

    /** Drags the seek bar's thumb as a finger does, from its start to [fraction] of its width. */
    private fun drag(bar: SeekBar, fraction: Float) {
        // All events share one down time and event time t.
        val t = SystemClock.uptimeMillis()
        // The x values run 0, half the target, the target, then release at the target. For a width
        // of 1000 and fraction 0.5, that gives 0, 250, 500, 500. y stays at mid-height.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to bar.width * fraction / 2,
                MotionEvent.ACTION_MOVE to bar.width * fraction, MotionEvent.ACTION_UP to bar.width * fraction))
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, bar.height / 2f, 0))
    }

    /**
     * Null when the connection has no playback state yet.
     */
    private fun miniPlayerState() = app.mediaSessionConnection.playbackState.value?.state

    @Test
    fun miniPlayerSeeksAnEpisodeGoesBackToLivePausesAndPlays() {
        start()
        menu(R.id.sectionMenuPodcast)
        top<PodcastFragment>().list(textId = R.id.textNomeProgramma).click(R.id.buttonOpen)
        top<PodcastAudiosFragment>().list(textId = R.id.textReplicaTitle).click(R.id.buttonPlay)
        // the episode's length (a minute) reaches the mini-player, and its bar seeks the player
        val bar = main.findViewById<SeekBar>(R.id.progressCurrent)
        val duration = main.findViewById<TextView>(R.id.textCurrentDuration)
        // A width greater than 0 is needed so the drag's x positions fall inside the bar.
        waitFor("the episode's length") { bar.isEnabled && bar.max == 60_000 && bar.isShown && bar.width > 0 }
        assertEquals("0:01:00", duration.text)
        val seeks = mutableListOf<Long>()
        // Listens on the service's session player and keeps the new position of each seek only.
        service!!.get().currentMediaSession!!.player.addListener(object : Player.Listener {
            override fun onPositionDiscontinuity(old: Player.PositionInfo, new: Player.PositionInfo, reason: Int) {
                if (reason == Player.DISCONTINUITY_REASON_SEEK) seeks += new.positionMs
            }
        })
        drag(bar, 0.5f)
        val target = bar.progress.toLong()
        // Half of a 60,000 ms bar is 30,000. The window allows for how the bar maps x to progress.
        assertTrue("$target", target in 25_000..35_000)
        // the overlay is read in the seek's own turn of the looper: a second without seeks fades it out
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.findViewById<View>(R.id.widgetSeekProgress).isShown)
        // The overlay splits the position into hours, minutes and seconds. For example, a target
        // of 30,412 shows "0", "00", "30".
        assertEquals(listOf("0", "00", "%02d".format(target / 1000)), listOf(R.id.textSeekHour, R.id.textSeekMinute, R.id.textSeekSeconds)
            .map { main.findViewById<TextView>(it).text.toString() })
        // The player must seek to the same position the bar shows.
        waitFor("the player seeks") { seeks.lastOrNull() == target }

        // back to live: the endless stream plays on, with the widget's placeholders and a disabled bar
        main.findViewById<View>(R.id.btnBackToLive).performClick()
        // Live means the current item is on air, the session is playing and the bar is disabled.
        waitFor("live") { app.currentMusicId!!.isOnAir() && miniPlayerState() == PlaybackStateCompat.STATE_PLAYING && !bar.isEnabled }
        // The duration shows placeholders for the live stream.
        assertEquals("-:--:--", duration.text)
        main.findViewById<View>(R.id.buttonPlayPause).performClick()
        // The play/pause button toggles the session state, checked once for each direction.
        waitFor("paused") { miniPlayerState() == PlaybackStateCompat.STATE_PAUSED }
        main.findViewById<View>(R.id.buttonPlayPause).performClick()
        waitFor("playing again") { miniPlayerState() == PlaybackStateCompat.STATE_PLAYING }
    }
}
