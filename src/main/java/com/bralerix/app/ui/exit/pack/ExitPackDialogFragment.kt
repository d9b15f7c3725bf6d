/*
 * Shows a stay dialog with a six-column grid of mixed resources fed by the LiveData of
 * ExitThemePackViewModel. A single listener routes clicks on two paths. Whole-item clicks go to
 * handleItemClick, which finds the wrapper by adapter position, and inner clicks go to
 * handleInnerItemClick with the item already in hand. Both paths pick a target screen from the
 * view type and the item class, report the click, then dismiss. For feed ads, the fragment passes
 * more clicks to enqueueAdRequest, loads whatever loadingFeedAd emits using the activity, and
 * pushes each feedAdLoaded pair into the adapter.
 */
package com.bralerix.app.ui.exit.pack

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import base.BindingDialogFragment
import com.bralerix.app.data.model.highlight.HighlightItem
import com.bralerix.app.data.model.keyboard.KeyboardListItem
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.detail.icon.IconsDetailActivity
import com.bralerix.app.detail.theme.ThemePackPreviewActivity
import com.bralerix.app.main.MainActivity
import com.bralerix.app.main.MainBusEvent
import com.bralerix.app.main.keyboard.slide.KeyboardSlideActivity
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.exit.ExitAppDialogFragment
import com.bralerix.app.ui.exit.trackStayMoreClick
import com.bralerix.app.ui.exit.trackStayShow
import com.bralerix.app.ui.exit.trackThemesListMixShow
import com.bralerix.app.ui.ins.details.HighlightDetailsActivity
import com.bralerix.app.ui.wallpaper.detail.WallpaperDetailNewActivity
import com.bralerix.app.ui.wallpaper.module.ResourceWallpaperItem
import com.bralerix.app.ui.wallpaper.module.Wallpaper
import com.bralerix.app.ui.wallpaper.puzzle.list.PuzzleWallpaperListActivity
import com.bralerix.app.ui.widget.detail.WidgetContentActivity
import com.bralerix.mix.data.MixResourceWrapperItem
import com.bralerix.mix.list.MixResourceListAdapter
import com.bralerix.mix.list.OnMixClickListener
import com.bralerix.widget.WrapGridLayoutManager
import com.synovik.inputmethod.databinding.DialogThemePackExitBinding
import app.core.log.setOnCustomClickListener
import navigation.ActivityLauncher
import wallpaper.mapper.ResourceWallpaperMapper
import motwallpaper.MotWallpaperGroup
import app.mot.wallpaper.Mot3DRepository
import org.greenrobot.eventbus.EventBus
import reporter.ResourceReporter

class ExitPackDialogFragment : BindingDialogFragment<DialogThemePackExitBinding>() {

    companion object {
        private const val TAG = "ExitPackDialogFragment"
    }

    /**
     * Scoped to this fragment, so the list and ad state survive configuration changes but not the
     * fragment's removal.
     */
    private val viewModel: ExitThemePackViewModel by viewModels()

    /**
     * Assigned in initRecyclerView. Any listener, span lookup or observer that reads it before
     * then throws UninitializedPropertyAccessException.
     */
    private lateinit var listAdapter: MixResourceListAdapter

    /**
     * The adapter reports every item interaction here. Each callback only forwards to a fragment
     * method, so the routing logic lives further down.
     */
    private val onMixClickListener = object : OnMixClickListener {
        override fun onMoreClick(position: Int) {
            viewModel.enqueueAdRequest(position)
        }

        override fun onItemClick(item: Any, schema: Int, pos: Int) {
            // The adapter's schema arrives as the layout argument and its pos as the viewType
            // argument of handleInnerItemClick.
            handleInnerItemClick(item, schema, pos)
        }

        override fun onViewClick(view: View) {
            handleItemClick(view)
        }

        override fun switchMainTab(pos: Int, subPos: Int?) {
            // context is null once the fragment is detached, and the tab switch is then skipped
            // without any message.
            context?.let {
                ActivityLauncher.launch(this@ExitPackDialogFragment,
                    MainActivity.newIntent(it, pos, subPos))
            }
        }
    }

    /**
     * Sets the page name to the fixed report source and adds the layout as a string extra. For
     * example, layout 3 yields the extra layout="3".
     */
    private fun buildTrackSpec(layout: Int): TrackSpec {
        return TrackSpec().apply {
            pageName = getReportSource()
            putExtra("layout", layout.toString())
        }
    }

    /**
     * This one source string is shared by every launch and every report in this class.
     */
    private fun getReportSource(): String {
        return "themepack_stay"
    }

    private fun getReportLayout() = "staypop"

