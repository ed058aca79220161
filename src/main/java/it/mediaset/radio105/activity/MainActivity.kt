/*
 * Runs the main screen: a three-page pager (news, home, programs), a bottom-sheet menu, a
 * now-playing widget, and detail fragments stacked above the pager. On create it starts the splash
 * activity and requests the initial data and the notification preferences. It then waits, through
 * combineLatest, for the splash result and the SDK flag before handing the data to updateData and
 * hiding the loading screen. Autoplay waits on a concatenated completable: the interstitial path
 * must complete advClosedSubject, and the successful data load must complete loadingEndedSubject.
 * Navigation commands from the application object reach changeSection, which clears or pushes
 * fragments tagged with their back-stack index; onBackStackChanged reads those tags to show or
 * hide the player widget and to re-track the view.
 */
package it.mediaset.radio105.activity

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import android.view.LayoutInflater
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager

import com.google.android.material.bottomsheet.BottomSheetBehavior

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.CompletableSubject
import io.reactivex.subjects.PublishSubject

import it.mediaset.radio105.R
import it.mediaset.radio105.activity.common.BaseActivity
import it.mediaset.radio105.adapter.Banner
import it.mediaset.radio105.databinding.ActivityMainBinding
import it.mediaset.radio105.fragment.BaseFragment
import it.mediaset.radio105.fragment.MenuFragment
import it.mediaset.radio105.fragment.home.AddEditSvegliaFragment
import it.mediaset.radio105.fragment.home.ContattiFragment
import it.mediaset.radio105.fragment.home.HomeFragment
import it.mediaset.radio105.fragment.home.ImpostazioniFragment
import it.mediaset.radio105.fragment.home.MediaDettaglioFragment
import it.mediaset.radio105.fragment.home.MediaFragment
import it.mediaset.radio105.fragment.home.NewsDettaglioFragment
import it.mediaset.radio105.fragment.home.NewsFragmentNew
import it.mediaset.radio105.fragment.home.PalinsestoDettaglioFragment
import it.mediaset.radio105.fragment.home.PalinsestoFragment
import it.mediaset.radio105.fragment.home.PlaylistFragment
import it.mediaset.radio105.fragment.home.PlaylistItemsFragment
import it.mediaset.radio105.fragment.home.PodcastAudiosFragment
import it.mediaset.radio105.fragment.home.PodcastFragment
import it.mediaset.radio105.fragment.home.PreferitiFragment
import it.mediaset.radio105.fragment.home.ProgrammiFragment
import it.mediaset.radio105.fragment.home.ReplicheDelProgrammaFragment
import it.mediaset.radio105.fragment.home.ReplicheFragment
import it.mediaset.radio105.fragment.home.SveglieFragment
import it.mediaset.radio105.fragment.home.WebradioFragment
import it.mediaset.radio105.navigation.NavigationManager
import it.mediaset.radio105.util.AdvProvider
import it.mediaset.radio105.view.setVisibleOrGone
import it.mediaset.radio105.view.LoadingProgressScreen
import it.mediaset.radiomodule.alarms.Alarm
import it.mediaset.radiomodule.alarms.AlertForSong
import it.mediaset.radiomodule.api.MediaItem
import it.mediaset.radiomodule.api.MediasetRadioAPIController
import it.mediaset.radiomodule.api.currentProgram
import it.mediaset.radiomodule.api.News
import it.mediaset.radiomodule.api.NotificationPreferenceResponse
import it.mediaset.radiomodule.api.PlaylistItem
import it.mediaset.radiomodule.api.Programma
import it.mediaset.radiomodule.api.ProgrammaReplica
import it.mediaset.radiomodule.api.Radio
import it.mediaset.radiomodule.api.Video
import it.mediaset.radiomodule.firebase.AdvSettings
import it.mediaset.radiomodule.firebase.FirebaseRemoteConfigManager
import it.mediaset.radiomodule.utils.share.shareStuff
import it.mediaset.radiomodule.view.preflight.NoPrePopupPreflightView

import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

/**
 * Registers itself as back-stack listener in onCreate and unregisters in onDestroy, so
 * player-widget visibility and view tracking follow every push and pop of detail fragments.
 */
class MainActivity : BaseActivity(), FragmentManager.OnBackStackChangedListener {

