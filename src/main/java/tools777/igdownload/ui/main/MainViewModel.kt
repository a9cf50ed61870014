/*
 * The view model behind the main screen: it holds LiveData for page navigation, search, hot words,
 * the picture list and download state, and passes user actions on to repository singletons. The
 * init blocks seed the guide page and start URL, attach forever-observers that copy repository
 * LiveData into their own fields, read search history from shared preferences, start clipboard
 * watching, and register the float-window receiver and a network callback, both released in
 * onCleared. Search text that is an Instagram URL is sorted by regex into post, tag or user and
 * sent as a searchShowEvent. Other text goes to the repository search, whose mixed result is
 * flattened in position order. Each download first records the URL's last path segment in
 * downloadMediaSet.
 */
package tools777.igdownload.ui.main

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.util.Log
import android.widget.Toast

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import tools777.igdownload.R
import tools777.igdownload.base.CustomApplication
import tools777.igdownload.broadcast.FloatWindowReceiver
import tools777.igdownload.model.bean.download.DownloadDataBean
import tools777.igdownload.model.bean.ins.Position
import tools777.igdownload.model.bean.ins.SearchResult
import tools777.igdownload.model.billingrepo.BillingRepository
import tools777.igdownload.model.billingrepo.localdb.AugmentedSkuDetails
import tools777.igdownload.model.local.DownloadStatusData
import tools777.igdownload.model.main.InstagramRepository
import tools777.igdownload.model.pictures.PicturesRepository
import tools777.igdownload.model.user.EventRecorder
import tools777.igdownload.model.user.ReportData
import tools777.igdownload.model.user.Update
import tools777.igdownload.model.user.UserRepository
import tools777.igdownload.net.RemoteRepository
import tools777.igdownload.result.Event
import tools777.igdownload.service.ClipboardHelper
import tools777.igdownload.share.isIns
import tools777.igdownload.share.json2HistoryList
import tools777.igdownload.util.DownloadInsLink
import tools777.igdownload.util.Utility
import tools777.igdownload.util.isUrl
import tools777.ighashtags.model.customad.AdsInfo
import tools777.ighashtags.model.customad.AdsRepository

/**
 * One instance is shared by the main screen's views, and the repository singletons it calls hold
 * the actual data.
 */
class MainViewModel(application: Application) : AndroidViewModel(application){
    /**
     * Pairs with the registerReceiver call at the end of the first init block, which has always
     * run by the time the view model is cleared.
     */
    override fun onCleared() {
        getApplication<Application>().unregisterReceiver(floatWindowClickReceiver)
        // Pairs with the requestNetwork call in watchNetworkStatus.
        networkCallback?.let {
            (getApplication<Application>().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).unregisterNetworkCallback(it)
        }
        Log.e(TAG, "Clear")
    }

    // Declared above the init block that calls watchNetworkStatus, so it is set after its initializer runs.
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    /**
     * HAVE_OPEN_INS is the boolean key that guideStart sets to true, in the preferences file named
     * after the package.
     */
    companion object {
        const val TAG = "MainViewModel"
        const val  HAVE_OPEN_INS = "have_open_ins"
    }

    enum class PAGE{
        GUIDE,//首次打开的引导页面
        INS,  //Instagram对应的页面
        PICTURE, //图片列表,History对应的页面
        SETTING, //设置页面
        POST //Ins 文章详情页面
    }

    /**
     * url and id are declared in the body, so the generated equals and hashCode compare only page.
     */
    data class PageData(val page: PAGE){
        var url = ""
        var id = 0
    }


    enum class TrendingType {
        TAG,
        USER
    }

    /**
     * type is "tag" for free text, or "post", "tag" or "user" for a recognised URL; data is the
     * text itself or the URL's last path segment.
     */
    data class OpenData(val type:String, var data:String)

