/*
 * Runs a five-star rating prompt. show() builds the dialog, and star taps go to onClick, which
 * stores the rating and repaints the stars. The confirm and cancel handlers are exposed to the
 * layout through binding.listener, and both close the dialog. Confirming needs a chosen star,
 * records a vote_40 event, then opens RateReasonDialog for one to four stars or RateThanksDialog
 * for five. show() must run before either handler, since both use the lateinit customDialog.
 */
package tools777.igdownload.ui.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import tools777.igdownload.R
import tools777.igdownload.databinding.DialogRateStarBinding
import tools777.igdownload.model.user.EventRecorder
import tools777.igdownload.model.user.ReportData

class RateStarDialog(val context: Context) : View.OnClickListener {
    /**
     * Holds the chosen rating from 1 to 5. It stays -1 until a star is tapped, and onSureClick
     * treats that as no selection.
     */
    private var rateStar = -1

    private lateinit var customDialog : CustomDialog
    private lateinit var starViewArray : Array<ImageButton>
    var dataBinding: DialogRateStarBinding? = null
    /**
     * Hint texts indexed by star position 0 to 4, loaded in show().
     */
    private var statTitleArray: Array<String>? = null

    fun show() {
        val binding = DataBindingUtil.inflate<DialogRateStarBinding>(
            LayoutInflater.from(context),
            R.layout.dialog_rate_star, null, false)

        starViewArray = arrayOf(
                binding.star1, binding.star2,
                binding.star3, binding.star4,
                binding.star5
        )
        statTitleArray = context.resources.getStringArray(R.array.dialog_star_hint)
        binding.listener = this
        binding.star1.setOnClickListener(this)
        binding.star2.setOnClickListener(this)
        binding.star3.setOnClickListener(this)
        binding.star4.setOnClickListener(this)
        binding.star5.setOnClickListener(this)
        customDialog = CustomDialog(
                context, 0.9, 0.0, binding.root,
                R.style.Base_Theme_AppCompat_Dialog
        )
        // Outside taps don't cancel, and the key listener returns true for Back so that key is
        // consumed. The dialog therefore closes only through its buttons.
        customDialog.setCanceledOnTouchOutside(false)
        customDialog.setOnKeyListener { _: DialogInterface?, keyCode: Int, _: KeyEvent? ->
            keyCode == KeyEvent.KEYCODE_BACK }
        customDialog.show()
        // Set once the dialog is shown. onClick reaches the views only through this field, using
        // safe calls.
        dataBinding = binding
    }

    fun onSureClick() {
        if (rateStar < 0) {
            Toast.makeText(context, "Please select at least one.", Toast.LENGTH_SHORT).show()
            return
        }

        customDialog.dismiss()

        // The event is recorded only when the context is an Activity, because the application
        // object is taken from it.
        if(context is Activity){
            EventRecorder.get(context.application).save(ReportData(
                "vote_40",
                "rate_now", ""))
        }

         // Ratings 1 to 4 lead to the reason dialog, and 5 leads to the thanks dialog.
         if (rateStar < 5) {
            RateReasonDialog(context).show()
        } else {
            RateThanksDialog(context).show()
        }
    }

    fun onCancelClick() {

        if(context is Activity){
            EventRecorder.get(context.application).save(ReportData(
                "vote_40",
                "rate_later", ""))
        }
        customDialog.dismiss()
        Log.e("click", "cancel")
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        // An id not matched below leaves starPos at 0, so that click counts as one star.
        var starPos = 0
        when (v.id) {
            R.id.star1 -> starPos = 0
            R.id.star2 -> starPos = 1
            R.id.star3 -> starPos = 2
            R.id.star4 -> starPos = 3
            R.id.star5 -> starPos = 4
        }
        rateStar = starPos + 1
        // A star shows pressed when its index is at most starPos. For example, tapping star3 gives
        // starPos 2 and rateStar 3, with stars 1 to 3 pressed and stars 4 and 5 default.
        if (starPos < 4) {
            dataBinding?.star5?.setBackgroundResource(R.drawable.ic_5star_default)
        } else {
            dataBinding?.star5?.setBackgroundResource(R.drawable.ic_5star_pressed)
        }
        if (starPos < 3) {
            dataBinding?.star4?.setBackgroundResource(R.drawable.ic_4star_default)
        } else {
            dataBinding?.star4?.setBackgroundResource(R.drawable.ic_4star_pressed)
        }
        if (starPos < 2) {
            dataBinding?.star3?.setBackgroundResource(R.drawable.ic_3star_default)
        } else {
            dataBinding?.star3?.setBackgroundResource(R.drawable.ic_3star_pressed)
        }
        if (starPos < 1) {
            dataBinding?.star2?.setBackgroundResource(R.drawable.ic_2star_default)
        } else {
            dataBinding?.star2?.setBackgroundResource(R.drawable.ic_2star_pressed)
        }
        // starPos is never negative here, so star1 always gets the pressed image.
        if (starPos < 0) {
            dataBinding?.star1?.setBackgroundResource(R.drawable.ic_1star_default)
        } else {
            dataBinding?.star1?.setBackgroundResource(R.drawable.ic_1star_pressed)
        }
        // If the hint array has no entry for the tapped position, the title keeps its previous
        // text.
        if (statTitleArray != null && starPos < statTitleArray!!.size) {
            dataBinding?.title?.text = statTitleArray!![starPos]
        }
    }
}
