// Stand-in for Amazon APS' AdError (not served here): why a bid request got nothing.
package com.amazon.device.ads

class AdError(val code: Int, val message: String) {
    override fun toString() = "AdError(code=$code, message=$message)"
}
