/*
 * Supplies one WidgetListFragment per category to the pager. It also bolds the text in the
 * selected tab's custom view and returns unselected tabs to normal weight. The category list
 * starts empty and is replaced only through updateCategories.
 */
package com.bralerix.app.ui.widget.home

import android.graphics.Typeface
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.bralerix.app.data.model.common.Category
import com.bralerix.app.ui.widget.list.WidgetListFragment

class WidgetHomePagerAdapter(fragment: WidgetHomeFragment) : FragmentStateAdapter(fragment),
    TabLayout.OnTabSelectedListener {

    private val categoryList = mutableListOf<Category>()

    override fun createFragment(position: Int): Fragment {
        // A position past the list yields a fragment with a null key and name.
        val category = categoryList.getOrNull(position)
        return WidgetListFragment.newInstance(category?.key, category?.name)
    }

    fun getCategory(position: Int): String? {
        // Returns an empty string, not null, for positions past the list; callers treat empty as
        // no category.
        return if (categoryList.size > position) categoryList[position].name else ""
    }

    override fun getItemCount(): Int {
        return categoryList.size
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
        tab?.customView?.findViewById<TextView>(android.R.id.text1)?.setTypeface(null, Typeface.BOLD)
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        tab?.customView?.findViewById<TextView>(android.R.id.text1)?.setTypeface(null, Typeface.BOLD)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        tab?.customView?.findViewById<TextView>(android.R.id.text1)?.setTypeface(null, Typeface.NORMAL)
    }

    fun updateCategories(categories: List<Category>?) {
        // A null list leaves the current categories and pages unchanged.
        if (categories != null) {
            this.categoryList.apply {
                clear()
                addAll(categories)
            }
            notifyItemRangeChanged(0, this.categoryList.size)
        }
    }
}
