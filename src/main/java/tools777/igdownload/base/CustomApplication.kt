/*
 * Sets up app-wide services when the process starts: Firebase and its remote config, the ad
 * policy, a per-user WebView data directory on Android P and later, the app language, a counter of
 * started activities, the billing connection, and a request for custom ad info. The billing SKU
 * list drives the static removedAds flag through a permanent observer. loadInterstitialAd creates
 * the interstitial only when a remote config value equals 1, and the ad's listener reloads it
 * after it closes or after some load failures. The companion holds the instance assigned in
 * onCreate, so instance() needs onCreate to have run first.
 */
package tools777.igdownload.base

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.util.Log
import android.webkit.WebView
import androidx.lifecycle.LiveData
import com.blankj.utilcode.util.LogUtils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.squareup.leakcanary.LeakCanary
import com.squareup.leakcanary.RefWatcher
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import tools777.igdownload.model.billingrepo.BillingRepository
import tools777.igdownload.model.billingrepo.localdb.AugmentedSkuDetails
import tools777.igdownload.util.LngSwitchUtil
import tools777.igdownload.util.Utility
import tools777.igdownload.util.ad.AdPolicy
import tools777.ighashtags.model.customad.AdsRepository

class CustomApplication : Application() {

    /**
     * Stays null until loadInterstitialAd runs with the remote flag enabled; after that the same
     * object is reused and only reloaded.
     */
    var mInterstitialAd: InterstitialAd? = null
    var appLaunch = true
    /**
     * Assigned in onCreate, so reading it through getInappSkuDetailLiveData before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var inappSkuDetailsListLiveData: LiveData<List<AugmentedSkuDetails>>

    override fun onCreate() {
        super.onCreate()
        // Assigned before any other setup so that code run later in onCreate can already call
        // instance().
        instance = this
        FirebaseApp.initializeApp(this)
        setFirebaseRemoteConfig()
        AdPolicy.init()

        Log.e(TAG, "application create")

        //webview多进程 在官方访问
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The suffix is applied only when the current process name equals the package name,
            // that is, in the main process. A null process name fails the comparison and sets no
            // suffix.
            val processName = Utility.getProcessName(this@CustomApplication)
            val packageName = "tools777.igdownload"
            if (packageName == processName) {
                processName?.run {
                    // The suffix is "user" followed by the hash code of the current user handle,
                    // giving each device user a separate WebView data directory.
                    val userId = "user${Process.myUserHandle()!!.hashCode()}"
                    LogUtils.d("hyx", userId)
                    WebView.setDataDirectorySuffix(userId)
                }
            }
        }
        //设置语言
        LngSwitchUtil.initAppLng(this)

        // Started increments and stopped decrements the counter, so appCount is the number of
        // started activities. For example, A starts (1), B starts (2), then A stops (1).
        this.registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityPaused(activity: Activity?) {
            }

            override fun onActivityResumed(activity: Activity?) {
            }

            override fun onActivityStarted(activity: Activity?) {
                appCount++
            }

            override fun onActivityDestroyed(activity: Activity?) {

            }

            override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
            }

            override fun onActivityStopped(activity: Activity?) {
                appCount--
            }

            override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {

            }
        })


        val application = this
        val billingRepository = BillingRepository.get(application)
        billingRepository.startDataSourceConnections()
        inappSkuDetailsListLiveData = billingRepository.inappSkuDetailsListLiveData
        // The observer is never removed and lives as long as the process. Each new SKU list
        // recomputes removedAds.
        inappSkuDetailsListLiveData.observeForever { data ->
            removedAds = haveRemovedAds(data)
        }


        AdsRepository.get(application).requestAdsInfo()

    }

    fun getInappSkuDetailLiveData(): LiveData<List<AugmentedSkuDetails>> {
        return inappSkuDetailsListLiveData
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Applies the app's chosen language again after every configuration change.
        LngSwitchUtil.initAppLng(this)
    }

    var appCount: Int = 0
        /**
         * Only the lifecycle callbacks registered in onCreate change this counter.
         */
        private set

