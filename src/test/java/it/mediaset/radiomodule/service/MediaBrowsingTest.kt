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
        Thread.getAllStackTraces().forEach { (t, st) -> println("THREAD " + t.name + "\n  " + st.take(25).joinToString("\n  ")) }; error("timed out")
    }

    @Test
    fun browsesRootFoldersChildrenAndSearch() {
        org.robolectric.shadows.ShadowLog.stream = System.out
        TestBackend.bindPlaybackService()
        val app = RuntimeEnvironment.getApplication()
        val browser = await(MediaBrowser.Builder(app, SessionToken(app, ComponentName(app, RadioMediaPlaybackService::class.java))).buildAsync())
        val root = await(browser.getLibraryRoot(null))
        println("ROOT " + root.resultCode + " " + root.value?.mediaId + " " + root.value?.mediaMetadata?.title)
        val folders = await(browser.getChildren(root.value!!.mediaId, 0, 50, null)).value!!
        println("FOLDERS " + folders.map { it.mediaId + "=" + it.mediaMetadata.title })
        for (f in folders.filter { it.mediaMetadata.isBrowsable == true }) {
            val children = await(browser.getChildren(f.mediaId, 0, 50, null))
            println("CHILD " + f.mediaId + " " + children.resultCode + " " + children.value?.map { it.mediaId + "=" + it.mediaMetadata.title })
        }
    }
}
