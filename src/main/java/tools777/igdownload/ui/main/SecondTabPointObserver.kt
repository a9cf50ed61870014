package tools777.igdownload.ui.main

import android.view.View
import androidx.lifecycle.Observer

class SecondTabPointObserver(private val tabPoint2: View) : Observer<Boolean> {
    override fun onChanged(noInsHome: Boolean) {
        // GONE removes the dot from the layout rather than just hiding it.
        tabPoint2.visibility = if (noInsHome) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
}
