/*
 * Builds greeting rows as plain text views made in code and fills them per item. create makes the
 * view once, and bind sets its text and tap handler each time the row is reused.
 */
package halloween.ui.viewholder

import android.graphics.Color
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import halloween.data.module.FestivalViewItem

/** One greeting row: its text, with a lock mark while it still needs unlocking. */
class FestivalViewHolder(private val textView: TextView) : RecyclerView.ViewHolder(textView) {

    interface OnFestivalClickListener {
        fun onItemClick(item: FestivalViewItem)
    }

    fun bind(item: FestivalViewItem, listener: OnFestivalClickListener?) {
        // locked = usable (see FestivalViewItem).
        textView.text = if (item.isLocked) item.content else "\uD83D\uDD12 " + item.content
        // Rebinding replaces the listener, so a reused row reports only its latest item; with a
        // null listener, taps do nothing.
        textView.setOnClickListener { listener?.onItemClick(item) }
    }

    companion object {
        fun create(parent: ViewGroup): FestivalViewHolder {
            // Converts 12 dp to pixels; for example, 24 px at density 2.0. The padding is
            // truncated to a whole pixel.
            val padding = (12 * parent.resources.displayMetrics.density).toInt()
            val tv = TextView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
                setPadding(padding, padding, padding, padding)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                setTextColor(Color.DKGRAY)
            }
            return FestivalViewHolder(tv)
        }
    }
}
