/*
 * Turns numeric player state changes into audio analytics events (start, resume, interruption, end
 * of stream and one-second progress ticks) sent through the shared AnalyticsHelper.
 * trackAudioStateChanged builds live or on-demand tracking data from the provider, then switches
 * on the state. The fields isInAdv, playingTimestamp, isPaused and lastItemAnalyticsContext carry
 * state between calls and decide whether a ready event is a first start, a resume or an
 * interruption. While playing, startPlayingContentAudioJob runs a loop that reports progress every
 * second until it is cancelled or an ad begins, which setInAdv signals.
 */
package it.mediaset.radiomodule.service.analytics

import it.mediaset.radiomodule.api.AnalyticsContext
import it.mediaset.radiomodule.utils.analytics.AnalyticsAODTrackingData
import it.mediaset.radiomodule.utils.analytics.AnalyticsHelper
import it.mediaset.radiomodule.utils.analytics.AnalyticsLiveTrackingData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext

class PlaybackServiceAnalyticsHelper {

    /**
     * Set only through setInAdv; while true, non-forced state changes are ignored and the progress
     * loop exits at its next check.
     */
    private var isInAdv = false
    /**
     * Zero means no stream is currently tracked as playing; start, resume and each progress tick
     * store the wall-clock milliseconds, so a nonzero value separates a running stream from a
     * first start.
     */
    private var playingTimestamp = 0L
    /**
     * True after an interruption was tracked, so the next ready event is reported as a resume
     * rather than a new start.
     */
    private var isPaused = false

    /**
     * At most one progress loop is kept; every start cancels the previous one first.
     */
    private var playingContentJob: Job? = null
    /**
     * Context of the item last tracked; used as a fallback when the provider gives none, and
     * compared in states 6 and 2 to detect that the item changed.
     */
    private var lastItemAnalyticsContext: AnalyticsContext? = null

    private val analyticsHelper: AnalyticsHelper
        get() = AnalyticsHelper.shared

    /**
     * Cancels the loop and clears the flags, so the next tracked ready event becomes a start of
     * stream; lastItemAnalyticsContext is left to the caller.
     */
    fun resetPlayerPlayState() {
        clearPlayingContentAudioJob()
        playingTimestamp = 0
        isPaused = false
        isInAdv = false
    }

    fun trackAudioStateChanged(
        state: Int?,
        position: Long?,
        contentLength: Long?,
        contentProvider: IPlaybackAnalyticsDataProvider? = null,
        forceTracking: Boolean = false
    ) {

        // Do not track content analytics while in advertisement
        if (isInAdv && !forceTracking) return

        // A provider without its own context falls back to the previously tracked item's context.
        val analyticsContext = contentProvider?.singleContentAnalyticsContext ?: lastItemAnalyticsContext

        // Data stays null without a provider, or for on-demand content of unknown length; such
        // calls cannot start or resume a stream but can still pause or end it.
        val audioTrackingData = if (contentProvider == null) {
            null
        } else if (contentProvider.isRadio == true) {
            AnalyticsLiveTrackingData(
                singleContentId = analyticsContext?.contentId ?: "",
                singleContentPageTitle = analyticsContext?.pageTitle ?: ""
            )
        } else if (contentLength == null) {
            null
        } else {
            // Milliseconds become whole seconds: position 65400 and length 180000 give playhead 65
            // and length 180.
            AnalyticsAODTrackingData(
                playHeadPosition = (position ?: 0) / 1000,
                length = contentLength / 1000,
                airDateTimestamp = contentProvider.airDateTimestamp ?: 0,
                singleContentId = analyticsContext?.contentId ?: "",
                singleContentPageTitle = analyticsContext?.pageTitle ?: "",
                pageContentPageTitle = contentProvider.parentContentAnalyticsContext?.pageTitle ?: "",
            )
        }

        when (state) {
            0 -> {
                // PLAYER RELEASED
                resetPlayerPlayState()
                // The end is reported only when the helper still holds a context, so releasing an
                // idle player sends nothing.
                if (analyticsHelper.lastAnalyticsContext != null) {
                    lastItemAnalyticsContext = null
                    analyticsHelper.trackEndOfStreamAudio(analyticsContext)
                }
            }

            // These states end the stream unconditionally, even when the context is null.
            7, 1 -> {
                // PLAYER ENDED
                resetPlayerPlayState()
                analyticsHelper.trackEndOfStreamAudio(analyticsContext)
                lastItemAnalyticsContext = null
            }

            3 -> {
                val updateTimestamp = System.currentTimeMillis()
                when {
                    // With audio privacy tracking enabled, a ready event is a resume if a pause
                    // was tracked, or a start if nothing is playing; otherwise it is neither.
                    analyticsHelper.isTrackingAudioPrivacyEnabled -> {
                        if (isPaused && audioTrackingData != null) {
                            // PLAYING RESTARTED after PAUSE
                            playingTimestamp = updateTimestamp
                            isPaused = false
                            analyticsHelper.trackResumeContentAudio(analyticsContext, audioTrackingData)
                            lastItemAnalyticsContext = analyticsContext
                            // tracking data is only built when a content provider is present
                            startPlayingContentAudioJob(position, contentLength, contentProvider!!, isOnResume = true)
                        } else if (playingTimestamp == 0L && audioTrackingData != null) {
                            // START PLAYING (first play after STATE_IDLE with autoplay or from user interaction)
                            playingTimestamp = updateTimestamp
                            analyticsHelper.trackStartOfStreamAudio(analyticsContext, audioTrackingData)
                            lastItemAnalyticsContext = analyticsContext
                            startPlayingContentAudioJob(position, contentLength, contentProvider!!)
                        }
                    }

                    else -> {
                        // With tracking disabled, a stream that was playing is reported as
                        // interrupted.
                        if (!isPaused && playingTimestamp != 0L) {
                            // PLAYING PAUSED after PLAYING
                            clearPlayingContentAudioJob()
                            isPaused = true
                            analyticsHelper.trackInterruptionAudio(analyticsContext)
                            playingTimestamp = 0
                        }
                        // keep a reference of the current track context to be used when user pauses from notification
                        lastItemAnalyticsContext = analyticsContext
                    }
                }
            }

            6 -> {
                when {
                    // Same item still playing: report an interruption but keep playingTimestamp,
                    // so a later ready event resumes.
                    playingTimestamp != 0L && !isPaused && contentProvider != null && analyticsContext == lastItemAnalyticsContext -> {
                        // PLAYING PAUSED after PLAYING
                        clearPlayingContentAudioJob()
                        isPaused = true
                        analyticsHelper.trackInterruptionAudio(analyticsContext)
                    }

                    // A different item replaced a playing one, so the old item's stream is ended.
                    playingTimestamp != 0L && analyticsContext != lastItemAnalyticsContext && lastItemAnalyticsContext != null -> {
                        // content changed while playing: end the stream of the previous item
                        resetPlayerPlayState()
                        lastItemAnalyticsContext?.let { lastItem -> analyticsHelper.trackEndOfStreamAudio(lastItem) }
                        lastItemAnalyticsContext = null
                    }
                }
            }

            2 -> {
                // PLAYING PAUSED
                if (lastItemAnalyticsContext == analyticsContext) {
                    clearPlayingContentAudioJob()
                    if (!isPaused && playingTimestamp != 0L) {
                        isPaused = true
                        analyticsHelper.trackInterruptionAudio(analyticsContext)
                    }
                } else {
                    // content changed: end the stream of the previous item
                    resetPlayerPlayState()
                    lastItemAnalyticsContext?.let { lastItem -> analyticsHelper.trackEndOfStreamAudio(lastItem) }
                    lastItemAnalyticsContext = null
                }
            }
        }
    }

