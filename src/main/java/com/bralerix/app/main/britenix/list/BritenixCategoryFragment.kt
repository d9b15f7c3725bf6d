/*
 * Shows the category list for one britenix type and keeps it in step with
 * BritenixCategoryViewModel. initViews reads the type and category from the arguments, attaches
 * the view model and fetches further pages as the user scrolls. initObservers connects loading,
 * error and list data to the views. It loads one feed ad for each slot the view model asks for,
 * then fetches the first page. Unlock events from the item page arrive through EventBus, and
 * onResume refreshes counts and locks. Clicks open, copy or delete items.
 */
package com.bralerix.app.main.britenix.list

import ad.FeedAdManager
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.log.showToastRes
import app.track.PageNames
import base.BindingFragment
import britenix.BritenixType
import com.bralerix.app.data.model.britenix.BritenixContent
import com.bralerix.app.main.britenix.single.BritenixSingleItemContentActivity
import com.synovik.inputmethod.databinding.FragmentBritenixListBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import event.EmojiEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import qf.launchActivity

/**
 * A kaomoji, quote or text art tab of the fonts page whose categories are listed one under the
 * other (BritenixCategoryViewModel), paged as the list reaches its end, with feed ads between
 * them. Its arguments are those of TalleTorSingleListFragment (see TabCategory.Britenix).
 */
class BritenixCategoryFragment : BindingFragment<FragmentBritenixListBinding>() {

    private val viewModel: BritenixCategoryViewModel by viewModels()
    /**
     * Stays BRITENIX when the argument is absent.
     */
    private var britenixType = BritenixType.BRITENIX.value
    private var categoryName: String? = null
    /**
     * Goes up by one for each feed-ad load. That load's number is passed to completeFeedAdRequest
     * together with its position.
     */
    private var feedAdOrder = 0

    /**
     * Created with the fragment, before any view exists. The callbacks reach the view model only
     * when a row is clicked or bound.
     */
    private val listAdapter = BritenixCategoryAdapter(
        onContentClick = { item, content -> openItem(item, content) },
        onCopyClick = { item, content -> copy(item, content) },
        onDeleteClick = { confirmDelete(it) },
        onFeedAdSlot = { viewModel.requestFeedAd(it) },
    )

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentBritenixListBinding.inflate(inflater, container, false)

    override fun initViews() {
        super.initViews()
        val args = arguments
        // With no arguments at all, the current value (BRITENIX) is kept.
        britenixType = args?.getInt("tab_britenix_type", BritenixType.BRITENIX.value) ?: britenixType
        categoryName = args?.getString("tab_britenix_category_name")
        viewModel.attach(britenixType, args?.getString("tab_britenix_category").orEmpty(), categoryName)
        binding.rvList.layoutManager = LinearLayoutManager(requireContext())
        binding.rvList.adapter = listAdapter
        binding.rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The next page once the last row shows; fetchBritenixPageList ignores repeats.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    // dy > 0 limits paging to downward scrolls. The fetch is posted so that it
                    // runs after the scroll callback returns, not during RecyclerView's layout
                    // pass.
                    recyclerView.post { viewModel.fetchBritenixPageList() }
                }
            }
        })
        // Retry runs the same page fetch that scrolling uses.
        binding.statusView.setRetryListener { viewModel.fetchBritenixPageList() }
    }

    override fun initObservers() {
        super.initObservers()
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this)
        viewModel.loading.observe(viewLifecycleOwner) { binding.statusView.setLoadingVisible(it) }
        viewModel.error.observe(viewLifecycleOwner) { binding.statusView.setErrorVisible(it) }
        viewModel.britenixList.observe(viewLifecycleOwner) { listAdapter.setItems(it) }
        // One feed ad loads at a time; its slot is filled (or given up) when the load ends.
        viewModel.pendingFeedAd.observe(viewLifecycleOwner) { position ->
            position ?: return@observe
            // Example: the first request gets order 1 and the second gets 2, even when both are
            // for the same position.
            val orderId = ++feedAdOrder
            FeedAdManager.getAdLoader(orderId).load(requireActivity()) {
                viewModel.completeFeedAdRequest(position, orderId)
            }
        }
        // The first page is requested only after the observers are set up, so its result reaches
        // the adapter.
        viewModel.fetchBritenixPageList()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the item page that openItem starts.
        viewModel.refreshUnlockedResCount()
        viewModel.recoverLimitedLock()
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /** An item unlocked on its page shows unlocked here as well. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEmojiEvent(event: EmojiEvent) {
        val item = event.data as? BritenixViewItem ?: return
        // Only unlock events for this fragment's type change its list.
        if (event.type == EmojiEvent.EventType.BRITENIX_UNLOCKED && item.britenixType == britenixType) {
            viewModel.unlock(item)
        }
    }

    /**
     * Uses the type's name when no category name was given.
     */
    private fun pageName() = PageNames.coolFontsPageName(categoryName ?: BritenixType.getTypeName2(britenixType))

    private fun openItem(item: BritenixViewItem, content: BritenixContent) {
        // The item is stored as clickItem and reported before the page starts. The page receives
        // the content key and this page's name.
        viewModel.clickItem = item
        viewModel.reportDownloadClick(activity?.intent, item)
        launchActivity(context, BritenixSingleItemContentActivity.createIntent(requireContext(), item, content.key, pageName()))
    }

    private fun copy(item: BritenixViewItem, content: BritenixContent) {
        // Without a clipboard service, nothing is copied and no toast appears.
        val clipboard = requireContext().getSystemService(ClipboardManager::class.java) ?: return
        clipboard.setPrimaryClip(ClipData.newPlainText("britenix", content.content))
        showToastRes(R.string.copy_remind)
    }

    private fun confirmDelete(item: BritenixViewItem) {
        viewModel.reportDeleteClick(activity?.intent, item)
        viewModel.reportConfirmShow(activity?.intent, item)
        // The delete click and the dialog's showing are reported at once. Cancel just closes the
        // dialog. Only OK reports the confirmation and deletes the item.
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.britenix_delete_confirm)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                viewModel.reportConfirmDelete(activity?.intent, item)
                viewModel.delete(item)
            }
            .show()
    }
}
