/*
 * Binds MainViewModel to a tabbed pager and turns its LiveData into navigation: tab dots, page
 * switches, the settings screen, the update dialog, the remove-ads or Instagram button and the
 * search icon. A local receiver, registered in onCreate and removed in onDestroy, counts started
 * and finished downloads. Launch intents and onNewIntent both go through handleIntent, which
 * downloads a copied link once the storage permission is granted; until then the link waits in the
 * view model for onRequestPermissionsResult. The search bar rotates hot words through an Rx
 * interval, which is disposed before each restart and in onDestroy.
 */
package tools777.igdownload.ui.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.tabs.TabLayout
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import tools777.igdownload.R
import tools777.igdownload.base.BaseActivity
import tools777.igdownload.base.CustomApplication
import tools777.igdownload.base.executeAppTask
import tools777.igdownload.broadcast.ACTION_DOWNLOAD_COMPLETE
import tools777.igdownload.broadcast.ACTION_DOWNLOAD_START
import tools777.igdownload.broadcast.ACTION_RECEIVE_CLIP
import tools777.igdownload.config.Apk
import tools777.igdownload.databinding.ActivityMainBinding
import tools777.igdownload.model.user.ReportData
import tools777.igdownload.model.user.Update
import tools777.igdownload.result.EventObserver
import tools777.igdownload.service.ClipboardHelper
import tools777.igdownload.share.Event
import tools777.igdownload.share.Param
import tools777.igdownload.ui.customad.CustomAdDialog
import tools777.igdownload.ui.dialog.RateStarDialog
import tools777.igdownload.ui.dialog.UpdateDialog
import tools777.igdownload.ui.dialog.downloadguide.DownloadGuidDialog
import tools777.igdownload.ui.main.search.SearchFragment
import tools777.igdownload.ui.setting.SettingActivity

/**
 * The main screen: trending feed, Instagram (or its guide) and downloads, with search, settings
 * and remove-ads in the bar above. It also takes the links that the clipboard and push messages
 * send here.
 */
class MainActivity : BaseActivity() {
    /**
     * Public so that the data-bound layout and the observers given it can reach the views.
     */
    lateinit var binding: ActivityMainBinding
    lateinit var viewModel: MainViewModel
    private lateinit var pagerAdapter: MainPagerAdapter
    /**
     * The current rotation; it is disposed before each new one so only one interval runs at a
     * time.
     */
    private var hotWordSwitch: Disposable? = null

    private val localReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                // Adds one to today's count; a count not yet set starts from 0.
                ACTION_DOWNLOAD_START ->
                    viewModel.downloadTodayDataSize.value = (viewModel.downloadTodayDataSize.value ?: 0) + 1
                ACTION_DOWNLOAD_COMPLETE -> {
                    viewModel.downloadedSizeData.value = (viewModel.downloadedSizeData.value ?: 0) + 1
                    // The downloads dot shows only when the downloads page, index 2, is not the
                    // one on screen.
                    viewModel.downloadShowPoint.value = binding.mainPager.currentItem != 2
                }
                DOWNLOAD_POP -> RateStarDialog(this@MainActivity).show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        executeAppTask(application)
        viewModel = ViewModelProviders.of(this).get(MainViewModel::class.java)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        binding.main = viewModel
        binding.activity = this
        binding.lifecycleOwner = this

