/*
 * Toggles a tab badge view: visible when the observed value is true, GONE, taking no space,
 * otherwise.
 */
package tools777.igdownload.ui.main

import android.view.View
import androidx.lifecycle.Observer

class TabPointObserver(private val tabPoint: View) : Observer<Boolean> {
    override fun onChanged(show: Boolean) {
        tabPoint.visibility = if (show) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
}
