/*
 * Shows a swipeable pager of keyboard themes with a strip of thumbnail tabs, opening on the theme
 * the caller picked. createIntent stores the list and the chosen item in TransientStore, and
 * initViewPage reads them back, fills the adapter and attaches the view model. When a tab is
 * selected near the end of the list, the view model fetches more themes. The pageListState
 * observer appends them to the adapter, whose insert notification adds matching tabs. Each
 * selection change also updates the title, may log a switch event and may refresh the native ad.
 */
package com.bralerix.app.main.keyboard.slide

import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import base.BindingActivity
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.bralerix.app.data.model.keyboard.KeyboardListItem
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.widget.ViewVisibilityUtils
import com.synovik.inputmethod.databinding.ActivityKeyboardSlideBinding
import com.synovik.inputmethod.databinding.KeyboardLayoutTabBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import app.support.ShareHelper
import config.ConfigStore
import ff.FeatureToggle
import config.DevFlags
import adunit.AdPlacements
import pe.BannerPlacements
import pe.OnMixClickListener
import qf.removeAds
import tk.Analytics
import app.util.TransientStore
import analytics.AnalyticsEvents

class KeyboardSlideActivity : BindingActivity<ActivityKeyboardSlideBinding>() {
    private var adapter: KeyboardSlideFragmentAdapter? = null

    // 当前选中的 Tab 位置
    private var mCurrentTabIndex = 0

    private val viewModel: KeyboardSlideViewModel by viewModels()

    private var tabSwitchTimes = 0
    /**
     * Set only for the programmatic selection of the starting theme, so that switchNativeAd
     * neither shows an ad nor counts a switch for it, then resets it.
     */
    private var isInitSwitch = false

