/*
 * Builds a new animator on each call that moves a float from 1 down to 0 linearly over 250 ms, the
 * reverse of the 0-to-1 factory.
 */
package it.mediaset.radio105.activity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator

internal object AlphaAnimatorReverseFactory : () -> ValueAnimator {
    override fun invoke(): ValueAnimator {
        val animator = ObjectAnimator.ofFloat(1f, 0f)
        animator.duration = 250
        animator.interpolator = LinearInterpolator()
        return animator
    }
}