    /**
     * Routes an inner click by item class and, for theme packs and keyboards, also by viewType.
     * Whatever branch runs, including none for an unmatched class, the click is then reported and
     * the dialog dismissed.
     */
    private fun handleInnerItemClick(item: Any, layout: Int, viewType: Int) {
        val activity = requireActivity()
        when (item) {
            is HighlightItem -> {
                ActivityLauncher.launch(
                    this,
                    HighlightDetailsActivity.newIntent(
                        activity,
                        item,
                        buildTrackSpec(layout)
                    )
                )
            }

            is ThemePackItem -> {
                // View type 18 opens widget content with a spec carrying the item title, or an
                // empty string when the title is null. 19 opens the pack preview, and any other
                // value opens icon details with the layout.
                when (viewType) {
                    18 -> {
                        ActivityLauncher.launch(
                            this,
                            WidgetContentActivity.Companion.createIntent(
                                activity,
                                item,
                                TrackSpec().apply {
                                    pageName = getReportSource()
                                    title = item.title.orEmpty()
                                }
                            )
                        )
                    }
                    19 -> {
                        ActivityLauncher.launch(
                            this,
                            ThemePackPreviewActivity.createIntent(
                                requireActivity(),
                                getReportSource(),
                                item
                            )
                        )
                    }
                    else -> {
                        ActivityLauncher.launch(
                            this,
                            IconsDetailActivity.newIntent(
                                activity,
                                item,
                                null,
                                layout,
                                getReportSource()
                            )
                        )
                    }
                }
            }

            is ResourceWallpaperItem -> {
                // Only type 16 wallpapers act here. If the mapper returns null, nothing is
                // launched, though the click is still reported below.
                if (item.type == 16) {
                    val motItem = ResourceWallpaperMapper.toMotWallpaperItem(item)
                    if (motItem != null) {
                        ActivityLauncher.launch(
                            this,
                            Mot3DRepository.buildPreviewIntent(activity, motItem, getReportSource())
                        )
                        // Reached only after a successful mapping, so a failed mapping neither
                        // launches a preview nor switches the main tab.
                        switchToMotWallpaperList()
                    }
                }
            }

            is MotWallpaperGroup -> {
                switchToMotWallpaperList()
            }

            is KeyboardListItem -> {
                // View type 22 opens the keyboard group for the item's section. Any other type
                // opens the section's keyboard list.
                if (viewType == 22) {
                    onKeyboardGroupClick(item)
                } else {
                    onThemeClick(item)
                }
            }
        }

        // Runs for every item after navigation has been started and before dismissal, and carries
        // both the view type and the layout.
        ResourceReporter.reportInnerClick(
            item,
            getReportLayout(),
            getReportSource(),
            viewType,
            layout
        )

        // Allowing state loss keeps the dismissal from throwing if the host has already saved its
        // state after the launch.
        dismissAllowingStateLoss()
    }

    /**
     * Maps a whole-item click from the clicked view back to its adapter item. Each failed lookup
     * logs and returns without reporting or dismissing, unlike the success path.
     */
    private fun handleItemClick(view: View?) {
        if (view == null) {
            Log.e(TAG, "handleItemClick: view is null")
            return
        }
        // A null binding after the view is destroyed and a view not laid out in this RecyclerView
        // both give -1, which the next check rejects.
        val position = realBinding?.recyclerView?.getChildLayoutPosition(view) ?: -1
        if (position < 0) {
            Log.e(TAG, "handleItemClick: $position, position not verify")
            return
        }
        val wrapperItem = listAdapter.getItem(position)
        if (wrapperItem == null) {
            Log.e(
                TAG,
                "handleItemClick: position: $position, wrapperItem is null"
            )
            return
        }
        val item = wrapperItem.item
        // Reported before the branch below, so clicks whose view type and item class match no
        // branch are still counted.
        reportDownloadClick(wrapperItem)

        val activity = requireActivity()
        // Each branch needs both the view type and the item class to match. For example, view type
        // 4 with a Wallpaper falls through and launches nothing, yet the dialog is still
        // dismissed.
        when {
            wrapperItem.viewType == 4 && item is ThemePackItem -> {
                ThemePackPreviewActivity.start(
                    activity,
                    item,
                    getReportSource()
                )
            }

            wrapperItem.viewType == 5 && item is ThemePackItem -> {
                ActivityLauncher.launch(
                    this,
                    IconsDetailActivity.newIntent(
                        activity,
                        item,
                        null,
                        wrapperItem.layout
                    )
                )
            }

            wrapperItem.viewType == 6 && item is Wallpaper -> {
                ActivityLauncher.launch(this,
                    WallpaperDetailNewActivity.newIntent(activity, item, getReportSource()))
            }
            wrapperItem.viewType == 21 && item is Wallpaper -> {
                switchToMotWallpaperList()
            }

            // Unlike the inner-click path, this branch opens the preview without switching the
            // main tab, and a null mapping launches nothing.
            wrapperItem.viewType == 24 && item is ResourceWallpaperItem -> {
                if (item.type == 16) {
                    val motItem = ResourceWallpaperMapper.toMotWallpaperItem(item)
                    if (motItem != null) {
                        ActivityLauncher.launch(
                            this,
                            Mot3DRepository.buildPreviewIntent(activity, motItem, getReportSource())
                        )
                    }
                }
            }
            wrapperItem.viewType == 23 && item is Wallpaper -> {
                ActivityLauncher.launch(
                    this,
                    PuzzleWallpaperListActivity.newIntent(activity)
                )
            }

            wrapperItem.viewType == 7 && item is HighlightItem -> {
                ActivityLauncher.launch(
                    this,
                    HighlightDetailsActivity.newIntent(
                        activity,
                        item,
                        buildTrackSpec(wrapperItem.layout))
                )
            }

            wrapperItem.viewType == 8 && item is KeyboardListItem -> {
                onThemeClick(item)
            }
        }

        dismissAllowingStateLoss()
    }

