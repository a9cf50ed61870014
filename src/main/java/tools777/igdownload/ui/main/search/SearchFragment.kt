/*
 * Shows a full-screen dialog for searching users and hashtags, and shares MainViewModel with the
 * host activity. Typed text reaches search() either after a delay through mHandler or at once on
 * submit, and search() asks the view model to search. Results come back through the
 * searchResultData observer, which fills the adapter and switches to RESULT mode; a null value
 * shows the saved history instead. Tapping a row publishes open events on the view model, puts the
 * item at the front of the history saved in SharedPreferences, and dismisses. A banner
 * ImageSwitcher rotates through viewModel.bannerList on an Rx interval whose Disposable is held in
 * disposable.
 */
package tools777.igdownload.ui.main.search

import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageSwitcher
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewSwitcher

import androidx.appcompat.widget.SearchView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import tools777.igdownload.R
import tools777.igdownload.base.CustomApplication
import tools777.igdownload.databinding.SearchFragmentBinding
import tools777.igdownload.model.ad.AdClickReport
import tools777.igdownload.model.bean.ins.HashTag
import tools777.igdownload.model.bean.ins.User
import tools777.igdownload.model.user.EventRecorder
import tools777.igdownload.result.Event
import tools777.igdownload.ui.main.MainActivity
import tools777.igdownload.ui.main.MainViewModel
import tools777.igdownload.util.hideKeyboard
import tools777.igdownload.util.isUrl
import tools777.igdownload.util.ad.AdPolicy

class SearchFragment : DialogFragment(), SearchRecyclerAdapter.SearchItemClickListener {
    var listAdapter: SearchRecyclerAdapter? = null

    /**
     * True while the adapter holds search results and false while it holds history; onClick uses
     * it to decide which list the tapped position indexes.
     */
    var isSearch = false

    lateinit var binding: SearchFragmentBinding

    var viewModel: MainViewModel? = null
    /**
     * Each value picks a set of visibilities in setVisible; CLEAR hides the headers and shadow
     * line but leaves the recycler list as it was.
     */
    enum class ShowMode {
        LOADING,
        RESULT,
        HISTORY,
        CLEAR
    }

    /**
     * Subscription from startAdAutoSwitch; the remove-ad button and onDestroy dispose it, which
     * stops the rotation.
     */
    private var disposable: Disposable? = null

    companion object {
        const val SEARCH_HISTORY = "search_history"
        /**
         * Message code for the delayed search on mHandler; removeMessages with this code cancels a
         * pending search before a new one is scheduled.
         */
        const val EVENT_WHAT_SEARCH = 1

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before the dialog is built, so the full-screen theme
        // applies to it.
        setStyle(STYLE_NORMAL, R.style.AppTheme_DialogFullScreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.search_fragment, container, false)
        return binding.root
    }


