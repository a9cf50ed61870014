/*
 * Robolectric tests of MainActivity's search dialog and of MainViewModel's search, link handling,
 * hot words and banner click. setUp starts StandIn and prepares the main screen before each test.
 * openSearch calls startSearch and idles the main looper so the fragment has been added before
 * findFragmentByTag looks for it. Network answers are awaited with StandIn.await. name turns the
 * mixed users and tags into "@" and "#" strings, so a whole result list compares as one list.
 */
package tools777.igdownload.ui.main.search

import android.view.View
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import tools777.igdownload.R
import tools777.igdownload.model.bean.ins.HashTag
import tools777.igdownload.model.bean.ins.User
import tools777.igdownload.model.net.StandIn
import tools777.igdownload.share.json2HistoryList
import tools777.igdownload.ui.main.MainActivity
import tools777.igdownload.ui.main.MainViewModel
import tools777.igdownload.ui.main.PostListFragment
import tools777.igdownload.ui.main.prepareMainScreen

/** The search dialog as MainActivity shows it, against the stand-in server's users and hashtags. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        StandIn.start()
        prepareMainScreen(app)
    }

    @Test
    fun searchByName_mergesUsersAndTagsByPosition_andATapOpensItAndIsKeptInTheHistory() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Starts on page 2 so that the later check for page 0 shows the tap moved the pager.
        main.binding.mainPager.currentItem = 2
        val search = openSearch(main)

        search.binding.searchView.setQuery("travel", true)
        // searchResultData stays null until the answer arrives, so non-null marks its arrival.
        StandIn.await("search results") { main.viewModel.searchResultData.value != null }

        // Users and tags keep the server's order (tag, user, tag) and are not grouped by kind.
        assertEquals(listOf("#travel", "@travel_daily", "#travelphotography"), main.viewModel.searchResultData.value!!.map(::name))
        assertEquals(3, search.listAdapter!!.itemCount)
        search.binding.searchRecyclerList.run {
            // Without measure and layout the RecyclerView makes no view holders, and
            // findViewHolderForAdapterPosition would give null. Position 1 is @travel_daily.
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
            layout(0, 0, 1080, measuredHeight)
            findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        }
        ShadowLooper.idleMainLooper()

        val web = main.supportFragmentManager.fragments.filterIsInstance<PostListFragment>().single().requireView().findViewById<WebView>(R.id.web)
        // A tapped user opens as a JavaScript call with type 'user' and the user name in the list
        // page's web view.
        assertEquals("javascript:(myTrending.loadJSPostLIST('user','travel_daily', true));", shadowOf(web).lastLoadedUrl)
        assertEquals(0, main.binding.mainPager.currentItem)
        assertNull(main.supportFragmentManager.findFragmentByTag(MainActivity.SEARCH_TAG))
        // This is checked on a new MainViewModel, so the tapped user must outlive the model that
        // handled the tap.
        assertEquals(listOf("@travel_daily"), MainViewModel(app).searchHistory.map(::name))
    }

    @Test
    fun anEmptyQueryShowsTheHistory_andNoResultSaysSo() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Two history entries: a tag, written with a "name" key, and a user, written with
        // "username", "full_name" and a picture URL on StandIn.
        main.viewModel.searchHistory.addAll(json2HistoryList("""[{"name":"sunset"},{"username":"city_lens","full_name":"City Lens","profile_pic_url":"${StandIn.host}/media/avatar_city.png"}]"""))
        val search = openSearch(main)
        assertEquals(View.VISIBLE, search.binding.historyTitleContainer.visibility)
        assertEquals(2, search.listAdapter!!.itemCount)

        search.binding.searchView.setQuery("nothing-here", true)
        StandIn.await("an empty result") { search.binding.searchNoResult.visibility == View.VISIBLE }
        assertEquals(0, search.listAdapter!!.itemCount)

        // Clearing the query without submitting hides the no-result view and brings the two
        // history entries back.
        search.binding.searchView.setQuery("", false)
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, search.binding.searchNoResult.visibility)
        assertEquals(2, search.listAdapter!!.itemCount)
    }

    @Test
    fun links_openAsPostTagOrUser_andAnythingElseGivesAToast() {
        val model = MainViewModel(app)
        // Five link forms: a post with and without a user name before /p/ and with a query string,
        // a tag page under explore/tags, and a profile with and without www and the trailing
        // slash.
        val links = mapOf(
                "https://www.instagram.com/p/B7cityCar03/" to MainViewModel.OpenData("post", "B7cityCar03"),
                "https://www.instagram.com/city_lens/p/B7cityCar03/?igshid=x" to MainViewModel.OpenData("post", "B7cityCar03"),
                "https://www.instagram.com/explore/tags/sunset/" to MainViewModel.OpenData("tag", "sunset"),
                "https://www.instagram.com/city_lens/" to MainViewModel.OpenData("user", "city_lens"),
                "https://instagram.com/city_lens" to MainViewModel.OpenData("user", "city_lens"))

        for ((link, opened) in links) {
            model.search(link)
            ShadowLooper.idleMainLooper()
            // The link is the assertion message, so a failure names the link.
            // getContentIfNotHandled gives each event's content only once.
            assertEquals(link, opened, model.searchShowEvent.value!!.getContentIfNotHandled())
        }
        model.search("https://www.instagram.com/city_lens/tagged/")
        ShadowLooper.idleMainLooper()
        assertEquals("Please input instagram web url", ShadowToast.getTextOfLatestToast())
        // The loop already read the last event, so null here means no unread link is waiting.
        assertNull(model.searchShowEvent.value!!.getContentIfNotHandled())
    }

    @Test
    fun hotWords_comeWithTheTwoHints_inEveryNewMainViewModel() {
        val first = MainViewModel(app)
        StandIn.await("hot words") { first.hotWordData.value != null }
        val second = MainViewModel(app)
        ShadowLooper.idleMainLooper()

        val words = listOf(first.searchInputHint, "#travel", "#sunset", "#citylife", first.searchInsHint)
        assertEquals(words, first.hotWordData.value)
        assertEquals(words, second.hotWordData.value)
    }

    @Test
    fun aBannerTapBeforeAnyBannerIsKnown_stillReportsTheClick() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val search = openSearch(main)
        // Cleared after the dialog opens, so the switcher is tapped with no banner known.
        main.viewModel.bannerList = null

        search.binding.bannerSwitcher.performClick()

        // The click report reaches log/spark-ggpy with position "search" and an empty image, since
        // no banner supplied one.
        StandIn.await("the ad click") { StandIn.received("log/spark-ggpy").map { it["body"].asJsonObject }.any { it["position"].asString == "search" && it["image"].asString == "" } }
        assertTrue(shadowOf(main).nextStartedActivity.dataString!!.startsWith("https://play.google.com/store/apps/details?id=io.sparkoflove&referrer="))
    }

    private fun openSearch(main: MainActivity): SearchFragment {
        main.startSearch()
        ShadowLooper.idleMainLooper()
        return main.supportFragmentManager.findFragmentByTag(MainActivity.SEARCH_TAG) as SearchFragment
    }

    /**
     * Anything that is not a User is cast to HashTag, so another type throws ClassCastException.
     */
    private fun name(item: Any) = if (item is User) "@" + item.userName else "#" + (item as HashTag).name
}
