/*
 * Holds mutable on/off flags for the dating ad on the home list, home IG and download pages.
 */
package tools777.igdownload.model.ad

class DatingAdVisiblity (

    /**
     * 首页列表
     */
    var postListAdVisiblity: Boolean,

    /**
     * 首页IG
     */
    var insAdVisiblity: Boolean,

    /**
     * 下载页面
     */
    var downloadedAdVisiblity: Boolean
)