    /**
     * Wiring happens here because requireActivity() is needed to get the activity-scoped view
     * model.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        binding.searchView.run {

            // Clears the default backgrounds of the SearchView's internal query plate and submit
            // area.
            findViewById<View>(R.id.search_plate).background = null
            findViewById<View>(R.id.submit_area).background = null


            // Expands the field right away so the user can type without tapping the search icon
            // first.
            isIconified = false
            onActionViewExpanded()
            findViewById<TextView>(R.id.search_src_text)?.run {
                setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)

            }

        }


        // The back key closes the dialog even after state is saved, and returning true consumes
        // the key.
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissAllowingStateLoss()
                    return true
                }
                return false
            }

        })

        binding.clickListener = this

        listAdapter = SearchRecyclerAdapter(this)


        binding.searchRecyclerList.run {
            adapter = listAdapter
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        }

        // Scoped to the activity, so results, history and banners are the same instance
        // MainActivity uses.
        viewModel = ViewModelProviders.of(requireActivity()).get(MainViewModel::class.java)
        binding.setDatingAdVisible(false)

        // Hides the ad and stops the rotation; bannerIndex keeps its last value.
        binding.removeAdBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                binding.setDatingAdVisible(false)
                disposable?.run {
                    if (!isDisposed) {
                        disposable?.dispose()
                    }
                }


            }

        })

        // Reports the banner that is on screen: with three banners and bannerIndex 1 the link is
        // bannerList[1]; if the index is out of range the link stays empty.
        binding.bannerSwitcher.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var link: String = ""
                if (bannerIndex == -1) {
                    // no switch yet: the switcher shows the last banner
                    if (!viewModel?.bannerList.isNullOrEmpty()) {
                        link = viewModel?.bannerList?.get(viewModel?.bannerList!!.size - 1).toString()
                    }
                } else {
                    val size = viewModel?.bannerList?.size
                    if (size != null && size > bannerIndex) {
                        link = viewModel?.bannerList?.get(bannerIndex).toString()
                    }
                }

                EventRecorder.get(CustomApplication.instance()).reportClickCustomAd(AdClickReport("search", link))

                val activity = activity
                if(activity is MainActivity){
                    // Only runs when the host is MainActivity, passing a fixed package name and
                    // "search" as the source.
                    activity.openOtherApp("io.sparkoflove","search",null)}
            }
        })



        // A can_close value of 1 shows the remove-ad button; other values leave it as the layout
        // set it.
        viewModel?.adsInfoLiveData?.observe(this, Observer {
            it.can_close?.let {
                if(it.toInt() == 1){
                    binding.removeAdBtn.visibility = View.VISIBLE
                }
            }
        })


        // LiveData hands its current value to a new observer, so the result is cleared first
        // (a stale one, or none yet) and the dialog opens on the history.
        viewModel!!.searchResultData.value = null
        viewModel!!.searchResultData.observe(this, Observer {list ->


            if (list == null) {
                showHistory()

            } else {


                // The ad is shown only while ads aren't removed, and rotation starts only if the
                // switcher has no view yet, so later results don't start a second interval.
                if(!CustomApplication.removedAds){
                    binding.setDatingAdVisible(true)

                    if(binding.bannerSwitcher.currentView == null){
                        startAdAutoSwitch(binding.bannerSwitcher,viewModel?.bannerList)
                    }
                }else{
                    binding.setDatingAdVisible(false)

                }


                listAdapter?.setData(list)
                isSearch = true
                binding.setIsSearch(isSearch)
                setVisible(ShowMode.RESULT, list.size)
            }



        })

        binding.setModel(viewModel)
        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                // Blank text calls the view model directly, skipping this fragment's search(), so
                // no loading state is shown.
                if (newText == null || newText.trim().isEmpty()) {
                    viewModel!!.search("")
                    return true

                }

                // short single-word input is not searched while typing; otherwise search after a 500 ms pause
                if (newText.length > 4 || newText.contains(" ")) {
                    // For example "abc" only cancels a pending search, while "abcde" or "a b"
                    // schedules one 500 ms later, replacing any earlier one.
                    mHandler.removeMessages(EVENT_WHAT_SEARCH)
                    var msg = Message.obtain(mHandler, EVENT_WHAT_SEARCH)
                    mHandler.sendMessageDelayed(msg, 500)
                    return true
                }

                mHandler.removeMessages(EVENT_WHAT_SEARCH)
                return true


            }

            override fun onQueryTextSubmit(query: String?): Boolean {

                // Cancels the delayed search so a submitted query isn't searched twice; passing
                // true also hides the keyboard.
                mHandler.removeMessages(EVENT_WHAT_SEARCH)

                search(query, true)

                return true

            }

        })


    }


    /**
     * Resets the mode so a reopened dialog doesn't treat its list as results.
     */
    override fun onDismiss(dialog: DialogInterface) {

        isSearch = false
        super.onDismiss(dialog)


    }


