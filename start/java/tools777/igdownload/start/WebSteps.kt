package tools777.igdownload.start

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.pm.PackageManager
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.google.gson.JsonParser
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tools777.igdownload.R
import tools777.igdownload.model.net.StandIn
import tools777.igdownload.share.downloadPostMedia
import tools777.igdownload.ui.main.GuideFragment
import tools777.igdownload.ui.main.InstagramFragment
import tools777.igdownload.ui.main.MainActivity
import tools777.igdownload.ui.main.PostListFragment
import kotlin.concurrent.thread

/** Issue 6: the guide page, the Instagram tab and the trending feed, each page played through its bridge. */
val webSteps: List<Step> = listOf(
        "Guide page: it reports, its buttons open Instagram or switch to its tab" to {
            main.binding.tab.getTabAt(1)!!.select()
            val guide = main.page<GuideFragment>()
            println("Guide page loads ${shadowOf(guide.web).run { lastLoadedUrl ?: lastLoadDataWithBaseURL.baseUrl }}")
            val page = shadowOf(guide.web).getJavascriptInterface("insClickListener") as GuideFragment.PostScriptInterface
            fromPage { page.onBehaviorLog("guide", "show", "vip=0") }
            println("Server received: ${StandIn.awaitRecord("user/report-user-behavior") { it["body"].asJsonObject["action"].asString == "show" }["body"]}")
            fromPage { page.openIns() }
            println("Open the Instagram app: starts ${shadowOf(main).nextStartedActivity.dataString}")
            fromPage { page.openInsInApp() }
            waitFor("the Instagram tab") { main.supportFragmentManager.fragments.firstOrNull { it is InstagramFragment && it.isResumed } }
            describe()
        },
        "Instagram tab: a tap on a photo or a video asks (for storage first, if not yet allowed) and downloads" to {
            val page = main.instagram()
            val from = downloads.requestCount
            val asks = main.checkSelfPermission(WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
            fromPage { page.onImageClick(media("post_beach.jpg"), "img", "ins", post("B7sunSet01a")) }
            if (asks) allowStorage() else answer()
            fromPage { page.onImageClick(media("clip_waves.mp4"), "video", "ins", post("B7wavesVid2")) }
            answer()
            queued(from, 2)
        },
        "Instagram tab: a stories download starts at once" to {
            val from = downloads.requestCount
            fromPage { main.instagram().onFileDownloadClick(media("clip_city.jpg"), "img", "ins_stories_highlight", "https://www.instagram.com/stories/highlights/17/") }
            queued(from, 1)
        },
        "Instagram tab: a post link opens the post and downloads all its media" to {
            val ins = main.page<InstagramFragment>()
            val web = shadowOf(ins.web)
            val link = post("B7cityCar03")
            val from = downloads.requestCount
            main.viewModel.openAndDownload(link)
            waitFor("the post to load") { web.lastLoadedUrl?.takeIf { it == link } }
            web.webViewClient.onPageStarted(ins.web, link, null)
            web.webViewClient.onPageFinished(ins.web, link)
            waitFor("the script that reads the post") { web.lastLoadedUrl?.takeIf { it == downloadPostMedia } }
            println("Loaded $link, then the script that reads its media")
            fromPage { main.instagram().downloadUrlList(arrayOf(media("post_street.jpg"), media("clip_city.mp4")), arrayOf("img", "video"), "copy link", link) }
            queued(from, 2)
        },
        "Trending feed: the next page goes back to the page" to {
            main.binding.tab.getTabAt(0)!!.select()
            val web = shadowOf(main.page<PostListFragment>().web)
            println("Trending page: ${main.viewModel.postListUrl.value}")
            fromPage { main.trending().onTrendigComplete() }
            println("Page loaded, the app calls ${web.lastLoadedUrl}")
            fromPage { main.trending().searchTrendingNextLoad("tag", "travel", "${StandIn.host}/explore/tags/travel/?__a=1&max_id=0", "travel:0") }
            val script = waitFor("the next page") { web.lastLoadedUrl?.takeIf { "loadAppPostLIST" in it } }
            val page = JsonParser().parse(script.substringAfter("var response = ").substringBefore("; myTrending")).asJsonObject
            println("Page gets #travel: ${page["posts"].asJsonArray.map { it.asJsonObject["post_url"].asString }}, next ${page["next_max_id"]}")
        },
        "Trending feed: download one post, then all media of another" to {
            val from = downloads.requestCount
            fromPage { main.trending().onFileDownloadClick(media("post_beach.jpg"), "image", "trending", post("B7sunSet01a")) }
            answer() // downloaded before on the Instagram tab
            fromPage { main.trending().downloadUrlList(arrayOf(media("post_street.jpg"), media("clip_city.mp4")), arrayOf("image", "video"), "trending", Array(2) { post("B7cityCar03") }) }
            queued(from, 3)
        },
)

private inline fun <reified T : Fragment> MainActivity.page(): T = supportFragmentManager.fragments.filterIsInstance<T>().single()
private val Fragment.web: WebView get() = requireView().let { it as? WebView ?: it.findViewById(R.id.web) }
private fun MainActivity.instagram() = shadowOf(page<InstagramFragment>().web).getJavascriptInterface("imageClickListener") as InstagramFragment.MyJavaScriptInterface
private fun MainActivity.trending() = shadowOf(page<PostListFragment>().web).getJavascriptInterface("imageClickListener") as PostListFragment.PostScriptInterface

private fun media(name: String) = "${StandIn.host}/media/$name"
private fun post(code: String) = "https://www.instagram.com/p/$code/"

/** Plays the page: calls its bridge from another thread, as the WebView's JavaBridge thread does. */
private fun Device.fromPage(call: () -> Unit) {
    var error: Throwable? = null
    thread(name = "JavaBridge") { try { call() } catch (e: Throwable) { error = e } }.join()
    error?.let { throw it }
    runFor(300)
}

/** Answers the storage permission request as a user who allows it. */
internal fun Device.allowStorage() {
    val asked = shadowOf(activity).lastRequestedPermission ?: error("No permission asked")
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*asked.requestedPermissions)
    println("Asked for ${asked.requestedPermissions.joinToString()}: allowed")
    activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
    runFor(300)
}

/** Waits for [count] new DownloadManager requests after the first [from], then prints each and what the server was told. */
private fun Device.queued(from: Int, count: Int) {
    waitFor("$count downloads") { Unit.takeIf { downloads.requestCount >= from + count } }
    for (id in from until downloads.requestCount) {
        val request = shadowOf(downloads.getRequest(id.toLong()))
        val url = request.uri.toString()
        val report = StandIn.awaitRecord("image/download-image-report") { it["body"].asJsonObject["image_url"].asString == url }["body"].asJsonObject
        println("Queued $url as ${request.destination.path!!.let { it.substring(it.indexOf("tools777_downloader")) }} (\"${request.title}\"), " +
                "reported ${report["media_type"]} ${report["action_type"]} ${report["post_url"]}")
    }
    println("Downloads started today: ${main.viewModel.downloadTodayDataSize.value}")
}
