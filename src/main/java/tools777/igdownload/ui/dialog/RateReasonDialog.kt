/*
 * Asks why the user is holding back a rating, using four radio choices; the last one reveals a
 * free-text field. The checked radio id maps to select as 0 to 3, or to -1 when no valid choice is
 * checked. onSureClick refuses to go on until select is set, then marks the app as rated, closes
 * the dialog and submits the reason together with the field's text. Refusing only records an event
 * and closes the dialog.
 */
package tools777.igdownload.ui.dialog

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast

import androidx.databinding.DataBindingUtil

import tools777.igdownload.R
import tools777.igdownload.databinding.DialogRateReasonBinding
import tools777.igdownload.model.user.EventRecorder
import tools777.igdownload.model.user.RateReason
import tools777.igdownload.model.user.ReportData

class RateReasonDialog(val context: Context) {

    lateinit var customDialog: CustomDialog
    /**
     * -1 means no reason has been chosen; only the radio group listener changes it.
     */
    var select = -1
    /**
     * Stored at the end of show so onSureClick can read the free-text field. It is null before
     * show.
     */
    var dataBinding: DialogRateReasonBinding? = null

    fun show() {
        val dataBinding = DataBindingUtil.inflate<DialogRateReasonBinding>(
            LayoutInflater.from(context),
            R.layout.dialog_rate_reason,
            null,
            false
        )

        dataBinding.listener = this
        customDialog = CustomDialog(context, 0.9, 0.0, dataBinding.root, R.style.Base_Theme_AppCompat_Dialog)
        customDialog.setCanceledOnTouchOutside(false)
        // Swallow the back key so the dialog can only be closed by its buttons
        customDialog.setOnKeyListener { dialog, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK
        }

        // The free-text field is only shown for the last reason
        dataBinding.radioGroup.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                // For example, checking reason3RB sets select to 2 and hides the field, while
                // reason4RB sets 3 and shows it.
                R.id.reason1RB -> {
                    select = 0
                    dataBinding.otherReasonEt.visibility = View.GONE
                }
                R.id.reason2RB -> {
                    select = 1
                    dataBinding.otherReasonEt.visibility = View.GONE
                }
                R.id.reason3RB -> {
                    select = 2
                    dataBinding.otherReasonEt.visibility = View.GONE
                }
                R.id.reason4RB -> {
                    select = 3
                    dataBinding.otherReasonEt.visibility = View.VISIBLE
                }
                else -> {
                    // Any other id, such as -1 after the group is cleared, resets the choice.
                    select = -1
                    dataBinding.otherReasonEt.visibility = View.GONE
                }
            }
        }
        customDialog.show()
        this.dataBinding = dataBinding
    }

    fun onSureClick() {
        // With no choice made, the dialog stays open and nothing is saved or sent.
        if (select < 0) {
            Toast.makeText(context, "Please select at least one.", Toast.LENGTH_SHORT).show()
            return
        }
        val pref = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        pref.edit().putBoolean("is_rated", true).apply()
        customDialog.dismiss()

        if (context is Activity) {
            // The field's text is sent whichever reason is chosen, even while the field is hidden.
            EventRecorder[context.application].submitRateReason(
                RateReason(select, dataBinding?.otherReasonEt?.text.toString())
            )
            EventRecorder[context.application].save(
                ReportData("vote_40", "feedback_submit", "")
            )
        }
    }

    fun onCancelClick() {
        if (context is Activity) {
            EventRecorder[context.application].save(
                ReportData("vote_40", "feedback_later", "")
            )
        }
        customDialog.dismiss()
        Log.e("click", "cancel")
    }

}
