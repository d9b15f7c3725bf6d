/*
 * Shows a paged six-column grid of mixed resources for one category, preloads the ads that match
 * the view types it receives, and opens the matching detail screen when an item is tapped.
 * withCategory stores the category key and data type in a shared companion bundle, and newInstance
 * moves them into the fragment's arguments, so withCategory must be called right before
 * newInstance. initViews hands those arguments to the view model and builds the list.
 * initObservers then feeds the view model's LiveData into the adapter: initial items replace the
 * list and later pages are appended. Taps arrive through OnMixClickListener, either as a whole
 * item view that is resolved to a position or as an inner model object.
 */
package com.bralerix.mix.list

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import base.BindingFragment
import com.bralerix.app.ad.AdCoverManager
import com.bralerix.app.consts.PageStyleConfig
import com.bralerix.app.data.model.highlight.HighlightItem
import com.bralerix.app.data.model.keyboard.KeyboardListItem
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.detail.icon.IconsDetailActivity
import com.bralerix.app.detail.theme.ThemePackPreviewActivity
import com.bralerix.app.main.MainActivity
import com.bralerix.app.main.MainBusEvent
import com.bralerix.app.main.font.HomeFontFragment
import com.bralerix.app.main.keyboard.slide.KeyboardSlideActivity
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.ins.details.HighlightDetailsActivity
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.app.ui.wallpaper.detail.WallpaperDetailNewActivity
import com.bralerix.app.ui.wallpaper.module.ResourceWallpaperItem
import com.bralerix.app.ui.wallpaper.module.Wallpaper
import com.bralerix.app.ui.wallpaper.puzzle.list.PuzzleWallpaperListActivity
import com.bralerix.app.ui.widget.detail.WidgetContentActivity
import com.bralerix.zallerio.ZalleRioContentActivity
import com.bralerix.zallerio.model.ZalleRioResouce
import com.bralerix.zallerio.model.ZalleRioResourceItem
import com.bralerix.mix.data.MixResourceWrapperItem
import com.bralerix.widget.WrapGridLayoutManager
import com.synovik.inputmethod.databinding.FragmentMixResourceListBinding
import contentads.ZalleRioContentAd
import coolfontads.AdSlotN
import coolfontads.ZalleRioApplyAd
import coolfontads.ZalleRioDetailTestAd
import coolfontads.ZalleRioListAd
import coolfontads.FallbackAdSlotG
import ads.UnlockAdProvider
import navigation.ActivityLauncher
import navigation.IntentExtras
import qf.ViewModelFactoryProvider
import highlightads.HighlightDetailAd
import keyboardads.KeyboardApplyAd
import keyboardads.KeyboardDetailAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import wallpaper.mapper.ResourceWallpaperMapper
import app.mot.wallpaper.Mot3DRepository
import motwallpaper.MotWallpaperGroup
import org.greenrobot.eventbus.EventBus
import puzzleads.PuzzleWallpaperListEnterEvent
import reporter.ResourceReporter
import themeads.ThemeApplyAd
import themeads.ThemeDetailAd
import themeads.ThemeListAd
import themeads.TryoutThemePackGroupItem
import app.track.IconTracker
import app.track.TrackSpecUtils
import wallpaperads.WallpaperApplyAd
import wallpaperads.WallpaperDetailAd

/**
 * MIX 资源列表 Fragment
 *
 * 使用网格布局展示资源，滑动到底部时分页加载
 */
class MixResourceListFragment : BindingFragment<FragmentMixResourceListBinding>() {

    /**
     * Created lazily, so the callback's feed ad is read on first access (attach in initViews); the
     * callback must already be set by newInstance, or null is passed to the factory.
     */
    private val viewModel: MixResourceListViewModel by viewModels { ViewModelFactoryProvider.create(this, mixResourceCallback?.getFeedAd()) }
    private lateinit var listAdapter: MixResourceListAdapter
    /**
     * Set only by newInstance; when null, the report values fall back to empty strings and scroll
     * states are not forwarded.
     */
    private var mixResourceCallback: MixFeedCallback? = null

