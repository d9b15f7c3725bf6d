/*
 * Shows one wallpaper category as a grid whose items, paging, loading and error state come from
 * WallpaperListViewModel LiveData. initViews reads the category and display name from the
 * arguments, attaches the view model and builds the adapter and layout manager. initObservers
 * binds the view model's streams to the adapter and status page, then requests the first load.
 * Clicks are routed by item type to the wallpaper detail screen, the puzzle editor, or the system
 * image picker, which then opens the story editor. The puzzle category uses a staggered grid that
 * keeps no saved scroll state and returns to the top on every resume.
 */
package com.bralerix.app.ui.wallpaper.list

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import base.BindingFragment
import app.track.InsStoryTracker
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.ins.story.InsStoryTemplate
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.ins.story.edit.InsStoryEditActivity
import com.bralerix.app.ui.ins.story.list.StoryPlaceholder
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.app.ui.wallpaper.WallpaperTracker
import com.bralerix.app.ui.wallpaper.detail.WallpaperDetailNewActivity
import com.bralerix.app.ui.wallpaper.module.Wallpaper
import com.bralerix.app.ui.wallpaper.puzzle.create.PuzzleWallpaperActivity
import com.synovik.inputmethod.databinding.FragmentWallpaperListBinding
import navigation.ActivityLauncher

class WallpaperListFragment : BindingFragment<FragmentWallpaperListBinding>() {
    internal val viewModel: WallpaperListViewModel by viewModels()
    internal lateinit var listAdapter: WallpaperListAdapter
    private lateinit var getImageLauncher: ActivityResultLauncher<String>

    private var categoryName: String? = null

