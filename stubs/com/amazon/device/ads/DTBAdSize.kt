// Stand-in for Amazon APS' DTBAdSize (not served here): a slot size and its slot UUID.
package com.amazon.device.ads

open class DTBAdSize(val width: Int, val height: Int, val slotUUID: String?) {
    override fun toString() = "${width}x$height/$slotUUID"

    /** The full-screen slot: no fixed size. */
    class DTBInterstitialAdSize(slotUUID: String?) : DTBAdSize(0, 0, slotUUID)
}
