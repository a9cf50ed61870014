/*
 * Runtime permission helpers. One starts a request when a permission is missing. Two only check a
 * permission, against an Activity or against the Application for callers without an activity. One
 * packs the storage and overlay states into a single number.
 */
package tools777.igdownload.share

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import tools777.igdownload.floatwindow.FloatWindowManager

// 请求权限
fun requestPermission(activity: Activity, permission:String, permissionCode: Int = DEFAULT_PERMISSION_REQUEST_CODE): Boolean {
    // An empty permission name is refused at once and never reaches the platform check.
    if (permission.isEmpty())return false
    // Returns true only if already granted. Otherwise a request is started in both branches with
    // the caller's request code, and false is returned; the answer arrives later through the
    // activity's permission result callback.
    if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
        // Both branches make the same request, and no rationale is shown before it.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {

                ActivityCompat.requestPermissions(activity, arrayOf(permission), permissionCode)
        } else {
            // 有两种情况:
            // 1. 第一次申请
            // 2. 用户选择了 “以后不再询问”
                ActivityCompat.requestPermissions(activity, arrayOf(permission), permissionCode)
        }
        return false
    } else {
        return true
    }
}

fun checkPermission(activity: Activity, permission:String): Boolean {
    if (permission.isEmpty())return false
    return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
}

fun checkPermission(application: Application, permission: String): Boolean {
    if (permission.isEmpty())return false
    return ContextCompat.checkSelfPermission(application, permission) == PackageManager.PERMISSION_GRANTED
}

/**
 * Adds 1 when storage writing is granted and 2 when the overlay window is granted. So 0 means
 * neither, 1 storage only, 2 overlay only and 3 both, and each can be tested with a bitwise and.
 */
fun getPermisionCode(application: Application): Int {
    var code = 0
    if (ContextCompat.checkSelfPermission(application,Manifest.permission.WRITE_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED){
        code += PERMISSION_STORAGE_CODE
    }

    if (FloatWindowManager.getInstance().permissionGranted(application)){
        code += PERMISSION_FLOAT_WINDOW_CODE
    }

    return code
}

/**
 * Used when the caller gives no request code. It has the same value as PERMISSION_STORAGE_CODE,
 * but that constant is a bit in getPermisionCode, not a request code.
 */
const val DEFAULT_PERMISSION_REQUEST_CODE = 1

/**
 * Distinct bits, so their sum in getPermisionCode can be split apart again.
 */
const val PERMISSION_STORAGE_CODE = 1
const val PERMISSION_FLOAT_WINDOW_CODE = 2
