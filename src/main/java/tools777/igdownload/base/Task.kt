/*
 * Runs app startup work: launchTask starts leak detection, logs the user in, starts crash
 * reporting, fetches remote config and reports which related apps are installed. executeAppTask
 * hands control to TaskThread, which chooses the first-install, update or normal path and then
 * calls launchTask. All of this state lives in the app's private preferences file named after the
 * package.
 */
package tools777.igdownload.base

import android.app.Application
import android.content.Context
import android.util.Log

import com.crashlytics.android.Crashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.squareup.leakcanary.LeakCanary

import io.fabric.sdk.android.Fabric
import io.reactivex.rxkotlin.subscribeBy

import tools777.igdownload.R
import tools777.igdownload.model.net.Client
import tools777.igdownload.model.user.ReportData
import tools777.igdownload.model.user.UserRepository
import tools777.igdownload.util.haveInstallApp

/**
 * True when the last-version key was never written, because a missing key reads as 0.
 */
fun isFirstInstall(application: Application): Boolean {
    val lastVer = application.getSharedPreferences(application.packageName, Context.MODE_PRIVATE)
            .getInt("apk_last_apk_version", 0)
    return lastVer == 0
}

// 首次启动执行 也就是应用安装后启动执行
fun firstInstallTask(application: Application) {
}

// 每次app打开执行
fun launchTask(application: Application) {
    // Inside the heap-analysis process this returns before any other setup runs.
    if (LeakCanary.isInAnalyzerProcess(application)) {
        return
    }
    LeakCanary.install(application)

    UserRepository.get(application).login()
    Fabric.with(application, Crashlytics())
    setFirebaseRemoteConfig()
    reportInstalledApp(application)
}

// 版本更新后执行
fun updateTask(application: Application) {

}

fun executeAppTask(application: Application) {
    TaskThread(application).start()
}

fun setFirebaseRemoteConfig() {
    val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
    firebaseRemoteConfig.setConfigSettings(
            FirebaseRemoteConfigSettings.Builder()
                    .setDeveloperModeEnabled(false)
                    .build())
    firebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults)

    // A cache expiration of 0 makes each call go to the server. Values are activated only on
    // success, so a failed fetch leaves the XML defaults in use.
    firebaseRemoteConfig.fetch(0)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    firebaseRemoteConfig.activateFetched()
                } else {
                    Log.d("SplashActivity", "Firebase remote config fetch failed.")
                }
            }
}

fun reportInstalledApp(
        application: Application
) {
    val PACKAGE_SAVE = "tools777.igdownload"
    val PACKAGE_REPOST = "tools777.igrepost"
    val PACKAGE_HASHTAGS = "tools777.ighashtags"
    val PACKAGE_UNFOLLOW = "tools777.igunfollow"

    val packageArray = arrayOf(PACKAGE_SAVE, PACKAGE_REPOST, PACKAGE_HASHTAGS, PACKAGE_UNFOLLOW)

    val sharedPrefs = application.getSharedPreferences(application.packageName, Context.MODE_PRIVATE)
    var srcData = ""
    var needReport = false
    for (pkg in packageArray) {
        // Example: "a.b" gives the key "a_b_install". Because the stored default is false, an app
        // that is missing on the first run counts as no change.
        val settingsItem = pkg.replace(".","_") + "_install"
        val newState = application.haveInstallApp(pkg)
        if (sharedPrefs.getBoolean(settingsItem, false) != newState) {
            sharedPrefs.edit().putBoolean(settingsItem, newState).apply()
            needReport = true
        }

        if (newState) {
            // Every installed app is listed, changed or not, each with a trailing comma. For
            // example, "save,tags," means the first and third apps are installed.
            srcData += when (pkg) {
                PACKAGE_SAVE -> "save,"
                PACKAGE_REPOST -> "repost,"
                PACKAGE_HASHTAGS -> "tags,"
                PACKAGE_UNFOLLOW -> "follow,"
                else -> ""
            }
        }
    }

    // The report is sent only when some stored state changed. The preferences are already updated
    // at this point, and the result and any error are ignored.
    if (needReport) {
        val data = ReportData("install", "install_app_list", srcData)
        val observable = Client.get(application).reportData2Server(data)
        observable.subscribeBy(
                onError = {},
                onNext = {}
        )
    }
}
