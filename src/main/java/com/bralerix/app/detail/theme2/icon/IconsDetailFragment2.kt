/*
 * Shows a theme pack's icons in a tab, lets the user pick an app for each icon, unlock the icons
 * and install them as shortcuts. Items from the shared view model's iconList feed IconsAdapter.
 * The adapter's callbacks open the app picker, start the unlock flow or call installIcon, which
 * hands the work to iconInstallViewModel. Results come back through flows and events: a permission
 * prompt, success reporting and a success page. editItemPosition carries the tapped row from the
 * click to the asynchronous app-picker result, and onResume/onPause forward to the install view
 * model.
 */
package com.bralerix.app.detail.theme2.icon

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.track.ResourceType
import app.util.AppListManager
import app.widget.support.ToastHelper
import com.bralerix.app.ad.BannerAd
import com.bralerix.app.detail.icon.IconInstallViewModel
import com.bralerix.app.detail.icon.IconsAdapter
import com.bralerix.app.detail.icon.diy.IconInstallSuccessActivity
import com.bralerix.app.detail.icon.diy.data.DiyIconItem
import com.bralerix.app.detail.theme2.ThemePackDetailViewModel2
import com.bralerix.app.detail.theme2.ThemePackReporter
import com.bralerix.app.detail.theme2.ThemePackTabFragment
import com.bralerix.app.dialog.AppSelectDialogFragment
import com.bralerix.app.dialog.GeneralDialogFragment
import com.bralerix.app.track.TrackSpec
import com.bralerix.recommend.RecommendManager
import com.synovik.inputmethod.databinding.FragmentPackIconsDetail2Binding
import com.wallo.util.EventObserver
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import analytics.EventTracker
import config.DevFlags
import permission.PermissionHelper
import ads.placement.StDetailNativePlacement
import qf.ViewModelFactoryProvider
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A tab of the theme pack detail screen. The activity-scoped view model is shared with the other
 * tabs, while the install view model belongs to this fragment alone.
 */
class IconsDetailFragment2 : ThemePackTabFragment<FragmentPackIconsDetail2Binding>() {
    private var iconsAdapter: IconsAdapter? = null

    private val sharedViewModel by activityViewModels<ThemePackDetailViewModel2> {
        ViewModelFactoryProvider.factoryFor(this)
    }

    private val iconInstallViewModel by viewModels<IconInstallViewModel> {
        ViewModelFactoryProvider.factoryFor(this)
    }

    /**
     * Row waiting for an app choice, or -1 when none has been tapped yet. Nothing in this fragment
     * resets it, so a later picker result also lands on the last tapped row.
     */
    private var editItemPosition = -1

    override fun initViews() {
        super.initViews()
        iconsAdapter = IconsAdapter(requireActivity(), object : IconsAdapter.IconChangeListener {
            override fun onItemClick(position: Int) {
                // Stored before the dialog opens because the picker's answer arrives later through
                // the "app_select_result" listener, which carries only a package name and no
                // position.
                editItemPosition = position
                AppSelectDialogFragment().showAllowingStateLoss(parentFragmentManager, "app_select")
                iconsAdapter?.getItem(position)?.let {
                    ThemePackReporter.reportEditClick(
                        sharedViewModel.reportPageName,
                        sharedViewModel.themePackItem,
                        it
                    )
                }
            }

            override fun onCheckedIconsChanged(icons: List<DiyIconItem>) {
            }

            override fun onUnlockClick(icon: DiyIconItem, position: Int) {
                // Uses the same type code 4 that initObservers passes to findUnlockItemForType, so
                // the unlock state read there matches the one started here.
                onChangedListener?.startUnlockItem(4, position)
                ThemePackReporter.reportUnlockClick(
                    sharedViewModel.reportPageName,
                    sharedViewModel.themePackItem,
                    icon
                )
            }

            override fun onInstallClick(icon: DiyIconItem) {
                installIcon(icon)
            }
        })
        iconsAdapter?.hasIgnoreCheckbox = true
        binding.iconsRV.adapter = iconsAdapter
    }