    companion object {
        private const val TAG = "MixResourceListFragment"
        private const val EXTRA_CATEGORY_KEY = "mix_category_key"
        private const val EXTRA_DATA_TYPE = "extra_mix_data_type"

        // 参数先暂存于此，创建 Fragment 时写入 arguments 并清空
        private val extras = bundleOf()
        /**
         * Keys not set through withCategory since the last newInstance are absent, so initViews
         * reads null for them.
         */
        fun newInstance(callback: MixFeedCallback): MixResourceListFragment {
            return MixResourceListFragment().apply {
                mixResourceCallback = callback
                arguments = bundleOf().apply {
                    putAll(extras)
                    extras.clear()
                }
            }
        }

        /**
         * Returns the companion so calls chain, e.g. withCategory(key).newInstance(callback);
         * dataType defaults to "title".
         */
        fun withCategory(categoryKey: String, dataType: String = "title"): Companion {
            extras.apply {
                putString(EXTRA_CATEGORY_KEY, categoryKey)
                putString(EXTRA_DATA_TYPE, dataType)
            }
            return this
        }
    }

    /**
     * The index is stored as the "layout" extra in text form; callers pass either the adapter
     * position or the wrapper item's own layout.
     */
    private fun buildTrackSpec(index: Int) = TrackSpec().apply {
        pageName = reportSource
        putExtra("layout", index.toString())
    }
    /**
     * onItemClick carries the clicked model object and its position; onViewClick carries only the
     * item view, which handleItemClick maps back to an adapter position.
     */
    private val onMixClickListener = object : OnMixClickListener {
        override fun onItemClick(item: Any, position: Int, type: Int) {
            handleInnerItemClick(item, position, type)
        }

        override fun onViewClick(view: View) {
            handleItemClick(view)
        }

        // Does nothing when the fragment has no context; otherwise opens MainActivity on the given
        // tab and optional position.
        override fun switchMainTab(index: Int, position: Int?) {
            context?.let {
                ActivityLauncher.launch(this@MixResourceListFragment, MainActivity.newIntent(it, index, position))
            }
        }

        // Only queues an ad request for the category in the view model; the load itself starts
        // once loadingFeedAd emits.
        override fun onMoreClick(category: Int) {
            viewModel.enqueueAdRequest(category)
        }
    }

    private val reportLayout get() = mixResourceCallback?.getReportLayout().orEmpty()

    private val reportSource get() = mixResourceCallback?.getReportSource().orEmpty()

    /**
     * Rebuilt from the adapter on every read, in adapter order, keeping only view type 3 entries
     * that hold a ZalleRioResourceItem; it reads listAdapter, so it is valid only after
     * initRecyclerView.
     */
    private val zalleRioList: List<ZalleRioResouce>
        get() = mutableListOf<ZalleRioResouce>().apply {
            listAdapter.getData().forEach {
                if (it.viewType == 3 && it.item is ZalleRioResourceItem) {
                    add(it.item.resource)
                }
            }
        }

    /**
     * Stores the report source as the pending page first, then posts MainBusEvent(3) on the
     * default EventBus.
     */
    private fun switchToMotWallpaperList() {
        Mot3DRepository.setPendingPage(reportSource)
        MainBusEvent(3).let {
            EventBus.getDefault().post(it)
        }
    }

    override fun initObservers() {
        super.initObservers()
        // While the initial load runs, the list is hidden and the status page shows loading.
        viewModel.initialLoading.observe(viewLifecycleOwner) { show ->
            binding.recyclerView.isVisible = !show
            binding.statusPage.setLoadingVisible(show)
        }
        viewModel.error.observe(viewLifecycleOwner) { error ->
            binding.statusPage.setErrorVisible(error)
        }
        // A new items value replaces the whole list, while moreItems below appends a page; both
        // trigger ad preloading for that batch.
        viewModel.items.observe(viewLifecycleOwner) {
            listAdapter.submitList(it)
            preLoadAds(it)
        }
        viewModel.moreItems.observe(viewLifecycleOwner) { list ->
            listAdapter.appendItems(list)
            preLoadAds(list)
        }

        // A null request is ignored; a loaded ad comes back through feedAdLoaded as a pair that
        // the adapter places with updateFeedAd.
        viewModel.loadingFeedAd.observe(viewLifecycleOwner) {
            it?.let {
                viewModel.loadAd(requireActivity(), it)
            }
        }
        viewModel.feedAdLoaded.observe(viewLifecycleOwner) { pair ->
            listAdapter.updateFeedAd(pair.first, pair.second)
        }
        binding.statusPage.setRetryListener {
            viewModel.loadInitial()
        }
        // While an ad cover is on screen the feed ads in the list are hidden, and they are shown
        // again when it goes away.
        AdCoverManager.register(this, object : AdCoverManager.CoverObserver {
            override fun onCoverShow() {
                listAdapter.showOrHideFeedAd(false)
            }

            override fun onCoverHide() {
                listAdapter.showOrHideFeedAd(true)
            }
        })
        // The first load starts only after all observers and listeners above are registered.
        viewModel.loadInitial()
    }

