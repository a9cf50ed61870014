/*
 * Shows downloaded media files in a three-column grid and a paged large view, kept in step through
 * a MainViewModel shared with the activity. When the view model's list of file paths changes, the
 * paths are grouped on an IO thread by a key taken from the file name, and the same grouped list
 * goes to both adapters. Picking a grid item moves the pager, and each selected page is written
 * back to selectPictureData. Share and open-post events from the view model build send intents
 * through a FileProvider. Visibility changes request storage permission once, drive the
 * first-download tip through shared preferences, and may show the rate window or report an ad
 * event; isPrepare marks that onActivityCreated has set up the adapters first.
 */
package tools777.igdownload.ui.main

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.core.content.edit
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.LogUtils

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

import kotlin.math.min

import tools777.igdownload.R
import tools777.igdownload.base.BaseActivity
import tools777.igdownload.base.CustomApplication
import tools777.igdownload.broadcast.DownloadManagerReceiver
import tools777.igdownload.databinding.PicturesFragmentBinding
import tools777.igdownload.model.user.ReportData
import tools777.igdownload.result.EventObserver
import tools777.igdownload.share.showDialog
import tools777.igdownload.ui.picture.BigPictureAdapter
import tools777.igdownload.ui.picture.PictureListAdapter
import tools777.igdownload.ui.webview.WebViewActivity
import tools777.igdownload.util.Utility
import tools777.igdownload.util.ad.AdPolicy
import tools777.igdownload.widget.NestedCoordinatorLayout

class PicturesFragment: Fragment() {
    private lateinit var binding: PicturesFragmentBinding
    private lateinit var listAdapter: PictureListAdapter
    private lateinit var bigPictureAdapter: BigPictureAdapter
    /**
     * Null until onActivityCreated runs, so setUserVisibleHint and onDeleteClick check it before
     * using it.
     */
    private var _viewModel: MainViewModel? = null
    private var dialog: Dialog?=null
    // The grouping of the latest list; a newer list cancels it, so an older result never lands last.
    private var grouping: Disposable? = null

    /**
     * Set once requestStoragePermission returns true, so later visits do not ask again.
     */
    private var haveLoadImage = false
    /**
     * Set as the last step of onActivityCreated; the visibility logic uses it to tell whether
     * binding and adapters are ready.
     */
    private var isPrepare = false
    var clickGoogle = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val _binding= DataBindingUtil.inflate<PicturesFragmentBinding>(inflater, R.layout.pictures_fragment,container,false)
        // The fragment is the lifecycle owner, so LiveData used in the layout's bindings updates
        // the views.
        _binding.lifecycleOwner = this
        _binding.nestedCoordinator.setPreScrollUp(NestedCoordinatorLayout.PreScrollStrategy.PARENT_FIRST)
        _binding.nestedCoordinator.setPreScrollDown(NestedCoordinatorLayout.PreScrollStrategy.CHILD_FIRST)
        binding = _binding
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to the activity, so this fragment shares state with anything else that gets
        // MainViewModel from the same activity.
        val viewModel = ViewModelProviders.of(requireActivity()).get(MainViewModel::class.java).also { _viewModel = it }
        binding.view = this
        // A grid click jumps the pager to the same position without animation, so grid positions
        // and pager positions must use the same flat numbering.
        listAdapter = PictureListAdapter(context!!, object : PictureListAdapter.ItemClickListener{
            override fun onItemClick(url: String, position: Int) {
                viewModel.onItemClick(url)
                binding.bigPictureVp.setCurrentItem(position, false)
            }
        })
        bigPictureAdapter = BigPictureAdapter()

        binding.bigPictureVp.run {
            adapter = bigPictureAdapter
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    // isClick is cleared on any pager scroll; onPageSelected only starts video
                    // playback while it is still set.
                    viewModel.isClick = false
                }

