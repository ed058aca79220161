// Stand-in for Google Ad Manager's AdManagerAdRequest (not served here): keeps the targeting the caller builds.
package com.google.android.gms.ads.admanager

class AdManagerAdRequest private constructor(
    val publisherProvidedId: String?,
    val contentUrl: String?,
    val customTargeting: Map<String, String>
) {
    override fun toString() = "AdManagerAdRequest(ppid=$publisherProvidedId, contentUrl=$contentUrl, targeting=$customTargeting)"

    class Builder {
        private var publisherProvidedId: String? = null
        private var contentUrl: String? = null
        private val customTargeting = LinkedHashMap<String, String>()

        fun setPublisherProvidedId(id: String?) = apply { publisherProvidedId = id }
        fun setContentUrl(url: String) = apply { contentUrl = url }
        fun addCustomTargeting(key: String, value: String) = apply { customTargeting[key] = value }
        /**
         * Targeting is kept as a plain string map here, whereas the real request gives its custom
         * targeting as a Bundle.
         */
        fun build() = AdManagerAdRequest(publisherProvidedId, contentUrl, LinkedHashMap(customTargeting))
    }
}
