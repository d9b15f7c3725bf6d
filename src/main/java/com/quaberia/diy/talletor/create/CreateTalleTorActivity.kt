/*
 * Runs the screen for building a text-art grid. A letter preview grid sits above a bottom sheet
 * that holds template and element tabs, with a paint/eraser toggle, an undo button and a save
 * button. initViews reads the intent's key and tracking spec, and initObservers then attaches the
 * view model before it builds the preview, the bottom sheet, the listeners and the observers, in
 * that order. Taps, touch start/end and adapter selections all go through selectTargetOptions,
 * which erases a cell or fills it with the shared view model's current option. Saving shows a
 * loading dialog and hands the items and span count to the view model; the saveResult observer
 * dismisses that dialog and opens the editor on success.
 */
package com.quaberia.diy.talletor.create

import android.graphics.Rect
import android.util.Log
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager2.widget.ViewPager2
import ads.BannerAdHolder
import ads.EmbeddedNativeAd
import ads.InterstitialAdHolder
import ads.LimitUnlockManager
import base.BindingActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayoutMediator
import com.quaberia.diy.talletor.model.create.TalleTorDrawInfo
import com.quaberia.diy.talletor.model.create.TalleTorLetter
import com.quaberia.diy.talletor.model.template.TalleTorTemplateItem
import com.quaberia.diy.talletor.preview.TexArtLetterPreviewAdapter
import com.quaberia.diy.talletor.preview.TalleTorPreviewItemTouch
import com.bralerix.app.dialog.FontLoadingDialogFragment
import com.bralerix.app.dialog.GeneralDialogFragment
import com.bralerix.app.track.TrackSpec
import com.bralerix.zallerio.selectorbar.MarginRectItemDecoration
import com.synovik.inputmethod.databinding.ActivityTalletorCreateBinding
import config.DevFlags
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import app.core.log.onClick
import qf.ViewModelFactoryProvider
import listeners.ItemChangeListener
import repository.TalleTorNavigator
import report.TextArtTracker
import app.support.StatusBarHelper
import app.track.TrackSpecUtils

/**
 * Holds only view wiring; grid contents, save and delete go through CreateTalleTorViewModel, and
 * template/option selections arrive through TalleTorSharedViewModel.
 */
class CreateTalleTorActivity: BindingActivity<ActivityTalletorCreateBinding>()
{
    companion object {
        private const val TAG = "TA/CreateTalleTorActivity"
        /**
         * Starting column count of the preview grid; setDrawInfoView overwrites it with the
         * drawInfo spanCount.
         */
        private const val SPAN_COUNT = 5
        /**
         * Used both as the bottom sheet's half-expanded ratio and as the cap on its height, e.g. a
         * 2000 px coordinator gives a 1500 px sheet.
         */
        private const val DEFAULT_EXPANDED_RATIO = 0.75f
    }
    private val viewModel: CreateTalleTorViewModel by viewModels()
    private val sharedViewModel: TalleTorSharedViewModel by viewModels()

    private var bottomBehavior: BottomSheetBehavior<View>? = null
    /**
     * Read from resources in initBottomView and subtracted twice from the peek height in
     * updateBottomViewHeight.
     */
    private var bottomSpanSize = 0
    /**
     * Set only by the paint and eraser buttons; selectTargetOptions reads it to choose between
     * erasing and replacing a cell.
     */
    private var hasEraserMode = false
    private var previewAdapter: TexArtLetterPreviewAdapter? = null
    /**
     * Filled from the "key_text_art_id" intent extra, or left empty when it is missing, then
     * passed to viewModel.attach.
     */
    private var key: String = ""
    /**
     * Filled from the intent in initViews; it is passed to viewModel.attach and its pageName feeds
     * the navigator's startup spec.
     */
    private val track = TrackSpec()
    /**
     * Kept so that onSaveResult can dismiss the dialog that saveTalleTor opened.
     */
    private var loadingDialog: FontLoadingDialogFragment? = null

