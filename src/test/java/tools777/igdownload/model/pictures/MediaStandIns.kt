package tools777.igdownload.model.pictures

import android.app.DownloadManager
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.provider.MediaStore.Files.FileColumns
import android.webkit.MimeTypeMap
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDownloadManager
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * Test stand-in for the system media store, which Robolectric does not run: its files table
 * (path, media type, modification time) under the "media" authority. Selections are terms
 * "column=value" or "column=?" joined by " OR "; the order is "column ASC|DESC". Like the media
 * provider, it notifies observers of changes and deletes the files of the rows it deletes.
 */
class MediaStoreStandIn : ContentProvider() {
    private val rows = ArrayList<ContentValues>()

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor {
        var found = synchronized(rows) { rows.filter { matches(it, selection, args) } }
        sortOrder?.split(" ")?.let { (column, order) ->
            found = found.sortedBy { it.getAsLong(column) }.let { if (order == "DESC") it.reversed() else it }
        }
        val cursor = MatrixCursor(COLUMNS)
        found.forEach { row -> cursor.addRow(COLUMNS.map { row.get(it) }) }
        return cursor
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val id = synchronized(rows) { rows.add(ContentValues(values)); rows.size }
        context!!.contentResolver.notifyChange(uri, null)
        return ContentUris.withAppendedId(uri, id.toLong())
    }

    override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int {
        val gone = synchronized(rows) { rows.filter { matches(it, selection, args) }.also { rows.removeAll(it) } }
        gone.forEach { File(it.getAsString(FileColumns.DATA)).delete() }
        if (gone.isNotEmpty()) context!!.contentResolver.notifyChange(uri, null)
        return gone.size
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    override fun getType(uri: Uri): String? = null

    private fun matches(row: ContentValues, selection: String?, args: Array<String>?): Boolean {
        var arg = 0
        return selection == null || selection.split(" OR ").map { term ->
            val (column, value) = term.split("=")
            row.getAsString(column) == if (value == "?") args!![arg++] else value
        }.any { it }
    }

    companion object {
        private val COLUMNS = arrayOf(FileColumns.DATA, FileColumns.MEDIA_TYPE, FileColumns.DATE_MODIFIED)
        private val FILES: Uri = MediaStore.Files.getContentUri("external")

        /** An empty media store, and no PicturesRepository yet (the next get builds one that observes it). */
        fun install() {
            Robolectric.buildContentProvider(MediaStoreStandIn::class.java)
                .create(ProviderInfo().apply { authority = MediaStore.AUTHORITY })
            PicturesRepository::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }

        /** A file of external storage (modified at the given second), listed in the media store. */
        fun place(path: String, modified: Long): String {
            val file = File(Environment.getExternalStorageDirectory(), path)
            file.parentFile!!.mkdirs()
            file.writeText(path)
            file.setLastModified(modified * 1000)
            scan(RuntimeEnvironment.getApplication(), file.path)
            return file.path
        }

        /** What the media scanner does: a row for an existing file, its uri, else null. */
        fun scan(context: Context, path: String): Uri? {
            val file = File(path)
            if (!file.isFile) return null
            val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension) ?: ""
            val values = ContentValues()
            values.put(FileColumns.DATA, path)
            values.put(FileColumns.MEDIA_TYPE, when {
                mime.startsWith("image/") -> FileColumns.MEDIA_TYPE_IMAGE
                mime.startsWith("video/") -> FileColumns.MEDIA_TYPE_VIDEO
                else -> FileColumns.MEDIA_TYPE_NONE
            })
            values.put(FileColumns.DATE_MODIFIED, file.lastModified() / 1000)
            return context.contentResolver.insert(FILES, values)
        }
    }
}

/** Test stand-in for the media scanner: scanned files land in [MediaStoreStandIn]. */
@Implements(MediaScannerConnection::class)
class MediaScannerStandIn {
    companion object {
        @JvmStatic
        @Implementation
        fun scanFile(context: Context, paths: Array<String>, mimeTypes: Array<String>?, callback: MediaScannerConnection.OnScanCompletedListener?) {
            paths.forEach { callback?.onScanCompleted(it, MediaStoreStandIn.scan(context, it)) }
        }
    }
}

/** Robolectric's DownloadManager with the media type of a finished download: the one it was queued with. */
@Implements(DownloadManager::class)
class DownloadManagerStandIn : ShadowDownloadManager() {
    @Implementation
    protected fun getMimeTypeForDownloadedFile(id: Long): String? = getRequest(id)?.let { shadowOf(it).mimeType?.toString() }
}

/** Runs the main looper until the check holds (work on io threads posts back to it). */
fun idleUntil(check: () -> Boolean) {
    repeat(300) {
        ShadowLooper.idleMainLooper()
        if (check()) return
        Thread.sleep(20)
    }
    fail("timed out")
}
