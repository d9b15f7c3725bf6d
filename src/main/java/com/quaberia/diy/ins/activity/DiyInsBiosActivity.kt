/*
 * Shows a selectable list of bios, a press-and-hold preview, a foldable action panel and a next
 * button that moves on to the next profile screen. Loading, error and list states come from
 * DiyInsBiosViewModel LiveData. A tapped item goes to the view model, comes back through
 * selectItem, and only then updates the adapter, the description text, DiyInsRepository and the
 * preview view model. The enter_type and first_ins_page_type extras are read in initViews before
 * the panel and preview fragment are set up, and are forwarded to whichever screen opens next.
 */
package com.quaberia.diy.ins.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewPropertyAnimator
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BindingActivity
import app.core.log.setClickListener
import com.bumptech.glide.Glide
import com.quaberia.diy.ins.adapter.DiyBiosAdapter
import com.quaberia.diy.ins.fragment.DiyInsPreviewFragment
import com.quaberia.diy.ins.repository.DiyInsRepository
import com.quaberia.diy.ins.unlock.UnlockDiyInsSingleFragment
import com.quaberia.diy.ins.viewmodel.DiyInsBiosViewModel
import com.quaberia.diy.ins.viewmodel.DiyInsPreviewViewModel
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.ui.ins.bio.BioListItem
import com.bralerix.zallerio.selectorbar.MarginRectItemDecoration
import com.bralerix.widget.hide
import com.bralerix.widget.show
import com.synovik.inputmethod.databinding.ActivityDiyInsBiosBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import app.widget.support.DeviceInfo
import navigation.IntentExtras
import app.support.StatusBarHelper

class DiyInsBiosActivity : BindingActivity<ActivityDiyInsBiosBinding>() {

    private val viewModel: DiyInsBiosViewModel by viewModels()
    private val preViewModel: DiyInsPreviewViewModel by viewModels()
    /**
     * Created together with the activity; initPreviewFragment adds it to flPreviewContent only
     * when that container holds no fragment yet.
     */
    private val previewFragment = DiyInsPreviewFragment()

    /**
     * Running fold or unfold animation, or null. Both start only when this is null, and both clear
     * it in onAnimationEnd, so a fold and an unfold never overlap.
     */
    private var currentAnimator: ViewPropertyAnimator? = null

    /**
     * Read from intent extras with a default of 0. In the next click, enterType 1 with
     * enterFirstPageType 1 opens the avatar screen; every other combination opens the highlight
     * screen.
     */
    private var enterType: Int = 0
    private var enterFirstPageType: Int = 0
    private var biosAdapter: DiyBiosAdapter? = null
    override fun getViewBinding(): ActivityDiyInsBiosBinding {
        return ActivityDiyInsBiosBinding.inflate(layoutInflater)
    }

    override fun initObservers() {
        super.initObservers()
        binding.pageStatus.setRetryListener { viewModel.retry() }
        viewModel.initialLoading.observe(this, Observer<Boolean> { showLoading ->
            binding.pageStatus.setLoadingVisible(showLoading)
        })
        viewModel.error.observe(this, Observer<Boolean> { showError ->
            binding.pageStatus.setErrorVisible(showError)
        })
        // Every list delivery, even an empty one, hides the status view and shows the content
        // group.
        viewModel.items.observe(this, Observer<List<Item>> { data ->
            binding.pageStatus.hide()
            binding.ContentGroup.show()
            biosAdapter?.submitList(data)
        })
        viewModel.selectItem.observe(this, Observer<BioListItem> {
            onSelectBio(it)
        })
        // The bio already held by the repository and the intent source are handed to the view
        // model before the page-show report is sent.
        val item = DiyInsRepository.resolveBio()
        val source = IntentExtras.getSourceOrDefault(intent, "")
        viewModel.attach(source, item, "bios")
        viewModel.reportPageShow()
    }

    override fun initStatusBar() {
        StatusBarHelper.setTransparentBarNoFit(this)
    }

    override fun initViews() {
        super.initViews()
        initIntentData()
        initListView()
        initOperator()
        initAvatarView()
        initListener()
        initPreviewFragment()
    }

