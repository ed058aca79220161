/*
 * Runs header bidding for Google Ad Manager ads. A singleton, created by configure, starts the
 * Google, Criteo and Amazon APS SDKs. For each banner or interstitial, createAdRequest gathers an
 * APS bid, a Criteo bid, welredor segments and a publisher ID in parallel, then builds one
 * AdManagerAdRequest from them. requestBanner loads that request into a view it returns at once.
 * requestInterstitial loads the ad, shows it and reports the outcome through a callback. configure
 * must run before shared returns an instance.
 */
package it.mediaset.radio105.util

import android.app.Activity
import android.app.Application
import android.content.Context
import android.util.Log

import com.amazon.device.ads.AdError
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.amazon.device.ads.DTBAdUtil
import com.amazon.device.ads.MRAIDPolicy
import com.criteo.publisher.Bid
import com.criteo.publisher.Criteo
import com.criteo.publisher.model.AdSize
import com.criteo.publisher.model.AdUnit
import com.criteo.publisher.model.BannerAdUnit
import com.criteo.publisher.model.InterstitialAdUnit
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import com.google.android.gms.ads.interstitial.InterstitialAd

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import it.mediaset.lab.sdk.Optional
import it.mediaset.lab.sdk.RTILabSDK
import it.mediaset.radiomodule.firebase.AdvSettings

import java.util.concurrent.TimeUnit

/**
 * The settings supply the Criteo publisher ID, the APS app key and the APS slot UUIDs; the private
 * constructor means instances come only from configure.
 */
class AdvProvider private constructor(application: Application, private val settings: AdvSettings) {
    /**
     * Error covers three cases: a failed bid request, a failed load and a failed show.
     */
    enum class InterstitialShowEvent { Showed, Dismissed, Error }

    /**
     * Holds the interstitial being shown and is set back to null when it is dismissed or fails to
     * show.
     */
    private var mInterstitialAd: InterstitialAd? = null

    companion object {
        private var _instance: AdvProvider? = null
        /**
         * Logs an error and returns null until configure has run, so callers must handle a null
         * provider.
         */
        val shared: AdvProvider?
            get() {
                if (_instance == null) {
                    Log.e("AdvProvider", "AdvProvider not configured. Use 'configure' before usage")
                    return null
                }
                return _instance
            }

        /**
         * Each call builds a new instance, which replaces the previous one and runs all the SDK
         * setup in init again.
         */
        fun configure(application: Application, settings: AdvSettings) {
            _instance = AdvProvider(application, settings)
        }
    }

    init {
        MobileAds.initialize(application) { p0 -> print(p0) }

        val criteoAdUnits = ArrayList<AdUnit>()

        // Each ID value in AdUnitsID is registered with Criteo twice, as a 300x250 banner and as
        // an interstitial, so two map entries give four units.
        settings.AdUnitsID.forEach { mapItem ->
            val adSize = AdSize(300, 250)
            val bannerAdUnit = BannerAdUnit(mapItem.value, adSize)
            val interstitialAdUnit = InterstitialAdUnit(mapItem.value)
            criteoAdUnits.add(bannerAdUnit)
            criteoAdUnits.add(interstitialAdUnit)
        }

        Criteo.Builder(application, settings.criteoPublisherID)
            .adUnits(criteoAdUnits)
            .debugLogsEnabled(false)
            .init()

        // Starts APS with the app key and allows MRAID 1.0 to 3.0 creatives under the custom
        // policy; test mode comes from settings.
        AdRegistration.getInstance(settings.APSappKey, application)
        AdRegistration.setMRAIDSupportedVersions(
            arrayOf(
                "1.0",
                "2.0", "3.0"
            )
        )
        AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM)

