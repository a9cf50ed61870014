/*
 * Dialog click listener whose handler ignores both the dialog and the button pressed.
 */
package tools777.igdownload.ui.main

import android.content.DialogInterface

object OpenInsForceClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {

    }
}
