/*
 * Connects a Media3 MediaBrowser to RadioMediaPlaybackService, as an outside client would, and
 * walks its library. It reads the root and its five folders, one folder's items, a podcast's
 * episodes, played through the browser, and a search. Media ids have the form type, then "|||",
 * then the backend id. Every answer is a Future completed through the main looper; await polls it
 * with until, which advances the looper and sleeps between checks.
 */
package it.mediaset.radiomodule.service

import android.content.ComponentName
import android.os.Looper
import androidx.media3.common.Player
import androidx.media3.session.MediaBrowser
import androidx.media3.session.SessionToken
import it.mediaset.radio105.TestBackend
import it.mediaset.radiomodule.service.media3.RadioMediaPlaybackService
import java.time.Duration
import java.util.concurrent.Future
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A media browser (as a car head unit would) gets the root, each folder's children, a podcast's episodes to play, and a search result. */
@RunWith(RobolectricTestRunner::class)
class MediaBrowsingTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    private fun until(cond: () -> Boolean) {
        // Up to 400 rounds of 25 ms of looper time plus a 25 ms sleep.
        repeat(400) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25)); if (cond()) return; Thread.sleep(25) }
        error("timed out")
    }

    /**
     * get() is called only once the future is done: the answer arrives through the main looper,
     * which only runs when this thread idles it.
     */
    private fun <T> await(f: Future<T>): T { until { f.isDone }; return f.get() }

    @Test
    fun browsesRootFoldersChildrenAndSearch() {
        val player = TestBackend.bindPlaybackService().currentMediaSession!!.player
        val app = RuntimeEnvironment.getApplication()
        val browser = await(MediaBrowser.Builder(app, SessionToken(app, ComponentName(app, RadioMediaPlaybackService::class.java))).buildAsync())
        val root = await(browser.getLibraryRoot(null)).value!!
        val folders = await(browser.getChildren(root.mediaId, 0, 50, null)).value!!
        // The root holds exactly these five folders, in this order.
        assertEquals(listOf("Diretta", "Podcast", "Web Radio", "Repliche", "Playlist"), folders.map { it.mediaMetadata.title })
        // drop(1) skips "Diretta", so children[0] to children[3] are Podcast, Web Radio, Repliche
        // and Playlist.
        val children = folders.drop(1).map { f -> await(browser.getChildren(f.mediaId, 0, 50, null)).value!!.map { it.mediaId } }
        assertTrue(children[0].contains("PODCAST|||102"))
        assertTrue(children[1].contains("WEBRADIO_AUDIO|||relax-lounge"))
        assertTrue(children[2].contains("REPLICA|||102"))
        assertTrue(children[3].contains("PLAYLIST|||11"))
        // a podcast is a folder of its episodes, and one of them plays
        val episodes = await(browser.getChildren("PODCAST|||102", 0, 50, null)).value!!
        assertEquals(listOf("La canzone scritta in treno", "Il ritornello perduto"), episodes.map { it.mediaMetadata.title })
        browser.setMediaItem(episodes[0])
        browser.prepare()
        browser.play()
        // A short clip may have ended before the check, so STATE_ENDED counts as played too.
        until { player.isPlaying || player.playbackState == Player.STATE_ENDED }
        // TestBackend.start() gives the backend's base URL; the episode's file lives under audio/
        // there.
        assertTrue(player.currentMediaItem?.localConfiguration?.uri.toString().startsWith(TestBackend.start() + "audio/storie-di-note-1.wav"))
        // search only starts the query; getSearchResult then reads its page.
        await(browser.search("relax", null))
        val found = await(browser.getSearchResult("relax", 0, 10, null)).value!!
        assertEquals(listOf("WEBRADIO_AUDIO|||relax-lounge"), found.map { it.mediaId })
    }

    @Test
    fun aPageBeyondTheLastAndAFailedRequestGiveEmptyPages() {
        TestBackend.bindPlaybackService()
        val app = RuntimeEnvironment.getApplication()
        val browser = await(MediaBrowser.Builder(app, SessionToken(app, ComponentName(app, RadioMediaPlaybackService::class.java))).buildAsync())
        val root = await(browser.getLibraryRoot(null)).value!!
        // five folders in pages of two: the fourth page is empty
        assertTrue(await(browser.getChildren(root.mediaId, 3, 2, null)).value!!.isEmpty())
        // the backend knows no podcast 999: its request fails, and the browser gets an answer all the same
        assertTrue(await(browser.getChildren("PODCAST|||999", 0, 50, null)).value!!.isEmpty())
    }
}
