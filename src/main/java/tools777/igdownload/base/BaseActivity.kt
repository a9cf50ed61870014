/*
 * A base activity that runs LngSwitchUtil on its context and at creation, tracks whether it is in
 * the foreground, and sends analytics events tagged with the user id. Storage permission goes
 * through requestStoragePermission: it asks the system when a rationale is due or on the first try
 * (kept in shared preferences), counts each request, and otherwise shows StorageRequestFragment.
 * onPause dismisses that fragment if it is showing. openOtherApp launches an installed app or
 * opens its Play Store web page. reportData is an empty hook that subclasses override.
 */
package tools777.igdownload.base

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.firebase.analytics.FirebaseAnalytics

import java.net.URLEncoder
import java.util.Locale

import tools777.igdownload.model.user.ReportData
import tools777.igdownload.model.user.UserRepository
import tools777.igdownload.share.Param
import tools777.igdownload.ui.main.StorageRequestFragment
import tools777.igdownload.util.LngSwitchUtil

open class BaseActivity : AppCompatActivity() {
    private var firebaseAnalytics: FirebaseAnalytics? = null
    private var storageRequestFragment: StorageRequestFragment? = null
    /**
     * True between onResume and onPause, so subclasses can tell whether the screen is in the
     * foreground.
     */
    protected var visibleToUser = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LngSwitchUtil.initAppLng(this)
    }

    override fun onResume() {
        super.onResume()
        visibleToUser = true
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(LngSwitchUtil.attachBaseContext(newBase))
    }

    /**
     * Synchronized so that concurrent callers create the analytics instance only once. The
     * caller's bundle is changed in place: Param.USER is added, replacing any value already under
     * that key.
     */
    @Synchronized
    fun report(event: String, bundle: Bundle) {
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        }
        bundle.putString(Param.USER, UserRepository.get(application).userId)
        if (firebaseAnalytics != null) firebaseAnalytics!!.logEvent(event, bundle)
    }

    /**
     * Returns true only if the permission is already granted. Otherwise it requests it and returns
     * false, and the answer arrives in onRequestPermissionsResult with permissionCode. An empty
     * permission returns false with no request. The default code, 1, is the same code that
     * openSystemSetting uses.
     */
    fun requestPermission(permission: String, permissionCode: Int = STORAGE_PERMISSION_SETTING): Boolean {
        if (permission.isEmpty()) {
            return false
        }
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                ActivityCompat.requestPermissions(this, arrayOf(permission), permissionCode)
            } else {
                ActivityCompat.requestPermissions(this, arrayOf(permission), permissionCode)
            }
            return false
        }
        return true
    }

    /**
     * Opens this app's page in system settings. The return comes to onActivityResult with code 1,
     * and nothing happens if no activity can handle the intent.
     */
    fun openSystemSetting() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        if (intent.resolveActivity(packageManager) != null) {
            startActivityForResult(intent, STORAGE_PERMISSION_SETTING)
        }
    }

    fun showToast(strId: Int) {
        Toast.makeText(this, strId, Toast.LENGTH_LONG).show()
    }

    /**
     * Returns a label for the caller: "app: name" when the app was launched, "web: name" when the
     * Play Store web page was opened, and an empty string when the name is empty or no activity
     * handles the web URL.
     */
    fun openOtherApp(packageName: String): String {
        val packageManager = packageManager
        if (packageName.isNotEmpty() && packageManager != null) {
            val appIntent = packageManager.getLaunchIntentForPackage(packageName)
            if (appIntent != null) {
                startActivity(appIntent)
                return "app: $packageName"
            } else {
                val marketIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
                marketIntent.setPackage("com.android.vending")
                val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
                if (webIntent.resolveActivity(packageManager) != null) {
                    startActivity(webIntent)
                    return "web: $packageName"
                }
            }
        }
        return ""
    }

    fun openOtherApp(packageName: String, position: String?, image:String?): String {
        val packageManager = packageManager
        if (packageName.isNotEmpty() && packageManager != null) {
            val appIntent = packageManager.getLaunchIntentForPackage(packageName)
            if (appIntent != null) {
                startActivity(appIntent)
                return "app: $packageName"
            } else {
                // With position "banner" and locale en-US this builds
                // "utm_source=igsave&utm_medium=type:banner+lang:en-US". Encoding turns & = : +
                // into %26 %3D %3A %2B, so the whole string travels as the single referrer query
                // value.
                val referrer = "utm_source=igsave&utm_medium=type:$position+lang:${Locale.getDefault().toLanguageTag()}"
                val encodereferrer = URLEncoder.encode(referrer)
                Log.e("urlencode", encodereferrer)
                val marketIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName&referrer=$encodereferrer"))
                marketIntent.setPackage("com.android.vending")
                val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName&referrer=$encodereferrer"))
                if (webIntent.resolveActivity(packageManager) != null) {
                    startActivity(webIntent)
                    return "web: $packageName"
                }
            }
        }
        return ""
    }


    /**
     * Returns true only when storage is already granted. Otherwise one of three things happens
     * before false is returned: a system request when a rationale is due, a first system request,
     * or the explanation fragment.
     */
    fun requestStoragePermission(): Boolean {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                //弹出权限解释dialog(第二次）
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), STORAGE_PERMISSION_CODE)
                reportData(ReportData("popup", "storage_permission", ""))
                // The counter lives in the preferences file named after the package. Both request
                // branches add one to it each time the system dialog is asked for.
                val pref = application!!.getSharedPreferences(application!!.packageName, Context.MODE_PRIVATE)
                pref.edit().putInt(STORAGE_PERMISSION_REQUEST_TIMES, pref.getInt(STORAGE_PERMISSION_REQUEST_TIMES, 0) + 1).apply()
            } else {
                val pref = application!!.getSharedPreferences(application!!.packageName, Context.MODE_PRIVATE)
                // NOT_SHOW_STORAGE_PERMISSION defaults to true, so the system dialog is shown
                // once. After that, when no rationale is due, the explanation fragment is shown
                // instead of another request.
                if (pref.getBoolean(NOT_SHOW_STORAGE_PERMISSION, true)) {
                    //弹出第一次权限获取提示
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), STORAGE_PERMISSION_CODE)
                    reportData(ReportData("popup", "storage_permission", ""))
                    pref.edit().putBoolean(NOT_SHOW_STORAGE_PERMISSION, false).apply()
                    pref.edit().putInt(STORAGE_PERMISSION_REQUEST_TIMES, pref.getInt(STORAGE_PERMISSION_REQUEST_TIMES, 0) + 1).apply()
                } else {
                    //显示权限指导dialog
                    showStorageExplain()
                }
            }
            return false
        }
        return true
    }

    /**
     * The fragment instance is kept and reused. Running pending transactions first lets isAdded
     * reflect a show that is still queued, so the dialog is not added twice.
     */
    fun showStorageExplain() {
        if (storageRequestFragment == null) {
            storageRequestFragment = StorageRequestFragment()
        }
        supportFragmentManager.executePendingTransactions()
        if (storageRequestFragment != null && !storageRequestFragment!!.isAdded) {
            storageRequestFragment?.show(supportFragmentManager, STORAGE_PERMISSION_FRAGMENT)
        }
    }

    fun dismissStorageExplain() {
        storageRequestFragment?.dismiss()
    }

    open fun reportData(data: ReportData) {}

    /**
     * The dialog is dismissed with state loss allowed because the activity's state may already be
     * saved at this point. The field still holds the fragment, so showStorageExplain can show it
     * again.
     */
    override fun onPause() {
        visibleToUser = false
        storageRequestFragment?.let {
            if(it.dialog != null && it.dialog!!.isShowing) {
                it.dismissAllowingStateLoss()
            }

        }
        super.onPause()
    }

    /**
     * Any fragment that already has this tag is removed before the new one is added, so at most
     * one fragment per tag stays in the container. Both transactions are queued in that order.
     */
    fun addFragment(id: Int, fragment: Fragment, tag: String) {
        val fm = supportFragmentManager
        val prevFragment = fm.findFragmentByTag(tag)
        if (prevFragment != null) {
            fm.beginTransaction().remove(prevFragment).commit()
        }
        fm.beginTransaction().add(id, fragment, tag).commitAllowingStateLoss()
    }

    /**
     * Codes 1 and 2 tell the settings-screen return apart from the permission-dialog result. The
     * strings are the preference keys and the fragment tag.
     */
    companion object {
        const val STORAGE_PERMISSION_SETTING = 1
        const val STORAGE_PERMISSION_REQUEST_TIMES = "storage_permission_request_times"
        const val STORAGE_PERMISSION_CODE = 2
        const val STORAGE_PERMISSION_FRAGMENT = "storage_explain_fragment"
        const val NOT_SHOW_STORAGE_PERMISSION = "not_show_storage_permission"
    }
}