    val pageEntry: MutableLiveData<PAGE> = MutableLiveData()
    var haveEntryIns = false
    val navigationPage: MutableLiveData<Event<PageData>> = MutableLiveData()
    val needUpdate: MutableLiveData<Update> = MutableLiveData()
    val loadUrlData :MutableLiveData<String> = MutableLiveData()
    /**
     * Filled by the repository. As a property initializer it runs before the first init block.
     */
    var jqueryData : MutableLiveData<String> = InstagramRepository.get(application).loadJquery()
    /**
     * Read by the network callback: while it is true, a restored connection re-posts loadUrlData
     * so the page is loaded again.
     */
    val instgramNetError :MutableLiveData<Boolean> = MutableLiveData(false)
    val postListNetError :MutableLiveData<Boolean> = MutableLiveData(false)
    val postListUrl :MutableLiveData<String> = MutableLiveData()
    val scrollToTab = MutableLiveData(-1)
    val pictureListData: MutableLiveData<ArrayList<String>> = MutableLiveData()
    /**
     * Holds last path segments of queued URLs and of the files listed from the download folder.
     */
    val downloadMediaSet = HashSet<String>()
    var selectPictureData: MutableLiveData<String> = MutableLiveData()
    val shareEvent: MutableLiveData<Event<String>> = MutableLiveData()
    val openPostEvent: MutableLiveData<Event<String>> = MutableLiveData()
    val hotWordData: MutableLiveData<ArrayList<String>> = MutableLiveData()
    val searchShowEvent: MutableLiveData<Event<OpenData>> = MutableLiveData()
    val searchResultData: MutableLiveData<List<Any>> = MutableLiveData()
    val searchValueData: MutableLiveData<String> = MutableLiveData()
    /**
     * Both hints are set from string resources in init. They also serve as sentinel entries in the
     * hot word list, which the input handlers compare by equality.
     */
    val searchInputHint: String
    val searchInsHint: String
    var searchInputResultShow:MutableLiveData<String> = MutableLiveData()
    val searchHistory: ArrayList<Any> = ArrayList()
    val loadInsPageEvent: MutableLiveData<Event<String>> = MutableLiveData()
    /**
     * Written only by loadNextPage, with null stored as an empty string.
     */
    var loadInsPageType = ""
    var loadInsUrlKey = ""
    private val floatWindowClickReceiver = FloatWindowReceiver()
    private val repository: BillingRepository = BillingRepository.get(application)
    /**
     * Assigned in init from the application's shared LiveData, not from repository.
     */
    var inappSkuDetailsListLiveData: LiveData<List<AugmentedSkuDetails>>

    var openLink = ""

    private var clipboardHelper: ClipboardHelper

    var isTrendingComplete:MutableLiveData<Boolean> = MutableLiveData(false)
    val haveShowSearchData: MutableLiveData<Boolean> = MutableLiveData(false)

    val trendingShowPoint:MutableLiveData<Boolean> = MutableLiveData(false)
    val downloadShowPoint:MutableLiveData<Boolean> = MutableLiveData(false)
    val downloadedSizeData:MutableLiveData<Int> = MutableLiveData()
    val downloadTodayDataSize:MutableLiveData<Int> = MutableLiveData()

    var insCookieStore = ""

