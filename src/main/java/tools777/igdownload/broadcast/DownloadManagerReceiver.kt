/*
 * Handles the system's download-complete broadcast on a new thread. It reads the finished
 * download's row and, on success, asks the media scanner to index the file. The scan callback
 * refreshes pictures and rebroadcasts locally. Every completed download, whether it succeeded or
 * failed, is recorded in the repository's download history and announced with a DownloadEvent.
 * Successful non-guide downloads set a flag that popRateWindow later reads to decide whether to
 * show the rating prompt.
 */
package tools777.igdownload.broadcast

import android.app.Application
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.media.MediaScannerConnection
import android.net.Uri
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import kotlin.concurrent.thread

import tools777.igdownload.base.CustomApplication
import tools777.igdownload.config.Apk
import tools777.igdownload.model.event.DownloadEvent
import tools777.igdownload.model.local.DownloadStatusData
import tools777.igdownload.model.main.InstagramRepository
import tools777.igdownload.model.pictures.PicturesRepository

class DownloadManagerReceiver : BroadcastReceiver() {

    companion object {
        const val TAG = "DownloadManagerReceiver"

        /**
         * Returns true only when the user has not rated, a new download is flagged and the
         * interval has passed. Stamping the time and clearing the flag means another download is
         * needed before the next prompt.
         */
        fun popRateWindow(application: Application): Boolean {

            val sharedPrefs = application
                    .getSharedPreferences(application.packageName, Context.MODE_PRIVATE)

            val isRated = sharedPrefs.getBoolean("is_rated", false)
            val haveNewDownload = sharedPrefs.getBoolean("rate_have_new_downloaded", false)

            if (!isRated && haveNewDownload) {
                val lastShowTime = sharedPrefs.getLong("last_rate_window_pop", 0L)
                // Times are in seconds, and RATE_POP_INTERVAL is 7 days (604800 s). The default last
                // time of 0 lets the first prompt through.
                val nowTime = System.currentTimeMillis() / 1000
                if (nowTime - lastShowTime < Apk.RATE_POP_INTERVAL) {
                    return false
                }

                sharedPrefs
                        .edit()
                        .putLong("last_rate_window_pop", System.currentTimeMillis() / 1000)
                        .putBoolean("rate_have_new_downloaded", false)
                        .apply()

                val intent = Intent().apply {
                    action = "tools777.igdownload.downloadpop"
                }
                // Only receivers registered with this process's LocalBroadcastManager for that
                // action get the prompt request.
                LocalBroadcastManager.getInstance(application).sendBroadcast(intent)
                return true
            }
            return false
        }
    }

    /**
     * onReceive runs on the main thread, so the query and the scan request are moved to a new
     * thread.
     */
    override fun onReceive(context: Context, intent: Intent) {
        thread {
            handleIntentReceiver(context, intent)
        }
    }

    /**
     * One Query is reused, and each setFilterByStatus replaces the previous filter. Each count
     * comes from its own cursor, which is closed straight away.
     */
    fun logNum(manager: DownloadManager) {
        val query = DownloadManager.Query()
        query.setFilterByStatus(DownloadManager.STATUS_PENDING)
        val mCursorPending = manager.query(query)

        Log.e("DownloadManagerReceiver", "PENDING: ${mCursorPending.count}")
        mCursorPending.close()

        query.setFilterByStatus(DownloadManager.STATUS_RUNNING)
        val mCursorRunning = manager.query(query)
        Log.e("DownloadManagerReceiver", "STATUS_RUNNING: ${mCursorRunning.count}")
        mCursorRunning.close()

        query.setFilterByStatus(DownloadManager.STATUS_PAUSED)
        val mCursorPause = manager.query(query)
        Log.e("DownloadManagerReceiver", "STATUS_PAUSED: ${mCursorPause.count}")
        mCursorPause.close()

        query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL)
        val mCursorSuc = manager.query(query)
        Log.e("DownloadManagerReceiver", "STATUS_SUCCESSFUL: ${mCursorSuc.count}")
        mCursorSuc.close()

