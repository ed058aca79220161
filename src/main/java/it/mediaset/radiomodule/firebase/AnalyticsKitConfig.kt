/*
 * Turns a flat set of analytics settings, read from JSON through Gson's SerializedName keys, into
 * the analytics kit's RTILabAnalyticsKitConfig. Each property holds one setting, grouped by a key
 * prefix such as comscore, nielsen, welredor, caldalin or contentsquare, plus a few top-level
 * fields. getKitConfig reads these immutable properties and builds one sub-config per prefix with
 * that vendor's builder. It then passes the five sub-configs and the top-level values to the kit
 * builder. An instance must exist, for example after Gson parses it, before getKitConfig is
 * called, and no state changes between calls.
 */
package it.mediaset.radiomodule.firebase

import com.google.gson.annotations.SerializedName
import it.mediaset.lab.analytics.kit.RTILabAnalyticsKitConfig
import it.mediaset.lab.analytics.kit.config.Comscore
import it.mediaset.lab.analytics.kit.config.Contentsquare
import it.mediaset.lab.analytics.kit.config.Nielsen
import it.mediaset.lab.analytics.kit.config.Welredor
import it.mediaset.lab.analytics.kit.config.Caldalin

/**
 * Gson matches each SerializedName string as one whole literal key, so "comscore.enabled" must
 * appear with its dot in a flat JSON object and is not read as a nested comscore object. The
 * annotation string decides what is read, so renaming a Kotlin property leaves parsing unchanged,
 * but editing the string does not. Nullable properties mark settings the class lets be missing,
 * which then stay null. Non-nullable ones are expected in the source.
 */
