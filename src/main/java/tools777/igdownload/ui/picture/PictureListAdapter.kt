/*
 * Lists each group of media URLs as one grid cell that shows the group's first URL, with flags for
 * video groups and multi-picture galleries. The selected cell is tracked by group index. The
 * selectId setter and onItemClick both work in the flattened positions that BigPictureAdapter
 * pages through. selectId turns a flat position into its group with getPositionInItems, and a
 * click reports the flat index of the group's first URL.
 */
package tools777.igdownload.ui.picture

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils

import tools777.igdownload.databinding.PicturesListItemBinding
import tools777.igdownload.util.dpToPx

class PictureListAdapter(context: Context,private val listener:ItemClickListener) : RecyclerView.Adapter<PictureListAdapter.PictureViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)

     var items: ArrayList<ArrayList<String>> = arrayListOf()
         set(value){
             field.clear()
             field.addAll(value)
             notifyDataSetChanged()
         }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PictureViewHolder {
        val binding = PicturesListItemBinding.inflate(inflater, parent, false)
        val layout = binding.image.layoutParams
        // Cell height is a third of the screen width after removing two 3dp gaps; if 3.dpToPx()
        // returns 9, a 1080-pixel screen gives (1080 - 18) / 3 = 354.
        layout.height = (parent.resources.displayMetrics.widthPixels - 3.dpToPx() * 2).toInt() / 3
        binding.image.layoutParams = layout
        return PictureViewHolder(binding)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: PictureViewHolder, position: Int) {
        val minIndex = 0
        val maxIndex = itemCount - 1
        if (position in minIndex..maxIndex) {
            holder.setData(items[position], position)
        }
    }

    /**
     * Receives a flat pager position but stores the group index, so with groups of sizes 2, 1 and
     * 3, value 4 becomes 2. The old and new rows are both redrawn so only one shows as selected,
     * and nothing happens when the group is unchanged.
     */
    var selectId = 0
        set(value) {
            val i = getPositionInItems(value).first
            LogUtils.dTag("dev,",getPositionInItems(value).first,getPositionInItems(value).second)
            if(i != field){
                notifyItemChanged(i)
                notifyItemChanged(field)
                field = i
            }
        }

    inner class PictureViewHolder(binding: PicturesListItemBinding) : RecyclerView.ViewHolder(binding.root) {

        private var _binding: PicturesListItemBinding = binding

        fun setData(filePath: ArrayList<String>, position: Int) {
            // Compares against the adapter position, which works because the selectId setter
            // stores a group index.
            _binding.select = selectId == position
            // A gallery has more than one URL and no video; any .mp4 in the group marks the whole
            // group as video.
            _binding.isGallery = filePath.any {
                it.endsWith(".mp4")
            }.not() && filePath.size > 1
            _binding.isVideo = filePath.any {
               it.endsWith(".mp4")
            }

            // The first URL stands for the whole group in the cell.
            _binding.picture = filePath.first()
            _binding.listener = this

        }
        /**
         * Reports the flat position of this group's first URL. With groups of sizes 2, 1 and 3,
         * clicking row 2 sums 2 + 1 = 3, which is the pager position of that group's first page.
         */
        fun onItemClick(){
            // number of pictures in all items before this one
            var count = 0
            if((layoutPosition >= 0)){
                kotlin.run outer@{
                    (0 until layoutPosition).forEach { index ->
                        count +=items[index].size
                        if(index == layoutPosition){
                            return@outer
                        }
                    }
                }
            }
            val url = items[layoutPosition][0]
            listener.onItemClick(url, count)
        }
    }

    /**
     * Same mapping as BigPictureAdapter.getPositionInItems, applied to this adapter's copy of the
     * groups.
     */
    fun getPositionInItems(position:Int): Pair<Int, Int> {
        //返回属于哪个item,以及在该item中的位置
        var count = 0
        if(items.isNotEmpty()){
            for ((i,item) in items.withIndex()) {
                if (item.isEmpty()) {
                    continue
                }
                if (position < count + item.size) {
                    return Pair(i, position - count)
                }
                count += item.size
            }
        }
        return Pair(0, 0)
    }


    /**
     * Receives the first URL of the clicked group and its flat index across all groups.
     */
    interface ItemClickListener {
        fun onItemClick(url: String, position: Int)
    }
}
