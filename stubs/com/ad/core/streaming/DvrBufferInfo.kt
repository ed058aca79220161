// Stand-in for the AdsWizz SDK's DvrBufferInfo (not served here): DVR buffer metadata; the stand-in stream manager has none to report.
package com.ad.core.streaming

class DvrBufferInfo internal constructor()
