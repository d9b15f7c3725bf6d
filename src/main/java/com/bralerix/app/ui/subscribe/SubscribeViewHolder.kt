/*
 * Fills one subscription product row: create inflates the row, and bind sets the period label, the
 * price and the selected state from a ProductConfig, clearing all three for a null product.
 */
package com.bralerix.app.ui.subscribe

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.data.model.subscribe.ProductConfig
import com.synovik.inputmethod.databinding.ItemSubscribeProductBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * One product row: its period and price, drawn selected when the product is the chosen one. A
 * null product leaves the row empty.
 */
class SubscribeViewHolder(private val binding: ItemSubscribeProductBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(product: ProductConfig?) {
        val res = itemView.resources
        // A null product gives 0 days here, but the null branch below is checked first; a length
        // other than 7, 30 or 365, e.g. 14, fills the days string with 14.
        val days = product?.periodDays ?: 0
        binding.tvPeriod.text = when {
            product == null -> ""
            days == 7 -> res.getString(R.string.subscribe_period_week)
            days == 30 -> res.getString(R.string.subscribe_period_month)
            days == 365 -> res.getString(R.string.subscribe_period_year)
            else -> res.getString(R.string.subscribe_period_days, days)
        }
        binding.tvPrice.text = product?.price.orEmpty()
        // The row is selected only when isSelect is exactly true, so a null product or flag clears
        // an old selection on a recycled row.
        itemView.isSelected = product?.isSelect == true
    }

    companion object {
        fun create(layoutInflater: LayoutInflater, parent: ViewGroup) =
            SubscribeViewHolder(ItemSubscribeProductBinding.inflate(layoutInflater, parent, false))
    }
}
