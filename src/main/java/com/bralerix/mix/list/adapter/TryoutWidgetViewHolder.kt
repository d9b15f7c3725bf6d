/*
 * Renders a widget preview for a theme pack item. It takes the first widget configuration, if one
 * exists, and loads its small-size image into an image view. It then inflates that widget's small
 * layout into a container above the image. Taps on the whole row go to the optional listener,
 * together with the adapter's layout and viewType.
 */
package com.bralerix.mix.list.adapter

import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.kk.widget.model.Widget
import com.kk.widget.model.WidgetSize
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.mix.list.OnMixClickListener
import com.synovik.inputmethod.databinding.ItemTryoutWidgetBinding
import app.widget.inflate.WidgetInflaterFactory

class TryoutWidgetViewHolder(
    val binding: ItemTryoutWidgetBinding,
    val layoutInflater: LayoutInflater,
    val listener: OnMixClickListener?
) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(item: ThemePackItem, layout: Int, viewType: Int) {
        val context = binding.root.context
        // The result is null when widgetContent or its configs are null, or when the config list
        // is empty; only index 0 is used.
        val widget: Widget? = if (item.widgetContent != null && item.widgetContent!!.widgetConfigs != null)
            item.widgetContent!!.widgetConfigs!!.getOrNull(0) else null
        var preview = ""
        if (widget != null) {
            // A null image from the factory becomes an empty string, so preview is never null.
            preview = WidgetInflaterFactory.getWidgetImage(widget, WidgetSize.SMALL).orEmpty()
        }
        Glide.with(context).load(preview).into(binding.ivContent)

        // Clearing first is needed because holders are recycled; without it, views inflated for an
        // earlier item would stay in the container alongside the new ones.
        binding.elementContainer.removeAllViews()
        if (widget != null) {
            // createInflater may return null, and then the container stays empty while the image
            // alone is shown.
            val layoutFactory = WidgetInflaterFactory.createInflater(widget, 1)
            layoutFactory?.inflate2(layoutInflater, binding.elementContainer, widget, WidgetSize.SMALL)
        }

        binding.root.setOnClickListener {
            listener?.onItemClick(item, layout, viewType)
        }
    }
}
