/*
 * Swaps the main screen's download icon as an observed Boolean changes, showing the left arrow for
 * true.
 */
package tools777.igdownload.ui.main

import androidx.lifecycle.Observer
import tools777.igdownload.R
import tools777.igdownload.databinding.ActivityMainBinding

class DownloadIconObserver(private val binding: ActivityMainBinding) : Observer<Boolean> {
    override fun onChanged(enable: Boolean?) {
        // Comparing with true makes a null value show the search icon, like false.
        if (enable == true) {
            binding.downloadLa.setImageResource(R.drawable.ic_arrow_left)
        } else {
            binding.downloadLa.setImageResource(R.drawable.ic_search)
        }
    }

}