    private companion object {
        const val DEFAULT_TIMEOUT_INTERSTITIAL = 10_000L
    }

    /**
     * Assigned in onCreate and set to null in onDestroy; asynchronous callbacks check it for null,
     * so they leave the views alone once the activity is destroyed.
     */
    private var _binding: ActivityMainBinding? = null
    private var _hasConsent: Boolean = false
    var _sectionAdapter: MainPagerAdapter? = null
    var _menuFragment: MenuFragment? = null
    var _bottomSheetBehavior: BottomSheetBehavior<View>? = null
    var _currentProgramSubscription: Disposable? = null
    /**
     * Back-stack size seen at the previous onBackStackChanged call; a smaller current size means a
     * pop, which is the only case that triggers tracking.
     */
    private var _lastBackStackEntryCount: Int = 0;
    /**
     * Mirrors the media session state; changeSection reads it to decide whether opening the TV
     * stream must pause audio first.
     */
    var _isPlaying = false
    /**
     * When true, the next onResume skips its tracking call; onResume always resets it to false
     * afterwards.
     */
    var _ignoreNextTrack = false
    var _resumePlayer = false

    /*
     * Emits the Programma (or Banner) currently shown in the programmi section.
     */
    val observableProgramInProgrammiSection = BehaviorSubject.create<Any>()
    /**
     * Being a BehaviorSubject, it replays the latest home program to each new subscriber, so
     * switching back to HOME refills the toggle bar at once.
     */
    val observableProgramInHomeSection = BehaviorSubject.create<Programma>()

    /**
     * Request code matched in onActivityResult to signal the end of the splash screen.
     */
    private val REQUEST_SPLASH = 52
    private val REQUEST_PERMISSIONS = 53
    private val REQUEST_TV = 54

    /*
     * autoplayReady is completed when ADV is closed and loading is ended.
     */
    internal val advClosedSubject = CompletableSubject.create()

    /**
     * Completed by the success path of update, just before updateData runs.
     */
    private val loadingEndedSubject = CompletableSubject.create()
    /**
     * concatArray subscribes to loadingEndedSubject only after advClosedSubject completes; both
     * subjects cache completion, so autoplay fires once both are done, in whichever order they
     * finish.
     */
    private val autoplayReadySubject = CompletableSubject.concatArray(advClosedSubject, loadingEndedSubject)
    /**
     * onCreate seeds it with false; onActivityResult emits true when the splash activity returns,
     * and update combines it with the init data.
     */
    private val observableSplashEnded = BehaviorSubject.create<Boolean>();
    /**
     * Receives only true values, pushed each time the media session reports it is connected.
     */
    val observableMediaConnected = BehaviorSubject.create<Boolean>();

    /**
     * Lazy so that the lookup runs after setContentView; it must not be accessed before onCreate
     * has set the content view.
     */
    private val loadingScreen by lazy {
        findViewById<LoadingProgressScreen>(R.id.loadingProgressScreen)
    }

    internal val alphaAnimator: ValueAnimator by lazy(AlphaAnimatorFactory)
    private val alphaAnimatorReverse: ValueAnimator by lazy(AlphaAnimatorReverseFactory)

