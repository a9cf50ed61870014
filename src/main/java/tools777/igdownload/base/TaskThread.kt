/*
 * Runs startup tasks on a background thread once per launch flag. It compares stored version
 * numbers against 274 to choose between the first-install path and the update path, then always
 * runs launchTask.
 */
package tools777.igdownload.base

import android.app.Application
import android.content.Context
import android.util.Log

class TaskThread(private val application: Application) : Thread() {
    override fun run() {
        Log.e("MainViewModel", "CREATE is: "+ (application is CustomApplication))
        if(application is CustomApplication) {
            Log.e("MainViewModel", "CREATE launch: "+ application.appLaunch)
        }

        // The flag is cleared first, so a later TaskThread on the same application skips all work.
        if(application is CustomApplication && application.appLaunch) {
            application.appLaunch = false

            val preferences = application.getSharedPreferences(application.packageName, Context.MODE_PRIVATE)

            val lastVerCode = preferences.getInt("apk_current_apk_version", 0)

            // 274: 当前版本号
            if (isFirstInstall(application)) {
                firstInstallTask(application)
                // The installed version is recorded, so the next launch is no longer the first.
                preferences.edit().putInt("apk_last_apk_version", 274).putInt("apk_current_apk_version", 274).apply()
            } else if(lastVerCode < 274) {
                // Example: a stored version of 270 runs updateTask and writes last=270 and
                // current=274. A stored 274 matches neither branch.
                updateTask(application)
                val editor = preferences.edit()
                // last version = current version
                editor.putInt("apk_last_apk_version", lastVerCode)
                editor.putInt("apk_current_apk_version", 274)
                editor.apply()
            }
            launchTask(application)
            Log.e("MainViewModel", "CREATE app")
        }
    }
}
