/*
 * Shows theme-pack categories as tabs over a pager, driven by a view model's state: a loading
 * state, a loaded state that builds one ThemePackListFragment page per category, or an error with
 * a retry that reloads. initObservers registers the observer before starting the load, so the
 * result of the first load reaches the screen. Each tab uses a custom layout whose text color
 * depends on whether the tab's tag matches the SUPERTHEM type name. Whenever the fragment becomes
 * visible to the user it reports a page-show event named after the current tab, and each resume
 * asks AdPlacement to load an ad for the host activity.
 */
package com.bralerix.app.main.theme.group

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import adunit.AdPlacement
import app.track.ResourceType
import app.track.TrackReporter
import base.BindingFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.bralerix.app.common.SimpleFragmentPageAdapter
import com.bralerix.app.data.model.common.Category
import com.bralerix.app.main.theme.ThemePackListFragment
import com.bralerix.app.track.TrackSpec
import com.synovik.inputmethod.databinding.FragmentThemePackGroupBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class ThemePackGroupFragment : BindingFragment<FragmentThemePackGroupBinding>() {

    companion object {
        private const val TAG = "ThemePackGroupFragment"
        fun createFragment(): ThemePackGroupFragment {
            return ThemePackGroupFragment()
        }
    }

    private val viewModel by viewModels<ThemePackGroupViewModel>()

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): FragmentThemePackGroupBinding {
        return FragmentThemePackGroupBinding.inflate(inflater, parent, false)
    }

    private fun reportPageShow() {
        val spec = TrackSpec().apply {
            putExtra("open_type", TrackReporter.getOpenType())
            val stateAdapter = binding.pagerThemes.adapter
            // The cast yields null while the pager has no SimpleFragmentPageAdapter, which is the
            // case until showTabs runs. The page name then gets no suffix.
            val pageType = (stateAdapter as? SimpleFragmentPageAdapter)?.getTitle(binding.pagerThemes.currentItem)
            setPageName("themepack_page_${pageType ?: ""}")
        }
        TrackReporter.reportEvent("themepack_page", "show", spec)
    }

    private fun setLoadingStatus(isLoading: Boolean) {
        binding.viewStatus.setLoadingVisible(isLoading)
    }

    private fun showError() {
        setLoadingStatus(false)
        binding.viewStatus.setErrorVisible(true)
        // Retry only hides the error and reloads. The loading spinner comes back through the
        // observer when the view model reports state 1.
        binding.viewStatus.setRetryListener {
            binding.viewStatus.setErrorVisible(false)
            viewModel.loadCategories()
        }
    }

    private fun showTabs(list: List<Category>) {
        setLoadingStatus(false)
        val pageTitles = mutableListOf<String>()
        val fragmentList = mutableListOf<Fragment>()
        // Titles and pages are appended in the same order, so position n in both lists refers to
        // list[n]. The index is also handed to each page.
        list.forEachIndexed { index, category ->
            pageTitles.add(category.name)
            fragmentList.add(
                ThemePackListFragment.newInstance(
                    category.key, category.name, index, category.resType
                )
            )
        }

        val pagerAdapter = SimpleFragmentPageAdapter(this, pageTitles, fragmentList)
        binding.pagerThemes.adapter = pagerAdapter

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.customView?.run {
                    findViewById<TextView>(android.R.id.text1)?.run {
                        // The tag is the category's resType, set by the mediator below. A match
                        // selects the supertheme colors, and anything else, including a null tag,
                        // uses the keyboard colors.
                        if (tab?.tag == ResourceType.SUPERTHEM.typeName) {
                            setTextColor(ResourcesCompat.getColor(this@ThemePackGroupFragment.resources, R.color.tab_supertheme_text_select_color, null))
                        } else {
                            setTextColor(ResourcesCompat.getColor(this@ThemePackGroupFragment.resources, R.color.tab_keyboard_text_select_color, null))
                        }
                        setTypeface(null, Typeface.BOLD)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.run {
                    findViewById<TextView>(android.R.id.text1)?.run {
                        // Unselecting undoes both changes made on selection: the weight goes back
                        // to normal and the color switches to the unselected variant of the same
                        // color family.
                        setTypeface(null, Typeface.NORMAL)
                        if (tab?.tag == ResourceType.SUPERTHEM.typeName) {
                            setTextColor(ResourcesCompat.getColor(this@ThemePackGroupFragment.resources, R.color.tab_supertheme_text_unselect_color, null))
                        } else {
                            setTextColor(ResourcesCompat.getColor(this@ThemePackGroupFragment.resources, R.color.tab_keyboard_text_unselect_color, null))
                        }
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                tab?.customView?.run {
                    findViewById<TextView>(android.R.id.text1)?.run {
                        setTypeface(null, Typeface.BOLD)
                    }
                }
            }

        })

        // The mediator configures each tab by pager position. getOrNull leaves the tag null if the
        // position is past the end of list, rather than throwing.
        TabLayoutMediator(binding.tabLayout, binding.pagerThemes) { tab: TabLayout.Tab, position: Int ->
            tab.setCustomView(R.layout.tab_keyboards_category)
            val category = list.getOrNull(position)
            tab.tag = category?.resType
            tab.text = pagerAdapter.getTitle(position)
        }.attach()
    }

    override fun initObservers() {
        super.initObservers()
        viewModel.homeState.observe(this) {
            // State 1 means loading, and state 2 carries the categories in `date`. Any other
            // value, for example 0 or 3, falls through to the error view.
            when (it.state) {
                1 -> {
                    setLoadingStatus(true)
                }
                2 -> {
                    showTabs(it.date)
                }
                else -> {
                    showError()
                }
            }
        }
        // The load is started after observe is registered so that its state changes are delivered
        // to this observer.
        viewModel.loadCategories()
    }

    override fun initViews() {
        super.initViews()
    }

    override fun onUserVisibleChanged(isVisible: Boolean) {
        super.onUserVisibleChanged(isVisible)
        // Reporting happens only on becoming visible. Hiding the fragment sends nothing.
        if (isVisible) {
            reportPageShow()
        }
    }

    override fun onResume() {
        super.onResume()
        AdPlacement.loadAd(requireActivity())
    }
}
