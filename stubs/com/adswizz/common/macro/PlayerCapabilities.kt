// Stand-in for the AdsWizz SDK's PlayerCapabilities (not served here): what an ad player can do.
package com.adswizz.common.macro

enum class PlayerCapabilities { SKIP, MUTE, FULLSCREEN }
