/*
 * Hosts the DIY home screen: a tabbed pager of child pages plus entry buttons that open the font,
 * theme, ZalleRio and TalleTor creation screens, a subscription button and an edit toggle. A child
 * page registers itself through DiyHostCallback, and the host asks it whether it is empty through
 * getHasEmpty. That answer decides whether the edit button or an empty-state banner ad is shown.
 * Page changes, resume, listener registration and edit completion all pass through
 * checkChildEmptyAd or the edit toggles, so those views stay in line with the current child.
 * Subscription status hides both the VIP icon and the banner.
 */
package com.bralerix.app.main.diy

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import base.BindingFragment
import app.diy.adplacement.DiyBottomBannerEvent
import com.google.android.material.tabs.TabLayoutMediator
import com.bralerix.app.main.mine.MineActivity
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.subscribe.SubscribeActivity
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.widget.ViewVisibilityUtils
import com.synovik.inputmethod.databinding.FragmentHomeDiyBinding
import config.DevFlags
import zallerio.nav.ZalleRioNavigator
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import diypreload.DiyPreloadAd
import emptyad.DiyEmptyBannerAd
import app.core.log.runIfFragmentActive
import app.fontnav.FontNavigator
import homepreload.HomePreloadAd
import navigation.ActivityLauncher
import repository.TalleTorNavigator
import app.theme2.DiyThemeTracker
import app.theme2.ThemeLauncher
import app.track.DiyNewPageTracker
import app.track.PageNames
import app.track.ResourceType

/**
 * Only one child listener is held at a time, and each registration replaces the previous one.
 */
class HomeDiyFragment : BindingFragment<FragmentHomeDiyBinding>(), DiyHostCallback {
    companion object {
        private const val TAG = "HomeDiyFragment"
    }
    
    /**
     * While this is null, checkChildEmptyAd treats the page as not empty, so the edit button shows
     * and the banner stays hidden.
     */
    private var onChildListener: DiyChangedListener? = null

    private val clickListener = View.OnClickListener { view ->
        onViewClick(view)
    }

    /**
     * Builds the analytics spec for the subscribe screen, naming the page by the current tab:
     * index 0 gives "cool_font" and any other index gives "ownfont". The key, title and tp fields
     * are filled with "0".
     */
    private fun buildSubscribeTrackSpec(): TrackSpec = TrackSpec().apply {
        pageName = PageNames.fontsPageName(if (binding.viewPager.currentItem == 0) "cool_font" else "ownfont")
        type = ResourceType.FONT.typeName
        putExtra("source", "icon")
        key = "0"
        title = "0"
        tp = "0"
    }

    override fun initViews() {
        super.initViews()
        setupTabs()
    }

    /**
     * The start tab comes from the host activity's "key_child_tab" extra and falls back to 0 when
     * the activity, intent or extra is missing.
     */
    private fun setupTabs() {
        val currentTab: Int = activity?.intent?.getIntExtra("key_child_tab", 0) ?: 0

        val adapter = HomeDiyPagerAdapter(this)
        binding.viewPager.adapter = adapter
        // The page callback is registered before setCurrentItem, so jumping to a non-zero start
        // tab reaches onPageSelected and rechecks the empty state.
        binding.viewPager.registerOnPageChangeCallback(onPageChange)

        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.setCustomView(R.layout.tab_diy_category)
            tab.text = adapter.getTitle(position)
        }.attach()

