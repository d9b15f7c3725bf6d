/*
 * Shows one type and category of items in a two-column staggered grid, driven by
 * TalleTorSingleListViewModel LiveData. initViews reads the arguments, attaches the view model,
 * and wires the adapter's click and copy callbacks and a paging scroll listener. initObservers
 * sends loading, error and list updates to the status view and the adapter. It also registers for
 * EventBus unlock events, and onDestroyView unregisters them. When an item of this fragment's type
 * is unlocked, the view model re-syncs the unlock state of the items currently in the adapter.
 */
package com.bralerix.app.main.britenix.single

import android.content.ClipData
import android.content.ClipboardManager
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import base.BindingFragment
import com.bralerix.app.ad.AdUnit2
import com.bralerix.app.detail.britenix.BritenixDetailHelper
import com.bralerix.app.main.britenix.list.BritenixViewItem
import com.synovik.inputmethod.databinding.FragmentBritenixListBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import app.core.log.showToastRes
import app.track.PageNames
import listener.ItemClickListener
import event.EmojiEvent
import britenix.BritenixType
import ads.BannerAdProvider
import ads.DownloadAdProvider
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TalleTorSingleListFragment : BindingFragment<FragmentBritenixListBinding>() {

    private val viewModel: TalleTorSingleListViewModel by viewModels()
    private val listAdapter = TalleTorSingleListAdapter()

    private var britenixType = BritenixType.BRITENIX.value
    private var categoryName: String? = null
    /**
     * Holds one first-visible position per span, so its size must equal the grid's span count of
     * 2. It is reused across scroll callbacks.
     */
    private val firstVisibleItems: IntArray = IntArray(2)

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentBritenixListBinding =
        FragmentBritenixListBinding.inflate(inflater, container, false)

    override fun initViews() {
        super.initViews()
        var category = ""
        // Without arguments the type stays BRITENIX and the category is empty.
        arguments?.let { bundle ->
            britenixType =
                bundle.getInt(EXTRA_TAB_BRITENIX_TYPE, BritenixType.BRITENIX.value)
            categoryName = bundle.getString(EXTRA_TAB_BRITENIX_CATEGORY_NAME)
            category = bundle.getString(EXTRA_TAB_BRITENIX_CATEGORY).orEmpty()
        }
        // When arguments are missing, the category passed is an empty string and categoryName is
        // null.
        viewModel.attach(britenixType, category, categoryName)
        binding.rvList.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        binding.rvList.adapter = listAdapter
        setupScrollListener()
        listAdapter.onItemClickListener = object : ItemClickListener<BritenixViewItem> {
            override fun onItemClick(item: BritenixViewItem) {
                gotoDetailPage(item)
                // activity can be null when the fragment is detached, so the report may receive a
                // null intent.
                viewModel.reportGetClick(activity?.intent, item)
            }
        }
        listAdapter.onCopyListener = { copyItem(it) }
        binding.statusView.setRetryListener { viewModel.retry() }
    }

    /**
     * Copies only the text of the first content entry. If the list is null or empty, or that entry
     * has no text, nothing is copied and no toast or report happens. Exceptions are logged and
     * swallowed.
     */
    private fun copyItem(it: BritenixViewItem) {
        try {
            val content = it.content?.firstOrNull()?.content
            if (content != null) {
                val clipData: ClipData =
                    ClipData.newPlainText("britenix", content)
                activity?.getSystemService(ClipboardManager::class.java)?.setPrimaryClip(
                    clipData
                )
                showToastRes(R.string.copy_remind)
                // 复制点击上报
                viewModel.reportCopyClick(activity?.intent, it)
            }
        } catch (e: Exception) {
            Log.e("britenix", "onCopyClick error", e)
        }
    }

    private fun setupScrollListener() {
        val layoutManager = binding.rvList.layoutManager
        if (layoutManager !is StaggeredGridLayoutManager) {
            return
        }
        // Loads the next page once the list is scrolled down to its end.
        binding.rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                layoutManager.findFirstVisibleItemPositions(firstVisibleItems)
                // Paging only reacts to downward scrolls.
                if (dy > 0) {
                    // Only span 0's first visible position is used. For example, with 6 attached
                    // children, a first position of 14 and 20 items, 6 + 14 >= 20 triggers a load.
                    if (visibleItemCount + firstVisibleItems[0] >= totalItemCount) {
                        if (!viewModel.hasNotLoadMore) {
                            // Posting moves the adapter change out of the scroll callback.
                            // realBinding is null once the view is gone, so nothing runs then.
                            realBinding?.rvList?.post {
                                listAdapter.showItemLoading()
                                viewModel.loadMore()
                            }
                        }
                    }
                }
            }
        })
    }

    private fun gotoDetailPage(item: BritenixViewItem) {
        // Without a category name argument, the name is derived from the type.
        val categoryName = this.categoryName
            ?: BritenixType.getTypeName2(britenixType)
        val pageName: String =
            PageNames.coolFontsPageName(categoryName)
        activity?.let {
            BritenixDetailHelper.openDetail(it, item, pageName)
        }
    }

    override fun onResume() {
        super.onResume()
        // Banner and download ads for this type are requested again on every resume.
        BannerAdProvider.forType(britenixType).loadAdWithCallback(requireActivity())
        DownloadAdProvider.forType(britenixType).loadAdWithCallback(requireActivity())
    }

    override fun initObservers() {
        super.initObservers()
        // Pairs with the unregister in onDestroyView, so events arrive only while the view exists.
        EventBus.getDefault().register(this)
        viewModel.loading.observe(viewLifecycleOwner) {
            binding.statusView.setLoadingVisible(it)
        }
        viewModel.error.observe(viewLifecycleOwner) {
            binding.statusView.setErrorVisible(it)
        }
        viewModel.items.observe(viewLifecycleOwner) {
            // items replace the whole list, moreItems append to it, and changeItems refresh
            // existing entries.
            listAdapter.setBritenixList(it)
        }
        viewModel.moreItems.observe(viewLifecycleOwner) {
            listAdapter.appendItems(it)
        }
        viewModel.changeItems.observe(viewLifecycleOwner) {
            listAdapter.refreshViewItems(it)
        }
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * MAIN delivery keeps the adapter read on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventMsg: EmojiEvent) {
        if (eventMsg.type == EmojiEvent.EventType.BRITENIX_UNLOCKED) {
            // Events without a BritenixViewItem payload, or for another type, are ignored.
            val item = (eventMsg.data as? BritenixViewItem) ?: return
            if (item.britenixType != britenixType) {
                return
            }
            viewModel.syncUnlockStateForViews(listAdapter.getViewItems())
        }
    }

    companion object {

        private const val TAG = "TalleTorSingleList"

        /**
         * Argument keys that callers must use when building this fragment's arguments bundle.
         */
        private const val EXTRA_TAB_BRITENIX_CATEGORY = "tab_britenix_category"
        private const val EXTRA_TAB_BRITENIX_CATEGORY_NAME = "tab_britenix_category_name"
        private const val EXTRA_TAB_BRITENIX_TYPE = "tab_britenix_type"
    }
}
