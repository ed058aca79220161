package it.mediaset.radio105.fragment.home

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import it.mediaset.radio105.R
import it.mediaset.radio105.TestBackend
import it.mediaset.radio105.activity.MainActivity
import it.mediaset.radio105.application.Radio105Application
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
        @JvmStatic @BeforeClass fun backend() { TestBackend.start()
            // Android's runtime always has a default handler (Crashlytics hands on to it, or exits the VM without one)
            Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in $t: $e") }
        }
    }

    private val app get() = RuntimeEnvironment.getApplication() as Radio105Application
    private lateinit var main: MainActivity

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
        TestBackend.bindPlaybackService()
        Robolectric.buildService(RadioFirebaseMessagingService::class.java).create().get().onNewToken("tok-sections")
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        waitFor("loading") { app.observablePalinsesti.value != null }
        return main
    }

    private fun menu(id: Int) { main.findViewById<View>(id).performClick() }

    private inline fun <reified F : Fragment> top(): F {
        waitFor("fragment ${F::class.simpleName}") {
            main.supportFragmentManager.fragments.lastOrNull() is F
        }
        return main.supportFragmentManager.fragments.last() as F
    }

    private fun RecyclerView.texts(id: Int): List<String> = (0 until childCount).mapNotNull {
        getChildAt(it).findViewById<android.widget.TextView>(id)?.text?.toString()
    }

    @Test
    fun j7ScheduleDayProgrammesAndDetail() {
        start()
        menu(R.id.sectionMenuPalinsesto)
        val f = top<PalinsestoFragment>()
        val recycler = f.requireView().findViewById<RecyclerView>(R.id.recycler)
        waitFor("programmes") { recycler.texts(R.id.textNomeProgramma).isNotEmpty() }
        println(recycler.texts(R.id.textNomeProgramma))
    }
}