        setCurrentItem(currentTab)
    }

    override fun initObservers() {
        super.initObservers()
        // All eight views share one listener, and onViewClick tells them apart by view id.
        val clickView = listOf(
            binding.ivFontVip,
            binding.diyGroup.diyFont,
            binding.diyGroup.diyKeyboard,
            binding.diyGroup.diyZalleRio,
            binding.diyGroup.diyTalleTor,
            binding.ivEdit,
            binding.ivDoneEdit,
            binding.ivMine
        )
        clickView.forEach {
            it.setOnClickListener(clickListener)
        }

        // The observer is bound to the view lifecycle, so it stops when the view is destroyed and
        // the VIP icon is refreshed on each status change.
        SubscribeManager.subscribeStatus().observe(viewLifecycleOwner) {
            refreshSubscribe()
        }
    }

    /**
     * Each DIY entry builds its own track spec, opens its screen, then records a click under a
     * fixed label. A null view or an unlisted id matches no branch.
     */
    private fun onViewClick(v: View?) {
        when (v?.id) {
            R.id.ivMine -> {
                startActivity(MineActivity.getIntent(requireContext()))
            }

            R.id.ivFontVip -> {
                ActivityLauncher.launch(this, SubscribeActivity.createIntent(requireActivity(), buildSubscribeTrackSpec()))
            }

            R.id.diyFont -> {
                val spec = FontNavigator.createTrackSpec("diy_font", "diy_font_add")
                FontNavigator.openFontDetail(requireActivity(), spec)
                DiyNewPageTracker.clickPage("Font")
            }

            R.id.diyKeyboard -> {
                val spec = DiyThemeTracker.createPageSpec("diy_keyboard")
                ThemeLauncher.openThemeDetail(requireActivity(), spec)
                DiyNewPageTracker.clickPage("Theme")
            }

            R.id.diyZalleRio -> {
                val spec = ZalleRioNavigator.createTrackSpec("diy_font", "diy_cf_add")
                ZalleRioNavigator.openCreateFont(requireActivity(), spec)
                DiyNewPageTracker.clickPage("ZalleRio")
            }

            R.id.diyTalleTor -> {
                val spec = TalleTorNavigator.createTrackSpec("diy_font","diy_cf_add")
                TalleTorNavigator.openTalleTorCreate(requireActivity(), spec)
                DiyNewPageTracker.clickPage("TalleTor")
            }

            R.id.ivEdit -> {
                openEditor()
            }

            R.id.ivDoneEdit -> {
                closeEditor()
            }
        }
    }


    private val onPageChange: ViewPager2.OnPageChangeCallback =
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                checkChildEmptyAd()
            }
        }

    /**
     * Returns without effect when the fragment is not added, so calls made before attach or after
     * detach are dropped.
     */
    fun setCurrentItem(index: Int) {
        if (!isAdded) {
            return
        }
        binding.viewPager.currentItem = index
    }

    /**
     * Tab ids are mapped onto pager indices: tab 3 selects page 2, tab 5 selects page 1, and any
     * other id (for example 0 or 4) selects page 0.
     */
    fun setCurrentTab(tab: Int) {
        runIfFragmentActive {
            // Map the requested tab id to a page index of the pager
            val currentTabIndex = when (tab) {
                3 -> 2
                5 -> 1
                else -> 0
            }
            setCurrentItem(currentTabIndex)
        }
    }

    /**
     * Refreshes the VIP icon and the empty-state UI each time the fragment resumes, then starts
     * loads on four ad objects.
     */
    override fun onResume() {
        super.onResume()
        refreshSubscribe()
        checkChildEmptyAd()
        DiyEmptyBannerAd.loadAd2(requireActivity())
        DiyPreloadAd.loadAd2(requireActivity())
        DiyBottomBannerEvent.loadAd2(requireActivity())
        HomePreloadAd.loadAd2(requireActivity())
    }

    /**
     * When hasShow is true, subscribers get no banner. Others see a banner that was already
     * loaded, or start a load and keep the container hidden until then. Both edit buttons are
     * hidden in either case. When it is false, the banner and done button are hidden and the edit
     * button is shown.
     */
    override fun onShowOrHideBannerAd(hasShow: Boolean) {
        if (DevFlags.DEV) Log.i(TAG, "onShowEmptyAd: hasShow = $hasShow")

        when (hasShow) {
            true -> {
                if (SubscribeManager.isSubscribed()) {
                    getRealBinding()?.adContainer?.let { ViewVisibilityUtils.hide(it) }
                } else {
                    getRealBinding()?.adContainer?.let { ViewVisibilityUtils.show(it) }
                    val banner = DiyEmptyBannerAd
                    when{
                        banner.hasLoadedAd() -> {
                            banner.show(getBinding().adContainer, requireActivity())
                        }
                        else -> {
                            banner.loadAd2(requireActivity())
                            getRealBinding()?.adContainer?.let { ViewVisibilityUtils.hide(it) }
                        }
                    }
                }
                getRealBinding()?.let {
                    ViewVisibilityUtils.hide(it.ivEdit)
                    ViewVisibilityUtils.hide(it.ivDoneEdit)
                }
            }

            else -> {
                getRealBinding()?.let {
                    ViewVisibilityUtils.hide(it.adContainer)
                    ViewVisibilityUtils.hide(it.ivDoneEdit)
                    ViewVisibilityUtils.show(it.ivEdit)
                }
            }
        }
    }

    /**
     * The edit button is hidden exactly when the child reports itself empty, and the same flag
     * decides the banner.
     */
    private fun checkChildEmptyAd() {
        val isEmpty = onChildListener?.getHasEmpty() ?: false
        getRealBinding()?.ivEdit?.visibility = if (isEmpty) View.GONE else View.VISIBLE
        onShowOrHideBannerAd(isEmpty)
        if (DevFlags.DEV) Log.i(
            TAG,
            "checkChildEmptyAd: onChildListener: $onChildListener , isEmpty: $isEmpty"
        )
    }

    /**
     * The VIP icon is visible only to users who are not subscribed.
     */
    private fun refreshSubscribe() {
        binding.ivFontVip.visibility = if (!SubscribeManager
                .isSubscribed()
        ) View.VISIBLE else View.GONE
    }

    /**
     * Swaps edit for done before telling the child. closeEditor tells the child first and then
     * swaps back.
     */
    private fun openEditor() {
        getRealBinding()?.let {
            ViewVisibilityUtils.hide(it.ivEdit)
            ViewVisibilityUtils.show(it.ivDoneEdit)
        }
        onChildListener?.onOpenEditor()
    }

    private fun closeEditor() {
        onChildListener?.onCloseEditor()
        getRealBinding()?.let {
            ViewVisibilityUtils.hide(it.ivDoneEdit)
            ViewVisibilityUtils.show(it.ivEdit)
        }
    }

    /**
     * Collapses the app bar with animation.
     */
    override fun onCloseAppBarLayout() {
        getRealBinding()?.appBarLayout?.setExpanded(false, true)
    }

    /**
     * Checks right away so the host reflects the newly registered child's empty state.
     */
    override fun onRegisterChangedListener(listener: DiyChangedListener) {
        onChildListener = listener
        checkChildEmptyAd()
    }

    override fun unRegisterChangedListener() {
        onChildListener = null
    }

    /**
     * Always hides the done button, and hides the edit button too when editing left the page
     * empty.
     */
    override fun onCompleteEdit(hasEmpty: Boolean) {
        if (DevFlags.DEV) Log.i(TAG, "onCompleteEdit: hasEmpty: $hasEmpty")
        getRealBinding()?.let {
            ViewVisibilityUtils.hide(it.ivDoneEdit)
            getRealBinding()?.ivEdit?.visibility = if (hasEmpty) View.GONE else View.VISIBLE
        }
    }

    /**
     * Passes false for attachToParent because the fragment manager adds the returned view to the
     * container.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentHomeDiyBinding.inflate(inflater, container, false)
}
