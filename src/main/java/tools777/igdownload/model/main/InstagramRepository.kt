/*
 * Serves as one shared data source for the app's Instagram features. It hands out LiveData for a
 * jQuery script and trending hashtags, queues media in Android's DownloadManager, passes searches
 * and page loads to the network client, and caches fetched page bodies in shared preferences.
 * Network and file work runs on RxJava background schedulers, and results reach callers through
 * LiveData fields rather than return values, so callers observe first and then start loads. A
 * download goes from downloadInsFile or downloadFile through handleDownloadManager, which records
 * the id in downloadHistory, reports the download to the server and broadcasts
 * ACTION_DOWNLOAD_START.
 */
package tools777.igdownload.model.main

import android.app.Application
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.ArrayMap
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.blankj.utilcode.util.GsonUtils
import com.google.firebase.analytics.FirebaseAnalytics
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import tools777.igdownload.R
import tools777.igdownload.base.CustomApplication
import tools777.igdownload.broadcast.ACTION_DOWNLOAD_START
import tools777.igdownload.config.OPEN_INS_URL
import tools777.igdownload.config.TRENDING_URL
import tools777.igdownload.model.bean.ins.SearchResult
import tools777.igdownload.model.local.DownloadStatusData
import tools777.igdownload.model.media.MediaBean
import tools777.igdownload.model.net.Client
import tools777.igdownload.model.pictures.DownloadImage
import tools777.igdownload.model.user.EventRecorder
import tools777.igdownload.model.user.ReportData
import tools777.igdownload.model.user.UserRepository
import tools777.igdownload.share.Event
import tools777.igdownload.share.Param
import tools777.igdownload.share.getStackTraceToString
import tools777.igdownload.share.readRawFile
import tools777.igdownload.util.LngSwitchUtil
import tools777.igdownload.util.Utility
import tools777.igdownload.util.ad.AdPolicy
import tools777.igdownload.util.isUrl
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.HashMap

/**
 * The constructor is private, so the companion get supplies the instance, bound to the Application
 * passed on its first call.
 */
class InstagramRepository private constructor(val application: Application) {

    /**
     * Created lazily by loadHotWord and then kept as the cache that lets repeat calls skip the
     * server.
     */
    private var _hotWordData: MutableLiveData<ArrayList<String>>? = null
    /**
     * Created lazily by loadJquery and then kept as the cache that lets repeat calls skip reading
     * the raw resource.
     */
    private var _jQueryData: MutableLiveData<String>? = null

    /**
     * Maps a media URL to its DownloadManager id; downloadFile refuses any url present here and
     * cancelDownload looks ids up from it.
     */
    private val downloadMap: ArrayMap<String, Long> = ArrayMap()

    /**
     * Keyed by DownloadManager id; handleDownloadManager writes each new id with status -100 while
     * holding this map's lock.
     */
    val downloadHistory: HashMap<Long, DownloadStatusData> = HashMap()
    /**
     * Stays -1 until loadTodayDownloadNumber runs, so -1 means not counted yet rather than zero
     * files.
     */
    var todayDownloadNumber = -1
    var searchResult: MutableLiveData<SearchResult> = MutableLiveData()
    val loadInsPageData: MutableLiveData<String> = MutableLiveData()

