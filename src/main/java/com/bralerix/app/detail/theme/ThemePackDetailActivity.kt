/*
 * Shows one theme pack as swipeable tabs, one for each kind of content the pack actually carries,
 * always in the order lockscreen, wallpaper, keyboard, icons, widgets. The start method puts the
 * item, source, pack type and a tracking spec into the intent, and onCreate copies the item and
 * pack type into the view model before super.onCreate. initPager builds matching title and
 * fragment lists for one adapter. The adapter's titles then set the tab labels, decide when the
 * "?" guide button shows, and pick the resource type reported when a tab is selected. Ad helpers
 * are set up with the views, reloaded on every resume and offered a chance to show on back before
 * the activity finishes.
 */
package com.bralerix.app.detail.theme

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.support.StatusBarHelper
import app.track.IconTracker
import app.track.ResourceType
import track.putTrackSpec
import base.BindingActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.bralerix.app.common.SimpleFragmentPageAdapter
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.detail.icon.IconsDetailFragment
import com.bralerix.app.detail.keyboard.ThemePackKeyboardDetailFragment
import com.bralerix.app.detail.widget.WidgetDetailFragment
import com.bralerix.app.guide.ThemePackGuideActivity
import com.bralerix.app.ui.wallpaper.WallpaperDetailFragment
import com.bralerix.app.ui.wallpaper.lock.WallpaperLockDetailFragment
import com.synovik.inputmethod.databinding.ActivityThemePackDetailBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import common.putSource
import ads.page.AdPageHelper
import ads.page.ThemePackPageHelper

class ThemePackDetailActivity :BindingActivity<ActivityThemePackDetailBinding>() {

    private val viewModel by viewModels<ThemePackDetailViewModel>()
    /**
     * Assigned only in initPager; the "?" click and the page-change callback both read it, and it
     * stays unset when initPager finishes early because the pack is empty.
     */
    private lateinit var pagerAdapter: SimpleFragmentPageAdapter
    /**
     * Told position 0 at setup and then every selected page, so it tracks the current tab index.
     */
    private val adChanged = ThemesTabAdChanged()

