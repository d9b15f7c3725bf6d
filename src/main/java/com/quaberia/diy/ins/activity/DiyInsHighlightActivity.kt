/*
 * Shows a paged vertical list of highlight items under a header built from the avatar and bio
 * already chosen in DiyInsRepository, with a horizontal strip of the selected item's configs and a
 * press-and-hold preview. Paging data flows from DiyInsHighlightViewModel LiveData into
 * DiyHighlightAdapter. A tap goes to updateSelectItem and comes back through selectItem to
 * onSelectHighlight, which also recomputes the combined unlock status from the avatar, bio and
 * highlight view models. A download request records which part was asked for in clickType and then
 * requests permission; the grant callback reads clickType to pick the save call. Any change
 * reported by DiyInsRepository closes the screen.
 */
package com.quaberia.diy.ins.activity

import ads.AdSlot
import ads.ResumeAdSlot
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Bundle
import android.view.MotionEvent
import android.view.ViewPropertyAnimator
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BindingActivity
import com.bumptech.glide.Glide
import com.quaberia.diy.ins.adapter.DiyHighlightAdapter
import com.quaberia.diy.ins.adapter.DiyHighlightSelectAdapter
import com.quaberia.diy.ins.fragment.DiyInsPreviewFragment
import com.quaberia.diy.ins.repository.DiyInsRepository
import com.quaberia.diy.ins.unlock.UnlockDiyInsAllFragment
import com.quaberia.diy.ins.unlock.UnlockDiyInsHighlightSingleFragment
import com.quaberia.diy.ins.viewmodel.DiyInsAllViewModel
import com.quaberia.diy.ins.viewmodel.DiyInsAvatarViewModel
import com.quaberia.diy.ins.viewmodel.DiyInsBiosViewModel
import com.quaberia.diy.ins.viewmodel.DiyInsHighlightViewModel
import com.quaberia.diy.ins.viewmodel.DiyInsPreviewViewModel
import com.bralerix.app.ad.loadBannerAd
import com.bralerix.app.ad.showAd
import com.bralerix.app.data.model.highlight.HighlightItem
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.ins.unlock.InsPermissionBridge
import com.bralerix.zallerio.selectorbar.MarginRectItemDecoration
import com.bralerix.widget.hide
import com.bralerix.widget.show
import com.synovik.inputmethod.databinding.ActivityDiyInsHighlightBinding
import com.wallo.util.EventObserver
import app.widget.support.DeviceInfo
import app.support.StatusBarHelper
import app.core.log.click
import navigation.IntentExtras

class DiyInsHighlightActivity : BindingActivity<ActivityDiyInsHighlightBinding>() {
    /**
     * Created in initListener; until then it is null and checkPermission does nothing.
     */
    private var permissionBridge: InsPermissionBridge? = null
    private val viewModel by viewModels<DiyInsHighlightViewModel>()
    private val avatarViewModel by viewModels<DiyInsAvatarViewModel>()
    private val bioViewModel by viewModels<DiyInsBiosViewModel>()
    private val preViewModel by viewModels<DiyInsPreviewViewModel>()
    private val shareViewModel by viewModels<DiyInsAllViewModel>()
    /**
     * Non-null while a fold or unfold animation runs; both methods return early when it is set, so
     * the two animations never overlap.
     */
    private var currentAnimator: ViewPropertyAnimator? = null
    private val previewFragment = DiyInsPreviewFragment()
    private var selectListAdapter: DiyHighlightSelectAdapter? = null
    private var highlightAdapter: DiyHighlightAdapter? = null
    /**
     * 0 means the avatar download asked for permission; any other value, including the default 2,
     * makes the grant callback save highlights.
     */
    private var clickType = 2
    /**
     * Read from the intent in initIntentData; the value 1 picks the repository's current
     * selectedHighlight in initObservers and loads the resume ad in onResume.
     */
    private var enterType = 0
    private var enterFirstPageType = 0
    private fun checkPermission() {
        permissionBridge?.requestPermission()
    }

    private fun finishActivity() {
        // The back button and system back both come here, so the repository is notified before
        // every user-initiated close.
        DiyInsRepository.notifyLoading()
        finish()
    }

