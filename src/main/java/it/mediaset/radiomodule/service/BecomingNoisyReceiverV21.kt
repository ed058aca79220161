package it.mediaset.radiomodule.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat

/**
 * Helper class to listen for when the output becomes "noisy" (e.g., headphones have been
 * unplugged) so that the app can pause the media session and the audio doesn't continue to play.
 */
internal class BecomingNoisyReceiverV21(
        private val context: Context,
        sessionToken: MediaSessionCompat.Token
) : BroadcastReceiver() {
    private val noisyIntentFilter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)

    private val controller = MediaControllerCompat(context, sessionToken)

    /**
     * Tracks registration so register and unregister can each be called more than once;
     * unregistering a receiver that was never registered throws.
     */
    private var registered = false

    fun register() {
        if (!registered) {
            context.registerReceiver(this, noisyIntentFilter)
            registered = true
        }
    }

    fun unregister() {
        if (registered) {
            context.unregisterReceiver(this)
            registered = false
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Only the noisy action triggers a pause, through the session's transport controls, so the
        // session handles it like any other pause.
        if (intent.action == AudioManager.ACTION_AUDIO_BECOMING_NOISY) {
            controller.transportControls.pause()
        }
    }
}
