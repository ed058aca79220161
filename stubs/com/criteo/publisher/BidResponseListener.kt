// Stand-in for the Criteo SDK's bid listener (not served here): hears null, "no bid".
package com.criteo.publisher

fun interface BidResponseListener {
    fun onResponse(bid: Bid?)
}
