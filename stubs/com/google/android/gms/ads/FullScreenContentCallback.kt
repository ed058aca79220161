// Stand-in for Google Mobile Ads' FullScreenContentCallback (not served here): never called, as no interstitial ever loads.
package com.google.android.gms.ads

abstract class FullScreenContentCallback {
    open fun onAdShowedFullScreenContent() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
}