    override fun initViews() {
        super.initViews()
        // Either value is null when withCategory was not called before newInstance.
        viewModel.attach(arguments?.getString(EXTRA_CATEGORY_KEY), arguments?.getString(EXTRA_DATA_TYPE))
        initRecyclerView()
    }

    /**
     * Dispatches on the runtime type of the item, then on viewType or item.type inside some types.
     * Example: a ThemePackItem with viewType 19 opens ThemePackPreviewActivity, while one with
     * viewType 5 falls to the else branch and opens IconsDetailActivity.
     */
    private fun handleInnerItemClick(item: Any, position: Int, viewType: Int) {
        val context = requireActivity()
        when (item) {
            is HighlightItem -> {
                ActivityLauncher.launch(this@MixResourceListFragment, HighlightDetailsActivity.newIntent(context, item, buildTrackSpec(position)))
            }

            is ThemePackItem -> {
                when (viewType) {
                    18 -> {
                        TrackSpec().apply {
                            pageName = reportSource
                            title = item.title.orEmpty()
                            ActivityLauncher.launch(this@MixResourceListFragment, WidgetContentActivity.createIntent(context, item, this))
                        }
                    }

                    19 -> {
                        ActivityLauncher.launch(this@MixResourceListFragment, ThemePackPreviewActivity.createIntent(requireActivity(), reportSource, item))
                    }

                    else -> {
                        ActivityLauncher.launch(this@MixResourceListFragment, IconsDetailActivity.newIntent(context, item, null, position, reportSource))
                    }
                }
            }

            is ResourceWallpaperItem -> {
                // Only type 16 navigates; any other wallpaper type opens nothing but is still
                // reported below.
                when (item.type) {
                    16 -> {
                        // When the mapper returns null, neither the preview nor the tab switch
                        // happens; otherwise the preview opens and the main screen also switches
                        // to the wallpaper list.
                        ResourceWallpaperMapper.toMotWallpaperItem(item)?.let {
                            ActivityLauncher.launch(this, Mot3DRepository.buildPreviewIntent(requireActivity(), it, reportSource))
                            switchToMotWallpaperList()
                        }
                    }

                }
            }

            is MotWallpaperGroup -> {
                switchToMotWallpaperList()
            }

            is KeyboardListItem -> {
                // View type 22 opens the keyboard group with its preloaded group data; any other
                // view type uses the keyboard list path.
                when (viewType) {
                    22 -> onKeyboardGroupClick(item)

                    else -> onThemeClick(item)
                }
            }
        }
        // Runs for every item, including types that matched no branch above.
        ResourceReporter.reportInnerClick(item, reportLayout, reportSource, viewType, position)
    }

    private fun initRecyclerView() {
        listAdapter = MixResourceListAdapter(onMixClickListener)
        binding.recyclerView.apply {
            // Six spans per row; each item's width comes from spanSizeLookup, so spanCount 2 gives
            // three items per row and 6 fills the row.
            layoutManager = WrapGridLayoutManager(context, 6)
            adapter = listAdapter
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }
        // Must run after the layout manager is set, because it casts that manager; if it is not a
        // GridLayoutManager, neither paging nor span sizes are installed.
        setupScrollListener()
    }

    /**
     * A null sectionKey passes null preload data; otherwise the adapter supplies the group already
     * loaded for that key.
     */
    private fun onKeyboardGroupClick(item: KeyboardListItem) {
        KeyboardSlideActivity.newIntent(
            context = requireActivity(),
            sectionKey = item.sectionKey,
            header = item,
            reportSource = reportSource,
            preloadData = item.sectionKey?.let { listAdapter.getKeyboardGroupBySelectionKey(it) },
        ).also {
            ActivityLauncher.launch(this@MixResourceListFragment, it)
        }
    }

    /**
     * Returns silently without a context; a null sectionKey is passed to getKeyboardList as an
     * empty string.
     */
    private fun onThemeClick(item: KeyboardListItem) {
        KeyboardSlideActivity.newIntent(
            context = context ?: return,
            sectionKey = item.sectionKey,
            header = item,
            reportSource = reportSource,
            preloadData = listAdapter.getKeyboardList(item.sectionKey.orEmpty()),
        ).also {
            ActivityLauncher.launch(this@MixResourceListFragment, it)
        }
    }

