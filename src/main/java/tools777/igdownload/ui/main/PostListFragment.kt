/*
 * Shows the trending web page in a WebView and gives that page a JavaScript bridge for starting
 * downloads, reporting behaviour, paging, search text and reading the cookie store. Requests from
 * the page go through PostScriptInterface into the MainViewModel shared with the activity, and
 * LiveData changes flow back into the page as javascript: URLs run in the WebView. onCreateView
 * must produce the binding before onActivityCreated sets up the WebView and its clients, sets
 * postListUrl to start loading and attaches the observers. The WebViewClient records pageUrl at
 * each page start, which most bridge methods check before acting, and collects the body HTML after
 * each finish, which decides whether a load error shows the error state.
 */
package tools777.igdownload.ui.main

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.shuhao.webchromeclient.FileChooserWebChromeClient

import tools777.igdownload.R
import tools777.igdownload.base.BaseActivity
import tools777.igdownload.base.CustomApplication
import tools777.igdownload.config.TRENDING_URL
import tools777.igdownload.databinding.PostListFragmentBinding
import tools777.igdownload.model.ad.AdClickReport
import tools777.igdownload.model.bean.download.download2DataBeanList
import tools777.igdownload.model.user.EventRecorder
import tools777.igdownload.model.user.ReportData
import tools777.igdownload.model.user.UserRepository
import tools777.igdownload.result.EventObserver
import tools777.igdownload.share.DeviceUtil
import tools777.igdownload.share.showDialog
import tools777.igdownload.share.Event
import tools777.igdownload.share.Param
import tools777.igdownload.share.ReloadPage
import tools777.igdownload.util.isUrl
import tools777.igdownload.util.stringSub
import tools777.igdownload.util.ad.AdPolicy
import tools777.igdownload.widget.NestedScrollWebView

