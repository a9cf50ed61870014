/*
 * Drives the manifest receiver for DownloadManager's completion broadcast through Robolectric and
 * checks what follows from it: the status in DownloadRepository, the history record in
 * InstagramRepository, MainActivity's counts and picture list, and the rate-prompt flag in shared
 * preferences. Each test queues a request with complete(), which sets the shadow status, writes
 * the file on success and sends the broadcast. idleUntil then runs the main looper until the
 * result from background work shows. setUp runs first so that storage access is granted, the
 * download guide flag is set and the media store is empty.
 */
package tools777.igdownload.broadcast

import android.Manifest
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import tools777.igdownload.config.Apk
import tools777.igdownload.model.event.DownloadEvent
import tools777.igdownload.model.main.InstagramRepository
import tools777.igdownload.model.pictures.DownloadManagerStandIn
import tools777.igdownload.model.pictures.MediaScannerStandIn
import tools777.igdownload.model.pictures.MediaStoreStandIn
import tools777.igdownload.model.pictures.idleUntil
import tools777.igdownload.ui.dialog.CustomDialog
import tools777.igdownload.ui.download.DownloadRepository
import tools777.igdownload.ui.main.MainActivity

/** DOWNLOAD_COMPLETE for a download queued into tools777_downloader, through the manifest receiver. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MediaScannerStandIn::class, DownloadManagerStandIn::class])
class DownloadManagerReceiverTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read goes to the preferences named after the package (mode 0, private),
     * where the tests read the rate flag.
     */
    private val prefs get() = app.getSharedPreferences(app.packageName, 0)

    @Before
    fun setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // Set before any MainActivity is built, so every test starts with this flag true.
        prefs.edit().putBoolean(Apk.FIRST_INSTALL_DOWNLOAD_GUIDE, true).apply()
        // install() also clears PicturesRepository's instance, so the next one built observes this
        // fresh, empty store and not one left from an earlier test.
        MediaStoreStandIn.install()
    }

    /** DownloadManager ends the queued download with this status and announces it. */
    private fun complete(url: String, status: Int): Long {
        // The destination is tools777_downloader in external storage, named by the URL's last path
        // segment, e.g. pet.jpg for the first test's URL.
        val file = File(Environment.getExternalStorageDirectory(), "tools777_downloader/" + Uri.parse(url).lastPathSegment)
        val request = DownloadManager.Request(Uri.parse(url)).setDestinationUri(Uri.fromFile(file)).setMimeType("image/jpeg")
        val id = app.getSystemService(DownloadManager::class.java).enqueue(request)
        // The status is set on the request's shadow after enqueue, so a query for this id reports
        // it.
        shadowOf(request).status = status
        // Only a successful download gets a file on disk for the media scan to find; a failed one
        // leaves none.
        if (status == DownloadManager.STATUS_SUCCESSFUL) file.apply { parentFile!!.mkdirs() }.writeText(url)
        // Sent app-wide with the queued id, so the manifest receiver handles it as it would a real
        // completion.
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        return id
    }

    private fun statusOf(url: String) = DownloadRepository.getInstance().getStatus(url)

    @Test
    fun successIsListedCountedAndArmsTheRatePromptOnceAWeek() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val guide = "https://media.example/images/pet.jpg"
        // The first success is listed but must leave the rate flag unset; only the next one sets
        // it.
        complete(guide, DownloadManager.STATUS_SUCCESSFUL)
        idleUntil { statusOf(guide) == DownloadEvent.DOWNLOAD_SUCC }
        assertFalse(prefs.getBoolean("rate_have_new_downloaded", false))

        val url = "https://cdn.example/v/Ab_cdEfGhIj@16000000001_1.jpg"
        val id = complete(url, DownloadManager.STATUS_SUCCESSFUL)
        // Waits on both values, because the count of 2 (both files) is updated apart from the
        // status.
        idleUntil { statusOf(url) == DownloadEvent.DOWNLOAD_SUCC && activity.viewModel.downloadedSizeData.value == 2 }
        assertTrue(prefs.getBoolean("rate_have_new_downloaded", false))
        assertEquals(DownloadManager.STATUS_SUCCESSFUL, InstagramRepository.get(app).downloadHistory[id]!!.status)
        idleUntil { activity.viewModel.pictureListData.value?.size == 2 }

        // The downloads tab then asks for a rating, and not again within the week.
        activity.binding.mainPager.currentItem = 2
        // Page index 2 is where the rate prompt, a CustomDialog, appears once the flag is set.
        idleUntil { ShadowDialog.getLatestDialog() is CustomDialog }
        ShadowDialog.getLatestDialog().dismiss()
        complete("https://cdn.example/v/Ab_cdEfGhIj@16000000001_2.jpg", DownloadManager.STATUS_SUCCESSFUL)
        idleUntil { activity.viewModel.downloadedSizeData.value == 3 }
        // Leaving the tab and coming back after a third success; idleUntil { true } then runs the
        // looper once so that any prompt would be shown.
        activity.binding.mainPager.currentItem = 0
        activity.binding.mainPager.currentItem = 2
        idleUntil { true }
        // A new prompt would be the latest dialog and would be showing; the latest is still the
        // dismissed one, so none came.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun failureIsRecordedOnly() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val url = "https://cdn.example/v/Ab_cdEfGhIj@16000000001_3.jpg"
        val id = complete(url, DownloadManager.STATUS_FAILED)
        // A failure still sets DOWNLOAD_FAIL and stores STATUS_FAILED in the history, but sets
        // neither the rate flag nor a downloaded count, which stays null.
        idleUntil { statusOf(url) == DownloadEvent.DOWNLOAD_FAIL }
        assertEquals(DownloadManager.STATUS_FAILED, InstagramRepository.get(app).downloadHistory[id]!!.status)
        assertFalse(prefs.getBoolean("rate_have_new_downloaded", false))
        assertNull(activity.viewModel.downloadedSizeData.value)
    }

    @Test
    fun successWhenTheBroadcastStartsTheProcess() {
        // No activity is built here, so the broadcast alone has to start the handling.
        var completed = 0
        // Counts the package's own ACTION_DOWNLOAD_COMPLETE sent through LocalBroadcastManager,
        // not DownloadManager's action.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { completed++ }
        }, IntentFilter(ACTION_DOWNLOAD_COMPLETE))
        complete("https://cdn.example/v/Ab_cdEfGhIj@16000000001_4.jpg", DownloadManager.STATUS_SUCCESSFUL)
        // Returns as soon as one completion has arrived; later ones are not checked.
        idleUntil { completed == 1 }
    }
}
