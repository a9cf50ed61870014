package tools777.igdownload.model.main

import android.app.DownloadManager
import android.net.Uri
import android.os.Environment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowDownloadManager
import java.io.File

/**
 * Robolectric's Request refuses every directory but the standard ones, as Android 10+ does for
 * apps targeting 29 and up. This app targets 28, so it keeps legacy storage and DownloadManager
 * makes tools777_downloader as before, in external storage as on a phone (Robolectric keeps its
 * public directories apart from it, where the app's FileProvider and folder reads would not look).
 */
@Implements(DownloadManager.Request::class)
class LegacyStorageRequest : ShadowDownloadManager.ShadowRequest() {
    @RealObject
    private lateinit var request: DownloadManager.Request

    @Implementation
    override fun setDestinationInExternalPublicDir(dirType: String, subPath: String): DownloadManager.Request =
            request.setDestinationUri(Uri.fromFile(File(File(Environment.getExternalStorageDirectory(), dirType).apply { mkdirs() }, subPath)))
}
