/*
 * Holds app-wide constants: Instagram site addresses, package names, string keys for install,
 * upgrade, download-tip and rating state, and ad unit ids. The rating prompt interval is 604,800
 * seconds, which is seven days.
 */
package tools777.igdownload.config

object Apk {

    const val SEARCH_RESULT_MAX_COUNT = -1

    const val INS_SIT_URL =  "https://www.instagram.com/"

    const val INS_SIT_URL2 =  "https://instagram.com/"

    const val REPORT_CRASH = true

    const val BASE_PACKAGE = "tools777.igdownload"

    /**
     * AppSelectFloatView passes this same package name as a literal to haveInstallApp when it
     * decides whether to hide its repost ad, so changing this value alone does not change that
     * check.
     */
    const val IG_RESPOST_PACKAGE = "tools777.igrepost"

    const val HAVE_DOWNLOAD_URL = "have_down_copy_url"

    const val HAVE_COPY_INNER_FILE = "have_copy_inner_file"



    const val HAVE_DENY_STORAGE_REQUEST = "have_deny_storage_request"


    const val FIRST_INSTALL_DOWNLOAD_GUIDE = "first_install_download_guide"

    /**
     * app升级版本 判断
     */
    const val LAST_APK_VERSION = "apk_last_apk_version"

    const val CURRENT_APK_VERSION = "apk_current_apk_version"


    const val SHOW_DOWNLOAD_TIP = "show_download_tip"



    const val KEY_TITLE = "key_title"


    const val ADS_ID = "ca-app-pub-0000000000000000~0000000000"

    const val ADS_FULL_SCREEN_ID = "ca-app-pub-0000000000000000/0000000000"


    /**
     * rate
     */

    const val FIRST_RATE_WINDOW_POP = "first_rate_window_pop"
    const val LAST_RATE_WINDOW_POP = "last_rate_window_pop"
    const val IS_RATED = "is_rated"
    /** Rate Pop Interval times (in second) */
    const val RATE_POP_INTERVAL = 604_800
    const val RATE_HAVE_NEW_DOWNLOADED = "rate_have_new_downloaded"

    /**
     * result activity page
     */
    const val KEY_LOAD_URL = "key_load_url"
    const val OPEN_INS_PAGE_CONTENT = "open_ins_page_content"
    const val OPEN_INS_PAGE_CONTENT_TRENDING = "open_ins_page_content_trending"

    /**
     * test ad id
     */
    const val ADS_TEST_ID = "ca-app-pub-3940256099942544~3347511713"
    const val ADS_TEST_FULL_SCREEN_ID = "ca-app-pub-3940256099942544/1033173712"

}
