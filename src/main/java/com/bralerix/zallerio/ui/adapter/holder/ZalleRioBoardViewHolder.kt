/*
 * Renders one ZalleRioResouce as a row in a board list: preview text, a tag for DIY resources, a
 * status icon, and a selected state for the applied resource. bind reads whether the resource is
 * applied from ZalleRioManager's shared instance at bind time. The row therefore does not reflect
 * later changes until it is bound again.
 */
package com.bralerix.zallerio.ui.adapter.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bralerix.zallerio.ZalleRioManager
import com.bralerix.zallerio.model.ZalleRioResouce
import com.synovik.inputmethod.databinding.ZalleRioBoardListItemBinding

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class ZalleRioBoardViewHolder(binding: ZalleRioBoardListItemBinding) : RecyclerView.ViewHolder(binding.root) {

    private val binding: ZalleRioBoardListItemBinding

    init {
        // The constructor parameter is not a property, so this stored copy is the one bind uses.
        this.binding = binding
    }

    fun bind(resource: ZalleRioResouce) {
        binding.titleTV.setText(resource.mPreview)
        val isDiyResource: Boolean = resource.isDiyResource()
        // Applied is checked first, so an applied resource shows the check even when it is also
        // added.
        val isApplied: Boolean = ZalleRioManager.getInstance().isApplied(resource)
        // Applied fonts show a check, added ones no icon, the rest a lock.
        val drawableId: Int = if (isApplied) {
            R.drawable.ic_zallerio_applied
        } else if (resource.isAdded) {
            // Resource id 0 leaves the status image empty, which also clears any icon left from a
            // previous bind of this recycled row.
            0
        } else {
            R.drawable.ic_zallerio_lock
        }
        // GONE rather than INVISIBLE, so a non-DIY row reserves no space for the tag.
        binding.ivDiyTag.setVisibility(if (isDiyResource) View.VISIBLE else View.GONE)
        binding.statusIV.setImageResource(drawableId)
        // Only the applied resource's row is selected, and the state is set on every bind so a
        // recycled row drops it when reused.
        binding.getRoot().setSelected(isApplied)
    }

    companion object {
        fun create(parent: ViewGroup): ZalleRioBoardViewHolder {
            return ZalleRioBoardViewHolder(
                ZalleRioBoardListItemBinding.inflate(
                    LayoutInflater.from(parent.getContext()),
                    parent,
                    false
                )
            )
        }
    }
}
