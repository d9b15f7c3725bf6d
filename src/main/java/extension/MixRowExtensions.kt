package extension

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import highlight.HighlightStyles

/**
 * Makes a tap on the whole row call [onClick] with the row's view, and returns the holder.
 */
fun <T : RecyclerView.ViewHolder> T.withItemClick(onClick: (View) -> Unit): T {
    itemView.setOnClickListener(onClick)
    return this
}

/**
 * The guide background for the row at [position]; the four backgrounds are taken in turn.
 */
fun styleForPosition(position: Int): Int = HighlightStyles.forIndex(position)
