/*
 * Suspends for ten seconds without blocking, then sets the view to GONE on the main dispatcher,
 * where view changes must run.
 */
package it.mediaset.radio105.activity

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun hideCoverAfterDelay(cover: View) {
    delay(10000)
    withContext(Dispatchers.Main) {
        cover.visibility = View.GONE
    }
}
