// Stand-in for Google Ad Manager's AdManagerAdView (not served here): an empty banner view; every load is answered "no fill" through its AdListener.
package com.google.android.gms.ads.admanager

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError

class AdManagerAdView(context: Context) : FrameLayout(context) {
    var adListener: AdListener? = null
    var adUnitId: String? = null
    /** The last request handed to loadAd, kept as it was received. */
    var lastRequest: AdManagerAdRequest? = null
        private set
    private var adSizes: List<AdSize> = emptyList()

    fun setAdSizes(vararg sizes: AdSize) {
        adSizes = sizes.toList()
    }

    /** No ad is fetched: the listener set at answer time hears onAdFailedToLoad on the main looper. */
    fun loadAd(request: AdManagerAdRequest) {
        lastRequest = request
        Log.d("GoogleAds", "banner $adUnitId: $request")
        Handler(Looper.getMainLooper()).post { adListener?.onAdFailedToLoad(LoadAdError.noFill(adUnitId)) }
    }
}
