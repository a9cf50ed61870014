/*
 * Shows a full-screen pager over groups of media URLs, flattened into one sequence so that pager
 * position n is the n-th URL across all groups in order. getPositionInItems turns a pager position
 * into a group and an index inside it, and instantiateItem uses that to pick the URL and the
 * "k/size" label. URLs ending in .mp4 get a video player whose thumbnail frame is read on a new
 * thread. Each player is stored in videoplayerHashMap by position so changeController, playVideo
 * and pauseAllVideos can reach it. Other URLs get a picture layout, and the binding returned for
 * each page is the key that isViewFromObject and destroyItem match back to its root view.
 */
package tools777.igdownload.ui.picture

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.ConcurrentHashMap

import kotlin.math.abs

import tools777.igdownload.R
import tools777.igdownload.databinding.PicturesBigItemBinding
import tools777.igdownload.databinding.VideoBigItemBinding

class BigPictureAdapter : PagerAdapter() {
    /**
     * The setter copies the given groups into the adapter's own list and refreshes the pager; each
     * inner list is one group of URLs.
     */
    var items: ArrayList<ArrayList<String>> = arrayListOf()
        set(value) {
            field.clear()
            field.addAll(value)
            notifyDataSetChanged()
        }
    /**
     * Holds the URL of the page instantiated most recently, which can be a neighbour the pager
     * builds ahead of the visible page.
     */
    var currentUrl = ""
    /**
     * Players keyed by pager position; filled in instantiateItem and pruned in changeController.
     */
    var videoplayerHashMap:ConcurrentHashMap<Int,JzvdStd> = ConcurrentHashMap()
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        if(`object` is PicturesBigItemBinding) {
            return view == `object`.root
        }
        if(`object` is VideoBigItemBinding) {
            return view == `object`.root
        }
        return false
    }

    /**
     * The page count is the sum of all group sizes, so groups of sizes 2, 1 and 3 give 6 pages.
     */
    override fun getCount(): Int {
        var size = 0
        for (i in items){
            size+= i.size
        }
        return size
    }


    @SuppressLint("CheckResult")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // With groups [a,b], [c], [d,e,f], position 3 maps to (2,0), which gives url d and the
        // label "1/3".
        val (i,j) = getPositionInItems(position)
        val url = items[i][j]
        currentUrl = url
        val index = if(items.isEmpty()) {
            ""
        }
        else {
            "${j + 1}/${items[i].size}"
        }
        if(url.endsWith(".mp4")){
            val layout = VideoBigItemBinding.inflate(LayoutInflater.from(container.context),container,false)
            layout.videoplayer.setUp(url, "", Jzvd.SCREEN_WINDOW_NORMAL)
            // Registered so that changeController and playVideo can find this page's player by its
            // pager position.
            videoplayerHashMap[position] = layout.videoplayer

            layout.index = index
            // Tagging the thumbnail with its URL lets the async frame callback check that the view
            // still belongs to this URL before drawing.
            layout.videoplayer.thumbImageView.setTag(R.string.no_url,url)
            // Frame extraction runs on a new thread and its result is applied on the main thread;
            // a null frame is turned into an error, which clears the thumbnail.
            Observable
                .create<Bitmap?> { emitter ->
                    val bmp = getImage(url)
                    if (null != bmp) {
                        emitter.onNext(bmp)
                    } else {
                        emitter.onError(Throwable())
                    }
                }
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        layout.videoplayer.thumbImageView.setImageBitmap(null)
                    },
                    onNext = {
                        // only apply the frame if the view still shows this url
                        if(url == layout.videoplayer.thumbImageView.getTag(R.string.no_url)) {

                            layout.videoplayer.thumbImageView.setImageBitmap(it)
                        }
                    }
                )

            layout.videoplayer.thumbImageView.scaleType = ImageView.ScaleType.FIT_CENTER// 居中图片
            container.addView(layout.root)
            // The binding itself, not its root view, is returned as the page key.
            return layout
        } else {
            val layout = PicturesBigItemBinding.inflate(LayoutInflater.from(container.context),container,false)
            layout.imgUrl = url
            layout.index = index

            container.addView(layout.root)
            return layout
        }

    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes the pager drop and recreate every page after notifyDataSetChanged,
        // so a new items list is redrawn in full.
        return PagerAdapter.POSITION_NONE
    }

    /**
     * Only detaches the view; the player entry stays in videoplayerHashMap until changeController
     * prunes it.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        Log.e("position",position.toString())
        if(`object` is PicturesBigItemBinding) {
            container.removeView(`object`.root)
        }
        if(`object` is VideoBigItemBinding) {
            container.removeView(`object`.root)
        }
    }

    /**
     * Called with the newly shown position. Any other player that is playing is paused by clicking
     * its start button, and players more than one page away are dropped, so at position 5 entries
     * 4 and 6 stay and entry 3 is removed. Removing during the loop is allowed because
     * ConcurrentHashMap iterators are weakly consistent.
     */
    fun changeController(position: Int) {
        for(item in videoplayerHashMap){
            if(item.key!=position){
                if(videoplayerHashMap[item.key]?.currentState==Jzvd.CURRENT_STATE_PLAYING) {
                    videoplayerHashMap[item.key]?.startButton?.performClick()
                }
                if(abs(item.key-position)>1){
                    videoplayerHashMap.remove(item.key)
                }
            }
        }
    }
    fun playVideo(position: Int) {
        // Does nothing if the page at this position is not a video or its player has been pruned.
        videoplayerHashMap[position]?.startVideo()
    }

    fun getImage(url: String?): Bitmap? {
        var retriever: MediaMetadataRetriever? = null
        // Any exception yields null, and the finally block releases the retriever on both paths.
        try {
            retriever = MediaMetadataRetriever()
            retriever.setDataSource(url)
            // A negative time with OPTION_CLOSEST_SYNC asks for a representative sync frame rather
            // than a frame at a specific timestamp.
            return retriever.getFrameAtTime(-1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
        } catch (ex: Exception) {
        } finally {
            if (null != retriever) {
                retriever.release()
            }
        }
        return null
    }

    /**
     * Pauses through the start button so the player's own state handling runs, as in
     * changeController.
     */
    fun pauseAllVideos() {
        for(i in videoplayerHashMap){
            if(videoplayerHashMap[i.key]?.currentState==Jzvd.CURRENT_STATE_PLAYING)  {
                videoplayerHashMap[i.key]?.startButton?.performClick()
            }
        }
    }

    /**
     * Skips empty groups; a position at or beyond the total count falls through to (0, 0).
     */
    fun getPositionInItems(position:Int): Pair<Int, Int> {
        //返回属于哪个item,以及在该item中的位置
        var count = 0
        if(items.isNotEmpty()){
            for ((i,item) in items.withIndex()) {
                if (item.isEmpty()) {
                    continue
                }
                // count holds the number of URLs in earlier groups, so position - count is the
                // index inside this group.
                if (position < count + item.size) {
                    return Pair(i, position - count)
                }
                count += item.size
            }
        }
        return Pair(0, 0)
    }
}
