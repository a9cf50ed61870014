/*
 * Turns user events into occasional ad shows under a daily cap. doWith is the entry point: it
 * returns early when conditional ads are off or ads were removed, and runs init once to read the
 * thresholds and the daily cap from Firebase Remote Config. It then routes the event to a handler
 * that bumps a persisted counter and calls checkShowAd when the counter reaches a multiple of its
 * threshold. checkShowAd consults today's stored show count in PreferenceUtils, posts
 * AdManager.show() to the handler, and records a show only when that call returns true. All state
 * is static, so the thresholds stay fixed once init has run.
 */
package tools777.igdownload.util.ad;

import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.text.SimpleDateFormat;
import java.util.Date;

import tools777.igdownload.base.CustomApplication;
import tools777.igdownload.base.TaskKt;
import tools777.igdownload.util.PreferenceUtils;

public class AdPolicy {

    private static final String TAG = "AdPolicy";
    /**
     * Created with no Looper argument, so posted runnables run on the Looper of the thread that
     * first loads this class, not inline in doWith.
     */
    private static Handler mHandler = new Handler();
    /**
     * Guards init so the remote values are read only once; nothing here resets it, so values that
     * change in Remote Config afterwards are not picked up.
     */
    private static boolean mInit = false;
    private static boolean mMobSdkInit = false;



    /**
     * Stays true until init reads ads_condition_enabled_100; doWith does nothing while this is
     * false.
     */
    private static boolean mConditionAdsEnable = true;
    /**
     * Overwritten by init with the remote value, and 0, which is what an unset long key yields, is
     * mapped back to 5.
     */
    private static int MAX_AD_COUNT_PER_DAY = 5;  // 每天最大展示次数
    /**
     * Used as a modulus: with the fallback 2, the 2nd, 4th, 6th search-item click triggers
     * checkShowAd.
     */
    private static int mSearchUserTimes;  // 点击搜索结果的次数
    private static int mSearchPopupTimes;  // 搜索大图预览的次数
    private static int mOpenIgDownloadTimes;  // 预览图上点openIG的次数
    private static int mDownloadShowTimes;  // 下载列表进入次数
    private static int mDownloadShareTimes;  // 下载列表点分享次数

    /**
     * Holds the date string of the day AD_COUNT_TODAY belongs to; if it does not match today, the
     * stored count belongs to an earlier day.
     */
    private static final String AD_TODAY_DATE = "ad_today_date";
    private static final String AD_COUNT_TODAY = "ad_count_today";

    private static final String AD_FIRST_OPEN_DATE = "ad_first_open_date";


    private static final String SEARCH_ITEM_CLICK_COUNT = "search_item_click_count";
    private static final String SEARCH_BIG_IMAGE_PREVIEW_COUNT = "search_big_image_preview_count";
    private static final String SHARE_CLICK_COUNT = "share_click_count";
    private static final String OPENIG_DOWNLOAD_COUNT = "openig_download_count";
    /**
     * Set by EVENT_MEDIA_DOWNLOADED; openDownloadPage counts nothing until it is true.
     */
    private static final String IS_EVER_DOWNLOAD_MEDIA = "is_ever_download_media";
    private static final String DOWNLOAD_PAGE_OPEN_COUNT = "download_page_open_count";

    /**
     * Key used by isFirstOpenToday, stored in yyyy/MM/dd form and separate from the ad-count date.
     */
    public static final String LAST_OPEN_DATE = "last_open_date";

    public static final String EVENT_CLICK_SEARCH_ITEM = "event_click_search_item";
    public static final String EVENT_CLICK_SHARE = "event_click_share";
    public static final String EVENT_SWITCH_LANGUAGE = "event_switch_language";
    public static final String EVENT_OPENIG_DOWNLOAD = "event_openig_download";
    public static final String EVENT_SEARCH_BIG_IMAGE_PREVIEW = "event_search_big_image_preview";
    public static final String EVENT_OPEN_DOWNLOAD_PAGE = "event_open_download_page";

    public static final String EVENT_MEDIA_DOWNLOADED = "event_media_downloaded";




    /**
     * Repeated calls do nothing because of mMobSdkInit; the SDK is initialized with the
     * application instance.
     */
    public static void initMobSdk() {
        if (!mMobSdkInit) {
            MobileAds.initialize(CustomApplication.Companion.instance());
            mMobSdkInit = true;
        }
    }

