// Stand-in for Google Mobile Ads' AdError (not served here): why a loaded ad failed to show.
package com.google.android.gms.ads

class AdError(val code: Int, val message: String)
