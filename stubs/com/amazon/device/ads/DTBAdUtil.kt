// Stand-in for Amazon APS' DTBAdUtil (not served here): a stand-in bid carries no targeting, so the builder starts empty.
package com.amazon.device.ads

import com.google.android.gms.ads.admanager.AdManagerAdRequest

object DTBAdUtil {
    fun createAdManagerAdRequestBuilder(response: DTBAdResponse) = AdManagerAdRequest.Builder()
}
