// Stand-in for the AdsWizz SDK's PlayerState (not served here): an ad player's state flags.
package com.adswizz.common.macro

enum class PlayerState { MUTED }
