/*
 * newInstance copies an Update into the fragment arguments so the values survive recreation, and
 * onCreateView reads them back into the binding. The update button tries the market URI first and
 * falls back to the web URL. open() returns false without starting anything when the URI is null
 * or empty, or when no installed activity handles it.
 */
package tools777.igdownload.ui.dialog

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import tools777.igdownload.databinding.FragmentUpdateBinding
import tools777.igdownload.model.user.Update

/**
 * Offers the new version the server announced: the app market first, else its web page. A
 * forced update can't be put off.
 */
class UpdateDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val arguments = requireArguments()
        val force = arguments.getBoolean(FORCE)
        val binding = FragmentUpdateBinding.inflate(inflater, container, false)
        binding.message = arguments.getString(MESSAGE)
        binding.appMarket = arguments.getString(MARKET)
        binding.appUrl = arguments.getString(URL)
        // A forced update cannot be dismissed by back or an outside tap, hides "later" and stays
        // open after the update button.
        isCancelable = !force
        binding.laterBtn.visibility = if (force) View.GONE else View.VISIBLE
        binding.laterBtn.setOnClickListener { dismiss() }
        binding.updateBtn.setOnClickListener {
            // Example: no app handles appMarket, so open returns false and appUrl is tried; if
            // neither opens, nothing is launched.
            if (!open(binding.appMarket)) open(binding.appUrl)
            // An optional dialog closes even when neither URI could be opened.
            if (!force) dismiss()
        }
        return binding.root
    }

    private fun open(uri: String?): Boolean {
        if (uri.isNullOrEmpty()) return false
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        // Checking for a handler first keeps startActivity from throwing
        // ActivityNotFoundException.
        if (intent.resolveActivity(requireActivity().packageManager) == null) return false
        startActivity(intent)
        return true
    }

    companion object {
        const val TAG = "update_dialog"
        private const val FORCE = "force"
        private const val MESSAGE = "message"
        private const val MARKET = "market"
        private const val URL = "url"

        fun newInstance(update: Update) = UpdateDialog().apply {
            arguments = Bundle().apply {
                // Only a forceUpdate equal to Update.TRUE forces the update; any other value
                // leaves it optional.
                putBoolean(FORCE, update.forceUpdate == Update.TRUE)
                putString(MESSAGE, update.description)
                putString(MARKET, update.appMarket)
                putString(URL, update.appUrl)
            }
        }
    }
}