    /**
     * Back first collapses a fully expanded sheet; any other sheet state, half-expanded included,
     * takes the same exit path as the close button.
     */
    private val backCallBack = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val bottomBehavior = bottomBehavior
            if (bottomBehavior != null
                && bottomBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                bottomBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            } else {
                onFinishActivity()
            }
        }
    }

    /**
     * Has no effect on behavior; it only logs sheet state and slide offset in dev builds.
     */
    private val behaviorCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if (DevFlags.DEV) {
                Log.i(TAG,"onStateChanged: newState: $newState")
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            if (DevFlags.DEV) {
                Log.i(TAG,"onSlide: slideOffset: $slideOffset")
            }
        }

    }

    /**
     * Both the start and the end of a touch apply the current mode, so one gesture can change the
     * cell it starts on and the cell it ends on.
     */
    private val onItemTouchStateListener = object : TalleTorPreviewItemTouch.OnItemTouchStateListener {
        override fun onTouchStart(position: Int) {
            selectTargetOptions(position)
        }

        override fun onTouchEnd(position: Int) {
            selectTargetOptions(position)
        }
    }

    /**
     * Closes any interstitial ad before finishing, so the ad holder is released along with the
     * activity.
     */
    private fun finishCurrentActivity() {
        InterstitialAdHolder.closeAd(this)
        finish()
    }

    /**
     * Applies the template to the view model first, then reports it back through the shared view
     * model.
     */
    private fun replaceTemplate(item: TalleTorTemplateItem) {
        viewModel.replaceTemplate(item)
        sharedViewModel.invokeTemplate(item)
    }

    private fun initBottomView()
    {
        // The size listener below recomputes the sheet geometry whenever the card content resizes.
        bottomSpanSize = resources.getDimensionPixelSize(R.dimen.diy_text_art_create_bottom_span_size)
        binding.cardContent.setOnSizeListener { _, _ ->
            updateBottomViewHeight()
        }

        bottomBehavior =  BottomSheetBehavior.from(binding.bottomView)
        bottomBehavior?.addBottomSheetCallback(behaviorCallback)

        // updateBottomViewHeight 必须在第一次布局新增后执行。
        // 不然 binding.coordinator.height 可能为 0
        if (!binding.coordinator.isLaidOut || binding.coordinator.isLayoutRequested) {
            binding.coordinator.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removes itself at once, so this deferred measurement runs only for the first
                    // layout.
                    v?.removeOnLayoutChangeListener(this)
                    updateBottomViewHeight()
                }
            })
        } else {
            updateBottomViewHeight()
        }

        val adapter = TalleTorOptionPageAdapter(this)
        binding.viewPager.apply {
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            setAdapter(adapter)
        }

        // Each tab uses a custom layout; position 0 gets the template icon and every other
        // position the element icon.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.setCustomView(R.layout.tab_create_text_art_home)
            tab.setText(adapter.getTitle(position))
            tab.setIcon(if (position == 0) {
                R.drawable.ic_tab_text_art_template_selector
            } else {
                R.drawable.ic_tab_text_art_element_selector
            })
        }.attach()
        // The page adapter also listens for tab selection changes.
        binding.tabLayout.addOnTabSelectedListener(adapter)
    }

    private fun initDataObservers()
    {
        // Each draw info update resizes the grid and reloads its contents; see setDrawInfoView.
        viewModel.drawInfo.observe(this) { info ->
            setDrawInfoView(info)
        }
        viewModel.saveResult.observe(this) {
            onSaveResult(it)
        }
        viewModel.talleTorInfo.observe(this) {
            sharedViewModel.updateTalleTorInfo(it)
        }
        // Any emission finishes the screen; the emitted value is ignored.
        viewModel.deleteItemResult.observe(this) {
            finishCurrentActivity()
        }
        sharedViewModel.selectOptions.observe(this) { option ->
            TextArtTracker.reportOptionSelect(viewModel.buildReportTrackSpec(), option)
        }
        sharedViewModel.selectTemplate.observe(this) { item ->
            TextArtTracker.reportTemplateSelect(viewModel.buildReportTrackSpec(), item)
            // Asks before replacing only when the adapter has undo history; with no history, or
            // with no adapter yet, the template is applied directly.
            if (previewAdapter?.hasCanPrevious() == true) {
                showReplaceTemplateTipsDialog {
                    replaceTemplate(item)
                }
            } else {
                replaceTemplate(item)
            }
        }
    }

    private fun initPreviewView()
    {
        previewAdapter = TexArtLetterPreviewAdapter(this)
        previewAdapter?.setItemChangeListener(object : ItemChangeListener {
            override fun onPreviousStateChanged() {
                // Keeps the undo button enabled exactly while the adapter reports a previous
                // state.
                binding.ivPrevious.isEnabled = previewAdapter?.hasCanPrevious() ?: false
            }

            override fun onItemSelected(item: TalleTorLetter, position: Int)
            {
                selectTargetOptions(position)
            }
        })

        val itemTouch = TalleTorPreviewItemTouch(onItemTouchStateListener)
        binding.recyclerText.apply {
            val space = resources.getDimensionPixelSize(R.dimen.diy_text_art_item_margin_space)
            val margin = Rect(space, space,space, space)
            addItemDecoration(MarginRectItemDecoration(margin, margin, margin))
            addOnItemTouchListener(itemTouch)
            // The grid starts at SPAN_COUNT columns until a drawInfo update sets its own count.
            layoutManager = GridLayoutManager(this@CreateTalleTorActivity, SPAN_COUNT)
            adapter = previewAdapter
            setHasFixedSize(true)
        }

        // The screen opens in paint mode, matching the false default of hasEraserMode.
        binding.ivPaint.isSelected = true
        binding.ivEraser.isSelected = false
        hasEraserMode = false
    }

    private fun initViewListeners()
    {
        binding.ivClose.setOnClickListener {
            onFinishActivity()
            TextArtTracker.reportCloseClick(viewModel.buildReportTrackSpec())
        }

        // The save click reports after onSaveTalleTor, so it is reported even when canSave stops
        // the save.
        binding.tvSave.onClick {
            onSaveTalleTor()
            TextArtTracker.reportSaveClick(viewModel.buildReportTrackSpec())
        }

        // Steps the adapter back one state; the button's enabled state follows
        // onPreviousStateChanged.
        binding.ivPrevious.setOnClickListener {
            previewAdapter?.stepForPrevious()
            TextArtTracker.reportPreviousClick(viewModel.buildReportTrackSpec())
        }

        binding.ivQuestion.setOnClickListener {
            TalleTorNavigator.openPage(this, viewModel.buildReportTrackSpec())
        }

        binding.ivEraser.setOnClickListener {
            hasEraserMode = true
            binding.ivEraser.isSelected = true
            binding.ivPaint.isSelected = false
            TextArtTracker.reportEraserClick(viewModel.buildReportTrackSpec())
        }

        binding.ivPaint.setOnClickListener {
            hasEraserMode = false
            binding.ivPaint.isSelected = true
            binding.ivEraser.isSelected = false
        }
    }

    private fun onFinishActivity()
    {
        // With hasUnlock the user must confirm; the dialog's negative button deletes the item, and
        // the deleteItemResult observer then finishes. Without it, the screen finishes at once.
        if (viewModel.hasUnlock) {
            showQuitDialogFragment {
                viewModel.deleteItem()
            }
        } else {
            finishCurrentActivity()
        }
    }

    /**
     * A failed save only closes the loading dialog and leaves the user on this screen to retry.
     */
    private fun onSaveResult(succeed: Boolean)
    {
        loadingDialog?.dismiss()
        if (succeed) {
            val reportTrackSpec = viewModel.buildReportTrackSpec()
            TextArtTracker.reportDialogShow(reportTrackSpec)
            TalleTorNavigator.openEditor(this, viewModel.textKey, reportTrackSpec)
            finish()
        }
    }

    private fun onSaveTalleTor()
    {
        // Returns silently when the provider refuses saving; no dialog is shown.
        if (!ViewModelFactoryProvider.canSave(this)) return
        // A completeSize of zero, or a missing adapter, first asks the user whether to save an
        // unfinished grid.
        if ((previewAdapter?.completeSize ?: 0) <= 0) {
            showNotFinishDialogFragment {
                saveTalleTor()
            }
        } else {
            saveTalleTor()
        }
    }

    private fun saveTalleTor()
    {
        // The loading dialog shows before the save starts and stays until onSaveResult receives
        // the result.
        showLoadingDialogFragment()
        val itemTexts = previewAdapter?.items
        val layoutManager = binding.recyclerText.layoutManager
        // The span count goes with the items so the saved text keeps its row width; 8 is used only
        // if the layout manager is not a grid.
        val spanCount = if (layoutManager is GridLayoutManager) layoutManager.spanCount else 8
        viewModel.saveTalleTor(itemTexts, spanCount)
    }

    private fun selectTargetOptions(position: Int)
    {
        if (DevFlags.DEV) {
            Log.i(TAG, "onItemClick: position: $position , hasEraserMode: $hasEraserMode")
        }

        if (hasEraserMode) {
            previewAdapter?.eraserItem(position)
        } else {
            // Fills the cell with whatever option the shared view model currently holds.
            previewAdapter?.replaceItem(position, sharedViewModel.getTargetOption())
        }
    }

    private fun setDrawInfoView(item: TalleTorDrawInfo)
    {
        // Empty draw info is ignored, so the grid keeps its current span count and contents.
        if (item.isEmpty()) return

        val layoutManager = binding.recyclerText.layoutManager
        (layoutManager as? GridLayoutManager)?.spanCount = item.spanCount
        binding.recyclerText.post {
            previewAdapter?.setContents(item.texts)
        }
    }

    private fun showLoadingDialogFragment() {
        val message = getString(R.string.font_create_save_text)
        loadingDialog = FontLoadingDialogFragment.withMessage(message).build()
        // Shown with state loss allowed, so a save started near onSaveInstanceState still opens
        // the dialog.
        loadingDialog?.showAllowingStateLoss(supportFragmentManager, "AutoDialog")
    }

    private fun showNotFinishDialogFragment(action: () -> Unit) {
        val dialog = GeneralDialogFragment.title(getString(R.string.font_create_not_finish_title))
            .message(getString(R.string.diy_text_art_create_not_finish_text))
            .messageColor(R.color.font_create_not_finish_text_color)
            .negativeText(getString(R.string.cancel))
            .negativeColor(R.color.text_first_level_color)
            .onNegativeClick {
                TextArtTracker.reportNotFinishCancel(viewModel.buildReportTrackSpec())
                true
            }
            .positiveText(getString(R.string.yes))
            .positiveColor(R.color.text_first_level_color)
            .onPositiveClick {
                // Runs the save before reporting confirmation.
                action()
                TextArtTracker.reportNotFinishConfirm(viewModel.buildReportTrackSpec())
                true
            }
            .onDismiss {
                TextArtTracker.reportNotFinishYes(viewModel.buildReportTrackSpec())
            }
            .build()
        dialog.showAllowingStateLoss(supportFragmentManager, "NotFinishDialog")
    }

    private fun showQuitDialogFragment(action: () -> Unit) {
        val dialog = GeneralDialogFragment.message(getString(R.string.font_create_exit_hint_text))
            .negativeText(getString(R.string.font_create_exit_negative_text))
            .onNegativeClick {
                // In this dialog the negative button performs the passed action (the delete),
                // while the positive button only closes the dialog.
                action()
                true
            }
            .positiveText(getString(R.string.font_create_exit_positive_text))
            .positiveColor(R.color.font_create_positive_text_color)
            .onPositiveClick { true }
            .build()
        dialog.showAllowingStateLoss(supportFragmentManager, "QuitDialog")
    }

    private fun showReplaceTemplateTipsDialog(action: () -> Unit) {
        // Builds the spec once, and the show report and every button and dismiss callback below
        // share it.
        val reportTrackSpec = viewModel.buildReportTrackSpec()
        TextArtTracker.reportDialogShow(reportTrackSpec)
        val dialog = GeneralDialogFragment.title(getString(R.string.diy_text_art_template_title))
            .message(getString(R.string.diy_text_art_replace_template))
            .messageColor(R.color.font_create_not_finish_text_color)
            .negativeText(getString(R.string.cancel))
            .onNegativeClick {
                TextArtTracker.reportTemplateTrack(reportTrackSpec)
                true
            }
            .positiveText(getString(R.string.yes))
            .positiveColor(R.color.font_create_positive_text_color)
            .onPositiveClick {
                action()
                TextArtTracker.reportTemplateReplace(reportTrackSpec)
                true
            }
            .onDismiss {
                TextArtTracker.reportTemplateCancel(reportTrackSpec)
            }
            .build()
        dialog.showAllowingStateLoss(supportFragmentManager, "TemplateDialog")
    }

    /**
     * Worked case: a 2000 px coordinator, an 800 px draw group and a 40 px span give peek
     * 2000-800-80 = 1120 and a max height of 1500. A peek of zero or less leaves the previous peek
     * in place.
     */
    private fun updateBottomViewHeight() {
        bottomBehavior?.setHalfExpandedRatio(DEFAULT_EXPANDED_RATIO)
        // A missing binding or an unmeasured view counts as 0 height, and the checks below then
        // skip that update.
        val coordinatorHeight = realBinding?.coordinator?.height ?: 0
        val drawHeight = realBinding?.llDrawGroup?.height ?: 0
        val measurePeekHeight = coordinatorHeight - drawHeight - (bottomSpanSize * 2)
        val maxContentHeight = (coordinatorHeight * DEFAULT_EXPANDED_RATIO).toInt()
        if (measurePeekHeight > 0) {
            bottomBehavior?.peekHeight = measurePeekHeight
        }
        if (maxContentHeight > 0) {
            realBinding?.bottomView?.apply {
                // The cast requires bottomView to be a direct child of a CoordinatorLayout.
                val layoutParam = layoutParams as CoordinatorLayout.LayoutParams
                layoutParam.height = maxContentHeight
                // Reassigning layoutParams triggers a new layout with the changed height.
                layoutParams = layoutParam
            }
        }
        if (DevFlags.DEV) {
            Log.i(TAG,
                ("updateBottomViewHeight: coordinatorHeight: $coordinatorHeight" +
                    " , drawHeight: $drawHeight , measurePeekHeight: $measurePeekHeight" +
                    " , maxContentHeight: $maxContentHeight"))
        }
    }

    override fun getHasDefaultStatusBar(): Boolean = false

    override fun getViewBinding(): ActivityTalletorCreateBinding =
        ActivityTalletorCreateBinding.inflate(layoutInflater, null, false)

    override fun initViews() {
        super.initViews()
        StatusBarHelper.setStatusBarColor2(this, ContextCompat.getColor(this, R.color.white))
        // A missing intent leaves key empty and the tracking spec unfilled.
        intent?.let {
            key = it.getStringExtra("key_text_art_id") ?: ""
            TrackSpecUtils.copyTo(track, TrackSpecUtils.fromIntent(it))
        }
        TalleTorNavigator.apply {
            // When the navigator allows it, a page opens over this screen at startup, tagged with
            // this screen's page name.
            if (canOpen(this@CreateTalleTorActivity)) {
                openPage(this@CreateTalleTorActivity, buildSpec(track.pageName))
            }
        }
    }

    override fun initObservers() {
        super.initObservers()
        TextArtTracker.reportPageInit()
        // Attach runs first so that every later buildReportTrackSpec call sees the key and track;
        // initPreviewView runs before initDataObservers so the adapter the observers use already
        // exists.
        viewModel.attach(key, track)
        initPreviewView()
        initBottomView()
        initViewListeners()
        initDataObservers()
        // Bound to this lifecycle, so back handling stops once the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, backCallBack)
        TextArtTracker.reportPageShow(viewModel.buildReportTrackSpec())
    }

    override fun onResume() {
        super.onResume()
        // Every resume shows the banner again and asks the ad holders to load, so returning from
        // another screen refreshes them.
        BannerAdHolder.show(binding.adContainer, this)
        EmbeddedNativeAd.loadAd2(this)
        LimitUnlockManager.loadAd2(this)
        InterstitialAdHolder.loadAd2(this)
    }
}
