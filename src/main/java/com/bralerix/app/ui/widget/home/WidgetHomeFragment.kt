/*
 * Hosts a tabbed pager of widget categories. The view model's homeState decides what is shown: a
 * loading view, the category pages, or an error view with retry. Whenever a page is selected, or
 * the host reports this tab as selected, a page-show event is tracked with the current category
 * name. Becoming visible and resuming both start loading the widget-detail ads.
 */
package com.bralerix.app.ui.widget.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import app.widget.WidgetDetailEnterI
import app.widget.WidgetDetailExitI
import app.widget.WidgetDetailNab
import app.widget.WidgetSetNa
import base.BindingFragment
import com.google.android.material.tabs.TabLayoutMediator
import com.bralerix.app.ad.loadAd
import com.bralerix.app.data.model.common.Category
import com.bralerix.app.main.ChangedListener
import com.bralerix.app.track.TrackSpec
import com.synovik.inputmethod.databinding.FragmentHomeWidgetBinding
import app.track.TrackReporter

class WidgetHomeFragment : BindingFragment<FragmentHomeWidgetBinding>(), ChangedListener {

    private val viewModel by viewModels<WidgetHomeViewModel>()
    private var pagerAdapter: WidgetHomePagerAdapter? = null

    companion object {
        fun newInstance(): WidgetHomeFragment {
            return WidgetHomeFragment().apply {
                arguments = Bundle()
            }
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentHomeWidgetBinding {
        return FragmentHomeWidgetBinding.inflate(inflater, container, false)
    }

    /**
     * Skips tracking when the current page has no category. getCategory returns an empty string
     * for positions past the list, for example before the categories arrive.
     */
    private fun reportPageShow() {
        val category = pagerAdapter?.getCategory(binding.viewPager.currentItem)
        if (category.isNullOrEmpty()) return
        TrackReporter.report("widget_page", "show", TrackSpec().apply {
            pageName = "widget_page_$category"
        })
    }

    override fun initViews() {
        super.initViews()
        // The adapter must exist before the mediator attaches, because the tab configuration
        // callback reads category names from it. The adapter is also registered as the
        // tab-selection listener so it can bold the selected title.
        pagerAdapter = WidgetHomePagerAdapter(this).also {
            binding.tabLayout.addOnTabSelectedListener(it)
        }
        binding.viewPager.adapter = pagerAdapter
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.setCustomView(coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R.layout.tab_keyboards_category)
            tab.setText(pagerAdapter?.getCategory(position))
        }.attach()

        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                reportPageShow()
            }
        })
    }

    /**
     * reportPageShow reads binding.viewPager, so nothing is reported while realBinding is null.
     */
    override fun onFirstTabSelect() {
        if (this.realBinding == null) {
            return
        }
        reportPageShow()
    }

    override fun onSecondTabSelect() {
        if (realBinding == null) {
            return
        }
        reportPageShow()
    }

    override fun initObservers() {
        super.initObservers()
        viewModel.homeState.observe(this) {
            // State 1 means loading, and state 2 carries the categories in date. Any other value
            // shows the error view.
            when (it.state) {
                1 -> setLoadingStatus(true)
                2 -> {
                    showTabs(it.date)
                }

                else -> showError()
            }
        }
        // The first load is requested after the observer is registered. Later loads come from the
        // retry button in showError.
        viewModel.fetchList()
    }

    private fun setLoadingStatus(isLoading: Boolean) {
        binding.viewStatus.setLoadingVisible(isLoading)
    }

    private fun showTabs(categories: List<Category>?) {
        setLoadingStatus(false)
        pagerAdapter?.updateCategories(categories)
    }

    private fun showError() {
        setLoadingStatus(false)
        binding.viewStatus.apply {
            setErrorVisible(true)
            // Retry hides the error view and fetches again. The next homeState value then shows
            // either loading or the result.
            setRetryListener {
                binding.viewStatus.setErrorVisible(false)
                viewModel.fetchList()
            }
        }
    }

    override fun onUserVisibleChanged(visible: Boolean) {
        super.onUserVisibleChanged(visible)
        // Ads are preloaded only when the fragment becomes visible, not when it is hidden.
        if (visible) {
            val activity = requireActivity()
            WidgetDetailNab.loadAd(activity)
            WidgetSetNa.loadAd(activity)
        }
    }

    override fun onResume() {
        super.onResume()
        activity?.run {
            WidgetDetailEnterI.loadAd(this)
            WidgetDetailExitI.loadAd(this)
        }
    }
}
