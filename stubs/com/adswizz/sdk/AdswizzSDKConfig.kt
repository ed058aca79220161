// Stand-in for the AdsWizz SDK's AdswizzSDKConfig (not served here): the app's installation and player ids.
package com.adswizz.sdk

data class AdswizzSDKConfig(val installationId: String?, val playerId: String?)
