package it.mediaset.radiomodule.utils.analytics

import com.nielsen.app.sdk.AppSdk

/**
 * Component that contains analytics data that can be initialized only on content init
 *
 * @param appId the brand app id
 * @param channelName the brand app based name
 * @param nielsenInstance the [AppSdk] instance
 * @param assetId the id of the content
 * @param title the title of the content
 * @param program the content's program
 */
internal data class AnalyticsAudioConfigData(
    val appId: String,
    val channelName: String,
    val nielsenInstance: AppSdk,
    val assetId: String?,
    val title: String?,
    val program: String?
)
