package tools777.igdownload.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import tools777.igdownload.base.BaseActivity
import tools777.igdownload.databinding.StorageRequestFragmentBinding

/**
 * Explains why storage is needed once the system no longer asks: the user can grant it in the
 * app's system settings.
 */
class StorageRequestFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = StorageRequestFragmentBinding.inflate(inflater, container, false)
        binding.clickListener = this
        return binding.root
    }

    fun openSetting() {
        (activity as? BaseActivity)?.run {
            openSystemSetting()
            dismissStorageExplain()
        }
    }
}
