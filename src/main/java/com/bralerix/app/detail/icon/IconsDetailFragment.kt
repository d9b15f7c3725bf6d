/*
 * Shows the icons of one theme pack and lets the user pick a style from a horizontal strip, remap
 * an icon to another app, unlock icons one at a time or in a batch, and install icons as
 * shortcuts. onViewCreated attaches IconsDetailViewModel, either by request key or by the pack
 * held in the activity-scoped ThemePackDetailViewModel. initObservers then feeds its items and
 * style list into two adapters. IconInstallViewModel handles installs and sends permission and
 * success signals back. Editing goes through AppSelectDialogFragment: the tapped position is
 * stored first, and the fragment result later applies the chosen app at that position.
 */
package com.bralerix.app.detail.icon

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.log.runIfFragmentActive
import app.track.TrackSpecUtils
import app.util.AppListManager
import app.widget.support.DeviceInfo
import app.widget.support.ToastHelper
import base.BindingFragment
import com.bralerix.app.detail.icon.diy.DiyIconDetailActivity
import com.bralerix.app.detail.icon.diy.IconInstallSuccessActivity
import com.bralerix.app.detail.icon.diy.adapter.DiyIconZalleRioAdapter
import com.bralerix.app.detail.icon.diy.data.DiyIconItem
import com.bralerix.app.detail.theme.ThemePackDetailViewModel
import com.bralerix.app.dialog.AppSelectDialogFragment
import com.bralerix.app.dialog.GeneralDialogFragment
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.zallerio.model.DiyIconZalleRioItem
import com.bralerix.zallerio.selectorbar.MarginRectItemDecoration
import com.bralerix.widget.hide
import com.synovik.inputmethod.databinding.FragmentIconsDetailBinding
import com.wallo.util.EventObserver
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import adunit.FeedAdUnit
import adunit.InterstitialAdUnit
import adunit.NativeAdUnit
import adunit.OnMixClickListener
import adunit.RewardAdUnit
import permission.PermissionHelper
import navigation.ActivityLauncher
import navigation.IntentExtras
import analytics.EventTracker

class IconsDetailFragment : BindingFragment<FragmentIconsDetailBinding>() {

    private val iconsDetailViewModel: IconsDetailViewModel by viewModels()
    private val iconInstallViewModel: IconInstallViewModel by viewModels()
    /**
     * Assigned in initViews. Observers and the result listener call it, so any use before
     * initViews throws UninitializedPropertyAccessException.
     */
    lateinit var iconsAdapter: IconsAdapter
    private lateinit var diyIconAdapter: DiyIconZalleRioAdapter
    /**
     * The fragment's own copy of the adapter's checked icons, replaced in full on every change.
     * The batch unlock button sends exactly this list.
     */
    private val checkIconList = ArrayList<DiyIconItem>()
    /**
     * Is -1 until an icon is tapped for editing. It is not reset after a result is handled, so it
     * keeps the last tapped position.
     */
    private var editItemPosition = -1

