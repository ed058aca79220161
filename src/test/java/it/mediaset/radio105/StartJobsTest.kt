package it.mediaset.radio105

import android.Manifest
import android.content.DialogInterface
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import it.mediaset.radio105.activity.MainActivity.MainPagerAdapter
import it.mediaset.radiomodule.api.Programma
import it.mediaset.radiomodule.firebase.AdvSettings
import it.mediaset.radiomodule.firebase.FirebaseRemoteConfigManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import it.mediaset.radio105.activity.MainActivity
import org.robolectric.RuntimeEnvironment
import it.mediaset.radio105.application.Radio105Application
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The start as Android runs it (see [Host]) and the jobs of Home, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class StartJobsTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    @After fun stop() { TestBackend.stopPlaybackService() }

    /** Splash, consent, loading, then the three-page pager on Home; remote config values parsed. */
    @Test
    fun startShowsHomeWithRemoteConfig() {
        val main = Host.startToHome()
        val pager = main.findViewById<ViewPager>(R.id.view_pager)
        assertEquals(3, pager.adapter!!.count)
        assertEquals(MainPagerAdapter.pos.HOME, pager.currentItem)
        val adv = FirebaseRemoteConfigManager.shared.valueFor("adv", AdvSettings::class.java)
        assertEquals("/1000/radio-demo/app/home", adv?.AdUnitsID?.get("dfp.adunit.home"))
        assertEquals("demo-install", FirebaseRemoteConfigManager.shared.getAdswizzConfig()?.installationId)
        // with the config's Welredor keys the SDK starts it, and Home's page view reaches it
        assertTrue(Host.runUntil(10) { ShadowLog.getLogsForTag("Welredor").any { it.msg.startsWith("page ") } })
    }

    /** A "Reject" tapped at the prompt is an answer too: it reaches the app's consent and the start goes on to Home. */
    @Test
    fun consentAnswerIsApplied() {
        val main = Host.startToHome(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(main.getApp().hasConsentSingle().blockingGet())
        assertFalse(main.findViewById<View>(R.id.loadingProgressScreen).isShown)
    }

    /** Home shows the programme on air and the latest songs; favourite, alert and share of the programme bar. */
    @Test
    fun homeShowsOnAirAndTheBarActs() {
        val main = Host.startToHome()
        assertTrue(main.getApp().hasConsentSingle().blockingGet())
        val texts = Host.visibleTexts(main.window.decorView)
        assertTrue(texts.toString(), texts.contains("Sera in Città") && texts.contains("Sotto le Stelle di Via Roma"))
        val program = main.findViewById<View>(R.id.buttonTv).tag as Programma
        main.findViewById<View>(R.id.toggleFavouriteMain).performClick()
        assertTrue(main.getApp().favourites.containsProgramma(program))
        main.findViewById<View>(R.id.buttonShareMain).performClick()
        assertNotNull(shadowOf(main).nextStartedActivity)
    }

    /** With autoplay set, once the ad is closed (none on a first launch) Home plays the live radio; on a
     * later launch, with the consent answered, the push permission is asked. */
    @Test
    fun autoplayAndThePushPromptFollowTheClosedAd() {
        val app = RuntimeEnvironment.getApplication() as Radio105Application
        app.impostazioniAutoplay.set(true)
        val main = Host.startToHome()
        assertTrue(main.advClosedSubject.hasComplete())
        assertTrue(Host.runUntil(30) { app.mediaSessionConnection.playbackState.value?.state == PlaybackStateCompat.STATE_PLAYING })
        assertTrue(Host.runUntil(10) { app.mediaSessionConnection.nowPlaying.value?.description?.title == "Diretta" })

        Host.mainController.pause().stop().destroy()
        val later = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(Host.runUntil(20) { shadowOf(later).lastRequestedPermission?.requestedPermissions?.contains(Manifest.permission.POST_NOTIFICATIONS) == true })
        assertTrue(later.advClosedSubject.hasComplete())
    }

    /** The menu opens, a section opens its fragment, back pops it, back closes the menu. */
    @Test
    fun menuNavigatesAndBackReturns() {
        val main = Host.startToHome()
        val sheet = BottomSheetBehavior.from(main.findViewById<View>(R.id.bottomSheet))
        main.findViewById<View>(R.id.sectionMenuOpen).performClick()
        assertTrue(Host.runUntil(5) { sheet.state == BottomSheetBehavior.STATE_EXPANDED })
        main.onBackPressed()
        assertTrue(Host.runUntil(5) { sheet.state == BottomSheetBehavior.STATE_HIDDEN })
        main.findViewById<View>(R.id.sectionMenuOpen).performClick()
        assertTrue(Host.runUntil(5) { sheet.state == BottomSheetBehavior.STATE_EXPANDED })
        main.findViewById<View>(R.id.sectionMenuPalinsesto).performClick()
        assertTrue(Host.runUntil(10) { main.supportFragmentManager.backStackEntryCount == 1 })
        assertTrue(Host.runUntil(5) { sheet.state == BottomSheetBehavior.STATE_HIDDEN })
        main.onBackPressed()
        assertTrue(Host.runUntil(5) { main.supportFragmentManager.backStackEntryCount == 0 })
        assertEquals(MainPagerAdapter.pos.HOME, main.findViewById<ViewPager>(R.id.view_pager).currentItem)
        assertFalse(main.isFinishing)
    }
}
