// Stand-in for the Criteo SDK's InterstitialAdUnit (not served here): an interstitial ad unit.
package com.criteo.publisher.model

class InterstitialAdUnit(adUnitId: String?) : AdUnit(adUnitId)
