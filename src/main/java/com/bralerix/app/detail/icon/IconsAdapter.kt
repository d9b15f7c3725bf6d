/*
 * Displays a list of DIY icon rows mixed with native ad slots and tracks which locked icons the
 * user has selected. submitList replaces the items, pre-selects locked icons and reports the
 * selection. The inner view holders read the adapter's items list and checkedIcons list directly
 * and pass user actions to IconChangeListener. Ad slots start empty: binding an empty slot reports
 * its position through onAdAbsentListener, and insertFeedAd later fills the first empty slot.
 */
package com.bralerix.app.detail.icon

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.common.NativeAdItem
import com.bralerix.app.data.model.icon.AppInfo
import com.bralerix.app.detail.icon.diy.data.DiyIconItem
import com.bralerix.zallerio.model.DiyIconZalleRioItem
import com.bralerix.modularization.ZalleRio
import com.synovik.inputmethod.databinding.IconListItemBinding
import com.synovik.inputmethod.databinding.ItemIconFeedAdBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import app.ad.model.AdView2
import adlistener.AdPositionListener
import app.widget.support.DeviceInfo

/**
 * The view holders are inner classes so that click handlers can reach items, checkedIcons and the
 * listener of the adapter that created them.
 */
@SuppressLint("NotifyDataSetChanged")
class IconsAdapter(
    context: Context,
    val changedListener: IconChangeListener? = null,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        /**
         * Any item that is not a NativeAdItem is given this icon type, whatever its class.
         */
        private const val VIEW_TYPE_ICON = 0
        private const val VIEW_TYPE_AD = 1
    }

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Adapter positions index straight into this list. submitList replaces its contents, and
     * insertFeedAd swaps single entries in place.
     */
    private val items: MutableList<Item> = arrayListOf()
    /**
     * The listener receives this same mutable list object on every change. Entries are added only
     * by submitList pre-selection and by checkbox clicks.
     */
    private val checkedIcons: MutableList<DiyIconItem> = arrayListOf()

    /**
     * When true, checkbox clicks leave checkedIcons unchanged.
     */
    var hasIgnoreCheckbox: Boolean = false
    var onAdAbsentListener: AdPositionListener? = null

    /**
     * Adds without a duplicate check, so callers test contains first.
     */
    private fun checkIcon(item: DiyIconItem) {
        checkedIcons.add(item)
        changedListener?.onCheckedIconsChanged(checkedIcons)
    }

    private fun uncheckIcon(item: DiyIconItem) {
        // Removes the first entry equal to item. The listener is notified even if nothing was
        // removed.
        checkedIcons.remove(item)
        changedListener?.onCheckedIconsChanged(checkedIcons)
    }

    /**
     * Returns null both for ad slots and for positions outside the list.
     */
    fun getItem(position: Int): DiyIconItem? {
        val item = items.getOrNull(position)
        return if (item is DiyIconItem) item else null
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return if (item is NativeAdItem) VIEW_TYPE_AD else VIEW_TYPE_ICON
    }

    /**
     * True when any DiyIconItem in the list is still locked; ad slots and other entries are not
     * counted.
     */
    fun hasLockedIcons() = items.any { it is DiyIconItem && !it.icon.unlocked }

    /**
     * Only the first NativeAdItem in the list is considered. If it already holds an ad, the new ad
     * is dropped. Example: with [icon, ad(null), icon, ad(null)], index 1 is filled and a second
     * call returns early, so index 3 stays empty.
     */
    fun insertFeedAd(ad: AdView2) {
        val position = items.indexOfFirst { it is NativeAdItem }
        if (position == -1) return
        val item = items.getOrNull(position)
        if (item is NativeAdItem && item.ad != null) return
        items[position] = NativeAdItem(ad)
        notifyItemChanged(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is IconAdViewHolder -> {
                val adItem = item as? NativeAdItem
                holder.bind(adItem)
                // This fires on every bind of an empty slot, so the same position can be reported
                // again each time the slot is rebound.
                if (adItem?.ad == null) {
                    onAdAbsentListener?.onAdAbsent(position)
                }
            }
            is IconsViewHolder -> {
                holder.bind(item as? DiyIconItem, position)
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_AD) {
            IconAdViewHolder(ItemIconFeedAdBinding.inflate(inflater, parent, false))
        } else {
            IconsViewHolder(IconListItemBinding.inflate(inflater, parent, false))
        }
    }

    /**
     * Finds the first icon whose url matches and redraws it. It does not change the unlocked flag
     * itself.
     */
    fun onIconUnlocked(item: DiyIconItem) {
        val position = items.indexOfFirst {
            it is DiyIconItem && it.icon.url == item.icon.url
        }
        if (position == -1) return
        notifyItemChanged(position)
    }

    fun submitList(list: List<Item>) {
        items.clear()
        items.addAll(list)
        // The previous selection is discarded even if the same items are submitted again.
        checkedIcons.clear()
        // Pre-select up to three locked icons
        val iterator = list.iterator()
        // The selection stops at three locked icons. Example: for locked, unlocked, locked,
        // locked, locked, the icons at indexes 0, 2 and 3 are checked.
        while (iterator.hasNext() && checkedIcons.size < 3) {
            val item = iterator.next()
            if (item is DiyIconItem && !item.icon.unlocked) {
                checkedIcons.add(item)
            }
        }
        // The listener hears about the new selection before the RecyclerView is told the data
        // changed.
        changedListener?.onCheckedIconsChanged(checkedIcons)
        notifyDataSetChanged()
    }

    fun unlockItemByPosition(position: Int) {
        val item = items.getOrNull(position) as? DiyIconItem ?: return
        item.icon.unlocked = true
        // Every row is rebound, and IconsViewHolder.bind then drops this icon from checkedIcons.
        notifyDataSetChanged()
    }

    fun updateAppInfo(position: Int, appInfo: AppInfo) {
        val item = items.getOrNull(position) ?: return
        if (item is DiyIconItem) {
            item.icon.appInfo = appInfo
        }
        // Notifies the position even when the entry there is not an icon.
        notifyItemChanged(position)
    }

    fun updateZalleRio(item: DiyIconZalleRioItem) {
        items.forEach {
            if (it is DiyIconItem) {
                // Every icon item gets the same resource, which bind uses to build tvName.
                it.zalleRio = item.resource
            }
        }
        notifyDataSetChanged()
    }

    inner class IconsViewHolder(val binding: IconListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: DiyIconItem?, position: Int) {
            if (item == null) return
            val icon = item.icon ?: return
            // Row 0 gets no top margin and every other row gets DeviceInfo.toPixels(10). The
            // params are rewritten on each bind because recycled views keep the old margin.
            val topGap = if (position == 0) 0 else DeviceInfo.toPixels(10)
            val marginLayoutParams = binding.root.layoutParams as ViewGroup.MarginLayoutParams
            marginLayoutParams.topMargin = topGap
            binding.root.layoutParams = marginLayoutParams
            val unlocked = icon.unlocked
            binding.installTV.isVisible = unlocked
            binding.unlockLayout.isVisible = !unlocked
            // The checkbox is hidden but keeps its space for unlocked icons, so the row layout
            // stays the same.
            binding.checkbox.isInvisible = unlocked
            if (!unlocked) {
                binding.checkbox.isChecked = checkedIcons.contains(item)
            } else if (checkedIcons.contains(item)) {
                uncheckIcon(item)
            }
            Glide.with(itemView.context)
                .load(icon.url)
                .placeholder(R.color.theme_pack_detail_tab_bg_color)
                .into(binding.srcIV)
            // If appInfo or its activityInfo is missing, appIcon is null and the white card with
            // the add icon is shown instead.
            val appIcon = icon.appInfo?.activityInfo?.loadIcon(
                itemView.context.applicationContext.packageManager
            )
            val resources = binding.root.resources
            if (appIcon != null) {
                binding.dstCard.setCardBackgroundColor(ResourcesCompat.getColor(resources, R.color.transparent, null))
                binding.dstIV.background = null
                binding.dstIV.setImageDrawable(appIcon)
            } else {
                binding.dstCard.setCardBackgroundColor(ResourcesCompat.getColor(resources, R.color.white, null))
                binding.dstIV.background = ResourcesCompat.getDrawable(binding.root.resources, R.drawable.bg_shape_cor_10_ebebeb_stroke, null)
                binding.dstIV.setImageResource(R.drawable.ic_icon_add)
            }
            val name = icon.appInfo?.appName ?: ""
            binding.tvTargetName.text = name
            // Without a zalleRio value, both labels show the plain app name, or empty text when
            // there is no appInfo.
            binding.tvName.text = if (item.zalleRio != null) {
                ZalleRio.getInstance().getZalleRioString(name, item.zalleRio)
            } else {
                name
            }
        }

        init {
            // Each handler reads bindingAdapterPosition at click time, so it follows the row's
            // current item. onItemClick receives that raw position without a lookup.
            binding.dstIV.setOnClickListener {
                changedListener?.onItemClick(bindingAdapterPosition)
            }
            binding.editIV.setOnClickListener {
                changedListener?.onItemClick(bindingAdapterPosition)
            }
            binding.installTV.setOnClickListener {
                // getOrNull plus the safe cast turns a stale position or an ad slot into a silent
                // no-op.
                val item = items.getOrNull(bindingAdapterPosition) as? DiyIconItem ?: return@setOnClickListener
                changedListener?.onInstallClick(item)
            }
            binding.unlockLayout.setOnClickListener {
                val item = items.getOrNull(bindingAdapterPosition) as? DiyIconItem ?: return@setOnClickListener
                changedListener?.onUnlockClick(item, bindingAdapterPosition)
            }
            binding.checkbox.setOnClickListener {
                if (hasIgnoreCheckbox) return@setOnClickListener
                val item = items.getOrNull(bindingAdapterPosition) as? DiyIconItem ?: return@setOnClickListener
                // The click has already toggled the box. These branches only bring checkedIcons in
                // line with it.
                if (checkedIcons.contains(item)) {
                    uncheckIcon(item)
                } else if (checkedIcons.size < 8) {
                    checkIcon(item)
                } else {
                    // Selection limit reached: revert the check and tell the user
                    (it as? CompoundButton)?.let { checkBox ->
                        it.postDelayed({
                            runCatching {
                                checkBox.isChecked = false
                                Toast.makeText(it.context.applicationContext, R.string.batch_unlock_limit, Toast.LENGTH_SHORT).show()
                            }
                        }, 250L)
                    }
                }
            }
        }
    }

    inner class IconAdViewHolder(val binding: ItemIconFeedAdBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: NativeAdItem?) {
            // show is called on every bind, so a recycled holder shows the ad again in its own
            // container.
            item?.ad?.show(binding.adContainer)
            // An empty slot collapses its container.
            binding.adContainer.isGone = item?.ad == null
        }

    }

    interface IconChangeListener {
        /**
         * Called with the adapter's live checkedIcons list after every add or remove and after
         * submitList.
         */
        fun onCheckedIconsChanged(checked: List<DiyIconItem>)
        fun onItemClick(index: Int)
        fun onInstallClick(item: DiyIconItem)
        fun onUnlockClick(item: DiyIconItem, index: Int)
    }

}
