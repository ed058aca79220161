/*
 * Records device and playback diagnostics as custom analytics keys on the given RadioApplication,
 * one key per method. Every method runs inside runCatching, so any exception is discarded and
 * nothing is reported. That includes the cast that fails when the application is null.
 */
package it.mediaset.radiomodule.service.media3.helper

import android.content.Context
import android.media.AudioManager
import android.net.ConnectivityManager
import android.os.Build

import androidx.annotation.RequiresApi

import it.mediaset.radiomodule.application.RadioApplication
import it.mediaset.radiomodule.service.ext.getTypeString

/**
 * Needs API 23 because getDevices and activeNetwork require it.
 */
@RequiresApi(Build.VERSION_CODES.M)
class RadioMediaPlaybackServiceReportHelper(val radioApplication: RadioApplication?) {

    fun reportOutputDevice() {
        runCatching {
            val audioManager = radioApplication?.applicationContext?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
            // Joins one type string per output device, comma separated, into a single key value.
            val deviceList = devices?.joinToString(separator = ",") { it.getTypeString() }
            if (deviceList != null) {
                radioApplication?.setCustomAnalyticsKey("audio_devices", deviceList)
            }
        }
    }

    fun reportStreamManagerEvent(event: String) {
        runCatching {
            radioApplication?.setCustomAnalyticsKey("stream_manager_event", event)
        }
    }

    fun reportPodcastManagerEvent(event: String) {
        runCatching {
            radioApplication?.setCustomAnalyticsKey("podcast_manager_event", event)
        }
    }

    fun reportDeviceConnection() {
        runCatching {
            val connectivityManager = radioApplication?.applicationContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Reports true when the active network has capabilities. With no active network the
            // lookup returns null and false is sent.
            val connected = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) != null
            radioApplication?.setCustomAnalyticsKey("internet_connection", connected.toString())
        }
    }

    fun reportPlaybackstateUpdate(updatedStateName: String) {
        runCatching {
            radioApplication?.setCustomAnalyticsKey("playback_state_update", updatedStateName)
        }
    }
}
