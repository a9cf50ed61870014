package tools777.igdownload.start

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import tools777.igdownload.R
import tools777.igdownload.model.bean.ins.HashTag
import tools777.igdownload.model.bean.ins.User
import tools777.igdownload.ui.main.MainActivity
import tools777.igdownload.ui.main.PostListFragment
import tools777.igdownload.ui.main.search.SearchFragment
import tools777.igdownload.ui.setting.tap

internal val Device.main get() = activity as MainActivity

/** What the trending page's web view was last asked to run. */
internal val Device.trendingPage: String?
    get() = shadowOf(main.supportFragmentManager.fragments.filterIsInstance<PostListFragment>().single()
            .requireView().findViewById<WebView>(R.id.web)).lastLoadedUrl

internal fun name(item: Any) = if (item is User) "@" + item.userName else "#" + (item as HashTag).name

/** A tap on the search bar opens the search dialog. */
internal fun Device.openSearch(): SearchFragment {
    tap(main.binding.textSwitcher.parent as View)
    return waitFor("the search dialog") { main.supportFragmentManager.findFragmentByTag(MainActivity.SEARCH_TAG) as SearchFragment? }
}

/** Types [query] (searched after the typing pause) and taps the result at [position]. */
internal fun Device.searchAndPick(query: String, position: Int): Any {
    val search = openSearch()
    search.binding.searchView.setQuery(query, false)
    val found = waitFor("results for $query") { main.viewModel.searchResultData.value }
    println("Typed \"$query\": ${found.map(::name)}")
    tap(waitFor("the results laid out") { search.binding.searchRecyclerList.findViewHolderForAdapterPosition(position) }.itemView)
    check(!search.isAdded)
    return found[position]
}

/** The search icon, an arrow while a search is shown, goes back to the trending feed. */
internal fun Device.leaveResults() {
    tap((main.binding.textSwitcher.parent.parent as ViewGroup).getChildAt(0))
    println("Back to the feed: the page ran ${trendingPage}")
}

internal fun SearchFragment.pressBack() {
    requireDialog().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
}

/** Issue 7: search over MainActivity against the stand-in server's users and hashtags. */
val searchSteps: List<Step> = listOf(
        "Search by name: a pick opens it and is kept in the history" to {
            val picked = searchAndPick("travel", 1)
            println("Picked ${name(picked)}: page ${main.binding.mainPager.currentItem}, which ran $trendingPage")
            println("History: ${main.viewModel.searchHistory.map(::name)}, saved as search_history " +
                    main.getSharedPreferences(main.packageName, 0).getString("search_history", null))
            leaveResults()
        },
        "Search: the history, no result, clearing the history" to {
            val search = openSearch()
            println("Opened on the history: ${(0 until search.listAdapter!!.itemCount).map { name(main.viewModel.searchHistory[it]) }}")
            search.binding.searchView.setQuery("nothing-here", true)
            waitFor("no result") { search.binding.searchNoResult.takeIf { it.visibility == View.VISIBLE } }
            println("\"nothing-here\": ${search.binding.searchNoResult.text}")
            search.binding.searchView.setQuery("", false)
            tap(search.binding.historyClear)
            println("Cleared: ${search.listAdapter!!.itemCount} items, search_history " +
                    main.getSharedPreferences(main.packageName, 0).getString("search_history", null))
            search.pressBack()
        },
        "Search: links" to {
            val search = openSearch()
            search.binding.searchView.setQuery("https://www.instagram.com/p/B7cityCar03/", true)
            waitFor("the post") { trendingPage?.takeIf { "B7cityCar03" in it } }
            println("A post link: the trending page ran $trendingPage")
            search.binding.searchView.setQuery("https://www.instagram.com/city_lens/tagged/", true)
            println("Another link: toast \"${waitFor("a toast") { ShadowToast.getTextOfLatestToast() }}\"")
            search.pressBack()
            leaveResults()
        },
)
