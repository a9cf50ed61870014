/*
 * Builds overlay layout parameters, inflates the download_tip layout and adds it to the screen as
 * a floating window. The window type depends on the API level. The view is added only when the
 * system service turns out to be a WindowManager, and nothing in this function removes it again.
 */
package tools777.igdownload.share

import android.content.Context
import android.os.Build
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import tools777.igdownload.R

fun showFloatWindow(context: Context) {

    // getSystemService returns an untyped value, so it is cast to WindowManager in the check
    // before addView.
    val mWindowManager = context.getSystemService(Context.WINDOW_SERVICE)

    val wmParams = WindowManager.LayoutParams().apply {
        // TYPE_APPLICATION_OVERLAY must be used from Android O on, and TYPE_PHONE before that;
        // either one needs the overlay permission.
        type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                else WindowManager.LayoutParams.TYPE_PHONE

        flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN

        width = WindowManager.LayoutParams.WRAP_CONTENT

        height = WindowManager.LayoutParams.WRAP_CONTENT

        gravity = Gravity.CENTER

        // With CENTER gravity, x and y shift the window 100 px away from the screen center, not
        // from a corner.
        x = 100

        y = 100

    }

    val view= LayoutInflater.from(context.applicationContext).inflate(R.layout.download_tip, null)

    if (mWindowManager is WindowManager) {
        Log.e("float","show")
        mWindowManager.addView(view, wmParams)
    }

}
