/*
 * Shows one theme pack item as a small widget cell in a RecyclerView. A null row item ends bind
 * before any view changes. Otherwise Glide loads the small image of the item's first widget
 * config, and the element container is emptied and refilled by the factory's inflater. A tap
 * anywhere on the cell passes the item to the callback.
 */
package com.bralerix.app.ui.widget.list.vh

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.widget.inflate.WidgetInflaterFactory

import com.bumptech.glide.Glide
import com.kk.widget.model.WidgetSize
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.ui.widget.list.model.WidgetViewItem
import com.synovik.inputmethod.databinding.ItemWidgetSmall1x1Binding

import listener.ItemClickListener

class WidgetSmall1x1Holder(
    private val binding: ItemWidgetSmall1x1Binding,
    private val inflater: LayoutInflater
) : RecyclerView.ViewHolder(
    binding.root
) {

    fun bind(item: WidgetViewItem?, callback: ItemClickListener<ThemePackItem>?) {
        val theme = item?.item ?: return
        val context = binding.root.context
        // getOrNull keeps an empty config list from throwing and yields null instead, which skips
        // inflation.
        val w = theme.widgetContent?.widgetConfigs?.getOrNull(0)
        val url = if (w != null) WidgetInflaterFactory.getWidgetImage(w, WidgetSize.SMALL) else ""
        Glide.with(context).load(url).into(binding.ivContent)
        // Emptying the container first matters because this holder may still hold widget views
        // from the item it showed before.
        binding.elementContainer.removeAllViews()
        if (w != null) {
            WidgetInflaterFactory.createInflater(w, 1)?.inflate2(
                inflater, binding.elementContainer, w, WidgetSize.SMALL
            )
        }

        // Setting the listener on every bind ties the click to the item currently shown rather
        // than to an earlier one.
        binding.root.setOnClickListener {
            callback?.onItemClick(theme)
        }
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup): WidgetSmall1x1Holder {
            val binding = ItemWidgetSmall1x1Binding.inflate(inflater, parent, false)
            return WidgetSmall1x1Holder(binding, inflater)
        }
    }
}