    /**
     * Properties declared below this block, such as isClick, download, bannerList and copyUrl, are
     * initialized after it runs, and the second init block runs last.
     */
    init {
        // setValue only works on the main thread, so the view model has to be built there.
        pageEntry.value = PAGE.GUIDE
        observeNeedUpdate();
        loadUrlData.value = "https://www.instagram.com/"
        watchNetworkStatus()
        loadPictures()
        val mRepository = InstagramRepository.get(application)
        mRepository.searchResult.observeForever(object :Observer<SearchResult?>{
            override fun onChanged(t: SearchResult?) {
                searchResultData.value = result2List(t)
            }
        })
        mRepository.loadInsPageData.observeForever(object:Observer<String?>{
            override fun onChanged(urlData: String?) {
                // urlData may be null; the unchecked cast keeps that null as the Event's content.
                loadInsPageEvent.value = Event(urlData) as Event<String>
            }
        })

        searchInputHint = application.resources.getString(R.string.search_input_hint)
        searchInsHint = application.resources.getString(R.string.open_link_hint)
        loadHotWord()

        with(application.getSharedPreferences(application.packageName, Context.MODE_PRIVATE)){
            // An absent key and a null read both fall back to an empty JSON array, which gives no
            // history.
            searchHistory.addAll(json2HistoryList(getString("search_history","[]")?:"[]"))
        }
        clipboardHelper = ClipboardHelper(application)
        clipboardHelper.init()

        // The receiver brings its own IntentFilter; onCleared unregisters this same instance.
        application.registerReceiver(floatWindowClickReceiver,floatWindowClickReceiver.filter)
        inappSkuDetailsListLiveData = CustomApplication.instance().getInappSkuDetailLiveData()
    }

    var  isClick:Boolean = false
    /**
     * 拆分混合搜索结果与排序
     *
     */
    private fun result2List(result:SearchResult?):List<Any>{
        val dataList = ArrayList<Position>()
        result?.userList?.let {
            dataList.addAll(it)
        }
        result?.hashTagList?.let {
            dataList.addAll(it)
        }
        return dataList.sortedBy {it.position}.map {
            var data : Any? = null;
            if(it.hashTag != null){
                data = it.hashTag
            }else{
                data = it.user
            }
            data
        }.filterNotNull()
    }

    fun makePurchase(activity: Activity, augmentedSkuDetails: AugmentedSkuDetails) {
        repository.launchBillingFlow(activity, augmentedSkuDetails)
    }

    private fun observeNeedUpdate(){
        UserRepository.get(getApplication<Application>()).needUpdate()
            .observeForever(object :Observer<Update>{
                override fun onChanged(t: Update?) {
                    needUpdate.value = t
                }
            })
    }

    /**
     * Blank input clears both the results and the echoed text. A URL goes to actionInputUrl; other
     * text starts a repository search whose result comes back through the searchResult observer
     * set up in init.
     */
    fun search(content:String?){
        if(content == null || content.trim().isEmpty()){
            searchResultData.value = null
            searchInputResultShow.value = ""
        }else{
            if(content.trim().isUrl()){
                actionInputUrl(content)
            }else{
                if(content.trim().isNotEmpty()){
                    InstagramRepository.get(getApplication<Application>())
                        .searchIns(content.trim())
                }
            }
        }
    }


    /**
     * Uses postValue, so it may be called off the main thread. Tapping the input hint entry does
     * nothing, and any other hot word opens a tag search and is reported as a recommendation.
     */
    fun actionInputContent(content:String?){
        if(content == null || content.trim().isEmpty()){
            return
        }
        if(content.isUrl()){
            actionInputUrl(content)
        }else if(content == searchInputHint){
            // 点击了输入栏目
        }else{
            searchInputResultShow.postValue(content)
            searchShowEvent.postValue(Event(OpenData("tag",content)))
            reportData(ReportData().apply {
                actionType = "search"
                action = "recommend"
                info = content
            })
        }
    }

    fun reportSearchClick(str:String){
        reportData(ReportData().apply {
            actionType = "search"
            action = "user_click"
            info = str
        })
    }



