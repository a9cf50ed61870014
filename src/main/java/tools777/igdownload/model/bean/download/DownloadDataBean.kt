package tools777.igdownload.model.bean.download

/**
 * A download put off until the storage permission is granted; the fields are the arguments
 * MainViewModel.download takes.
 */
class DownloadDataBean(val url: String, val mediaType: String, val type: String, val postUrl: String)

fun download2DataBeanList(url: String, mediaType: String?, type: String?, postUrl: String?): List<DownloadDataBean> =
        download2DataBeanList(arrayOf(url), arrayOf(mediaType), type, arrayOf(postUrl))

/**
 * One bean per url; a missing media type, type or post becomes "".
 */
fun download2DataBeanList(urls: Array<out String>, mediaTypes: Array<out String?>?, type: String?, posts: Array<out String?>?): List<DownloadDataBean> =
        urls.mapIndexed { i, url -> DownloadDataBean(url, mediaTypes?.getOrNull(i) ?: "", type ?: "", posts?.getOrNull(i) ?: "") }
