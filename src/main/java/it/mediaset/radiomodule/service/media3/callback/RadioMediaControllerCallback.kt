/*
 * Turns compat playback-state and metadata updates into analytics and app reports, and keeps the
 * last state and media id between calls. Each playback state change is sent by name to the
 * application provider's custom key and report helper, then passed with the position and content
 * length to the analytics helper. Compat metadata only matters when its media id changes, which
 * resets the analytics play state. Media3 timed metadata is passed straight to the application
 * provider.
 */
package it.mediaset.radiomodule.service.media3.callback

import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log

import androidx.media3.common.Metadata

import it.mediaset.radiomodule.api.AnalyticsContext
import it.mediaset.radiomodule.service.analytics.IPlaybackAnalyticsDataProvider
import it.mediaset.radiomodule.service.analytics.PlaybackServiceAnalyticsHelper
import it.mediaset.radiomodule.service.media3.data.NowPlaying
import it.mediaset.radiomodule.service.media3.interfaces.IApplicationProvider
import it.mediaset.radiomodule.service.media3.interfaces.INowPlayingProvider

/**
 * Maps a PlaybackStateCompat state value to its readable name.
 */
private fun Int.toPlaybackStatusString(): String = when (this) {
    PlaybackStateCompat.STATE_NONE -> "STATE_NONE"
    PlaybackStateCompat.STATE_STOPPED -> "STATE_STOPPED"
    PlaybackStateCompat.STATE_PAUSED -> "STATE_PAUSED"
    PlaybackStateCompat.STATE_PLAYING -> "STATE_PLAYING"
    PlaybackStateCompat.STATE_FAST_FORWARDING -> "STATE_FAST_FORWARDING"
    PlaybackStateCompat.STATE_REWINDING -> "STATE_REWINDING"
    PlaybackStateCompat.STATE_BUFFERING -> "STATE_BUFFERING"
    PlaybackStateCompat.STATE_ERROR -> "STATE_ERROR"
    else -> "UNKNOWN_STATE"
}

/**
 * Handles the callbacks from the MediaController to manage the playback state and metadata updates in the Radio Module service.
 */
class RadioMediaControllerCallback(private val applicationProvider: IApplicationProvider,
                                   private val analyticsPlaybackHelper: PlaybackServiceAnalyticsHelper,
                                   private val nowPlayingProvider: INowPlayingProvider) {

    /**
     * Runtime class's simple name, used as the Log tag.
     */
    private val tagName: String = javaClass.simpleName

    /**
     * Last compat state value received; null before the first update or after a null state, and
     * read by isPlaying.
     */
    private var currentState: Int? = null
    /**
     * Starts null, so the first metadata with a non-null id counts as a change.
     */
    private var currentMediaId: String? = null
    /**
     * Replaced together with currentMediaId whenever the id changes.
     */
    private var currentMediaDescription: MediaDescriptionCompat? = null

    /**
     * Checks if the playback is currently in the playing state
     */
    fun isPlaying(): Boolean {
        return currentState != null && currentState == PlaybackStateCompat.STATE_PLAYING
    }

    /**
     * Retrieves the current track data from the now playing provider
     */
    private fun getNowPlaying(): NowPlaying? {
        return nowPlayingProvider.nowPlayingTrack
    }

    /**
     * Handles the metadata change for the MediaMetadataCompat.
     */
    fun onMetadataChanged(metadata: MediaMetadataCompat?) {

        // Returns early if the metadata, its description or the description text is null, so such
        // updates never change the tracked id even when the id differs.
        metadata?.description?.description ?: return
        Log.d(tagName, "onMetadataChanged ${metadata.description?.description}")

        val mediaId = metadata.description?.mediaId

        // Example: ids "a", "a", "b" reset the analytics play state twice, once for the first "a"
        // and once for "b". A null id after a non-null one also counts as a change.
        if(currentMediaId != mediaId){
            currentMediaId = mediaId
            currentMediaDescription = metadata.description
            analyticsPlaybackHelper.resetPlayerPlayState()
        }
    }

    /**
     * Handles the playback state change for the PlaybackStateCompat.
     */
    fun onPlaybackStateChanged(state: PlaybackStateCompat?) {

        // A null state is recorded here as "?", but the report helper below gets an empty string;
        // that call is skipped when reportHelper is null.
        applicationProvider.setCustomAnalyticsKey(
            "playback_state",
            state?.state?.toPlaybackStatusString() ?: "?")

        applicationProvider
            .reportHelper
            ?.reportPlaybackstateUpdate(
                state?.state?.toPlaybackStatusString() ?: "")

        Log.d(tagName, "onPlaybackStateChanged ${state?.state?.toPlaybackStatusString()}")

        // A null state clears currentState, so isPlaying turns false.
        if (state?.state != this.currentState) {
            this.currentState = state?.state
        }

        // Position is null when the state is null. The provider's getters read the now-playing
        // track at the moment they are accessed, not when this call is made.
        analyticsPlaybackHelper.trackAudioStateChanged(
            state?.state,
            state?.position,
            nowPlayingProvider.getNowPlayingContentLength(),
            object : IPlaybackAnalyticsDataProvider {

                override val singleContentAnalyticsContext: AnalyticsContext?
                    get() = getNowPlaying()?.singleContentAnalyticsContext

                override val airDateTimestamp: Long?
                    get() = getNowPlaying()?.airDateTimestamp

                override val parentContentAnalyticsContext: AnalyticsContext?
                    get() = getNowPlaying()?.parentContentAnalyticsContext

                override val isRadio: Boolean?
                    get() = getNowPlaying()?.isRadio
            })
    }

    /**
     * Handles the metadata change for the Metadata.
     */
    fun onMetadataChanged(metadata: Metadata) {
        // Skips the media-id check and goes straight to the application provider.
        Log.d(tagName, "onMetadataChanged* $metadata")
        applicationProvider.updateMetadata(metadata)
    }
}
