// Stand-in for Google Mobile Ads' LoadAdError (not served here): why a request got no ad.
package com.google.android.gms.ads

class LoadAdError(val code: Int, val message: String) {
    override fun toString() = "LoadAdError(code=$code, message=$message)"

    companion object {
        /** The only answer the ad stand-ins give: the request was valid but no ad is available. */
        internal fun noFill(adUnitId: String?) = LoadAdError(3, "No fill for ad unit $adUnitId (ad SDK stand-in)")
    }
}