class PostListFragment : Fragment(), ReloadPage {
    /**
     * Stays null when onCreateView falls back to a plain View, so every later use goes through
     * binding? and the WebView setup is skipped as a whole.
     */
    private var binding: PostListFragmentBinding? = null
    /**
     * Scoped to the activity in onActivityCreated, so it is the same instance the activity and its
     * other fragments see.
     */
    internal lateinit var viewModel: MainViewModel
    /**
     * Body HTML reported by the page through innerHtml after each finished load; the error
     * handlers raise the error state only while this is null or empty, so a page that already
     * rendered keeps showing.
     */
    var htmlData:String? = null
    // The page the WebView opened last; the bridge answers only pages from the trending page's host.
    @Volatile private var pageUrl: String? = null
    private fun fromTrendingPage() = Uri.parse(pageUrl ?: "").let { page ->
        Uri.parse(TRENDING_URL).let { it.scheme == page.scheme && it.authority == page.authority }
    }
    private var isShowDownload = false
    var times=0
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Any exception here, the explicit one included, ends in the plain-View fallback with
        // binding left null.
        return try {
            // Without an app that can open web links the WebView is treated as unusable
            val browserIntent =
                Intent(Intent.ACTION_VIEW, Uri.parse("https://google.com"))
            // Resolves which activity would open a web link; null means none is installed, and an
            // unexported one cannot be started from here.
            val resolveInfo = browserIntent.resolveActivityInfo(requireActivity().packageManager, browserIntent.flags)

            if(resolveInfo != null && resolveInfo.exported) {
                binding = DataBindingUtil.inflate(inflater, R.layout.post_list_fragment, container, false)
                binding!!.root
            }else{
                throw Exception("WebView can't use")
            }
        }catch (e : Exception){
            // The hint toast is shown only when the host is a BaseActivity; otherwise the empty
            // view appears silently.
            if(requireActivity() is BaseActivity)
                (requireActivity() as BaseActivity).showToast(R.string.error_no_webview_hint)
            View(requireContext())
        }
    }

    /**
     * Built at construction so it exists before onActivityCreated installs it; the page's file
     * chooser intent is launched with request code 10000.
     */
    var client = FileChooserWebChromeClient.createBuild(object :
        FileChooserWebChromeClient.ActivityCallBack {
        override fun FileChooserBack(intent: Intent) {
            startActivityForResult(intent, 10000);
        }
    })



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data);
        // Must match the 10000 used when launching the chooser, so only that result is handed to
        // the client's uploadMessage.
        if (requestCode == 10000) {
            Log.e("upload","1")
            client.uploadMessage
                .onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Inner so its methods can reach viewModel, htmlData and pageUrl. WebView calls
     * JavascriptInterface methods on a background thread, which is why UI work goes through
     * runOnUiThread and LiveData is set with postValue.
     */
    inner class PostScriptInterface {

        @JavascriptInterface
        fun onFileDownloadClick(url: String?, mediaType: String, type: String?, postUrl: String?) {
            // Rejects null or non-URL strings and any call made while the WebView is off the
            // trending host.
            if (url == null || !url.isUrl() || !fromTrendingPage()) {
                return
            }
            val uri = Uri.parse(url)
            if (uri.lastPathSegment == null) {
                return
            }
            // The bridge acts only when hosted by MainActivity.
            val mainActivity = (requireActivity() as? MainActivity) ?: return
            mainActivity.runOnUiThread {
                // When this returns false the request is kept in downloadGuideDataList instead of
                // being downloaded.
                if(mainActivity.requestStoragePermission()){

                    val urlFileName = uri.lastPathSegment!!
                    // A file name already in downloadMediaSet asks for confirmation; cancel does
                    // nothing, confirm downloads again and reports the event.
                    if (viewModel.downloadMediaSet.contains(urlFileName)) {
                        isShowDownload = true
                        showDialog(mainActivity, R.string.instagram_repeat_download_hint,
                            R.string.dialog_cancel, { _, _ ->

                            },R.string.dialog_download_confirm, { dialog, which ->
                                viewModel.download(url, mediaType, type ?: "", postUrl ?: "")
                                if(mainActivity is BaseActivity) {
                                    val params = Bundle()
                                    // Each piece from stringSub is stored under Param.URL followed
                                    // by its index, giving keys suffixed 0, 1, 2 and so on.
                                    val subUrl = url.stringSub(80)
                                    subUrl.forEachIndexed { index, s ->
                                        params.putString("${Param.URL}${index}", s)
                                    }
                                    mainActivity.report(Event.DOWNLOAD, params)
                                }
                            })
                    }else{
                        // A new file downloads at once, with empty strings in place of a null type
                        // or post URL.
                        viewModel.download(url, mediaType, type ?: "", postUrl ?: "")
                    }
                }else{
                    // Unlike download, the guide list receives type and postUrl as they came,
                    // nulls included.
                    viewModel.downloadGuideDataList = download2DataBeanList(url, mediaType, type , postUrl )
                }
            }

        }

        @JavascriptInterface
        fun innerHtml(html: String?){
            // Called by the script injected in onPageFinished; stores whatever arrives, null
            // included, with no origin check.
            htmlData=html
        }
        @JavascriptInterface
        fun onBehaviorLog(actionType: String?, action: String?, info: String?) {
            if (!fromTrendingPage()) return
            // Null arguments become empty strings before the report is sent.
            val data = ReportData()
            data.actionType = actionType ?: ""
            data.action = action ?: ""
            data.info = info ?: ""
            viewModel.reportData(data)
        }

        @JavascriptInterface
        fun popupEvent() {
            if (!fromTrendingPage()) return
           AdPolicy.doWith("event_search_big_image_preview")
        }
        @JavascriptInterface
        fun searchTrendingNextLoad(type: String?, urlKey: String?, posts_url: String?, xGis: String?) {
            if (!fromTrendingPage()) return
            viewModel.loadNextPage(type,urlKey,posts_url,xGis)
        }
        @JavascriptInterface
        fun onTrendigComplete(){
            if (!fromTrendingPage()) return
            Log.e("com","1")
            // postValue because this runs off the main thread; the isTrendingComplete observer
            // then asks the page to load more when openLink is empty.
            viewModel.isTrendingComplete.postValue(true)
        }
        @JavascriptInterface
        fun changeSearchContent(username: String?, full_name: String) {
            // Only a non-empty username updates the search field; full_name is ignored.
            if (!username.isNullOrEmpty() && fromTrendingPage())
                viewModel.searchInputResultShow.postValue(username)
        }

        @JavascriptInterface
        fun getInsCookieStore() = if (fromTrendingPage()) viewModel.insCookieStore else ""
        @JavascriptInterface
        fun downloadUrlList(urls: Array<String>?, mediaTypes: Array<String?>?, type: String?, posts: Array<String?>?) {
            if (!fromTrendingPage()) return
            val mainActivity = (requireActivity() as? MainActivity) ?: return
            mainActivity.runOnUiThread {
                if(mainActivity.requestStoragePermission()){
                    viewModel.download(urls, mediaTypes, type, posts)
                }else if(urls is Array<String>){
                    viewModel.downloadGuideDataList = download2DataBeanList(urls, mediaTypes, type, posts)
                }
            }
        }
    }

    @SuppressLint("JavascriptInterface")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = requireActivity().run {
            ViewModelProviders.of(this).get(MainViewModel::class.java)
        }

        // Without a binding none of the WebView settings, bridge or clients are installed, and the
        // postListUrl observer below returns early.
        binding?.run {
            // Binds this fragment, a ReloadPage, into the layout's loadData variable.
            loadData = this@PostListFragment

            web.settings.run {
                javaScriptEnabled = true
                defaultTextEncodingName ="utf-8"
                // Cached copies are used even when stale, so the daily cache clear below bounds
                // how old shown content can get.
                cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            }

            // The name "imageClickListener" must match what the page script calls, including the
            // injected call in onPageFinished.
            web.addJavascriptInterface(PostScriptInterface(), "imageClickListener")
            web.webChromeClient = client
            // Back steps through WebView history; at the first page it returns false so the
            // activity handles back. findViewById on web with its own id returns web itself.
            web.setOnKeyListener(object : View.OnKeyListener {
                override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                    if (event != null && event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                        if (web.findViewById<NestedScrollWebView>(R.id.web).canGoBack()) {
                            web.findViewById<NestedScrollWebView>(R.id.web).goBack()
                            return true
                        }
                    }
                    return false
                }

            });
            web.canGoBack()
            // Clear the web cache once per day
            val todayStr = DeviceUtil.currentDate
            // A first run has no stored date, so it differs from today and the cache is cleared
            // once.
            val lastLoadWebTime = SPUtils.getInstance("comment_field").getString("web_cache_load_time")
            if(!TextUtils.equals(todayStr,lastLoadWebTime)){
                web.clearCache(true)
                SPUtils.getInstance("comment_field").put("web_cache_load_time",todayStr)
            }
            web.webViewClient = object : WebViewClient() {
                // Lives on the client object, so each onPageStarted overwrites it and
                // onPageFinished measures from the latest start.
                var loadStartTime: Long = 0
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    // The string overload matches by prefix and the request overload below by
                    // contains; both report the ad click, open the other app and return true so
                    // the WebView never loads the link, even without a MainActivity host.
                    if (url?.startsWith("https://app-link.example") == true) {
                        EventRecorder.get(CustomApplication.instance())
                            .reportClickCustomAd(AdClickReport("trending", "banner"))
                        val mainActivity = (activity as? MainActivity) ?: return true
                        mainActivity.openOtherApp("io.sparkoflove", "trending", null)
                        return true
                    }
                    return super.shouldOverrideUrlLoading(view, url)
                }

                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    val url = request?.url?.toString()
                    if(url?.contains("https://app-link.example") == true){
                        EventRecorder.get(CustomApplication.instance())
                            .reportClickCustomAd(AdClickReport("trending", "banner"))
                        val mainActivity = (activity as? MainActivity) ?: return true
                        mainActivity.openOtherApp("io.sparkoflove", "trending", null)
                        return true
                    }
                    return super.shouldOverrideUrlLoading(view, request)
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    loadStartTime = System.currentTimeMillis()
                    // Set before the page's scripts run, so the bridge's origin checks already see
                    // the new page; the error flag is cleared for the new load.
                    pageUrl = url
                    viewModel.postListNetError.value = false
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    LogUtils.dTag("time_consuming","WebView loading time", url, System.currentTimeMillis()-loadStartTime)
                    // Runs after every finished load, sending the body HTML back through the
                    // bridge into htmlData.
                    view?.loadUrl("javascript:(imageClickListener.innerHtml(document.body.innerHTML));")
                }

                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                    // The error description is only read on API 23 and up, where WebResourceError
                    // exposes it; older devices report the URL alone.
                    UserRepository.get(CustomApplication.instance())
                        .reportErrorData(
                            javaClass.name,
                            "${request?.url}\n${if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) error?.description?.toString() ?: "" else ""}",
                            "Trending Page: error"
                        )
                    super.onReceivedError(view, request, error)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Only ERROR_UNKNOWN, value -1, raises the error state, and then only if
                        // no page HTML has been captured.
                        if (error?.errorCode == ERROR_UNKNOWN) {
                            if ((htmlData?.length?:0) <= 0) {
                                viewModel.postListNetError.value = true
                            }
                        }
                    }
                }

                override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                    UserRepository.get(CustomApplication.instance())
                        .reportErrorData(javaClass.name, "$failingUrl\n${description ?: ""}", "Trending Page: error")
                    super.onReceivedError(view, errorCode, description, failingUrl)
                    // Pre-M callback; every negative error code counts, again only while htmlData
                    // is empty.
                    if (errorCode < 0) {
                        if ((htmlData?.length?:0) <= 0) {
                            viewModel.postListNetError.value = true
                        }
                    }
                }
            }
        }

        // Each non-empty URL loads with the headers supplied by UserRepository.
        viewModel.postListUrl.observe(viewLifecycleOwner) {
            if (it.isNullOrEmpty()) return@observe
            binding?.web ?: return@observe
            binding!!.web.loadUrl( it,UserRepository.get(requireActivity().application).header())
        }
        // The vip flag is appended with "&", so it joins the query TRENDING_URL already carries,
        // e.g. "...?a=1&vip=1".
        if(CustomApplication.removedAds)
            viewModel.postListUrl.value = TRENDING_URL+"&vip=1"
        else
            viewModel.postListUrl.value = TRENDING_URL+"&vip=0"

        viewModel.loadOpenTrendData()
        viewModel.postListNetError.observe(viewLifecycleOwner, {
            binding?.setError(it)
        })
        viewModel.searchShowEvent.observe(viewLifecycleOwner, EventObserver{
            if(!it.data.isNullOrEmpty()) {
                var data = it.data
                // A leading "#" is stripped, so "#cats" becomes "cats".
                if(it.data.startsWith("#"))
                    data = it.data.substring(1, it.data.length)
                viewModel.haveShowSearchData.value = true
                LogUtils.aTag("hyx====",data)
                // Escape for use inside a single-quoted JavaScript string
                val jsData = data.replace("\\", "\\\\").replace("'", "\\'")
                binding?.web?.loadUrl("javascript:(myTrending.loadJSPostLIST('${it.type}','${jsData}', true));")
            }
        })
        viewModel.isTrendingComplete.observe(viewLifecycleOwner,{
            // Only a true value with no pending openLink asks the page for more posts.
            if(it == true && viewModel.openLink.isEmpty()) {
                binding?.web?.loadUrl("javascript:(myTrending.scrollTrendingLoadData());")
            }
        })
        viewModel.loadInsPageEvent.observe(viewLifecycleOwner,EventObserver{

            // Each single quote gains a backslash, e.g. a'b becomes a\'b, but this copy only
            // decides the branch; the raw text is inlined as an object literal when it starts with
            // "{", otherwise an empty object is passed.
            val postResponse = it.replace("[']".toRegex(), "\\\\'")
            val url = if(postResponse.trim().startsWith("{"))
                "javascript:(function(){var response = ${it}; myTrending.loadAppPostLIST('${viewModel.loadInsPageType}', '${viewModel.loadInsUrlKey}', response); })()"
            else
                "javascript:(function(){var response = {}; myTrending.loadAppPostLIST('${viewModel.loadInsPageType}', '${viewModel.loadInsUrlKey}', response); })()"

            binding?.web?.loadUrl(url)
        })
        viewModel.haveShowSearchData.observe(viewLifecycleOwner,{
            // Only an explicit false triggers loading more; null and true are ignored.
            if(it!=null&&it==false) {
                binding?.web?.loadUrl("javascript:(myTrending.scrollTrendingLoadData());")
            }
            
        })
    }
    /**
     * Reloads the current page for ReloadPage callers; does nothing when the WebView was never
     * inflated.
     */
    override fun reload() {
        binding?.web?.reload()
    }
}
