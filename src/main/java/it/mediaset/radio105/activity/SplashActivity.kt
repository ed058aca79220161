/*
 * Plays a bundled intro video full-screen, then waits for SDK and consent setup before closing
 * itself. onCreate connects an ExoPlayer to the view and launches a coroutine that runs once the
 * activity is resumed. That coroutine uses a mutex created locked as a signal: player callbacks
 * unlock it when playback first leaves buffering, ends or fails, and the coroutine calls lock to
 * wait, with each wait capped at 3500 ms. askConsent then waits for SDK initialization and the
 * consent kit, and it finishes the activity on success or on timeout. Separately, an Rx
 * subscription on the SDK flags shows an error screen whose retry restarts initialization.
 */
package it.mediaset.radio105.activity

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.ui.AspectRatioFrameLayout
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import it.mediaset.lab.consent.kit.RTILabConsentKit
import it.mediaset.radio105.R
import it.mediaset.radio105.activity.common.BaseActivity
import it.mediaset.radio105.databinding.FragmentSplashBinding
import it.mediaset.radio105.view.LoadingProgressScreen
import it.mediaset.radiomodule.view.preflight.NoPrePopupPreflightView
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

class SplashActivity : BaseActivity() {
    private var _binding: FragmentSplashBinding? = null

    private val loadingScreen: LoadingProgressScreen by lazy { findViewById(R.id.loadingProgressScreen) }

