/*
 * Replaces data binding's android:onClick so that each bound view ignores clicks within one second
 * of its last accepted click.
 */
package tools777.igdownload.share

import android.os.SystemClock
import android.view.View

import androidx.databinding.BindingAdapter

const val CLICK_FILTER_MILLISECONDS = 1000

@BindingAdapter("android:onClick")
fun setOnClick(view: View, clickListener: View.OnClickListener) {
    // The listener captures this, so each view keeps its own time.
    var lastClickTime = 0L

    view.setOnClickListener {
        if (lastClickTime < SystemClock.uptimeMillis() - CLICK_FILTER_MILLISECONDS) {
            lastClickTime = SystemClock.uptimeMillis()
            clickListener.onClick(it)
        }
    }
}
