/*
 * Shows a wallpaper category screen: it asks WallpaperGroupViewModel for categories and reacts to
 * its state to show loading, an error with retry, or a ViewPager2 of one list fragment per
 * category. The pager is linked to a TabLayout through TabLayoutMediator. A selection listener
 * styles tabs as selected or unselected, and tabs tagged as highlighted keep an accent colour.
 * pendingPosition holds a tab request made before the adapter exists, and showTabs applies it.
 * Becoming visible or resuming preloads ad placements.
 */
package com.bralerix.app.ui.wallpaper.group

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import adunit.AdPlacement
import ads.BannerAdPlacement
import ads.EmbeddedNativeAd
import ads.OnMixClickListener
import base.BindingFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.garnera.wallpaper.list.Mot3DListFragment
import com.bralerix.app.common.SimpleFragmentPageAdapter
import com.bralerix.app.data.model.common.Category
import com.bralerix.app.ui.wallpaper.list.WallpaperListFragment
import com.synovik.inputmethod.databinding.FragmentWallpaperGroupBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import app.wallpaper.adplacement.WallpaperEditBannerEvent

class WallpaperGroupFragment : BindingFragment<FragmentWallpaperGroupBinding>() {

    companion object {
        fun create() = WallpaperGroupFragment()
        /**
         * Tag value for highlighted tabs; the view model gives its injected categories a layout of
         * 99.
         */
        private const val CATEGORY_LAYOUT_HIGHLIGHT = 99
    }

    private val viewModel: WallpaperGroupViewModel by viewModels()

    private val tabShowRecord = mutableListOf<Int>()

    // Pending target tab position when requested before adapter initialized
    private var pendingPosition: Int = -1

    private fun setLoadingStatus(visible: Boolean) {
        binding.viewStatus.setLoadingVisible(visible)
    }

    /**
     * Reselection also routes here, so the bold, dark styling is applied again even when the tab
     * was already selected.
     */
    private fun setSelectedTab(tab: TabLayout.Tab?) {
        val txtView = tab?.customView?.findViewById<TextView>(android.R.id.text1)
        txtView?.setTypeface(null, Typeface.BOLD)
        txtView?.setTextColor(
            resources.getColor(
                R.color.color_FF333333,
                null
            )
        )
    }

    /**
     * Any request is silently dropped if the fragment is detached, there is no adapter, or the
     * position is out of range (for example, position 3 with 3 items); the jump is immediate, with
     * no smooth scroll.
     */
    private fun setTargetTab(position: Int) {
        if (!isAdded) return
        val adapter = binding.pagerThemes.adapter ?: return
        val count = adapter.itemCount
        if (count <= 0 || position < 0 || position >= count) return
        getRealBinding()?.pagerThemes?.setCurrentItem(position, false)
    }

    /**
     * A highlighted tab stays bold when unselected and only switches to the focus colour, so it
     * stays distinct from plain tabs.
     */
    private fun setUnselectedTab(tab: TabLayout.Tab?) {
        val txtView = tab?.customView?.findViewById<TextView>(android.R.id.text1)
        if (tab?.tag == CATEGORY_LAYOUT_HIGHLIGHT) {
            txtView?.setTypeface(null, Typeface.BOLD)
            txtView?.setTextColor(
                resources.getColor(
                    R.color.wallpaper_category_focus_color,
                    null
                )
            )
        } else {
            txtView?.setTypeface(null, Typeface.NORMAL)
            txtView?.setTextColor(
                resources.getColor(
                    R.color.color_FF333333,
                    null
                )
            )
        }
    }

    /**
     * Retry hides the error and reloads; loadCategories posts state 1 first, so the observer shows
     * loading again.
     */
    private fun showError() {
        setLoadingStatus(false)
        binding.viewStatus.setErrorVisible(true)
        binding.viewStatus.setRetryListener {
            binding.viewStatus.setErrorVisible(false)
            viewModel.loadCategories()
        }
    }

