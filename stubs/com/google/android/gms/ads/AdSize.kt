// Stand-in for Google Mobile Ads' AdSize (not served here): a banner size in dp.
package com.google.android.gms.ads

class AdSize(val width: Int, val height: Int) {
    override fun toString() = "${width}x$height"

    companion object {
        val MEDIUM_RECTANGLE = AdSize(300, 250)
    }
}