    public static void init(){
        if (mInit) return;

        // Runs the project's Remote Config setup before any of the reads below.
        TaskKt.setFirebaseRemoteConfig();

        long PARAM_AD_ENABLED = FirebaseRemoteConfig.getInstance().getLong("ads_condition_enabled_100");
        // Any value other than exactly 1, including an unset 0, disables conditional ads.
        mConditionAdsEnable = PARAM_AD_ENABLED==1;
        MAX_AD_COUNT_PER_DAY = (int) FirebaseRemoteConfig.getInstance().getLong("ads_condition_max_count_perday_100");
        // Only 0 falls back to 5; a remote value of 3, for example, is kept as is.
        MAX_AD_COUNT_PER_DAY = MAX_AD_COUNT_PER_DAY == 0?5:MAX_AD_COUNT_PER_DAY;

        mSearchUserTimes = (int) FirebaseRemoteConfig.getInstance().getLong("ads_con_search_user_times");
        mSearchPopupTimes = (int) FirebaseRemoteConfig.getInstance().getLong("ads_con_search_popup_times");
        mOpenIgDownloadTimes = (int) FirebaseRemoteConfig.getInstance().getLong("ads_con_openig_download_times");
        mDownloadShowTimes = (int) FirebaseRemoteConfig.getInstance().getLong("ads_con_download_show_times");
        mDownloadShareTimes = (int) FirebaseRemoteConfig.getInstance().getLong("ads_con_download_share_times");

        // Each threshold falls back to a built-in value when the remote value is 0: 2 search
        // clicks, 10 previews, 10 open actions, 3 download-page opens, 2 shares.
        mSearchUserTimes = mSearchUserTimes == 0?2:mSearchUserTimes;
        mSearchPopupTimes = mSearchPopupTimes == 0?10:mSearchPopupTimes;
        mOpenIgDownloadTimes = mOpenIgDownloadTimes == 0?10:mOpenIgDownloadTimes;
        mDownloadShowTimes = mDownloadShowTimes == 0?3:mDownloadShowTimes;
        mDownloadShareTimes = mDownloadShareTimes == 0?2:mDownloadShareTimes;

        Log.d(TAG, "init: mConditionAdsEnable="+mConditionAdsEnable+"  MAX_AD_COUNT_PER_DAY="+MAX_AD_COUNT_PER_DAY);
        Log.d(TAG, "init: mSearchUserTimes="+mSearchUserTimes);
        Log.d(TAG, "init: mSearchPopupTimes="+mSearchPopupTimes);
        Log.d(TAG, "init: mOpenIgDownloadTimes="+mOpenIgDownloadTimes);
        Log.d(TAG, "init: mDownloadShowTimes="+mDownloadShowTimes);
        Log.d(TAG, "init: mDownloadShareTimes="+mDownloadShareTimes);
        Log.d(TAG, "init: removedAds="+CustomApplication.removedAds);

        mInit = true;
    }

    public static boolean isConditionAdsEnable() {
        return mConditionAdsEnable;
    }

    /**
     * Returns true when the stored date is not today. Otherwise it allows a show only while
     * today's count is below the cap: with cap 5, a stored 4 allows a show and a stored 5 blocks
     * it.
     */
    private static boolean canShowAd(){

        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date()).toString();
        String adTodayDate = PreferenceUtils.getInstance().getString(AD_TODAY_DATE);
        if (today.equals(adTodayDate)){
            int adCountToday = PreferenceUtils.getInstance().getInteger(AD_COUNT_TODAY,0);

            return (adCountToday < MAX_AD_COUNT_PER_DAY);
        }

