/*
 * Builds and tears down the ad playback objects tied to an ExoPlayer: an AdPlayerExo wrapper plus
 * a stream ad manager and a podcast ad manager built on it. init creates the wrapper at once, then
 * launches a coroutine that suspends in getManagersInstances until the helper's initialized stream
 * emits true. Once that happens, it stores both managers, which are built on the main thread.
 * release drops all three references. Until that coroutine finishes, the managers stay null, and
 * they remain null if the stream ends without a true value.
 */
package it.mediaset.radiomodule.service.media3.provider

import android.content.Context
import android.util.Log
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import com.ad.core.podcast.AdPodcastManagerSettings
import com.ad.core.streaming.AdManagerStreamingSettings
import com.adswizz.common.AdPlayer
import com.adswizz.core.podcast.AdswizzAdPodcastManager
import com.adswizz.core.streaming.AdswizzAdStreamManager
import it.mediaset.radiomodule.service.analytics.PlaybackServiceAnalyticsHelper
import it.mediaset.radiomodule.service.media3.adswizz.AdPlayerExo
import it.mediaset.radiomodule.service.media3.adswizz.AdPodcastManagerListener
import it.mediaset.radiomodule.service.media3.adswizz.AdStreamManagerListener
import it.mediaset.radiomodule.service.media3.callback.RadioMediaControllerCallback
import it.mediaset.radiomodule.service.media3.interfaces.IAdswizzProvider
import it.mediaset.radiomodule.service.media3.interfaces.IApplicationProvider
import it.mediaset.radiomodule.service.media3.interfaces.IMediaSessionProvider
import it.mediaset.radiomodule.utils.ads.AdswizzHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.rx2.asFlow
import okhttp3.OkHttpClient

@UnstableApi
class AdswizzProvider(private val mediaSessionProvider: IMediaSessionProvider,
                      private val mediaControllerCallback: RadioMediaControllerCallback,
                      val applicationProvider: IApplicationProvider,
                      val analyticsPlaybackHelper: PlaybackServiceAnalyticsHelper
) : IAdswizzProvider {
    /**
     * One OkHttp-backed data source factory, created on first use, is reused by every AdPlayerExo
     * that init builds.
     */
    private val httpSourceDataFactory by lazy {
        OkHttpDataSource.Factory(OkHttpClient())
    }

    /**
     * These three properties can be set only inside this class: init fills them and release sets
     * them back to null.
     */
    override var adPlayerExo: AdPlayerExo? = null
        private set
    override var streamManager: AdswizzAdStreamManager? = null
        private set
    override var podcastManager: AdswizzAdPodcastManager? = null
        private set

    override fun isAdSwizzSupported(context: Context): Boolean {
        return AdswizzHelper.isSupported(context)
    }

    fun init(
        scope: CoroutineScope, context: Context, tag: String, exoPlayer: ExoPlayer?) {
        // When ads are unsupported, nothing is created and the properties keep whatever values
        // they already had.
        if (AdswizzHelper.isSupported(context)) {
            exoPlayer?.let {
                this.adPlayerExo = AdPlayerExo(it,
                    mediaControllerCallback,
                    httpSourceDataFactory,
                    mediaSessionProvider,
                    applicationProvider)
            }
            // Initialize Adswizz managers
            scope.launch {
                // The wait runs on Default, off the caller's dispatcher. With a null exoPlayer, a
                // wrapper left over from an earlier init is still used here.
                withContext(Dispatchers.Default) {
                    adPlayerExo?.let {
                        // A null result sets both managers to null.
                        getManagersInstances(it, tag, true).let {
                            streamManager = it?.first
                            podcastManager = it?.second
                        }
                    }
                }
            }
        }
    }

    fun release(context: Context): Boolean {
        // Support is checked again on each call. When it is false, nothing is released and false
        // is returned.
        val adSwizzSupported = AdswizzHelper.isSupported(context)
        // Release the Ad player and associated managers if Adswizz is supported
        if (AdswizzHelper.isSupported(context)) {
            // The wrapper is released before its reference is dropped. The managers are only
            // dereferenced here.
            adPlayerExo?.release()
            adPlayerExo = null
            streamManager = null
            podcastManager = null
        }
        return adSwizzSupported
    }

    /**
     * The tag is used only for log lines. If adPLayer is null, mapNotNull drops every true value,
     * so the result becomes null once the initialized stream completes.
     */
    suspend fun getManagersInstances(
        adPLayer: AdPlayer?,
        tag: String = "AdswizzProvider",
        addListeners: Boolean = false
    ): Pair<AdswizzAdStreamManager, AdswizzAdPodcastManager>? {
        // Waits until Adswizz reports it is initialized before creating the managers
        val adPlayer = AdswizzHelper.initialized.asFlow()
            .onStart { Log.d(tag, "Waiting for Adswizz initialization ... ") }
            .filter { it }
            .mapNotNull { adPLayer }
            .firstOrNull() ?: return null

        // Both managers are constructed on the main thread, after initialization has been
        // observed.
        return withContext(Dispatchers.Main) {
            Log.d(tag, "ADS createStreamManager")
            // Queuing is turned off through enqueueEnabled(false), and the manager uses the same
            // ad player as the podcast manager.
            val streamManager = AdswizzAdStreamManager(
                AdManagerStreamingSettings
                    .Builder()
                    .adPlayerInstance(adPlayer)
                    .enqueueEnabled(false)
                    .build())
            // Listeners are attached only when asked for; init always passes true.
            if(addListeners)
                streamManager.addListener(AdStreamManagerListener(analyticsPlaybackHelper,
                    applicationProvider))

            Log.d(tag, "ADS createPodcastManager")
            // The podcast manager shares the ad player and gets its listener under the same
            // addListeners flag.
            val podcastManager = AdswizzAdPodcastManager(AdPodcastManagerSettings
                .Builder()
                .adPlayerInstance(adPlayer)
                .build()).apply {
                if(addListeners)
                    addListener(
                        AdPodcastManagerListener(analyticsPlaybackHelper,applicationProvider))
            }

            // The stream manager comes first and the podcast manager second, matching how init
            // unpacks the pair.
            Pair(streamManager, podcastManager)
        }
    }
}