    /**
     * Returns the same LiveData at once and fills it later, so observers get the value on the main
     * thread after the load finishes.
     */
    fun loadJquery(): MutableLiveData<String> {
        if (_jQueryData == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating a LiveData, one of which would be lost.
            synchronized(InstagramRepository::class.java) {
                if (_jQueryData == null) {
                    _jQueryData = MutableLiveData()
                }
            }
        }
        // Emits the current value if there is one and completes either way, so an empty cache lets
        // concat move on to the next source.
        val cached = Observable.create<String> {
            val value = _jQueryData?.value
            value?.also { data -> it.onNext(data) }
            it.onComplete()
        }
        val bundled = Observable.create<String> {
            // Runs on the new thread chosen below, so reading the raw resource stays off the main
            // thread.
            val content = readRawFile(application, R.raw.jquery)
            it.onNext(content)
            it.onComplete()
        }

        // The cached value wins; the bundled file is read only when nothing is cached
        Observable.concat(cached, bundled)
                .firstElement()
                .toObservable()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                        },
                        onComplete = {},
                        onNext = {
                            _jQueryData?.postValue(it)
                        }
                )

        // The non-null assertion holds because the block above assigned the field whenever it was
        // null.
        return _jQueryData!!
    }

    /**
     * Returns the DownloadManager id, or -1 when the url is not a URL, has no last path segment,
     * is already in downloadMap, or setting the destination or queueing throws.
     */
    fun downloadFile(url: String, mediaType: String, type: String, post: String, append: String = ""): Long {
        if (url.isUrl()) {
            val source = Uri.parse(url)
            if (source != null) {
                val fileUrl = Uri.parse(url)
                if (fileUrl.lastPathSegment != null && !downloadMap.containsKey(url)) {
                    val request = DownloadManager.Request(Uri.parse(url))
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                    request.setTitle(application.getString(R.string.app_name))
                    request.setDescription("Downloading image and video.")

                    // The tag is the result of parseShortcodeUrl, then "@", then either the
                    // trimmed append text or the time in tenths of a second; with no append and a
                    // clock of 1700000000123 ms the suffix is 17000000001.
                    val postCode = Utility.parseShortcodeUrl(post) + "@" + if (TextUtils.isEmpty(append)) (System.currentTimeMillis() / 100).toString() else append.trim()

                    // Extract file name from the url
                    var fileName = Uri.parse(url).lastPathSegment
                    if (postCode != null) {
                        // For example, a url ending in a.jpg with append " x " gets the shortcode
                        // followed by @x_a.jpg as its name, inside the tools777_downloader public
                        // folder.
                        fileName = postCode + "_" + fileName
                    }
                    // Called before the try, so the ad policy event fires even when the request
                    // then fails and -1 is returned.
                    AdPolicy.doWith("event_media_downloaded")
                    return try {
                        request.setDestinationInExternalPublicDir("tools777_downloader", fileName)
                        handleDownloadManager(request, url, mediaType, type, post)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        -1
                    }
                }
            }
        }
        return -1
    }

    /**
     * Queues the request, records it, reports it and broadcasts a start event; the report and
     * broadcast also happen when no DownloadManager service is returned and the id is -1.
     */
    private fun handleDownloadManager(request: DownloadManager.Request, url: String, mediaType: String, type: String, post: String): Long {
        request.allowScanningByMediaScanner()
        val downloadManager = application.getSystemService(Context.DOWNLOAD_SERVICE)
        var downloadId: Long
        if (downloadManager !is DownloadManager) {
            downloadId = -1
        } else {
            downloadId = downloadManager.enqueue(request)
            // The check runs outside the lock and the write inside it; an id already present keeps
            // its existing entry.
            if (!downloadHistory.containsKey(downloadId)) {
                synchronized(downloadHistory) {
                    Log.e("download", "add")
                    downloadHistory[downloadId] = DownloadStatusData(-100)
                }
            }
        }
        reportDownload(url, mediaType, type, post)
        val intent = Intent(ACTION_DOWNLOAD_START)
        LocalBroadcastManager.getInstance(application).sendBroadcast(intent)
        return downloadId
    }


    /**
     * Does nothing for an empty url or one absent from downloadMap; otherwise asks DownloadManager
     * to remove the stored id.
     */
    fun cancelDownload(url: String) {
        if (url.isNotEmpty() && downloadMap.containsKey(url)) {
            val downloadId = downloadMap[url]
            val downloadManager = application.getSystemService(Context.DOWNLOAD_SERVICE)

            if (downloadManager is DownloadManager) {
                if (downloadId != null) {
                    downloadManager.remove(downloadId)
                }
            }
        }
    }

    /**
     * A null url sends nothing; the result of the report is only logged under TAG.
     */
    fun reportDownload(url: String?, mediaType: String, type: String, post: String) {
        if (url != null) {
            // Report the download to the server
            val downloadResult = DownloadImage(url)
            downloadResult.mediaType = mediaType
            downloadResult.type = type
            downloadResult.postUrl = post
            Client.get(application)
                    .reportDownloadData(downloadResult)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                            onError = {
                                Log.e(TAG, it.toString())
                            },
                            onNext = {
                                Log.i(TAG, "success!")
                            }
                    )
        }
    }

    /**
     * Uses the same cache-then-source pattern as loadJquery, with the server hot-word list for the
     * current language as the fallback source.
     */
    fun loadHotWord(): MutableLiveData<ArrayList<String>> {
        if (_hotWordData == null) {
            synchronized(InstagramRepository::class.java) {
                if (_hotWordData == null) {
                    _hotWordData = MutableLiveData()
                }
            }
        }

        val cached = Observable.create<ArrayList<String>> {
            val value = _hotWordData?.value
            value?.also { data -> it.onNext(data) }
            it.onComplete()
        }

        val fromServer = Client.get(application)
                .loadHotWord(LngSwitchUtil.getLanguageType(application))
                .map {
                    val hotWords = it.data
                    val size = hotWords?.size ?: 0
                    for (index in 0 until size) {
                        // Rewrites the list in place, so "travel" becomes "#travel", and the
                        // prefixed list is what gets cached.
                        hotWords!![index] = "#" + hotWords[index]
                    }
                    it.data
                }

        // The cached words win; the server is asked only when nothing is cached
        Observable.concat(cached, fromServer)
                .firstElement()
                .toObservable()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                        },
                        onComplete = {},
                        onNext = {
                            _hotWordData?.postValue(it)
                        }
                )

        return _hotWordData!!
    }


    /**
     * Every response is saved as a search event through EventRecorder and then posted to
     * searchResult.
     */
    fun searchIns(str: String) {
        Client.getIns(application)
                .searchIns(str)
                .subscribeOn(Schedulers.newThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                        },
                        onComplete = {},
                        onNext = {
                            val reportData = ReportData()
                            try {

                                reportData.actionType = "search"
                                reportData.action = "user_search_info"
                                val searchList = ArrayList<String?>()
                                it.hashTagList?.forEach {
                                    // A hashtag without a name adds the text "#null", since Kotlin
                                    // string concatenation renders null that way.
                                    searchList.add("#" + it.hashTag?.name)
                                }
                                it.userList?.forEach {
                                    searchList.add(it.user?.userName)
                                }
                                // For str "cat" with one hashtag "cats" and one user "catuser",
                                // info is content:cat result:["#cats","catuser"].
                                reportData.info = "content:$str result:${GsonUtils.toJson(searchList)}"
                            } catch (e: Exception) {
                            } finally {
                                // Saved in finally, so an exception while building the info still
                                // records the event with whatever fields were set before it.
                                EventRecorder.get(application).save(reportData)
                            }

                            searchResult.postValue(it)
                        }
                )
    }

    /**
     * Posts the raw response body text to loadInsPageData; url and header go straight to the
     * client call.
     */
    fun loadInsNextPage(url: String?, header: String?) {
        Client.getIns(application)
                .loadInsNextPage(url, header)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                        },
                        onComplete = {},
                        onNext = {
                            try {
                                val html = it?.string()
                                loadInsPageData.postValue(html)
                            } catch (e: IOException) {
                                // A failure reading the body is only printed, and loadInsPageData
                                // keeps its old value.
                                e.printStackTrace()
                            }
                        }
                )
    }

    /**
     * Counts the files in list whose last-modified day matches today's date in the default time
     * zone. A null list gives 0.
     */
    fun loadTodayDownloadNumber(list: ArrayList<String>?) {
        var number = 0
        // Both dates use the same pattern and the default time zone, so a file changed at 23:59
        // the day before formats to a different string and is not counted.
        val currentDate = SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis())
        Log.e("currentdate", currentDate)

        if (list != null) {
            list.forEach {
                val file = File(it)
                // File.lastModified gives 0 for a missing file, which formats to the epoch day and
                // so never matches today.
                val date = SimpleDateFormat("yyyy-MM-dd").format(file.lastModified())
                Log.e(date, it)
                if (date.equals(currentDate)) {
                    number++
                }
            }
        }
        todayDownloadNumber = number
    }


    /**
     * Media URL to "image" or "video" for every file of the post, logged as a download.
     */
    fun parseMediaBean(media: MediaBean): Map<String, String> {
        // Entries keep the post's order, and a URL seen twice keeps its first position with the
        // later type.
        val urls = LinkedHashMap<String, String>()
        // Media without graphql or shortcode_media gives nothing and logs nothing.
        if (media.graphql == null || media.graphql!!.shortcode_media == null) return urls
        // Each call that gets past the checks logs one analytics DOWNLOAD event carrying the user
        // id from UserRepository.
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(CustomApplication.instance())
        when (media.graphql!!.shortcode_media!!.__typename) {
            "GraphVideo" -> {
                val videoUrl = media.graphql!!.shortcode_media!!.video_url
                urls[videoUrl] = "video"
                var bundle = Bundle()
                bundle.putString(Param.URL, videoUrl)
                bundle.putString(Param.USER, UserRepository.get(application).userId)
                mFirebaseAnalytics?.logEvent(Event.DOWNLOAD, bundle)
            }
            "GraphImage" -> {
                val imageUrl = media.graphql!!.shortcode_media!!.display_url
                urls[imageUrl] = "image"
                var bundle = Bundle()
                bundle.putString(Param.URL, imageUrl)
                bundle.putString(Param.USER, UserRepository.get(application).userId)
                mFirebaseAnalytics?.logEvent(Event.DOWNLOAD, bundle)
            }
            "GraphSidecar" -> {
                // Missing children or edges return the empty map before any event is logged.
                if (media.graphql!!.shortcode_media!!.edge_sidecar_to_children == null) return urls
                if (media.graphql!!.shortcode_media!!.edge_sidecar_to_children!!.edges == null) return urls
                var bundle = Bundle()
                var type = ""
                var url = ""
                media.graphql!!.shortcode_media!!.edge_sidecar_to_children!!.edges!!.forEachIndexed { index, edges ->
                    if (edges?.node == null) return@forEachIndexed
                    when (edges.node!!.__typename) {
                        "GraphVideo" -> {
                            type = "video"
                            url = edges.node!!.video_url
                        }
                        "GraphImage" -> {
                            type = "image"
                            url = edges.node!!.display_url
                        }
                    }
                    // All children share one bundle, each under Param.URL plus its index, so a
                    // three-item post logs one event with three URL keys.
                    bundle.putString(Param.URL + index.toString(), url)
                    urls[url] = type
                }
                bundle.putString(Param.USER, UserRepository.get(application).userId)
                mFirebaseAnalytics?.logEvent(Event.DOWNLOAD, bundle)
            }
        }
        return urls
    }


    /**
     * The work runs when the Observable is subscribed, not when this method is called; each URL
     * goes through downloadFile with source type "copy link" and an empty post.
     */
    fun downloadInsFile(media: MediaBean): Observable<Int> {
        return Observable.create<Int> {
            // This path asserts that graphql, shortcode_media and every sidecar node are non-null,
            // so a missing part throws inside create and reaches subscribers as an error.
            when (media.graphql!!.shortcode_media!!.__typename) {
                "GraphVideo" -> {
                    val videoUrl = media.graphql!!.shortcode_media!!.video_url
                    InstagramRepository.get(CustomApplication.instance()).downloadFile(videoUrl, "video", "copy link", "")
                }
                "GraphImage" -> {
                    val imageUrl = media.graphql!!.shortcode_media!!.display_url
                    InstagramRepository.get(CustomApplication.instance()).downloadFile(imageUrl, "image", "copy link", "")
                }
                "GraphSidecar" -> {
                    var type = ""
                    var url = ""
                    media.graphql!!.shortcode_media!!.edge_sidecar_to_children!!.edges!!.forEach { edges ->
                        when (edges!!.node!!.__typename) {
                            "GraphVideo" -> {
                                type = "video"
                                url = edges.node!!.video_url
                            }
                            "GraphImage" -> {
                                type = "image"
                                url = edges.node!!.display_url
                            }
                        }
                        InstagramRepository.get(CustomApplication.instance()).downloadFile(url, type, "copy link", "")
                    }
                }
            }
        }
    }

    /**
     * Fetches OPEN_INS_URL on the io scheduler and keeps the body in the package-named preferences
     * under open_ins_page_content; an empty body leaves the stored value unchanged.
     */
    fun getOpenInsContent() {
        Client.get(application)
                .getPageContent(OPEN_INS_URL)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            UserRepository.get(CustomApplication.instance()).reportErrorData(this.javaClass.name
                                    ?: "", OPEN_INS_URL + "\n" + getStackTraceToString(it), "Open IG Page: error")
                        },
                        onNext = {
                            val content = it.string()
                            if (content.isNotEmpty()) {
                                // apply commits to memory at once and writes to disk in the
                                // background, so later reads in this process already see the new
                                // content.
                                application.getSharedPreferences(application.getPackageName(), Context.MODE_PRIVATE).edit().putString("open_ins_page_content", content).apply()
                            }
                        }
                )
    }

    /**
     * Works like getOpenInsContent but uses TRENDING_URL and the open_ins_page_content_trending
     * key; errors are reported with the repository class name, the URL and the stack trace.
     */
    fun getOpenTrendData() {
        Client.get(application)
                .getPageContent(TRENDING_URL)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            UserRepository.get(CustomApplication.instance()).reportErrorData(this.javaClass.name
                                    ?: "", TRENDING_URL + "\n" + getStackTraceToString(it), "Open IG Page: error")
                        },
                        onNext = {
                            val content = it.string()
                            if (content.isNotEmpty()) {
                                application.getSharedPreferences(application.getPackageName(), Context.MODE_PRIVATE).edit().putString("open_ins_page_content_trending", content).apply()
                            }
                        }
                )
    }

    companion object {
        val TAG = "InstagramRepository"

        private lateinit var instance: InstagramRepository

        fun get(application: Application): InstagramRepository {
            // The first call creates the instance; later calls return it and ignore their
            // argument.
            instance = if (::instance.isInitialized) instance else InstagramRepository(application)
            return instance
        }
    }
}
