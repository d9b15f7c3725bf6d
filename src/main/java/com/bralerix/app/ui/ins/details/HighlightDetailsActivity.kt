/*
 * Shows one highlight item passed in the launch intent and lets the user pick, unlock and save its
 * options. The item goes to HighlightDetailViewModel, whose LiveData fill two five-column option
 * grids (locked and unlocked) and control which save control is visible. Tapping an option toggles
 * it in its grid and mirrors it into a horizontal strip of selected items. Saving runs through a
 * hand-unlock dialog or sets viewModel.saveModel and asks InsPermissionBridge for permission,
 * whose grant callback calls saveItems. Option taps are ignored while waitAutoUnlockDialog is set,
 * and any DiyInsRepository change closes the screen.
 */
package com.bralerix.app.ui.ins.details

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import base.BindingActivity
import tracking.getTrackSpec
import track.putTrackSpec
import com.bumptech.glide.Glide
import com.quaberia.diy.ins.activity.DiyInsAvatarActivity
import com.quaberia.diy.ins.repository.DiyInsRepository
import com.bralerix.app.data.model.highlight.HighlightItem
import com.bralerix.app.main.keyboard.unlock.UnlockDownloadListener
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.ins.details.options.DetailOptionItem
import com.bralerix.app.ui.ins.details.options.HighlightOptionListAdapter
import com.bralerix.app.ui.ins.details.select.HighlightSelectAdapter
import com.bralerix.app.ui.ins.unlock.HighlightAutoUnlockDialog
import com.bralerix.app.ui.ins.unlock.HighlightHandUnlockDialog
import com.bralerix.app.ui.ins.unlock.InsPermissionBridge
import com.bralerix.zallerio.selectorbar.MarginRectItemDecoration
import com.bralerix.ui.DialogDismissListener
import com.bralerix.widget.gone
import com.bralerix.widget.hide
import com.bralerix.widget.show
import com.synovik.inputmethod.databinding.ActivityHighlightDetailsBinding
import com.wallo.util.EventObserver
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import ads.EmbeddedNativeAd
import ads.LimitUnlockManager
import utils.parcelable
import intents.putPageName

class HighlightDetailsActivity : BindingActivity<ActivityHighlightDetailsBinding>() {
    /**
     * Shared state for the screen: saveModel, saveSource, selectList, isInitDefault and
     * waitAutoUnlockDialog are all read and written from this activity.
     */
    private val viewModel by viewModels<HighlightDetailViewModel>()

    /**
     * Set in initListView; the strip that mirrors every option selected in either grid.
     */
    private var selectListAdapter: HighlightSelectAdapter? = null
    /**
     * The locked and unlocked grids use the same adapter type; callers pass unlock=true or false
     * to choose between them.
     */
    private var lockListAdapter: HighlightOptionListAdapter? = null
    private var unlockedListAdapter: HighlightOptionListAdapter? = null
    /**
     * Created in initObservers; until then checkPermission's request is skipped by the safe call.
     */
    private var permissionBridge: InsPermissionBridge? = null
    private var resourceDownloadListener: UnlockDownloadListener? = null
    /**
     * Read once from the intent; if it is missing the activity finishes before any view setup.
     */
    private var item: HighlightItem? = null

    override fun getViewBinding(): ActivityHighlightDetailsBinding {
        return ActivityHighlightDetailsBinding.inflate(layoutInflater, null, false)
    }

    override fun initViews() {
        super.initViews()
        item = intent?.parcelable(KEY_HIGHLIGHT_ITEM, HighlightItem::class.java)
        // Returning here skips attachResource and all header and list setup.
        if (item == null) {
            finish()
            return
        }
        // May be null and is passed to the view model unchanged.
        val trackSpec = intent?.getTrackSpec()
        viewModel.attachResource(item, trackSpec)
        initHeaderView()
        initListView()
    }