    /**
     * Interstitial ADV for Home.
     * Timer 10sec.
     */
    private fun showInterstitialAd() {
        // The cover starts hidden and is made visible only once an ad unit id has been found.
        val contentCover = findViewById<View>(R.id.content_cover)
        contentCover.visibility = View.GONE
        // The ad decision waits for the consent answer, and the subscription is kept among the
        // onCreate subscriptions.
        getOnCreateSubscriptions().add(
            getApp().hasConsentSingle()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ hasConsent ->
                    if (_binding != null) {
                        // On the first run the interstitial is skipped and the flag is set, so it
                        // is shown from the next onCreate on. With no ad to close, autoplay follows
                        // through autoplayReadySubject once loading has ended.
                        if (!getApp().showFirstInterstitial.get()) {
                            advClosedSubject.onComplete()
                            getApp().showFirstInterstitial.set(true)
                            return@subscribe
                        }

                        // The ad unit is read from the "adv" remote-config settings under the home
                        // key; if the config or the key is missing, adUnitId stays null and the
                        // trailing elvis completes advClosedSubject with no ad.
                        var adUnitId : String? = null
                        FirebaseRemoteConfigManager.shared.valueFor("adv", AdvSettings::class.java)?.let {
                            adUnitId = it.AdUnitsID?.get("dfp.adunit.home")
                        }
                        adUnitId?.let { adUnit ->
                            contentCover.visibility = View.VISIBLE
                            AdvProvider.shared?.let { provider ->
                                provider.requestInterstitial(this, adUnit, null, InterstitialShowListener(contentCover, hasConsent, this))
                                // Fallback after 10 000 ms: hides the cover if the close callback
                                // has not hidden it yet. It does not complete advClosedSubject.
                                lifecycleScope.launch(Dispatchers.Default) { hideCoverAfterDelay(contentCover) }
                            }
                                ?:run {
                                    // With no AdvProvider instance, the cover is hidden on the
                                    // next UI pass and advClosedSubject completes, so autoplay is
                                    // not held back.
                                    contentCover.post {
                                        contentCover.visibility = View.GONE
                                    }
                                    advClosedSubject.onComplete()
                                }
                        } ?: advClosedSubject.onComplete()
                    }
                }, PrintStackTraceHandler)
        )
    }

    /**
     * Runs only from the autoplayReadySubject subscription, and starts the on-air stream only when
     * the autoplay setting is on.
     */
    private fun autoplayStream() {
        val autoplay = getApp().impostazioniAutoplay.get()
        if (autoplay) {
            getApp().playOnAir()
        }
    }

    override fun onStart() {
        super.onStart()
        // Favourites are loaded in each onStart and saved in each onStop, so every visible period
        // starts from and persists the stored set.
        getApp().loadFavourites()
    }

    override fun onStop() {
        super.onStop()
        getApp().saveFavourites()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityMainBinding.inflate(LayoutInflater.from(this))
        setContentView(_binding!!.root)
        observableSplashEnded.onNext(false)

        // The cast throws if the layMenu container does not hold a MenuFragment.
        _menuFragment = supportFragmentManager.findFragmentById(R.id.layMenu) as MenuFragment
        // The bottom sheet acts as the menu: hidden means closed, and skipCollapsed makes it move
        // straight between hidden and expanded.
        _bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottomSheet))
        _bottomSheetBehavior?.isHideable = true
        _bottomSheetBehavior?.skipCollapsed = true
        _bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN


        _sectionAdapter = MainPagerAdapter(supportFragmentManager)
        _binding?.let {
            // A limit of 1 keeps the pages next to the current one alive; with three pages and
            // HOME in the middle, all three exist while HOME is shown.
            it.viewPager.offscreenPageLimit = 1
            it.viewPager.adapter = _sectionAdapter
            it.viewPager.currentItem = MainPagerAdapter.pos.HOME
        }


        // Subscribes the toggle bar to the home program without tracking; onResume does the
        // tracking once the screen is visible.
        onPageChanged(MainPagerAdapter.pos.HOME, false)
        // A lifecycle-bound LiveData observer: it updates _isPlaying and forwards the state to the
        // now-playing widget.
        getApp().mediaSessionConnection.playbackState.observe(this, { state ->
            _isPlaying = state.state == PlaybackStateCompat.STATE_PLAYING
            _binding?.let {
                it.widgetNowPlaying?.let {
                    it.updatePlaybackState(state)
                }
            }
        })

        // Only true is forwarded, so subscribers never see a disconnect.
        getApp().mediaSessionConnection.isConnected.observe(this, { connected ->
            if (connected) {
                observableMediaConnected.onNext(connected)
            }
        })

        _binding?.let {
            // Page selections reach onPageChanged through the tab strip's listener, and that call
            // also tracks the view.
            it.tabStrip.setViewPager(it.viewPager)
            it.tabStrip.setOnPageChangeListener(object : ViewPager.OnPageChangeListener{
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    onPageChanged(position)
                }

                override fun onPageScrollStateChanged(state: Int) {
                }

            })
        }


        getOnCreateSubscriptions().add(
            autoplayReadySubject.subscribe {
                autoplayStream()
            }
        )

        // Navigation commands posted from anywhere in the app run changeSection on the main
        // thread; an error is printed and ends the subscription.
        getOnCreateSubscriptions().add(getApp().observableNavigationCommand
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ changeSection(it.sectionId, it.data) }, PrintStackTraceHandler))

        // Re-runs onPageChanged for the current page without tracking; the resubscribed
        // BehaviorSubject re-emits, which refreshes the favourite and alert toggles.
        getOnCreateSubscriptions().add(getApp().observableFavourites
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                _binding?.let {
                    onPageChanged(it.viewPager.currentItem, false)
                }
            })

        getOnCreateSubscriptions().add(getApp().alertForPrograms.asObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                _binding?.let {
                    onPageChanged(it.viewPager.currentItem, false)
                }
            })

        // The ad flow and the data load start before the splash activity is launched, so both
        // progress while the splash is shown.
        showInterstitialAd()
        update(true)
        supportFragmentManager.addOnBackStackChangedListener(this)
        Log.d("MainActivity", "onCreate")
        startActivityForResult(Intent(this, SplashActivity::class.java), REQUEST_SPLASH)
        getApp().registerNotificationToken()

        // Two subscriptions share the seek stream: the first updates the time display on every
        // position, the second fades the progress view once seeking stops.
        _binding?.let { binding ->
            getOnCreateSubscriptions().add(
                binding.widgetNowPlaying.observableSeek
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe { pos ->
                    SeekTimeUpdater(binding, this@MainActivity)(pos)
                }
            )
            // debounce emits only after one second with no new position; for example, seeks at 0
            // s, 0.4 s and 0.9 s produce a single emission at about 1.9 s.
            getOnCreateSubscriptions().add(
                binding.widgetNowPlaying.observableSeek
                    .debounce(1L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe { pos ->
                        if (!alphaAnimatorReverse.isStarted) {
                            binding.widgetSeekProgress.setVisibleOrGone(true)
                            binding.widgetSeekProgress.alpha = 1.0f
                            alphaAnimatorReverse.apply {
                                addUpdateListener { anim ->
                                    val value = anim.animatedValue as Float
                                    binding.widgetSeekProgress.alpha = value
                                    // The view is removed from layout only when the fade reaches
                                    // exactly 0.
                                    if (value == 0.0f) {
                                        binding.widgetSeekProgress.setVisibleOrGone(false)
                                    }
                                }
                                start()
                            }
                        }
                    }
            )

            binding.buttonSms.setOnClickListener {
                NavigationManager.that.sendSms(getApp())
            }
            binding.buttonTv.setOnClickListener {
                // The tag holds the program set by onCurrentProgramChanged; if it is not a
                // Programma, the safe cast passes a null tv value.
                val program = binding.buttonTv.tag
                NavigationManager.that.openTv(getApp(), (program as? Programma)?.tv)
            }
        }
        // The coroutine suspends while the activity is not resumed, and runs the push-permission
        // preflight only after consent is known and the ad flow has completed.
        lifecycleScope.launchWhenResumed {
            getApp().hasConsentSingle().await()
            advClosedSubject.await()
            try {
                val color = ContextCompat.getColor(this@MainActivity, R.color.colorPrimary)
                NoPrePopupPreflightView.checkPreflightPermission(this@MainActivity, "push", color, true)
            } catch (e: CancellationException) {
                // Rethrowing keeps lifecycle cancellation of the coroutine from being swallowed by
                // the generic catch below.
                throw e
            } catch (e: Throwable) {
                // A failing push permission preflight is ignored
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d("MainActivity", "onDestroy")
        supportFragmentManager.removeOnBackStackChangedListener(this)
        // Clearing the binding makes the null-checked callbacks that are still pending do nothing.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Tracks the pager page only when no detail fragment is on top; detail fragments are
        // tracked from onBackStackChanged.
        if (supportFragmentManager.backStackEntryCount == 0 && !_ignoreNextTrack) {
            track()
        }
        _ignoreNextTrack = false
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_PERMISSIONS && grantResults.isNotEmpty()) {
            when (grantResults[0]) {
            }
        }
    }

    /**
     * Runs on each successful emission of the update pipeline. It stores the custom song alerts,
     * passes init to the application, and wires the delayed data display, the metadata-driven
     * refresh and the palinsesto request pipeline.
     */
    private fun updateData(
        init: MediasetRadioAPIController.Init?,
        notifications: List<NotificationPreferenceResponse>?
    ) {
        if (notifications != null) {
            val songs = mutableSetOf<String>()
            // Blank and null custom values are dropped and the set merges duplicates; for example,
            // "a", " ", null and "a" give the set {"a"}.
            notifications.filter { !it.custom.isNullOrBlank() }.map { it.custom!! }.apply { songs.addAll(this)  }

            val songsObject = AlertForSong(songs)
            getApp().alertForSongs.set(songsObject)
        }

        getApp().manageResponse(init)

        // The loading screen switches to data 500 ms later, on the main thread.
        getOnCreateSubscriptions().add(
            Observable.just(true).delay(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    loadingScreen.showData()
                }
        )

        // Each metadata change calls update(palinsesto = true), which feeds
        // observablePalinsestoRequest.
        getOnCreateSubscriptions().add(
            getApp().observableMetadataChanged
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    update(palinsesto = true)
                })

        // Each request starts a palinsesto fetch on the io scheduler; a failing fetch becomes
        // empty, so the outer stream survives, and flatMap forwards every result to
        // observablePalinsesti.
        getOnCreateSubscriptions().addAll(
            observablePalinsestoRequest.subscribeOn(AndroidSchedulers.mainThread())
                .flatMap { getApp().apiController.api.palinsesto("ws_apps_105").subscribeOn(Schedulers.io()).onErrorResumeNext(Observable.empty()) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ getApp().observablePalinsesti.onNext(it) }, PrintStackTraceHandler)
        )

        // The default radio starts as an empty Radio merged with the first on-air entry and the
        // current program; after that the widget accepts clicks and the view is tracked.
        init?.let { it ->
            val default = Radio()
                .merge(it.onAir.onair?.firstOrNull())
                .merge(it.palinsesto.palinsesto?.currentProgram())
            getApp().observableDefaultRadio.onNext(default)
            _binding?.widgetNowPlaying?.enableClicks = true
            track()
        }
    }

    /**
     * Emits once per refresh request; only update with palinsesto true and setupRadio false pushes
     * into it.
     */
    private val observablePalinsestoRequest = PublishSubject.create<Boolean>();

    /**
     * With setupRadio true it shows loading and runs the full init pipeline; with only palinsesto
     * true it requests a schedule refresh. Every call ends with initSdks.
     */
    fun update(setupRadio: Boolean = false, palinsesto: Boolean = false) {
        if (setupRadio) {
            loadingScreen.showLoading()
            val init = getApp().apiController.init()
            val preferNotifs = getApp().apiController.api.notificationPreferencesList(getApp().notificationToken.get()!!)
            // combineLatest emits only after each source has emitted at least once, so the data is
            // applied only after the splash signal, the SDK signal and the combined init and
            // preferences result.
            getOnCreateSubscriptions().add(
                Observable.combineLatest(init, preferNotifs, BiFunction(InitWithNotifications)).subscribeOn(Schedulers.io())
                    .let { initObservable ->
                        Observable.combineLatest(
                            observableSplashEnded.filter(UpdateIdentity1),
                            getApp().rtiSDKInitialized.filter(UpdateIdentity2),
                            initObservable,
                            Function3(UpdateCombiner)
                        )
                        .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ (initData, notifications) ->
                                       loadingEndedSubject.onComplete()
                                       updateData(initData, notifications)
                            }, {
                                // On error the loading screen shows a message and a retry
                                // listener; the message text is shown as is.
                                loadingScreen.showError("Non sono riuscito a caricare il palinsesto")
                                loadingScreen.setOnRetryListener(UpdateRetry(this))
                            })
                    }
            )
        }

        // A palinsesto-only refresh is skipped when a full setup runs in the same call.
        if (!setupRadio && palinsesto) {
            observablePalinsestoRequest.onNext(true)
        }

        getApp().initSdks()
    }

    /**
     * Binds the toggle bar to the given program: TV button, favourite toggle, share button and
     * alert toggle.
     */
    private fun onCurrentProgramChanged(program: Programma, future: Boolean) {
        _binding?.let {
            // The TV button shows only for a program that is on now and has a non-blank tv value.
            it.buttonTv.setVisibleOrGone(!program.tv.isNullOrBlank() && program.isNow)
            it.buttonTv.tag = program
            // The listener is detached before isChecked is set, so the programmatic change does
            // not call addOrRemove; then a listener bound to this program is attached.
            it.toggleFavouriteMain.setOnCheckedChangeListener(null)
            it.toggleFavouriteMain.isChecked = getApp().favourites.containsProgramma(program)
            it.toggleFavouriteMain.setOnCheckedChangeListener { _, isChecked ->
                getApp().favourites.addOrRemove(it.layRoot, program, isChecked)
            }

            it.buttonShareMain.setOnClickListener { shareStuff(this@MainActivity, program) }
            // The alert toggle is rebound only when the program has an id.
            program.id_programma?.let { idProgramma ->
                it.toggleAlertMain.setOnCheckedChangeListener(null)
                it.toggleAlertMain.isChecked = getApp().alertForProgram(idProgramma)
                it.toggleAlertMain.setOnCheckedChangeListener { _, isChecked ->
                    getApp().alertForProgram(it.viewPager, idProgramma, isChecked)
                }
            }
        }
    }

    /**
     * Finds the fragment class that matches the current page and forces its trackView; other
     * positions track nothing.
     */
    private fun track() {
        _binding?.viewPager?.currentItem?.let {
            if (it == MainPagerAdapter.pos.NEWS) {
                val fragment =
                    supportFragmentManager.fragments.firstOrNull { fragment -> fragment is NewsFragmentNew }
                (fragment as? BaseFragment)?.trackView(force = true)
            } else if (it == MainPagerAdapter.pos.HOME) {
                val fragment =
                    supportFragmentManager.fragments.firstOrNull { fragment -> fragment is HomeFragment }
                (fragment as? BaseFragment)?.trackView(force = true)
            } else if (it == MainPagerAdapter.pos.PROGRAMMI) {
                val fragment =
                    supportFragmentManager.fragments.firstOrNull { fragment -> fragment is ProgrammiFragment }
                (fragment as? BaseFragment)?.trackView(force = true)
            }
        }
    }

    /**
     * Disposes the previous program subscription, so only the current page's subject drives the
     * toggle bar; NEWS just hides the bar, and the replaying subjects fill it at once for HOME and
     * PROGRAMMI.
     */
    fun onPageChanged(position: Int, track: Boolean = true) {
        if (position == MainPagerAdapter.pos.NEWS) {
            _currentProgramSubscription?.dispose()
            _binding?.toggleBar?.setVisibleOrGone(false)
        } else if (position == MainPagerAdapter.pos.HOME) {
            _currentProgramSubscription?.dispose()
            _currentProgramSubscription = observableProgramInHomeSection
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    _binding?.toggleBar?.setVisibleOrGone(true)
                    onCurrentProgramChanged(it, false)
                }
        } else if (position == MainPagerAdapter.pos.PROGRAMMI) {
            _currentProgramSubscription?.dispose()
            _currentProgramSubscription = observableProgramInProgrammiSection
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                // A Banner in the programs section hides the toggle bar instead of binding a
                // program.
                if (it is Banner) {
                    _binding?.toggleBar?.setVisibleOrGone(false)
                } else if (it is Programma) {
                    _binding?.toggleBar?.setVisibleOrGone(true)
                    onCurrentProgramChanged(it, true)
                }
            }
        }

        if (track) {
            track()
        }
    }

    override fun onBackStackChanged() {
        // changeSection tags each fragment with the stack size before the push, so the top entry
        // has tag count - 1; for example, with 2 entries it looks up "1". An empty stack, or a top
        // fragment that is not a BaseFragment, leaves the widget visible.
        val bgVisible = if (supportFragmentManager.backStackEntryCount - 1 >= 0) {
            val fragment = supportFragmentManager.findFragmentByTag((supportFragmentManager.backStackEntryCount - 1).toString())
            (if (fragment != null && fragment is BaseFragment) {
                fragment.paddingForPlayerWidget == true
            } else {
                true
            })
        } else true


        _binding?.widgetNowPlaying?.setVisibleOrGone(bgVisible)



        // Tracking happens only on pops: an empty stack tracks the pager page, otherwise the last
        // fragment tracks itself.
        if (_lastBackStackEntryCount > supportFragmentManager.backStackEntryCount) {
            if (supportFragmentManager.backStackEntryCount == 0) {
                track()
            } else {
                val fragment = supportFragmentManager.fragments.lastOrNull()
                (fragment as? BaseFragment)?.trackView()
            }
        }

        _lastBackStackEntryCount = supportFragmentManager.backStackEntryCount
    }


    /**
     * Menu sections clear the back stack; detail sections push a fragment over the current one
     * without clearing it. The menu closes at the end unless the command was sectionMenuOpen.
     */
    fun changeSection(sectionId: Int, data: Any?) {
        var destroyBack = false
        var newFragment: BaseFragment? = null;
        var closeMenu = true;
        when (sectionId) {
            // Login and logout change nothing but still close the menu.
            R.id.sectionMenuLogin, R.id.sectionMenuLogout -> {
            }
            R.id.sectionMenuOpen -> {
                menuOpen()
                closeMenu = false
            }
            R.id.sectionMenuClose -> {
                menuClose()
            }
            R.id.sectionMenuHome -> {
                // Setting the page that is already shown does not call onPageSelected, so tracking
                // is done explicitly here.
                if (_binding?.viewPager?.currentItem == MainPagerAdapter.pos.HOME) {
                    track()
                }

                _binding?.viewPager?.currentItem = MainPagerAdapter.pos.HOME
                destroyBack = true
            }
            R.id.sectionMenuNews -> {
                if (_binding?.viewPager?.currentItem == MainPagerAdapter.pos.NEWS) {
                    track()
                }

                _binding?.viewPager?.currentItem = MainPagerAdapter.pos.NEWS
                destroyBack = true
            }
            R.id.sectionMenuPalinsesto -> {
                newFragment = PalinsestoFragment.new_()
                destroyBack = true
            }
            R.id.sectionMenuRepliche -> {
                newFragment = ReplicheFragment.new_()
                destroyBack = true
            }
            R.id.sectionMenuPodcast -> {
                newFragment = PodcastFragment.new_()
                destroyBack = true
            }
            R.id.sectionMenuPlaylist -> {
                newFragment = PlaylistFragment.new_()
                destroyBack = true
            }
            R.id.sectionMenuWebRadio -> {
                newFragment = WebradioFragment.new_()
                destroyBack = true
            }
            R.id.sectionMenuPreferiti -> {
                newFragment = PreferitiFragment.new_()
                destroyBack = true
            }
            R.id.sectionMenuImpostazioni -> {
                newFragment = ImpostazioniFragment.new_()
                destroyBack = true
            }
            R.id.sectionMenuSveglia -> {
                newFragment = SveglieFragment.new_()
                destroyBack = true
            }
            R.id.sectionMenuContatti -> {
                newFragment = ContattiFragment.new_()
                destroyBack = true
            }
            R.id.sectionMenuMedia -> {
                newFragment = MediaFragment.new_()
                destroyBack = true
            }
            R.id.sectionReplicheProgramma -> {
                // null or a ProgrammaReplica gives its slug (null for null), a String is used as
                // the slug, and any other type pushes nothing.
                if (data == null || data is ProgrammaReplica) {
                    newFragment =
                        ReplicheDelProgrammaFragment.new_((data as? ProgrammaReplica)?.slug)
                } else if (data is String) {
                    newFragment = ReplicheDelProgrammaFragment.new_(data)
                }
            }
            R.id.sectionPalinsestoDettaglio -> {
                // The unchecked casts accept null but throw ClassCastException for any other type.
                newFragment = PalinsestoDettaglioFragment.new_(data as Programma?)
            }
            R.id.sectionNewsDettaglio -> {
                newFragment = NewsDettaglioFragment.new_(data as News?)
            }
            R.id.sectionPodcastAudio -> {
                newFragment = PodcastAudiosFragment.new_(data as String?)
            }
            R.id.sectionPlaylistItems -> {
                newFragment = PlaylistItemsFragment.new_(data as PlaylistItem?)
            }
            R.id.sectionAddEditSveglia -> {
                newFragment = AddEditSvegliaFragment.new_(data as Alarm?)
            }
            R.id.sectionMediaDettaglio -> {
                newFragment = MediaDettaglioFragment.new_(data as MediaItem?)
            }
            R.id.sectionVideoPlayer -> {
                // Opens a separate activity, so the back stack is left unchanged.
                EmbeddedAudioVideoActivity
                    .openAudioVideoPlayer(this, data as Video?, false)
            }
            R.id.sectionSmsDiretta -> {
                destroyBack = true
                // If starting the view intent throws, for example when no app handles it, an SMS
                // chooser with an empty body opens instead.
                try {
                    val sendIntent = Intent(Intent.ACTION_VIEW)
                    sendIntent.data = android.net.Uri.parse("https://api.whatsapp.com/send?phone=393000000000")
                    startActivity(sendIntent)
                }
                catch (ex: java.lang.Exception) {
                    val smsIntent = Intent(Intent.ACTION_SENDTO,
                        android.net.Uri.parse("smsto:" + "393000000000"))
                    smsIntent.putExtra("sms_body", "")
                    startActivity(Intent.createChooser(smsIntent, "Manda un messaggio a Radio Esempio"));
                }
            }
            R.id.sectionMenuRadio105Tv -> {
                destroyBack = true
                // Audio is paused and _resumePlayer is set before the TV stream opens.
                if (_isPlaying) {
                    _resumePlayer = true
                    getApp().pause()
                }

                // The URL comes from remote config unless data carries a non-empty string.
                var url = FirebaseRemoteConfigManager.shared.getString("liveStreaming")
                (data as? String)?.takeIf { !it.isEmpty()}?.let { url = it }
                startActivityForResult(WebviewVideoActivity.getIntent(getApp(), url), REQUEST_TV)
            }
            else -> {
                // Unknown section ids only clear the back stack.
                destroyBack = true
            }
        }

        if (destroyBack) {
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, leaving the stack empty.
            supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }

        newFragment?.let {
            // The tag is the stack size before this push, which is what onBackStackChanged looks
            // up; commitAllowingStateLoss still commits after state is saved, at the risk of
            // losing the transaction on restore.
            val tag = supportFragmentManager.backStackEntryCount.toString()
            supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(
                    android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right,
                    android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right
                )
                .add(R.id.fragmentHomeContainer, it, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss()
        }

        if (closeMenu) {
            menuClose()
        } else {
            menuOpen()
        }
    }

    /**
     * Back first closes an open menu, then returns to HOME from another page when nothing is
     * stacked, and otherwise falls back to the default, which pops a fragment or finishes the
     * activity.
     */
    override fun onBackPressed() {
        if (isMenuOpen()) {
            menuClose()
        } else {
            if (supportFragmentManager.backStackEntryCount == 0 && _binding?.viewPager?.currentItem != MainPagerAdapter.pos.HOME){
                _binding?.viewPager?.currentItem = MainPagerAdapter.pos.HOME
            } else {
                super.onBackPressed()
            }
        }
    }

    private fun isMenuOpen(): Boolean {
        // Any state other than hidden, including dragging or settling, counts as open.
        return _bottomSheetBehavior?.state != BottomSheetBehavior.STATE_HIDDEN
    }

    private fun menuClose() {
        _bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
    }

    private fun menuOpen() {
        _bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the splash request code is handled; resultCode is ignored, so any return from the
        // splash ends the wait.
        if (requestCode == REQUEST_SPLASH) {
            Log.d("MainActivity", "onActivityResult REQUEST_SPLASH")
            observableSplashEnded.onNext(true)
        }
    }

    /**
     * Fixed at three pages; any position outside the pos constants falls back to a new
     * HomeFragment.
     */
    class MainPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        /**
         * The values are the pager positions in tab order, with HOME in the middle.
         */
        object pos {
            const val NEWS = 0
            const val HOME = 1
            const val PROGRAMMI = 2
        }

        override fun getItem(position: Int): Fragment {
            return if (position == pos.NEWS) {
                NewsFragmentNew()
            } else if (position == pos.HOME) {
                HomeFragment.new_()
            } else if (position == pos.PROGRAMMI) {
                ProgrammiFragment()
            } else {
                HomeFragment.new_()
            }
        }

        override fun getCount(): Int {
            return 3
        }
    }
}
