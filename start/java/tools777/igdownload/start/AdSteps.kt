package tools777.igdownload.start

import com.google.gson.JsonPrimitive
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import tools777.igdownload.model.net.StandIn
import tools777.igdownload.ui.setting.tap
import tools777.igdownload.util.PreferenceUtils

/** Issue 11: the interstitial policy on search picks (no ad server answers here) and the search banner. */
val adSteps: List<Step> = listOf(
        "Interstitial policy: every 2nd search pick asks for an ad" to {
            val logs = ShadowLog.getLogs().size
            searchAndPick("sunset", 0)
            leaveResults()
            val prefs = PreferenceUtils.getInstance()
            println("Search picks counted: ${prefs.getInteger("search_item_click_count", 0)}, interstitials shown today: ${prefs.getInteger("ad_count_today", 0)}")
            ShadowLog.getLogs().drop(logs).filter { it.tag in setOf("AdPolicy", "AdManager", "AdClient") }.forEach { println("  ${it.tag}: ${it.msg}") }
        },
        "The search banner" to {
            val search = openSearch()
            search.binding.searchView.setQuery("city", true)
            waitFor("results") { main.viewModel.searchResultData.value }
            println("Results with the banner shown = ${search.binding.bannerSwitcher.isShown}, rotating ${main.viewModel.bannerList}")
            tap(search.binding.bannerSwitcher)
            println("Banner tapped: opened ${shadowOf(main).nextStartedActivity.dataString}")
            println("The ad log got ${StandIn.awaitRecord("log/spark-ggpy") { it["body"].asJsonObject["position"] == JsonPrimitive("search") }["body"]}")
            println("can_close = ${main.viewModel.adsInfoLiveData?.value?.can_close}: remove-ad button shown = ${search.binding.removeAdBtn.isShown}")
            tap(search.binding.removeAdBtn)
            println("After it: banner shown = ${search.binding.bannerSwitcher.isShown}")
            search.pressBack()
        },
)