    private fun initHeaderView() {
        // Only the first hlConfigs entry is used for the header image; with no url the string is
        // empty and Glide is not called.
        val firstImgUrl = item?.highlightContent?.hlConfigs?.firstOrNull()?.url ?: ""
        if (firstImgUrl.isNotEmpty()) {
            Glide.with(this).load(firstImgUrl).into(binding.ivFakeLogo)
        }
        binding.tvTitle.text = item?.title
        // Below API 26 the description text is replaced with a compat string; newer versions keep
        // the layout's text.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            binding.tvDesc.text = getString(R.string.highlight_detail_desc_text_compat)
        }
        binding.tvEditProfile.setOnClickListener {
            // Stores the item as the selected highlight, and also calls selectHighlight only when
            // the view model reports isUnlockAd.
            item?.let {
                DiyInsRepository.setSelectedHighlight(it)
                if (viewModel.isUnlockAd()) {
                    DiyInsRepository.selectHighlight(it)
                }
            }
            viewModel.reportDetailEditClick()
            val detailPageName = viewModel.detailPageName
            val avatarIntent = Intent(this, DiyInsAvatarActivity::class.java)
            // The avatar screen is opened with enter_type 1 and first_ins_page_type 0, plus this
            // page's name.
            avatarIntent.putExtra("enter_type", 1)
            avatarIntent.putExtra("first_ins_page_type", 0)
            avatarIntent.putPageName(detailPageName)
            startActivity(avatarIntent)
        }
    }

    private fun initListView() {
        selectListAdapter = HighlightSelectAdapter(this).apply {
            // Both save buttons are enabled only while the strip holds items; if "save again" is
            // showing, a changed selection swaps it back to the first save button.
            setOnItemChanged { hasSelectItem ->
                binding.tvSaveToPhoto.isEnabled = hasSelectItem
                binding.tvSaveAgain.isEnabled = hasSelectItem
                if (binding.tvSaveAgain.isVisible) {
                    binding.tvSaveAgain.gone()
                    binding.tvSaveToPhoto.show()
                }
            }
        }
        binding.selectList.apply {
            layoutManager = LinearLayoutManager(
                this@HighlightDetailsActivity,
                LinearLayoutManager.HORIZONTAL,
                false,
            )
            setHasFixedSize(true)
            val space = resources.getDimensionPixelSize(R.dimen.highlight_list_space_size)
            // The first two Rects put the wider horizontal space on the left and on the right
            // respectively; the third uses the normal space on all sides.
            val firstEndSpace =
                resources.getDimensionPixelSize(R.dimen.highlight_list_horizontal_space_size)
            addItemDecoration(
                MarginRectItemDecoration(
                    Rect(firstEndSpace, space, space, space),
                    Rect(space, space, firstEndSpace, space),
                    Rect(space, space, space, space),
                ),
            )
            adapter = selectListAdapter
        }

        initLockRv()
        initUnlockedRv()

        binding.ivBack.setOnClickListener { finishActivity() }
        // System back and the back icon both just finish the screen.
        onBackPressedDispatcher.addCallback(this) {
            finishActivity()
        }
        binding.tvSaveToPhoto.setOnClickListener {
            viewModel.saveSource = 0
            // onSaveClick decides between the hand-unlock dialog and the permission request before
            // the click is reported.
            onSaveClick()
            viewModel.reportDetailSaveClick()
        }
        // Unlike the first save button, this skips the lock check and the permission request and
        // reruns saveItems with the last saveModel.
        binding.tvSaveAgain.setOnClickListener {
            viewModel.saveSource = 0
            saveItems()
        }
        binding.ivAddSelect.setOnClickListener {
            onAddOptions()
        }
    }

    private fun initLockRv() {
        lockListAdapter = HighlightOptionListAdapter(this).apply {
            setOnItemClick {
                // Taps are dropped while the auto-unlock dialog is open, so the selection cannot
                // change under it.
                if (!viewModel.waitAutoUnlockDialog) {
                    onOptionItemClick(it, false)
                    viewModel.reportDetailItemClick(it)
                }
            }
        }
        binding.lockList.apply {
            // Five columns per row, the same as the unlocked grid.
            layoutManager = GridLayoutManager(this@HighlightDetailsActivity, 5)
            setHasFixedSize(true)
            adapter = lockListAdapter
        }
    }

    private fun initUnlockedRv() {
        TextViewCompat.setTextAppearance(binding.tvUnlockTitle, R.style.SmallTitle)
        binding.tvUnlockTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(
            R.drawable.ic_heart_pink,
            0,
            0,
            0,
        )
        unlockedListAdapter = HighlightOptionListAdapter(this).apply {
            setOnItemClick {
                if (!viewModel.waitAutoUnlockDialog) {
                    onOptionItemClick(it, true)
                    viewModel.reportDetailItemClick(it)
                }
            }
        }
        binding.unLockList.apply {
            layoutManager = GridLayoutManager(this@HighlightDetailsActivity, 5)
            setHasFixedSize(true)
            adapter = unlockedListAdapter
        }
    }

    private fun onAddOptions() {
        if (!viewModel.waitAutoUnlockDialog) {
            // The locked grid is tried first and the unlocked grid only if it has no next item; if
            // both return null nothing happens.
            val lockItem = lockListAdapter?.findNextSelectItem()
            if (lockItem != null) {
                onOptionItemClick(lockItem, false)
                viewModel.reportAddClick(lockItem)
            } else {
                val unlockedItem = unlockedListAdapter?.findNextSelectItem()
                if (unlockedItem != null) {
                    onOptionItemClick(unlockedItem, true)
                    viewModel.reportAddClick(unlockedItem)
                }
            }
        }
    }

    private fun onOptionItemClick(item: DetailOptionItem, unlock: Boolean) {
        // The new state is the inverse of the current one, e.g. an unselected item becomes
        // selected.
        val selected = !item.isSelected()
        if (unlock) {
            unlockedListAdapter?.onItemChanged(item.key(), selected)
        } else {
            lockListAdapter?.onItemChanged(item.key(), selected)
        }
        // selectItem reads item.isSelected() again, so it sees whatever state onItemChanged left
        // on the item.
        selectItem(item)
        // The auto-unlock check runs only when an item is selected, never on deselect.
        if (selected) showAutoUnlockDialog()
    }

    private fun onSaveClick() {
        val selectList = selectListAdapter?.getAllList()
        if (selectList != null) {
            // Example: a strip with one unlocked and one locked item opens the hand-unlock dialog
            // for a non-VIP user, and goes to the permission request with model 2 for a VIP user.
            if (selectList.any { !it.isUnlocked() } && !viewModel.isVip()) {
                showHandUnlockDialog() // 一个手动解锁的都不能进行保存
            } else {
                checkPermission(2) // 勾选的改进弹权限框
            }
        }
    }

    private fun saveItems() {
        // 1 saves all items, 2 saves the strip's items, and any other value (0 from saveItemEvent)
        // saves a single item.
        when (viewModel.saveModel) {
            1 -> viewModel.saveAllItems(this)
            2 -> viewModel.saveSelectItems(
                this,
                selectListAdapter?.getAllList(),
            )

            else -> viewModel.saveSingleItem(this)
        }
    }

    override fun initObservers() {
        super.initObservers()
        permissionBridge = InsPermissionBridge(this).apply {
            // Runs saveItems with whatever saveModel checkPermission stored just before the
            // request.
            setOnPermissionGranted {
                saveItems()
            }
            setOnDownloadFailed {
                // Forwarded only if a listener has been set; otherwise the failure is dropped.
                resourceDownloadListener?.onDownloadedFailed()
            }
        }

        viewModel.status.observe(this) {
            // All three controls are hidden first so exactly one ends up visible: 3 shows download
            // progress, 4 or 5 show "save again", any other status shows "save to photo".
            binding.tvSaveToPhoto.isVisible = false
            binding.tvSaveAgain.isVisible = false
            binding.layoutDownload.isVisible = false
            when (it) {
                3 -> binding.layoutDownload.isVisible = true
                4, 5 -> binding.tvSaveAgain.isVisible = true
                else -> binding.tvSaveToPhoto.isVisible = true
            }
        }
        viewModel.downloadingProgress.observe(this) {
            binding.progressDownload.progress = it
        }
        // saveItemEvent uses model 0 (single item) and saveAllEvent uses model 1 (all items).
        viewModel.saveItemEvent.observe(this) {
            checkPermission(0)
        }
        viewModel.saveAllEvent.observe(
            this,
            EventObserver<Boolean> {
                checkPermission(1)
            },
        )

        viewModel.lockItems.observe(this) {
            lockListAdapter?.setData(it)
            // isInitDefault becomes true only when a first item is found, so if the locked list is
            // empty the unlocked observer can still pick the default.
            if (!viewModel.isInitDefault) {
                selectFirstItemByDefault(false)
            }
            if (it.isNotEmpty()) {
                binding.lockList.show()
            } else {
                binding.lockList.hide()
            }
        }
        viewModel.unlockedItems.observe(this) {
            unlockedListAdapter?.setData(it)
            if (!viewModel.isInitDefault) {
                selectFirstItemByDefault(true)
            }
            if (it.isNotEmpty()) {
                binding.tvUnlockTitle.show()
                binding.unLockList.show()
            } else {
                binding.tvUnlockTitle.hide()
                binding.unLockList.hide()
            }
        }
        DiyInsRepository.loadingLiveData.observe(
            this,
            EventObserver<Boolean> {
                // A loading event from the repository makes the view model reload its data.
                viewModel.refreshData()
            },
        )

        // Any change reported by the repository closes this screen.
        DiyInsRepository.addObserver(
            this,
            object : DiyInsRepository.ChangeObserver {
                override fun onChanged() {
                    finishActivity()
                }
            },
        )
    }

    /**
     * selectItem(0) returns the selected item or null. Only on success is isInitDefault set, the
     * item appended to the strip, and the strip copied into viewModel.selectList. Unlike a tap,
     * this never checks for the auto-unlock dialog.
     */
    private fun selectFirstItemByDefault(unlock: Boolean) {
        var item: DetailOptionItem? = null
        if (unlock) {
            item = unlockedListAdapter?.selectItem(0)
        } else {
            item = lockListAdapter?.selectItem(0)
        }
        if (item != null) {
            viewModel.isInitDefault = true
            selectListAdapter?.insertSelectItem(item)
            selectListAdapter?.getAllList()?.also {
                viewModel.selectList = it
            }
        }
    }

    private fun finishActivity() {
        finish()
    }

    private fun checkPermission(model: Int) {
        // saveModel must be stored before request, because the grant callback reads it in
        // saveItems.
        viewModel.saveModel = model
        permissionBridge?.request()
    }

    private fun selectItem(item: DetailOptionItem) {
        if (item.isSelected()) {
            selectListAdapter?.apply {
                insertSelectItem(item)
                // Posting delays the scroll until after the insert has been handled; itemCount - 1
                // is clamped so an empty strip scrolls to 0 rather than -1.
                realBinding?.selectList?.post {
                    realBinding?.selectList?.smoothScrollToPosition(
                        this.itemCount.minus(1).coerceAtLeast(0),
                    )
                }
            }
        } else {
            selectListAdapter?.removeSelectItem(item.key())
        }
    }

    override fun onResume() {
        super.onResume()
        // The embedded ad is shown and loadAd2 runs again on every resume, not only on first
        // start.
        EmbeddedNativeAd.show(binding.adContainer, this)
        LimitUnlockManager.loadAd2(this)
    }

    private fun showAutoUnlockDialog() {
        val count = selectListAdapter?.lockCount() ?: 0
        // The dialog opens only at 3, 6, 9 or 12 locked items in the strip, for non-VIP users with
        // fewer than 3 unlocked. Example: a count of 6 with 1 unlocked shows it, while counts of 7
        // or 15 do not.
        if (count % 3 == 0 && count > 0 && count <= 12 && !viewModel.isVip() && viewModel.getUnlockedSize() < 3) {
            // Blocks option taps and the add button until the dismiss listener below clears the
            // flag.
            viewModel.waitAutoUnlockDialog = true
            val dialog = HighlightAutoUnlockDialog.newInstance()
            selectListAdapter?.getAllList()?.let {
                viewModel.selectList = it
            }
            dialog.showAllowingStateLoss(
                supportFragmentManager,
                "HighlightAutoAdDialog",
            )
            dialog.dismissListener = object : DialogDismissListener {
                override fun onDialogDismiss() {
                    viewModel.waitAutoUnlockDialog = false
                }
            }
        }
    }

    private fun showHandUnlockDialog() {
        // The current strip is copied into the view model before the dialog is shown.
        selectListAdapter?.getAllList()?.let {
            viewModel.selectList = it
        }
        HighlightHandUnlockDialog.newInstance().showAllowingStateLoss(
            supportFragmentManager,
            "HighlightHandUnlockDialog",
        )
    }

    companion object {
        private const val TAG = "HighlightDetails"

        private const val KEY_HIGHLIGHT_ITEM = "key_highlight_item"
        fun newIntent(context: Context, item: HighlightItem, trackSpec: TrackSpec) =
            createIntent(context, item, trackSpec)

        /**
         * DiyInsRepository is cleared when the intent is built, not when the activity starts; the
         * item and trackSpec travel as extras.
         */
        fun createIntent(context: Context, item: HighlightItem, trackSpec: TrackSpec): Intent {
            DiyInsRepository.clear()
            val intent = Intent(context, HighlightDetailsActivity::class.java)
            intent.putExtra(KEY_HIGHLIGHT_ITEM, item)
            intent.putTrackSpec(trackSpec)
            return intent
        }
    }
}
