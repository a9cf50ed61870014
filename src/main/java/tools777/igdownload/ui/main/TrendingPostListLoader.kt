/*
 * Ignores the Long it receives and sets the view model's post list URL to TRENDING_URL plus a JSON
 * callbackJs parameter naming typeName and content, with firstLoad true.
 */
package tools777.igdownload.ui.main

import tools777.igdownload.config.TRENDING_URL

class TrendingPostListLoader(
        private val typeName: String,
        private val mainViewModel: MainViewModel,
        private val content: String,
        private val type: String) : (Long) -> Unit {
    override fun invoke(l: Long) {
        mainViewModel.postListUrl.value = (TRENDING_URL
                + """&callbackJs={"fun":"loadJSPostLIST","type":"$typeName","urlKey":"$content","firstLoad":true}""")
    }
}
