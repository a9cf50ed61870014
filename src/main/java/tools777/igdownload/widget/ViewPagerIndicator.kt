/*
 * Draws one segment per adapter page across the view's full width, the selected segment white and
 * the others gray, and redraws on each page selection once setViewPager has been called.
 */
package tools777.igdownload.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * A line split into one segment per page of a ViewPager, the current page's segment highlighted.
 */
class ViewPagerIndicator(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var viewPager: ViewPager? = null

    fun setViewPager(pager: ViewPager) {
        viewPager = pager
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = invalidate()
        })
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val pager = viewPager ?: return
        val count = pager.adapter?.count ?: 0
        // Nothing is drawn with no pager, no adapter or a single page.
        if (count < 2) return
        val segment = width.toFloat() / count
        for (i in 0 until count) {
            paint.color = if (i == pager.currentItem) Color.WHITE else Color.GRAY
            // Each segment is inset 2 px on both sides: with a width of 300 and 3 pages, the
            // second segment runs from 102 to 198.
            canvas.drawRect(i * segment + 2, 0f, (i + 1) * segment - 2, height.toFloat(), paint)
        }
    }
}
