/*
 * Shows a category's sub-pages as swipeable tabs. The category key passed to newInstance goes to
 * MixPageGroupViewModel, and the page list it loads becomes one MixResourceListFragment per tab
 * inside a ViewPager. The view model's loading and error flags switch the status page and the
 * content, and the status page's retry runs the load again. Every child list gets the same
 * callback, which reports the category key and supplies no feed ad. Tab titles are styled by hand:
 * the selected tab's text turns bold in the select colour, and others go back to normal weight in
 * the unselect colour.
 */
package com.bralerix.mix.group

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import base.BindingFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.bralerix.app.ad.BannerAd
import com.bralerix.app.common.SimpleFragmentPageAdapter
import com.bralerix.app.data.model.common.PageItem
import com.bralerix.mix.list.MixFeedCallback
import com.bralerix.mix.list.MixResourceListFragment
import com.synovik.inputmethod.databinding.FragmentMixPageGroupBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class MixPageGroupFragment : BindingFragment<FragmentMixPageGroupBinding>() {

    companion object {
        private const val EXTRA_MIX_PAGE_GROUP_KEY = "mix_page_group_key"

        /**
         * The key is kept in the arguments bundle, not a field, so it survives when the system
         * recreates the fragment; the view model and the callback both read it back from there.
         */
        fun newInstance(categoryKey: String): MixPageGroupFragment {
            return MixPageGroupFragment().apply {
                arguments = Bundle().also {
                    it.putString(EXTRA_MIX_PAGE_GROUP_KEY, categoryKey)
                }
            }
        }
    }

    private val viewModel by viewModels<MixPageGroupViewModel>()
    /**
     * One instance is shared by every child list built in showTabs; both report values fall back
     * to an empty string when the fragment has no key argument.
     */
    private val mixCallback = object : MixFeedCallback {
        override fun getFeedAd(): BannerAd? {
            return null
        }

        override fun getReportLayout(): String {
            return arguments?.getString(EXTRA_MIX_PAGE_GROUP_KEY) ?: ""
        }

        override fun getReportSource(): String {
            return arguments?.getString(EXTRA_MIX_PAGE_GROUP_KEY) ?: ""
        }

        override fun onScrollStateChanged(state: Int) {
            // No - op
        }

    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMixPageGroupBinding {
        return FragmentMixPageGroupBinding.inflate(inflater, container, false)
    }

    override fun initObservers() {
        super.initObservers()
        // Content visibility is the inverse of the loading flag, so the tab area is hidden only
        // while a load is in progress.
        viewModel.initialLoading.observe(viewLifecycleOwner) {
            binding.content.isVisible = !it
            binding.statusPage.setLoadingVisible(it)
        }
        viewModel.error.observe(viewLifecycleOwner) {
            binding.statusPage.setErrorVisible(it)
        }
        // LiveData redelivers its latest list to the observer of a newly created view, so a
        // recreated view rebuilds its tabs without fetching again.
        viewModel.items.observe(viewLifecycleOwner) {
            showTabs(it)
        }
        binding.statusPage.setRetryListener {
            viewModel.loadInitial()
        }
        // Starts the load as soon as the observers are in place; the view model ignores the call
        // once it holds a non-empty list.
        viewModel.loadInitial()
    }

    override fun initViews() {
        super.initViews()
        // The key is passed as nullable; a missing argument is not rejected here, but the later
        // load then ends in the error state.
        viewModel.attach(
            arguments?.getString(EXTRA_MIX_PAGE_GROUP_KEY)
        )
    }

    /**
     * Builds parallel title and fragment lists indexed by page position, so tab n and pager page n
     * refer to the same page item. Null titles and keys become empty strings instead of dropping
     * the page.
     */
    private fun showTabs(pages: List<PageItem>) {
        val titles = ArrayList<String>()
        val fragments = ArrayList<Fragment>()
        pages.forEach {
            titles.add(it.title ?: "")
            fragments.add(
                MixResourceListFragment.withCategory(
                    it.key ?: "",
                    "key"
                ).newInstance(mixCallback)
            )
        }
        val adapter = SimpleFragmentPageAdapter(this, titles, fragments)
        binding.viewPager.adapter = adapter
        // Registered before the mediator attaches, so the selection TabLayout makes when the first
        // tab is added is styled too.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Styling targets the text1 view inside the custom tab layout; a tab without a
                // custom view, or without that view, is left unchanged.
                tab?.customView?.let {
                    it.findViewById<TextView>(android.R.id.text1)
                        ?.apply {
                            setTextColor(
                                ResourcesCompat.getColor(
                                    this@MixPageGroupFragment.resources,
                                    R.color.tab_keyboard_text_select_color,
                                    null
                                )
                            )
                            setTypeface(null, Typeface.BOLD)
                        }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.let {
                    it.findViewById<TextView>(android.R.id.text1)
                        ?.apply {
                            setTypeface(null, Typeface.NORMAL)
                            setTextColor(
                                ResourcesCompat.getColor(
                                    this@MixPageGroupFragment.resources,
                                    R.color.tab_keyboard_text_unselect_color,
                                    null
                                )
                            )
                        }
                }
            }

            // Reselecting only reasserts bold and keeps the colour set on selection.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                tab?.customView?.let {
                    it.findViewById<TextView>(android.R.id.text1)
                        ?.apply {
                            setTypeface(null, Typeface.BOLD)
                        }
                }
            }
        })
        // Each tab gets the custom layout before its text is set, so the title lands in the
        // layout's text1 view that the listener styles.
        TabLayoutMediator(
            binding.tabLayout, binding.viewPager
        ) { tab, position ->
            tab.setCustomView(R.layout.tab_keyboards_category)
            tab.setText(adapter.getTitle(position))
        }.attach()
    }
}
