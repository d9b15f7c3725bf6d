/*
 * Feeds the editor's ViewPager2 one template page plus one page per element set. The page count
 * and tab titles come from the shared ViewModel's talleTorInfo, and every tab selection is
 * reported by its title. Until talleTorInfo emits, only the template page exists. Each emission
 * replaces the set names and calls notifyDataSetChanged.
 */
package com.quaberia.diy.talletor.create

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import report.TextArtTracker

/** The pages of the editor's bottom sheet: the templates, then one page per element set. */
class TalleTorOptionPageAdapter(private val activity: FragmentActivity) :
    FragmentStateAdapter(activity), TabLayout.OnTabSelectedListener {

    private var groupNames: List<String> = emptyList()

    init {
        // The ViewModel is scoped to the activity, so this is the same instance the option page
        // fragments get through activityViewModels.
        ViewModelProvider(activity)[TalleTorSharedViewModel::class.java].talleTorInfo.observe(activity) { info ->
            groupNames = info.groups.map { it.name }
            notifyDataSetChanged()
        }
    }

    /**
     * Position n above 0 maps to group n - 1. A position past the names gets an empty title: with
     * two sets, position 3 gives "".
     */
    fun getTitle(position: Int): String =
        if (position == 0) activity.getString(R.string.diy_text_art_template_title)
        else groupNames.getOrElse(position - 1) { "" }

    override fun getItemCount(): Int = 1 + groupNames.size

    override fun createFragment(position: Int): Fragment = TalleTorOptionPageFragment.newInstance(position)

    override fun onTabSelected(tab: TabLayout.Tab) {
        TextArtTracker.reportTabSelect(getTitle(tab.position))
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}
}
