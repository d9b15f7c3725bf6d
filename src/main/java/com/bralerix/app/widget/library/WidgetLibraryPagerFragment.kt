/*
 * Shows three WidgetLibraryFragment pages, for WidgetSize SMALL, MEDIUM and LARGE, in a ViewPager
 * linked to a TabLayout. Each page gets the widget id and source read from the activity's intent.
 * Edit actions (attaching an EditManager, entering edit status, confirming) are passed on to every
 * page. getReportCategory asks the page now shown. The fragments list stays empty until initViews
 * runs setViewPager.
 */
package com.bralerix.app.widget.library

import android.view.LayoutInflater
import android.view.ViewGroup

import app.track.TrackLogger

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.kk.widget.library.WidgetLibraryFragment
import com.kk.widget.model.WidgetSize
import com.bralerix.app.common.SimpleFragmentPageAdapter
import com.bralerix.app.main.mine.download.EditManager
import com.bralerix.app.main.mine.download.EditableBindingFragment
import com.synovik.inputmethod.databinding.WidgetLibraryPagerFragmentBinding

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class WidgetLibraryPagerFragment : EditableBindingFragment<WidgetLibraryPagerFragmentBinding>() {
    private var appWidgetId = 0
    private var source: String = "widget_library"

    private val fragments = ArrayList<WidgetLibraryFragment>()
    private var firstInit = true

    override fun initViews() {
        val intent = requireActivity().intent
        // A missing intent or extra gives 0, and source falls back to "widget_library".
        appWidgetId = intent?.getIntExtra("appWidgetId", 0) ?: 0
        source = intent?.getStringExtra("source") ?: "widget_library"

        setViewPager()
    }

    private fun addFragments(): MutableList<String> {
        val titles = mutableListOf<String>()
        // Clearing first keeps the list at three pages if this runs again.
        fragments.clear()

        fragments.add(
            WidgetLibraryFragment.newInstance(
                WidgetSize.SMALL.ordinal,
                source,
                appWidgetId
            )
        )
        fragments.add(
            WidgetLibraryFragment.newInstance(
                WidgetSize.MEDIUM.ordinal,
                source,
                appWidgetId
            )
        )
        fragments.add(
            WidgetLibraryFragment.newInstance(
                WidgetSize.LARGE.ordinal,
                source,
                appWidgetId
            )
        )

        // Titles are added in the same order as the pages, so index matches page: position 1 is
        // the medium page, labelled with " 4*2".
        titles.add(getString(R.string.widget_small) + " 2*2")
        titles.add(getString(R.string.widget_medium) + " 4*2")
        titles.add(getString(R.string.widget_large) + " 4*4")

        return titles
    }

    private fun setViewPager() {
        val titles = addFragments()
        //viewPager
        val adapter = SimpleFragmentPageAdapter(this, titles, fragments)
        binding.viewPager.adapter = adapter
        // Each tab is labelled with the adapter's title at the same position; attach needs the
        // adapter set on the ViewPager first.
        TabLayoutMediator(
            binding.tabLayout,
            binding.viewPager
        ) { tab: TabLayout.Tab, position: Int ->
            tab.setCustomView(R.layout.tab_widget_page_detail)
            tab.text = adapter.getTitle(position)
        }.attach()
        firstInit = false
        // An EditManager attached before the pages existed reaches them here; one attached later
        // reaches them through attachEditManager.
        editManager?.let {
            for (fragment in fragments) {
                fragment.attachEditManager(it)
            }
        }
    }

    override fun attachEditManager(manager: EditManager) {
        super.attachEditManager(manager)
        // Before setViewPager the list is empty, so this reaches no page, and the loop in
        // setViewPager covers that case.
        fragments.forEach { it.attachEditManager(manager) }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?
    ): WidgetLibraryPagerFragmentBinding {
        return WidgetLibraryPagerFragmentBinding.inflate(inflater, viewGroup, false)
    }

    override fun initObservers() {

    }

    override fun toEditStatus() {
        // Every page is switched, not just the one on screen.
        for (fragment in fragments) {
            fragment.toEditStatus()
        }
    }

    override fun confirmEdit() {
        // Every page confirms, including pages not on screen.
        for (fragment in fragments) {
            fragment.confirmEdit()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        TrackLogger.track("small")
    }

    fun getReportCategory(): String? {
        // Returns null when not added, and getOrNull gives null when currentItem has no matching
        // page, such as before the pages exist.
        if (!isAdded) {
            return null
        }
        return fragments.getOrNull(binding.viewPager.currentItem)?.getReportCategory()
    }

}