    /**
     * Titles, layouts and fragments are parallel lists: index i in each belongs to list[i], so
     * pager positions follow the category order from the view model.
     */
    private fun showTabs(list: List<Category>) {
        setLoadingStatus(false)
        val titles = ArrayList<String>()
        val layouts = ArrayList<Int>()
        val fragments = ArrayList<Fragment>()
        for (item in list) {
            titles.add(item.name)
            layouts.add(item.layout)
            // The continue makes each category add exactly one fragment, so the three lists stay
            // the same length.
            if (item.key == "MOTPHYS_WALLPAPER") {
                val fragment = Mot3DListFragment.newInstance(item.name)
                fragments.add(fragment)
                continue
            }
            val fragment = WallpaperListFragment.newInstance(item.key, item.name)
            fragments.add(fragment)
        }
        val adapter = SimpleFragmentPageAdapter(this, titles, layouts, fragments)
        binding.pagerThemes.adapter = adapter
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) = setSelectedTab(tab)
            override fun onTabSelected(tab: TabLayout.Tab?) = setSelectedTab(tab)
            override fun onTabUnselected(tab: TabLayout.Tab?) = setUnselectedTab(tab)
        })
        // Each tab starts in unselected styling; the listener added above restyles it once
        // selection changes.
        TabLayoutMediator(binding.tabLayout, binding.pagerThemes) { tab, position ->
            tab.setCustomView(R.layout.tab_keyboards_category)
            tab.setText(adapter.getTitle(position))
            tab.setTag(adapter.getTag(position))
            setUnselectedTab(tab)
        }.attach()
        // A pending request wins over the default and is cleared before use, so it is applied only
        // once. Otherwise index 1 is chosen when the MOTPHYS tab exists or there are more than 2
        // tabs: the puzzle tab plus one section (size 2, no MOTPHYS) selects 0, and the puzzle tab
        // plus two sections selects 1.
        if (pendingPosition != -1) {
            val target = pendingPosition
            pendingPosition = -1
            setTargetTab(target)
        } else {
            // 当mixed数据中包含or大于了2个数据的时候，进行默认选中第二个索引
            setTargetTab(if (viewModel.hasContainsUnityWallpaper || list.size > 2) 1 else 0)
        }
    }

    /**
     * State 1 means loading and 2 means data; any other code falls through to the error view.
     */
    override fun initObservers() {
        super.initObservers()
        viewModel.homeState.observe(this) {
            when (it.state) {
                1 -> setLoadingStatus(true)
                2 -> showTabs(it.date)
                else -> showError()
            }
        }
        // Loading begins as soon as the observer is registered, so the first state posted is
        // already observed.
        viewModel.loadCategories()
    }

    override fun onResume() {
        super.onResume()
        tabShowRecord.clear()
        val activity = requireActivity()
        AdPlacement.loadAd(activity)
    }

    override fun onUserVisibleChanged(isVisible: Boolean) {
        super.onUserVisibleChanged(isVisible)
        if (isVisible) {
            val activity = requireActivity()
            AdPlacement.loadAd(activity)
            WallpaperEditBannerEvent.loadAd(activity)
            BannerAdPlacement.loadAd(activity)
            EmbeddedNativeAd.loadAd(activity)
            OnMixClickListener.loadAd(activity)
        }
    }

    /**
     * Call this before fragment attached to set which tab should be active initially.
     */
    fun setTargetTabForPending(position: Int) {
        // Before the fragment is added there is no binding to inspect, so the position is only
        // stored.
        if (!isAdded) {
            pendingPosition = position
            return
        }
        // If adapter/views not ready, just store pending; showTabs will apply it.
        if ((binding.pagerThemes.adapter?.itemCount ?: 0) > 0) {
            setTargetTab(position)
        } else {
            pendingPosition = position
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentWallpaperGroupBinding
        = FragmentWallpaperGroupBinding.inflate(inflater, container, false)
}
