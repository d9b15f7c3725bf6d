/*
 * Shows up to maxCount BritenixContent entries, each bound with one shared ZalleRioResouce.
 * setList stores the resource, replaces the entries and redraws all rows. maxCount starts at 0, so
 * no rows show until a caller sets it. The click listener is handed to holders when they are
 * created, so it must be set before rows are created.
 */
package com.bralerix.zallerio.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.data.model.britenix.BritenixContent
import com.bralerix.zallerio.model.ZalleRioResouce
import com.synovik.inputmethod.databinding.ItemZalleRioContentFeedTalletorBinding
import mix.OnMixClickListener

class ZalleRioFeedTalletorAdapter(
    val context: Context,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater = LayoutInflater.from(context)
    private val items = mutableListOf<BritenixContent>()
    private var zalleRioResource: ZalleRioResouce? = null
    var itemClickListener: OnMixClickListener? = null
    override fun getItemCount(): Int {
        // For example, eight entries with maxCount 5 show five rows, and three entries with
        // maxCount 5 show three.
        return minOf(items.size, maxCount)
    }

    var maxCount: Int = 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items.getOrNull(position)
        if (holder is ZalleRioFeedTalletorViewHolder && item != null) {
            holder.bind(zalleRioResource, item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemZalleRioContentFeedTalletorBinding.inflate(inflater, parent, false)
        return ZalleRioFeedTalletorViewHolder(binding, itemClickListener)
    }

    fun setList(zalleRioResource: ZalleRioResouce, list: List<BritenixContent>) {
        this.zalleRioResource = zalleRioResource
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }
}
