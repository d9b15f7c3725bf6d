/*
 * Backs the product list with single-selection mixed rows: header, product and success rows each
 * map to a view type, and any other item falls to the product holder. submitList replaces the
 * contents. Tapping a product row flips isSelect on the shared ProductConfig objects and redraws
 * every row. getSelectProduct reads the choice back for the activity's purchase call.
 */
package com.bralerix.app.ui.subscribe

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.subscribe.ProductConfig
import com.bralerix.app.data.model.subscribe.SubscribeHeader
import com.bralerix.app.data.model.subscribe.SubscribeSuccessFul

class SubscribeAdapter(val context: Context) : RecyclerView.Adapter<ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_HEADER = 1
        private const val VIEW_TYPE_PRODUCT = 2
        private const val VIEW_TYPE_SUCCESSFUL = 3
    }

    private val layoutInflater = LayoutInflater.from(context)

    /**
     * Holds the same Item objects passed to submitList, so isSelect changes also show on the
     * caller's objects.
     */
    private val items: ArrayList<Item> = ArrayList()

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        return when (val item = items[position]) {
            is SubscribeHeader -> {
                VIEW_TYPE_HEADER
            }

            is ProductConfig -> {
                VIEW_TYPE_PRODUCT
            }

            is SubscribeSuccessFul -> {
                VIEW_TYPE_SUCCESSFUL
            }

            else -> {
                // Returns 0 here, which the else branch of onCreateViewHolder turns into a product
                // holder.
                super.getItemViewType(position)
            }
        }
    }

    /**
     * Returns the first selected product in list order, or null if none is selected.
     */
    fun getSelectProduct(): ProductConfig? {
        items.forEach {
            if (it is ProductConfig && it.isSelect) {
                return it
            }
        }
        return null
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun onSelectedChanged(select: ProductConfig?) {
        for (item in items) {
            if (item is ProductConfig) {
                item.apply {
                    // Selection matches by sku, so a null select clears every product whose sku
                    // isn't null.
                    this.isSelect = (this.sku == select?.sku)
                }
            }
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            VIEW_TYPE_HEADER -> {
                SubscribeHeaderViewHolder.create(layoutInflater, parent)
            }

            VIEW_TYPE_SUCCESSFUL -> {
                SubscribeSuccessViewHolder.create(layoutInflater, parent)
            }

            else -> {
                SubscribeViewHolder.create(layoutInflater, parent)
            }
        }
    }

    /**
     * Only product holders are bound; header and success rows keep their layout as inflated.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder is SubscribeViewHolder) {
            val item = items[position]
            val productItem = item as? ProductConfig
            holder.bind(productItem)
            holder.itemView.setOnClickListener {
                onSelectedChanged(productItem)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun submitList(productList: List<Item>) {
        items.clear()
        items.addAll(productList)
        notifyDataSetChanged()
    }
}