    override fun initViews() {
        super.initViews()
        iconsAdapter = IconsAdapter(requireActivity(), object : IconsAdapter.IconChangeListener {
            override fun onUnlockClick(item: DiyIconItem, pos: Int) {
                // Nothing is launched or reported when the fragment has no context.
                this@IconsDetailFragment.context?.let {
                    val list = arrayListOf<DiyIconItem>(item)
                    // The activity intent's track spec is reused when present, otherwise an empty
                    // one is made. star_type is copied from the arguments, or set to an empty
                    // string when absent.
                    val trackSpec = activity?.intent?.let { TrackSpecUtils.getTrackSpec(it) }
                        ?: TrackSpec()
                    trackSpec.putExtra("star_type", arguments?.getString("star_type") ?: "")
                    val nextIntent = DiyIconDetailActivity.newIntent(
                        it,
                        iconsDetailViewModel.zalleRioItems.value ?: arrayListOf(),
                        list,
                        trackSpec,
                        iconsDetailViewModel.themePackItem,
                        activity?.intent?.let { IntentExtras.getSourceKey(it) }
                    )
                    ActivityLauncher.launch(this@IconsDetailFragment, nextIntent)
                    // Makes the next refreshEvent redraw the whole list once the user comes back
                    // from the unlock screen.
                    iconsDetailViewModel.refreshFlag = true
                    iconsDetailViewModel.reportUnlockClick(activity?.intent, item)
                }
            }

            override fun onInstallClick(item: DiyIconItem) {
                val appInfo = item.icon.appInfo
                // An icon with no mapped app shows a toast and is neither installed nor reported.
                if (appInfo == null) {
                    ToastHelper.showToast(R.string.icon_alert)
                    return
                }
                iconInstallViewModel.installShortcut(requireContext(), item)
                iconsDetailViewModel.reportApplyClick(activity?.intent, item)
            }

            override fun onItemClick(position: Int) {
                // Stored before the dialog opens, because the chosen app arrives later through the
                // "app_select_result" listener, which needs the position.
                editItemPosition = position
                AppSelectDialogFragment().showAllowingStateLoss(
                    parentFragmentManager,
                    "app_select"
                )
                iconsAdapter.getItem(position)?.let { item ->
                    iconsDetailViewModel.reportEditClick(activity?.intent, item)
                }
            }

            override fun onCheckedIconsChanged(checkIcons: List<DiyIconItem>) {
                checkIconList.clear()
                if (checkIcons.isNotEmpty()) {
                    checkIconList.addAll(checkIcons)
                }
                // For example, 3 checked icons give the batch_unlock_icon text formatted with 3
                // and an enabled button. 0 checked gives select_icons and a disabled button.
                val checkIconSize = checkIcons.size
                // The safe call skips the update when the view binding is already gone.
                realBinding?.batchUnlockTV?.apply {
                    text = if (checkIconSize > 0) {
                        this@IconsDetailFragment.getString(R.string.batch_unlock_icon, checkIconSize)
                    } else {
                        this@IconsDetailFragment.getString(R.string.select_icons)
                    }
                    isEnabled = checkIconSize > 0
                }
            }
        })
        // When the adapter reports a missing ad at a position, a feed ad is loaded and inserted
        // through loadFeedAd.
        iconsAdapter.onAdAbsentListener = object : adlistener.AdPositionListener {
            override fun onAdAbsent(position: Int) = loadFeedAd()
        }
        binding.iconsRV.adapter = iconsAdapter

        diyIconAdapter = DiyIconZalleRioAdapter(requireActivity())
        diyIconAdapter.setOnItemClick {
            selectZalleRio(it, reportClick = true)
        }

        binding.apply {
            rvZalleRio.apply {
                layoutManager =
                    LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
                setHasFixedSize(true)
                // Half of 5 dp in pixels, using integer division, so two neighbouring items
                // together leave about 5 dp between them. For example, if toPixels(5) returned 15,
                // offset would be 7.
                val offset =
                    DeviceInfo.toPixels(5) / 2
                val leftSpace =
                    rvZalleRio.resources.getDimensionPixelSize(R.dimen.highlight_list_horizontal_space_size)
                // Three rects are passed in this order: leftSpace on the left, then leftSpace on
                // the right, then offset on both sides.
                addItemDecoration(
                    MarginRectItemDecoration(
                        Rect(
                            leftSpace,
                            0,
                            offset,
                            0
                        ),
                        Rect(
                            offset,
                            0,
                            leftSpace,
                            0
                        ),
                        Rect(
                            offset,
                            0,
                            offset,
                            0
                        )
                    )
                )
                adapter = diyIconAdapter
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pause and resume are forwarded so the install view model can follow the screen's
        // visibility, for example around the permission screen.
        iconInstallViewModel.onPause()
    }

    override fun onResume() {
        super.onResume()
        iconInstallViewModel.onResume(requireContext())
        // Runs on every resume, so after returning from unlocking or subscribing the list's unlock
        // state is refreshed. Subscribers take the subscription path.
        if (SubscribeManager.SubscribeState.isSubscribed()) {
            iconsDetailViewModel.onSubscribeChange()
        } else {
            iconsDetailViewModel.refreshUnlockedChange()
        }

        // load interstitial ad
        InterstitialAdUnit.loadAd2(requireActivity())
        // load feed ad
        FeedAdUnit.loadAd2(requireActivity())
        // load reward ad
        RewardAdUnit.loadAd2(requireActivity())

        OnMixClickListener.loadAd2(requireActivity())
        NativeAdUnit.loadAd2(requireActivity())
    }

    override fun initObservers() {
        iconsDetailViewModel.items.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            iconsAdapter.submitList(it)
            binding.statusView.hide()
            binding.loadingBar.visibility = View.GONE
            // show batch unlock while some icon is still locked (the ad slot is no icon)
            val showBatchUnlock = !SubscribeManager.SubscribeState.isSubscriptionHidden() && it.any { item ->
                item is DiyIconItem && !item.icon.unlocked
            }
            binding.batchUnlockTV.visibility = if (showBatchUnlock) View.VISIBLE else View.GONE
        }
        iconsDetailViewModel.refreshEvent.observe(viewLifecycleOwner, EventObserver {
            // Redraws only when an unlock screen was opened from here, and clears the flag so each
            // launch causes at most one redraw.
            if (iconsDetailViewModel.refreshFlag) {
                iconsDetailViewModel.refreshFlag = false
                iconsAdapter.notifyDataSetChanged()
            }
        })
        iconsDetailViewModel.zalleRioItems.observe(viewLifecycleOwner) {
            // The strip is updated even for a null or empty list, before the early return.
            diyIconAdapter.setList(it)
            if (it.isNullOrEmpty()) return@observe
            // takeIf drops both -1 (nothing selected) and 0, so a selection at the first position
            // is not reapplied here. A selection at index 4 is applied and scrolled to. One at
            // index 2 is applied without scrolling.
            it.indexOfFirst { item -> item.isSelect }.takeIf { idx -> idx > 0 }?.let { selectIdx ->
                selectZalleRio(it[selectIdx])
                if (selectIdx >= 3) {
                    binding.rvZalleRio.scrollToPosition(selectIdx)
                }
            }
        }
        iconsDetailViewModel.loading.observe(viewLifecycleOwner) {
            binding.statusView.setLoadingVisible(it)
        }
        iconsDetailViewModel.error.observe(viewLifecycleOwner) {
            binding.statusView.setErrorVisible(it)
        }
        binding.statusView.setRetryListener {
            iconsDetailViewModel.onRetry(activity?.intent)
        }
        // repeatOnLifecycle stops collecting below STARTED and restarts at STARTED, so the dialog
        // is never shown while the view is stopped. A false value shows nothing.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                iconInstallViewModel.showIconPermission.collect {
                    if (it) {
                        GeneralDialogFragment.title(
                            getString(R.string.shortcut_permission)
                        ).cancelText(
                            getString(R.string.dialog_cancel)
                        ).onCancel {
                            return@onCancel true
                        }.confirmText(
                            getString(R.string.action_ok)
                        ).confirmTextColor(
                            R.color.font_create_positive_text_color
                        ).onConfirm {
                            // The flag is set on the install view model before the system
                            // permission request is made.
                            iconInstallViewModel.startPermissionActivity = true
                            PermissionHelper.requestPermission(requireActivity())
                            return@onConfirm true
                        }.build()
                            .showAllowingStateLoss(childFragmentManager, "shortcut_permission")
                    }
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                iconInstallViewModel.installSuccess.collect {
                    // Only the first installed item is reported, and an empty list is ignored.
                    if (it.isNotEmpty()) {
                        iconsDetailViewModel.reportApplied(activity?.intent, it[0])
                        EventTracker.trackInstallSuccess()
                    }
                }
            }
        }
        iconInstallViewModel.successEvent.observe(viewLifecycleOwner, EventObserver {
            // The launch uses the fragment's lifecycleScope, not the view's. Context is checked
            // after the 200 ms delay because the fragment may have detached by then.
            lifecycleScope.launch {
                delay(200)
                context?.let { mContext ->
                    val trackSpec = TrackSpec().apply {
                        putExtra("star_type", arguments?.getString("star_type") ?: "")
                    }
                    startActivity(
                        IconInstallSuccessActivity.newIntent(
                            mContext,
                            it,
                            trackSpec
                        )
                    )
                }
            }
        })
        binding.batchUnlockTV.setOnClickListener {
            // Does nothing when no icon is checked, although the button is also disabled in that
            // case.
            if (checkIconList.size <= 0) return@setOnClickListener
            val trackSpec = activity?.intent?.let { TrackSpecUtils.getTrackSpec(it) }
                ?: TrackSpec()
            trackSpec.putExtra("star_type", arguments?.getString("star_type") ?: "")
            // The same intent as a single unlock, but it carries every checked icon and is started
            // directly with startActivity.
            val intent = DiyIconDetailActivity.newIntent(
                requireActivity(), iconsDetailViewModel.zalleRioItems.value ?: arrayListOf(),
                checkIconList, trackSpec, iconsDetailViewModel.themePackItem,
                activity?.intent?.let { intent -> IntentExtras.getSourceKey(intent) }
            )
            startActivity(intent)
            iconsDetailViewModel.refreshFlag = true
            iconsDetailViewModel.reportUnlockClick(activity?.intent, checkIconList)
        }

