package tools777.igdownload.start

import android.app.Notification
import android.app.NotificationManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.util.ReflectionHelpers
import tools777.igdownload.R
import tools777.igdownload.floatwindow.FloatWindowManager
import tools777.igdownload.service.ClipboardService
import tools777.igdownload.ui.download.DownloadView
import tools777.igdownload.ui.setting.tap
import tools777.igdownload.widget.DownloadStatusView

/** Issue 9: copied Instagram links, caught by the ClipboardHelper that the main screen started. */
val clipSteps: List<Step> = listOf(
        "Copied links without the overlay permission: another site's is ignored, a post's is notified" to {
            // The floating button's spinner animates without end: frames wait for the clock, which waitFor moves.
            ShadowChoreographer.setPaused(true)
            val shown = notifications.size()
            copy("https://example.com/p/B7sunSet01a/")
            copy("https://www.instagram.com/p/B7sunSet01a/")
            check(notifications.size() == shown + 1) { "No notification of the copied link" }
            val notification = notifications.allNotifications.last()
            println("Notification \"${notification.extras[Notification.EXTRA_TITLE]}\": ${notification.extras[Notification.EXTRA_TEXT]}")
            val from = downloads.requestCount
            deliver(shadowOf(notification.contentIntent).savedIntent) // its tap
            runFor(300)
            queued(from)
        },
        "Copied post link with the overlay permission: the button, the app selector's Download, then complete" to {
            ShadowSettings.setCanDrawOverlays(true) // the user allowed it in the system settings
            copy("https://www.instagram.com/p/B7cityCar03/")
            tap(button())
            println("App selector: ${floating().flatMap { views(it) }.filterIsInstance<TextView>().filter { it.isShown }.joinToString(" | ") { it.text }}")
            val from = downloads.requestCount
            tap(floatingText(R.string.download))
            println("Button: ${ReflectionHelpers.getField<Any>(button(), "status")}")
            queued(from).forEach { finishDownload(it) }
            waitFor("the button complete") { button().takeIf { ReflectionHelpers.getField<Any>(it, "status") == DownloadStatusView.Status.COMPLETE } }
            println("Button: COMPLETE")
            tap(button())
            println("Its tap opens ${shadowOf(main.application).nextStartedActivity.component!!.shortClassName}; floating windows left: ${floating().size}")
        },
        "App selector: Profile saves the owner's picture, Repost opens the repost app's store page" to {
            copy("https://www.instagram.com/p/B7wavesVid2/")
            tap(button())
            val from = downloads.requestCount
            tap(floatingText(R.string.profile))
            queued(from)
            copy("https://www.instagram.com/p/B7sunSet01a/")
            tap(button())
            tap(floatingText(R.string.repost))
            println("Repost opens ${shadowOf(main.application).nextStartedActivity.dataString}")
            dismissFloating()
        },
        "Another Instagram link: the download panel shows the post, its Download queues the item, Home closes it" to {
            copy("https://www.instagram.com/p/B7sunSet01a/embed/")
            tap(button())
            val panel = floating().filterIsInstance<DownloadView>().single()
            waitFor("the post in the panel") { panel.findViewById<View>(R.id.main_ll).takeIf { it.visibility == View.VISIBLE } }
            println("Panel: ${views(panel).filterIsInstance<TextView>().filter { it.isShown }.joinToString(" | ") { it.text }}")
            val from = downloads.requestCount
            tap(panel.findViewById(R.id.download_tv))
            queued(from)
            main.application.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"))
            runFor(300)
            println("After Home: panel shown ${floating().any { it is DownloadView }}")
            dismissFloating()
        },
        "Background service: boot starts the clipboard service; when it ends, it is started again" to {
            val app = main.application
            app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
            runFor(300)
            val intent = started(ClipboardService::class.java) ?: error("No clipboard service started on boot")
            println("On boot: starts ${intent.component!!.shortClassName}")
            val service = Robolectric.buildService(ClipboardService::class.java, intent).create().startCommand(0, 1)
            println("Running in the foreground: \"${shadowOf(service.get()).lastForegroundNotification.extras[Notification.EXTRA_TITLE]}\"")
            service.destroy()
            runFor(300)
            println("After it ends: starts ${started(ClipboardService::class.java)?.component?.shortClassName}")
        },
)

private val app get() = RuntimeEnvironment.getApplication()
private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

/** The latest start of the service [type] (other services, such as LeakCanary's, start too). */
private fun started(type: Class<*>): Intent? =
        generateSequence { shadowOf(app).nextStartedService }.lastOrNull { it.component?.className == type.name }

/** Copies [text] as a user does in another app, and lets the app see it. */
private fun Device.copy(text: String) {
    app.getSystemService(ClipboardManager::class.java)!!.setPrimaryClip(ClipData.newPlainText("link", text))
    runFor(600) // the same text within 500 ms counts once
    println("Copied $text")
}

/** The overlay windows: the floating button, the app selector, the download panel. */
private fun floating(): List<View> = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE)).views
        .filter { (it.layoutParams as WindowManager.LayoutParams).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY }
private fun button() = floating().filterIsInstance<DownloadStatusView>().single()
private fun floatingText(text: Int) = floating().flatMap { views(it) }.single { it is TextView && it.text == app.getString(text) }

/** Waits for the requests queued after the first [from] and prints each; gives their ids. */
private fun Device.queued(from: Int): List<Long> {
    waitFor("a download queued") { Unit.takeIf { downloads.requestCount > from } }
    runFor(500)
    return (from until downloads.requestCount).map { it.toLong() }.onEach { id ->
        val request = shadowOf(downloads.getRequest(id))
        println("Queued ${request.uri} as ${request.destination.path!!.substringAfter("/tools777_downloader/")}")
    }
}

/** Closes what a step leaves floating, as the button's own dismissal does. */
private fun dismissFloating() = FloatWindowManager.getInstance().run { dismissAppSelect(); dismissWindow() }
