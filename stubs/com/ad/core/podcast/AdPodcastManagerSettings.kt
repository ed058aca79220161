// Stand-in for the AdsWizz SDK's AdPodcastManagerSettings (not served here): the ad player a podcast manager plays through.
package com.ad.core.podcast

import com.adswizz.common.AdPlayer

class AdPodcastManagerSettings private constructor(val adPlayer: AdPlayer) {
    class Builder {
        private lateinit var adPlayer: AdPlayer

        fun adPlayerInstance(player: AdPlayer) = apply { adPlayer = player }
        fun build() = AdPodcastManagerSettings(adPlayer)
    }
}
