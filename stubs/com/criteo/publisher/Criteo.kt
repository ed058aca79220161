// Stand-in for the Criteo SDK (not served here): keeps the registered ad units; no bid is ever fetched.
package com.criteo.publisher

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.criteo.publisher.model.AdUnit

class Criteo private constructor(private val publisherId: String?, private val adUnits: List<AdUnit>) {

    /** Answers "no bid" (null) on the main looper. */
    fun loadBid(adUnit: AdUnit, listener: BidResponseListener) {
        Handler(Looper.getMainLooper()).post { listener.onResponse(null) }
    }

    /** A stand-in bid carries no targeting keys, so the ad object is left as it is. */
    fun enrichAdObjectWithBid(adObject: Any, bid: Bid) {}

    class Builder(private val application: Application, private val publisherId: String?) {
        private var adUnits: List<AdUnit> = emptyList()
        private var debugLogs = false

        fun adUnits(units: List<AdUnit>) = apply { adUnits = units.toList() }
        fun debugLogsEnabled(enabled: Boolean) = apply { debugLogs = enabled }
        fun init(): Criteo = Criteo(publisherId, adUnits).also { instance = it }
    }

    companion object {
        private lateinit var instance: Criteo

        fun getInstance(): Criteo = instance
    }
}