    /**
     * The position is checked against the list currently shown: with three items, position 3
     * returns at once. Rows that are neither User nor HashTag are ignored.
     */
    override fun onClick(type: MainViewModel.TrendingType, position: Int) {


        val mData: List<Any>? = if (isSearch) {
            viewModel?.searchResultData?.value

        } else {
            viewModel?.searchHistory

        }
        if (position < 0 || position >= (mData?.size ?: 0)) {
            return
        }

        val itemData = mData?.get(position)

        val name: String
        var searchType: String
        if (itemData is User) {
            name = itemData.getUserName() ?: ""
            searchType = "user"
        } else if (itemData is HashTag) {
            name = itemData.getName() ?: ""
            searchType = "tag"
        } else {
            return
        }

        val openData = MainViewModel.OpenData(searchType, name)

        viewModel?.searchShowEvent?.value = Event(openData)
        viewModel?.searchInputResultShow?.value = name
        // postValue delivers the tab change asynchronously, after this method returns.
        viewModel?.scrollToTab?.postValue(0)
        viewModel?.reportSearchClick("$searchType: $name")

        // History is saved only when a result is tapped; tapping a history row doesn't reorder it.
        if (isSearch) {
            try {
                // newest first, keep at most 5 entries
                val history = viewModel?.searchHistory ?: arrayListOf()
                // Inserts into the view model's own list when it exists, so memory and storage
                // agree; five entries plus one gives six, and the loop removes index 5. Tapping
                // the same item twice stores it twice.
                history.add(0, itemData)
                var i = history.size - 1
                while (i >= 5) {
                    history.removeAt(i)
                    i--
                }

                // The preferences file is named after the package; Gson writes the list as a JSON
                // array and apply() saves it in the background. Any exception while saving is
                // dropped, so the dialog still closes.
                val preferences = requireActivity().application.getSharedPreferences(
                    requireActivity().application.packageName,
                    Context.MODE_PRIVATE
                )

                val json = Gson()
                    .toJson(history)

                preferences.edit().putString(SEARCH_HISTORY, json).apply()

            } catch (e: Exception) {
            }
        }

        dismissAllowingStateLoss()


        AdPolicy.doWith("event_click_search_item")


    }

    /**
     * A value equal to either view-model hint becomes the hint with an empty query; anything else
     * becomes the query text without submitting it.
     */
    private fun setSearchContent(str: String) {
        binding.searchView.run {
            if (str == viewModel?.searchInputHint || str == viewModel?.searchInsHint) {

                setQueryHint(str)
                setQuery("", false)
            } else {
                setQuery(str, false)

            }
        }
    }




    val mHandler: Handler
    private var bannerIndex: Int

    /**
     * Runs at construction, before any view exists; messages are queued only from the query
     * listener, which is set after binding is inflated.
     */
    init {


        // runs the delayed search scheduled while typing
        mHandler = Handler(object : Handler.Callback {
            override fun handleMessage(msg: Message?): Boolean {
                when (msg!!.what) {
                    EVENT_WHAT_SEARCH -> {
                        // Reads the query as it is when the delay ends, not the text that
                        // scheduled the message, and keeps the keyboard open.
                        search(binding.searchView.query.toString(), false)
                    }
                }
                return false
            }
        })

        // -1 means no rotation tick yet, and the banner click handler treats it as showing the
        // last banner.
        bannerIndex = -1

    }

    /**
     * size matters only in RESULT mode, where 0 shows the no-result view.
     */
    fun setVisible(mode: ShowMode, size: Int) {
        when (mode) {
            ShowMode.LOADING -> {
                binding.searchLoadingContainer.visibility = View.VISIBLE
                binding.historyTitleContainer.visibility = View.GONE
                binding.searchNoResult.visibility = View.GONE
                binding.shadowLine.visibility = View.VISIBLE
                binding.searchRecyclerList.visibility = View.GONE
            }
            ShowMode.RESULT -> {
                binding.searchLoadingContainer.visibility = View.GONE
                binding.historyTitleContainer.visibility = View.GONE
                binding.searchRecyclerList.visibility = View.VISIBLE
                binding.shadowLine.visibility = View.VISIBLE
                binding.searchNoResult.visibility = if (size > 0) View.GONE else View.VISIBLE
            }
            ShowMode.HISTORY -> {
                binding.searchLoadingContainer.visibility = View.GONE
                binding.historyTitleContainer.visibility = View.VISIBLE
                binding.searchNoResult.visibility = View.GONE
                binding.shadowLine.visibility = View.VISIBLE
                binding.searchRecyclerList.visibility = View.VISIBLE

            }
            ShowMode.CLEAR -> {
                binding.searchLoadingContainer.visibility = View.GONE
                binding.historyTitleContainer.visibility = View.GONE
                binding.searchNoResult.visibility = View.GONE
                binding.shadowLine.visibility = View.GONE
            }
        }

    }

