package tools777.igdownload.ui.main

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModelProvider
import tools777.igdownload.config.Apk
import tools777.igdownload.model.main.InstagramRepository
import tools777.igdownload.ui.setting.installBrowser

/** Readies a test's application for MainActivity: its own singletons, no download guide, a browser. */
fun prepareMainScreen(app: Application) {
    // A process keeps one Application, but each test has a new one: these keep the first.
    listOf(InstagramRepository::class.java to "instance", ViewModelProvider.AndroidViewModelFactory::class.java to "sInstance")
            .forEach { (type, name) -> type.getDeclaredField(name).apply { isAccessible = true }.set(null, null) }
    app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE).edit().putBoolean(Apk.FIRST_INSTALL_DOWNLOAD_GUIDE, true).apply()
    installBrowser()
}
