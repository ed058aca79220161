/*
 * Builds a new animator on each call that moves a float from 0 to 1 linearly over 350 ms, for
 * callers to attach update listeners to.
 */
package it.mediaset.radio105.activity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator

internal object AlphaAnimatorFactory : () -> ValueAnimator {
    override fun invoke(): ValueAnimator {
        val animator = ObjectAnimator.ofFloat(0f, 1f)
        animator.duration = 350
        animator.interpolator = LinearInterpolator()
        return animator
    }

}
