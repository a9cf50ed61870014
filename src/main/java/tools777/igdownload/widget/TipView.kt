/*
 * A LinearLayout that starts gone: show makes it visible, fading it in from transparent when
 * asked, and hide makes it gone again.
 */
package tools777.igdownload.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * A tip box, hidden until shown.
 */
class TipView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        visibility = GONE
    }

    fun show(animate: Boolean) {
        visibility = VISIBLE
        if (animate) {
            alpha = 0f
            animate().alpha(1f)
        }
    }

    fun hide() {
        visibility = GONE
    }
}
