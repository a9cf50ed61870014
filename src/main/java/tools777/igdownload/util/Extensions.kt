/*
 * Independent Kotlin extensions over Android framework types for fragments, preferences, asset
 * copying, dp and pixel conversion, the soft keyboard and other apps. The only chains are that
 * every haveInstallApp overload ends in the PackageManager one, and that all dp and pixel
 * conversions read the system display metrics rather than a context's.
 */
@file:JvmName("Extensions")

package tools777.igdownload.util

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.Uri
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

/**
 * Runs the block on a fresh transaction and commits it; the block must return the transaction, as
 * FragmentTransaction builder calls do.
 */
inline fun androidx.fragment.app.FragmentManager.inTransaction(func: androidx.fragment.app.FragmentTransaction.() -> androidx.fragment.app.FragmentTransaction) {
    beginTransaction().func().commit()
}
/**
 * Scopes the ViewModel to the host activity, so fragments of one activity share an instance;
 * requireActivity throws if the fragment is detached.
 */
inline fun <reified VM : ViewModel> Fragment.activityViewModelProvider(
    provider: ViewModelProvider.Factory
) = ViewModelProviders.of(requireActivity(), provider).get(VM::class.java)
/**
 * One preferences file named after the package and private to the app, shared by every caller.
 */
fun Application.preference(): SharedPreferences {
    return getSharedPreferences(packageName, Context.MODE_PRIVATE)
}


/**
 * Parent directories are created even when the copy is then skipped. An IOException from opening
 * the asset or destination, or from copying, propagates; a failed copy removes the partial file.
 */
@Throws(IOException::class)
fun Context.copyToFs(isCover: Boolean, source: String, dest: String) {
    val f = File(dest)
    if (!f.parentFile.exists()) f.parentFile.mkdirs()
    // Without isCover an existing file is kept; with it the file is overwritten.
    if (!isCover && f.exists()) {
        return
    }
    var fos: FileOutputStream? = null
    val `is`: InputStream = assets.open(source)
    try {
        fos = FileOutputStream(dest)
        val buf = ByteArray(1024)
        var len: Int
        // Copies in 1024-byte chunks until read returns -1 at end of stream.
        while (`is`.read(buf, 0, 1024).also { len = it } >= 0) {
            fos!!.write(buf, 0, len)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        if (fos != null) f.delete()
        throw e
    } finally {
        try {
            fos?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        try {
            `is`.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}

//扩展px2dp 和dp2px
fun Int.dpToPx(): Float = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    this.toFloat(),
    Resources.getSystem().displayMetrics
)
/**
 * Uses the system display metrics, so 16f at density 2.0 gives 32f pixels.
 */
fun Float.dpToPx(): Float = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    this.toFloat(),
    Resources.getSystem().displayMetrics
)
/**
 * Divides by the display density, so 48 px at density 3.0 gives 16f dp.
 */
fun Int.pxToDp(): Float {
    val scale = Resources.getSystem().displayMetrics.density
    return this / scale
}
fun Float.pxToDp(): Float {
    val scale = Resources.getSystem().displayMetrics.density
    return this / scale
}

/**
 * Starts the app's launch intent, or else its Play Store page, and does nothing if no activity
 * handles that page; NEW_TASK is set because the receiver may not be an activity.
 */
fun Context.openOtherApp(packageName: String) {
    val packageManager = this.packageManager?:return
    if (packageName.isEmpty()) return
    val intent = packageManager.getLaunchIntentForPackage(packageName)
    if (intent != null) {
        intent.flags = FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    } else {
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
        if (web.resolveActivity(packageManager) != null) {
            web.flags = FLAG_ACTIVITY_NEW_TASK
            startActivity(web)
        }
    }
}
/**
 * Starts from the fragment, so no NEW_TASK flag is set; returns "app: " or "web: " plus the
 * package to tell which path ran, or empty when nothing started.
 */
fun Fragment.openOtherApp(packageName: String):String {
    val context = requireActivity()
    val packageManager = context.packageManager
    if (packageName.isEmpty() || packageManager == null) return ""
    val intent = packageManager.getLaunchIntentForPackage(packageName)
    if (intent != null) {
        startActivity(intent)
        return "app: $packageName"
    } else {
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${packageName}"))
        if (web.resolveActivity(packageManager) != null) {
            startActivity(web)
            return "web: $packageName"
        }
    }
    return ""
}
fun Context.hideKeyboard(v:View) {
    // as? turns a service that isn't an InputMethodManager into null, and the call is then
    // skipped.
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
}
fun Context.showKeyBoard(v:View) {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT)
}
fun Application.haveInstallApp(packageName: String):Boolean {
    val packageManager = this.packageManager?: return false
    if (packageName.isEmpty()) return false
    return packageManager.haveInstallApp(packageName)
}
/**
 * An app counts as installed only if it has a launch intent, so packages without a launcher
 * activity report false.
 */
fun PackageManager.haveInstallApp(packageName: String): Boolean {
    if (packageName.isEmpty()) return false
    val intent = getLaunchIntentForPackage(packageName)
    return intent != null
}
fun Activity.haveInstallApp(packageName: String): Boolean {
    return this.application.haveInstallApp(packageName)
}
