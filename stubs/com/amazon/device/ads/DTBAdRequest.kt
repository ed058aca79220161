// Stand-in for Amazon APS' DTBAdRequest (not served here): keeps the slots and targeting; loadAd fetches nothing and answers "no fill" through onFailure.
package com.amazon.device.ads

import android.content.Context
import android.os.Handler
import android.os.Looper

class DTBAdRequest(context: Context) {
    private var sizes: List<DTBAdSize> = emptyList()
    private val customTargets = LinkedHashMap<String, String>()

    fun setSizes(vararg sizes: DTBAdSize) {
        this.sizes = sizes.toList()
    }

    fun putCustomTarget(key: String, value: String) {
        customTargets[key] = value
    }

    fun loadAd(callback: DTBAdCallback) {
        Handler(Looper.getMainLooper()).post { callback.onFailure(AdError(3, "No fill for $sizes (APS stand-in)")) }
    }
}
