/*
 * Shows a four-page pager for theme, wallpaper, icon and widget content, with header buttons for
 * the profile, voucher and subscription screens. A feature toggle picks one of two page sets. Tab
 * selection goes from the TabLayout listener to the page's ChangedListener callbacks. A launch
 * Bundle stored by onLaunchHomeEntry waits until the pager has an adapter, then the private
 * setTargetTab reads and clears it on init, resume or visibility, so it moves the pager at most
 * once. onSwitchChildTab maps outside navigation codes to a page, and for codes 70 and 71 also a
 * wallpaper sub-tab.
 */
package com.bralerix.app.main.theme

import adunit.AdPlacement
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.bralerix.app.common.SimpleFragmentPageAdapter
import com.bralerix.app.detail.icon.diy.data.ZalleRioIconItem
import com.bralerix.app.main.ChangedListener
import com.bralerix.app.main.MainTabFragment
import com.bralerix.app.main.TabSelectListener
import com.bralerix.app.main.mine.MineActivity
import com.bralerix.app.main.theme.group.ThemePackGroupFragment
import com.bralerix.app.main.voucher.VoucherActivity
import com.bralerix.app.ui.icon.IconListFragment
import com.bralerix.app.ui.subscribe.SubscribeActivity
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.app.ui.wallpaper.group.WallpaperGroupFragment
import com.bralerix.app.ui.widget.home.WidgetHomeFragment
import com.bralerix.mix.group.MixPageGroupFragment
import com.bralerix.widget.hide
import com.bralerix.widget.setVisible
import com.synovik.inputmethod.databinding.FragmentThemeBinding
import ff.FeatureToggle
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import extensions.startActivitySafely
import prefs.PrefsUtils
import app.track.PageNames
import app.core.log.setOnThrottleClickListener

class HomeThemeFragment : MainTabFragment<FragmentThemeBinding>(), TabSelectListener {

    companion object {
        fun create() = HomeThemeFragment().apply {
            arguments = Bundle()
        }

        /**
         * Pref key that becomes true once the wallpaper tab is selected; while it is false, the
         * wallpaper tab shows its red-dot image.
         */
        const val STORE_HAS_WALLPAPER_SHOWN = "has_wallpaper_shown"
    }

    private var pagerAdapter: SimpleFragmentPageAdapter? = null

    private val viewModel: HomeThemeViewModel by viewModels()

    private var zalleRioIconItem: ZalleRioIconItem? = null
    /**
     * Launch arguments waiting to be applied; it is cleared when read, so a later resume or
     * visibility change does not move the pager again.
     */
    private var pendingLaunchExtra: Bundle? = null

    /**
     * Returns the stored Bundle and nulls the field in the same step, so each stored extra is used
     * at most once.
     */
    private fun takePendingLaunchExtra(): Bundle? {
        return pendingLaunchExtra.also {
            pendingLaunchExtra = null
        }
    }

