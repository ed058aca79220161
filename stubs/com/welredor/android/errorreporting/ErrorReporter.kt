// Stand-in for the bundled Welredor DMP SDK (not served): logs (tag "Welredor") the errors it is handed.
package com.welredor.android.errorreporting

import android.util.Log

open class ErrorReporter {
    open fun report(message: String, throwable: Throwable) {
        Log.e("Welredor", message, throwable)
    }
}
