/*
 * Drives the Instagram, guide and trending WebView pages inside MainActivity and checks what each
 * does with the calls a page makes. page sets the HAVE_OPEN_INS flag, builds a fresh MainActivity
 * and picks out the wanted fragment. Tests mark the shown address with opened, call bridge methods
 * through fromPage and call the WebViewClient or WebChromeClient callbacks directly. The results
 * are checked in three places: requests queued in the shadow DownloadManager, requests recorded by
 * StandIn and read with awaitRecord, and the activity's view model. Each media address and many
 * report fields carry stamp, so a test matches only the records its own calls produced.
 */
package tools777.igdownload.ui.main

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowDownloadManager
import org.robolectric.shadows.ShadowLooper
import tools777.igdownload.R
import tools777.igdownload.base.BaseActivity
import tools777.igdownload.config.API_VERSION
import tools777.igdownload.config.BASE_URL
import tools777.igdownload.config.OPEN_INS_URL
import tools777.igdownload.config.TRENDING_URL
import tools777.igdownload.model.main.LegacyStorageRequest
import tools777.igdownload.model.net.StandIn
import tools777.igdownload.share.downloadPostMedia
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/**
 * The three WebView pages as MainActivity hosts them. Robolectric's WebView runs no script, so each
 * test plays the page: it calls the bridge object from another thread, as the WebView's JavaBridge
 * thread does, and the page's load and error callbacks on the WebViewClient.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [LegacyStorageRequest::class])
class WebPagesTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE)
    /**
     * nanoTime makes stamp differ between tests, so an awaitRecord match cannot hit a record left
     * by an earlier test.
     */
    private val stamp = System.nanoTime().toString()
    /**
     * A getter, so each read shadows the current application's DownloadManager service.
     */
    private val downloads get() = shadowOf(app.getSystemService(DownloadManager::class.java))

    @Before
    fun setUp() {
        StandIn.start()
        // Runs after StandIn.start and before any activity is built, so each test's activity gets
        // fresh singletons.
        prepareMainScreen(app)
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE)
    }

    private fun <T : Fragment> page(type: Class<T>, entered: Boolean = true): T {
        // With false, the guide page is the one hosted; with true, both InstagramFragment and
        // PostListFragment are reachable, as the tests below show.
        prefs.edit().putBoolean(MainViewModel.HAVE_OPEN_INS, entered).apply()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs the work posted during setup, so the fragments are attached before they are
        // searched.
        ShadowLooper.idleMainLooper()
        // single() fails unless exactly one fragment of the asked type is attached.
        return main.supportFragmentManager.fragments.filterIsInstance(type).single()
    }

    private val Fragment.main get() = requireActivity() as MainActivity
    /**
     * A page's root view is either the WebView itself or a layout with it under R.id.web.
     */
    private val Fragment.web: WebView get() = requireView().let { it as? WebView ?: it.findViewById(R.id.web) }
    /**
     * The error overlay is the second child of the page's root layout; its second child is the
     * retry button.
     */
    private val Fragment.overlay get() = (requireView() as ViewGroup).getChildAt(1) as ViewGroup
    private fun Fragment.bridge(name: String = "imageClickListener") = shadowOf(web).getJavascriptInterface(name)
    /** The WebView starts showing [url]; the bridges answer by the page shown. */
    private fun Fragment.opened(url: String) = shadowOf(web).webViewClient.onPageStarted(web, url, null)

    /** Calls the bridge as the page does, from the WebView's JavaBridge thread. */
    private fun fromPage(call: () -> Unit) {
        var error: Throwable? = null
        thread(name = "JavaBridge") {
            // Exceptions are caught on the worker thread and rethrown after join, so an assertion
            // or crash inside the bridge fails the test instead of dying with the thread.
            try { call() } catch (e: Throwable) { error = e }
        }.join()
        error?.let { throw it }
        // Bridge methods post their UI work to the main thread; idling here runs it before the
        // test goes on.
        ShadowLooper.idleMainLooper()
    }

    /** Taps the overlay's retry, a while after the page opened (taps within a second are ignored). */
    private fun retry(page: Fragment) {
        // Advancing two seconds carries the tap past the one-second filter window.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        page.overlay.getChildAt(1).performClick()
        ShadowLooper.idleMainLooper()
    }

    /**
     * The ?t=stamp query makes each test's media address unique for reported and assertQueued.
     */
    private fun media(name: String) = "${StandIn.host}/media/$name?t=$stamp"
    private fun post(code: String) = "https://www.instagram.com/p/$code/"

    private fun shownDialog() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last { it.isShowing }
    private fun AlertDialog.message() = findViewById<TextView>(android.R.id.message)!!.text.toString()
    private fun AlertDialog.confirm() {
        getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
    }

    /** The DownloadManager requests, once there are [count]. */
    private fun queued(count: Int): List<ShadowDownloadManager.ShadowRequest> {
        // Waits until at least count requests are queued, then asserts exactly count, so an extra
        // download also fails.
        StandIn.await("$count downloads") { downloads.requestCount >= count }
        assertEquals(count, downloads.requestCount)
        // Requests are read by the ids 0 through count-1, in the order they were queued.
        return (0 until count).map { shadowOf(downloads.getRequest(it.toLong())) }
    }

    private fun assertQueued(request: ShadowDownloadManager.ShadowRequest, url: String, fileName: String) {
        assertEquals(url, request.uri.toString())
        assertEquals(app.getString(R.string.app_name), request.title)
        val path = request.destination.path!!
        // The destination must end in tools777_downloader/ plus a name matching fileName, which
        // callers pass as a regular expression.
        assertTrue(path, Regex(".*/tools777_downloader/$fileName").matches(path))
    }

    /** What the server was told of the download of [url]. */
    private fun reported(url: String): JsonObject =
            StandIn.awaitRecord("image/download-image-report") { it["body"]["image_url"].asString == url }["body"].asJsonObject

    private operator fun JsonElement.get(name: String): JsonElement = asJsonObject.get(name)

    @Test
    fun instagramTab_tapOnAPhoto_asksThenQueuesItReportsItAndSignalsTheStart() {
        val ins = page(InstagramFragment::class.java)
        val bridge = ins.bridge() as InstagramFragment.MyJavaScriptInterface
        val url = media("post_beach.jpg")
        ins.opened("https://www.instagram.com/")

        // A tap on a photo in the Instagram tab does not queue at once: it shows the download hint
        // first.
        fromPage { bridge.onImageClick(url, "img", "ins", post("B7sunSet01a")) }
        val ask = shownDialog()
        assertEquals(app.getString(R.string.instagram_doanload_hint), ask.message())
        ask.confirm()

        // The saved name is the post code, "@", a run of digits, "_" and the media's own file
        // name.
        assertQueued(queued(1)[0], url, "B7sunSet01a@\\d+_post_beach.jpg")
        val report = reported(url)
        assertEquals("img", report["media_type"].asString)
        assertEquals("ins", report["action_type"].asString)
        assertEquals(post("B7sunSet01a"), report["post_url"].asString)
        // One download is counted as started today.
        assertEquals(1, ins.main.viewModel.downloadTodayDataSize.value)
    }

    @Test
    fun instagramTab_storiesDownloadStartsAtOnce_andARepeatAsksFirst() {
        val ins = page(InstagramFragment::class.java)
        val bridge = ins.bridge() as InstagramFragment.MyJavaScriptInterface
        val url = media("clip_waves.mp4")
        val story = "https://www.instagram.com/stories/highlights/17/"
        ins.opened(story)

        // A stories download queues at once, with no dialog.
        fromPage { bridge.onFileDownloadClick(url, "video", "ins_stories_highlight", story) }
        assertQueued(queued(1)[0], url, "[^/]*@\\d+_clip_waves.mp4")
        assertEquals("ins_stories_highlight", reported(url)["action_type"].asString)

        // The same address a second time shows the repeat hint and queues nothing until that
        // dialog is confirmed.
        fromPage { bridge.onFileDownloadClick(url, "video", "ins_stories_highlight", story) }
        val again = shownDialog()
        assertEquals(app.getString(R.string.instagram_repeat_download_hint), again.message())
        assertEquals(1, downloads.requestCount)
        again.confirm()
        assertQueued(queued(2)[1], url, "[^/]*@\\d+_clip_waves.mp4")
    }

    @Test
    fun instagramTab_postLink_opensThePostAndDownloadsAllItsMedia() {
        val ins = page(InstagramFragment::class.java)
        val bridge = ins.bridge() as InstagramFragment.MyJavaScriptInterface
        val web = shadowOf(ins.web)
        val link = post("B7cityCar03")

        // openAndDownload loads the post link into the Instagram WebView.
        ins.main.viewModel.openAndDownload(link)
        ShadowLooper.idleMainLooper()
        assertEquals(link, web.lastLoadedUrl)
        web.webViewClient.onPageStarted(ins.web, link, null)
        web.webViewClient.onPageFinished(ins.web, link)
        // Once the post has started and finished loading, the WebView is given the
        // downloadPostMedia script; the test waits for that load.
        StandIn.await("the script that reads the post") { web.lastLoadedUrl == downloadPostMedia }

        val urls = arrayOf(media("post_street.jpg"), media("clip_city.mp4"))
        // The script's answer comes back through downloadUrlList: two addresses with their media
        // types, queued in the same order.
        fromPage { bridge.downloadUrlList(urls, arrayOf<String?>("img", "video"), "copy link", link) }
        val queued = queued(2)
        assertQueued(queued[0], urls[0], "B7cityCar03@\\d+_post_street.jpg")
        assertQueued(queued[1], urls[1], "B7cityCar03@\\d+_clip_city.mp4")
        assertEquals("video", reported(urls[1])["media_type"].asString)
        assertEquals("copy link", reported(urls[0])["action_type"].asString)
    }

    @Test
    fun instagramTab_withoutStoragePermission_keepsTheDownloadForThePermissionAnswer() {
        // Denying the permission makes the bridge call ask for it instead of queuing.
        shadowOf(app).denyPermissions(WRITE_EXTERNAL_STORAGE)
        val ins = page(InstagramFragment::class.java)
        val bridge = ins.bridge() as InstagramFragment.MyJavaScriptInterface
        val url = media("post_beach.jpg")
        ins.opened("https://www.instagram.com/")

        fromPage { bridge.onImageClick(url, "img", "ins", post("B7sunSet01a")) }
        assertEquals(BaseActivity.STORAGE_PERMISSION_CODE, shadowOf(ins.main).lastRequestedPermission.requestCode)
        // The pending download waits in downloadGuideDataList.
        assertEquals(listOf(url), ins.main.viewModel.downloadGuideDataList!!.map { it.url })
        assertEquals(0, downloads.requestCount)

        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE)
        // Calls the result handler directly, since Robolectric shows no real permission dialog.
        ins.main.onRequestPermissionsResult(BaseActivity.STORAGE_PERMISSION_CODE, arrayOf(WRITE_EXTERNAL_STORAGE),
                intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertQueued(queued(1)[0], url, "B7sunSet01a@\\d+_post_beach.jpg")
        // Once the pending download is queued after the grant, the list is cleared to null.
        assertNull(ins.main.viewModel.downloadGuideDataList)
    }

    @Test
    fun instagramTab_pageError_showsTheOverlayUntilRetry_butNotOnceThePageSentItsBody() {
        val ins = page(InstagramFragment::class.java)
        val viewModel = ins.main.viewModel
        val client = shadowOf(ins.web).webViewClient
        val home = "https://www.instagram.com/"
        // The jQuery text is fetched into the view model; the test waits for it before failing the
        // page.
        StandIn.await("jQuery") { viewModel.jqueryData.value != null }
        assertTrue(viewModel.jqueryData.value!!.contains("jQuery"))

        // A connection error on the main document shows the overlay.
        client.onReceivedError(ins.web, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", home)
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, ins.overlay.visibility)
        retry(ins)
        // Retry loads the home address again, unlike the trending page, which reloads.
        assertEquals(home, shadowOf(ins.web).lastLoadedUrl)

        client.onPageStarted(ins.web, home, null)
        client.onPageFinished(ins.web, home)
        // innerHtml is how the page sends its body; after that, a later error for a script file
        // leaves the overlay hidden.
        fromPage { (ins.bridge() as InstagramFragment.MyJavaScriptInterface).innerHtml("<article>$stamp</article>") }
        client.onReceivedError(ins.web, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", "$home/static/x.js")
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, ins.overlay.visibility)
    }

    @Test
    fun guidePage_loadsTheServerPageThenItsCachedCopy_itsButtonsOpenInstagramAndReport() {
        // Removing the cached copy forces the guide page to load from the server.
        prefs.edit().remove("open_ins_page_content").apply()
        val first = shadowOf(page(GuideFragment::class.java, entered = false).web)
        // The server address carries "&vip=0", and the request sends API_VERSION as Accept and a
        // non-empty X-PR-Id header.
        assertEquals("$OPEN_INS_URL&vip=0", first.lastLoadedUrl)
        assertEquals(API_VERSION, first.lastAdditionalHttpHeaders["Accept"])
        assertTrue(first.lastAdditionalHttpHeaders["X-PR-Id"]!!.isNotEmpty())
        // The fetched copy is saved under open_ins_page_content; the wait ends when it holds the
        // insClickListener bridge name.
        StandIn.await("the guide page's copy") { prefs.getString("open_ins_page_content", "")!!.contains("insClickListener") }

        // A second activity finds the cached copy and shows it with loadDataWithBaseURL instead of
        // loading the address.
        val guide = page(GuideFragment::class.java, entered = false)
        val shown = shadowOf(guide.web).lastLoadDataWithBaseURL
        assertEquals("$BASE_URL?vip=0", shown.baseUrl)
        assertEquals(prefs.getString("open_ins_page_content", ""), shown.data)

        val bridge = guide.bridge("insClickListener") as GuideFragment.PostScriptInterface
        // onBehaviorLog sends a behaviour report; stamp in its info field picks this call's
        // record.
        fromPage { bridge.onBehaviorLog("guide", "show", stamp) }
        assertEquals("guide", StandIn.awaitRecord("user/report-user-behavior") { it["body"]["info"].asString == stamp }["body"]["action_type"].asString)
        // With no Instagram app registered, openIns opens the store page for Instagram's package.
        fromPage { bridge.openIns() }
        assertEquals("https://play.google.com/store/apps/details?id=${MainActivity.INSTAGRAM_PACKAGE}",
                shadowOf(guide.main).nextStartedActivity.dataString)
        val main = guide.main
        // openInsInApp sets HAVE_OPEN_INS and brings the Instagram page into the activity.
        fromPage { bridge.openInsInApp() }
        assertTrue(prefs.getBoolean(MainViewModel.HAVE_OPEN_INS, false))
        assertTrue(main.supportFragmentManager.fragments.any { it is InstagramFragment })
    }

    @Test
    fun trendingFeed_downloadsOnePostOrAllMediaOfOne() {
        val feed = page(PostListFragment::class.java)
        // The trending address, like the guide's, ends in "&vip=0".
        assertEquals("$TRENDING_URL&vip=0", feed.main.viewModel.postListUrl.value)
        feed.opened(feed.main.viewModel.postListUrl.value!!)
        val bridge = feed.bridge() as PostListFragment.PostScriptInterface
        val one = media("post_beach.jpg")
        val all = arrayOf(media("post_street.jpg"), media("clip_city.mp4"))

        fromPage { bridge.onFileDownloadClick(one, "image", "trending", post("B7sunSet01a")) }
        // downloadUrlList on the trending bridge takes one post address per media item, not a
        // single link.
        fromPage { bridge.downloadUrlList(all, arrayOf<String?>("image", "video"), "trending", arrayOf<String?>(post("B7cityCar03"), post("B7cityCar03"))) }
        // One single download and two list items give three requests, queued in call order.
        val queued = queued(3)
        assertQueued(queued[0], one, "B7sunSet01a@\\d+_post_beach.jpg")
        assertQueued(queued[1], all[0], "B7cityCar03@\\d+_post_street.jpg")
        assertQueued(queued[2], all[1], "B7cityCar03@\\d+_clip_city.mp4")
        assertEquals("trending", reported(all[1])["action_type"].asString)
    }

    @Test
    fun trendingFeed_nextPageGoesBackToThePageScript_andThePageSetsTheSearchBar() {
        val feed = page(PostListFragment::class.java)
        val viewModel = feed.main.viewModel
        val web = shadowOf(feed.web)
        val bridge = feed.bridge() as PostListFragment.PostScriptInterface
        feed.opened("$TRENDING_URL&vip=0")

        // The next page is fetched from the given address and handed back to the page script as a
        // javascript: address that calls loadAppPostLIST with the type, the term and the response.
        fromPage { bridge.searchTrendingNextLoad("tag", "travel", "${StandIn.host}/explore/tags/travel/?__a=1&max_id=0", "travel:0") }
        StandIn.await("the next page") { web.lastLoadedUrl.contains("myTrending.loadAppPostLIST('tag', 'travel', response)") }
        // The response text is inlined in that address, so the post code served by StandIn appears
        // in it.
        assertTrue(web.lastLoadedUrl.contains("B7sunSet01a"))

        fromPage { bridge.changeSearchContent("sunny_trails", "Sunny Trails") }
        // changeSearchContent puts its first argument into the search bar's value.
        assertEquals("sunny_trails", viewModel.searchInputResultShow.value)
        fromPage { bridge.onTrendigComplete() }
        // onTrendigComplete tells the page script to load more data.
        assertEquals("javascript:(myTrending.scrollTrendingLoadData());", web.lastLoadedUrl)
        viewModel.insCookieStore = "sessionid=$stamp"
        var cookie = ""
        // While the trending address is shown, the bridge returns the stored cookie unchanged.
        fromPage { cookie = bridge.getInsCookieStore() }
        assertEquals("sessionid=$stamp", cookie)
    }

    @Test
    fun otherSitesOpenedInThePages_getNeitherTheCookieNorDownloads() {
        val feed = page(PostListFragment::class.java)
        val bridge = feed.bridge() as PostListFragment.PostScriptInterface
        feed.main.viewModel.insCookieStore = "sessionid=$stamp"
        // After an address on another site is shown, the cookie comes back empty and download
        // calls queue nothing, on both bridges.
        feed.opened("https://elsewhere.example/")
        var cookie: String? = null
        fromPage { cookie = bridge.getInsCookieStore() }
        assertEquals("", cookie)
        fromPage { bridge.onFileDownloadClick(media("post_beach.jpg"), "image", "trending", post("B7sunSet01a")) }

        val ins = page(InstagramFragment::class.java)
        ins.opened("https://elsewhere.example/")
        fromPage { (ins.bridge() as InstagramFragment.MyJavaScriptInterface).onFileDownloadClick(media("clip_waves.mp4"), "video", "ins", "https://elsewhere.example/") }
        assertEquals(0, downloads.requestCount)
    }

    @Test
    fun trendingFeed_pageError_isReported_showsTheOverlay_andRetryReloads() {
        val feed = page(PostListFragment::class.java)
        assertEquals(View.GONE, feed.overlay.visibility)

        // A name lookup error on the trending page is sent as an app error report, with the
        // failing address and the description joined by a newline.
        shadowOf(feed.web).webViewClient.onReceivedError(feed.web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED $stamp", TRENDING_URL)
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, feed.overlay.visibility)
        val report = StandIn.awaitRecord("app-error-report") { it["body"]["error_message"].asString.endsWith(stamp) }["body"]
        assertEquals("$TRENDING_URL\nnet::ERR_NAME_NOT_RESOLVED $stamp", report["error_message"].asString)
        assertEquals("Trending Page: error", report["other_message"].asString)

        retry(feed)
        // Retry on the trending page reloads the WebView once instead of loading an address.
        assertEquals(1, shadowOf(feed.web).reloadInvocations)
    }

    @Test
    fun fileUpload_theChooserGoesThroughTheFragment_andTheChosenFileBackToThePage() {
        val feed = page(PostListFragment::class.java)
        var chosen: Array<Uri>? = null
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        }

        // Returning true tells the WebView that the chooser request was taken.
        assertTrue(shadowOf(feed.web).webChromeClient.onShowFileChooser(feed.web, ValueCallback { chosen = it }, params))
        val asked = shadowOf(feed.main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.action)
        val file = Uri.parse("content://media/external/images/media/7")
        // The chosen file comes back as the activity's result and reaches the page's callback as a
        // one-element array.
        shadowOf(feed.main).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(file))
        assertArrayEquals(arrayOf(file), chosen)
    }
}
