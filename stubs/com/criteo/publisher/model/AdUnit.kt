// Stand-in for the Criteo SDK's AdUnit (not served here): an ad unit id registered with Criteo.
package com.criteo.publisher.model

abstract class AdUnit(val adUnitId: String?)