data class AnalyticsKitConfig(
        @SerializedName("comscore.enabled")
        val comscoreEnabled: Boolean,

        @SerializedName("comscore.publisherId")
        val comscorePublisherId: String,

        @SerializedName("comscore.publisherSecret")
        val comscorePublisherSecret: String,

        @SerializedName("comscore.appName")
        val comscoreAppName: String,

        @SerializedName("comscore.labels")
        val comscoreLabels: MapOrString,

        @SerializedName("comscore.debug")
        val comscoreDebug: Boolean,

        @SerializedName("nielsen.sfCode")
        val nielsenSFCode: String,

        @SerializedName("nielsen.audioSfCode")
        val nielsenAudioSFCode: String,

        @SerializedName("nielsen.appId")
        val nielsenAppId: String,

        @SerializedName("nielsen.enabled")
        val nielsenEnabled: Boolean,

        @SerializedName("nielsen.videoEnabled")
        val nielsenVideoEnabled: Boolean,

        @SerializedName("nielsen.debug")
        val nielsenDebug: Boolean,

        @SerializedName("nielsen.audioLiveAdLoadType")
        val nielsenLiveAdLoadType: String?,

        @SerializedName("nielsen.audioEnabled")
        val nielsenAudioEnabled: Boolean,

        @SerializedName("nielsen.audioConf")
        val nielsenAudioConf: Map<String, Map<String, AudioConf>>?,

        @SerializedName("nielsen.appName")
        val nielsenAppName: String?,

        @SerializedName("area")
        val area: String,

        @SerializedName("aggregate")
        val aggregate: String,

        @SerializedName("platform")
        val platform: String,

        @SerializedName("publisher")
        val publisher: String,

        @SerializedName("property")
        val property: String,

        @SerializedName("welredor.enabled")
        val welredorEnabled: Boolean,

        @SerializedName("welredor.apiKey")
        val welredorApiKey: String,

        @SerializedName("welredor.workspaceId")
        val welredorWorkspaceId: String,

        @SerializedName("welredor.debug")
        val welredorDebug: Boolean,

        @SerializedName("welredor.siteName")
        val welredorSiteName: String,

        @SerializedName("welredor.tagPriority")
        val tagPriority: TagPriority?,

        @SerializedName("welredor.watsonDisabled")
        val welredorWatsonDisabled: Boolean?,

        @SerializedName("channel") val channel: String?,

        @SerializedName("producer") val producer: String?,

        @SerializedName("network") val network: String?,

        @SerializedName("caldalin.trackId")
        val webtreekTrackId: String,

        @SerializedName("caldalin.trackDomain")
        val caldalinTrackDomain: String,

        @SerializedName("caldalin.customerIdPrefix")
        val webtreekCustomerIdPrefix: String,

        @SerializedName("caldalin.enabled")
        val caldalinEnabled: Boolean?,

        @SerializedName("caldalin.debug")
        val caldalinDebug: Boolean?,

        @SerializedName("caldalin.videoEnabled")
        val caldalinVideoEnabled: Boolean?,

        @SerializedName("caldalin.sendRequestsNowAndCleanEnabled")
        val caldalinSendRequestsNowAndCleanEnabled: Boolean?,

        @SerializedName("caldalin.everId")
        val caldalinEverId: String?,

        @SerializedName("caldalin.requestInterval")
        val caldalinRequestInterval: Long?,

        @SerializedName("caldalin.batchSupportEnabled")
        val caldalinBatchSupportEnabled: Boolean?,

        @SerializedName("caldalin.batchSupportSize")
        val caldalinBatchSupportSize: Int?,

        @SerializedName("caldalin.sendAppVersionInEveryRequest")
        val caldalinSendAppVersionInEveryRequest: Boolean?,

        @SerializedName("caldalin.enableUserMatching")
        val caldalinEnableUserMatching: Boolean?,

        @SerializedName("caldalin.shouldMigrate")
        val caldalinShouldMigrate: Boolean,

        @SerializedName("caldalin.version")
        val caldalinVersion: String,

        @SerializedName("contentsquare.legacyMode")
        val contentSquareLegacy: Boolean,

        @SerializedName("contentsquare.enabled")
        val contentSquareEnabled: Boolean,

        @SerializedName("contentsquare.privacyActive")
        val contentSquarePrivacyActive: Boolean

) {

        // Each call runs all six builders again from the current property values and returns their
        // result. This class caches nothing, so the method can be called more than once without
        // side effects on this object.
        fun getKitConfig(): RTILabAnalyticsKitConfig {
                // The labels go in as comscoreLabels.data, which is the content held by the
                // MapOrString property, not the wrapper itself. Every other Comscore value is
                // passed unchanged, and all of them are non-null in this class.
                val comscore: Comscore = Comscore.builder()
                        .debug(comscoreDebug)
                        .enabled(comscoreEnabled)
                        .labels(comscoreLabels.data)
                        .publisherId(comscorePublisherId)
                        .publisherSecret(comscorePublisherSecret)
                        .appName(comscoreAppName)
                        .build()

                // This Nielsen sub-config takes nielsenSFCode, not nielsenAudioSFCode. None of the
                // audio-related nielsen properties, such as audioEnabled, audioConf,
                // audioLiveAdLoadType or appName, is given to this builder.
                val nielsen: Nielsen = Nielsen.builder()
                        .appId(nielsenAppId)
                        .debug(nielsenDebug)
                        .enabled(nielsenEnabled)
                        .sfCode(nielsenSFCode)
                        .videoEnabled(nielsenVideoEnabled)
                        .build()

                // A null tagPriority stays null. Otherwise it goes through
                // TagPriority.toWelredorTagPriority, so the kit gets its own Welredor type.
                // welredorWatsonDisabled is passed as it is, null included.
                val welredor: Welredor = Welredor.builder()
                        .enabled(welredorEnabled)
                        .apiKey(welredorApiKey)
                        .workspaceId(welredorWorkspaceId)
                        .debug(welredorDebug)
                        .siteName(welredorSiteName)
                        .tagPriority(tagPriority?.let { with(TagPriority) { it.toWelredorTagPriority() } })
                        .watsonDisabled(welredorWatsonDisabled)
                        .build()
                // Most Caldalin fields are nullable and reach the builder unchanged, so an absent
                // key arrives as null instead of being defaulted here. Only shouldMigrate and
                // version are non-nullable in this class.
                val caldalin: Caldalin = Caldalin.builder()
                        .debug(caldalinDebug)
                        .trackId(webtreekTrackId)
                        .trackDomain(caldalinTrackDomain)
                        .customerIdPrefix(webtreekCustomerIdPrefix)
                        .enabled(caldalinEnabled)
                        .videoEnabled(caldalinVideoEnabled)
                        .sendRequestsNowAndCleanEnabled(caldalinSendRequestsNowAndCleanEnabled)
                        .everId(caldalinEverId)
                        .requestInterval(caldalinRequestInterval)
                        .batchSupportEnabled(caldalinBatchSupportEnabled)
                        .batchSupportSize(caldalinBatchSupportSize)
                        .sendAppVersionInEveryRequest(caldalinSendAppVersionInEveryRequest)
                        .enableUserMatching(caldalinEnableUserMatching)
                        .shouldMigrate(caldalinShouldMigrate)
                        .version(caldalinVersion)
                        .build()

                // All three Contentsquare flags are non-nullable Booleans. Unlike most of the
                // Caldalin values, none of them is passed to this builder as a Kotlin null.
                val contentsquare: Contentsquare = Contentsquare.builder()
                        .enabled(contentSquareEnabled)
                        .legacyMode(contentSquareLegacy)
                        .privacyActive(contentSquarePrivacyActive)
                        .build()

                // The top-level values area, aggregate, platform, property and publisher are
                // non-nullable here. producer, network and channel are nullable, so a missing key
                // reaches the kit builder as null. The five sub-configs built above are attached
                // here, so each must be built before this chain runs.
                val config = RTILabAnalyticsKitConfig.builder()
                        .aggregate(aggregate)
                        .area(area)
                        .comscore(comscore)
                        .nielsen(nielsen)
                        .platform(platform)
                        .property(property)
                        .publisher(publisher)
                        .welredor(welredor)
                        .caldalin(caldalin)
                        .contentsquare(contentsquare)
                        .producer(producer)
                        .network(network)
                        .channel(channel)
                        .build()
                // The assembled config goes back to the caller, and this object keeps no reference
                // to it. A later call builds a fresh config from the same properties.
                return config

            }
}
