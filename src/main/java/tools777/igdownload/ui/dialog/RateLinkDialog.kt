/*
 * Shows a rating prompt in a CustomDialog that only its buttons can close, and hands this object
 * to the binding as its listener. Confirming marks the app as rated, records a click event and
 * opens the app's store page if some exported activity resolves it. Refusing records a different
 * event and closes the dialog.
 */
package tools777.igdownload.ui.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.widget.Toast

import androidx.databinding.DataBindingUtil

import tools777.igdownload.R
import tools777.igdownload.databinding.DialogRateLinkBinding
import tools777.igdownload.model.user.EventRecorder
import tools777.igdownload.model.user.ReportData

class RateLinkDialog(val context: Context) {

    /**
     * Set only by show, so calling either click handler before show throws.
     */
    lateinit var customDialog: CustomDialog

    fun show() {
        val dataBinding = DataBindingUtil.inflate<DialogRateLinkBinding>(
            LayoutInflater.from(context),
            R.layout.dialog_rate_link,
            null,
            false
        )

        dataBinding.listener = this
        customDialog = CustomDialog(context, 0.8, 0.0, dataBinding.root, R.style.Base_Theme_AppCompat_Dialog)
        customDialog.setCanceledOnTouchOutside(false)
        // Swallow the back key so the dialog can only be closed by its buttons
        customDialog.setOnKeyListener { dialog, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK
        }
        customDialog.show()
    }

    fun onSureClick() {
        customDialog.dismiss()
        // The preferences file is named after the package, and both rating dialogs write the same
        // is_rated flag.
        val pref = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        pref.edit().putBoolean("is_rated", true).apply()
        // Events are recorded only for an Activity context, because its application is needed to
        // get the EventRecorder.
        if (context is Activity) {
            EventRecorder[context.application].save(
                ReportData("click", "vote_ok", "")
            )
        }
        val uri = Uri.parse("https://play.google.com/store/apps/details?id=${context.packageName}")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        val resolveInfo = intent.resolveActivityInfo(context.packageManager, intent.flags)
        // A null or non-exported target cannot be started, so a toast is shown instead.
        if (resolveInfo == null || !resolveInfo.exported) {
            Toast.makeText(context, R.string.open_browser_error_hint, Toast.LENGTH_LONG).show()
            return
        } else {
            context.startActivity(intent)
        }
    }

    fun onCancelClick() {
        if (context is Activity) {
            EventRecorder[context.application].save(
                ReportData("click", "vote_refuse", "")
            )
        }
        customDialog.dismiss()
        Log.e("click", "cancel")
    }


}