    private fun initRecyclerView() {
        listAdapter = MixResourceListAdapter(onMixClickListener)

        // Each row has six spans, and each item's spanCount sets its width. A spanCount of 2 fits
        // three items per row, and 6 fills the whole row.
        val manager = WrapGridLayoutManager(context, 6, GridLayoutManager.VERTICAL)

        // Change animations are turned off so that items updated in place rebind without the
        // default cross-fade.
        binding.recyclerView.apply {
            layoutManager = manager
            adapter = listAdapter
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }

        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Falls back to a full row of 6 spans when the adapter has no item at that
                // position.
                return listAdapter.getItem(position)?.spanCount ?: 6
            }
        }
    }

    /**
     * Requires an attached activity and throws otherwise. With a null section key, no group list
     * is looked up and null is passed on.
     */
    private fun onKeyboardGroupClick(item: KeyboardListItem) {
        val activity = requireActivity()
        val sectionKey = item.sectionKey
        val list = sectionKey?.let {
            listAdapter.getKeyboardGroupBySelectionKey(it)
        }
        ActivityLauncher.launch(
            this,
            KeyboardSlideActivity.newIntent(
                activity,
                sectionKey,
                item,
                getReportSource(),
                list
            )
        )
    }

    /**
     * Unlike onKeyboardGroupClick, this does nothing when the fragment is detached, and it looks
     * up the list with an empty key when the section key is null.
     */
    private fun onThemeClick(item: KeyboardListItem) {
        context?.let { context ->
            val sectionKey = item.sectionKey
            val list = listAdapter.getKeyboardList(sectionKey ?: "")
            ActivityLauncher.launch(
                this,
                KeyboardSlideActivity.newIntent(
                    context,
                    sectionKey,
                    item,
                    getReportSource(),
                    list
                )
            )
        }
    }

    /**
     * Null wrappers are ignored. Otherwise the click is reported with the wrapper's own layout.
     */
    private fun reportDownloadClick(item: MixResourceWrapperItem?) {
        item ?: return
        ResourceReporter.reportClick(
            item,
            getReportLayout(),
            getReportSource(),
            item.layout
        )
    }

    /**
     * The pending page is stored before the event is posted, so any subscriber handling
     * MainBusEvent(3) already finds it set.
     */
    private fun switchToMotWallpaperList() {
        Mot3DRepository.setPendingPage(getReportSource())
        EventBus.getDefault().post(MainBusEvent(3))
    }

    override fun initObservers() {
        super.initObservers()
        binding.closeIV.setOnClickListener { dismissAllowingStateLoss() }
        // The event and both tracking calls run before dismissal, while the dialog is still
        // attached.
        binding.tvMore.setOnCustomClickListener {
            EventBus.getDefault().post(MainBusEvent(6))
            trackStayMoreClick()
            trackThemesListMixShow()
            dismissAllowingStateLoss()
        }

        // The loading indicator hides on the first emission even when the list is empty. In that
        // case the grid stays hidden too, leaving the dialog body blank.
        viewModel.items.observe(viewLifecycleOwner) { list ->
            listAdapter.submitList(list)
            binding.recyclerView.isVisible = list.isNotEmpty()
            binding.loadingPB.isVisible = false
        }

        viewModel.loadingFeedAd.observe(viewLifecycleOwner) {
            // Null emissions are ignored. requireActivity does not throw here, because observers
            // bound to viewLifecycleOwner run only while the view exists.
            it ?: return@observe
            viewModel.loadAd(requireActivity(), it)
        }

        viewModel.feedAdLoaded.observe(viewLifecycleOwner) {
            // The pair is unpacked positionally, first then second, into the adapter's feed ad
            // update.
            listAdapter.updateFeedAd(it.first, it.second)
        }
    }

    /**
     * Builds the adapter before reporting the show, so listAdapter exists for any observer or
     * click that follows.
     */
    override fun initViews() {
        super.initViews()
        initRecyclerView()
        trackStayShow()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Back key swaps this dialog for the exit confirmation dialog.
            setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    // The exit dialog is shown on the parent manager before this dialog is
                    // dismissed, so it does not depend on this fragment staying attached. Acting
                    // only on ACTION_UP means one press makes one swap.
                    ExitAppDialogFragment().showAllowingStateLoss(
                        parentFragmentManager, "exit"
                    )
                    dismissAllowingStateLoss()
                    true
                } else {
                    false
                }
            }
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = DialogThemePackExitBinding.inflate(inflater, container, false)
}
