/*
 * Bottom dialog that lists a theme pack's unlockable resources in a horizontal list and lets the
 * user unlock or apply them, with a native ad in its own container. All state lives in
 * ThemePackDetailViewModel2, shared with the host activity. The Unlock/Apply buttons act on the
 * model's current selection, and a list row's own buttons act on that row. Two observed streams
 * drive the UI: the item list refreshes the adapter, the buttons and the scroll position, and
 * loading events switch the controls between a progress bar and the buttons. Every unlock or apply
 * first passes the item type to the host through checkSelectPage, then calls the matching model
 * action and reports it.
 */
package com.bralerix.app.detail.theme2

import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import base.BindingDialogFragment
import app.track.ResourceType
import com.bralerix.app.ad.showAdInContainer
import com.bralerix.app.detail.theme2.unlock.PackDialogResourceListAdapter
import com.bralerix.app.ext.AnyObserver
import com.bralerix.widget.WrapLinearLayoutManager
import com.bralerix.widget.hide
import com.bralerix.widget.show
import com.synovik.inputmethod.databinding.FragmentDialogUnlockPackBinding
import com.wallo.util.EventObserver
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import config.DevFlags
import model.UnlockItem
import qf.ViewModelFactoryProvider
import ads.placement.StUnlockNativePlacement