    private fun actionInputUrl(content:String){
        if(content.trim().isUrl() && content != searchInputHint && content != searchInsHint){
            val uri = Uri.parse(content)
            val segmentData = uri.lastPathSegment ?: ""
            var type = ""
            if(content.isIns("^(https?://www.instagram.com/p/)[^/]+/?(\\?[\\s\\S]+|\\??)"))
               type = "post"
            else if(content.isIns("^(https?://www.instagram.com/)[^/]+/p/[^/]+/?(\\?[\\s\\S]+|\\??)"))
                type = "post"
            else if(content.isIns("^(https?://www.instagram.com/explore/tags/)[^/]+/?(\\?[\\s\\S]+|\\??)"))
                type = "tag"
            else if(content.isIns("^(https?://www.instagram.com/)[^/]+/?(\\?[\\s\\S]+|\\??)"))
                type = "user"
            else if(content.isIns("^(https?://instagram.com/)[^/]+/?(\\?[\\s\\S]+|\\??)"))
                type = "user"
            if(type.isEmpty()){
                Toast.makeText(getApplication<Application>(),"Please input instagram web url",Toast.LENGTH_LONG).show()
            }else{
                searchInputResultShow.postValue(content)
                searchShowEvent.postValue(Event(OpenData(type,segmentData)))
                reportSearchClick("$type: $content")
            }
        }
    }

    /**
     * Each emission replaces pictureListData, but names are only added to downloadMediaSet and
     * never removed from it in this class.
     */
    fun loadPictures(){
        PicturesRepository.get(getApplication<Application>()).loadPictures()
            .observeForever(object :Observer<ArrayList<String>>{
            override fun onChanged(t: ArrayList<String>?) {
              t?.let {
                  pictureListData.postValue(it)
                  // Files are named "<shortcode>@<time>_<last path segment of the url>".
                  downloadMediaSet.addAll(it.map { path -> path.substringAfterLast('/').substringAfter('@').substringAfter('_') })
              }
            }
            })
    }

    fun reloadPictures(){
        PicturesRepository.get(getApplication<Application>()).reloadPictures();
    }

    /**
     * words is the repository's cached list, so a copy is edited here.
     */
    fun loadHotWord(){
        InstagramRepository.get(getApplication<Application>()).loadHotWord()
            .observeForever(object :Observer<ArrayList<String>>{
                override fun onChanged(words: ArrayList<String>) {
                    // The input hint goes first and the link hint last, on a copy: the words are
                    // the repository's cached list. The input handlers recognise both hints by
                    // string equality.
                    val list = ArrayList(words)
                    list.add(0,searchInputHint)
                    list.add(searchInsHint)
                    hotWordData.value = list
                }
            })
    }

    /**
     * Locks the map instance itself, so it only excludes other code that also synchronizes on that
     * same map.
     */
    fun clearDownlaodHistory(){
        InstagramRepository.get(getApplication<Application>()).downloadHistory.let {dataMap->
            synchronized(dataMap){
                dataMap.clear()
            }
        }
    }
    fun getDownloadHistory(): HashMap<Long, DownloadStatusData> = InstagramRepository.get(getApplication<Application>()).downloadHistory

    fun getTodayDownloadNumber() = InstagramRepository.get(getApplication<Application>()).todayDownloadNumber

    fun loadTodayDownloadNumber(list: ArrayList<String>){
        InstagramRepository.get(getApplication<Application>()).loadTodayDownloadNumber(list)
    }

    /**
     * The last path segment is recorded before the repository is called, so the media counts as
     * known as soon as it is queued. Input that is not a URL is still passed to the repository but
     * records nothing.
     */
    fun download(url: String, mediaType: String = "image",type:String ="instagram",postUrl:String=""){
        if(url.isUrl()){
            val uri = Uri.parse(url)
            uri.lastPathSegment?.let {
                downloadMediaSet.add(it)
            }
        }
        InstagramRepository.get(getApplication<Application>())
            .downloadFile(url,mediaType,type,postUrl)
    }

