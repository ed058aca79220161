package it.mediaset.radio105

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import it.mediaset.radio105.activity.MainActivity
import it.mediaset.radio105.activity.SplashActivity
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/**
 * The README's start command (not a test: surefire's default includes skip it). Android's path under Robolectric:
 * the manifest's application, the launcher MainActivity, the splash it starts for a result, then Home; prints
 * the texts the screen shows. What it does as the host is in [Host].
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    companion object {
        @JvmStatic @BeforeClass fun backend() { println("backend stand-in at " + TestBackend.start()) }
    }

    @Test
    fun start() {
        if (System.getProperty("start.log") != null) ShadowLog.stream = System.out
        val main = Host.startToHome()
        println("=== ${main.javaClass.simpleName} shows:")
        Host.visibleTexts(main.window.decorView).forEach { println("  $it") }
    }
}

/** What the host (Android, and the user at the consent prompt) does for the app under Robolectric. */
object Host {
    /** Runs the main looper with the clock moving as in real time, until [done] or [seconds] pass. */
    fun runUntil(seconds: Int = 30, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return true
            Thread.sleep(50)
        }
        return done()
    }

    /** Taps "Accept" (or [button]) on the consent prompt when it shows; true once tapped. */
    fun answerConsent(button: Int = DialogInterface.BUTTON_POSITIVE): Boolean {
        val dialog = ShadowDialog.getLatestDialog() as? AlertDialog ?: return false
        if (!dialog.isShowing) return false
        println("consent prompt: " + visibleTexts(dialog.window!!.decorView).joinToString(" | "))
        dialog.getButton(button).performClick()
        return true
    }

    /** The launcher activity of the last [startToHome], to move it as Android does. */
    lateinit var mainController: ActivityController<MainActivity>

    /** Launcher start: MainActivity, the splash it starts for a result (consent answered), its result, Home. */
    fun startToHome(button: Int = DialogInterface.BUTTON_POSITIVE): MainActivity {
        TestBackend.bindPlaybackService()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { mainController = it }
        val request = shadowOf(main.get()).nextStartedActivityForResult
        main.pause()
        val splash = Robolectric.buildActivity(SplashActivity::class.java, request.intent).setup()
        main.stop()
        runUntil(60) { answerConsent(button) || splash.get().isFinishing }
        runUntil(60) { splash.get().isFinishing }
        finishInto(splash, main, request.requestCode)
        runUntil(60) { main.get().findViewById<View>(R.id.loadingProgressScreen).let { !it.isShown } }
        runUntil(2) { false }
        return main.get()
    }

    /** Android's return from a finished activity started for a result. */
    fun finishInto(child: ActivityController<out Activity>, parent: ActivityController<out Activity>, requestCode: Int) {
        val shadow = shadowOf(child.get())
        child.pause()
        shadowOf(parent.get()).receiveResult(child.intent, shadow.resultCode, shadow.resultIntent)
        parent.restart().resume()
        child.stop().destroy()
        println("${child.get().javaClass.simpleName} finished (result ${shadow.resultCode}, request $requestCode)")
    }

    fun visibleTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.trim()?.takeIf { it.isNotEmpty() })
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