    /**
     * Returns for an empty batch or a detached fragment.
     */
    private fun preLoadAds(wrapperItems: List<MixResourceWrapperItem>) {
        if (wrapperItems.isEmpty()) return
        val activity = this.activity ?: return
        val viewTypes = wrapperItems.map {
            it.viewType
        }
        // Each view type's ad group is preloaded once per batch: types [3, 3, 6] preload the view
        // type 3 group once and the 6/17 group once, and types with no branch preload nothing.
        viewTypes.distinct().forEach { viewType ->
            when (viewType) {
                3 -> {
                    ZalleRioListAd.preload(activity)
                    ZalleRioApplyAd.preload(activity)
                    val pageStyleValue = PageStyleConfig.getConfig("cf_detail_na_test").pageStyle
                    // A page style of 0 preloads FallbackAdSlotG; any other value preloads
                    // ZalleRioDetailTestAd instead.
                    if (pageStyleValue == 0) {
                        FallbackAdSlotG.preload(activity)
                    } else {
                        ZalleRioDetailTestAd.preload(activity)
                    }
                    AdSlotN.preload(activity)
                    UnlockAdProvider.preload(activity)
                    ZalleRioContentAd.preload(activity)
                }

                4, 19 -> {
                    ThemeListAd.preload(activity)
                    ThemeDetailAd.preload(activity)
                    ThemeApplyAd.preload(activity)
                    TryoutThemePackGroupItem.preload(activity)
                }

                6, 17 -> {
                    WallpaperDetailAd.preload(activity)
                    WallpaperApplyAd.preload(activity)
                }

                7, 9 -> {
                    HighlightDetailAd.preload(activity)
                }

                8, 22 -> {
                    KeyboardDetailAd.preload(activity)
                    KeyboardApplyAd.preload(activity)
                }

                23 -> {
                    PuzzleWallpaperListEnterEvent.preload(activity)
                }

            }
        }
    }

    /**
     * Inside a HomeFontFragment the parent does the reporting. Otherwise the activity intent's
     * track spec (or a new one) is used, and the page name is reportSource when the source extra
     * is "0", else the extra itself, e.g. "search" stays "search".
     */
    private fun reportBackendGetRs(isGetResource: Boolean) {
        if (parentFragment is HomeFontFragment) {
            (parentFragment as HomeFontFragment).reportBackendGetRs(isGetResource)
        } else {
            val intent = activity?.intent
            val trackSpec = TrackSpecUtils.getTrackSpec(intent) ?: TrackSpec()
            trackSpec.pageName = if ("0" == IntentExtras.getSourceExtra(activity?.intent)) {
                reportSource
            } else {
                IntentExtras.getSourceExtra(activity?.intent)
            }
            IconTracker.reportBackendGetRs(trackSpec, isGetResource)
        }
    }

    /**
     * A null wrapper is skipped; the wrapper's own layout is passed as the layout argument.
     */
    private fun reportDownloadClick(wrapperItem: MixResourceWrapperItem?) {
        wrapperItem?.let {
            ResourceReporter.reportDownloadClick(it, reportLayout, reportSource, it.layout)
        }
    }

    private fun handleItemClick(view: View?) {
        if (view == null) {
            Log.e(TAG, "handleItemClick: view is null")
            return
        }
        // Falls back to -1 when the binding is gone; getChildLayoutPosition also yields -1
        // (NO_POSITION) for a view the list does not hold.
        val position = realBinding?.recyclerView?.getChildLayoutPosition(view) ?: -1
        if (position < 0) {
            Log.e(TAG, "handleItemClick: $position, position not verify")
            return
        }
        val wrapperItem = listAdapter.getItem(position)
        if (wrapperItem == null) {
            Log.e(TAG, "handleItemClick: position: $position, wrapperItem is null")
            return
        }

        val item = wrapperItem.item
        // The download click is reported before dispatch, so it is recorded even when no branch
        // below matches.
        reportDownloadClick(wrapperItem)
        val context = requireActivity()
        // Both the view type and the item's class must match; any other pairing does nothing.
        when {
            wrapperItem.viewType == 3 && item is ZalleRioResourceItem -> {
                // Passes the current list of these resources with the category key, the offset and
                // isPaging, so the content screen receives the paging state.
                ActivityLauncher.launch(
                    this,
                    ZalleRioContentActivity.newIntent(context, item.resource, reportSource, zalleRioList, key = viewModel.categoryKey, isPaging = true, offset = viewModel.offset)
                )
            }

            wrapperItem.viewType == 4 && item is ThemePackItem -> {
                ThemePackPreviewActivity.start(context, item, reportSource)
            }

            wrapperItem.viewType == 5 && item is ThemePackItem -> {
                ActivityLauncher.launch(this, IconsDetailActivity.newIntent(context, item, null, wrapperItem.layout))
            }

            wrapperItem.viewType == 6 && item is Wallpaper -> {
                ActivityLauncher.launch(this, WallpaperDetailNewActivity.newIntent(context, item, reportSource))
            }

            wrapperItem.viewType == 21 && item is Wallpaper -> {
                switchToMotWallpaperList()
            }

            wrapperItem.viewType == 24 && item is ResourceWallpaperItem -> {
                // Only type 16 opens the preview here, and unlike the inner click it does not
                // switch the main tab.
                if (item.type == 16) {
                    ResourceWallpaperMapper.toMotWallpaperItem(item)?.let {
                        ActivityLauncher.launch(this, Mot3DRepository.buildPreviewIntent(context, it, reportSource))
                    }
                }
            }

            wrapperItem.viewType == 23 && item is Wallpaper -> {
                ActivityLauncher.launch(this, PuzzleWallpaperListActivity.newIntent(context))
            }

            wrapperItem.viewType == 7 && item is HighlightItem -> {
                ActivityLauncher.launch(this, HighlightDetailsActivity.newIntent(context, item, buildTrackSpec(wrapperItem.layout)))
            }

            wrapperItem.viewType == 8 && item is KeyboardListItem -> {
                onThemeClick(item)
            }
        }
    }