    /**
     * Also runs for selections made in code, including the first tab the mediator selects. The
     * switch event is logged only when the position actually changes, and mCurrentTabIndex is
     * updated before the load-more check and the title update read it.
     */
    private val mTabSelectedListener: TabLayout.OnTabSelectedListener = 
        object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (mCurrentTabIndex != tab.position) {
                    val fromTitle = adapter?.getPageTitle(mCurrentTabIndex)
                    val toTitle = adapter?.getPageTitle(tab.position)
                    reportThemeSwitch(fromTitle, toTitle)
                }
                mCurrentTabIndex = tab.position
                if (adapter?.isLoadMore(mCurrentTabIndex) == true) {
                    // isLoadMore turns true within three pages of the end. These flags stop a
                    // second fetch while one is running or after the last page has arrived.
                    if (!viewModel.isAllPageComplete && !viewModel.isPageListLoading) {
                        viewModel.fetchPageThemes()
                    }
                }
                updateThemeName()
                switchNativeAd()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        }

    companion object {
        private const val TAG = "KeyboardSlideActivity"
        const val REMOTE_KEYBOARD_DETAIL_CONFIG = "kb_detail_config"
        fun newIntent(
            context: Context,
            sectionKey: String?,
            header: KeyboardListItem,
            reportSource: String?,
            preloadData: List<KeyboardListItem>?
        ) = createIntent(context, sectionKey, header, reportSource, preloadData)

        fun createIntent(
            context: Context,
            categoryKey: String?,
            keyboardItem: KeyboardListItem,
            source: String?,
            dataList: List<KeyboardListItem>?
        ): Intent {
            var pushList = dataList
            // A null or empty list is replaced by a one-item list of the chosen theme, so the
            // pager always has at least the opened page.
            if (dataList.isNullOrEmpty()) {
                pushList = mutableListOf(keyboardItem)
            }
            // These keys must match the ones initViewPage reads back.
            TransientStore.put("keyboard_item_list", pushList)
            TransientStore.put("keyboard_item", keyboardItem)
            return Intent(context, KeyboardSlideActivity::class.java)
                .putExtra("keyboard_category_key", categoryKey)
                .putExtra("key_source", source)
        }
    }

    private fun finishActivity() {
        OnMixClickListener.onBack(this)
        finish()
    }

    /**
     * The same remote toggle also decides which fragment type the adapter creates, and whether
     * this container is hidden while swiping.
     */
    private val adContainerView: ViewGroup
        get() = if (FeatureToggle.isEnabled(REMOTE_KEYBOARD_DETAIL_CONFIG)) {
            binding.adContainer2
        } else {
            binding.adContainer
        }

    private fun initViewPage() {
        val dataList: List<KeyboardListItem> = 
            TransientStore.getList("keyboard_item_list", emptyList<KeyboardListItem>()) ?: emptyList()
        val data: KeyboardListItem? = TransientStore.get("keyboard_item", true)
        val categoryKey = intent.getStringExtra("keyboard_category_key")
        if (DevFlags.DEV) {
            Log.i(TAG, "initViewPage: dataList.size: ${dataList.size}, categoryKey: $categoryKey, keyboardItem: $data")
        }
        // Must run before the mediator attaches below, because selecting the first tab can already
        // call fetchPageThemes.
        viewModel.attach(categoryKey, dataList.size)
        adapter = KeyboardSlideFragmentAdapter(this).also { adapter ->
            adapter.addThemeList(dataList)
            // The mediator is attached without auto-refresh, so it does not rebuild tabs when data
            // changes. This observer appends one tab per inserted page instead.
            adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    val binding = realBinding ?: return
                    val tabs = binding.tabLayout ?: return
                    for (i in 0 until itemCount) {
                        val newTab = tabs.newTab()
                        val currPosition = positionStart + i
                        onConfigureTab(newTab, currPosition)
                        tabs.addTab(newTab, false)
                    }
                    if (itemCount > 0) {
                        val tabCount = tabs.tabCount
                        // Re-syncs the tab with the pager after an insert, e.g. pager on item 4
                        // and 10 tabs gives position 4, selected only if another tab is marked.
                        val position = this@KeyboardSlideActivity.binding.viewPager.currentItem.coerceAtMost(tabCount - 1)
                        if (position != tabs.selectedTabPosition) {
                            tabs.selectTab(tabs.getTabAt(position))
                        }
                    }
                }
            })
        }
        binding.viewPager.apply {
            offscreenPageLimit = 1
            adapter = this@KeyboardSlideActivity.adapter
            if (FeatureToggle.isEnabled(REMOTE_KEYBOARD_DETAIL_CONFIG)) {
                registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageScrollStateChanged(state: Int) {
                        super.onPageScrollStateChanged(state)
                        // The second ad container is hidden while a swipe is in progress and shown
                        // again once the pager comes to rest.
                        if (state == ViewPager2.SCROLL_STATE_IDLE) {
                            ViewVisibilityUtils.show(binding.adContainer2)
                        } else {
                            ViewVisibilityUtils.hide(binding.adContainer2)
                        }
                    }
                })
            }
        }
        binding.tabLayout.apply {
            // Registered before mTabSelectedListener, so a tab's shading is swapped before the
            // title and ad logic run.
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.customView?.findViewById<View?>(R.id.bg)
                        ?.setBackgroundResource(R.drawable.img_themedetails_shadow_select)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    tab?.customView?.findViewById<View?>(R.id.bg)
                        ?.setBackgroundResource(R.drawable.img_themedetails_shadow)
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {}
            })
            addOnTabSelectedListener(mTabSelectedListener)
        }
        // With auto-refresh set to false, tabs for later pages come only from the data observer
        // above.
        TabLayoutMediator(
            binding.tabLayout, binding.viewPager, false
        ) { tab: TabLayout.Tab, position: Int ->
            onConfigureTab(tab, position)
        }.attach()
        // Gives -1 when no item's key matches the chosen item's key.
        val initIndex = dataList.indexOfFirst {
            it.key == data?.key
        }
        if (DevFlags.DEV) {
            Log.i(TAG, "initViewPage: position: $initIndex")
        }
        // Tab 0 is already selected by the mediator, and -1 means no match, so only a later index
        // needs a selection. That selection is flagged so it skips the ad.
        if (initIndex > 0) {
            isInitSwitch = true
            binding.tabLayout.getTabAt(initIndex)?.let { tab ->
                tab.select()
            }
        }
    }

    /**
     * Builds a custom tab view and loads the page's thumbnail over a placeholder. It does nothing
     * until the adapter exists.
     */
    private fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        adapter?.let { adapter ->
            val tabBinding = KeyboardLayoutTabBinding.inflate(LayoutInflater.from(this))
            Glide.with(this).asBitmap()
                .placeholder(R.drawable.bg_theme_slide_tab)
                .load(adapter.getPageImg(position))
                .into(tabBinding.iv)
            tab.view.isLongClickable = false
            // FYI: 关闭掉长按尝试展示tab的Toast
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                tab.view.tooltipText = null
            }
            tab.customView = tabBinding.root
        }
    }

    private fun switchNativeAd() {
        // Falls back to 1 when the config value is missing, non-numeric or zero, which also keeps
        // the modulo below from dividing by zero.
        var interval = 1
        val remoteValue = ConfigStore.getInstance().getString("kb_detail_native_config")
        remoteValue?.let {
            remoteValue.toIntOrNull()?.takeIf { it != 0 }?.let {
                interval = it
            }
        }
        // Because of short-circuiting, the counter grows only on user switches. With an interval
        // of 3, ads show on switches 0, 3, 6 and so on.
        if (!isInitSwitch && tabSwitchTimes++ % interval == 0) {
            BannerPlacements
                .showInternal(adContainerView, this, true)
        }
        isInitSwitch = false
    }

    private fun updateThemeName() {
        binding.tvThemeName.text = adapter?.getPageTitle(mCurrentTabIndex)
    }

    override fun initObservers() {
        super.initObservers()
        // Only state 2 appends the list held in the pair's second element. The adapter's insert
        // notification then adds the tabs.
        viewModel.pageListState.observe(this) { state ->
            if (state.state == 2) {
                adapter?.addThemeList(state.date.second)
            }
        }
        onBackPressedDispatcher.addCallback {
            finishActivity()
        }
    }

    override fun initViews() {
        super.initViews()
        binding.ivBack.setOnClickListener {
            finishActivity()
        }
        binding.ivThemeShare.setOnClickListener {
            ShareHelper.share(this, getString(R.string.theme_share_content))
        }
        if (FeatureToggle.isEnabled(REMOTE_KEYBOARD_DETAIL_CONFIG)) {
            ViewVisibilityUtils.hide(binding.tvThemeName)
            ViewVisibilityUtils.show(binding.middlePlaceHolder)
        }
        initViewPage()
    }

    override fun onPause() {
        super.onPause()
        viewModel.setPaused(true)
    }

    override fun onResume() {
        super.onResume()
        // Subscribed users have any shown ad removed before the loaders below run.
        if (SubscribeManager.isSubscribed()) {
            adContainerView.removeAds()
        }
        AdPlacements.loadAd(this)
        OnMixClickListener.loadAd(this)
    }

    fun reportThemeSwitch(fromTitle: String?, toTitle: String?) {
        val extra = AnalyticsEvents.newExtra()
        // Plain string concatenation turns a null title into the text "null". For example, "Neon"
        // to "Ocean" gives "Neon_Ocean".
        extra.put("title", fromTitle + "_" + toTitle)
        Analytics.get().logEvent(
            "theme_detail_switch", extra.build(),
            2
        )
    }

    override fun getViewBinding(): ActivityKeyboardSlideBinding {
        return ActivityKeyboardSlideBinding.inflate(layoutInflater, null, false)
    }
}
