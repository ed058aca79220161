/*
 * Reacts to interstitial ad events by first hiding the cover view for every event. A dismissal or
 * error then completes the activity's advClosedSubject. Showed only queues a second hide, and
 * other event kinds only get the first hide.
 */
package it.mediaset.radio105.activity

import android.util.Log
import android.view.View
import it.mediaset.radio105.util.AdvProvider

internal class InterstitialShowListener(private val cover: View,
                                       private val hasConsent: Boolean?,
                                       private val activity: MainActivity) :
        (AdvProvider.InterstitialShowEvent) -> Unit {

    override fun invoke(t: AdvProvider.InterstitialShowEvent) {
        // Posting queues the visibility change to run on the UI thread, whatever thread delivers
        // the event.
        cover.post { cover.visibility = View.GONE }
        when (t) {
            AdvProvider.InterstitialShowEvent.Showed -> cover.post {
                cover.visibility = View.GONE
            }
            // hasConsent is only logged here and does not change what happens.
            AdvProvider.InterstitialShowEvent.Dismissed, AdvProvider.InterstitialShowEvent.Error -> {
                Log.i("requestInterstitial", "Dismissed or Error")
                Log.i("requestInterstitial", "hasConsent $hasConsent")
                activity.advClosedSubject.onComplete()
            }
            else -> {
            }
        }
    }
}