    /**
     * On API 30 and above, hides the system bars through the insets controller. Below that it sets
     * legacy flags on the video view, which need the binding, so this is called from onResume
     * after onCreate has set it.
     */
    private fun hideSystemUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window?.setDecorFitsSystemWindows(false)
            window?.insetsController?.let { controller ->
                controller.hide(WindowInsets.Type.systemBars())
                controller.systemBarsBehavior =
                    WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            _binding?.videoView?.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LOW_PROFILE or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("SplashActivity", "onCreate")
        val context = this
        val binding = FragmentSplashBinding.inflate(LayoutInflater.from(context)).also {
            _binding = it
        }
        setContentView(binding.root)
        // Zoom crops the video to fill the whole view rather than letterboxing it.
        binding.videoView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        val player = ExoPlayer.Builder(context).build().apply {
            binding.videoView.player = this
            // Playback starts by itself as soon as prepare has buffered enough.
            playWhenReady = true
        }
        // The block is paused whenever the activity is not resumed, and its job is cancelled when
        // the lifecycle is destroyed.
        lifecycleScope.launchWhenResumed {
            // Created locked so that the first lock below suspends until a listener callback
            // unlocks it.
            val waitMutex = Mutex(locked = true)
            val mediaItem = MediaItem.fromUri(Uri.parse(
                "asset:///videos/NEW_105_intro_portrait_CORTA.mp4"))
            val mediaSource = DefaultMediaSourceFactory(DefaultDataSource.Factory(this@SplashActivity))
                .createMediaSource(mediaItem)
            var isPlayerError = false
            withContext(Dispatchers.Main) {
                player.addListener(object : Player.Listener {
                    private var hasFirstEmitted = false
                    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                        // Only the first state other than buffering counts as started. The
                        // isLocked check skips the unlock when the mutex is already free.
                        if (!hasFirstEmitted && playbackState != Player.STATE_BUFFERING && waitMutex.isLocked) {
                            hasFirstEmitted = true
                            // Mutex.unlock throws when the mutex is not locked, and runCatching
                            // swallows that for repeated signals, such as ENDED arriving as the
                            // first state and reaching both unlocks.
                            runCatching { waitMutex.unlock() }
                        }
                        // Releases the second wait, which holds the splash until the video has
                        // finished.
                        if (playbackState == Player.STATE_ENDED) {
                            runCatching { waitMutex.unlock() }
                            runOnUiThread {
                                Log.d("SplashActivity", "rti/player finish")
                            }
                        }
                    }

                    override fun onPlayerError(error: PlaybackException) {
                        super.onPlayerError(error)
                        // The coroutine reads this flag after the first wait and skips waiting for
                        // the video end.
                        isPlayerError = true
                        runCatching { waitMutex.unlock() }
                    }
                })
                // The second argument is the start position in milliseconds, so playback starts
                // from the beginning.
                player.setMediaSource(mediaSource, 0)
                player.prepare()
            }
            runCatching {
                // Waits up to 3500 ms for the first signal, then frees the mutex so the next phase
                // can take it again.
                withTimeout(3500) {
                    waitMutex.lock()
                    Log.d("SplashActivity", if (isPlayerError) "Splash player error" else "Splash player started")
                    runCatching { waitMutex.unlock() }
                }
            }.onFailure { error ->
                when {
                    // TimeoutCancellationException is itself a CancellationException, so it is
                    // excluded here and a timeout is treated as a player failure. A real
                    // cancellation is rethrown, so the job ends cancelled and invokeOnCompletion
                    // runs.
                    error is CancellationException && error !is TimeoutCancellationException -> throw error
                    else -> {
                        Log.d("SplashActivity", "Splash player timeout")
                        // Marking the timeout as an error skips the wait for the video end, so the
                        // consent step starts right away.
                        isPlayerError = true
                        runCatching { waitMutex.unlock() }
                    }
                }
            }
            if (!isPlayerError) {
                runCatching {
                    // Take the mutex again so the next lock waits until the player releases it at the end
                    waitMutex.lock()
                    // Suspends until the ENDED callback unlocks, for another 3500 ms at most.
                    // Together the two waits hold the splash for no more than 7000 ms before
                    // consent.
                    withTimeout(3500) {
                        waitMutex.lock()
                        Log.d("SplashActivity", "Splash player ended")
                    }
                }.onFailure { error ->
                    when {
                        error is CancellationException && error !is TimeoutCancellationException -> throw error
                        else -> {
                            Log.d("SplashActivity", "Splash player timeout triggered")
                            runCatching { waitMutex.unlock() }
                        }
                    }
                }
            }
            // Runs whether the video finished, failed or timed out.
            askConsent(3500)
        }.apply {
            // If the job ends by cancellation, a fallback may still close the splash.
            invokeOnCompletion { error ->
                when(error) {
                    is CancellationException -> onSplashRoutineCancellation()
                    else -> {}
                }
            }
        }
        // Retry shows the loading state again and restarts SDK initialization. The subscription
        // below then reports the outcome.
        loadingScreen.setOnRetryListener {
            loadingScreen.showLoading()
            app.initSdks()
        }
        // combineLatest emits once both flags have emitted, pairing their latest values. Both
        // false means initialization is neither done nor running, so the error screen is shown.
        onCreateSubscriptions.add(Observable.combineLatest(app.rtiSDKInitialized, app.rtiSDKInitializing) { initialized: Boolean, initializing: Boolean -> initialized to initializing }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ pair ->
                if (!pair.first && !pair.second) loadingScreen.showError("Non sono riuscito a caricare il palinsesto")
                Log.d("SplashActivity", "Intialized,Initializing $pair")
            }, { error ->
                loadingScreen.showError("Non sono riuscito a caricare il palinsesto")
                Log.e("SplashActivity", "Intializing error: ${error.message}", error)
            }))
    }

    private fun onSplashRoutineCancellation() {
        // Runs in a new scope that is not tied to the cancelled job. It does nothing if the
        // activity is already finishing, and it finishes the activity only when consent already
        // exists.
        CoroutineScope(Dispatchers.Default).launch {
            if(isFinishing) return@launch
            val hasConsent = app.hasConsentSingle().await()
            if (hasConsent) {
                    withContext(Dispatchers.Main) {
                        runCatching { finish() }.onFailure { error ->
                            if (error is CancellationException) throw error
                        }
                    }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        hideSystemUi()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is a local variable in onCreate, so it is reached through the view in order
        // to release it.
        _binding?.videoView?.player?.release()
        _binding = null
    }

    /**
     * Back is swallowed, so the user cannot leave the splash by pressing back.
     */
    override fun onBackPressed() {
        // Do nothing
    }

    /**
     * Within timeout ms, waits for the first true from rtiSDKInitialized and then for the consent
     * kit to become ready. It then runs the preflight check with the same timeout. The activity is
     * finished on success and on any failure other than a real cancellation, so a slow SDK does
     * not keep the splash open.
     */
    private suspend fun askConsent(timeout: Long) {
        runCatching {
            withTimeout(timeout) {
                val rtiSDKInitialized = app.rtiSDKInitialized
                // False values are ignored. firstOrError fails if the stream completes without
                // ever emitting true.
                rtiSDKInitialized.filter { it }.firstOrError()
                    .flatMapCompletable { RTILabConsentKit.getInstance().ready() }.await()
            }
            NoPrePopupPreflightView.checkPreflightPermission(this@SplashActivity, "consent", ContextCompat.getColor(this@SplashActivity, R.color.colorPrimary),false, timeout)
            Log.d("SplashActivity", "Got consents")
            withContext(Dispatchers.Main) { finish() }
        }.onFailure { error ->
            when {
                error is CancellationException && error !is TimeoutCancellationException -> throw error
                else -> {
                    Log.e("SplashActivity", "manageConsentKitConfig error: ${error.message}", error)
                    // Failures, including a timeout, still close the splash after logging.
                    withContext(Dispatchers.Main) { finish() }
                }
            }
        }
    }

}
