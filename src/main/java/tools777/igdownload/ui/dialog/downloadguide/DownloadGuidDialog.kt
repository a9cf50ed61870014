/*
 * Shows a full-screen dialog that cannot be cancelled, downloads a fixed list of sample media and
 * reports progress as "done/total". onCreate fills the URL list, and onCreateView binds the layout
 * to a MainViewModel shared with the host activity and observes its count LiveData. The download
 * button either queues each URL through the view model or, when requestStoragePermission returns
 * false, stores the list in downloadGuideDataList. Once a downloaded count of at least one
 * arrives, the dialog switches the view model to tab 2 and dismisses itself, and onDismiss clears
 * the stored list.
 */
package tools777.igdownload.ui.dialog.downloadguide

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.blankj.utilcode.util.NetworkUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import tools777.igdownload.R
import tools777.igdownload.base.BaseActivity
import tools777.igdownload.databinding.DownloadGuideDialogBinding
import tools777.igdownload.model.bean.download.download2DataBeanList
import tools777.igdownload.model.user.ReportData
import tools777.igdownload.share.GlideApp
import tools777.igdownload.ui.main.MainViewModel

class DownloadGuidDialog : DialogFragment() {
    lateinit var binding: DownloadGuideDialogBinding
    var viewModel: MainViewModel? = null
    /**
     * The video must stay the last entry, because onDownloadClick drops the last entry when Wi-Fi
     * is off.
     */
    private val downloadDataList = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Dialog_FullScreen);
        downloadDataList.add("https://media.example/images/bts.jpg")
        downloadDataList.add("https://media.example/images/pet.jpg")
        downloadDataList.add("https://media.example/images/scenery1.jpg")
        downloadDataList.add("https://media.example/images/scenery2.jpg")
        downloadDataList.add("https://media.example/images/download_video.mp4")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.download_guide_dialog,container,false);
        // The view model is scoped to the activity, so the counts and tab selection are shared
        // with the rest of that screen.
        viewModel = ViewModelProviders.of(requireActivity()).get(MainViewModel::class.java)
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        // Swallow the back key so the guide cannot be dismissed with it
        dialog?.setOnKeyListener { dialog, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK}
        // The demo image is only loaded when a Wi-Fi connection is active.
        if (NetworkUtils.isConnected() && NetworkUtils.isWifiConnected()) {
            GlideApp.with(requireContext()).load(R.drawable.guide_img_video03).into(binding.imageDemo)
        }
        // Exposes this fragment to the layout so its bindings can call onDownloadClick and
        // download.
        binding.listener = this
        viewModel?.downloadedSizeData?.observe(this, Observer {
            if (it != null) {
                if (it >= 1) {
                    binding.downloadTip.text = "$it/${downloadDataList.size}"
                    // Waits 300 ms on the main thread so the count stays visible before the dialog
                    // switches to tab 2 and closes.
                    Observable.timer(300, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                        onError = {

                        },
                        onNext = { _ ->
                            binding.downloadTip.text = "$it/${downloadDataList.size}"
                            viewModel?.scrollToTab?.value = 2
                            if (isAdded && !isStateSaved) {
                                dismissAllowingStateLoss()
                            }
                        }
                    )
                }
            }
        })

        viewModel?.downloadTodayDataSize?.observe(this, Observer {
            if (it != null) {
                if (it >= 1) {
                    // Uses the current downloaded count, or 0 if there is none yet, so with 2 of 5
                    // done the tip reads "2/5".
                    val downloadedSize = viewModel?.downloadedSizeData?.value ?: 0
                    binding.downloadTip.text = "$downloadedSize/${downloadDataList.size}"
                }
            }
        })
        return binding.root
    }

    /**
     * Opens the app-market URI if any activity can handle it, otherwise the web URL, and does
     * nothing if neither resolves.
     */
    fun download(appMarket:String,url:String){
        var intent = Intent(Intent.ACTION_VIEW, Uri.parse(appMarket))
        activity?.let {
            if (intent.resolveActivity(it.packageManager) != null) {
                startActivity(intent)
            } else {
                intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                if (intent.resolveActivity(it.packageManager) != null) {
                    startActivity(intent)
                }
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        viewModel?.downloadGuideDataList = null
        super.onDismiss(dialog)
    }

    fun onDownloadClick() {
        viewModel?.reportData(ReportData("click", "lead_donwload_btn", ""))
        val activity = requireActivity()
        // Returns early unless the host is a BaseActivity, which supplies
        // requestStoragePermission.
        if (!isAdded || activity !is BaseActivity) {
            return
        }
        // Keeps a second tap from queuing the list again or removing another entry.
        binding.downloadBtn.isEnabled = false
        // Without Wi-Fi the last entry (the video) is skipped
        if (!NetworkUtils.isWifiConnected()) {
            downloadDataList.removeAt(downloadDataList.size - 1)
        }
        if (activity.requestStoragePermission()) {
            downloadDataList.forEach {
                // The media type comes from the file extension, so only the .mp4 entry counts as
                // video.
                val mediaType = if (it.endsWith("mp4")) "video" else "image"
                viewModel?.download(it, mediaType, "lead_download", "")
            }
            // Resets the tip to the new total, for example "0/4" when the video was dropped.
            binding.downloadTip.text = "0/${downloadDataList.size}"
        } else {
            // Stores the list as an array for later use; onDismiss sets it back to null.
            viewModel?.downloadGuideDataList = download2DataBeanList(downloadDataList.toTypedArray(), null, "lead_download", null)
        }
    }
}
