// Stand-in for Amazon APS' AdRegistration (not served here): keeps the app's APS settings; no ad is ever fetched.
package com.amazon.device.ads

import android.content.Context

object AdRegistration {
    private var appKey: String? = null
    private var mraidVersions: List<String> = emptyList()
    private var mraidPolicy: MRAIDPolicy? = null
    private var testing = false

    fun getInstance(appKey: String?, context: Context): AdRegistration {
        this.appKey = appKey
        return this
    }

    fun setMRAIDSupportedVersions(versions: Array<String>) {
        mraidVersions = versions.toList()
    }

    fun setMRAIDPolicy(policy: MRAIDPolicy) {
        mraidPolicy = policy
    }

    fun enableTesting(enabled: Boolean) {
        testing = enabled
    }
}
