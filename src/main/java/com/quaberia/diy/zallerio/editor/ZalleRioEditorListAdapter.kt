/*
 * Lists the two case parts of a DIY cool font in a RecyclerView and sends each row's tap to the
 * listener. setData keeps only editor items and redraws every row. Each bound row shows a case
 * title, the part's letters, and an add or edit label that depends on whether the part has
 * letters.
 */
package com.quaberia.diy.zallerio.editor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.data.model.common.Item
import com.bralerix.handwriting.editor.FontItemClickListener
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** The parts of a DIY cool font: each row shows its letters and adds (not made yet) or edits it. */
class ZalleRioEditorListAdapter(
    private val context: Context,
    private val listener: FontItemClickListener
) : RecyclerView.Adapter<ZalleRioEditorListAdapter.PartViewHolder>() {

    /**
     * The adapter keeps its own rows, and setData replaces them all, so the caller's list is not
     * held.
     */
    private val items = ArrayList<ZalleRioEditorItem>()

    fun setData(list: List<Item>) {
        items.clear()
        // Entries of any other Item type are dropped, so positions count only editor items.
        items.addAll(list.filterIsInstance<ZalleRioEditorItem>())
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * Passing false stops the inflater from attaching the row, because RecyclerView adds it
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PartViewHolder(LayoutInflater.from(context).inflate(R.layout.item_zallerio_editor, parent, false))

    override fun onBindViewHolder(holder: PartViewHolder, position: Int) = holder.bind(items[position])

    inner class PartViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val title = view.requireViewById<TextView>(R.id.tvPartTitle)
        private val preview = view.requireViewById<TextView>(R.id.tvPartPreview)
        private val action = view.requireViewById<TextView>(R.id.tvPartAction)

        fun bind(item: ZalleRioEditorItem) {
            // Index 0 gets the lower-case title, and every other index, not only 1, gets the
            // upper-case one.
            title.setText(if (item.index == 0) R.string.zallerio_editor_lowercase else R.string.zallerio_editor_uppercase)
            preview.text = item.preview
            action.setText(if (item.made) R.string.zallerio_editor_edit else R.string.zallerio_editor_add)
            // The listener is set again on each bind, so a recycled holder calls back with the
            // item it now shows. A blank preview goes to onAdd and a filled one to onEdit.
            itemView.setOnClickListener {
                if (item.made) listener.onEdit(item.index) else listener.onAdd(item.index)
            }
        }
    }
}