class PackBottomUnlockDialogFragment :
    BindingDialogFragment<FragmentDialogUnlockPackBinding>() {
    /**
     * Scoped to the activity, so the dialog sees the same selection and unlock progress as the
     * screen that opened it.
     */
    private val sharedViewModel: ThemePackDetailViewModel2 by activityViewModels {
        ViewModelFactoryProvider.getFactory(this)
    }

    private var listAdapter: PackDialogResourceListAdapter? = null
    /**
     * Falls back to the lockscreen type when the fragment was created without arguments.
     */
    private var resType: String = ResourceType.LOCKSCREEN.typeName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.BottomDialog)
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            it.setCancelable(true)
            it.setCanceledOnTouchOutside(true)
        }
        // Turns the dialog into a full-width sheet pinned to the bottom with a half-strength dim.
        // The attributes object is assigned back so that the window applies the edited values.
        dialog?.window?.apply {
            val layoutParams = attributes
            layoutParams.dimAmount = 0.5f
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.gravity = Gravity.BOTTOM
            attributes = layoutParams
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentDialogUnlockPackBinding {
        return FragmentDialogUnlockPackBinding.inflate(inflater, container, false)
    }

    override fun initViews() {
        super.initViews()
        arguments?.let {
            resType = it.getString(ARGS_TYPE, ResourceType.LOCKSCREEN.typeName)
        }
        initRecyclerview()
        // If the model has no current selection, the tap does nothing.
        binding.tvUnlock.setOnClickListener {
            val safeViewModel = sharedViewModel
            val currentSelectItem = safeViewModel.findCurrentSelectItem() ?: return@setOnClickListener
            unlockForItemResource(currentSelectItem)
        }
        binding.tvApply.setOnClickListener {
            val safeViewModel = sharedViewModel
            val currentSelectItem = safeViewModel.findCurrentSelectItem() ?: return@setOnClickListener
            applyForItemResource(currentSelectItem)
        }
        binding.ivClose.setOnClickListener { dismiss() }
        ThemePackReporter.reportPageExposure(sharedViewModel.reportPageName, sharedViewModel.themePackItem)
    }

    override fun initObservers() {
        super.initObservers()
        StUnlockNativePlacement.showAdInContainer(binding.adContainer, requireActivity())
        val safeViewModel = sharedViewModel
        // Each new list rebuilds the rows, then recomputes the bottom buttons and scrolls to the
        // selected item.
        safeViewModel.unlockItems.observe(viewLifecycleOwner, AnyObserver { list ->
            listAdapter?.setList(list)
            updateCurrentButtonState()
            selectForType()
        })
        // Each event is a (type, isLoading) pair that drives both that row's spinner and the
        // shared bottom controls.
        safeViewModel.unlockItemLoading.observe(viewLifecycleOwner, EventObserver {
            val (typeValue, loadingValue) = it
            if (DevFlags.DEV) Log.i(TAG, "initObservers: unlockItemLoading: type: $typeValue, isLoading: $loadingValue")
            listAdapter?.updateItemLoading(typeValue, loadingValue)
            refreshControlLoadingState(loadingValue)
        })
    }

    private fun refreshControlLoadingState(loadingValue: Boolean) {
        // A null binding means the view is already gone, so the update is dropped.
        val safeBinding = realBinding ?: return
        if (loadingValue) {
            safeBinding.loadingBar.show()
            safeBinding.tvUnlock.hide()
            safeBinding.tvApply.hide()
        } else {
            safeBinding.loadingBar.hide()
            val unlockItem = sharedViewModel.findCurrentSelectItem()
            if (DevFlags.DEV) Log.i(TAG, "updateCurrentButtonState: unlockItem: $unlockItem")
            // When loading ends, Apply appears only for an unlocked selection; a missing selection
            // falls to Unlock. The Unlock label is left as it was, unlike in
            // updateCurrentButtonState.
            if (unlockItem == null || !unlockItem.isUnlocked) {
                safeBinding.tvApply.hide()
                safeBinding.tvUnlock.show()
            } else {
                safeBinding.tvUnlock.hide()
                safeBinding.tvApply.show()
            }
        }
    }

    private fun initRecyclerview() {
        val context = requireActivity()
        // Row clicks go through the same handlers as the bottom buttons, so both paths notify the
        // host and report the same way.
        val adapter = object : PackDialogResourceListAdapter(context) {
            override fun onItemApplyClick(item: UnlockItem) {
                applyForItemResource(item)
            }

            override fun onItemUnlockClick(item: UnlockItem) {
                unlockForItemResource(item)
            }
        }
        listAdapter = adapter
        binding.recyclerView.apply {
            layoutManager = WrapLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            this.adapter = adapter
        }
    }

    private fun selectForType() {
        val viewModel = sharedViewModel
        // A negative index means no selected item was found, and no scroll is done.
        val index = viewModel.findCurrentSelectItemPosition()
        if (index >= 0) {
            // Posted so the scroll runs after the recycler has taken the new list from setList.
            realBinding?.recyclerView?.post {
                realBinding?.recyclerView?.scrollToPosition(index)
            }
        }
        if (DevFlags.DEV) Log.i(TAG, "selectForType: position: $index")
    }

    private fun checkSelectPage(type: Int) {
        val listener = activity
        // Hosts that don't implement TabStateListener are simply not told.
        if (listener is TabStateListener) {
            listener.checkSelectPageState(type)
        }
    }

    // item types: 1 lockscreen wallpaper, 2 wallpaper, 3 keyboard, 4 icon, 5 widget
    private fun unlockForItemResource(item: UnlockItem) {
        // The host gets the type before the unlock starts. A type outside 1 to 5 starts nothing
        // and sends no unlock report.
        val itemType = item.type
        checkSelectPage(itemType)
        val resourceType = when (itemType) {
            2 -> {
                sharedViewModel.startUnlockWallpaper()
                ResourceType.WALLPAPER
            }
            1 -> {
                sharedViewModel.startUnlockLockscreenWallpaper()
                ResourceType.LOCKSCREEN
            }
            3 -> {
                sharedViewModel.startUnlockKeyboard()
                ResourceType.KEYBOARD
            }
            4 -> {
                sharedViewModel.startUnlockIcon()
                ResourceType.ICON
            }
            5 -> {
                sharedViewModel.startUnlockWidget()
                ResourceType.WIDGET
            }
            else -> null
        }
        if (resourceType != null) {
            ThemePackReporter.reportUnlock(resourceType, sharedViewModel.reportPageName, sharedViewModel.themePackItem)
        }
    }

    private fun applyForItemResource(item: UnlockItem) {
        // The dialog closes before the apply runs. As with unlocking, an unknown type applies
        // nothing and sends no report.
        dismiss()
        val itemType = item.type
        checkSelectPage(itemType)
        val resourceType = when (itemType) {
            2 -> {
                sharedViewModel.applyWallpaper()
                ResourceType.WALLPAPER
            }
            1 -> {
                sharedViewModel.applyLockscreenWallpaper()
                ResourceType.LOCKSCREEN
            }
            3 -> {
                sharedViewModel.applyKeyboard()
                ResourceType.KEYBOARD
            }
            4 -> {
                sharedViewModel.applyIcon()
                ResourceType.ICON
            }
            5 -> {
                sharedViewModel.applyWidget()
                ResourceType.WIDGET
            }
            else -> null
        }
        if (resourceType != null) {
            ThemePackReporter.reportApply(resourceType, sharedViewModel.reportPageName, sharedViewModel.themePackItem)
        }
    }

    private fun updateCurrentButtonState() {
        val viewModel = sharedViewModel
        val unlockItem = viewModel.findCurrentSelectItem()
        if (DevFlags.DEV) Log.i(TAG, "updateCurrentButtonState: unlockItem: $unlockItem")
        // With no selection the error is logged and the buttons keep their previous state.
        if (unlockItem == null) {
            Log.e(TAG, "updateCurrentButtonState: unlockItem is null")
            return
        }
        val isItemLoading = unlockItem.isLoading
        if (isItemLoading) {
            realBinding?.let {
                it.loadingBar.show()
                it.tvUnlock.hide()
                it.tvApply.hide()
            }
        } else {
            val itemUnlocked = unlockItem.isUnlocked
            if (itemUnlocked) {
                realBinding?.let {
                    it.tvApply.show()
                    it.tvUnlock.hide()
                    it.loadingBar.hide()
                }
            } else {
                // The Unlock label gains a progress suffix for two types only. For an icon item
                // (type 4) with iconUnlockedSize 2 and iconUnlockMaxCount 5 it becomes the label
                // followed by " (2/5)". A widget item (type 5) shows widgetUnlockedSize over
                // widgetSize. Other types get the bare label.
                val resText = buildString {
                    append(getString(R.string.unlock))
                    val itemType = unlockItem.type
                    if (itemType == 4) {
                        append(" (")
                        append(unlockItem.iconUnlockedSize)
                        append("/")
                        append(sharedViewModel.iconUnlockMaxCount)
                        append(")")
                    } else {
                        if (itemType == 5) {
                            append(" (")
                            append(unlockItem.widgetUnlockedSize)
                            append("/")
                            append(unlockItem.widgetSize)
                            append(")")
                        }
                    }
                }
                realBinding?.let {
                    it.tvUnlock.setCenterText(resText)
                    it.tvUnlock.show()
                    it.tvApply.hide()
                    it.loadingBar.hide()
                }
            }
        }
    }

    companion object {
        private const val TAG = "PackBottomUnlockDialog"
        private const val ARGS_TYPE = "type_key"

        /**
         * The type is stored under ARGS_TYPE, and initViews reads it back into resType.
         */
        fun newInstance(type: String): PackBottomUnlockDialogFragment {
            val bundle = Bundle()
            bundle.putString(ARGS_TYPE, type)
            val fragment = PackBottomUnlockDialogFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
