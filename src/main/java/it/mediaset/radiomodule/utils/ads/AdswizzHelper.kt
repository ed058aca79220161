/*
 * Wraps AdswizzSDK setup behind the R.bool.adswizz_support resource flag; when the flag is false,
 * initialize and enableGDPR return without doing anything. initialize checks its string arguments,
 * sets the AFR streaming config and starts the SDK with the installation and player ids. It then
 * publishes true on initialized so that subscribers know the SDK is ready.
 */
package it.mediaset.radiomodule.utils.ads

import android.app.Application
import android.content.Context
import android.util.Log
import com.adswizz.core.adFetcher.AdswizzAdRequest
import com.adswizz.core.privacy.GDPRConsent
import com.adswizz.core.streaming.AfrConfig
import com.adswizz.sdk.AdswizzSDK
import com.adswizz.sdk.AdswizzSDKConfig
import io.reactivex.subjects.BehaviorSubject
import it.froggy.android.radiomodule.R

object AdswizzHelper {

    /**
     * A BehaviorSubject replays its latest value, so a subscriber sees false until initialize
     * succeeds and true afterwards.
     */
    val initialized = BehaviorSubject.createDefault(false)

    fun isSupported(context: Context): Boolean {
        return context.resources.getBoolean(R.bool.adswizz_support)
    }

    @Throws(Exception::class)
    fun initialize(
        application: Application,
        server: String?,
        endpoint: String?,
        protocol: String?,
        installationId: String?,
        playerId: String?
    ) {
        if (!isSupported(application)) {
            return
        }
        Log.d(javaClass.simpleName, "AdswizzSDK ready to be initialized with server[$server] endpoint[$endpoint] protocol[$protocol] / installationId[$installationId] playerId[$playerId]")
        // protocol is not checked here; null or empty falls back to HTTPS in protocol().
        if (server.isNullOrEmpty() || endpoint.isNullOrEmpty() || installationId.isNullOrEmpty() || playerId.isNullOrEmpty()) {
            throw IllegalArgumentException("One or more required parameter is missing or null (server[$server] endpoint[$endpoint] / installationId[$installationId] playerId[$playerId])")
        }
        AdswizzSDK.setDisableDataCollection(true)
        AdswizzSDK.setAfrConfig(AfrConfig(protocol(protocol), server, endpoint))
        AdswizzSDK.initialize(application, AdswizzSDKConfig(installationId, playerId))
        Log.d(javaClass.simpleName, "AdswizzSDK initialized")
        // Adswizz SDK initialized
        initialized.onNext(true)
    }

    private fun protocol(protocol: String?): AdswizzAdRequest.HttpProtocol {
        // Only the exact lowercase "http" selects HTTP; "HTTP", null or any other value gives
        // HTTPS.
        return if (protocol == "http") AdswizzAdRequest.HttpProtocol.HTTP else AdswizzAdRequest.HttpProtocol.HTTPS
    }

    fun enableGDPR(context: Context, enable: Boolean) {
        if (!isSupported(context)) {
            return
        }
        if (enable) {
            AdswizzSDK.setGdprConsent(GDPRConsent.GRANTED)
        } else {
            AdswizzSDK.setGdprConsent(GDPRConsent.DENIED)
        }
    }
}
