/*
 * Shows a message dialog with up to two buttons and tints each added button with the same fixed
 * color. A button is added only when its string id is non-zero and its listener is non-null, and
 * the same test guards each tint so getButton is only asked for buttons that were set.
 */
@file:JvmName("DialogUtil")

package tools777.igdownload.share

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import androidx.annotation.NonNull
import androidx.appcompat.app.AlertDialog

fun showDialog(@NonNull context: Context, hintMsgId: Int, cancelStrId: Int,
               onCancel: DialogInterface.OnClickListener?,
               confirmStrId: Int,
               onConfirm: DialogInterface.OnClickListener?) {
    val builder = AlertDialog.Builder(context).setMessage(hintMsgId)
    if (cancelStrId != 0 && onCancel != null) {
        builder.setNegativeButton(cancelStrId, onCancel)
    }

    if (confirmStrId != 0 && onConfirm != null) {
        builder.setPositiveButton(confirmStrId, onConfirm)
    }

    val dialog = builder.create()
    dialog.show()

    // The tinting has to come after show(), because AlertDialog's getButton returns null until the
    // dialog has been shown and its buttons exist.
    if (cancelStrId != 0 && onCancel != null) {
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#8b74f1"))
    }

    if (confirmStrId != 0 && onConfirm != null) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#8b74f1"))
    }
}