                override fun onPageSelected(position: Int) {
                    // p.first indexes a group and p.second a file within it, matching the nested
                    // list that both adapters hold.
                    val p =  bigPictureAdapter.getPositionInItems(position)
                    viewModel.selectPictureData.value = bigPictureAdapter.items[p.first][p.second]
                    listAdapter.selectId = position

                    bigPictureAdapter.changeController(position)
                    if(viewModel.isClick){
                        bigPictureAdapter.playVideo(position)
                    }

                }

            })
        }
        binding.pictureListRv.run {
            adapter = listAdapter
            layoutManager = GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
            addItemDecoration(DividerGridItemDecoration(context))
        }

        viewModel.pictureListData.observe(viewLifecycleOwner, Observer {
            grouping?.dispose()
            // A null list skips grouping and empties both adapters directly.
            if(it!=null) {
                grouping = Observable.create(ObservableOnSubscribe<ArrayList<ArrayList<String>>>{ emitter->
                    val map: HashMap<String, ArrayList<String>> = LinkedHashMap()

                    for(url in it){
                        // group files by the part of the file name before the first "_" after its first 11 chars
                        val key: String
                        // If the path has no "/", lastIndexOf gives -1 and the whole string is
                        // used as the file name.
                        val fileName = url.substring(url.lastIndexOf("/")+1)
                        val prefix = fileName.substring(0, min(fileName.length, 11))
                        // Example: "ab_cdefghij_klm.jpg" has prefix "ab_cdefghij", which becomes
                        // "abcdefghij", giving "abcdefghij_klm.jpg" and key "abcdefghij". A name
                        // with no "_", like "photo.jpg", is its own key, so it forms a one-file
                        // group.
                        key = fileName.replace(prefix, prefix.replace("_", "")).split("_")[0]
                        var list: ArrayList<String>? = null
                        // The LinkedHashMap keeps groups in the order in which their first file
                        // appears in the incoming list.
                        if(map.containsKey(key)) {
                            list = map[key]
                        }else{
                            list = ArrayList()
                            map[key] = list
                        }

                        // Each file is compared only with the current head: a newer one goes to
                        // the end, any other to the front. The head therefore stays the oldest
                        // file seen; File.lastModified gives 0 for a missing file, so such files
                        // go to the front.
                        if(list!!.isEmpty()){
                            list.add(url)
                        }else{
                            if(File(list[0]).lastModified() < File(url).lastModified()){
                                list.add(url)
                            }else{
                                list.add(0, url)
                            }
                        }

                    }

                    val res = ArrayList<ArrayList<String>>()
                    for(sub in map.values){
                        res.add(sub)
                    }

                    // Only one value is emitted, with no completion, so the subscription lasts
                    // until the next list disposes it.
                    emitter.onNext(res)

                })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(onError = {
                        LogUtils.dTag("dev", it)
                    },
                        onComplete={},
                        onNext={
                            if(it!=null) {
                                // Both adapters get the same nested list, so a grid position and a
                                // pager position refer to the same file.
                                listAdapter.items = it
                                bigPictureAdapter.items = it
                                val p = bigPictureAdapter.getPositionInItems(binding.bigPictureVp.currentItem)
                                // The pager's current item is mapped into the new groups to
                                // restore the selection; an empty result is not indexed.
                                if(!it.isEmpty()){
                                    viewModel.selectPictureData.value = it[p.first][p.second]
                                    listAdapter.selectId = binding.bigPictureVp.currentItem
                                }
                            }
                        })
            }else{
                listAdapter.items.clear()
                listAdapter.notifyDataSetChanged()
                bigPictureAdapter.items.clear()
                bigPictureAdapter.notifyDataSetChanged()
            }

            // Counts paths, not groups.
            binding.pictureNum = it?.size ?: 0
        })

        // Every selection change expands the app bar, so the large view is fully visible.
        viewModel.selectPictureData.observe(viewLifecycleOwner, Observer {
            binding.appBarLayout.setExpanded(true)
        })

        viewModel.shareEvent.observe(viewLifecycleOwner, EventObserver {
            share(it)
        })

        viewModel.openPostEvent.observe(viewLifecycleOwner, EventObserver {
            openPost(it)
        })
        binding.viewModel = viewModel
        isPrepare = true
    }

    fun share(path: String){
        val file = File(path);
        // A missing file or a directory stops the share with a toast, before a content URI is
        // built.
        if(!file.exists() || file.isDirectory){
            Toast.makeText(context, "File is not exists, Maybe data is not be update, Try it latter.", Toast.LENGTH_SHORT).show();
            return;
        }
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            // The authority must match a FileProvider declared for the app, and the file must be
            // under one of its configured paths, or getUriForFile throws.
            val fileUri = FileProvider.getUriForFile(
                requireContext(),
                "tools777.igdownload.provider",
                file
            );
            type = getMimeTypeFromPath(path) ?: "image/*"
            // Grants the receiving app read access to the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            putExtra(Intent.EXTRA_STREAM, fileUri)
        }
        val chooser = Intent.createChooser(shareIntent, getString(R.string.share_picture_title))
        // If no app can handle the chooser, nothing is launched, but the ad event and the share
        // report below are still sent.
        if(chooser.resolveActivity(requireActivity().packageManager)!=null){
            activity!!.startActivity(chooser)
        }

        AdPolicy.doWith("event_click_share")

        val repData: ReportData = ReportData();
        repData.actionType = "share"
        repData.action = "share"
        repData.info = file.name
        _viewModel?.reportData(repData)
    }

    fun getMimeType(url: String): String? {
        var type: String? = null
        val extension = MimeTypeMap.getFileExtensionFromUrl(url)
        if (extension != null) {
            val mime = MimeTypeMap.getSingleton()
            type = mime.getMimeTypeFromExtension(extension)
        }
        return type
    }
    fun getMimeTypeFromPath(path: String): String? {
        return try {
            val type = path.substring(path.lastIndexOf('.') + 1)
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(type)
        } catch (e: java.lang.Exception) {
            null
        }
    }
    fun openPost(path: String){
        // If the Instagram app is installed, the file is sent to that package through a chooser;
        // otherwise its website opens in a viewer.
        val launchIntent =
            context?.packageManager?.getLaunchIntentForPackage("com.instagram.android")
        if (launchIntent != null) {
            val shareIntent = Intent().apply {
                action = Intent.ACTION_SEND
                `package` = "com.instagram.android"
                val fileType: String? = getMimeTypeFromPath(path)
                type = fileType ?: "image/*"
                val fileUri = FileProvider.getUriForFile(
                    requireContext(),
                    "tools777.igdownload.provider",
                    File(path)
                );
                try {
                    putExtra(Intent.EXTRA_STREAM, fileUri)
                }catch (e:Exception){
                    e.printStackTrace();
                }
            }
            startActivity(
                Intent.createChooser(
                    shareIntent,
                    "Select App"
                )
            )
        } else {
            val uri: Uri = Uri.parse("https://www.instagram.com")
            val instagramIntent = Intent(Intent.ACTION_VIEW,
                uri)
            // The post page is opened only when Utility accepts the short code taken from the file
            // name; otherwise the site's home page opens.
            var sc = Utility.getFileShortCode(path)
            if(Utility.isShortCode(sc)) {
                instagramIntent.data = Uri.parse("https://instagram.com/p/${sc}/")
            }
            startActivity(instagramIntent)

        }
    }

    fun onDeleteClick(){
        // Nothing is shown before the view model is set; the cancel button does nothing, and the
        // confirm button calls deletePicture.
        _viewModel?.let {vm->
            showDialog(requireContext(), R.string.pictures_delete_hint, R.string.dialog_cancel, DialogInterface.OnClickListener { _, _ ->

            }, R.string.dialog_sure,
                DialogInterface.OnClickListener { _, _ -> vm.deletePicture() })
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops playback when the fragment leaves the foreground.
        bigPictureAdapter.pauseAllVideos();
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(isVisibleToUser){
            // isAdded guards requireActivity, since this hint can arrive while the fragment is not
            // attached.
            if(!haveLoadImage && _viewModel!=null && isAdded){
                val act = requireActivity()
                if(act is BaseActivity && act.requestStoragePermission()){
                    haveLoadImage = true
                }

            }
            if(isPrepare ){
                val popRateWindow = DownloadManagerReceiver.popRateWindow(requireActivity().application)

                val application = CustomApplication.instance()
                val sharedPreferences = application.getSharedPreferences(application.packageName,
                    Context.MODE_PRIVATE
                )
                // Tip state 0 means not yet shown, 1 means show on each visit, 2 (written by
                // closeTip) means hidden for good, because no branch handles 2.
                val show_download_tip = sharedPreferences.getInt("show_download_tip", 0);
                when(show_download_tip){
                    0->{
                        val lastRateWindowPop = sharedPreferences.getLong("last_rate_window_pop", 0)
                        // The tip first appears once a rate window has been recorded, and the
                        // state then moves to 1 so later visits skip this check.
                        if(lastRateWindowPop > 0){
                            binding.tipFirstDownload.show(false)
                            sharedPreferences.edit {
                                putInt("show_download_tip", 1)
                            }
                        }
                    }
                    1->{
                        binding.tipFirstDownload.show(false)
                    }
                }
                // The ad event fires only when popRateWindow returns false.
                if(!popRateWindow){
                    AdPolicy.doWith("event_open_download_page")
                }

            }else{
                // If setup has not finished, this retries once after 500 ms, and only the rate
                // window and ad check run; the tip is not handled on this path.
                Observable.timer(500, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(onNext = {
                        if(isPrepare){
                            val popRateWindow = DownloadManagerReceiver.popRateWindow(requireActivity().application)
                            if(!popRateWindow){
                                AdPolicy.doWith("event_open_download_page")
                            }
                        }
                    }
                    )
            }


        }else{
            // Hiding the fragment dismisses any dialog held in the field.
            dialog?.dismiss()
        }
    }

    fun learnMore(){
        try{
            // Opens the help page inside the app's own WebViewActivity, passing the URL and title
            // as extras; any failure is only printed.
            val startIntent = Intent(activity, WebViewActivity::class.java)
            startIntent.putExtra("key_load_url", "https://faq.example/page/help#faq-store-your-files")
            startIntent.putExtra("key_title", getString(R.string.setting_q_a));
            startActivity(startIntent)
        }catch (e:Exception){
            e.printStackTrace();
        }
    }

    fun closeTip(){
        val application = CustomApplication.instance()
        val sharedPreferences = application.getSharedPreferences(application.packageName,
            Context.MODE_PRIVATE
        )
        sharedPreferences.edit{
            // Writing 2 matches no branch in setUserVisibleHint, so the tip stays hidden on later
            // visits.
            putInt("show_download_tip", 2)
        }
        binding.tipFirstDownload.hide()
    }

    companion object {
        const val STORAGE_PERMISSION_CODE = 3

    }
}
