/*
 * Mirrors the pager's adapter as a row of text tabs: count and titles come from the pager adapter,
 * the current page is drawn in indicatorColor and underlined, the others in gray. Page selection,
 * pager data changes and colour changes each redraw every tab.
 */
package halloween.ui.adapter

import android.annotation.SuppressLint
import android.database.DataSetObserver
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

/** The tab row over the festival pages: one tab per page title; tapping one turns the pager. */
class FunFestivalCategoryAdapter(val viewPager: ViewPager) :
    RecyclerView.Adapter<FunFestivalCategoryAdapter.TabHolder>() {

    var indicatorColor: Int = Color.BLACK
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private val dataObserver = object : DataSetObserver() {
        @SuppressLint("NotifyDataSetChanged")
        override fun onChanged() = notifyDataSetChanged()
    }
    private var observed: androidx.viewpager.widget.PagerAdapter? = null

    init {
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            @SuppressLint("NotifyDataSetChanged")
            override fun onPageSelected(position: Int) = notifyDataSetChanged()
        })
        // The pager may get its adapter after this one is made; getItemCount calls observe again
        // to catch it.
        observe()
    }

    private fun observe() {
        val adapter = viewPager.adapter ?: return
        // Registers once per pager adapter, moving the observer off the previous one when the
        // pager's adapter changes.
        if (observed === adapter) return
        observed?.unregisterDataSetObserver(dataObserver)
        adapter.registerDataSetObserver(dataObserver)
        observed = adapter
    }

    class TabHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabHolder {
        /**
         * 10 dp in pixels; at density 2.0 this is 20.
         */
        val padding = (10 * parent.resources.displayMetrics.density).toInt()
        val tv = TextView(parent.context).apply {
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
        }
        return TabHolder(tv)
    }

    override fun onBindViewHolder(holder: TabHolder, position: Int) {
        val selected = viewPager.currentItem == position
        holder.textView.text = viewPager.adapter?.getPageTitle(position)
        holder.textView.setTextColor(if (selected) indicatorColor else Color.GRAY)
        holder.textView.paint.isUnderlineText = selected
        // Reads the position at tap time, as a recycled holder may now show another tab.
        holder.textView.setOnClickListener { viewPager.setCurrentItem(holder.bindingAdapterPosition, true) }
    }

    override fun getItemCount(): Int {
        observe()
        return viewPager.adapter?.count ?: 0
    }
}
