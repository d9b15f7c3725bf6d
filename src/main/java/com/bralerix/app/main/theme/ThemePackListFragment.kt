/*
 * Shows one category's theme packs in a grid that loads more pages and ad slots as the user
 * scrolls. The arguments written by newInstance are read in initObservers, which hand the category
 * and position to ThemePackListViewModel and subscribe to its LiveData. Observers push the first
 * page, appended pages, loading and error state, and loaded ads into the adapter. Ad requests go
 * in a loop: the adapter reports an empty ad slot, the view model queues it and emits
 * loadingFeedAd, the fragment calls loadAd, and the result comes back through feedAdLoaded to
 * updateFeedAd.
 */
package com.bralerix.app.main.theme

import adlistener.AdPositionListener
import ads.EmbeddedNativeAd
import ads.LimitUnlockManager
import adunits.ThemePackAdUnit
import themeads.TryoutThemePackGroupItem
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BindingFragment
import com.garnera.wallpaper.model.ThemePackGuideItem
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.detail.theme.ThemePackPreviewActivity
import com.bralerix.app.main.MainBusEvent
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.synovik.inputmethod.databinding.FragmentThemePackListBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import app.mot.wallpaper.Mot3DRepository
import app.mot.wallpaper.logThemepackTraffic
import app.mot.wallpaper.logThemepackTrafficClick
import org.greenrobot.eventbus.EventBus
import app.track.PageNames

class ThemePackListFragment : BindingFragment<FragmentThemePackListBinding>() {

    companion object {
        private const val KEY_CATEGORY = "category"
        private const val KEY_NAME = "category_name"

        /**
         * A null resType is stored as is and read back as an empty string in initObservers.
         */
        fun newInstance(category: String, name: String, position: Int, resType: String?) = ThemePackListFragment().also { fragment ->
            fragment.arguments = Bundle().also {
                it.putString(KEY_CATEGORY, category)
                it.putString(KEY_NAME, name)
                it.putString("res_type", resType)
                it.putInt("position", position)
            }
        }
    }

    private val viewModel: ThemePackListViewModel by viewModels()
    private var categoryName: String? = null

    /**
     * A theme pack opens its preview, tagged with a page name built from categoryName. A guide
     * item stores that page name as pending, posts MainBusEvent(3) and logs the click. Any other
     * item type is ignored.
     */
    private val onItemClick: (Item) -> Unit = { item ->
        when (item) {
            is ThemePackItem -> {
                val event = PageNames.themePageName(categoryName)
                ThemePackPreviewActivity.start(requireActivity(), item, event, false, viewModel.resType)
            }
            is ThemePackGuideItem -> {
                Mot3DRepository.setPendingPage(PageNames.themePageName(categoryName))
                EventBus.getDefault().post(MainBusEvent(3))
                logThemepackTrafficClick(categoryName)
            }
            else -> {}
        }
    }

    /**
     * Created with the fragment, so the click lambda, observers, scroll listener and span lookup
     * all share this one adapter.
     */
    private val listAdapter = ThemePackListAdapter(onItemClick)

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentThemePackListBinding {
        return FragmentThemePackListBinding.inflate(inflater, container, false)
    }

    override fun initObservers() {
        super.initObservers()
        // Missing arguments give an empty category and a position of -1.
        val category = arguments?.getString(KEY_CATEGORY).orEmpty()
        // categoryName stays null only when there are no arguments at all. A missing name key
        // gives an empty string.
        arguments?.let { categoryName = it.getString(KEY_NAME).orEmpty() }
        val resType = arguments?.getString("res_type", null) ?: ""
        val position = arguments?.getInt("position", -1) ?: -1
        viewModel.resType = resType
        // With an empty category the view model is never attached, so it has nothing to load.
        if (category.isNotEmpty()) {
            viewModel.attach(category, position)
        }

        viewModel.items.observe(viewLifecycleOwner) { items ->
            val adapter = binding.recyclerView.adapter as? ThemePackListAdapter
            adapter?.submitList(items)
        }
        viewModel.moreItems.observe(viewLifecycleOwner) { items ->
            listAdapter.appendItems(items)
        }
        viewModel.initialLoading.observe(viewLifecycleOwner) { loading ->
            binding.recyclerView.visibility = if (loading) View.GONE else View.VISIBLE
            binding.statusPage.setLoadingVisible(loading)
        }
        viewModel.error.observe(viewLifecycleOwner) { hasError ->
            binding.statusPage.setErrorVisible(hasError)
        }
        viewModel.loadingFeedAd.observe(viewLifecycleOwner) { adPosition ->
            adPosition ?: return@observe
            viewModel.loadAd(requireActivity(), adPosition)
        }
        viewModel.feedAdLoaded.observe(viewLifecycleOwner) {
            listAdapter.updateFeedAd(it.first, it.second)
        }

        binding.statusPage.setRetryListener {
            viewModel.retry()
        }

        setupScrollListener()
    }

    override fun initViews() {
        // Empty ad slots found by the adapter are queued in the view model, which later emits them
        // through loadingFeedAd.
        listAdapter.onAdListener = object : AdPositionListener {
            override fun onAdAbsent(position: Int) {
                viewModel.enqueueAdRequest(position)
            }
        }
        binding.recyclerView.adapter = listAdapter
    }

    override fun onResume() {
        super.onResume()

        // Checked on every resume, so ads are hidden once the user is subscribed.
        if (SubscribeManager.isSubscribed()) {
            listAdapter.hideAllAds()
        }

        // Each resume asks these ad units to load, using the hosting activity.
        requireActivity().apply {
            ThemePackAdUnit.loadAdWithCallback(this)
            EmbeddedNativeAd.loadAdWithCallback(this)
            LimitUnlockManager.loadAdWithCallback(this)
            TryoutThemePackGroupItem.loadAdWithCallback(this)
        }
    }

    override fun onUserVisibleChanged(visible: Boolean) {
        super.onUserVisibleChanged(visible)
        // Traffic is logged only while the page is visible and its content includes a guide item.
        if (visible && viewModel.isContainsUnityGuide) {
            logThemepackTraffic(categoryName)
        }
    }


    private fun setupScrollListener() {
        // Without a GridLayoutManager, neither paging nor full-width rows are set up.
        val layoutManager = binding.recyclerView.layoutManager as? GridLayoutManager ?: return
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Example: with 6 children, last visible position 14 and 20 items, 6 + 14 = 20 ≥
                // 20, so the next page is requested. The check runs on every scroll event while
                // this holds.
                if (layoutManager.childCount + layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount) {
                    // Posting moves the adapter change out of the scroll callback. realBinding is
                    // null-safe in case the view has been destroyed by then.
                    realBinding?.recyclerView?.post {
                        listAdapter.showItemLoading()
                        viewModel.loadMore()
                    }
                }
            }
        })

        // Ad and loading rows take the full row width.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // View types are layout IDs. With a span count of 3, an ad or loading row takes 3
                // spans and a theme pack takes 1.
                return when (listAdapter.getItemViewType(position)) {
                    R.layout.item_theme_pack_ad,
                    R.layout.loading_font_item -> layoutManager.spanCount
                    else -> 1
                }
            }
        }
    }

}
