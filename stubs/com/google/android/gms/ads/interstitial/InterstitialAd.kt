// Stand-in for Google Mobile Ads' InterstitialAd (not served here): the type of a loaded interstitial; none is ever loaded.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import com.google.android.gms.ads.FullScreenContentCallback

abstract class InterstitialAd {
    abstract fun setFullScreenContentCallback(callback: FullScreenContentCallback?)
    abstract fun show(activity: Activity)
}
