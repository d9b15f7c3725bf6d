/*
 * A horizontal RecyclerView showing the festival tabs; colour and page changes go through the
 * adapter it was given and do nothing before setUpWithAdapter.
 */
package halloween.ui

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import halloween.ui.adapter.FunFestivalCategoryAdapter

/** The festival panel's scrolling tab row, bound to the panel's pager through its adapter. */
class FestivalTabStrip @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    private var tabAdapter: FunFestivalCategoryAdapter? = null

    fun setUpWithAdapter(adapter: FunFestivalCategoryAdapter) {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        tabAdapter = adapter
        this.adapter = adapter
    }

    fun setIndicatorColor(color: Int) {
        tabAdapter?.indicatorColor = color
    }

    /**
     * Turning the pager fires the adapter's page listener, which redraws the tabs with the new
     * highlight.
     */
    fun setCurrentItem(position: Int, smooth: Boolean) {
        tabAdapter?.viewPager?.setCurrentItem(position, smooth)
    }
}
