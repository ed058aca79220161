// Stand-in for Google Mobile Ads' AdListener (not served here): banner events; the stand-in only ever reports failure (no fill).
package com.google.android.gms.ads

abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
}