        return true;
    }

    /**
     * On a new day it overwrites the stored date and starts the count at 1; otherwise it adds one
     * to today's count.
     */
    private static void increaseAdCount(){
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date()).toString();
        String adTodayDate = PreferenceUtils.getInstance().getString(AD_TODAY_DATE);

        if (today.equals(adTodayDate)){
            int adCountToday = PreferenceUtils.getInstance().getInteger(AD_COUNT_TODAY,0);
            adCountToday += 1;

            PreferenceUtils.getInstance().putInteger(AD_COUNT_TODAY,adCountToday);

        }
        else {
            PreferenceUtils.getInstance().putString(AD_TODAY_DATE, today);
            PreferenceUtils.getInstance().putInteger(AD_COUNT_TODAY,1);

        }

    }

    /**
     * The cap is checked on the calling thread, while show and the increment run later on the
     * handler thread, so the count grows only for ads whose show returned true.
     */
    private static void checkShowAd(){


        if (canShowAd()){
            Log.d(TAG, "checkShowAd: true");

            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    if (AdManager.getInstance().show()){
                        Log.d(TAG, "checkShowAd: increaseAdCount");
                        increaseAdCount();
                    }

                }
            });

        }
        else {
            Log.d(TAG, "checkShowAd: false");
        }
    }

    public static void doWith(String event){
        Log.d(TAG, "doWith: event:"+event+"  enable:"+mConditionAdsEnable+" removeAds:"+CustomApplication.removedAds);
        // On the first call this tests the field default of true, because init has not run yet.
        // After init, a remote disable makes every later call return here.
        if (!mConditionAdsEnable || CustomApplication.removedAds) return;

        init();


        // Calls AdManager.getInstance() on the handler's thread for every accepted event, before
        // the event-specific handling below.
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                AdManager.getInstance();

            }
        });

        switch (event){
            case EVENT_CLICK_SEARCH_ITEM:
                clickSearchItem();
                break;

            case EVENT_SWITCH_LANGUAGE:
                switchLanguage();
                break;

            case EVENT_CLICK_SHARE:
                clickShare();
                break;

            case EVENT_OPENIG_DOWNLOAD:
                openIgDownload();
                break;

            case EVENT_SEARCH_BIG_IMAGE_PREVIEW:
                bigImagePreview();
                break;

            case EVENT_OPEN_DOWNLOAD_PAGE:
                openDownloadPage();
                break;

            case EVENT_MEDIA_DOWNLOADED:
                // Only records that a download happened and runs no ad check; it falls through to
                // default, which does nothing.
                PreferenceUtils.getInstance().putBoolean(IS_EVER_DOWNLOAD_MEDIA,true);
            default:
                break;
        }

    }

    /**
     * Nothing in this class resets the count, so it keeps rising across launches; the count > 0
     * test always holds after the increment.
     */
    private static void clickSearchItem(){
        int count = PreferenceUtils.getInstance().getInteger(SEARCH_ITEM_CLICK_COUNT, 0);
        count += 1;
        PreferenceUtils.getInstance().putInteger(SEARCH_ITEM_CLICK_COUNT,count);

        if (count > 0 && count % mSearchUserTimes == 0){

            checkShowAd();
        }

    }

    /**
     * Every language switch asks for an ad, limited only by the daily cap.
     */
    private static void switchLanguage(){

        checkShowAd();
    }

    /**
     * With the fallback threshold 2, every second share asks for an ad.
     */
    private static void clickShare(){

        int count = PreferenceUtils.getInstance().getInteger(SHARE_CLICK_COUNT, 0);
        count += 1;
        PreferenceUtils.getInstance().putInteger(SHARE_CLICK_COUNT,count);

        if (count > 0 && count % mDownloadShareTimes == 0){

            checkShowAd();
        }
    }

    /**
     * With the fallback threshold 10, every tenth action asks for an ad.
     */
    private static void openIgDownload(){

        int count = PreferenceUtils.getInstance().getInteger(OPENIG_DOWNLOAD_COUNT, 0);
        count += 1;
        PreferenceUtils.getInstance().putInteger(OPENIG_DOWNLOAD_COUNT,count);

        if (count > 0 && count % mOpenIgDownloadTimes == 0){

            checkShowAd();
        }
    }

    /**
     * With the fallback threshold 10, every tenth large-image preview asks for an ad.
     */
    private static void bigImagePreview(){

        int count = PreferenceUtils.getInstance().getInteger(SEARCH_BIG_IMAGE_PREVIEW_COUNT, 0);
        count += 1;
        PreferenceUtils.getInstance().putInteger(SEARCH_BIG_IMAGE_PREVIEW_COUNT,count);

        if (count > 0 && count % mSearchPopupTimes == 0){

            checkShowAd();
        }
    }

    /**
     * Opens before the first download are not counted at all; with threshold 3, the 3rd, 6th and
     * later multiples of counted opens ask for an ad.
     */
    private static void openDownloadPage(){
        boolean isEverDownloadMedia = PreferenceUtils.getInstance().getBoolean(IS_EVER_DOWNLOAD_MEDIA,false);
        if (!isEverDownloadMedia) return;

        int count = PreferenceUtils.getInstance().getInteger(DOWNLOAD_PAGE_OPEN_COUNT, 0);
        count += 1;
        PreferenceUtils.getInstance().putInteger(DOWNLOAD_PAGE_OPEN_COUNT,count);

        if (count > 0 && count % mDownloadShowTimes == 0){

            checkShowAd();
        }
    }


    /**
     * Has a side effect: the first call on a new day stores today and returns true, so any further
     * call that day returns false.
     */
    public static boolean isFirstOpenToday(){
        String lastOpenDate = PreferenceUtils.getInstance().getString(LAST_OPEN_DATE,"");
        String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());

        if (today.equals(lastOpenDate)){
            return false;
        }
        else {
            PreferenceUtils.getInstance().putString(LAST_OPEN_DATE,today);
            return true;
        }
    }
}