    private fun initIntentData() {
        enterType = intent?.getIntExtra("enter_type", 0) ?: 0
        enterFirstPageType = intent?.getIntExtra("first_ins_page_type", 0) ?: 0
    }

    private fun initListView() {
        biosAdapter = DiyBiosAdapter(this).apply {
            // A click does not change the UI directly; it reaches onSelectBio only through
            // updateSelectItem and the selectItem observer.
            onItemClick = {
                viewModel.updateSelectItem(it)
            }
        }
        binding.rvBio.run {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            // top and left both come from toPixels(5), and end and bottom copy top, so the first,
            // last and default rects all get the same margin on every side.
            val info = DeviceInfo
            val top = info.toPixels(5)
            val left = info.toPixels(5)
            val end = top
            val bottom = end
            addItemDecoration(
                MarginRectItemDecoration(
                    firstRect = Rect(
                        left,
                        top,
                        end,
                        bottom,
                    ),
                    lastRect = Rect(
                        end,
                        top,
                        left,
                        bottom,
                    ),
                    defaultRect = Rect(
                        end,
                        top,
                        end,
                        bottom,
                    ),
                ),
            )
            adapter = biosAdapter
        }
        // Any scroll that leaves the idle state folds the action panel.
        setupScrollListener()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initListener() {
        binding.ivBack.setOnClickListener {
            finishActivity()
        }
        // The back icon and system back both go through finishActivity, so the repository is
        // notified before the screen closes.
        onBackPressedDispatcher.addCallback(this) {
            finishActivity()
        }
        // The preview is visible only while a finger is held down; up or cancel hides it.
        // Returning true consumes every event, so no click fires on this view.
        binding.includeOperate.ivPreview.setOnTouchListener { view, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    onPreviewShow()
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    onPreviewHide()
                }
            }
            return@setOnTouchListener true
        }