    private fun startPlayingContentAudioJob(
        initPosition: Long?,
        contentLength: Long?,
        contentProvider: IPlaybackAnalyticsDataProvider,
        isOnResume: Boolean = false
    ) {
        clearPlayingContentAudioJob()
        // The Dispatchers.Main argument replaces the scope's dispatcher, so the loop body runs on
        // the main dispatcher.
        playingContentJob = CoroutineScope(newSingleThreadContext("player-playingHeadTrack")).launch(Dispatchers.Main) {
            var currentHeadPosition = 0

            while (!isInAdv) {
                val analyticsContext = contentProvider.singleContentAnalyticsContext ?: lastItemAnalyticsContext

                val audioTrackingData = if (contentProvider.isRadio == true) {
                    AnalyticsLiveTrackingData(
                        singleContentId = analyticsContext?.contentId ?: "",
                        singleContentPageTitle = analyticsContext?.pageTitle ?: ""
                    )
                } else {
                    // Only initPosition is divided: initPosition 65400 after three ticks gives 3 +
                    // 65 = 68 seconds.
                    AnalyticsAODTrackingData(
                        playHeadPosition = currentHeadPosition + (initPosition ?: 0) / 1000,
                        length = (contentLength ?: 0) / 1000,
                        airDateTimestamp = contentProvider.airDateTimestamp ?: 0,
                        singleContentId = analyticsContext?.contentId ?: "",
                        singleContentPageTitle = analyticsContext?.pageTitle ?: "",
                        pageContentPageTitle = contentProvider.parentContentAnalyticsContext?.pageTitle ?: "",
                    )
                }

                // On resume the first tick is skipped, because trackResumeContentAudio already
                // reported that position.
                if (!isOnResume || currentHeadPosition > 0) {
                    // Refreshing the timestamp keeps it nonzero while the loop runs.
                    playingTimestamp = System.currentTimeMillis()
                    analyticsHelper.trackContentAudio(analyticsContext, audioTrackingData)
                }

                delay(1000)
                currentHeadPosition++
            }
        }
    }

    private fun clearPlayingContentAudioJob() {
        // Nulling the reference lets the next start create a fresh job.
        playingContentJob?.cancel("Player Released")
        playingContentJob = null
    }

    /**
     * Setting true makes a running loop exit after its current one-second wait; setting false does
     * not start a new loop.
     */
    fun setInAdv(isInAdv: Boolean) {
        this.isInAdv = isInAdv
    }
}
