/*
 * Shows the guide page in a WebView and links its scripts to the activity-scoped MainViewModel.
 * onCreateView renders cached HTML from preferences when present, otherwise loads the remote page,
 * tagging either with a vip flag from the ad-removal state, then asks the view model to load guide
 * data and clears the WebView cache once per new date. Promo links are intercepted to report an ad
 * click and open another app through MainActivity.
 */
package tools777.igdownload.ui.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.blankj.utilcode.util.SPUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import tools777.igdownload.R
import tools777.igdownload.base.BaseActivity
import tools777.igdownload.base.CustomApplication
import tools777.igdownload.config.BASE_URL
import tools777.igdownload.config.OPEN_INS_URL
import tools777.igdownload.databinding.MainGuideFragmentBinding
import tools777.igdownload.model.ad.AdClickReport
import tools777.igdownload.model.user.EventRecorder
import tools777.igdownload.model.user.ReportData
import tools777.igdownload.share.DeviceUtil

class GuideFragment : Fragment() {
    var viewModel: MainViewModel? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Any exception during inflation or WebView setup goes to the catch, which shows a toast
        // on a BaseActivity and returns an empty view.
        try {
            val binding = DataBindingUtil.inflate<MainGuideFragmentBinding>(inflater, R.layout.main_guide_fragment, container, false)
            viewModel = ViewModelProviders.of(requireActivity()).get(MainViewModel::class.java)
            binding.web.let { web ->
                web.settings.also {
                    it.javaScriptEnabled = true
                    it.defaultTextEncodingName = "utf-8"
                }
                web.webViewClient = object : WebViewClient() {
                    // The String overload covers older API levels and the request overload newer
                    // ones; both report the click and return true so the WebView never loads the
                    // promo URL.
                    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                        if (url?.startsWith("https://promo-link.example") == true) {
                            EventRecorder.get(CustomApplication.instance())
                                    .reportClickCustomAd(AdClickReport("guide", "banner"))
                            // Only MainActivity exposes openOtherApp; under any other host the
                            // click is reported but nothing opens.
                            if (this@GuideFragment.activity is MainActivity) {
                                (activity as MainActivity).openOtherApp("io.sparkoflove", "guide", null)
                            }
                            return true
                        }
                        return super.shouldOverrideUrlLoading(view, url)
                    }

                    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                        if (request?.url?.toString()?.contains("https://promo-link.example") == true) {
                            EventRecorder.get(CustomApplication.instance())
                                    .reportClickCustomAd(AdClickReport("guide", "banner"))
                            if (this@GuideFragment.activity is MainActivity) {
                                (activity as MainActivity).openOtherApp("io.sparkoflove", "guide", null)
                            }
                            return true
                        }
                        return super.shouldOverrideUrlLoading(view, request)
                    }
                }
                // Page scripts reach PostScriptInterface as the global insClickListener object.
                web.addJavascriptInterface(PostScriptInterface(), "insClickListener")
                // An empty string from the package-named private preferences means no cached page,
                // so the remote URL with view-model headers is used.
                requireActivity().application.run {
                    getSharedPreferences(packageName, Context.MODE_PRIVATE)
                }.getString("open_ins_page_content", "").also {
                    if (it.isEmpty()) {
                        if (CustomApplication.removedAds) {
                            web.loadUrl(OPEN_INS_URL + "&vip=1", viewModel?.webHeader())
                        } else {
                            web.loadUrl(OPEN_INS_URL + "&vip=0", viewModel?.webHeader())
                        }

                    } else {
                        if (CustomApplication.removedAds) {
                            // Cached HTML gets BASE_URL as its base so relative links and scripts
                            // resolve against that host.
                            web.loadDataWithBaseURL("$BASE_URL?vip=1", it, "text/html", "UTF-8", null)
                        } else {
                            web.loadDataWithBaseURL("$BASE_URL?vip=0", it, "text/html", "UTF-8", null)
                        }
                    }
                }
                viewModel?.loadOpenInsData()
                val nowDateStr = DeviceUtil.currentDate
                // When the stored date differs from today, including when none is stored, the
                // cache is cleared and today saved, so clearing happens once per date.
                if (!TextUtils.equals(nowDateStr, SPUtils.getInstance("comment_field").getString("web_cache_load_time"))) {
                    web.clearCache(true)
                    SPUtils.getInstance("comment_field").put("web_cache_load_time", nowDateStr)
                }
            }
            return binding.root
        } catch (tr: Exception) {
            val activity = requireActivity()
            if (activity is BaseActivity) {
                activity.showToast(R.string.error_no_webview_hint)
            }
            return View(requireContext())
        }
    }

    /**
     * WebView calls these methods off the main thread, so each UI action is sent to the main
     * thread through a one-item Observable.
     */
    inner class PostScriptInterface {
        @JavascriptInterface
        fun openIns() {
            Observable.just(1).observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(onError = {

                    }, onNext = {
                this@GuideFragment.openInsApp()
            })
        }

        @JavascriptInterface
        fun openInsInApp() {
            Observable.just(1).observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(onError = {

                    }, onNext = {
                this@GuideFragment.viewModel?.guideStart()
            })
        }

        @JavascriptInterface
        fun onBehaviorLog(actionType: String?, action: String?, info: String?) {
            val data = ReportData()
            data.actionType = actionType ?: ""
            data.action = action ?: ""
            data.info = info ?: ""
            viewModel?.reportData(data)
        }
    }

    fun openInsApp() {
        val activity = requireActivity()
        // Delegates only when hosted by MainActivity and still added.
        if (activity is MainActivity && isAdded) {
            activity.openInsApp()
        }
    }

    /**
     * Skips starting an activity once the fragment is no longer added, since the base call needs
     * an attached host.
     */
    override fun startActivity(intent: Intent?) {
        if (!isAdded) return
        super.startActivity(intent)
    }
}
