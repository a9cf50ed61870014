package tools777.igdownload.start

import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.databinding.DataBindingUtil
import cn.jzvd.Jzvd
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import tools777.igdownload.R
import tools777.igdownload.databinding.PicturesFragmentBinding
import tools777.igdownload.model.net.StandIn
import tools777.igdownload.ui.dialog.CustomDialog
import tools777.igdownload.ui.main.MainActivity
import tools777.igdownload.ui.main.PicturesFragment
import tools777.igdownload.ui.picture.BigPictureAdapter
import tools777.igdownload.ui.picture.PictureListAdapter
import tools777.igdownload.ui.setting.tap
import tools777.igdownload.ui.setting.tapText
import java.io.File

/** Issue 8: the downloads tab over the files DownloadManager finished into tools777_downloader. */
val picturesSteps: List<Step> = listOf(
        "Downloads tab: DownloadManager finishes the queued downloads, the tab lists them" to {
            val finished = (0 until downloads.requestCount).map { it.toLong() to downloads.getRequest(it.toLong()) }
                    .filter { (_, request) -> shadowOf(request).uri.toString().startsWith(StandIn.host) && shadowOf(request).status != DownloadManager.STATUS_SUCCESSFUL }
            check(finished.isNotEmpty()) { "No download queued from the stand-in server" }
            finished.forEach { (id, _) -> finishDownload(id) }
            waitFor("the finished files listed") { main.viewModel.pictureListData.value?.takeIf { it.size >= finished.size } }
            println("DownloadManager finished ${finished.size} downloads; counted: ${main.viewModel.downloadedSizeData.value}")
            main.binding.tab.getTabAt(2)!!.select()
            runFor(500)
            describe()
            (ShadowDialog.getLatestDialog() as? CustomDialog)?.takeIf { it.isShowing }?.tapText(R.string.dialog_later) // the rate prompt
            println("Listed by post: ${list.items.map { group -> group.map { File(it).name } }}")
            picture("downloads")
        },
        "Downloads tab: a tap on a video shows it and starts it" to {
            val row = list.items.indexOfFirst { group -> group.any { "clip_waves" in it } }
            tap(waitFor("the row") { tab.pictureListRv.findViewHolderForAdapterPosition(row) }.itemView)
            val page = tab.bigPictureVp.currentItem
            val player = (tab.bigPictureVp.adapter as BigPictureAdapter).videoplayerHashMap[page]!!
            println("Shows ${File(main.viewModel.selectPictureData.value!!).name}, page ${page + 1} of ${tab.bigPictureVp.adapter!!.count}, " +
                    "player ${if (player.currentState == Jzvd.CURRENT_STATE_PREPARING) "starting" else "in state ${player.currentState}"}")
            picture("downloads-open")
        },
        "Downloads tab: share through the FileProvider" to {
            tap(tab.shareIv)
            val chooser = shadowOf(main).nextStartedActivity
            val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
            val (name, size) = main.contentResolver.query(uri, null, null, null, null)!!.use { it.moveToFirst(); it.getString(0) to it.getLong(1) }
            println("Chooser \"${chooser.getStringExtra(Intent.EXTRA_TITLE)}\": ${send.action} ${send.type} $uri ($name, $size bytes, read grant ${send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0})")
        },
        "Downloads tab: repost" to {
            tap(tab.repostIv)
            shadowOf(main).nextStartedActivity.let { println("Repost (no Instagram app): ${it.action} ${it.dataString}") }
        },
        "Downloads tab: delete after asking" to {
            val file = File(main.viewModel.selectPictureData.value!!)
            val files = main.viewModel.pictureListData.value!!.size
            tap(tab.deleteIv)
            answer()
            waitFor("the list without it") { main.viewModel.pictureListData.value!!.takeIf { it.size < files } }
            println("${file.name}: on disk ${file.exists()}, listed ${list.items.flatten().size} of $files")
        },
        "Downloads tab: the download tip" to {
            println("Tip shown: ${tab.tipFirstDownload.visibility == View.VISIBLE}")
            tap(tab.tipFirstDownload.getChildAt(1))
            shadowOf(main).nextStartedActivity.let { println("Learn more: ${it.component!!.shortClassName} ${it.getStringExtra("key_load_url")}") }
            tap(tab.tipFirstDownload.getChildAt(2))
            println("Close: tip shown ${tab.tipFirstDownload.visibility == View.VISIBLE}, show_download_tip " +
                    main.getSharedPreferences(main.packageName, 0).getInt("show_download_tip", 0))
        },
)

private val Device.tab: PicturesFragmentBinding
    get() = DataBindingUtil.getBinding(main.supportFragmentManager.fragments.filterIsInstance<PicturesFragment>().single().requireView())!!
private val Device.list get() = tab.pictureListRv.adapter as PictureListAdapter
