// Stand-in for the bundled Welredor DMP SDK (not served): gives the device's advertising id as an alias source.
package com.welredor.android.aaid

import android.content.Context

class AaidAliasProvider(val context: Context)
