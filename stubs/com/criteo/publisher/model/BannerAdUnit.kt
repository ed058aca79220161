// Stand-in for the Criteo SDK's BannerAdUnit (not served here): a banner ad unit and its size.
package com.criteo.publisher.model

class BannerAdUnit(adUnitId: String?, val size: AdSize) : AdUnit(adUnitId)
