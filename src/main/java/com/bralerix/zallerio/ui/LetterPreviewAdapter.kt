/*
 * Banner pages that preview letters. Each page string is converted by getZalleRioString, using the
 * adapter's current resource, and shown in one of two text views chosen by position. Positions
 * below 26 use the plain letter view. From 26 on the other view is used, and its text size shrinks
 * for long strings. The resource is read when a page is bound, so changing it affects only pages
 * bound later.
 */
package com.bralerix.zallerio.ui

import android.annotation.SuppressLint
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.view.banner.adapter.BannerAdapter
import com.bralerix.zallerio.model.ZalleRioResouce
import com.bralerix.modularization.ZalleRio
import com.bralerix.widget.ViewVisibilityUtils
import com.synovik.inputmethod.databinding.ItemLetterPreviewBinding
import app.widget.support.DeviceInfo

class LetterPreviewAdapter : BannerAdapter<String, RecyclerView.ViewHolder>() {

    var zalleRioResource: ZalleRioResouce? = null

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemLetterPreviewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LetterPreviewViewHolder(binding)
    }

    override fun onBindHolder(holder: RecyclerView.ViewHolder, data: String, position: Int, size: Int) {
        (holder as? LetterPreviewViewHolder)?.bindHolder(data, position, zalleRioResource)
    }

    class LetterPreviewViewHolder(val binding: ItemLetterPreviewBinding) : RecyclerView.ViewHolder(binding.root) {
        @SuppressLint("RestrictedApi")
        fun bindHolder(letter: String, position: Int, zalleRioResource: ZalleRioResouce?) {
            // Positions from 26 on use the auto-sized cool font view
            if (position >= 26) {
                ViewVisibilityUtils.show(binding.tvLetterZalleRio)
                ViewVisibilityUtils.hide(binding.tvLetter)
                val zalleRioString = ZalleRio.getInstance().getZalleRioString(letter, zalleRioResource)
                // count is the length measured in units of nine characters. With 18 characters
                // count is 2, so the maximum size becomes toPixels(25). With 9 or fewer characters
                // count is at most 1, and the maximum size is toPixels(50).
                val count = zalleRioString.length / 9f
                var maxTextSize = if (count > 1) DeviceInfo.toPixels((50 / count).toInt()) else DeviceInfo.toPixels(50)
                val minTextSize = DeviceInfo.toPixels(10)
                // Keeps the maximum above the minimum. With 45 characters count is 5, so 50 / 5
                // gives toPixels(10), which equals the minimum. The maximum is then raised by
                // toPixels(1).
                if (minTextSize >= maxTextSize) maxTextSize = minTextSize + DeviceInfo.toPixels(1)
                if (count > 1) {
                    binding.tvLetterZalleRio.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize.toFloat())
                    binding.tvLetterZalleRio.setAutoSizeTextTypeUniformWithConfiguration(minTextSize, maxTextSize, 1, TypedValue.COMPLEX_UNIT_PX)
                }
                binding.tvLetterZalleRio.text = zalleRioString
            } else {
                ViewVisibilityUtils.hide(binding.tvLetterZalleRio)
                ViewVisibilityUtils.show(binding.tvLetter)
                binding.tvLetter.text = ZalleRio.getInstance().getZalleRioString(letter, zalleRioResource)
            }
        }
    }
}
