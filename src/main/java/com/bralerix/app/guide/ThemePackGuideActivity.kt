/*
 * Hosts the icon and widget guides as two ViewPager2 pages with custom tabs above them. initViews
 * opens the page named by the launch intent, and initObservers wires up tab taps, swipes and the
 * toolbar's navigation action. Every page change ends in changeTab, which restyles both tabs so
 * one looks selected.
 */
package com.bralerix.app.guide

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.core.log.dpToPx
import base.BindingActivity
import base.BindingFragment
import com.lihang.ShadowLayout
import com.bralerix.app.common.SimpleFragmentPageAdapter
import com.synovik.inputmethod.databinding.ActivityThemePackGuideBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class ThemePackGuideActivity : BindingActivity<ActivityThemePackGuideBinding>() {

    override fun getViewBinding(): ActivityThemePackGuideBinding {
        return ActivityThemePackGuideBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        // Titles and fragments match by position: index 0 is icon and 1 is widget, the same
        // numbers the tab clicks and changeTab use.
        val tabTitles = listOf(getString(R.string.icon), getString(R.string.widget))
        val fragments =
            listOf<BindingFragment<*>>(IconGuideFragment(), WidgetGuideFragment())
        val tabAdapter = SimpleFragmentPageAdapter(
            this, tabTitles, fragments
        )
        binding.viewPager.adapter = tabAdapter
        // Without the extra, as when start gets a null index, the default 0 opens the icon guide.
        val index = this.intent.getIntExtra(GUIDE_INDEX, 0)
        // Styling is applied here directly so the tabs match the requested page at once; later
        // page changes reach changeTab through onPageSelected.
        changeTab(index)
        binding.viewPager.currentItem = index
    }

    override fun initObservers() {
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
        binding.iconTab.setOnClickListener {
            binding.viewPager.currentItem = 0
        }
        binding.widgetTab.setOnClickListener {
            binding.viewPager.currentItem = 1
        }
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                changeTab(position)
            }
        })
    }

    private fun changeTab(index: Int) {
        // Any index other than 0 selects the widget tab, so an extra such as 5 styles widget as
        // selected.
        if (index == 0) {
            toggleTab(
                binding.iconTab, binding.iconTV, binding.widgetTab, binding.widgetTV
            )
        } else {
            toggleTab(
                binding.widgetTab, binding.widgetTV, binding.iconTab, binding.iconTV
            )
        }
    }

    private fun toggleTab(
        selectedShadow: ShadowLayout,
        selectedTV: TextView,
        otherShadow: ShadowLayout,
        otherTV: TextView
    ) {
        val selectedParams: ViewGroup.LayoutParams = selectedShadow.layoutParams
        // Layout params are assigned back after editing so the new 68dp height takes effect; the
        // other tab drops to 58dp and 14sp text against the selected tab's 16sp.
        selectedParams.height = dpToPx(68).toInt()
        selectedShadow.layoutParams = selectedParams
        selectedShadow.setLayoutBackground(0xFFFFFFFF.toInt())
        selectedTV.setTextColor(0xFF000000.toInt())
        selectedTV.setTextSize(16f)

        otherShadow.setLayoutBackground(0xFFEAEAEA.toInt())
        val otherParams: ViewGroup.LayoutParams = otherShadow.layoutParams
        otherParams.height = dpToPx(58).toInt()
        otherShadow.layoutParams = otherParams
        otherTV.setTextSize(14f)
        otherTV.setTextColor(0xFF999999.toInt())
    }

    companion object {

        private const val GUIDE_INDEX = "index"

        fun start(activity: Activity, index: Int? = null) {
            val intent = Intent(activity, ThemePackGuideActivity::class.java)
            // The extra is written only for a non-null index, so otherwise the reader's default
            // applies.
            index?.let {
                intent.putExtra(GUIDE_INDEX, index)
            }
            activity.startActivity(intent)
        }
    }
}
