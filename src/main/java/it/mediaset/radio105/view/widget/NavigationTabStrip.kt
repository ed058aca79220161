/*
 * A horizontal strip of equal-width TextViews, one per title, with tabIndex marking the selected
 * tab. A tap goes through selectTab, which calls the strip listener before and after updating
 * tabIndex and the pager. Once setViewPager is called, page changes update tabIndex through the
 * pager's listener, and each pager callback is passed on to the listener from
 * setOnPageChangeListener.
 */
package it.mediaset.radio105.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager

/**
 * A row of tab titles (from the layout's android:entries string array); tapping one selects it
 * and, once a ViewPager is set, follows and moves the pager.
 */
class NavigationTabStrip(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    interface OnTabStripSelectedIndexListener {
        fun onStartTabSelected(title: String?, index: Int)
        fun onEndTabSelected(title: String?, index: Int)
    }

    /**
     * Only the entries attribute is read, and the typed array is recycled once read. A layout
     * without entries yields no titles and therefore no tabs.
     */
    private val titles: Array<CharSequence> = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.entries)).let {
        val entries = it.getTextArray(0) ?: emptyArray()
        it.recycle()
        entries
    }
    private var viewPager: ViewPager? = null
    private var onPageChangeListener: ViewPager.OnPageChangeListener? = null
    private var onTabStripSelectedIndexListener: OnTabStripSelectedIndexListener? = null

    var tabIndex = 0
        set(value) {
            field = value
            // Every child is restyled: the chosen one is selected at full alpha and the rest are
            // dimmed to half. An index out of range, e.g. -1, leaves all tabs dimmed.
            for (i in 0 until childCount) getChildAt(i).let { it.isSelected = i == value; it.alpha = if (i == value) 1f else 0.5f }
        }

    init {
        orientation = HORIZONTAL
        titles.forEachIndexed { index, title ->
            addView(TextView(context).apply {
                text = title
                gravity = Gravity.CENTER
                setOnClickListener { selectTab(index) }
            }, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        // The property's initial value does not run the setter, so this reassignment is what
        // styles the new tabs.
        tabIndex = 0
    }

    private fun selectTab(index: Int) {
        val title = titles.getOrNull(index)?.toString()
        onTabStripSelectedIndexListener?.onStartTabSelected(title, index)
        tabIndex = index
        // When the page actually changes, the pager calls onPageSelected, which sets tabIndex
        // again to the same index.
        viewPager?.currentItem = index
        onTabStripSelectedIndexListener?.onEndTabSelected(title, index)
    }

    fun setViewPager(viewPager: ViewPager) {
        this.viewPager = viewPager
        tabIndex = viewPager.currentItem
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                onPageChangeListener?.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                tabIndex = position
                onPageChangeListener?.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                onPageChangeListener?.onPageScrollStateChanged(state)
            }
        })
    }

    fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener) {
        onPageChangeListener = listener
    }

    fun setOnTabStripSelectedIndexListener(listener: OnTabStripSelectedIndexListener) {
        onTabStripSelectedIndexListener = listener
    }
}
