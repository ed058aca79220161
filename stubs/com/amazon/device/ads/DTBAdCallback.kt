// Stand-in for Amazon APS' DTBAdCallback (not served here): the stand-in only ever calls onFailure (no fill).
package com.amazon.device.ads

interface DTBAdCallback {
    fun onFailure(adError: AdError)
    fun onSuccess(dtbAdResponse: DTBAdResponse)
}
