// Stand-in for the AdsWizz SDK's GDPRConsent (not served here): the consent answer handed to the SDK.
package com.adswizz.core.privacy

enum class GDPRConsent { GRANTED, DENIED }
