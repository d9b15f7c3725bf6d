/*
 * Drives a step-by-step builder in which a horizontal list of slots (done items) and a five-column
 * grid of options for the current slot edit a shared preview. A click in the grid goes through
 * onCompleteOptions, which updates the slot text, the preview and the view model. The view model
 * answers through LiveData that refills the slot list, the grid and the preview, reports save
 * results and reports deletion. coolKey, characterPartType and track are read from the intent in
 * initViews, and viewModel.attach receives them as they stand when initObservers runs. Saving
 * either navigates to the result page or shows a toast, and leaving may first ask for
 * confirmation.
 */
package com.quaberia.diy.zallerio.create

import app.diy.adplacement.DiyBottomBannerEvent
import app.diy.adplacement.DiyExitEvent
import app.diy.adplacement.DiyResultExitEvent
import app.diy.adplacement.DiyResultNabEvent
import android.graphics.Rect
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BindingActivity
import app.core.log.setOnClick
import com.quaberia.diy.zallerio.create.choose.ZalleRioChooseListAdapter
import com.quaberia.diy.zallerio.create.done.ZalleRioDoneListAdapter
import com.quaberia.diy.zallerio.create.done.ZoomCenterLayoutManager
import com.quaberia.diy.zallerio.model.create.ZalleRioDoneGroup
import com.quaberia.diy.zallerio.model.create.ZalleRioDoneItem
import com.quaberia.diy.zallerio.model.create.ZalleRioOptionGroup
import com.quaberia.diy.zallerio.model.create.ZalleRioOptions
import com.bralerix.app.dialog.FontLoadingDialogFragment
import com.bralerix.app.dialog.GeneralDialogFragment
import com.bralerix.app.track.TrackSpec
import com.bralerix.zallerio.selectorbar.MarginRectItemDecoration
import com.bralerix.widget.hide
import com.bralerix.widget.show
import com.synovik.inputmethod.databinding.ActivityZalleRioCreateBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import zallerio.nav.ZalleRioNavigator
import app.support.StatusBarHelper
import app.track.DiyFontTracker
import app.track.TrackSpecUtils

class CreateZalleRioActivity : BindingActivity<ActivityZalleRioCreateBinding>() {

    /**
     * Scoped to this activity, so the same view model instance serves every observer and click
     * handler here.
     */
    private val viewModel: CreateZalleRioViewModel by viewModels()

    private lateinit var doneListAdapter: ZalleRioDoneListAdapter
    private lateinit var chooseListAdapter: ZalleRioChooseListAdapter

    /**
     * Filled from the "font_character_part_type" extra, default 0, and shared by the preview, the
     * view model and the show tracking event.
     */
    private var characterPartType: Int = 0

    /**
     * Stays empty when the intent carries no "key_cool_font_id" extra.
     */
    private var coolKey: String = ""
    /**
     * Starts empty and has the intent's track spec merged into it in initViews.
     */
    private val track: TrackSpec = TrackSpec()

    /**
     * Holds only the most recent loading dialog, and each call to showLoadingDialogFragment
     * replaces it, so onSaveFontResult can dismiss the dialog for the pending save.
     */
    private var loadingDialog: FontLoadingDialogFragment? = null

    override fun initObservers() {
        super.initObservers()
        // Both adapters must exist before initDataObserver runs, because the observers call
        // setList on these lateinit fields.
        initDoneListView()
        initChooseView()
        // Binding data
        binding.previewLayout.setPartType(characterPartType)
        viewModel.attach(coolKey, characterPartType, track)
        // Track
        DiyFontTracker.showWithType(viewModel.buildReportTrackSpec(), characterPartType)
        // listener
        initDataObserver()
        initViewClick()
        // Back presses take the same route as the close button, so an unlocked item still gets the
        // quit confirmation.
        onBackPressedDispatcher.addCallback { onFinishActivity() }
    }

    private fun initDataObserver() {
        viewModel.selectDoneItems.observe(this) { setDoneListView(it) }
        viewModel.currentOptionGroup.observe(this) { setOptionGroupView(it) }
        // The emitted value is ignored, and any emission closes the screen.
        viewModel.deleteResult.observe(this) { finishCurrentActivity() }
        viewModel.saveFontResult.observe(this) { onSaveFontResult(it) }
    }

