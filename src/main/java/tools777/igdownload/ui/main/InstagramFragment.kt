/*
 * Hosts a WebView for browsing Instagram and connects it to the activity-scoped MainViewModel,
 * which supplies URLs and injected scripts and receives download requests. Each finished page gets
 * jQuery and the image-click script injected, its body HTML copied back through the
 * "imageClickListener" bridge, an ad-hiding script run, and its cookie stored in the view model.
 * The bridge methods run off the UI thread; they check the URL and the page origin, then switch to
 * the UI thread, ask for storage permission and either download, ask the user first, or park the
 * request in downloadGuideDataList. Back presses walk the WebView history first, then fall back to
 * the Instagram home page.
 */
package tools777.igdownload.ui.main

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.shuhao.webchromeclient.FileChooserWebChromeClient

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import tools777.igdownload.R
import tools777.igdownload.base.BaseActivity
import tools777.igdownload.config.INS_USER_URL_START
import tools777.igdownload.databinding.InstagramFragmentBinding
import tools777.igdownload.model.bean.download.download2DataBeanList
import tools777.igdownload.share.showDialog
import tools777.igdownload.share.Event
import tools777.igdownload.share.Param
import tools777.igdownload.share.ReloadPage
import tools777.igdownload.share.addimageclicklistener
import tools777.igdownload.share.disappearAds
import tools777.igdownload.share.downloadPostMedia
import tools777.igdownload.share.playAudioJs
import tools777.igdownload.util.isUrl
import tools777.igdownload.util.stringSub
import tools777.igdownload.util.ad.AdPolicy
import tools777.igdownload.widget.NestedScrollWebView

class InstagramFragment : Fragment(), ReloadPage {
    /**
     * Stays null when onCreateView finds no usable browser, so every later use goes through safe
     * calls and the WebView setup is skipped.
     */
    internal var binding: InstagramFragmentBinding? = null
    internal lateinit var viewModel: MainViewModel
    /**
     * Body HTML reported by the page through the bridge's innerHtml; while it is null or empty,
     * network errors are shown as the error state.
     */
    var htmlData: String? = null
    @Volatile var mStartUrl: String? = null
    // The bridge's downloads answer only Instagram's own pages, not the other sites a user opens here.
    private fun fromInstagram() = mStartUrl?.startsWith(INS_USER_URL_START) == true
    /**
     * The file chooser is started with request code 10000, and onActivityResult passes results
     * with that same code back to this client.
     */
    var client = FileChooserWebChromeClient.createBuild(object : FileChooserWebChromeClient.ActivityCallBack {
        override fun FileChooserBack(intent: Intent?) {
            startActivityForResult(intent, 10000)
        }
    })

