/*
 * Collects the key names used to look up remote configuration values for ads. They cover switches
 * for startup ads, a switch for conditional ads with a daily cap, and trigger counts for
 * downloading, opening IG, sharing, search popups and single-user searches. All of them are
 * constants in a companion object, so callers read them as RemoteConfig.NAME.
 */
package tools777.igdownload.config

internal class RemoteConfig {

    companion object {

        /**
         * remote config
         */
        const val ADS_STARTUP_ENABLED = "ads_startup_enabled"

        /**
         * remote config
         */
        const val ADS_STARTUP_ENABLED_98 = "ads_startup_enabled_98"


        const val ADS_CONDITION_ENABLED_100 = "ads_condition_enabled_100"

        /**
         * 单日搜索人数上线
         */
        const val ADS_CONDITION_MAX_COUNT_PERDAY_100 = "ads_condition_max_count_perday_100"

            /**
             * 操作下载的时候触发
             */
            const val ADS_CON_DOWNLOAD_SHOW_TIMES = "ads_con_download_show_times"

            /**
             * 打开ig的时候触发
             */
            const val ADS_CON_OPENIG_DOWNLOAD_TIMES = "ads_con_openig_download_times"


            const val ADS_CON_DOWNLOAD_SHARE_TIMES = "ads_con_download_share_times"


            const val ADS_CON_SEARCH_POPUP_TIMES = "ads_con_search_popup_times"

            /**
             * 搜索单个用户
             */
            const val ADS_CON_SEARCH_USER_TIMES = "ads_con_search_user_times"
    }
}
