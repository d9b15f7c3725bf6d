package com.bralerix.app.ui.ins.hashtag.list

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.ad.model.AdView2
import com.bralerix.app.data.model.common.NativeAdItem
import com.bralerix.inputmethod.hashtag.model.HashTagItemGroup
import com.synovik.inputmethod.databinding.ItemInsHashtagGroupBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import hashtag.repository.HashTagRepository

/** Hashtag group cards and the native-ad rows between them. */
class InsHashTagListAdapter(
    private val onGroupClick: (HashTagItemGroup) -> Unit,
    private val onAdRow: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = ArrayList<Any>()
    private val ads = HashMap<Int, AdView2>()

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(list: List<Any>) {
        items.clear()
        items.addAll(list)
        ads.clear()
        notifyDataSetChanged()
    }

    fun appendItems(list: List<Any>) {
        val start = items.size
        items.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    fun setAd(position: Int, ad: AdView2) {
        ads[position] = ad
        notifyItemChanged(position)
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = if (items[position] is NativeAdItem) TYPE_AD else TYPE_GROUP

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_AD) {
            val frame = FrameLayout(parent.context)
            frame.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return object : RecyclerView.ViewHolder(frame) {}
        }
        val binding = ItemInsHashtagGroupBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return GroupViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is GroupViewHolder) {
            holder.bind(items[position] as HashTagItemGroup, position)
            return
        }
        val frame = holder.itemView as FrameLayout
        frame.removeAllViews()
        val ad = ads[position]
        if (ad == null) {
            onAdRow(position)
        } else {
            ad.attachTo(frame)
        }
    }

    private inner class GroupViewHolder(private val binding: ItemInsHashtagGroupBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(group: HashTagItemGroup, position: Int) {
            val color = HashTagRepository.colorAt(position)
            binding.root.setBackgroundResource(color.bgId)
            binding.tvTitle.text = group.title
            binding.tvCount.text = binding.root.context.getString(
                R.string.hashtag_count, group.hashTagContent?.tags?.size ?: 0
            )
            binding.tvCount.setBackgroundResource(color.numberBgId)
            // isLocked marks a group the user may use (the list view model sets it that way).
            binding.tvLock.isVisible = !group.isLocked
            binding.root.setOnClickListener { onGroupClick(group) }
        }
    }

    companion object {
        private const val TYPE_GROUP = 0
        private const val TYPE_AD = 1
    }
}
