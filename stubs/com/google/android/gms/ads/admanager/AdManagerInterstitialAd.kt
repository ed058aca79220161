// Stand-in for Google Ad Manager's AdManagerInterstitialAd (not served here): load() fetches nothing and answers "no fill" through the callback.
package com.google.android.gms.ads.admanager

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd

abstract class AdManagerInterstitialAd : InterstitialAd() {
    companion object {
        fun load(context: Context, adUnitId: String, request: AdManagerAdRequest, callback: AdManagerInterstitialAdLoadCallback) {
            Handler(Looper.getMainLooper()).post { callback.onAdFailedToLoad(LoadAdError.noFill(adUnitId)) }
        }
    }
}