    /**
     * Uses the last value of items, not the adapter contents. It reports false when that is empty
     * or holds no ZalleRioResourceItem; otherwise it opens the chosen one with source
     * "activate_popup" and reports true.
     */
    fun showAutoZalleRioPage() {
        val result = viewModel.items.value
        if (result.isNullOrEmpty()) {
            return reportBackendGetRs(false)
        } else {
            lifecycleScope.launch launch@{
                // The search runs off the main thread; the launch ends at the early return when
                // nothing suitable is found.
                val unLockedItem = getLockedItem(result.toMutableList()).also {
                    if (it == null || it.item !is ZalleRioResourceItem) {
                        return@launch reportBackendGetRs(false)
                    }
                }
                val context = requireActivity()
                // The also block has already returned for null or other item types, so the !! and
                // the cast do not throw here.
                val zalleRioItem = unLockedItem!!.item as ZalleRioResourceItem
                ActivityLauncher.launch(
                    this@MixResourceListFragment,
                    ZalleRioContentActivity.newIntent(context, zalleRioItem.resource, "activate_popup", zalleRioList, key = viewModel.categoryKey, isPaging = true, offset = viewModel.offset)
                )
                reportBackendGetRs(true)
            }
        }
    }

    /**
     * 优先返回未解锁的酷字体，没有则返回第一个酷字体
     */
    private suspend fun getLockedItem(result: List<MixResourceWrapperItem>): MixResourceWrapperItem? {
        // Example: [A with isUnLocked true, B with isUnLocked false] returns B; when no item has
        // isUnLocked exactly false (true or null), the first ZalleRioResourceItem is returned; any
        // exception yields null.
        return withContext(Dispatchers.Default) {
            try {
                result.firstOrNull { it.item is ZalleRioResourceItem && it.item.isUnLocked == false }
                    ?: result.firstOrNull { it.item is ZalleRioResourceItem }
            } catch (e: Exception) {
                null
            }
        }
    }

    private fun setupScrollListener() {
        val layoutManager = binding.recyclerView.layoutManager as? GridLayoutManager ?: return
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Scroll states are only forwarded to the callback.
                mixResourceCallback?.onScrollStateChanged(newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val total = layoutManager.itemCount
                val lastCompleteIndex = layoutManager.findLastVisibleItemPosition()
                // Loads early, once the last visible position plus the visible child count reaches
                // the total: with 40 items, last visible 28 and 12 children, 28 + 12 >= 40
                // triggers a page.
                if (lastCompleteIndex + layoutManager.childCount >= total) {
                    // Deferred until after the scroll callback because showItemLoading changes the
                    // adapter; canLoadMore blocks repeated requests while a page is pending.
                    realBinding?.recyclerView?.post {
                        if (viewModel.canLoadMore()) {
                            listAdapter.showItemLoading()
                            viewModel.loadMore()
                        }
                    }
                }
            }
        })
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // A position with no item gets the full six spans.
                return listAdapter.getItem(position)?.spanCount ?: 6
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // For VIP users every ad in the list is hidden each time the fragment resumes.
        if (SubscribeManager.isVip()) {
            listAdapter.hideAllAds()
        }
        // The adapter's ZalleRio items are refreshed on every resume.
        listAdapter.updateZalleRio()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMixResourceListBinding {
        // The fragment attaches the returned view itself, so it is not attached to the container
        // here.
        return FragmentMixResourceListBinding.inflate(inflater, container, false)
    }
}
