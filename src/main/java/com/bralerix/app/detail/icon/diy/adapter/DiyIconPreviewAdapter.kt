/*
 * Shows a fixed list of icon rows: each cell loads the icon's image from its url and writes a
 * label under it through ZalleRio in that row's font. The adapter gets the list once in its
 * constructor and has no way to change it.
 */
package com.bralerix.app.detail.icon.diy.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.detail.icon.diy.data.DiyIconItem
import com.bralerix.modularization.ZalleRio
import com.bumptech.glide.Glide
import com.synovik.inputmethod.databinding.ItemIconLabelBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** Icons with the names they get on the home screen (the app's name, or the icon's title), in their font. */
class DiyIconPreviewAdapter(context: Context, private val icons: List<DiyIconItem>) :
    RecyclerView.Adapter<DiyIconPreviewAdapter.IconViewHolder>() {

    private val inflater = LayoutInflater.from(context)

    override fun getItemCount(): Int = icons.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        IconViewHolder(ItemIconLabelBinding.inflate(inflater, parent, false))

    override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
        val item = icons[position]
        // Glide ties the load to the ImageView, so a recycled holder's new load replaces its old
        // one; the placeholder color shows until the image arrives.
        Glide.with(holder.binding.ivIcon).load(item.icon.url)
            .placeholder(R.color.bg_common_res_placeholder_color)
            .into(holder.binding.ivIcon)
        // If appInfo or its appName is null, the icon's title is used, and with no title either
        // the label is empty.
        val name = item.icon.appInfo?.appName ?: item.icon.title.orEmpty()
        holder.binding.tvName.text = ZalleRio.getInstance().getZalleRioString(name, item.zalleRio)
    }

    class IconViewHolder(val binding: ItemIconLabelBinding) : RecyclerView.ViewHolder(binding.root)
}
