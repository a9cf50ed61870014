/*
 * Process-wide holder for ad data: requestAdsInfo fetches ad info through Client on the io
 * scheduler and posts any non-null result into a LiveData that screens observe. At construction it
 * also attaches a forever observer to that LiveData. On the first value, this observer downloads
 * banners unless the local copies already match the image list, and then it removes itself. A
 * banner Uri list from local storage is cached lazily.
 */
package tools777.ighashtags.model.customad

import android.app.Application
import android.net.Uri

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import tools777.igdownload.model.net.Client
import tools777.igdownload.model.net.RequestResult
import tools777.igdownload.util.ad.DatingAdBannerUtil

class AdsRepository private constructor(application: Application)
{
    val application = application

    private var adsInfoLiveData = MutableLiveData<AdsInfo>()
    private var bannerList:List<Uri>? = null

    private var adsInfoObserver:Observer<AdsInfo>? = null

    init
    {
        // bannerList is still null here, so this call loads the list through DatingAdBannerUtil.
        bannerList = getBannerList() // 准备好本地的图片列表

        adsInfoObserver = object : Observer<AdsInfo> {
            override fun onChanged(info: AdsInfo) {
                // 当首次获取到广告数据时
                if (!DatingAdBannerUtil.isLocalBannerValid(application, info.img_list))
                {
                    DatingAdBannerUtil.downloadBanners(application, info.img_list)
                }
                // 只处理一次，随后移除观察者
                if (this@AdsRepository.adsInfoObserver != null)
                {
                    // After removal, later values no longer trigger the banner check, so only the
                    // first fetched AdsInfo decides whether banners are downloaded.
                    adsInfoLiveData.removeObserver(this@AdsRepository.adsInfoObserver!!) // 结束观察
                }
            }
        }
        adsInfoObserver?.let {
            adsInfoLiveData.observeForever(it)
        }
    }

    fun getAdsInfo():MutableLiveData<AdsInfo>
    {
        return adsInfoLiveData
    }


    /**
     * Only a non-null result is cached; a null result is looked up again on the next call.
     */
    fun getBannerList():List<Uri>?
    {
        if (bannerList == null)
        {
            bannerList = DatingAdBannerUtil.getBannerList(application)
        }
        return bannerList
    }


    fun requestAdsInfo()
    {
        Client.get(application)
                .getAdsInfo()
                .subscribeOn(Schedulers.io()) // "work" on io thread
                .observeOn(AndroidSchedulers.mainThread()) // "listen" on UIThread
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                        },
                        onComplete = {

                        },
                        onNext = { result:RequestResult<AdsInfo> ->
                            result.data?.let {

                                // A response whose data is null is dropped and leaves the LiveData
                                // unchanged.
                                adsInfoLiveData.postValue(it)

                            }
                        }
                )
    }


    companion object
    {
        private lateinit var instance:AdsRepository

        fun get(application:Application):AdsRepository
        {
            // The instance is created on the first call only; the application argument of later
            // calls is ignored.
            instance = if (::instance.isInitialized) instance else AdsRepository(application)
            return instance
        }
        const val TAG = "AdsRepository"
    }
}
