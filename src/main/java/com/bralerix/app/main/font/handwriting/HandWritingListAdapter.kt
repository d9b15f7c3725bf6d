package com.bralerix.app.main.font.handwriting

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.data.model.common.Item
import com.bralerix.handwriting.model.ContentFontItem
import com.bralerix.widget.hide
import com.bralerix.widget.show
import com.synovik.inputmethod.databinding.ItemHandwritingFontBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * The user's handwriting fonts, each row writing the preview text in its font. The preview is the
 * typed text, or the normal text while nothing is typed. In edit mode a row shows only delete.
 */
@SuppressLint("NotifyDataSetChanged")
class HandWritingListAdapter(activity: Activity) :
    RecyclerView.Adapter<HandWritingListAdapter.FontViewHolder>() {

    private val inflater = LayoutInflater.from(activity)
    private val normalText = activity.getString(R.string.handwriting_preview_normal)
    private val items = ArrayList<Item>()
    private var previewContent = ""
    private var isEdit = false
    private var stateListener: TalleTorStateListener? = null

    fun setStateListener(listener: TalleTorStateListener?) {
        stateListener = listener
    }

    fun getNormalText(): String = normalText

    fun setFontList(list: List<Item>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun setPreviewContent(text: String) {
        previewContent = text
        notifyDataSetChanged()
    }

    fun openFontListEdit() {
        isEdit = true
        notifyDataSetChanged()
    }

    fun closeFontListEdit() {
        isEdit = false
        notifyDataSetChanged()
    }

    fun deleteFont(fontKey: String) {
        val index = items.indexOfFirst { it is ContentFontItem && it.fontKey == fontKey }
        if (index < 0) return
        items.removeAt(index)
        notifyItemRemoved(index)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FontViewHolder =
        FontViewHolder(ItemHandwritingFontBinding.inflate(inflater, parent, false))

    override fun onBindViewHolder(holder: FontViewHolder, position: Int) {
        holder.bind(items[position])
    }

    inner class FontViewHolder(private val binding: ItemHandwritingFontBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: Item) {
            val font = item as? ContentFontItem
            binding.tvPreview.text = previewContent.ifEmpty { normalText }
            binding.tvPreview.typeface = font?.getTypeface()
            binding.tvFontName.text = font?.info?.name.orEmpty()
            if (isEdit) {
                binding.ivDelete.show()
                binding.ivEdit.hide()
                binding.ivShare.hide()
            } else {
                binding.ivDelete.hide()
                binding.ivEdit.show()
                binding.ivShare.show()
            }
            binding.root.setOnClickListener { if (!isEdit) stateListener?.onItemClick(item) }
            binding.root.setOnLongClickListener {
                stateListener?.onItemHold(item)
                true
            }
            binding.ivShare.setOnClickListener { stateListener?.onItemShare(item) }
            binding.ivEdit.setOnClickListener { font?.let { stateListener?.onItemEdit(it.fontKey) } }
            binding.ivDelete.setOnClickListener { font?.let { stateListener?.onItemDelete(it.fontKey) } }
        }
    }
}
