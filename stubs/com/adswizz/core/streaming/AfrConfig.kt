// Stand-in for the AdsWizz SDK's AfrConfig (not served here): the ad server the SDK would ask.
package com.adswizz.core.streaming

import com.adswizz.core.adFetcher.AdswizzAdRequest

data class AfrConfig(val protocol: AdswizzAdRequest.HttpProtocol, val server: String?, val endpoint: String?)
