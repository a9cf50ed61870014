package tools777.igdownload.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * A CoordinatorLayout that decides, for each scroll direction, who takes a nested pre-scroll
 * first: its behaviours (an app bar collapsing or expanding) or the scrolling child itself.
 * Up is the finger moving up (the content moving towards its end).
 */
class NestedCoordinatorLayout(context: Context, attrs: AttributeSet?) : CoordinatorLayout(context, attrs) {

    enum class PreScrollStrategy { PARENT_FIRST, CHILD_FIRST }

    private var preScrollUp = PreScrollStrategy.PARENT_FIRST
    private var preScrollDown = PreScrollStrategy.PARENT_FIRST

    fun setPreScrollUp(strategy: PreScrollStrategy) {
        preScrollUp = strategy
    }

    fun setPreScrollDown(strategy: PreScrollStrategy) {
        preScrollDown = strategy
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        val strategy = if (dy > 0) preScrollUp else preScrollDown
        // A child that can still scroll this way scrolls first; the behaviours get what is left.
        if (strategy == PreScrollStrategy.CHILD_FIRST && target.canScrollVertically(dy)) return
        super.onNestedPreScroll(target, dx, dy, consumed, type)
    }
}