        setFragmentResultListener("app_select_result") { _, bundle ->
            val selectItemPosition = editItemPosition
            // A result is dropped if no icon was tapped, if the bundle has no package, or if
            // AppListManager finds no app for that package.
            if (selectItemPosition == -1) return@setFragmentResultListener

            val selectPackageName = bundle.getString("app_select_package") ?: return@setFragmentResultListener
            AppListManager.findAppByPackageName(selectPackageName)?.let {
                iconsAdapter.updateAppInfo(selectItemPosition, it)
            }
        }
    }

    private fun loadFeedAd() {
        // After the load callback, the adapter is only touched inside runIfFragmentActive. If no
        // cached view exists, nothing is inserted.
        FeedAdUnit.loadAdWithCallback(requireActivity()) {
            runIfFragmentActive {
                val ad = FeedAdUnit.getCachedView() ?: return@runIfFragmentActive
                iconsAdapter.insertFeedAd(ad)
            }
        }
    }

    private fun selectZalleRio(item: DiyIconZalleRioItem, reportClick: Boolean = false) {
        // Both adapters are updated with the same item so the strip and the icon list agree. Only
        // taps on the strip report a click, not selections restored from data.
        diyIconAdapter.setSelect(item)
        iconsAdapter.updateZalleRio(item)
        if (reportClick) {
            iconsDetailViewModel.reportCfClick(activity?.intent)
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentIconsDetailBinding {
        return FragmentIconsDetailBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An empty or absent request_key means the pack comes from the activity's
        // ThemePackDetailViewModel. If that view model has no themePackItem, attach is never
        // called.
        val requestKey = arguments?.getString("request_key")
        // Shares the activity's ThemePackDetailViewModel, and reading .value creates it
        // immediately so its fields can be read here.
        val themePackViewModel = activityViewModels<ThemePackDetailViewModel> {
            requireActivity().defaultViewModelProviderFactory
        }.value
        val selectZalleRio = themePackViewModel.zalleRioIconItem?.zalleRio
        if (requestKey.isNullOrEmpty()) {
            binding.statusView.hide()
            themePackViewModel.themePackItem?.let {
                iconsDetailViewModel.attach(
                    it, selectZalleRio,
                    activity?.intent, themePackViewModel.packType
                )
            }
        } else {
            // When loading by key, the loading bar and batch unlock button are hidden up front.
            // The items observer later sets the button's visibility again.
            binding.loadingBar.visibility = View.GONE
            binding.batchUnlockTV.visibility = View.GONE
            iconsDetailViewModel.attach(
                requestKey, selectZalleRio,
                activity?.intent, themePackViewModel.packType
            )
        }
    }
}