        // Any repository change closes this screen with a plain finish, which skips notifyLoading.
        DiyInsRepository.addObserver(this, object : DiyInsRepository.ChangeObserver {
            override fun onChanged() {
                finish()
            }
        })
    }

    private fun initOperator() {
        // The panel starts unfolded. Tapping its root unfolds it again once a scroll has folded
        // it.
        binding.includeOperate.run {
            llUnfoldOperator.show()
            ivFold.hide()
            root.setClickListener { onUnFoldOperator() }
            llNext.show()
            flAction.setOnClickListener {
                viewModel.reportNextClick()
                // enterType 1 keeps this screen open under the next one. Any other enterType opens
                // the highlight screen and finishes this one.
                if (enterType == 1) {
                    if (enterFirstPageType == 1) {
                        goToDiyInsAvatar()
                    } else {
                        goToDiyInsHighlight()
                    }
                } else {
                    goToDiyInsHighlight()
                    this@DiyInsBiosActivity.finish()
                }
            }
            ivUnlock.setClickListener {
                viewModel.reportRsDownloadClick()
                val unlockDiyInsFragment = UnlockDiyInsSingleFragment.Companion.setType(1).build()
                UnlockDiyInsSingleFragment.Companion.show(
                    unlockDiyInsFragment, supportFragmentManager,
                )
            }
        }
    }

    /**
     * 更新用户头像数据
     */
    private fun initAvatarView() {
        val avatarItem = DiyInsRepository.selectedAvatar
        // With no selected avatar in the repository, nothing is loaded and ivFakeLogo keeps
        // whatever image the layout gives it.
        avatarItem?.run {
            Glide.with(binding.ivFakeLogo)
                .load(avatarItem.url)
                .into(binding.ivFakeLogo)
        }
    }

    private fun goToDiyInsHighlight() {
        // The source is taken from this activity's intent and forwarded; it falls back to an empty
        // value when the intent or source is missing.
        val content = intent?.run { IntentExtras.getSource(this) } ?: ""
        Intent(this, DiyInsHighlightActivity::class.java).apply {
            IntentExtras.putSource(this, content)
            putExtra("enter_type", enterType)
            putExtra("first_ins_page_type", enterFirstPageType)
        }.run { startActivity(this) }
    }

    private fun goToDiyInsAvatar() {
        val content = intent?.run { IntentExtras.getSource(this) } ?: ""
        Intent(this, DiyInsAvatarActivity::class.java).apply {
            IntentExtras.putSource(this, content)
            putExtra("enter_type", enterType)
            putExtra("first_ins_page_type", enterFirstPageType)
        }.run { startActivity(this) }
    }

    private fun initPreviewFragment() {
        val args = Bundle().apply {
            putInt("key", 1)
            putInt("enter_type", enterType)
            putInt("first_ins_page_type", enterFirstPageType)
        }
        previewFragment.arguments = args
        // After recreation, the container already holds the restored fragment, so adding again
        // would stack a second preview.
        if (supportFragmentManager.findFragmentById(R.id.flPreviewContent) == null) {
            supportFragmentManager.beginTransaction().add(R.id.flPreviewContent, previewFragment).commit()
        }
    }

    private fun setupScrollListener() {
        binding.rvBio.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Both dragging and settling count as non-idle, so a fling folds the panel as soon
                // as it starts.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    onFoldOperator()
                }
            }
        })
    }

    private fun onSelectBio(item: BioListItem) {
        biosAdapter?.setSelect(item)
        // A null content is shown as empty text, and empty text hides tvDesc.
        val content = item.bio.content ?: ""
        binding.tvDesc.text = content
        binding.tvDesc.visibility = if (content.isNotEmpty()) View.VISIBLE else View.GONE
        // The choice is stored in the repository and pushed to the preview view model, so the
        // preview fragment shows the same bio.
        DiyInsRepository.setSelectedBio(item)
        preViewModel.refreshBiosData(item)
        viewModel.reportRsClick()
    }

    private fun finishActivity() {
        DiyInsRepository.notifyLoading()
        finish()
    }

    private fun onFoldOperator() {
        // Returns without animating when the binding is not available.
        val binding = realBinding ?: return
        val operate = binding.includeOperate ?: return
        if (operate.llUnfoldOperator.isVisible && currentAnimator == null) {
            val info = DeviceInfo
            // The panel slides so only toPixels(50) of its width stays in place. For example, a
            // width of 600 with toPixels(50) = 150 gives a translation of -450.
            val translationX = info.toPixels(50) - operate.llUnfoldOperator.width

            currentAnimator = operate.root.animate().translationX(translationX.toFloat())
                .setDuration(DiyInsRepository.shortDelay)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        val binding = realBinding
                        if (binding != null) {
                            binding.includeOperate?.run {
                                // At the end the offset is reset and the full panel is swapped for
                                // ivFold. The folded state is kept by visibility, not by
                                // translation.
                                root.translationX = 0.toFloat()
                                llUnfoldOperator.hide()
                                ivFold.show()
                            }
                        }
                        // Cleared even when the binding is gone, so later fold or unfold calls are
                        // not blocked.
                        currentAnimator = null
                    }
                })
        }
    }

    private fun onUnFoldOperator() {
        val binding = realBinding ?: return
        binding.includeOperate?.run {
            if (ivFold.isVisible && currentAnimator == null) {
                llUnfoldOperator.show()
                ivFold.hide()
                val info = DeviceInfo
                // The start offset uses a fixed toPixels(240), not the panel's measured width, and
                // then animates back to 0 over the longer delay.
                val translationX = info.toPixels(50) - info.toPixels(240)
                root.translationX = translationX.toFloat()
                currentAnimator = root.animate().translationX(0.toFloat())
                    .setDuration(DiyInsRepository.longDelay)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            currentAnimator = null
                        }
                    })
            }
        }
    }

    fun onPreviewHide() {
        // Ignored while finishing. Show and hide change visibility only when it differs, so
        // repeated touch events do nothing extra.
        if (isFinishing) {
            return
        }
        if (binding.flPreviewContent.visibility == View.VISIBLE) {
            binding.flPreviewContent.hide()
        }
    }

    fun onPreviewShow() {
        if (isFinishing) {
            return
        }
        if (binding.flPreviewContent.visibility != View.VISIBLE) {
            binding.flPreviewContent.show()
        }
    }
}
