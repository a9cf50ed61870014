package tools777.igdownload.ui.main

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import tools777.igdownload.util.dpToPx

/**
 * Gaps of 3 dp between the cells of a grid, none at its outer edges (PictureListAdapter sizes its
 * cells for two such gaps per row).
 */
class DividerGridItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val divider = 3.dpToPx().toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        outRect.left = column * divider / spanCount
        outRect.right = divider - (column + 1) * divider / spanCount
        outRect.top = if (position >= spanCount) divider else 0
    }
}
