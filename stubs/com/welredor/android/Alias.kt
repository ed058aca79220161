// Stand-in for the bundled Welredor DMP SDK (not served): a user identity (name, value, priority, expiry).
package com.welredor.android

import java.util.Date

data class Alias(val name: String, val value: String, val priority: Int?, val expiry: Date?) {
    companion object {
        @JvmStatic
        @JvmOverloads
        fun create(name: String, value: String, priority: Int?, expiry: Date? = null) = Alias(name, value, priority, expiry)
    }
}
