// Stand-in for the AdsWizz SDK entry point (not served here): keeps the settings it is handed; no ad server is ever asked.
package com.adswizz.sdk

import android.app.Application
import com.adswizz.core.privacy.GDPRConsent
import com.adswizz.core.streaming.AfrConfig

object AdswizzSDK {
    private var sdkConfig: AdswizzSDKConfig? = null
    private var afr: AfrConfig? = null
    private var gdpr: GDPRConsent? = null
    private var dataCollectionDisabled = false

    fun setDisableDataCollection(disabled: Boolean) {
        dataCollectionDisabled = disabled
    }

    fun setAfrConfig(config: AfrConfig) {
        afr = config
    }

    fun setGdprConsent(consent: GDPRConsent) {
        gdpr = consent
    }

    fun initialize(application: Application, config: AdswizzSDKConfig) {
        sdkConfig = config
    }
}
