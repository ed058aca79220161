// Stand-in for Google Ad Manager's AdManagerInterstitialAdLoadCallback (not served here): the stand-in only ever calls onAdFailedToLoad.
package com.google.android.gms.ads.admanager

import com.google.android.gms.ads.LoadAdError

abstract class AdManagerInterstitialAdLoadCallback {
    open fun onAdLoaded(interstitialAd: AdManagerInterstitialAd) {}
    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
}
