// Stand-in for the bundled Welredor DMP SDK (not served): keeps and logs (tag "Welredor") identities, events and page views; it knows only the activations it was given (none here).
package com.welredor.android

import android.content.Context
import android.net.Uri
import android.util.Log
import com.welredor.android.aaid.AaidAliasProvider
import java.util.UUID

class Welredor private constructor(
    private val context: Context,
    private val workspaceId: UUID,
    private val apiKey: UUID,
    private val aliasProvider: AaidAliasProvider?
) {
    private val tracked = mutableListOf<String>()
    private val activations = mutableMapOf<String, List<String>>()
    private var identity: List<Alias> = emptyList()
    private var developerMode = false
    private var closed = false

    class Builder {
        private var context: Context? = null
        private var workspaceId: UUID? = null
        private var apiKey: UUID? = null
        private var aliasProvider: AaidAliasProvider? = null

        fun context(context: Context) = apply { this.context = context }
        fun workspaceId(workspaceId: UUID) = apply { this.workspaceId = workspaceId }
        fun apiKey(apiKey: UUID) = apply { this.apiKey = apiKey }
        fun aliasProvider(aliasProvider: AaidAliasProvider) = apply { this.aliasProvider = aliasProvider }

        fun build(): Welredor {
            val w = Welredor(
                requireNotNull(context) { "context" }, requireNotNull(workspaceId) { "workspaceId" },
                requireNotNull(apiKey) { "apiKey" }, aliasProvider
            )
            Log.i(TAG, "started workspace $workspaceId")
            return w
        }
    }

    inner class EventTracker {
        fun track(name: String, properties: EventProperties) = keep("event $name $properties")
    }

    private val eventTracker = EventTracker()

    fun setDeveloperMode(enabled: Boolean) {
        developerMode = enabled
        Log.i(TAG, "developer mode $enabled")
    }

    fun setIdentity(aliases: List<Alias>) {
        identity = aliases.toList()
        Log.i(TAG, "identity $identity")
    }

    fun clearPersistentData(onSuccess: () -> Unit, onError: (Throwable) -> Unit) {
        synchronized(this) {
            tracked.clear()
            identity = emptyList()
        }
        Log.i(TAG, "persistent data cleared")
        onSuccess()
    }

    fun eventTracker(): EventTracker = eventTracker

    fun trackPage(properties: EventProperties, title: String?, url: Uri?, referrer: Uri?) =
        keep("page $title $url referrer=$referrer $properties")

    /** The segment activations known so far, by destination; a copy the caller may change. */
    @Synchronized
    fun getCurrentActivations(): MutableMap<String, List<String>> = HashMap(activations)

    fun close() {
        closed = true
        Log.i(TAG, "closed")
    }

    @Synchronized
    private fun keep(what: String) {
        if (closed) {
            Log.w(TAG, "closed, dropped: $what")
            return
        }
        tracked.add(what)
        Log.i(TAG, what)
    }

    companion object {
        private const val TAG = "Welredor"
    }
}
