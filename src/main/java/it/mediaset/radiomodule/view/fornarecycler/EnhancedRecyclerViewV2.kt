/*
 * Turns RecyclerView scroll callbacks into page-style events. On each scroll, the first visible
 * item's position and the share of its length scrolled out of view are passed to every registered
 * listener, in the order they were added. It works only with a LinearLayoutManager.
 */
package it.mediaset.radiomodule.view.fornarecycler

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView that reports its scroll as pages: the first visible item's position and how far
 * (0..1) it has scrolled out of view.
 */
class EnhancedRecyclerViewV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    private val pageChangeListeners = mutableListOf<(position: Int, positionOffset: Float) -> Unit>()

    init {
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // With any other layout manager, or none, scrolling reports nothing.
                val manager = layoutManager as? LinearLayoutManager ?: return
                val position = manager.findFirstVisibleItemPosition()
                // With an empty adapter, the first visible position is NO_POSITION, no view is
                // found, and no event is sent.
                val view = manager.findViewByPosition(position) ?: return
                val size = if (manager.orientation == LinearLayoutManager.HORIZONTAL) view.width else view.height
                // Left or top turns negative as the item leaves the viewport, so negating it gives
                // the hidden pixels. For example, width 400 and left -100 give hidden 100 and
                // offset 0.25.
                val hidden = if (manager.orientation == LinearLayoutManager.HORIZONTAL) -view.left else -view.top
                // A zero-sized view reports 0 instead of dividing by zero, and the clamp keeps
                // values inside 0..1.
                val offset = if (size > 0) (hidden.toFloat() / size).coerceIn(0f, 1f) else 0f
                pageChangeListeners.forEach { it(position, offset) }
            }
        })
    }

    /**
     * Listeners stay registered and are called on every scroll event, even when position and
     * offset are unchanged.
     */
    fun addOnPageChangeListener(listener: (position: Int, positionOffset: Float) -> Unit) {
        pageChangeListeners.add(listener)
    }
}