    private fun setDoneListView(data: ZalleRioDoneGroup) {
        val list = data.items
        doneListAdapter.setList(list)
        binding.previewLayout.setItems(list)
        // A firstPosition of -1 means there is no slot to scroll to.
        if (data.firstPosition != -1) {
            // Posting waits until the new list has been laid out, and realBinding is read again
            // because the view may be gone by the time the runnable runs.
            binding.recyclerComplete.post { realBinding?.recyclerComplete?.smoothScrollToPosition(data.firstPosition) }
        }
    }

    private fun setOptionGroupView(data: ZalleRioOptionGroup) {
        chooseListAdapter.setList(data.items)
        // Every new option group starts at the top of the grid.
        binding.recyclerChoose.post { realBinding?.recyclerChoose?.smoothScrollToPosition(0) }
        checkNextActionViewState()
    }

    /**
     * Applies any pending choice for the current group first, so the all-selected check sees it.
     * If everything is chosen this saves. Otherwise the adapter moves to the next slot, and its
     * callback gives -1 when there is nothing to scroll to.
     */
    private fun onNextItem() {
        checkCurrentOptionsComplete()
        if (viewModel.hasSelectAllOptions()) onSaveZalleRio() else doneListAdapter.startSelectNextPosition { position ->
            if (position != -1) {
                binding.recyclerComplete.smoothScrollToPosition(position)
            }
        }
        DiyFontTracker.doneClick(viewModel.buildReportTrackSpec())
    }

    /**
     * When every slot is chosen this saves directly with false. Otherwise the user must confirm
     * auto fill. For example, with zero selected pairs it builds the standard set, and with three
     * pairs it calls createZalleRio(true).
     */
    private fun onSaveZalleRio() {
        checkCurrentOptionsComplete()
        if (viewModel.hasSelectAllOptions()) {
            showLoadingDialogFragment(LOADING_SAVE)
            viewModel.createZalleRio(false)
        } else {
            showNotFinishDialogFragment {
                showLoadingDialogFragment(LOADING_AUTO_FILL)
                // auto fill
                if (viewModel.getSelectPairCount() <= 0) {
                    viewModel.createStandardZalleRio()
                } else {
                    viewModel.createZalleRio(true)
                }
            }
        }
    }

