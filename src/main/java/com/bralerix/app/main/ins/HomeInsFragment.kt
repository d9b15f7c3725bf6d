package com.bralerix.app.main.ins

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.core.log.setOnThrottleClickListener
import com.bralerix.app.ad.BannerAd
import com.bralerix.app.common.SimpleFragmentPageAdapter
import com.bralerix.app.main.MainTabFragment
import com.bralerix.app.main.mine.MineActivity
import com.bralerix.app.ui.ins.hashtag.list.InsHashTagListFragment
import com.bralerix.mix.list.MixFeedCallback
import com.bralerix.mix.list.MixResourceListFragment
import com.google.android.material.tabs.TabLayoutMediator
import com.synovik.inputmethod.databinding.FragmentHomeInsBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * Main tab 5: Instagram highlight covers and avatars, one page each from the server's pages, and
 * the hashtag groups. A launch entry's "position" picks the page.
 */
class HomeInsFragment : MainTabFragment<FragmentHomeInsBinding>() {

    companion object {
        private const val PAGE_NAME = "highlight_home"
        private const val DATA_TYPE = "title"
        private val CATEGORY_KEYS = listOf("highlight", "avatar_tab")

        fun newInstance() = HomeInsFragment().apply {
            arguments = Bundle()
        }
    }

    private var pagerAdapter: SimpleFragmentPageAdapter? = null
    private var pendingLaunchExtra: Bundle? = null

    private fun callbackFor(categoryKey: String) = object : MixFeedCallback {
        override fun onScrollStateChanged(newState: Int) {
            // The tabs stay in place.
        }

        override fun getFeedAd(): BannerAd? = null

        override fun getReportLayout(): String = categoryKey

        override fun getReportSource(): String = PAGE_NAME
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentHomeInsBinding.inflate(inflater, container, false)

    override fun initViews() {
        super.initViews()
        val titles = arrayListOf(getString(R.string.home_ins_highlights), getString(R.string.home_ins_avatars),
            getString(R.string.home_ins_hashtags))
        val fragments = ArrayList<Fragment>()
        CATEGORY_KEYS.forEach {
            fragments.add(MixResourceListFragment.withCategory(it, DATA_TYPE).newInstance(callbackFor(it)))
        }
        fragments.add(InsHashTagListFragment.newInstance())
        val adapter = SimpleFragmentPageAdapter(this, titles, fragments)
        pagerAdapter = adapter
        binding.viewPager.adapter = adapter
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = adapter.getTitle(position)
        }.attach()
        binding.ivMine.setOnThrottleClickListener {
            startActivity(MineActivity.newIntent(requireContext()))
        }
        applyLaunchExtra()
    }

    /** Keeps the entry until the pages exist, then selects its "position" page once. */
    fun onLaunchHomeEntry(extra: Bundle) {
        pendingLaunchExtra = extra
        applyLaunchExtra()
    }

    override fun onSwitchChildTab(childTab: Int, extra: Bundle?) {
        super.onSwitchChildTab(childTab, extra)
        onLaunchHomeEntry(Bundle().apply { putInt("position", childTab) })
    }

    override fun onUserVisibleChanged(visible: Boolean) {
        super.onUserVisibleChanged(visible)
        if (visible) applyLaunchExtra()
    }

    private fun applyLaunchExtra() {
        val count = pagerAdapter?.itemCount ?: return
        val pager = realBinding?.viewPager ?: return
        val extra = pendingLaunchExtra ?: return
        pendingLaunchExtra = null
        val position = extra.getInt("position", 0)
        if (position in 0 until count) pager.setCurrentItem(position, false)
    }
}
