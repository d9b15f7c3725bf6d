/*
 * Adapts a list of theme pack items into RecyclerView rows that show a preview. The list is
 * replaced in full on each setList call, which triggers a full redraw. The layout and viewType
 * fields are passed into every bind, and the listener receives them back on a tap.
 */
package com.bralerix.mix.list.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.mix.list.OnMixClickListener
import com.synovik.inputmethod.databinding.ItemTryoutThemePackBinding

class TryoutThemePackAdapter(val context: Context, val listener: OnMixClickListener?) :
    RecyclerView.Adapter<TryoutThemePackViewHolder>() {

    private val inflater = LayoutInflater.from(context)
    private val items = mutableListOf<ThemePackItem>()

    /**
     * These values are not used to choose a row layout; they only travel through bind to the click
     * callback.
     */
    var layout = 0
    var viewType = 0

    override fun getItemCount(): Int {
        return items.size
    }

    fun setList(list: List<ThemePackItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * getOrNull guards against a position beyond the current list, and in that case the holder is
     * left unbound.
     */
    override fun onBindViewHolder(holder: TryoutThemePackViewHolder, position: Int) {
        val item = items.getOrNull(position)
        if (item != null) {
            holder.bind(item, layout, viewType)
        }
    }

    /**
     * One binding type serves every row, and the shared inflater is passed on to the holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TryoutThemePackViewHolder {
        val binding = ItemTryoutThemePackBinding.inflate(inflater, parent, false)
        return TryoutThemePackViewHolder(binding, inflater, listener)
    }
}