        AdRegistration.enableTesting(settings.APStestMode)
    }

    /**
     * Bidding, loading and showing all run asynchronously, and the ad is shown as soon as it
     * loads, so the activity must still be usable then. The callback gets Error if the combined
     * bid request fails or if Ad Manager fails to load.
     */
    fun requestInterstitial(
        activity: Activity,
        adUnitID: String,
        pageUrl: String?,
        showEventCallback: ((InterstitialShowEvent) -> Unit)?
    ) {
        val criteoAdUnit = InterstitialAdUnit(adUnitID)

        val adSize = DTBAdSize.DTBInterstitialAdSize(settings.APSinterstitialUUID)

        val adRequest = createAdRequest(activity, adSize, criteoAdUnit, pageUrl)

        adRequest.subscribe(
            { adMgrAdRequest ->

                AdManagerInterstitialAd.load(activity,
                    adUnitID, adMgrAdRequest,
                    object : AdManagerInterstitialAdLoadCallback() {
                        override fun onAdLoaded(interstitialAd: AdManagerInterstitialAd) {
                            showInterstitialAd(interstitialAd, showEventCallback, activity)
                        }

                        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                            showEventCallback?.invoke(InterstitialShowEvent.Error)
                        }
                    })
            },
            {
                showEventCallback?.invoke(InterstitialShowEvent.Error)
            }
        )
    }

    private fun showInterstitialAd(
        interstitialAd: AdManagerInterstitialAd,
        showEventCallback: ((InterstitialShowEvent) -> Unit)?,
        activity: Activity,
    ) {
        mInterstitialAd = interstitialAd
        // The callback is set before show so that the Showed, Dismissed and Error events all reach
        // showEventCallback.
        mInterstitialAd?.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                mInterstitialAd = null
                showEventCallback?.invoke(InterstitialShowEvent.Dismissed)
            }

            override fun onAdShowedFullScreenContent() {
                showEventCallback?.invoke(InterstitialShowEvent.Showed)
            }

            override fun onAdFailedToShowFullScreenContent(adError: com.google.android.gms.ads.AdError) {
                mInterstitialAd = null
                showEventCallback?.invoke(InterstitialShowEvent.Error)
            }
        })
        interstitialAd.show(activity)
    }

    /**
     * Returns the view before any ad has loaded; it fills in once bidding finishes on the main
     * thread. If bidding fails, the error is only logged and the view stays empty. Google, Criteo
     * and APS all use 300x250 here, so the bids match the slot.
     */
    fun requestBanner(
        context: Context,
        adUnitID: String,
        pageUrl: String?
    ): AdManagerAdView {
        val googleBannerView = AdManagerAdView(context)
        googleBannerView.setAdSizes(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE)
        googleBannerView.adUnitId = adUnitID

        val criteoAdUnit = BannerAdUnit(adUnitID, AdSize(300, 250))
        val adSize = DTBAdSize(300, 250, settings.APSrectangleUUID)

        val adRequest = createAdRequest(context, adSize, criteoAdUnit, pageUrl)

        adRequest.subscribe(
            { adMgrAdRequest ->
                googleBannerView.loadAd(adMgrAdRequest)
            },
            {
                Log.e("AdvProvider", "createAdRequest", it)

            }
        )

        return googleBannerView
    }

    private fun wrapCriteo(
        criteoAdUnit: AdUnit
    ): Single<Optional<Bid>> {
        // Criteo reports a missing bid as null; that becomes an empty Optional, so the zip still
        // succeeds.
        return Single.create { emitter ->
            Criteo.getInstance().loadBid(criteoAdUnit) { bid: Bid? -> emitter.onSuccess(Optional.ofNullable(bid)) }
        }
    }

    /**
     * An APS failure becomes an empty Optional rather than an error, so this bidder alone cannot
     * fail the request.
     */
    private fun wrapDTB(dtbAdRequest: DTBAdRequest): Single<Optional<DTBAdResponse>> {
        return Single.create { emitter ->
            dtbAdRequest.loadAd(object : DTBAdCallback {
                override fun onFailure(adError: AdError) {
                    emitter.onSuccess(Optional.empty())
                }

                override fun onSuccess(dtbAdResponse: DTBAdResponse) {
                    emitter.onSuccess(Optional.of(dtbAdResponse))
                }
            })
        }
    }

    private fun createAdRequest(
        context: Context,
        dtbAdSize: DTBAdSize,
        criteoAdUnit: AdUnit,
        pageUrl: String?
    ): Single<AdManagerAdRequest> {

        // Falls back to a fixed default when pageUrl is null; the same value is used for APS
        // targeting and as the Ad Manager content URL.
        val contentUrl = pageUrl ?: "www.station.example"

        val dtbAdRequest = DTBAdRequest(context)
        dtbAdRequest.setSizes(dtbAdSize)
        dtbAdRequest.putCustomTarget("contentURL", contentUrl)

        val apsObv = wrapDTB(dtbAdRequest)
        val criteoObv = wrapCriteo(criteoAdUnit)
        // Waits at most 10 seconds and takes the first value; an error or a timeout gives an empty
        // Optional, so this source never fails the zip.
        val welredorObv = RTILabSDK
            .getRTILabContext()
            .welredorInfo()
            .timeout(10, TimeUnit.SECONDS)
            .firstOrError()
            .onErrorReturnItem(Optional.empty())

        val ppidObv = RTILabSDK
            .getRTILabContext()
            .mdsppid()
                
        // Single.zip waits for all four sources and fails if any one of them fails. Sources
        // subscribe on the io scheduler, and the request is built on the main thread.
        val resultObv = Single.zip(apsObv, criteoObv, welredorObv, ppidObv) { t1, t2, t3, t4 ->
            Triple(t1, t2, Pair(t3, t4))
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

            .map { triple ->
                val apsResponse = triple.first
                val criteoBid = triple.second
                val welredorInfo = triple.third.first
                val ppidInfo = triple.third.second

                // Start from the APS bid targeting when an APS response is available
                val builder = if (apsResponse.isPresent) {
                    DTBAdUtil.createAdManagerAdRequestBuilder(apsResponse.get())
                } else {
                    AdManagerAdRequest.Builder()
                }
                builder.setPublisherProvidedId(ppidInfo)

                if (criteoBid.isPresent) {
                    // Criteo adds its bid keys to the same builder, so APS and Criteo targeting
                    // end up in one request.
                    Criteo.getInstance().enrichAdObjectWithBid(builder, criteoBid.get())
                }

                builder.setContentUrl(contentUrl)

                if (welredorInfo.isPresent) {
                    // Only the dfp segment list is used; segments a and b become welredor=a,b. If
                    // the key is missing, no welredor targeting is added.
                    val ati = welredorInfo.get().segments()["dfp"]
                    ati?.let {
                        builder.addCustomTargeting("welredor", ati.joinToString(","))
                    }
                }

                builder.build()
            }
        return resultObv
    }

}
