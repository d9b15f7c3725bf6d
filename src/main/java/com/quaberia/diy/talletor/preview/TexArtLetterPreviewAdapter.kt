/*
 * Holds the grid as mutable TalleTorLetter cells bound to plain TextViews, plus up to 50 snapshots
 * of the cell texts for undo. Each real edit through replaceItem saves a snapshot before changing
 * one cell. stepForPrevious pops the newest snapshot and writes it back by index. setContents
 * swaps in new cells and clears the history. The ItemChangeListener hears onPreviousStateChanged
 * on a reset, on an undo, and when the first snapshot appears.
 */
package com.quaberia.diy.talletor.preview

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaberia.diy.talletor.model.create.TalleTorLetter
import listeners.ItemChangeListener

/** The text art grid being drawn, with an undo history of earlier grids. */
class TexArtLetterPreviewAdapter(private val context: Context) :
    RecyclerView.Adapter<TexArtLetterPreviewAdapter.LetterHolder>() {

    class LetterHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    private val letters = ArrayList<TalleTorLetter>()
    private val history = ArrayDeque<List<String>>()
    private var listener: ItemChangeListener? = null

    /**
     * Returns the live list, not a copy, so its cells change as painting goes on.
     */
    val items: List<TalleTorLetter>
        get() = letters

    /** The cells that are not blank. */
    val completeSize: Int
        get() = letters.count { !it.isBlank }

    fun setItemChangeListener(listener: ItemChangeListener) {
        this.listener = listener
    }

    fun hasCanPrevious(): Boolean = history.isNotEmpty()

    /** Replaces the whole grid; the undo history starts over. */
    fun setContents(texts: List<String>) {
        letters.clear()
        texts.mapTo(letters) { TalleTorLetter(it) }
        history.clear()
        notifyDataSetChanged()
        listener?.onPreviousStateChanged()
    }

    fun replaceItem(position: Int, text: String?) {
        // Null or empty text and an out-of-range position are ignored. Writing the text a cell
        // already has adds no undo entry.
        if (text.isNullOrEmpty()) return
        val letter = letters.getOrNull(position) ?: return
        if (letter.text == text) return
        // The snapshot is taken before the write so undo brings back the old text.
        pushHistory()
        letter.text = text
        notifyItemChanged(position)
    }

    fun eraserItem(position: Int) = replaceItem(position, TalleTorLetter.BLANK)

    fun stepForPrevious() {
        val previous = history.removeLastOrNull() ?: return
        // Example: a grid [A, B] where cell 1 is painted C becomes [A, C]. Undo writes the
        // snapshot [A, B] back cell by cell. Sizes match because setContents clears the history
        // whenever the grid is replaced.
        previous.forEachIndexed { index, text -> letters.getOrNull(index)?.text = text }
        notifyDataSetChanged()
        listener?.onPreviousStateChanged()
    }

    private fun pushHistory() {
        val wasEmpty = history.isEmpty()
        // Once 50 snapshots are held, the oldest is dropped, so edits further back than that
        // cannot be undone.
        if (history.size >= MAX_HISTORY) history.removeFirst()
        history.addLast(letters.map { it.text })
        // Here the listener fires only when undo first becomes possible, not on every edit.
        if (wasEmpty) listener?.onPreviousStateChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LetterHolder {
        val textView = TextView(context).apply {
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        }
        return LetterHolder(textView)
    }

    override fun onBindViewHolder(holder: LetterHolder, position: Int) {
        holder.textView.text = letters[position].text
    }

    override fun getItemCount(): Int = letters.size

    private companion object {
        const val MAX_HISTORY = 50
    }
}
