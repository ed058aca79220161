// Stand-in for the Criteo SDK's AdSize (not served here): a banner size.
package com.criteo.publisher.model

class AdSize(val width: Int, val height: Int)