    companion object {
        private const val KEY_CATEGORY = "category"
        private const val KEY_NAME = "category_name"
        const val MOTPHYS_WALLPAPER = "MOTPHYS_WALLPAPER"
        const val KEY_PUZZLE_WALLPAPER = "PUZZLE_WALLPAPER"

        /**
         * Category key and display name go into the arguments bundle, which initViews reads back,
         * so a fragment the system recreates keeps both values.
         */
        fun newInstance(category: String, name: String): WallpaperListFragment {
            return WallpaperListFragment().apply {
                arguments = Bundle().also {
                    it.putString(KEY_CATEGORY, category)
                    it.putString(KEY_NAME, name)
                }
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentWallpaperListBinding {
        return FragmentWallpaperListBinding.inflate(inflater, container, false)
    }

    override fun initObservers() {
        viewModel.items.observe(viewLifecycleOwner) {
            val adapter = binding.recyclerView.adapter
            // Items are submitted only once the recycler's adapter is a WallpaperListAdapter; an
            // emission that arrives before the adapter is set is dropped.
            if (adapter is WallpaperListAdapter) {
                adapter.submitList(it)
            }
        }
        viewModel.moreItems.observe(viewLifecycleOwner) {
            // Extra pages are appended through listAdapter directly, so initViews must have
            // assigned it before this observer receives anything, or the lateinit access throws.
            listAdapter.appendItems(it)
        }
        // While the first page loads, the list is hidden and the loading view is shown; both flip
        // back when the value turns false.
        viewModel.initialLoading.observe(viewLifecycleOwner) {
            binding.recyclerView.isVisible = !it
            binding.statusPage.isLoadingVisible = it
        }
        viewModel.error.observe(viewLifecycleOwner) {
            binding.statusPage.isErrorVisible = it
        }
        // Feed ad state is observed without any UI reaction.
        viewModel.loadingFeedAd.observe(viewLifecycleOwner) {
        }
        viewModel.feedAdLoaded.observe(viewLifecycleOwner) {
        }

        binding.statusPage.setRetryListener {
            viewModel.retry()
        }
        // The first load is requested only after every observer above has been registered.
        viewModel.loadInitial()
    }

    override fun initViews() {
        categoryName = arguments?.getString(KEY_NAME)

        // Without a category argument the view model is never attached.
        arguments?.getString(KEY_CATEGORY)?.let {
            viewModel.attach(it)
        }

        listAdapter = WallpaperListAdapter(onItemClick)
        // The listener ignores positions where no ad is available.
        listAdapter.onAdListener = object : adlistener.AdPositionListener { override fun onAdAbsent(position: Int) = Unit }
        binding.recyclerView.apply {
            if (viewModel.isPuzzleWallpaper()) {
                // Returning null from onSaveInstanceState stops the staggered grid from restoring
                // an old scroll position, which fits with scrollToTop on resume.
                layoutManager = object: StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
                    override fun onSaveInstanceState(): Parcelable? {
                        return null
                    }
                }
                setHasFixedSize(true)

                // The picker is registered only in the puzzle branch. A picked uri opens the story
                // editor; a cancelled pick (null uri) does nothing.
                getImageLauncher =
                    registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
                        val act = activity ?: return@registerForActivityResult
                        if (uri != null) {
                            InsStoryEditActivity.start(act, uri)
                        }
                    }
            }
            adapter = listAdapter
            // setupScrollListener acts only on a GridLayoutManager, and StaggeredGridLayoutManager
            // is not one, so the puzzle grid gets no load-more paging or span lookup from it.
            setupScrollListener()
        }

        WallpaperTracker.trackPage(categoryName)
    }

    override fun onResume() {
        super.onResume()
        // Subscribed users have all ads removed again on every resume.
        if (SubscribeManager.isSubscribed()) {
            listAdapter.hideAllAds()
        }
        scrollToTop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // For the puzzle category the call to super is skipped, so the fragment saves no instance
        // state at all.
        if (arguments?.getString(KEY_CATEGORY) == KEY_PUZZLE_WALLPAPER) return
        super.onSaveInstanceState(outState)
    }

    private fun scrollToTop() {
        // The puzzle list scrolls back to its first item whenever the fragment resumes.
        if (viewModel.isPuzzleWallpaper() && binding.recyclerView.layoutManager is StaggeredGridLayoutManager) {
            (binding.recyclerView.layoutManager as StaggeredGridLayoutManager).scrollToPositionWithOffset(0, 0)
        }
    }

    private fun setupScrollListener() {
        val layoutManager = binding.recyclerView.layoutManager
        if (layoutManager is GridLayoutManager) {
            binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val lastPosition = layoutManager.findLastVisibleItemPosition()
                    // The value adds the visible child count to the last visible position. For
                    // example, 10 children with last position 35 gives 45, which meets an
                    // itemCount of 45 and triggers loading.
                    val itemCount = layoutManager.childCount + lastPosition
                    if (itemCount >= layoutManager.itemCount) {
                        // The update is posted because RecyclerView forbids adapter changes inside
                        // a scroll callback; once the view is destroyed, realBinding is null and
                        // the post is skipped.
                        realBinding?.recyclerView?.post {
                            listAdapter.showItemLoading()
                            viewModel.loadMore()
                        }
                    }
                }
            })
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return when (listAdapter.getItemViewType(position)) {
                        // View types 0, 1 and 2 span the full row, so with spanCount 3 they take
                        // all 3 cells, while every other type takes a single cell.
                        0, 1, 2 -> layoutManager.spanCount
                        else -> 1
                    }
                }
            }
        }
    }

    private val onItemClick: (Item) -> Unit = { it ->
        when (it) {
            is Wallpaper -> {
                WallpaperTracker.trackItemClick(categoryName, it.title)
                // A detached fragment has no context, so the click opens nothing.
                context?.let { ctx ->
                    ctx.startActivity(WallpaperDetailNewActivity.newIntent(ctx, it, "source"))
                }
            }
            is InsStoryTemplate -> {
                WallpaperTracker.trackItemClick(categoryName, it.title)
                // The tracking spec carries the category name as pageName and falls back to an
                // empty name when none was given.
                ActivityLauncher.launch(
                    this, PuzzleWallpaperActivity.newIntent(
                        requireActivity(),
                        it,
                        TrackSpec().apply { pageName = categoryName.orEmpty() })
                )
            }
            is StoryPlaceholder -> {
                // The source is recorded before the image picker opens, and the picker is limited
                // to image MIME types.
                InsStoryTracker.trackSource("gallery")
                getImageLauncher.launch("image/*")
            }
            else -> {}
        }

    }
}
