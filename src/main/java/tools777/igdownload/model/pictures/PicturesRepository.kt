/*
 * Keeps a LiveData list of paths to images and videos in the external media store whose path
 * contains "tools777_downloader", newest first. loadPictures creates the LiveData on first use. It
 * then fills it on an IO thread, from its current value or from a media store query, and delivers
 * on the main thread. reloadPictures and refreshPictures always query again. A content observer
 * registered in init calls refreshPictures whenever the files table changes. delete drops a path
 * from the list at once, then removes its media store row and rescans it in the background.
 */
package tools777.igdownload.model.pictures

import android.Manifest
import android.annotation.SuppressLint
import android.app.Application
import android.content.Intent
import android.database.ContentObserver
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Log
import androidx.lifecycle.MutableLiveData
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.io.File
import tools777.igdownload.model.user.EventRecorder
import tools777.igdownload.model.user.ReportData
import tools777.igdownload.share.checkPermission

class PicturesRepository private constructor(
    val application: Application
) {
    /**
     * One URI serves the observer registration, the query and the delete, so all three act on the
     * same external files table.
     */
    private val queryUri: Uri

    init {
        queryUri = MediaStore.Files.getContentUri("external")
        val observer = FileChangeObserver(Handler(Looper.getMainLooper()))
        // Passing true for descendants makes changes to single rows under the URI notify the
        // observer, not only changes to the URI itself.
        application.contentResolver.registerContentObserver(queryUri, true, observer)
    }

    /**
     * Holds only the subscription made by loadPictures, and destroy disposes only this one.
     */
    var pictureDisposable: Disposable? = null

    private var _pictureListData: MutableLiveData<ArrayList<String>>? = null

    fun loadPictures(): MutableLiveData<ArrayList<String>> {
        if (_pictureListData == null) {
            // The second null check inside the lock means two threads racing here still create
            // just one LiveData.
            synchronized(PicturesRepository::class.java) {
                if (_pictureListData == null) {
                    _pictureListData = MutableLiveData<ArrayList<String>>()
                }
            }
        }

        // Emits the current list if there is one; otherwise it completes empty, so concat moves on
        // to the query.
        val cached = Observable.create(ObservableOnSubscribe<ArrayList<String>> {
            val localData = _pictureListData?.value
            localData?.apply {
                it.onNext(this)
            }
            it.onComplete()
        })

        val fromMediaStore = Observable.create(ObservableOnSubscribe<ArrayList<String>> {
            // loadImageAndVideo never returns null, so this always emits a list, which may be
            // empty.
            val albums = loadImageAndVideo()
            albums?.apply {
                it.onNext(this)
            }
            it.onComplete()
        })

        // the cached list wins if present, otherwise the media store is queried
        val result = Observable.concat(cached, fromMediaStore).firstElement().toObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        // Delivery runs on the main thread because of observeOn, which setting value requires.
        pictureDisposable = result.subscribeBy(
            onError = {
                it.printStackTrace()
            },
            onComplete = {
                println("Done!")
            },
            onNext = {
                _pictureListData?.value = it
            }
        )

        // Returned before the background fill finishes; observers get the list when onNext sets
        // it.
        return _pictureListData!!
    }

    /**
     * Ignores the cached value and always queries; if loadPictures has not run yet, the result is
     * dropped because the LiveData is null.
     */
    fun reloadPictures() {
        val src = Observable.create(ObservableOnSubscribe<ArrayList<String>> {
            val albums = loadImageAndVideo()
            albums?.apply {
                it.onNext(this)
            }
            it.onComplete()
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        src.subscribeBy(
            onError = {
                it.printStackTrace()
            },
            onComplete = {
                println("Done!")
            },
            onNext = {
                _pictureListData?.value = it
            }
        )
    }


    @SuppressLint("Range")
    private fun loadImageAndVideo(): ArrayList<String> {
        val folderList = ArrayList<String>()

        // Without the permission the empty list is returned, and callers still post it, which
        // clears the shown list.
        if (checkPermission(application, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            val cursor = application.contentResolver.query(
                queryUri,
                null,
                MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE + " OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO,
                null,
                MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC"
            )
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // path to image/video file
                    val path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA))
                    // DATA may be null. The marker may sit anywhere in the path, and the exists
                    // check drops rows whose file is already gone.
                    if (path != null && path.contains("tools777_downloader")) {
                        val file = File(path)
                        if (file.exists()) {
                            folderList.add(path)
                        }
                    }
                }
                cursor.close()
            }
        }

        return folderList
    }

    fun refreshPictures() {
        // Before loadPictures has run, store changes trigger no query at all.
        if (_pictureListData == null) return
        val observable = Observable.create(ObservableOnSubscribe<ArrayList<String>> {
            val pictures = loadImageAndVideo()
            it.onNext(pictures)
            it.onComplete()
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        observable.subscribeBy(
            onError = {
                it.printStackTrace()
            },
            onComplete = {
                println("Done!")
            },
            onNext = {
                _pictureListData?.value = it
            }
        )
    }

    fun destroy() {
        pictureDisposable?.apply {
            if (!isDisposed) dispose()
        }
    }

    fun delete(filePath: String) {
        EventRecorder.get(application).save(ReportData("Delete", "delete_media", filePath))

        // Removes the first equal path and sets the same list again so observers are told. The
        // item leaves the UI before the store delete runs, even if that delete later fails.
        _pictureListData?.value.apply {
            this?.remove(filePath)
            _pictureListData?.value = this
        }

        val delRes = deleteMedia(filePath).observeOn(AndroidSchedulers.mainThread())
        delRes.subscribeBy(
            onError = {
                Log.e(TAG, "delete picture error")
            },
            onComplete = {
            },
            onNext = {
            }
        )
    }

    private fun deleteMedia(mediaPath: String): Observable<Boolean> {
        return Observable.create<Boolean> {
            // Matches the row whose _data equals the path exactly. This change also reaches the
            // observer, which triggers a full refresh.
            application.contentResolver.delete(queryUri, "_data=?", arrayOf(mediaPath))
            // When the scan of the path finishes, the callback broadcasts the scan intent with the
            // uri the scan reported.
            MediaScannerConnection.scanFile(
                application, arrayOf<String>(mediaPath), null
            ) { path, uri ->
                val mediaScanIntent = Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE")
                mediaScanIntent.data = uri
                application.sendBroadcast(mediaScanIntent)
            }
            // Completes without emitting, so the onNext handler in delete never runs.
            it.onComplete()
        }.subscribeOn(Schedulers.io())
    }

    inner class FileChangeObserver(handler: Handler) : ContentObserver(handler) {
        /**
         * Runs on the main looper, so get may first be called from any thread (the download
         * receiver's scan callback has none).
         */
        override fun onChange(selfChange: Boolean) {
            // Re-queries the whole store on each change, including the ones caused by delete.
            refreshPictures()
        }
    }

    companion object {
        const val TAG = "PicturesRepository"

        private var instance: PicturesRepository? = null

        /**
         * The first instance is kept, so on later calls the application argument is not used.
         */
        fun get(application: Application): PicturesRepository {
            val local = instance ?: PicturesRepository(application)
            instance = local
            return local
        }
    }
}