    @SuppressLint("CheckResult")
    fun loadInterstitialAd() {
        LogUtils.eTag("load_ad", "come in")
        // The source emits the ad only when ads_startup_enabled_98 equals 1. Otherwise it emits
        // nothing and never completes, so onNext never runs. The creation work runs on an io
        // thread, while loading and the listener run on the main thread.
        Observable.create<InterstitialAd> {
            if (1L == FirebaseRemoteConfig.getInstance()
                            .getLong("ads_startup_enabled_98")) {
                if (mInterstitialAd == null) {
                    AdPolicy.initMobSdk()
                    mInterstitialAd = InterstitialAd(this)
                    mInterstitialAd?.let {
                        it.adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
                    }
                }
                // The ad was either created just above or already existed, so it is non-null here.
                it.onNext(mInterstitialAd!!)
            }
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = { ad ->
                            mInterstitialAd?.loadAd(AdRequest.Builder().build())
                            mInterstitialAd?.adListener = object : AdListener() {
                                // Loads the next ad as soon as one is closed, so another is being
                                // fetched for the next show.
                                override fun onAdClosed() {
                                    super.onAdClosed()
                                    mInterstitialAd?.loadAd(AdRequest.Builder().build())
                                }

                                override fun onAdLoaded() {
                                    super.onAdLoaded()
                                    LogUtils.eTag("load_ad", "onAdLoaded")

                                }

                                override fun onAdFailedToLoad(errorCode: Int) {
                                    super.onAdFailedToLoad(errorCode)
                                    LogUtils.eTag("load_ad", "FailedToLoadAd", errorCode)
                                    // Only internal errors and no-fill responses trigger an
                                    // immediate reload. Invalid-request and network errors are
                                    // only logged.
                                    when (errorCode) {
                                        AdRequest.ERROR_CODE_INTERNAL_ERROR -> {
                                            mInterstitialAd?.loadAd(AdRequest.Builder().build())
                                        }
                                        AdRequest.ERROR_CODE_INVALID_REQUEST -> {
                                        }
                                        AdRequest.ERROR_CODE_NETWORK_ERROR -> {
                                        }
                                        AdRequest.ERROR_CODE_NO_FILL -> {
                                            //再次尝试
                                            mInterstitialAd?.loadAd(AdRequest.Builder().build())
                                        }
                                    }
                                }


                            }
                        },
                        onError = {
                            LogUtils.eTag("load_ad", "FailedToLoadAd", it)
                        }
                )
    }

    companion object {
        const val TAG = "CustomApplication"
        private var instance: CustomApplication? = null
        private lateinit var refWatcher: RefWatcher

        /**
         * Installs LeakCanary once and caches the watcher. In the analyzer process it returns
         * DISABLED without caching, so later calls check again. A context whose application is not
         * a CustomApplication makes the cast throw.
         */
        fun getRefWatcher(context: Context): RefWatcher {
            val application = context.applicationContext as CustomApplication
            if (::refWatcher.isInitialized) {
                return refWatcher
            } else if (LeakCanary.isInAnalyzerProcess(application)) {
                return RefWatcher.DISABLED
            }
            refWatcher = LeakCanary.install(application)
            return refWatcher
        }

        @JvmField
        var removedAds = false

        @JvmStatic
        fun googleBillingNotAvailable(data: List<AugmentedSkuDetails>?): Boolean {
            // True for both a null list and an empty list.
            return data.isNullOrEmpty()
        }

        @JvmStatic
        fun haveRemovedAds(data: List<AugmentedSkuDetails>?): Boolean {
            // Only the first SKU is inspected. For [sku with canPurchase=false, …] the result is
            // true. For an empty or null list, or a first SKU that can still be bought, it is
            // false.
            return data.isNullOrEmpty().not() && data != null && data[0].canPurchase.not()
        }

        /**
         * 伴生对象，可在使用类中直接调用
         */
        fun instance(): CustomApplication {
            // Throws NullPointerException if called before onCreate has assigned the instance.
            return instance!!
        }
    }
}
