/*
 * Holds one tab's greetings in its own list and binds each row to a FestivalViewHolder with the
 * current click listener.
 */
package halloween.ui.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import halloween.data.module.FestivalViewItem
import halloween.ui.viewholder.FestivalViewHolder

/** The greetings of one festival tab. */
class FestivalAdapter : RecyclerView.Adapter<FestivalViewHolder>() {
    private val items = mutableListOf<FestivalViewItem>()
    private var listener: FestivalViewHolder.OnFestivalClickListener? = null

    @SuppressLint("NotifyDataSetChanged")
    fun setList(list: List<FestivalViewItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun setListener(listener: FestivalViewHolder.OnFestivalClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = FestivalViewHolder.create(parent)

    /**
     * Rows bound before setListener keep a null listener until they are bound again.
     */
    override fun onBindViewHolder(holder: FestivalViewHolder, position: Int) =
        holder.bind(items[position], listener)

    override fun getItemCount() = items.size
}
