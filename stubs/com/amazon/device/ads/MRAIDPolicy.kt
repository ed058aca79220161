// Stand-in for Amazon APS' MRAIDPolicy (not served here): the MRAID policy the app picks.
package com.amazon.device.ads

enum class MRAIDPolicy { CUSTOM }
