/*
 * Watches whether a target view shows within this scroll view. By default it asks an
 * AdViewContainer target to load its ad when the target is on screen or its visibility flips.
 * Visibility is computed only in onScrollChanged, so nothing is reported until the first scroll.
 */
package it.mediaset.radio105.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView

import it.mediaset.radiomodule.application.RadioApplication

val TAG = "BannerScrollView"

class BannerScrollView @JvmOverloads constructor(
        context: Context?,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0): ScrollView(context, attrs, defStyleAttr) {

    val app by lazy { context?.applicationContext as RadioApplication? }

    var targetView: View? = null
    var visibilityListener: TargetVisibilityListener? = object : TargetVisibilityListener {
        override fun visibility(isVisible: Boolean) {
            if (isVisible) {
                loadAd()
            }
        }
        override fun visibilityChanged(isVisible: Boolean) {
            loadAd()
        }

        fun loadAd() {
            (targetView as? AdViewContainer)?.loadAdIfNecessary()
        }
    }

    private val scrollBounds = Rect()
    /**
     * Holds the result of the previous scroll; because it starts false, a target that is visible
     * on the first scroll counts as a change.
     */
    private var isVisible = false

    // Reports the target view's visibility on every scroll, and separately when it changes
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        getHitRect(scrollBounds)

        // A null target counts as hidden; getLocalVisibleRect returns true if any part of the
        // target is on screen.
        val isVisible = targetView?.getLocalVisibleRect(scrollBounds) ?: false
        visibilityListener?.visibility(isVisible)
        if (isVisible != this.isVisible) {
            visibilityListener?.visibilityChanged(isVisible)
        }
        this.isVisible = isVisible
    }

    interface TargetVisibilityListener {
        fun visibility(isVisible: Boolean)
        fun visibilityChanged(isVisible: Boolean)
    }
}
