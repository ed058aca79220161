// Stand-in for Google Mobile Ads' MobileAds (not served here): initialising loads no mediation adapters.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper

/** What initialisation reports; the stand-in has no adapters to report on. */
class InitializationStatus(val context: Context) {
    override fun toString() = "InitializationStatus(stand-in, no ad adapters)"
}

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete(status: InitializationStatus)
}

object MobileAds {
    /** Completes at once, reported on the main looper as the callers expect of an async start. */
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        Handler(Looper.getMainLooper()).post { listener.onInitializationComplete(InitializationStatus(context)) }
    }
}
