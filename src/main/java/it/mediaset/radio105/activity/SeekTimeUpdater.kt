/*
 * Turns a seek position into hour, minute and second text on the main binding. The first time the
 * seek overlay is hidden and the activity's shared alphaAnimator is idle, it fades the overlay in
 * by feeding each animated value into its alpha.
 */
package it.mediaset.radio105.activity

import it.mediaset.radio105.databinding.ActivityMainBinding
import it.mediaset.radio105.view.isVisible
import it.mediaset.radio105.view.setVisibleOrGone
import org.joda.time.Duration

internal class SeekTimeUpdater(
        private val binding: ActivityMainBinding,
        private val activity: MainActivity) : (Int) -> Unit {

    override fun invoke(i: Int) {
        // The Int is read as milliseconds, so 3725000 becomes 1 hour, 2 minutes and 5 seconds.
        val duration = Duration(i.toLong())
        with(binding.widgetSeekProgress) {
            // Fade the seek overlay in the first time a seek position arrives
            if (!isVisible && !activity.alphaAnimator.isStarted) {
                setVisibleOrGone(true)
                // Starting at zero alpha stops the overlay from flashing at full opacity before
                // the first animation update.
                alpha = 0f
                activity.alphaAnimator.apply {
                    addUpdateListener { valueAnimator -> alpha = valueAnimator.animatedValue as Float }
                }.start()
            }
        }
        // Hours are not wrapped, while minutes and seconds take the remainder mod 60 and are
        // padded to two digits, so 3725000 ms shows 1, 02 and 05.
        binding.textSeekHour.text = String.format("%1d", duration.standardHours)
        binding.textSeekMinute.text = String.format("%02d", duration.standardMinutes.rem(60))
        binding.textSeekSeconds.text = String.format("%02d", duration.standardSeconds.rem(60))
    }
}
