// Stand-in for the IndefinitePagerIndicator library (not served here): a small view drawing one dot per page of the attached ViewPager (at most 9, sliding with the current page), the current one highlighted.
package com.rbrooks.indefinitepagerindicator

import android.content.Context
import android.database.DataSetObserver
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

class IndefinitePagerIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Sizes and colours are fixed here, while the library reads them from XML attributes such as
     * dot colour, radius and spacing.
     */
    private val density = resources.displayMetrics.density
    private val radius = 3 * density
    private val spacing = 12 * density
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY }
    private val selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY }

    private var viewPager: ViewPager? = null
    private var observedAdapter: PagerAdapter? = null
    private val dataObserver = object : DataSetObserver() {
        override fun onChanged() {
            requestLayout()
            invalidate()
        }
    }
    private val pageListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) = invalidate()
    }
    private val adapterListener = ViewPager.OnAdapterChangeListener { _, _, adapter -> observe(adapter) }

    fun attachToViewPager(pager: ViewPager?) {
        viewPager?.run {
            removeOnPageChangeListener(pageListener)
            removeOnAdapterChangeListener(adapterListener)
        }
        viewPager = pager
        pager?.addOnPageChangeListener(pageListener)
        pager?.addOnAdapterChangeListener(adapterListener)
        observe(pager?.adapter)
    }

    private fun observe(adapter: PagerAdapter?) {
        observedAdapter?.unregisterDataSetObserver(dataObserver)
        observedAdapter = adapter?.also { it.registerDataSetObserver(dataObserver) }
        requestLayout()
        invalidate()
    }

    private val pageCount get() = viewPager?.adapter?.count ?: 0
    private val dotCount get() = minOf(pageCount, MAX_DOTS)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = (dotCount * spacing).toInt() + paddingLeft + paddingRight
        val height = (2 * radius).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val count = dotCount
        if (count == 0) return
        val current = viewPager?.currentItem ?: 0
        // The window of dots slides so the current page's dot stays visible.
        val first = (current - count / 2).coerceIn(0, pageCount - count)
        val startX = (width - count * spacing) / 2 + spacing / 2
        val y = height / 2f
        for (i in 0 until count) {
            // Every dot is drawn the same size here, while the library shrinks the dots toward the
            // edges of the window.
            canvas.drawCircle(startX + i * spacing, y, radius, if (first + i == current) selectedPaint else dotPaint)
        }
    }

    private companion object {
        const val MAX_DOTS = 9
    }
}