    private fun initHeaderView() {
        DiyInsRepository.selectedAvatar?.let {
            Glide.with(binding.ivFakeLogo)
                .load(it.url)
                .placeholder(coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R.drawable.placeholder_avatar)
                .into(binding.ivFakeLogo)
        }
        DiyInsRepository.selectedBio?.let {
            binding.tvDesc.text = it.bio.content.orEmpty()
        }
        selectListAdapter = DiyHighlightSelectAdapter(this)
        binding.rvSelectHighLight.apply {
            layoutManager = LinearLayoutManager(this@DiyInsHighlightActivity, LinearLayoutManager.HORIZONTAL, false)
            setHasFixedSize(true)
            // With rectSize at 8dp the first Rect is (16,0,8,0) and the second (8,0,16,0) in dp,
            // doubling the inset on one outer side; the third is used plainly as 8dp on both
            // sides.
            val rectSize = DeviceInfo.toPixels(8)
            val mainBorderLeft = Rect(rectSize * 2, 0, rectSize, 0)
            val mainBorderRight = Rect(rectSize, 0, rectSize * 2, 0)
            val normal = Rect(rectSize, 0, rectSize, 0)
            this.addItemDecoration(MarginRectItemDecoration(mainBorderLeft, mainBorderRight, normal))
            adapter = selectListAdapter
        }
    }

    private fun initIntentData() {
        // A missing intent or extra falls back to 0 for both values.
        enterType = intent?.getIntExtra("enter_type", 0) ?: 0
        enterFirstPageType = intent?.getIntExtra("first_ins_page_type", 0) ?: 0
    }