    override fun getViewBinding(): ActivityThemePackDetailBinding {
        return ActivityThemePackDetailBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Without a pack item there is nothing to show, so the activity closes (after
        // super.onCreate, which an activity must always call).
        val theme = intent?.getParcelableExtra<ThemePackItem>(KEY_ITEM)
        if (theme == null) {
            super.onCreate(savedInstanceState)
            finish()
            return
        }
        // Set before super.onCreate so that anything reading the view model during the base setup
        // already sees the pack.
        viewModel.themePackItem = theme
        // May be null; initPager then treats the pack as an ordinary theme pack.
        viewModel.packType = intent?.getStringExtra("res_type")
        super.onCreate(savedInstanceState)
    }

    override fun initStatusBar() {
        StatusBarHelper.setTransparentBarNoFit(this)
    }

    override fun initObservers() {
        super.initObservers()
        adChanged.initial(this)
        adChanged.initTabPosition(0)
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
        // The guide has an icons page (0) and a widgets page (1); "?" shows on those two tabs only.
        binding.qaIV.setOnClickListener {
            // Titles are localized strings, so the current tab is identified by comparing against
            // getString rather than by position; any tab that is not widgets opens the icons page.
            val isWidget = pagerAdapter.getTitle(binding.viewPager.currentItem) == getString(R.string.widgets)
            ThemePackGuideActivity.start(this@ThemePackDetailActivity, if (isWidget) 1 else 0)
        }
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // For example, a pack with only a wallpaper and icons has titles [wallpaper, icons],
            // so position 1 shows the "?" button and position 0 hides it.
            override fun onPageSelected(position: Int) {
                val title = pagerAdapter.getTitle(position)
                binding.qaIV.visibility =
                    if (title == getString(R.string.icons) || title == getString(R.string.widgets)) View.VISIBLE else View.GONE
                adChanged.onTabChanged(position)
            }
        })
        // Replaces the default back handling; the toolbar's navigation click goes through
        // onBackPressed and therefore reaches this callback too.
        onBackPressedDispatcher.addCallback {
            AdPageHelper.tryShow(this@ThemePackDetailActivity)
            finish()
        }
    }

    override fun initViews() {
        initPager()
        ThemePackPageHelper.initAds(this)
    }

    override fun onResume() {
        super.onResume()
        AdPageHelper.loadAdWithCallback(this)
        ThemePackPageHelper.loadAdWithCallback(this)
    }

    private fun initPager() {
        with(viewModel) {
            // A lockscreen or wallpaper tab needs a non-blank image URL; an empty or blank URL
            // hides the tab.
            val hasLock = !themePackItem?.lockContent?.imageUrl.isNullOrBlank() &&
                    themePackItem?.lockContent != null
            val hasWallpaper = !themePackItem?.wallContent?.imageUrl.isNullOrBlank() &&
                    themePackItem?.wallContent != null
            val hasThemeKey = themePackItem?.themeContent?.key?.isNotEmpty() == true
            // The icons tab appears only if at least one icon config URL starts with "https";
            // configs without such a URL do not produce the tab by themselves.
            val hasHighDefinitionIcons =
                themePackItem?.iconContent?.iconConfigs?.any { it.url?.startsWith("https") == true } == true
            val hasWidgetConfigs = themePackItem?.widgetContent?.widgetConfigs?.isNotEmpty() == true

            // With no content at all there is nothing to page through, so the activity closes and
            // pagerAdapter is never assigned.
            if (!hasLock && !hasWallpaper && !hasThemeKey
                && !hasHighDefinitionIcons && !hasWidgetConfigs
            ) {
                finish()
                return
            }
            // A SUPERTHEM pack type is kept as it is; any other value, null included, becomes the
            // theme-pack type name, which is passed as "star_type" to the wallpaper and icons
            // fragments.
            val str = if (packType == ResourceType.SUPERTHEM.typeName) {
                packType
            } else ResourceType.THEME_PACK.typeName

            // The two lists are filled in step, so the title at index i labels the fragment at
            // index i; for example, wallpaper plus widgets gives titles [wallpaper, widgets] at
            // positions 0 and 1.
            val titleList = mutableListOf<String>()
            val fragmentList = mutableListOf<Fragment>()
            if (hasLock) {
                titleList.add(getString(R.string.lockscreen))
                fragmentList.add(WallpaperLockDetailFragment())
            }
            if (hasWallpaper) {
                titleList.add(getString(R.string.wallpaper))
                fragmentList.add(WallpaperDetailFragment().apply {
                    arguments = Bundle().apply { putString("star_type", str) }
                })
            }
            if (hasThemeKey) {
                titleList.add(getString(R.string.keyboard))
                fragmentList.add(ThemePackKeyboardDetailFragment())
            }
            if (hasHighDefinitionIcons) {
                titleList.add(getString(R.string.icons))
                fragmentList.add(IconsDetailFragment().apply {
                    arguments = Bundle().apply { putString("star_type", str) }
                })
            }
            if (hasWidgetConfigs) {
                titleList.add(getString(R.string.widgets))
                fragmentList.add(WidgetDetailFragment())
            }
            pagerAdapter = SimpleFragmentPageAdapter(this@ThemePackDetailActivity, titleList, fragmentList)
            binding.viewPager.adapter = pagerAdapter
            // Maps the selected tab's text back to a resource type, with NONE for unknown text;
            // the view model reports each type only once, so going back to a tab does not report
            // it again.
            binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    val resType = when (tab?.text) {
                        getString(R.string.wallpaper) -> {
                            ResourceType.WALLPAPER
                        }
                        getString(R.string.lockscreen) -> {
                            ResourceType.LOCKSCREEN
                        }
                        getString(R.string.icons) -> {
                            ResourceType.ICON
                        }
                        getString(R.string.widgets) -> {
                            ResourceType.WIDGET
                        }
                        getString(R.string.keyboard) -> {
                            ResourceType.KEYBOARD
                        }
                        else -> ResourceType.NONE
                    }
                    reportThemePackShow(intent, resType)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {

                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

            })
            // Creates one tab per page with the custom layout and the adapter's title; the
            // listener above reads that title back from tab.text.
            TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
                tab.setCustomView(R.layout.tab_theme_pack_detail)
                tab.text = pagerAdapter.getTitle(position)
            }.attach()
        }
    }

    companion object {
        private const val KEY_ITEM = "item"

        /**
         * Builds the tracking spec from the item and the pack type, then overwrites its page name
         * with the source before attaching it to the intent.
         */
        fun start(context: Context, item: ThemePackItem, source: String, packType: String?) {
            val starter = Intent(context, ThemePackDetailActivity::class.java)
            starter.putSource(source)
            starter.putExtra(KEY_ITEM, item)
            starter.putExtra("res_type", packType)
            val resType = IconTracker.resolveResType(item, packType)
            val superTheme = IconTracker.buildSpec(resType, item)
            superTheme.pageName = source
            starter.putTrackSpec(superTheme)
            context.startActivity(starter)
        }
    }
}