        // Read from the app's private preferences; false when never set.
        val haveEntry = getSharedPreferences(packageName, Context.MODE_PRIVATE)
            .getBoolean(MainViewModel.HAVE_OPEN_INS, false)
        val titles = resources.getStringArray(R.array.main_tab_titles)
        pagerAdapter = MainPagerAdapter(supportFragmentManager, haveEntry, titles)
        binding.mainPager.adapter = pagerAdapter
        // Keeps every other page alive off screen, so switching tabs never recreates their
        // fragments; with 3 titles the limit is 2.
        binding.mainPager.offscreenPageLimit = titles.size - 1
        // Tabs are added by hand so that swapping the guide for Instagram keeps their dots.
        titles.forEach { binding.tab.addTab(binding.tab.newTab().setCustomView(R.layout.main_tab_item).setText(it)) }
        // Swipes move the tab indicator, and the listener below moves the pager on tab taps; both
        // links are made by hand because the tabs were not built from the pager.
        binding.mainPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(binding.tab))
        binding.tab.addOnTabSelectedListener(object : TabLayout.ViewPagerOnTabSelectedListener(binding.mainPager) {
            override fun onTabSelected(tab: TabLayout.Tab) {
                super.onTabSelected(tab)
                // Opening the downloads tab clears its dot.
                if (tab.position == 2) viewModel.downloadShowPoint.value = false
            }
        })
        // tabPoint needs the custom tab views added above, so these observers must come after the
        // tabs.
        viewModel.trendingShowPoint.observe(this, TabPointObserver(tabPoint(0)))
        viewModel.downloadShowPoint.observe(this, SecondTabPointObserver(tabPoint(2)))

        viewModel.pageEntry.observe(this, Observer {
            if (it == MainViewModel.PAGE.INS) pagerAdapter.updatePage(true)
        })
        viewModel.scrollToTab.observe(this, Observer {
            // An index outside the tab range is ignored.
            if (it in 0 until titles.size) binding.mainPager.currentItem = it
        })
        // Only the SETTING page is handled here.
        viewModel.navigationPage.observe(this, EventObserver {
            if (it.page == MainViewModel.PAGE.SETTING) startActivity(Intent(this, SettingActivity::class.java))
        })
        viewModel.needUpdate.observe(this, Observer {
            // The dialog appears only when both the new-version flag and the show-dialog flag
            // equal Update.TRUE.
            if (it != null && it.haveNewVersion == Update.TRUE && it.showDialog == Update.TRUE) {
                UpdateDialog.newInstance(it).show(supportFragmentManager, UpdateDialog.TAG)
            }
        })
        viewModel.inappSkuDetailsListLiveData.observe(this, InsOrRemoveAdsObserver(binding))
        viewModel.haveShowSearchData.observe(this, DownloadIconObserver(binding))
        initHotWords()

        val filter = IntentFilter(ACTION_DOWNLOAD_START)
        filter.addAction(ACTION_DOWNLOAD_COMPLETE)
        filter.addAction(DOWNLOAD_POP)
        // Local broadcasts stay inside this process; the receiver is removed in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, filter)

        // Only on a fresh start: after recreation the intent has already been handled and the
        // guide or ad already shown.
        if (savedInstanceState == null) {
            handleIntent(intent)
            showDownloadGuideOnce()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onDestroy() {
        // Unregistering and disposing here stops late broadcasts and ticks from reaching a
        // destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver)
        hotWordSwitch?.dispose()
        super.onDestroy()
    }

    /**
     * The non-null assertions hold only for tabs that use the main_tab_item custom view, as all
     * tabs added in onCreate do.
     */
    private fun tabPoint(position: Int): View =
        binding.tab.getTabAt(position)!!.customView!!.findViewById(R.id.tab_point)

    /**
     * The search bar rotates the hot words; a tap on a word opens it, a tap on a hint opens the
     * search. A query being shown stops the rotation.
     */
    private fun initHotWords() {
        binding.textSwitcher.setFactory { TextView(this) }
        binding.textSwitcher.setOnClickListener {
            // The tap acts on whatever word is showing at that moment.
            val word = (binding.textSwitcher.currentView as TextView).text.toString()
            // Empty text or either hint opens the search; any other text is a hot word or the
            // current query and is searched directly on the feed page, index 0.
            if (word.isEmpty() || word == viewModel.searchInputHint || word == viewModel.searchInsHint) {
                startSearch()
            } else {
                viewModel.actionInputContent(word)
                binding.mainPager.currentItem = 0
            }
        }
        // A new hot-word list restarts the rotation from its first word.
        viewModel.hotWordData.observe(this, Observer { rotateHotWords() })
        viewModel.searchInputResultShow.observe(this, Observer {
            // Clearing the query resumes the rotation; a non-empty query stops it and stays shown
            // in the switcher.
            if (it.isNullOrEmpty()) {
                rotateHotWords()
            } else {
                hotWordSwitch?.dispose()
                binding.textSwitcher.setCurrentText(it)
            }
        })
    }

    private fun rotateHotWords() {
        val words = viewModel.hotWordData.value
        // Disposing comes before the early return, so an emptied list or an active query also
        // stops the old rotation.
        hotWordSwitch?.dispose()
        if (words.isNullOrEmpty() || !viewModel.searchInputResultShow.value.isNullOrEmpty()) return
        binding.textSwitcher.setCurrentText(words[0])
        // Example with 3 words: word 0 shows at once, then ticks 0, 1, 2 and 3 at 3, 6, 9 and 12
        // seconds show words 1, 2, 0 and 1. The interval emits off the main thread, so the updates
        // are moved to it.
        hotWordSwitch = Observable.interval(HOT_WORD_SECONDS, HOT_WORD_SECONDS, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { binding.textSwitcher.setText(words[((it + 1) % words.size).toInt()]) }
    }

    /**
     * A copied link that could not be downloaded where it was copied is downloaded here; a push
     * message opens its content.
     */
    private fun handleIntent(intent: Intent?) {
        intent ?: return
        // A push-notification tap: the click is reported with its extras, the content is searched
        // and the feed page is shown.
        if (intent.action == getString(R.string.notification_receive)) {
            report(Event.REMOTE_NOTIFICATION_CLICK, intent.extras ?: Bundle())
            viewModel.actionInputContent(intent.getStringExtra(Param.CONTENT))
            binding.mainPager.currentItem = 0
            return
        }
        val url = intent.dataString
        // Past this point only VIEW intents that carry a URL are handled.
        if (intent.action != Intent.ACTION_VIEW || url == null) return
        if (intent.getStringExtra("intentType") == "notification") report(Event.COPY_LINK_NOTIFICATION_CLICK, Bundle())
        // Only links flagged as not downloaded where they were copied are downloaded here.
        if (intent.getBooleanExtra(ClipboardHelper.COPY_NOT_DOWNLOADED, false)) {
            viewModel.copyUrl = url
            viewModel.copyType = intent.getStringExtra(ClipboardHelper.COPY_DOWNLOAD_TYPE) ?: ""
            // When this returns false, copyUrl stays set, and onRequestPermissionsResult downloads
            // it once the storage request comes back granted.
            if (requestStoragePermission()) downloadCopy()
            // Sent whether or not the download starts now, and only to this package.
            sendBroadcast(Intent(ACTION_RECEIVE_CLIP).putExtra("notification_url", url).setPackage(packageName))
        }
    }

    private fun downloadCopy() {
        // Does nothing when no copy is pending; clearing copyUrl afterwards keeps the same link
        // from downloading twice.
        val url = viewModel.copyUrl ?: return
        // The last argument is true only for a copy of type "profile".
        viewModel.downloadPostMedia(url, COPY_LINK, viewModel.copyType == "profile")
        viewModel.copyUrl = null
        // Switches to the downloads page.
        binding.mainPager.currentItem = 2
    }

    private fun showDownloadGuideOnce() {
        val prefs = getSharedPreferences(packageName, Context.MODE_PRIVATE)
        // The flag is saved before the dialog shows, so the guide appears only on the first start.
        if (!prefs.getBoolean(Apk.FIRST_INSTALL_DOWNLOAD_GUIDE, false)) {
            prefs.edit().putBoolean(Apk.FIRST_INSTALL_DOWNLOAD_GUIDE, true).apply()
            DownloadGuidDialog().show(supportFragmentManager, "download_guide")
        } else {
            // Later starts open with the full-screen promotion (its clicks report position "open").
            CustomAdDialog().show(supportFragmentManager, CUSTOM_AD_TAG)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Other request codes are left to the base class call above.
        if (requestCode != STORAGE_PERMISSION_CODE) return
        // An empty result, as from a cancelled request, counts as denied. On a grant, pictures are
        // reloaded, then downloads put off in downloadGuideDataList run, then the pending copy.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            viewModel.reloadPictures()
            viewModel.downloadGuideDataList?.forEach {
                viewModel.download(it.url, it.mediaType, it.type, it.postUrl)
            }
            downloadCopy()
        }
        // The put-off list is dropped after a grant or a denial alike, so a denied batch is not
        // run later.
        viewModel.downloadGuideDataList = null
    }

    override fun onBackPressed() {
        // On page 1 the Instagram fragment handles back first; the activity goes back only when
        // that page is no InstagramFragment or its handler returns false.
        if (binding.mainPager.currentItem == 1 && (pagerAdapter.insFragment as? InstagramFragment)?.onBackPressed() == true) {
            return
        }
        super.onBackPressed()
    }

    override fun reportData(data: ReportData) {
        viewModel.reportData(data)
    }

    /** The search icon opens the search; the back arrow leaves search results for the feed. */
    fun searchClick() {
        // While results are shown the icon acts as back: the flag turns false and the query is
        // emptied, which also restarts the hot words.
        if (viewModel.haveShowSearchData.value == true) {
            viewModel.haveShowSearchData.value = false
            viewModel.searchInputResultShow.value = ""
        } else {
            startSearch()
        }
    }

    fun startSearch() {
        // Checking the tag keeps a second search fragment from opening on a repeated tap.
        if (supportFragmentManager.findFragmentByTag(SEARCH_TAG) == null) {
            SearchFragment().show(supportFragmentManager, SEARCH_TAG)
        }
    }

    fun openInsApp() {
        openOtherApp(INSTAGRAM_PACKAGE)
    }

    /** Buys remove-ads while ads are on and billing works; otherwise opens Instagram. */
    fun openInsOrPurchaseRemoveAds() {
        val details = viewModel.inappSkuDetailsListLiveData.value
        if (CustomApplication.googleBillingNotAvailable(details) || CustomApplication.haveRemovedAds(details)) {
            openInsApp()
        } else {
            // The first product in the list is the one bought.
            viewModel.makePurchase(this, details!![0])
        }
    }

    companion object {
        const val DOWNLOAD_POP = "tools777.igdownload.downloadpop"
        const val INSTAGRAM_PACKAGE = "com.instagram.android"
        const val COPY_LINK = "copy link"
        const val SEARCH_TAG = "search_fragment"
        const val CUSTOM_AD_TAG = "custom_ad"
        /**
         * Seconds between two hot words, also the delay before the first switch.
         */
        const val HOT_WORD_SECONDS = 3L
    }
}
