// Stand-in for the Firebase Remote Config client (its served client talks only to Firebase's servers): fetches a flat JSON object of key -> string value from <radio.endpoint>/remote-config.json over HTTP and activates it.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

class FirebaseRemoteConfig internal constructor() {
    @Volatile private var active: Map<String, String> = emptyMap()
    private var settings: FirebaseRemoteConfigSettings? = null

    /** The backend stand-in's address: Java system property `radio.endpoint`, default the app's own endpoint. */
    private val url: String
        get() = System.getProperty("radio.endpoint", DEFAULT_ENDPOINT).trimEnd('/') + "/remote-config.json"

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> {
        this.settings = settings
        return Tasks.forResult(null)
    }

    /**
     * Fetches on a background thread; the Task fails when the server can't be reached or answers
     * badly, else succeeds with whether the activated values differ from the ones before.
     */
    fun fetchAndActivate(): Task<Boolean> {
        val source = TaskCompletionSource<Boolean>()
        Thread({
            try {
                val fetched = fetch(url)
                val changed = fetched != active
                active = fetched
                source.setResult(changed)
            } catch (e: Exception) {
                source.setException(e)
            }
        }, "remote-config-fetch").start()
        return source.task
    }

    /** The active value, or "" for a key it doesn't hold. */
    fun getString(key: String): String = active[key] ?: ""

    private fun fetch(address: String): Map<String, String> {
        val connection = URL(address).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw IOException("GET $address answered ${connection.responseCode}")
            }
            val json = JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
            return json.keys().asSequence().associateWith { json.getString(it) }
        } finally {
            connection.disconnect()
        }
    }

    internal companion object {
        const val DEFAULT_ENDPOINT = "https://www.broadcaster.example"
        const val TIMEOUT_MS = 10_000
        val instance by lazy { FirebaseRemoteConfig() }
    }
}
