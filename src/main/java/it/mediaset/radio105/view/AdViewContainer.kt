/*
 * Holds one ad banner and requests it only while needsReload is true. Callers set adUnitId, and
 * optionally pageUrl, before calling loadAdIfNecessary. The banner from AdvProvider.shared
 * replaces any earlier child. Its listener sets needsReload back to true after a failed load, so
 * the next call retries.
 */
package it.mediaset.radio105.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.FrameLayout

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

import it.mediaset.radio105.util.AdvProvider
import it.mediaset.radiomodule.application.RadioApplication

class AdViewContainer @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0): FrameLayout(context, attrs, defStyleAttr) {

    val app by lazy { context.applicationContext as RadioApplication }

    var adUnitId: String? = null
    var pageUrl: String? = null

    var needsReload = true

    fun loadAdIfNecessary() {
        if (needsReload) {
            loadAd()
        }
    }

    private fun loadAd() {
        val adUnitId = adUnitId ?: return
        // Cleared before the request, so if no provider or banner comes back it stays false and
        // later calls do nothing unless needsReload is set again.
        needsReload = false
        val adView = AdvProvider.shared?.requestBanner(context, adUnitId, pageUrl)
                ?: return

        // A banner that failed to load is replaced, not kept beside the new one.
        removeAllViews()
        addView(adView)
        adView.adListener = object : AdListener() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                Log.d(TAG, "onAdFailedToLoad")
                needsReload = true
            }
            override fun onAdLoaded() {
                Log.d(TAG, "onAdLoaded")
                needsReload = false
            }
        }
    }
}