    private fun initTabViews() {
        val titles = arrayListOf(
            getString(R.string.theme_pack_tab_theme_name),
            getString(R.string.wallpaper),
            getString(R.string.icon),
            getString(R.string.widget)
        )
        // Both lists keep the same order, so the titles and the tab icons for positions 0 to 3
        // match either page set.
        val fragments = if (FeatureToggle.isEnabled("mixlist_config")) {
            arrayListOf(
                MixPageGroupFragment.newInstance("themes_list_mix"),
                MixPageGroupFragment.newInstance("wallpaper_list_mix"),
                MixPageGroupFragment.newInstance("icon_list_mix"),
                WidgetHomeFragment.newInstance()
            )
        } else {
            arrayListOf(
                ThemePackGroupFragment.createFragment(),
                WallpaperGroupFragment.create(),
                IconListFragment.newInstance("icon_page"),
                WidgetHomeFragment.newInstance()
            )
        }
        // The adapter must be set before TabLayoutMediator.attach below, which reads the adapter
        // to build the tabs.
        pagerAdapter = SimpleFragmentPageAdapter(this, titles, fragments)
        binding.pagerThemes.adapter = pagerAdapter
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(android.R.id.text1)?.setTypeface(null, Typeface.BOLD)
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(android.R.id.text1)?.setTypeface(null, Typeface.BOLD)
                // Hides the red dot on the tab now; the pref write below keeps the wallpaper dot
                // hidden when the mediator rebuilds the tabs later.
                tab?.customView?.findViewById<ImageView>(R.id.ivRd)?.let { it.hide() }
                if (tab?.position == 1) { //wallpaper
                    PrefsUtils.putBoolean(
                        STORE_HAS_WALLPAPER_SHOWN,
                        true
                    )
                }
                // A null tab is forwarded as page 0.
                onChildTabSelect(tab?.position ?: 0)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(android.R.id.text1)?.setTypeface(null, Typeface.NORMAL)
            }

        })
        // Builds one custom tab per page; on a fresh pref the dot is visible only at position 1,
        // and every other position gets it hidden.
        TabLayoutMediator(binding.tabLayout, binding.pagerThemes) { tab, position ->
            tab.setCustomView(R.layout.tab_theme_pack_home)
            tab.text = pagerAdapter?.getTitle(position) ?: ""
            val tabIcon = when (position) {
                0 -> R.drawable.ic_tab_theme_selector
                1 -> R.drawable.ic_tab_wallpaper_selector
                2 -> R.drawable.ic_tab_icon_selector
                3 -> R.drawable.ic_tab_home_widget_selector
                else -> R.drawable.ic_tab_theme_selector
            }
            tab.customView?.findViewById<ImageView>(R.id.ivRd)?.let {
                it.setVisible(
                    position == 1 && !PrefsUtils.getBoolean(
                        STORE_HAS_WALLPAPER_SHOWN,
                        false
                    )
                )
            }
            tab.setIcon(tabIcon)
        }.attach()
        // Applies a launch extra that was stored before the adapter existed.
        setTargetTab()
    }


    private fun onChildTabSelect(position: Int) {
        // Skips the lookup while the adapter is missing or empty; the safe cast skips pages that
        // do not implement ChangedListener.
        if (pagerAdapter?.itemCount ?: 0 > 0) {
            (pagerAdapter?.getFragment(position) as? ChangedListener)?.onSecondTabSelect()
        }
    }

    private fun refreshSubscribe() {
        binding.ivSubscribe.isVisible = !SubscribeManager.isSubscribed()
    }

    private fun refreshVoucher() {
        // Uses safe calls on realBinding, so a null binding skips the update; the count shown
        // comes from the "energy_amount" pref, and is 0 when the pref is unset.
        realBinding?.ivVoucher?.let { it.setVisible(!SubscribeManager.isSubscribed()) }
        realBinding?.tvVoucher?.let { it.setVisible(!SubscribeManager.isSubscribed()) }
        realBinding?.tvVoucher?.text = PrefsUtils.getInt("energy_amount", 0).toString()
    }

    override fun initViews() {
        super.initViews()
        initTabViews()
        binding.ivMine.setOnThrottleClickListener {
            startActivity(MineActivity.newIntent(requireContext()))
        }

        // Passes an explicit throttle value of 300, while the profile button uses the listener's
        // default.
        binding.tvVoucher.setOnThrottleClickListener(300) {
            startActivity(VoucherActivity.newIntent(requireContext()))
        }
    }

    override fun initObservers() {
        binding.ivSubscribe.setOnClickListener {
            // The page name comes from the selected tab's title, for example the wallpaper title
            // when position 1 is selected; with no tabs an empty name is passed.
            val pageName = if (binding.tabLayout.tabCount > 0) {
                val result = binding.tabLayout.selectedTabPosition
                val tabTitle = binding.tabLayout.getTabAt(result)?.text?.toString()
                PageNames.keyboardPageName(tabTitle)
            } else {
                ""
            }
            val trackSpec = viewModel.buildSubscribeTrackSpec(pageName)
            startActivitySafely(SubscribeActivity.createIntent(requireActivity(), trackSpec))
        }
        // Re-checks the subscribe button each time the subscription status changes; the observer
        // is tied to the view lifecycle.
        SubscribeManager.subscribeStatusLiveData().observe(viewLifecycleOwner) {
            refreshSubscribe()
        }
    }

    /**
     * Stores the launch extra used to pick the target tab; keeps the icon item when it is not null.
     */
    fun onLaunchHomeEntry(pendingLaunchExtra: Bundle?, zalleRioIconItem: ZalleRioIconItem? = null) {
        // The qualified this is needed because the parameter shadows the field; an extra not yet
        // used is overwritten, while a null icon item keeps the earlier one.
        this@HomeThemeFragment.pendingLaunchExtra = pendingLaunchExtra
        zalleRioIconItem?.let {
            this.zalleRioIconItem = it
        }
    }

    override fun onResume() {
        super.onResume()
        refreshSubscribe()
        refreshVoucher()
        // Resume is one of the three points that use up the pending launch extra.
        setTargetTab()
        AdPlacement.loadAd(
            requireActivity()
        )
    }

    override fun onSwitchChildTab(firstTab: Int, extra: Bundle?) {
        super.onSwitchChildTab(firstTab, extra)
        // Maps codes to pages: 7 to wallpaper, 9 to icon, 10 to widget, and 70 or 71 to wallpaper
        // with sub-tab 0 or 1; any other code selects the theme page.
        when (firstTab) {
            7 -> {
                setTargetTab(1)
            }
            9 -> {
                setTargetTab(2)
            }
            10 -> {
                setTargetTab(3)
            }
            70 -> {
                setTargetTab(1, 0)
            }
            71 -> {
                setTargetTab(1, 1)
            }
            else -> {
                setTargetTab(0)
            }
        }

    }

    override fun onTabSelect() {
        val count = pagerAdapter?.itemCount ?: 0
        // Returns early when the view binding is gone, then forwards the top-level selection to
        // the page now shown.
        val currentItem = realBinding?.pagerThemes?.currentItem ?: return
        if (count > 0) {
            (pagerAdapter?.getFragment(currentItem) as? ChangedListener)?.onFirstTabSelect()
        }
    }

    override fun onUserVisibleChanged(visible: Boolean) {
        super.onUserVisibleChanged(visible)
        if (visible) {
            refreshSubscribe()
            setTargetTab()
        }
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?) =
        FragmentThemeBinding.inflate(inflater, parent, false)

    /**
     * Moves the pager without animation only when the fragment is attached, the adapter exists and
     * the position is in range; position 4 with four pages is ignored. pendingTab reaches only a
     * WallpaperGroupFragment page, so with the mix-list pages it is dropped.
     */
    fun setTargetTab(position: Int, pendingTab: Int? = null) {
        if (!isAdded) return

        val pagerAdapter = this.pagerAdapter ?: return
        val itemCount = pagerAdapter.itemCount
        if (itemCount <= 0 || position !in 0 until itemCount) return

        realBinding?.pagerThemes?.setCurrentItem(position, false)

        if (pendingTab != null) {
            val currentFragment = pagerAdapter.getFragment(position)
            if (currentFragment is WallpaperGroupFragment) {
                currentFragment.setTargetTabForPending(pendingTab)
            }
        }
    }

    private fun setTargetTab() {
        if (!isAdded) return

        val pagerAdapter = this.pagerAdapter ?: return
        val itemCount = pagerAdapter.itemCount
        if (itemCount <= 0) return

        // The extra is used up here even when its "position" is out of range; position 5 with four
        // pages clears it without moving the pager. The adapter checks above run first, so an
        // extra stored early waits until the pager is built.
        val extra = takePendingLaunchExtra() ?: return
        val position = extra.getInt("position", 0)
        if (position in 0 until itemCount) {
            realBinding?.pagerThemes?.setCurrentItem(position, false)
        }
    }

}