        query.setFilterByStatus(DownloadManager.STATUS_FAILED)
        val mCursorFail = manager.query(query)
        Log.e("DownloadManagerReceiver", "STATUS_FAILED: ${mCursorFail.count}")
        mCursorFail.close()
    }

    /**
     * Exact string match against a fixed list. A null URL, or any difference such as a query
     * string, gives false.
     */
    fun isGuideDownload(url: String?): Boolean {
        val guideUrls = arrayOf(
                "https://media.example/images/bts.jpg",
                "https://media.example/images/pet.jpg",
                "https://media.example/images/scenery1.jpg",
                "https://media.example/images/scenery2.jpg",
                "https://media.example/images/download_video.mp4"
        )
        url?.let {
            for (guideUrl in guideUrls) {
                if (url == guideUrl) {
                    return true
                }
            }
        }
        return false
    }

    fun handleIntentReceiver(context: Context, intent: Intent) {
        val action = intent.action
        val systemService = context.getSystemService(Context.DOWNLOAD_SERVICE)
        if (systemService is DownloadManager) {
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == action) {

                println("下载完成")
                // When the extra is missing, -1 is used. No download has that id, so moveToFirst
                // fails and the method returns.
                val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
                val query = DownloadManager.Query()

                val mQuery = query.setFilterById(id)

                var cursor: Cursor? = null

                var downId = 0L
                var status = 0
                var localUri: String? = null
                var uri: String? = null

                try {

                    cursor = systemService.query(mQuery)
                    // A null cursor ends handling with no history entry and no broadcast.
                    if (null == cursor) {
                        return
                    }

                    if (cursor.moveToFirst()) {
                        downId = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID))

                        status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))

                        localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
                        uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI))
                    } else {
                        cursor.close()
                        return
                    }

                    cursor.close()

                } catch (e: Exception) {
                    // Any exception while reading the row drops the event silently.
                    cursor?.close()
                    return
                }

                // Only successful downloads are scanned and count toward the rating prompt.
                if (status == DownloadManager.STATUS_SUCCESSFUL) {

                    val mFileType = systemService.getMimeTypeForDownloadedFile(id)

                    // The scan is asynchronous, and the callback runs later. Parsing the URI turns
                    // the file URI into the plain path the scanner needs.
                    MediaScannerConnection.scanFile(
                            context.applicationContext,
                            arrayOf(Uri.parse(localUri).path),
                            arrayOf(mFileType),
                            MediaScannerConnection.OnScanCompletedListener { _, _ ->
                                PicturesRepository.get(context.applicationContext as Application)
                                        .refreshPictures()

                                // The incoming intent is reused with a new action, so its
                                // download-id extra reaches local receivers.
                                intent.action = ACTION_DOWNLOAD_COMPLETE
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                            })

                    // Guide downloads never set the flag that allows the rating prompt.
                    if (!isGuideDownload(uri)) {
                        val preferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
                        preferences.edit()
                                .putBoolean("rate_have_new_downloaded", true)
                                .apply()
                    }
                }
                // Each broadcast runs on its own thread, so writes to the shared map are
                // serialised under its lock. Failures are stored too, keyed by the intent's id.
                val downloadHistory = InstagramRepository.get(CustomApplication.instance()).downloadHistory
                synchronized(downloadHistory) {
                    downloadHistory[id] = DownloadStatusData(status)
                }

                val intentBroadCast = Intent("file_download_complete")
                // id comes from the intent and downId from the cursor row. The last argument is
                // true only for a successful status.
                intentBroadCast.putExtra("download_event", DownloadEvent(id, downId, uri, localUri, status == DownloadManager.STATUS_SUCCESSFUL))
                context.sendBroadcast(intentBroadCast)
            }
        }
    }
}