    /**
     * Runs on a new thread and does nothing if any array is null. It walks the shortest of the
     * three arrays: with 3 urls, 2 media types and 4 posts it queues 2 files. A null type, post or
     * batch type becomes "", and downloadMediaSet is written from this thread.
     */
    fun download(urls:Array<String>?,mediaTypes:Array<String?>?,type:String?,posts:Array<String?>?){
        object:Thread(){
            override fun run() {
                if(urls is Array<String> && mediaTypes is Array<String?> && posts is Array<String?>){
                    val size = if(urls.size< mediaTypes.size){
                        urls.size
                    }else{
                        mediaTypes.size
                    }.let {count->
                        if(count< posts.size){
                            count
                        }else{
                            posts.size
                        }
                    }
                    for(index in 0 until size){
                        download(urls[index],mediaTypes[index]?:"",type?:"",posts[index]?:"")
                    }
                }
            }
        }.start()
    }

    fun setting(){
        val pageData = PageData(PAGE.SETTING)
        navigationPage.value = Event(pageData)
    }

    fun getPictures(): LiveData<ArrayList<String>> = pictureListData

    /**
     * postValue lets this run from any thread. The preference flag records that the guide was
     * passed.
     */
    fun guideStart(){
        haveEntryIns = true
        pageEntry.postValue(PAGE.INS)
        getApplication<Application>().getSharedPreferences(getApplication<Application>().packageName,Context.MODE_PRIVATE)
            .edit()
            .putBoolean(MainViewModel.HAVE_OPEN_INS,true)
            .apply()
        EventRecorder.get(getApplication<Application>())
            .save(ReportData("click","Open ins","Open ins in guide page at first open app."));
    }

    /**
     * postValue lets this run from a non-main thread, such as a web view callback.
     */
    fun onPostItemClick(url: String){
        val data = PageData(PAGE.POST)
        data.url = url
        navigationPage.postValue(Event(data))
        EventRecorder.get(getApplication<Application>())
            .save(ReportData("click","Open post detail",url))
    }

    /**
     * Only one load is started while the download flag is true, and only for URLs longer than 26
     * characters. The flag stays set until something resets it, so later calls return at once.
     * setValue here needs the main thread.
     */
    fun openAndDownload(url: String?) {
        url?.let {
            if(download) return
            if(it.length > 26){
                download = true
                loadUrlData.value = url
            }
        }
    }

    /**
     * Declared after the first init block, so it is set to false after that block has run.
     */
    var download = false

