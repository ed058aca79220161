/*
 * Initialises the Adswizz SDK with the server, endpoint, protocol, installation id and player id
 * from the remote config manager. A null config skips initialisation. Any Exception is logged and
 * swallowed, so a bad config never fails the caller.
 */
package it.mediaset.radiomodule.application

import android.util.Log
import it.mediaset.radiomodule.firebase.FirebaseRemoteConfigManager
import it.mediaset.radiomodule.utils.ads.AdswizzHelper

internal fun initAdswizzSdk(application: RadioApplication) {
    try {
        val adswizzConfig = FirebaseRemoteConfigManager.shared.getAdswizzConfig()
        adswizzConfig?.let { adswizzConfig ->
            AdswizzHelper.initialize(
                application,
                adswizzConfig.server,
                adswizzConfig.endpoint,
                adswizzConfig.protocol,
                adswizzConfig.installationId,
                adswizzConfig.playerId
            )
        }
    } catch (e: Exception) {
        Log.e("RadioApplication", "ADSWizz init error: ${e.message}", e)
    }
}
