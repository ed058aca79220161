/*
 * Overlay that covers content while it loads, shows an error with a retry button, and fades out
 * once data is ready. showLoading and showError make it fully visible at once and cancel any fade
 * in progress. showData starts the fade and stops the loading animation. Retry clicks go to
 * onRetryListener, and detaching from the window stops the animation and disposes subscriptions.
 */
package it.mediaset.radio105.view

import android.animation.Animator
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import io.reactivex.disposables.CompositeDisposable

import it.mediaset.radio105.R
import it.mediaset.radio105.databinding.LayoutLoadingProgressBinding
import it.mediaset.radiomodule.application.RadioApplication

class LoadingProgressScreen @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0): FrameLayout(context, attrs, defStyleAttr) {

    val app by lazy { context.applicationContext as RadioApplication }

    private val binding: LayoutLoadingProgressBinding
            = LayoutLoadingProgressBinding.inflate(LayoutInflater.from(context), this, true)
    val subscriptions = CompositeDisposable()

    var onRetryListener: (() -> Unit)? = null
    /**
     * Lets callers pass a lambda under the JVM name retryWith, which is distinct from the name of
     * the property setter.
     */
    @JvmName("retryWith") fun setOnRetryListener(listener: () -> Unit) { onRetryListener = listener }

    init {
        binding.buttonRetry.setOnClickListener {
            onRetryListener?.invoke()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        (binding.imageLoadingProgress.drawable as? AnimationDrawable)?.stop()
        // Once disposed, the CompositeDisposable disposes anything added to it at once, so
        // subscriptions added after a detach do not survive.
        subscriptions.dispose()
    }

    fun showData() {
        hide()
        (binding.imageLoadingProgress.drawable as? AnimationDrawable)?.stop()
    }

    fun showLoading() {
        show()
        binding.buttonRetry.visibleOrGone = false
        val animationDrawable = (app.resources.getDrawable(R.drawable.drawable_loading) as AnimationDrawable)
        animationDrawable.start()
        binding.textLoadingProgress.text = ""
        binding.imageLoadingProgress.setImageDrawable(animationDrawable)
    }

    fun showError(message: String) {
        show()
        binding.buttonRetry.visibleOrGone = true
        binding.textLoadingProgress.text = message
        binding.imageLoadingProgress.setImageResource(R.drawable.loading_fail)
    }

    private fun show() {
        // Clearing the listener before cancel keeps a running fade's onAnimationCancel from
        // setting the view to GONE right after it is shown.
        animate().setListener(null).cancel()
        visibleOrGone = true
        alpha = 1f
    }

    private fun hide() {
        animate().alpha(0f).setListener(object: Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                visibleOrGone = false
            }

            override fun onAnimationCancel(animation: Animator) {
                visibleOrGone = false
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
    }
}