    /**
     * A false result closes the loading dialog and keeps the activity open with a message. Only
     * true navigates to the result page.
     */
    private fun onSaveFontResult(result: Boolean) {
        loadingDialog?.dismiss()
        if (result) {
            ZalleRioNavigator.openResult(this, viewModel.zalleRioKey, viewModel.characterPartType, viewModel.buildReportTrackSpec())
            finish()
        } else {
            Toast.makeText(this, R.string.error_custom_theme_save, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The left button confirms quitting and runs onConfirm before tracking, while the right button
     * only tracks that the user continued.
     */
    private fun showQuitDialogFragment(onConfirm: () -> Unit) {
        GeneralDialogFragment.message(getString(R.string.font_create_exit_hint_text))
            .leftText(getString(R.string.font_create_exit_negative_text))
            .onLeft {
                onConfirm()
                DiyFontTracker.backQuitClick(viewModel.buildReportTrackSpec())
                true
            }
            .rightText(getString(R.string.font_create_exit_positive_text))
            .rightColor(R.color.font_create_positive_text_color)
            .onRight {
                DiyFontTracker.backContinueClick(viewModel.buildReportTrackSpec())
                true
            }
            .build()
            .showAllowingStateLoss(supportFragmentManager, "QuitDialog")
    }

    /**
     * The button roles are the reverse of the quit dialog: here the left button keeps editing and
     * the right button runs onConfirm to auto fill.
     */
    private fun showNotFinishDialogFragment(onConfirm: () -> Unit) {
        GeneralDialogFragment.withTitle(getString(R.string.font_create_not_finish_title))
            .message(getString(R.string.font_create_not_finish_text))
            .messageColor(R.color.font_create_not_finish_text_color)
            .leftText(getString(R.string.font_create_not_finish_positive_text))
            .leftColor(R.color.text_first_level_color)
            .onLeft {
                DiyFontTracker.saveContinueClick(viewModel.buildReportTrackSpec())
                true
            }
            .rightText(getString(R.string.font_create_not_finish_negative_text))
            .rightColor(R.color.text_first_level_color)
            .onRight {
                onConfirm()
                DiyFontTracker.autoFillClick(viewModel.buildReportTrackSpec())
                true
            }
            .build()
            .showAllowingStateLoss(supportFragmentManager, "NotFinishDialog")
    }

    /**
     * Any state other than LOADING_AUTO_FILL, including LOADING_SAVE, shows the save text.
     */
    private fun showLoadingDialogFragment(state: Int) {
        val title = when (state) {
            LOADING_AUTO_FILL -> getString(R.string.font_create_auto_fill_text)
            else -> getString(R.string.font_create_save_text)
        }
        loadingDialog = FontLoadingDialogFragment.withMessage(title).build()
        loadingDialog?.showAllowingStateLoss(supportFragmentManager, "AutoDialog")
    }

    private fun checkCurrentOptionsComplete() {
        // A null result means the current group has nothing to apply. Otherwise the options are
        // applied exactly as a grid click would apply them.
        viewModel.checkCurrentGroupSelect()?.let { options -> onCompleteOptions(options) }
        checkNextActionViewState()
    }

    /**
     * The same hasSelectAllOptions check decides what onNextItem does, so the label switches
     * between save and next in step with that action.
     */
    private fun checkNextActionViewState() {
        if (viewModel.hasSelectAllOptions()) {
            binding.ivNextIndicator.show()
            binding.tvNext.text = getString(R.string.custom_save)
        } else {
            binding.ivNextIndicator.hide()
            binding.tvNext.text = getString(R.string.diy_cool_font_next)
        }
    }

    private fun onCompleteOptions(options: ZalleRioOptions) {
        // Falls back to an empty key when no slot is current, and the adapter and the preview are
        // both keyed by this text.
        val doneKey = viewModel.doneItem?.indicatorText ?: ""
        doneListAdapter.setItemText(doneKey, options.text)
        binding.previewLayout.setPreviewText(doneKey, options.text)
        viewModel.selectOptions(options)
    }

    private fun onChooseItemClick(item: ZalleRioOptions) {
        chooseListAdapter.selectedForPosition(item)
        onCompleteOptions(item)
        checkNextActionViewState()
    }

    /**
     * Switching the group makes the view model publish currentOptionGroup, which refills the grid
     * through setOptionGroupView.
     */
    private fun onDoneItemClick(item: ZalleRioDoneItem, position: Int) {
        doneListAdapter.selectedForPosition(item)
        viewModel.switchOptionGroup(item)
        binding.recyclerComplete.smoothScrollToPosition(position)
    }

    private fun onFinishActivity() {
        // The confirm action deletes the item, and the resulting deleteResult emission finishes
        // the activity through its observer. A locked item closes straight away.
        if (viewModel.hasUnlock) {
            showQuitDialogFragment { viewModel.deleteZalleRioItem() }
        } else {
            finishCurrentActivity()
        }
    }

    /**
     * Called by the slot adapter when it advances on its own, and it keeps the view model's group
     * in step with the adapter's selection.
     */
    private fun onMoveNextItem(item: ZalleRioDoneItem) {
        viewModel.switchOptionGroup(item)
        doneListAdapter.selectedForPosition(item)
    }

    private fun finishCurrentActivity() {
        // The exit event is loaded in onResume so that it can be shown here before finishing.
        DiyExitEvent.show(this)
        finish()
    }

    override fun initViews() {
        super.initViews()
        StatusBarHelper.setStatusBarColor2(this, ContextCompat.getColor(this, R.color.bg_common_status_color))
        // Everything read here depends on the intent, so without one the defaults of an empty key
        // and type 0 remain.
        intent?.let {
            coolKey = it.getStringExtra("key_cool_font_id") ?: ""
            characterPartType = it.getIntExtra("font_character_part_type", 0)
            val trackSpec = TrackSpecUtils.fromIntent(it)
            TrackSpecUtils.merge(track, trackSpec)
        }
        if (ZalleRioNavigator.shouldShowTutorial(this)) {
            // The tutorial gets a fresh track spec built from the page name rather than the merged
            // spec.
            ZalleRioNavigator.openTutorial(this, ZalleRioNavigator.createTrackSpec(track.pageName))
        }
    }

    private fun initDoneListView() {
        doneListAdapter = ZalleRioDoneListAdapter(this)
        doneListAdapter.setOnItemClick { item, position -> onDoneItemClick(item, position) }
        doneListAdapter.setOnMoveNextCallBack { item -> onMoveNextItem(item) }
        binding.recyclerComplete.apply {
            val layoutMargin =
                resources.getDimensionPixelSize(R.dimen.font_create_item_first_margin_space)
            val itemMargin =
                resources.getDimensionPixelSize(R.dimen.font_create_item_margin_space)
            // Each rect puts layoutMargin on one outer side and itemMargin between neighbours, and
            // the decoration chooses which rect to apply.
            val firstRectLeft = Rect(layoutMargin, 0, itemMargin, 0)
            val firstRectRight = Rect(itemMargin, 0, layoutMargin, 0)
            val nextRect = Rect(itemMargin, 0, itemMargin, 0)
            addItemDecoration(MarginRectItemDecoration(firstRectLeft, firstRectRight, nextRect))
            // Slots scroll horizontally through the zooming layout manager, and the
            // smoothScrollToPosition calls above target this list.
            layoutManager = ZoomCenterLayoutManager(this@CreateZalleRioActivity, RecyclerView.HORIZONTAL, false)
            // Tells the list that its own size does not change when the adapter contents change.
            setHasFixedSize(true)
            adapter = doneListAdapter
        }
    }

    private fun initChooseView() {
        chooseListAdapter = ZalleRioChooseListAdapter(this)
        chooseListAdapter.setOnItemClick { onChooseItemClick(it) }
        binding.recyclerChoose.apply {
            // SPAN_COUNT sets the number of options per grid row.
            layoutManager = GridLayoutManager(this@CreateZalleRioActivity, SPAN_COUNT)
            adapter = chooseListAdapter
        }
    }

    private fun initViewClick() {
        binding.ivClose.setOnClickListener {
            // Closing shares onFinishActivity with the back callback, so both paths show the same
            // confirmation.
            onFinishActivity()
            DiyFontTracker.leaveClick(viewModel.buildReportTrackSpec())
        }
        binding.tvSave.setOnClick {
            onSaveZalleRio()
            DiyFontTracker.saveClick(viewModel.buildReportTrackSpec())
        }
        binding.tvNext.setOnClickListener { onNextItem() }
        // Reopens the tutorial on demand with the view model's report spec.
        binding.ivQuestion.setOnClickListener { ZalleRioNavigator.openTutorial(this, viewModel.buildReportTrackSpec()) }
    }

    override fun onResume() {
        super.onResume()
        // Ad placements are refreshed on each resume, including the exit event that
        // finishCurrentActivity shows.
        DiyBottomBannerEvent.show(binding.adContainer, this)
        DiyExitEvent.load(this)
        DiyResultNabEvent.load(this)
        DiyResultExitEvent.load(this)
    }

    companion object {
        private const val TAG = "CCF/CreateZalleRioActivity"

        private const val SPAN_COUNT = 5

        /**
         * Selects the auto-fill message in showLoadingDialogFragment.
         */
        private const val LOADING_AUTO_FILL = 0

        /**
         * Falls to the else branch there and shows the save message.
         */
        private const val LOADING_SAVE = 1
    }

    override fun getViewBinding(): ActivityZalleRioCreateBinding {
        // Inflated without a parent, so the base activity attaches the root view itself.
        return ActivityZalleRioCreateBinding.inflate(layoutInflater, null, false)
    }

    override fun getHasDefaultStatusBar(): Boolean {
        // Returning false pairs with the manual status bar colour set in initViews.
        return false
    }
}
