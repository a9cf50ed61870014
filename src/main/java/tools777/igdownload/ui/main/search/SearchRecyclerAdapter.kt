/*
 * Shows a mixed list of User and HashTag items in one RecyclerView, picking a user row or a tag
 * row layout for each item. setData replaces the list and redraws every row. Each bound row
 * reports a tap to the listener with the item's kind and its current adapter position, so the
 * caller looks the item up in its own list.
 */
package tools777.igdownload.ui.main.search

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import tools777.igdownload.databinding.SearchResultTagBinding
import tools777.igdownload.databinding.SearchResultUserBinding
import tools777.igdownload.model.bean.ins.HashTag
import tools777.igdownload.model.bean.ins.User
import tools777.igdownload.ui.main.MainViewModel

/**
 * Search results or history: users and hashtags, each row reporting its position when tapped.
 */
class SearchRecyclerAdapter(private val listener: SearchItemClickListener) :
    RecyclerView.Adapter<SearchRecyclerAdapter.ItemViewHolder>() {

    private var items: List<Any> = emptyList()

    interface SearchItemClickListener {
        fun onClick(type: MainViewModel.TrendingType, position: Int)
    }

    class ItemViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    fun setData(list: List<Any>?) {
        /**
         * A null list clears the adapter, and copying keeps later changes to the caller's list out
         * of it.
         */
        items = list?.toList() ?: emptyList()
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * Any item that is not a User gets a hashtag row.
     */
    override fun getItemViewType(position: Int) = if (items[position] is User) USER else TAG

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ItemViewHolder(
            if (viewType == USER) SearchResultUserBinding.inflate(inflater, parent, false)
            else SearchResultTagBinding.inflate(inflater, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        val binding = holder.binding
        if (binding is SearchResultUserBinding) binding.setUser(item as User)
        if (binding is SearchResultTagBinding) binding.setHashTag(item as HashTag)
        binding.executePendingBindings()
        val type = if (item is User) MainViewModel.TrendingType.USER else MainViewModel.TrendingType.TAG
        // The position is read when the row is tapped, not when it is bound, so the index stays
        // right after rows are inserted or moved.
        binding.root.setOnClickListener { listener.onClick(type, holder.adapterPosition) }
    }

    companion object {
        private const val USER = 0
        private const val TAG = 1
    }
}
