package it.mediaset.radiomodule.service

import android.content.ComponentName
import android.os.Looper
import androidx.media3.session.MediaBrowser
import androidx.media3.session.SessionToken
import it.mediaset.radio105.TestBackend
import it.mediaset.radiomodule.service.media3.RadioMediaPlaybackService
import java.util.concurrent.Future
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A media browser (as a car head unit would) gets the root, each folder's children and a search result. */
@RunWith(RobolectricTestRunner::class)
class MediaBrowsingTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    private fun <T> await(f: Future<T>): T {
        repeat(400) { shadowOf(Looper.getMainLooper()).idle(); if (f.isDone) return f.get(); Thread.sleep(25) }
        error("timed out")
    }

    @Test
    fun browsesRootFoldersChildrenAndSearch() {
        TestBackend.bindPlaybackService()
        val app = RuntimeEnvironment.getApplication()
        val browser = await(MediaBrowser.Builder(app, SessionToken(app, ComponentName(app, RadioMediaPlaybackService::class.java))).buildAsync())
        val root = await(browser.getLibraryRoot(null)).value!!
        val folders = await(browser.getChildren(root.mediaId, 0, 50, null)).value!!
        assertEquals(listOf("Diretta", "Podcast", "Web Radio", "Repliche", "Playlist"), folders.map { it.mediaMetadata.title })
        val children = folders.drop(1).map { f -> await(browser.getChildren(f.mediaId, 0, 50, null)).value!!.map { it.mediaId } }
        assertTrue(children[0].contains("PODCAST|||storie-di-note"))
        assertTrue(children[1].contains("WEBRADIO_AUDIO|||relax-lounge"))
        assertTrue(children[2].contains("REPLICA|||p2"))
        assertTrue(children[3].contains("PLAYLIST|||11"))
        await(browser.search("relax", null))
        val found = await(browser.getSearchResult("relax", 0, 10, null)).value!!
        assertEquals(listOf("WEBRADIO_AUDIO|||relax-lounge"), found.map { it.mediaId })
    }
}
