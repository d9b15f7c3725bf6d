/*
 * Supplies one page fragment per TabCategory to a ViewPager2 and also acts as the tab listener
 * that bolds the selected tab's text. setCategories replaces the whole list and refreshes every
 * page. The title and name lookups index the same list, so their positions must be below
 * getItemCount.
 */
package com.bralerix.app.main.font

import android.graphics.Typeface
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout

class HomeFontPagerAdapter(
    val fragment: Fragment
) : FragmentStateAdapter(fragment), TabLayout.OnTabSelectedListener {

    private val categories = mutableListOf<TabCategory>()
    var firstPageFragment : Fragment? = null

    override fun getItemCount() = categories.size
    override fun createFragment(position: Int): Fragment {
        val f = categories[position].fragment()
        // This holds the fragment made most recently for position 0. It stays null until the pager
        // first asks for that page.
        if(position == 0) firstPageFragment = f
        return f
    }

    fun setCategories(list: List<TabCategory>) {
        categories.clear()
        categories += list
        notifyDataSetChanged()
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Styling works only when the tab has a custom view holding a TextView with id text1.
        // Otherwise the null-safe chain does nothing.
        val custom = tab?.customView
        val tv = custom?.findViewById<TextView>(android.R.id.text1)
        tv?.setTypeface(null, Typeface.BOLD)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        val custom = tab?.customView
        val tv = custom?.findViewById<TextView>(android.R.id.text1)
        tv?.setTypeface(null, Typeface.NORMAL)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
        val custom = tab?.customView
        val tv = custom?.findViewById<TextView>(android.R.id.text1)
        tv?.setTypeface(null, Typeface.BOLD)
    }

    fun getCategoryName(position: Int): String {
        return categories[position].categoryName()
    }

    fun getTitle(position: Int): String {
        return categories[position].title()
    }
}
