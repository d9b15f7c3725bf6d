/*
 * Pages the avatar categories in a ViewPager2, one DiyInsAvatarListFragment per category. The
 * adapter also serves as the TabLayout listener that shows the selected tab's title in bold. Page
 * ids come from category keys, so after setGroups the pager keeps the fragments of categories that
 * are still present and drops the rest.
 */
package com.quaberia.diy.ins.adapter

import android.graphics.Typeface
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.quaberia.diy.ins.fragment.DiyInsAvatarListFragment
import com.bralerix.app.data.model.common.Category

/**
 * The avatar categories of the DIY profile screen, one list page each. It also follows the tab
 * bar, setting the chosen tab's title in bold.
 */
class InsAvatarFragmentPagerAdapter(
    activity: FragmentActivity,
    private val pageName: String
) : FragmentStateAdapter(activity), TabLayout.OnTabSelectedListener {

    private val groups = mutableListOf<Category>()

    fun setGroups(list: List<Category>) {
        groups.clear()
        groups.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * An out-of-range position or a null name gives an empty title instead of an error.
     */
    fun getTitle(position: Int): String = groups.getOrNull(position)?.name.orEmpty()

    override fun getItemCount(): Int = groups.size

    /**
     * Replaces the default position-based id with the hash of the category key, so a category
     * keeps its page when the list is reordered. Two keys with the same hashCode would share one
     * id.
     */
    override fun getItemId(position: Int): Long = groups[position].key.hashCode().toLong()

    /**
     * Must agree with getItemId. FragmentStateAdapter uses it after a data change to decide which
     * kept fragments to remove.
     */
    override fun containsItem(itemId: Long): Boolean = groups.any { it.key.hashCode().toLong() == itemId }

    override fun createFragment(position: Int): Fragment {
        val group = groups[position]
        // The page position goes to the fragment along with the key, the category name and the
        // pageName given to the adapter.
        return DiyInsAvatarListFragment.newInstance(group.key, group.name, pageName, position)
    }

    override fun onTabSelected(tab: TabLayout.Tab) = setBold(tab, true)

    override fun onTabUnselected(tab: TabLayout.Tab) = setBold(tab, false)

    override fun onTabReselected(tab: TabLayout.Tab) {}

    private fun setBold(tab: TabLayout.Tab, bold: Boolean) {
        // Does nothing when the tab has no custom view or that view has no android.R.id.text1.
        // Tabs must use such a view to be bolded.
        val text = tab.customView?.findViewById<TextView>(android.R.id.text1) ?: return
        text.typeface = if (bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }
}