    override fun initObservers() {
        super.initObservers()
        sharedViewModel.iconList.observe(viewLifecycleOwner) {
            iconsAdapter?.submitList(it)
            // Keeps the two buttons mutually exclusive: once unlocked, tvUnlock hides and applyTV
            // shows. If no unlock item exists for type 4, both keep their current visibility.
            sharedViewModel.findUnlockItemForType(4)?.let { unlockItem ->
                binding.tvUnlock.isGone = unlockItem.isUnlocked
                binding.applyTV.isGone = unlockItem.isUnlocked.not()
            }
        }
        sharedViewModel.iconUnlockChanged.observe(viewLifecycleOwner, EventObserver {
            // The event carries only a success flag, so the row comes from the shared view model.
            // It may be -1, which onUnlockSuccess ignores.
            val position = sharedViewModel.unlockIconItemPosition
            if (DevFlags.DEV) {
                Log.i(TAG, "initObservers: iconUnlockChanged: isSuccess: $it, position: $position")
            }
            if (it) {
                onUnlockSuccess(position)
            }
            // Button visibility is refreshed whether the unlock succeeded or not.
            sharedViewModel.findUnlockItemForType(4)?.let { unlockItem ->
                binding.tvUnlock.isGone = unlockItem.isUnlocked
                binding.applyTV.isGone = unlockItem.isUnlocked.not()
            }
        })
        sharedViewModel.iconUnlockItemLoading.observe(viewLifecycleOwner, EventObserver {
        })
        sharedViewModel.startApplyIcon.observe(viewLifecycleOwner, EventObserver {
            // The apply button below follows the same path and installs the pair's first element.
            // A null result does nothing.
            sharedViewModel.findFirstUnlockedIconPosition()?.let {
                installIcon(it.first)
            }
        })
        binding.tvUnlock.setOnClickListener {
            showUnlockDialog()
        }
        binding.applyTV.setOnClickListener {
            sharedViewModel.findFirstUnlockedIconPosition()?.let {
                installIcon(it.first)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops while the view is below STARTED and restarts on return, so the
            // permission dialog is never built while the fragment is not visible.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                iconInstallViewModel.showIconPermission.collect {
                    if (it) {
                        GeneralDialogFragment.setTitle(getString(R.string.shortcut_permission))
                            .setNegativeText(getString(R.string.dialog_cancel))
                            .setNegativeAction {
                                true
                            }
                            .setPositiveText(getString(R.string.action_ok))
                            .setPositiveTextColor(R.color.font_create_positive_text_color)
                            .setPositiveAction {
                                // Set on the view model before leaving for system settings. The
                                // return trip ends in onResume, which calls
                                // iconInstallViewModel.onResume.
                                iconInstallViewModel.startPermissionActivity = true
                                PermissionHelper.openSettings(requireActivity())
                                true
                            }.build().showAllowingStateLoss(childFragmentManager, "shortcut_permission")
                    }
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                iconInstallViewModel.installSuccess.collect {
                    // An empty emission is skipped. Otherwise only the first installed item is
                    // reported, and the tracker fires once per emission whatever the list size.
                    if (it.isEmpty()) {
                        return@collect
                    }
                    ThemePackReporter.reportInstallSuccess(
                        sharedViewModel.reportPageName,
                        sharedViewModel.themePackItem,
                        it[0]
                    )
                    EventTracker.trackInstallSuccess()
                }
            }
        }
        iconInstallViewModel.successEvent.observe(viewLifecycleOwner, EventObserver {
            // Runs in the fragment's scope, not the view's. After the 200 ms delay the fragment
            // may be detached, so a null context ends the launch without opening anything.
            lifecycleScope.launch {
                // short pause before opening the success page
                delay(200)
                val context = context ?: return@launch
                startActivity(
                    IconInstallSuccessActivity.newIntent(
                        context,
                        it,
                        TrackSpec().apply {
                            putExtra("star_type", ResourceType.SUPERTHEM.typeName)
                        }
                    )
                )
            }
        })

        // The listener is registered on parentFragmentManager, the same manager the picker dialog
        // was shown on. A missing package or an app that AppListManager cannot find drops the
        // result silently.
        setFragmentResultListener("app_select_result") { _, bundle ->
            if (editItemPosition == -1) {
                return@setFragmentResultListener
            }
            val packageName = bundle.getString("app_select_package") ?: return@setFragmentResultListener
            val appInfo = AppListManager.findAppByPackageName(packageName) ?: return@setFragmentResultListener
            iconsAdapter?.updateAppInfo(editItemPosition, appInfo)
        }
    }

    /**
     * The adapter row is unlocked first so the list updates at once. The shared view model then
     * records the row's icon, and the recommendations are refreshed after that.
     */
    private fun onUnlockSuccess(position: Int) {
        if (position == -1) {
            return
        }
        iconsAdapter?.unlockItemByPosition(position)
        iconsAdapter?.getItem(position)?.apply {
            sharedViewModel.unlockIcon(icon)
            ThemePackReporter.reportUnlock(
                sharedViewModel.reportPageName,
                sharedViewModel.themePackItem,
                this
            )
        }
        RecommendManager.updateRecommend()
    }

    private fun showUnlockDialog() {
        showUnlockDialog(ResourceType.ICON.typeName)
    }

    private fun installIcon(item: DiyIconItem) {
        // An icon with no chosen app cannot become a shortcut. The user must first pick one
        // through onItemClick, which sets appInfo via updateAppInfo.
        if (item.icon.appInfo == null) {
            ToastHelper.showToast(R.string.icon_alert)
            return
        }
        val context = requireContext()
        iconInstallViewModel.installShortcut(context, item)
        // Reports the install request here. Success is reported separately, once installSuccess
        // emits.
        ThemePackReporter.reportInstall(
            sharedViewModel.reportPageName,
            sharedViewModel.themePackItem,
            item
        )
    }

    override fun onResume() {
        super.onResume()
        iconInstallViewModel.onResume(requireContext())
        // The native ad is requested on every resume, including returns from the settings screen.
        StDetailNativePlacement.show(binding.adContainer, requireActivity())
    }

    override fun onPause() {
        super.onPause()
        iconInstallViewModel.onPause()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentPackIconsDetail2Binding {
        // Passes false because the fragment attaches the returned view to the container itself.
        return FragmentPackIconsDetail2Binding.inflate(inflater, container, false)
    }

    companion object {
        private const val TAG = "IconsDetailFragment2"
    }
}