    /**
     * Writes an empty JSON array so later loads find no history, then clears the shared list in
     * place and hands it back to the adapter. Does nothing when the history is already empty.
     */
    fun clearHistory() {

        val history = viewModel?.searchHistory

        history?.run {
            if (size > 0) {
                val preferences = requireActivity().application.getSharedPreferences(
                    requireActivity().application.packageName,
                    Context.MODE_PRIVATE
                )
                preferences.edit().putString(SEARCH_HISTORY, "[]").apply()
                clear()
                listAdapter?.setData(this)
                setVisible(ShowMode.CLEAR, 0)

            }
        }

    }


    fun back() {

        dismissAllowingStateLoss()
    }

    /**
     * Loading shows only for non-blank queries where isUrl() is false; blank and URL queries are
     * still passed to the view model. hide is true only on submit.
     */
    fun search(query: String?, hide: Boolean) {
        if (query != null) {
            if (query != null && query.trim().length > 0 && !query.isUrl()) {
                isSearch = true
                setVisible(ShowMode.LOADING, 0)
            }
        }
        if (hide) {
            requireContext().hideKeyboard(binding.searchView)
        }

        viewModel!!.search(query)
    }

    /**
     * With no saved history this does nothing, leaving the adapter and visibilities as they were.
     */
    fun showHistory() {
        val size = viewModel?.searchHistory?.size ?: 0
        if (size > 0) {


            listAdapter?.setData(viewModel?.searchHistory)


            isSearch = false
            binding.setIsSearch(isSearch)
            setVisible(ShowMode.HISTORY, 0)

        }
    }

    fun openInsApp() {
        val activity = requireActivity()
        // Acts only when the host is MainActivity and the fragment is still added.
        if(activity is MainActivity && isAdded){
            activity.openInsOrPurchaseRemoveAds()
        }
    }

    /**
     * Removes pending delayed searches so the handler doesn't read binding after destruction, then
     * stops the banner rotation.
     */
    override fun onDestroy() {

        mHandler?.removeCallbacksAndMessages(null)
        disposable?.run {
            if (!isDisposed) {
                dispose()
            }
        }
        super.onDestroy()
    }


    /**
     * Returns without doing anything for a missing or empty list, or if the switcher already has
     * views.
     */
    fun startAdAutoSwitch(bannerSwitcher: ImageSwitcher, bannerList: List<Uri>?) {


        if (bannerList == null || bannerList.size == 0) {
            return
        }

        if (bannerSwitcher.currentView != null) {
            return
        }
        // ImageSwitcher asks the factory for its two views, and both start on the last banner.
        bannerSwitcher.setFactory(object : ViewSwitcher.ViewFactory {
            override fun makeView(): View {
                val imageView = ImageView(requireActivity())
                imageView.adjustViewBounds = true
                imageView.setImageURI(bannerList[bannerList.size - 1])

                return imageView
            }

        })

        // A single banner stays fixed; no interval is started.
        if (bannerList.size == 1) {

            return

        }
        // rotate through the banners every 4 seconds
        Observable.interval(4, 4, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : io.reactivex.Observer<Long> {
                override fun onComplete() {

                }

                // Keeping the Disposable lets the remove-ad button and onDestroy stop the
                // rotation.
                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }

                override fun onError(e: Throwable) {

                }

                // Ticks count from 0 every 4 seconds after a 4-second delay; with three banners
                // ticks 0, 1, 2, 3 show indices 0, 1, 2, 0, and bannerIndex is updated so clicks
                // report the banner on screen.
                override fun onNext(t: Long) {
                    var index = t

                    index %= bannerList.size

                    bannerIndex = index.toInt()



                    bannerSwitcher.setImageURI(bannerList[bannerIndex])
                }


            })
    }

}
