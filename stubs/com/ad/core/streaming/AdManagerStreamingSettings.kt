// Stand-in for the AdsWizz SDK's AdManagerStreamingSettings (not served here): the ad player a stream manager plays through.
package com.ad.core.streaming

import com.adswizz.common.AdPlayer

class AdManagerStreamingSettings private constructor(val adPlayer: AdPlayer, val enqueueEnabled: Boolean) {
    class Builder {
        private lateinit var adPlayer: AdPlayer
        private var enqueueEnabled = false

        fun adPlayerInstance(player: AdPlayer) = apply { adPlayer = player }
        fun enqueueEnabled(enabled: Boolean) = apply { enqueueEnabled = enabled }
        fun build() = AdManagerStreamingSettings(adPlayer, enqueueEnabled)
    }
}