    private var isShowDownload: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflation only happens if an exported activity can handle a web view intent; a missing
        // one or any exception during inflation both lead to the catch branch.
        return try {

            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://google.com")

            val info = intent.resolveActivityInfo(requireActivity().packageManager, intent.flags)
            // Check of no exported activity found.
            if (info == null || !info.exported) {
                throw Exception("WebView can't use")//isn't installed or not available
            }

            binding = DataBindingUtil.inflate<InstagramFragmentBinding>(
                inflater, R.layout.instagram_fragment, container, false
            )
            // Returning the binding's root ties the layout to this fragment; the fallback below is
            // a blank View with binding left null.
            binding!!.root
        }catch (e: Exception){
            val activity = requireActivity()
            if (activity is BaseActivity){
                activity.showToast(R.string.error_no_webview_hint)
            }
            // A plain empty View keeps the fragment attached while showing nothing, and
            // onActivityCreated then sets up only the observers.
            View(requireContext())
        }
    }

    @SuppressLint("JavascriptInterface")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to the activity, so the download set, cookie store and pending guide data are
        // shared with MainActivity.
        viewModel = ViewModelProviders.of(requireActivity()).get(MainViewModel::class.java)

        binding?.let { binding ->
            binding.loadData = this
            val webView = binding.web

            val webSetting = webView.settings
            webSetting.javaScriptEnabled = true
            webSetting.defaultTextEncodingName = "utf-8"

            // Page scripts reach MyJavaScriptInterface under the name imageClickListener, which is
            // the name the innerHtml call in onPageFinished uses.
            webView.addJavascriptInterface(MyJavaScriptInterface(), "imageClickListener")

            // Only a back key-down with WebView history available is consumed; key-up events and
            // back with no history fall through to the activity.
            webView.setOnKeyListener(object : View.OnKeyListener {
                override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                    //按返回键操作并且能回退网页
                    if ((event != null) && event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && webView.findViewById<NestedScrollWebView>(
                            R.id.web
                        ).canGoBack()
                    ) {
                        //后退
                        webView.findViewById<NestedScrollWebView>(R.id.web).goBack()
                        return true
                    }
                    return false
                }
            })

            webView.canGoBack()
            webView.webChromeClient = client
            webView.webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    // Each new page clears the error flag, and its URL becomes the origin that
                    // fromInstagram checks.
                    viewModel.instgramNetError.value = false
                    mStartUrl = url
                }

                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)

                    // Runs only if jQuery is already in the view model; a value that arrives later
                    // is injected by the jqueryData observer instead.
                    addImageClickListener(view)

                    // The download flag is cleared right after the timer starts, so one flag gives
                    // one download script run, one second after this page finished.
                    if (viewModel.download) {
                        Observable.timer(1, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                                onNext = {
                                    downloadMedia(view)
                                }
                            )

                        viewModel.download = false
                    }

                    // Sends document.body.innerHTML to innerHtml, which refreshes htmlData for the
                    // error checks below.
                    view.loadUrl("javascript:(imageClickListener.innerHtml(document.body.innerHTML));")

                    view.loadUrl(disappearAds)

                    // The page's cookie is stored as an empty string when CookieManager has none
                    // for this URL.
                    val cookie = CookieManager.getInstance().getCookie(url)
                    viewModel.insCookieStore = cookie ?: ""
                }

                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    request?.url?.toString()?.apply {
                        if (this.endsWith(".png")) {
                            Toast.makeText(webView.context,"image",Toast.LENGTH_LONG).show()
                        }
                    }

                    return super.shouldOverrideUrlLoading(view, request)
                }

                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                    super.onReceivedError(view, request, error)
                    // Negative codes are WebViewClient's connection-level errors. The flag is
                    // raised only when no page body has been captured; since htmlData is only
                    // replaced by innerHtml, once a page has loaded, later failures stay hidden
                    // until innerHtml reports null or empty.
                    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && error != null && error.errorCode < 0 && ((htmlData?.length ?: 0) <= 0)) {
                        viewModel.instgramNetError.value = true
                    }
                }
                override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                    super.onReceivedError(view, errorCode, description, failingUrl)
                    // The older overload applies the same rule: a negative error code while
                    // htmlData is empty.
                    if ((errorCode < 0) && ((htmlData?.length ?: 0) <= 0)) {
                        viewModel.instgramNetError.value = true
                    }
                }

                private fun addImageClickListener(view: WebView) {
                    // jQuery is evaluated first and the click-listener script second, the same
                    // order the jqueryData observer uses.
                    viewModel.jqueryData.value?.apply {
                        view.loadUrl("javascript:(function(){" + this + "})()")
                        view.loadUrl(addimageclicklistener)
                    }

                }

                private fun downloadMedia(view: WebView) {
                    view.loadUrl(downloadPostMedia)
                }

            }
        }



        // Any URL posted to loadUrlData, including the one reload sets, is loaded in the WebView.
        viewModel.loadUrlData.observe(viewLifecycleOwner,
            Observer {
                binding?.web?.loadUrl(it)
            })

        // A null value is ignored; otherwise jQuery is injected into the current page, then the
        // click listener.
        viewModel.jqueryData.observe(viewLifecycleOwner, Observer {
            it ?: return@Observer
            binding?.web?.loadUrl("javascript:(function(){" + it + "})()")
            binding?.web?.loadUrl(addimageclicklistener)
        })

        // The error flag is bound to the layout so it can switch between the page and the error
        // view.
        viewModel.instgramNetError.observe(viewLifecycleOwner, Observer {
            binding?.setError(it)
        })

    }

    /**
     * Called by page scripts on a WebView background thread, so each download path runs its UI
     * work through runOnUiThread.
     */
    inner class MyJavaScriptInterface {
        /**
         * Always asks before downloading: the dialog title warns of a repeat when the URL's last
         * path segment is already in downloadMediaSet, and the neutral button is Cancel for "img"
         * or Play for other media types.
         */
        @JavascriptInterface
        fun onImageClick(url: String?,mediaType: String?,type: String?,postUrl: String?) {
            if (url != null && url.isUrl() && fromInstagram()) {
                val activity = requireActivity() as? MainActivity ?: return

                //申请权限
                activity.runOnUiThread {
                    // A false result means permission is not granted yet; the request is then
                    // stored in downloadGuideDataList instead of shown.
                    if(activity.requestStoragePermission()){
                        isShowDownload = true
                        // The last path segment is the key for repeat detection; for example a URL
                        // ending in /media/abc.jpg is checked as abc.jpg.
                        val serverPath = Uri.parse(url).lastPathSegment

                        val remark = if ("img" == mediaType) {
                            R.string.instagram_doanload_hint
                        }else{
                            R.string.instagram_doanload_video_hint
                        }

                        val title =
                            if(viewModel.downloadMediaSet.contains(serverPath)){
                                R.string.instagram_repeat_download_hint
                            }else{
                                remark
                            }

                        // The first button's listener only acts for "video", where it plays the
                        // media through playAudioJs; the second button downloads.
                        showDialog(
                            activity,
                            title, if ("img" == mediaType) {
                                R.string.dialog_cancel
                            }else{
                                R.string.dialog_play
                            },
                            DialogInterface.OnClickListener { dialog, which ->
                                if("video" == mediaType){
                                    // post moves the script call onto the WebView's own queue
                                    // rather than running it from inside the dialog callback.
                                    binding?.web?.post {
                                        binding?.web?.loadUrl(playAudioJs(url))
                                    }
                                }
                            },
                            R.string.dialog_download_confirm,
                            DialogInterface.OnClickListener { dialog, which ->
                                viewModel.download(url, mediaType ?: "", type ?: "", postUrl ?: "")

                                val context = requireActivity()
                                if(context is BaseActivity){
                                    val param = Bundle()
                                    var i = 0
                                    // Each piece returned by stringSub(80) gets its own key,
                                    // Param.URL followed by 0, 1, 2 and so on, in the reported
                                    // bundle.
                                    url.stringSub(80).forEach {
                                        param.putString(Param.URL+i++,it)
                                    }
                                    context.report(Event.DOWNLOAD,param)
                                }

                                AdPolicy.doWith("event_openig_download")
                            })
                    }else{
                        // When permission is refused, the arguments are kept so the download can
                        // be offered again later.
                        viewModel.downloadGuideDataList = download2DataBeanList(url, mediaType, type, postUrl)
                    }
                }
            }
        }

        /**
         * Unlike onImageClick, this downloads at once without a dialog unless the file was seen
         * before, and it also needs the URL to have a last path segment.
         */
        @JavascriptInterface
        fun onFileDownloadClick(
            url: String?,
            mediaType: String,
            type: String?,
            postUrl: String?
        ) {

            if (url != null && url.isUrl() && Uri.parse(url).lastPathSegment != null && fromInstagram()) {

                val activity = requireActivity() as? MainActivity ?: return

                //申请权限
                activity.runOnUiThread {
                    if (activity.requestStoragePermission()) {
                        val serverPath = Uri.parse(url).lastPathSegment
                        // A repeat download asks first; the return below keeps the direct download
                        // from running as well.
                        if (viewModel.downloadMediaSet.contains(serverPath)) {
                            isShowDownload = true
                            showDialog(
                                activity,
                                R.string.instagram_repeat_download_hint,
                                R.string.dialog_cancel,
                                DialogInterface.OnClickListener { dialog, which ->
                                    if ("video" == mediaType) {
                                        binding?.web?.post {
                                            binding?.web?.loadUrl(playAudioJs(url))
                                        }
                                    }
                                },
                                R.string.dialog_download_confirm,
                                DialogInterface.OnClickListener { dialog, which ->
                                    viewModel.download(
                                        url, mediaType, type ?: "",
                                        postUrl ?: ""
                                    )

                                    val param = Bundle()
                                    var i = 0
                                    url.stringSub(80).forEach {
                                        param.putString(Param.URL + i++, it)
                                    }
                                    activity.report(Event.DOWNLOAD, param)

                                    AdPolicy.doWith("event_openig_download")

                                })
                            return@runOnUiThread
                        }

                        // A new file is downloaded straight away; no download event is reported on
                        // this path.
                        viewModel.download(url, mediaType, type ?: "", postUrl ?: "")
                        AdPolicy.doWith("event_openig_download")
                    }else{
                        viewModel.downloadGuideDataList = download2DataBeanList(url, mediaType, type, postUrl)
                    }
                }
            }
        }

        /**
         * Downloads a batch at once; one repeat anywhere in the batch makes a single dialog cover
         * all of the URLs.
         */
        @JavascriptInterface
        fun downloadUrlList(
            urls: Array<String>?,
            mediaTypes: Array<String?>?,
            type: String?,
            post: String?
        ){
            Log.e("hint","1")
            val activity = requireActivity() as? MainActivity ?: return

            if(urls != null && mediaTypes != null && fromInstagram()){

                //申请权限
                activity.runOnUiThread {
                    if(activity.requestStoragePermission()) {
                        // Stays -1 unless some valid URL's last path segment is already in
                        // downloadMediaSet, which puts the batch through the dialog.
                        var remark = -1

                        for(src in urls){
                            if(src.isUrl()) {
                                val serverPath = Uri.parse(src).lastPathSegment
                                if (viewModel.downloadMediaSet.contains(serverPath)) {
                                    remark = R.string.instagram_repeat_download_hint
                                }
                            }
                        }

                        if(remark != -1) {
                            showDialog(
                                activity,
                                remark, R.string.dialog_cancel,
                                DialogInterface.OnClickListener { dialog, which ->

                                },
                                R.string.dialog_download_confirm,
                                DialogInterface.OnClickListener { dialog, which ->
                                    for(i in urls.indices) {
                                        // Entries of mediaTypes are matched to urls by index, with
                                        // null types passed as empty strings.
                                        viewModel.download(
                                            urls.get(i), mediaTypes.get(i) ?: "",
                                            type ?: "",
                                            post ?: ""
                                        )

                                        val param = Bundle()
                                        var j = 0
                                        urls.get(i).stringSub(80).forEach {
                                            param.putString(Param.URL + j++, it)
                                        }
                                        activity.report(Event.DOWNLOAD, param)

                                        AdPolicy.doWith("event_openig_download")
                                    }
                                })
                        }else{
                            // With no repeats, every URL is downloaded and reported without
                            // asking, including entries that failed the isUrl check above.
                            for(i in urls.indices) {
                                viewModel.download(
                                    urls.get(i), mediaTypes.get(i) ?: "",
                                    type ?: "",
                                    post ?: ""
                                )

                                val param = Bundle()
                                var j = 0
                                urls.get(i).stringSub(80).forEach {
                                    param.putString(Param.URL + j++, it)
                                }
                                activity.report(Event.DOWNLOAD, param)
                                AdPolicy.doWith("event_openig_download")
                            }
                        }
                    }else{
                        // The single post value is repeated once per URL so the batch form of
                        // download2DataBeanList gets arrays of equal length.
                        val posts = Array(urls.size) { _ -> post }
                        viewModel.downloadGuideDataList = download2DataBeanList(urls, mediaTypes, type, posts)
                    }
                }
            }
        }

        /**
         * Only stores the HTML; the error checks in the WebViewClient read it later.
         */
        @JavascriptInterface
        fun innerHtml(html: String?) {
            htmlData = html
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for the chooser's request code 10000 are passed to the chrome client.
        if (requestCode == 10000) {
            Log.e("upload","1")
            client.uploadMessage.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Goes through the view model, so the loadUrlData observer performs the actual load.
     */
    override fun reload() {
        viewModel.loadUrlData.value = "https://www.instagram.com/"
    }

    /**
     * Returns true when the fragment handled the press: first by going back in WebView history,
     * then by returning to the Instagram home page.
     */
    fun onBackPressed():Boolean {
        binding?.web?.apply {
            if (canGoBack()) {
                goBack()
                Log.v("InstagramFragment", "webView.goBack()")
                return true
            }
        }

        // For example, a page from another site with no history loads the home page and consumes
        // the press; a press while already on the home page returns false so the host can exit.
        if(mStartUrl != null && mStartUrl != "https://www.instagram.com/"){
            binding?.web?.loadUrl("https://www.instagram.com/")

            return true
        }

        Log.v("InstagramFragment", "InstagramFragment quit")
        return false
    }
}