    //网络状态监听
    fun watchNetworkStatus(){
        try{
                val connectivityManager = getApplication<CustomApplication>().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            connectivityManager.requestNetwork(NetworkRequest.Builder().build(), object:ConnectivityManager.NetworkCallback(){
                // Runs on a connectivity thread, hence postValue. Re-posting the current URL makes
                // observers reload the page that failed, and an interstitial ad that is not yet
                // loaded is requested again.
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    if(instgramNetError.value == true){
                        loadUrlData.postValue(loadUrlData.value)
                    }
                    CustomApplication.instance().mInterstitialAd?.let {
                        if(!it.isLoaded){
                            CustomApplication.instance().loadInterstitialAd();
                        }
                    }
                }

                // The remaining callbacks only log.
                override fun onLost(network: Network) {
                    super.onLost(network)
                    Log.e(TAG,"onLost")
                }

                override fun onLinkPropertiesChanged(
                    network: Network,
                    linkProperties: LinkProperties
                ) {
                    super.onLinkPropertiesChanged(network, linkProperties)
                    Log.e(TAG,"onLinkPropertiesChanged")
                }

                override fun onCapabilitiesChanged(
                    network: Network,
                    networkCapabilities: NetworkCapabilities
                ) {
                    super.onCapabilitiesChanged(network, networkCapabilities)
                    Log.e(TAG,"onCapabilitiesChanged")
                }

                override fun onLosing(network: Network, maxMsToLive: Int) {
                    super.onLosing(network, maxMsToLive)
                    Log.e(TAG,"onLosing")
                }

                override fun onUnavailable() {
                    super.onUnavailable()
                    Log.e(TAG,"onUnavailable")
                }
            }.also { networkCallback = it })
        }catch (e:java.lang.Exception){
            e.printStackTrace()
        }
    }

    /**
     * 设置当前被选中的图片
     */
    fun onItemClick(currentUrl: String){
       isClick = true
        selectPictureData.value = currentUrl
    }

    /**
     * With nothing selected, an empty path is passed to the repository.
     */
    fun deletePicture() {
        PicturesRepository.get(getApplication<Application>()).delete(selectPictureData.value?:"")
    }

    /**
     * Nothing is emitted while no picture is selected; the same holds for openPost.
     */
    fun share() {
        selectPictureData.value?.let {
            shareEvent.value = Event(it)
        }
    }

    fun openPost(){
        selectPictureData.value?.let {
            openPostEvent.value = Event(it)
            reportData(ReportData("click","jump_repost",it))
        }
    }

    fun reportData(reportData: ReportData) {
        EventRecorder.get(getApplication<Application>()).save(reportData)
    }


    /**
     * Type and key are kept so consumers of loadInsPageEvent can read them when the next page
     * arrives through the repository observer set in init.
     */
    fun loadNextPage(type:String?,urlKey:String?,posts_url:String?,xGis:String?){
      loadInsPageType = type?:""
      loadInsUrlKey = urlKey ?: ""
      InstagramRepository.get(getApplication<Application>()).loadInsNextPage(posts_url,xGis)
    }

    fun webHeader() =  UserRepository.get(getApplication<Application>()).header()

    var bannerList: List<Uri>? = null

    var adsInfoLiveData: MutableLiveData<AdsInfo>? = null

    /**
     * Runs after every property declared above it, so these fields are null until this point.
     */
    init {
        adsInfoLiveData = AdsRepository.get(application).getAdsInfo()
        bannerList = AdsRepository.get(application).getBannerList()
    }

    fun loadOpenInsData(){
        InstagramRepository.get(getApplication<Application>()).getOpenInsContent()
    }

    var copyUrl: String? = null
    var copyType :String? = null

    var downloadGuideDataList :List<DownloadDataBean>? = null

    fun loadOpenTrendData(){
        InstagramRepository.get(getApplication<Application>()).getOpenTrendData()
    }

    /**
     * A URL without a non-empty shortcode does nothing. The media is fetched on the io scheduler
     * and handled on a new thread, and errors are swallowed by the empty onError. For a profile,
     * only the owner's profile picture is downloaded, through the single-file download.
     */
    fun downloadPostMedia(urlStr:String,actionType:String,isProfile:Boolean = false){
        Utility.parseShortcodeUrl(urlStr)?.let { code ->
            if(code.isNotEmpty()){
                RemoteRepository.getInstance()
                    .getMediaByCode(code)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.newThread())
                    .subscribeBy(
                    onError = {

                    },onNext = {
                        if(isProfile){
                            it?.also { mediaBean ->
                                mediaBean.graphql?.shortcode_media?.owner?.profile_pic_url?.let {
                                    download(it,"image", actionType,urlStr)
                                }
                            }
                        }else{
                            // mediaBean2Url returns a map from each media URL to its media type,
                            // which is passed on as the download's media type.
                            val bean = DownloadInsLink.mediaBean2Url(it)
                            // Every file of one post gets the same timestamp in seconds:
                            // 1234567890 ms becomes "1234567".
                            val time = "${System.currentTimeMillis() / 1000}"
                            for(key in bean.keys){
                                // Mirrors the single-file download: the segment is recorded before
                                // the repository call, but here the timestamp is passed along.
                                if(key.isUrl()){
                                    Uri.parse(key).lastPathSegment?.let {
                                        downloadMediaSet.add(it)
                                    }
                                }
                                InstagramRepository.get(getApplication<Application>())
                                    .downloadFile(key,bean[key]?:"", actionType,urlStr,time)
                            }
                        }
                    }
                )
            }
        }
    }


}
