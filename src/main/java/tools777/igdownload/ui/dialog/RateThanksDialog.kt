/*
 * Shows a thank-you dialog that only its buttons can close, since outside taps are ignored and
 * Back is consumed. Confirming dismisses it, saves is_rated in the app's private preferences,
 * records a vote_40 event and opens the app's Play Store page. Cancelling records a rate_not_now
 * event and dismisses. show() must be called first because both handlers use the lateinit
 * customDialog.
 */
package tools777.igdownload.ui.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import tools777.igdownload.R
import tools777.igdownload.databinding.DialogRateThanksBinding
import tools777.igdownload.model.user.EventRecorder
import tools777.igdownload.model.user.ReportData

class RateThanksDialog(val context: Context) {
    lateinit var customDialog : CustomDialog

    fun show() {
        val dataBinding = DataBindingUtil.inflate<DialogRateThanksBinding>(
            LayoutInflater.from(context), R.layout.dialog_rate_thanks, null, false)
        dataBinding.listener = this
        customDialog = CustomDialog(
            context, 0.9, 0.0, dataBinding.root,
            R.style.Base_Theme_AppCompat_Dialog
        )
        customDialog.setCanceledOnTouchOutside(false)
        customDialog.setOnKeyListener { _: DialogInterface?, keyCode: Int, _: KeyEvent? ->
            keyCode == KeyEvent.KEYCODE_BACK }
        customDialog.show()
    }

    fun onSureClick() {
        customDialog.dismiss()
        // The preferences file is named after the package. The flag is written before the store
        // link is opened, so it is set even if nothing can be launched.
        var preferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        preferences.edit().putBoolean("is_rated", true).apply()

        if(context is Activity) {
            EventRecorder.get(context.application).save(ReportData(
                "vote_40",
                "rate_google_play", ""))
        }

        val intent = Intent(Intent.ACTION_VIEW,
            Uri.parse("https://play.google.com/store/apps/details?id=" + context.packageName))
        // Null means no activity handles the link, and an activity that isn't exported can't be
        // started from here. In both cases an error toast is shown instead of launching.
        val resolveInfo = intent.resolveActivityInfo(context.packageManager, intent.flags)
        if (resolveInfo == null || !resolveInfo.exported) {
            Toast.makeText(context, R.string.open_browser_error_hint, Toast.LENGTH_LONG).show()
        } else {
            context.startActivity(intent)
        }
    }

    fun onCancelClick() {

        // As in the confirm path, the event is recorded only for an Activity context, whose
        // application object EventRecorder needs.
        if(context is Activity) {
            EventRecorder.get(context.application).save(ReportData(
                "vote_40",
                "rate_not_now", ""))
        }
        customDialog.dismiss()
        Log.e("click", "cancel")
    }
}
