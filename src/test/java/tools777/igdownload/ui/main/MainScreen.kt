package tools777.igdownload.ui.main

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import androidx.lifecycle.ViewModelProvider
import org.robolectric.Shadows.shadowOf
import tools777.igdownload.config.Apk
import tools777.igdownload.model.main.InstagramRepository

/** Readies a test's application for MainActivity: its own singletons, no download guide, a browser. */
fun prepareMainScreen(app: Application) {
    // A process keeps one Application, but each test has a new one: these keep the first.
    listOf(InstagramRepository::class.java to "instance", ViewModelProvider.AndroidViewModelFactory::class.java to "sInstance")
            .forEach { (type, name) -> type.getDeclaredField(name).apply { isAccessible = true }.set(null, null) }
    app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE).edit().putBoolean(Apk.FIRST_INSTALL_DOWNLOAD_GUIDE, true).apply()
    // A browser, so that the pages find a usable WebView and web links open.
    shadowOf(app.packageManager).apply {
        addOrUpdateActivity(ActivityInfo().apply { packageName = "org.example.browser"; name = "$packageName.Browser"; exported = true })
        addIntentFilterForActivity(ComponentName("org.example.browser", "org.example.browser.Browser"),
                IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https") })
    }
}
