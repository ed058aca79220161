// Stand-in for Amazon APS' DTBAdResponse (not served here): a bid; the stand-in never makes one.
package com.amazon.device.ads

class DTBAdResponse internal constructor()