    private fun initListView() {
        highlightAdapter = DiyHighlightAdapter(this).apply {
            // The click only tells the view model; the visible selection changes later, when
            // selectItem emits and onSelectHighlight runs.
            onItemClick = {
                viewModel.updateSelectItem(it)
            }
        }
        binding.rvHighlight.apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            val deviceInfo = DeviceInfo
            val rise = deviceInfo.toPixels(5)
            val margin = deviceInfo.toPixels(16)
            // With rise 5dp and margin 16dp these give 10dp above and 5dp below, the mirror case,
            // and 5dp on both vertical sides, all with 16dp on the left and right.
            val mainBorderTop = Rect(margin, rise * 2, margin, rise)
            val mainBorderBottom = Rect(margin, rise, margin, rise * 2)
            val normal = Rect(margin, rise, margin, rise)
            this.addItemDecoration(MarginRectItemDecoration(mainBorderTop, mainBorderBottom, normal))
            adapter = highlightAdapter
        }
        // Must run after the layout manager is set, because setupScrollListener returns without
        // adding a listener unless it finds a LinearLayoutManager.
        setupScrollListener()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initListener() {
        permissionBridge = InsPermissionBridge(this)
        // clickType 0 saves the avatar under the repository's selectedKey; otherwise isSingleSave
        // chooses between saving one highlight item and saving all of them.
        permissionBridge?.setOnGranted {
            if (clickType == 0) {
                avatarViewModel.saveItem(DiyInsRepository.selectedKey)
            } else {
                if (viewModel.isSingleSave) {
                    viewModel.saveHighlightItem()
                } else {
                    viewModel.saveHighlightItems()
                }
            }
        }
        // A denial is ignored, so nothing is saved and no message is shown.
        permissionBridge?.setOnDenied {}
        binding.ivBack.setOnClickListener { finishActivity() }
        // Tied to this activity's lifecycle, so the callback is removed when the activity is
        // destroyed.
        onBackPressedDispatcher.addCallback(this) {
            finishActivity()
        }
        // The preview is shown only while the button is held down
        binding.includeOperate.ivPreview.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    onPreviewShow()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    onPreviewHide()
                }
            }
            // Consuming the event is required: a listener that returns false on ACTION_DOWN
            // receives no ACTION_UP or ACTION_CANCEL, so the preview would never hide.
            return@setOnTouchListener true
        }
        DiyInsRepository.addObserver(this, object : DiyInsRepository.ChangeObserver {
            override fun onChanged() {
                // Finishes directly, skipping the notifyLoading call that finishActivity makes.
                finish()
            }
        })
    }

    private fun initOperator() {
        // The operator panel starts folded; tapping the panel root unfolds it.
        binding.includeOperate.llUnfoldOperator.hide()
        binding.includeOperate.ivFold.show()
        binding.includeOperate.root.click { onUnFoldOperator() }
        binding.includeOperate.tvSave.show()
        // This and tvSaveAction open the same unlock-all dialog, each with a new TrackSpec and the
        // current enterType.
        binding.includeOperate.flAction.setOnClickListener {
            viewModel.reportSaveClick()
            val trackSpec = TrackSpec()
            val fragment = UnlockDiyInsAllFragment.putTrackSpec(trackSpec)
                .putEnterType(enterType)
                .newInstance()
            UnlockDiyInsAllFragment.showIn(fragment, supportFragmentManager)
        }
        binding.includeOperate.ivUnlock.click {
            viewModel.reportRsDownloadClick()
            val fragment = UnlockDiyInsHighlightSingleFragment.newInstance()
            UnlockDiyInsHighlightSingleFragment.show(fragment, supportFragmentManager)
        }
        binding.tvSaveAction.click {
            viewModel.reportSaveClick()
            val trackSpec = TrackSpec()
            val fragment = UnlockDiyInsAllFragment.putTrackSpec(trackSpec)
                .putEnterType(enterType)
                .newInstance()
            UnlockDiyInsAllFragment.showIn(fragment, supportFragmentManager)
        }
    }

    private fun initPreviewFragment() {
        // Passes the entry values on to the preview fragment so it can read the same context as
        // this screen.
        val bundle = Bundle().apply {
            putInt("key", 2)
            putInt("enter_type", enterType)
            putInt("first_ins_page_type", enterFirstPageType)
        }
        previewFragment.arguments = bundle
        // Adds the fragment only when the container is empty, so a fragment already restored there
        // is not stacked on by a second one.
        if (supportFragmentManager.findFragmentById(coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R.id.flPreviewContent) == null) {
            supportFragmentManager.beginTransaction()
                .add(coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R.id.flPreviewContent, previewFragment)
                .commit()
        }
    }

    private fun onFoldOperator() {
        // realBinding may be null, in which case nothing happens.
        realBinding?.includeOperate?.let {
            if (it.llUnfoldOperator.isVisible && currentAnimator === null) {
                val deviceInfo = DeviceInfo
                // The end offset is 50dp minus the panel's measured width; with a 240dp panel the
                // root slides 190dp left before the end listener resets it and swaps to the fold
                // icon.
                val rise = deviceInfo.toPixels(50) - it.llUnfoldOperator.width
                currentAnimator = it.root.animate()
                    .translationX(rise.toFloat())
                    .setDuration(DiyInsRepository.shortDelay)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            // Translation is reset to 0 in the same step that hides the panel, so
                            // the folded icon is drawn in place.
                            realBinding?.includeOperate?.let {
                                it.root.translationX = 0f
                                it.llUnfoldOperator.hide()
                                it.ivFold.show()
                            }
                            currentAnimator = null
                        }
                    })
            }
        }
    }

    fun onPreviewHide() {
        // Skips view changes once the activity is closing, since touch events can still arrive
        // then.
        if (isFinishing) return
        if (binding.flPreviewContent.isVisible) {
            binding.flPreviewContent.hide()
        }
    }

    fun onPreviewShow() {
        if (isFinishing) return
        if (!binding.flPreviewContent.isVisible) {
            binding.flPreviewContent.show()
        }
    }

    private fun onSelectHighlight(item: HighlightItem) {
        highlightAdapter?.setSelect(item)
        DiyInsRepository.setSelectedHighlight(item)
        // A null or empty config list leaves the previous strip, visibility and preview data
        // unchanged.
        item.highlightContent?.hlConfigs?.let {
            if (it.isNotEmpty()) {
                binding.rvHighlight.show()
                selectListAdapter?.setList(it)
                preViewModel.refreshHighlightData(it)
            }
        }
        // Returns the strip to its first item so a newly selected highlight starts from the
        // beginning.
        binding.rvSelectHighLight.scrollToPosition(0)
        val avatarUnlock = avatarViewModel.isUnlock()
        val bioUnlock = bioViewModel.isUnlock()
        val highlightUnlock = viewModel.isUnlock()
        // The whole set counts as unlocked only when all three parts are
        val isUnlock = avatarUnlock && bioUnlock && highlightUnlock
        shareViewModel.updateStatus(isUnlock)
    }

    private fun onUnFoldOperator() {
        realBinding?.includeOperate?.let {
            if (it.ivFold.isVisible && currentAnimator === null) {
                it.llUnfoldOperator.show()
                it.ivFold.hide()
                val deviceInfo = DeviceInfo
                // Starts from the same offset as a fold of a 240dp panel and animates to 0, so the
                // panel slides in from where a fold of that width leaves it.
                val from = deviceInfo.toPixels(50) - deviceInfo.toPixels(240)
                it.root.translationX = from.toFloat()
                currentAnimator = it.root.animate()
                    .translationX(0f)
                    .setDuration(DiyInsRepository.longDelay)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            currentAnimator = null
                        }
                    })
            }
        }
    }

    private fun setupScrollListener() {
        val layoutManager = binding.rvHighlight.layoutManager
        if (layoutManager !is LinearLayoutManager) {
            return
        }
        binding.rvHighlight.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Near the end of the list: show the loading item and fetch the next page
                val lastVisibleItem = layoutManager.findLastVisibleItemPosition() + layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                if (lastVisibleItem >= totalItemCount) {
                    // Posting moves the adapter change out of the scroll callback, where
                    // RecyclerView rejects adapter updates.
                    realBinding?.rvHighlight?.post {
                        highlightAdapter?.showItemLoading()
                        viewModel.fetchMore()
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Any drag or fling folds the operator panel.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    onFoldOperator()
                }
            }
        })
    }

    override fun initObservers() {
        super.initObservers()
        binding.pageStatus.setRetryListener {
            viewModel.retry()
        }
        viewModel.initialLoading.observe(this) {
            binding.pageStatus.setLoadingVisible(it)
        }
        viewModel.error.observe(this) {
            binding.pageStatus.setErrorVisible(it)
        }
        // The first page replaces the list and swaps the status view for the content; later pages
        // arrive through moreItems and are appended.
        viewModel.items.observe(this) {
            binding.pageStatus.hide()
            binding.ContentGroup.show()
            highlightAdapter?.submitList(it)
        }
        viewModel.moreItems.observe(this) {
            highlightAdapter?.appendItems(it)
        }
        viewModel.selectItem.observe(this) {
            onSelectHighlight(it)
        }
        // Each download click records which part asked before the permission request, since the
        // grant callback reads clickType.
        viewModel.downloadClick.observe(this, EventObserver {
            clickType = 2
            checkPermission()
        })
        avatarViewModel.downloadClick.observe(this, EventObserver {
            clickType = 0
            checkPermission()
        })
        val postId = IntentExtras.getPostId(intent, "")
        // enterType 1 reuses the highlight already stored in the repository; other values ask the
        // repository to resolve one.
        val item = if (enterType == 1) DiyInsRepository.selectedHighlight
        else DiyInsRepository.resolveHighlight()
        // All four view models are attached with the same post id; the avatar and bio models are
        // told they are used from the highlight page.
        viewModel.attach(postId, item)
        val avatarInfo = DiyInsRepository.selectedAvatar
        avatarViewModel.attach(postId, avatarInfo, "highlight")
        val bioInfo = DiyInsRepository.selectedBio
        bioViewModel.attach(postId, bioInfo, "highlight")
        shareViewModel.attach(postId)
        viewModel.reportPageShow()
    }

    override fun initStatusBar() {
        StatusBarHelper.setup(this)
    }

    override fun initViews() {
        super.initViews()
        initIntentData()
        initListView()
        initOperator()
        initHeaderView()
        initListener()
        initPreviewFragment()
    }

    override fun onResume() {
        super.onResume()
        // The banner is requested on every resume; the resume ad is loaded only for enterType 1.
        AdSlot.loadBannerAd(binding.adContainer, this, true)
        if (enterType == 1) {
            ad.cache.AdManager.loadAd(this, ResumeAdSlot.oid)
        }
    }

    override fun getViewBinding(): ActivityDiyInsHighlightBinding {
        // Inflated without a parent, so root layout params come from the layout file alone.
        return ActivityDiyInsHighlightBinding.inflate(layoutInflater, null, false)
    }
}
