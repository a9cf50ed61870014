/*
 * Collects the constant strings the settings screen and web pages share: page URLs, preference
 * keys, event and action names, language codes and cache directory names. All are compile-time
 * constants, so SettingActivity can use the language codes directly as switch case labels.
 */
package tools777.igdownload.ui.setting;

import org.jetbrains.annotations.NotNull;

public class Const {

    private static final String TEST_PRIVACY_HOST = "http://203.0.113.7:7001";
    private static final String SERVER_PRIVACY_HOST = "https://privacy-host.example";
    /**
     * The three page URLs are joined at compile time from SERVER_PRIVACY_HOST and a path, so
     * changing that host moves all three pages together.
     */
    public static final String PRIVACY_URL = SERVER_PRIVACY_HOST + "/page/privacy-policy";
    public static final String TO_USE_URL = SERVER_PRIVACY_HOST + "/page/igsave-howtouse";
    public static final String QA_URL = SERVER_PRIVACY_HOST + "/page/igsave-faq";
    public static final String GUIDE_SERVICE_NAME = "guide_service_name";
    /**
     * Preference key for the notification toggle that SettingActivity reads on start and writes on
     * every change.
     */
    public static final String NOTIFICATION_CHECK_SWITCH = "notification_check_switch";
    /**
     * SettingActivity stores "0" under this key in the COMMENT_FIELD preference file when the app
     * language changes while a network connection is up.
     */
    public static final String WEB_CACHE_LOAD_TIME = "web_cache_load_time";

    public static final String NOTIFICATION = "notification";
    public static final String NOTIFICATION_URL = "notification_url";
    public static final String NOTIFICATION_ID = "notification_id";
    public static final String REMOTE_NOTIFICATION_ID = "remote_notification_id";
    public static final String NOTIFICATION_ID_MAP = "notification_id_map";

    /**
     * Used only when NOTIFICATION_CHECK_SWITCH has never been written, so notifications start
     * enabled.
     */
    public static final boolean NOTIFICATION_CHECK_DEFAULT = true;
    public static final String CLIPSERVICE_DESTROY_EVENT = "tools777.igdownload.clipservice_destory";
    public static final String ACTION_OPEN_DOWNLOAD_VIEW_FROM_FLOATBTN = "action_open_download_view_from_floatbtn";
    public static final String INTENT_TYPE = "intentType";
    /**
     * Names the SPUtils preference file that holds WEB_CACHE_LOAD_TIME.
     */
    public static final String COMMENT_FIELD = "comment_field";
    /*
    权限： 读写sd卡
     */
    public static final String WRITES_STORAGE_GRANTED = "write_storage_granted";//读写sd卡权限被允许

    /**
     * These codes must equal what LngSwitchUtil.getLanguageType returns; SettingActivity shows the
     * English label for any value that matches none of them.
     */
    public static final String LNG_EN = "en";
    public static final String LNG_JA = "ja";
    public static final String LNG_ES = "es";
    public static final String LNG_RU = "ru";
    public static final String LNG_KO = "ko";
    public static final String LNG_DE = "de";
    public static final String LNG_FR = "fr";
    public static final String LNG_IT = "it";
    public static final String LNG_IN = "in";
    public static final String LNG_AR = "ar";
    public static final String LNG_TR = "tr";
    public static final String LNG_PT = "pt";

    public static final String LNG_ZH_CN = "zh";
    /**
     * Unlike the two-letter codes, this one uses the Android resource-qualifier form with the "r"
     * region prefix.
     */
    public static final String LNG_ZH_TW = "zh-rTW";


    /**
     * The annotation applies only to DIRNAME_WEB, not to the constants after it.
     */
    @NotNull
    public final static String DIRNAME_WEB = "webviewCache";
    public final static String DIRNAME_WEB_OPEN_INS = "webviewCacheOpenIns";
    public final static String DIRNAME_WEB_UI_THREAD_CACHE = "webviewUiThreadCache";
    public final static String TIME_CONSUMING = "time_consuming";
}
