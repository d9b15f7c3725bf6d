/*
 * Binds a two-slot group row in a RecyclerView, showing each filled slot of a WidgetGroupViewItem
 * at large widget size. For each slot it takes the item's first widget config and loads that
 * config's large image with Glide. It then clears the slot's element container and fills it
 * through an inflater from WidgetInflaterFactory, and sends taps on the image to the shared
 * callback. create keeps the LayoutInflater so that bind can reuse it for these widget views.
 */
package com.bralerix.app.ui.widget.list.vh

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.widget.inflate.WidgetInflaterFactory

import com.bumptech.glide.Glide
import com.kk.widget.model.WidgetSize
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.ui.widget.list.model.WidgetGroupViewItem
import com.synovik.inputmethod.databinding.ItemWidgetBigGroup1x1Binding

import listener.ItemClickListener

class WidgetBigGroup1x1Holder(
    private val binding: ItemWidgetBigGroup1x1Binding,
    private val inflater: LayoutInflater
) : RecyclerView.ViewHolder(
    binding.root
) {

    private fun bindItem1(item: ThemePackItem, callback: ItemClickListener<ThemePackItem>?) {
        val context = binding.root.context
        val w = item.widgetContent?.widgetConfigs?.getOrNull(0)
        val url = if (w != null) WidgetInflaterFactory.getWidgetImage(w, WidgetSize.LARGE) else ""
        Glide.with(context).load(url).into(binding.ivContent1)
        // Holders are recycled, so views inflated for an earlier item would stay in the container
        // next to the new ones without this clear.
        binding.elementContainer1.removeAllViews()
        if (w != null) {
            // If createInflater returns null, the container stays empty and only the image shows.
            WidgetInflaterFactory.createInflater(w, 1)?.inflate2(
                inflater,
                binding.elementContainer1,
                w,
                WidgetSize.LARGE
            )
        }

        // Only the image view is clickable in this holder, whereas the single-item holders listen
        // on the whole root.
        binding.ivContent1.setOnClickListener {
            callback?.onItemClick(item)
        }
    }

    private fun bindItem2(item: ThemePackItem, callback: ItemClickListener<ThemePackItem>?) {
        val context = binding.root.context
        val w = item.widgetContent?.widgetConfigs?.getOrNull(0)
        val url = if (w != null) WidgetInflaterFactory.getWidgetImage(w, WidgetSize.LARGE) else ""
        Glide.with(context).load(url).into(binding.ivContent2)
        binding.elementContainer2.removeAllViews()
        if (w != null) {
            WidgetInflaterFactory.createInflater(w, 1)?.inflate2(
                inflater,
                binding.elementContainer2,
                w,
                WidgetSize.LARGE
            )
        }

        binding.ivContent2.setOnClickListener {
            callback?.onItemClick(item)
        }
    }

    fun bind(item: WidgetGroupViewItem?, callback: ItemClickListener<ThemePackItem>?) {
        val itemBig2 = item?.item2
        val item1 = item?.item1
        if (item1 != null) {
            bindItem1(item1, callback)
        }

        if (itemBig2 != null) {
            bindItem2(itemBig2, callback)
        }
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup): WidgetBigGroup1x1Holder {
            val binding = ItemWidgetBigGroup1x1Binding.inflate(inflater, parent, false)
            return WidgetBigGroup1x1Holder(binding, inflater)
        }
    }
}
