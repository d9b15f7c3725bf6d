/*
 * Shows avatar choices by category in a tabbed ViewPager, a preview fragment that is visible only
 * while the preview icon is held, and an operator panel that slides between folded and unfolded.
 * initViews reads the intent extras first because the pager, the button routing, the preview
 * fragment arguments and the bio section all depend on enterType, enterFirstPageType or
 * reportPageName. initObservers connects the view model's loading, error, category and selection
 * streams and only then attaches it with the repository's resolved avatar. Picking an avatar
 * updates the logo image, DiyInsRepository and the preview view model. A download click goes
 * through the permission bridge, and any repository change closes the screen.
 */
package com.quaberia.diy.ins.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewPropertyAnimator
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.core.view.isVisible
import base.BindingActivity
import app.core.log.clickDelay
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayoutMediator
import com.quaberia.diy.ins.adapter.InsAvatarFragmentPagerAdapter
import com.quaberia.diy.ins.data.DiyInsAvatarItem
import com.quaberia.diy.ins.fragment.DiyInsPreviewFragment
import com.quaberia.diy.ins.repository.DiyInsRepository
import com.quaberia.diy.ins.unlock.UnlockDiyInsSingleFragment
import com.quaberia.diy.ins.viewmodel.DiyInsAvatarViewModel
import com.quaberia.diy.ins.viewmodel.DiyInsPreviewViewModel
import com.bralerix.app.ui.ins.unlock.InsPermissionBridge
import com.bralerix.widget.hide
import com.bralerix.widget.show
import com.synovik.inputmethod.databinding.ActivityDiyInsAvatarBinding
import com.wallo.util.EventObserver
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import app.widget.support.DeviceInfo
import intents.getKey
import intents.getPageName
import intents.putPageName
import app.support.StatusBarHelper

/**
 * As a ScrollStartListener, the activity folds the operator panel whenever onScrollStart is
 * called.
 */
class DiyInsAvatarActivity : BindingActivity<ActivityDiyInsAvatarBinding>(), ScrollStartListener {

    private val viewModel: DiyInsAvatarViewModel by viewModels()
    private val preViewModel: DiyInsPreviewViewModel by viewModels()
    /**
     * Created eagerly, but initPreviewFragment adds it only when the container is still empty.
     */
    private val previewFragment = DiyInsPreviewFragment()
    private var permissionBridge: InsPermissionBridge? = null
    private var pagerAdapter: InsAvatarFragmentPagerAdapter? = null
    private var reportPageName: String = ""

    /**
     * Non-null while a slide animation runs; fold and unfold both check it, so a second request is
     * ignored until onAnimationEnd clears it.
     */
    private var currentAnimator: ViewPropertyAnimator? = null

    /**
     * Both default to 0; only when both are 1 does the Next button go to the highlight screen and
     * the bio text get shown.
     */
    private var enterType: Int = 0
    private var enterFirstPageType: Int = 0

    override fun initViews() {
        super.initViews()
        // Must run first, since the steps after it read the fields it fills.
        initIntentData()
        initPageViews()
        initOperator()
        initListener()
        initPreviewFragment()
        initBiosData()
    }

    override fun getViewBinding(): ActivityDiyInsAvatarBinding =
        ActivityDiyInsAvatarBinding.inflate(layoutInflater, null, false)

    private fun initIntentData() {
        enterType = intent?.getIntExtra("enter_type", 0) ?: 0
        enterFirstPageType = intent?.getIntExtra("first_ins_page_type", 0) ?: 0
        reportPageName = intent.getPageName()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initListener() = with(binding) {
        permissionBridge = InsPermissionBridge(this@DiyInsAvatarActivity).also {
            // Once permission is granted, the item is saved under the title of the tab shown at
            // that moment.
            it.setOnGranted { viewModel.saveItem(getCurrentPageTabName()) }
            it.setOnDenied { }
        }
        ivBack.setOnClickListener { finishActivity() }
        // The system back gesture goes through finishActivity like ivBack, so the repository is
        // notified either way.
        onBackPressedDispatcher.addCallback(this@DiyInsAvatarActivity) {
            finishActivity()
        }
        // 按住时显示预览，松开时隐藏
        includeOperate.ivPreview.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> onPreviewShow()
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> onPreviewHide()
            }
            // Returning true consumes ACTION_DOWN, which keeps the later ACTION_UP or
            // ACTION_CANCEL coming to this listener, so the preview is hidden again.
            true
        }
        // Any change reported by the repository closes this screen, tied to this activity's
        // lifecycle.
        DiyInsRepository.addObserver(
            this@DiyInsAvatarActivity,
            object : DiyInsRepository.ChangeObserver {
                override fun onChanged() {
                    finish()
                }
            }
        )
    }

    private fun initOperator() = with(binding.includeOperate) {
        // The panel starts unfolded, with the fold icon hidden.
        llUnfoldOperator.show()
        ivFold.hide()
        // Tapping the panel root unfolds it; onUnFoldOperator does nothing unless the fold icon is
        // showing.
        root.clickDelay { onUnFoldOperator() }
        // 初始化按钮
        llNext.show()
        // 各个场景设置不同操作
        flAction.setOnClickListener {
            // enterType 1 with first page 1 opens the highlight screen; enterType 1 with any other
            // first page opens bios and keeps this screen; any other enterType opens bios and
            // finishes this one.
            if (enterType == 1) {
                if (enterFirstPageType == 1) {
                    goToDiyInsHighlight()
                } else {
                    goToDiyInsBios()
                }
            } else {
                goToDiyInsBios()
                finish()
            }
            // Reported after navigation, using the current tab title.
            viewModel.reportNextClick(getCurrentPageTabName())
        }
        ivUnlock.clickDelay {
            viewModel.reportRsDownloadClick(getCurrentPageTabName())
            val dialog = UnlockDiyInsSingleFragment.setType(0)
                .build()
            UnlockDiyInsSingleFragment.show(dialog, supportFragmentManager)
        }
    }

    private fun initPageViews() {
        // 初始化适配器
        pagerAdapter = InsAvatarFragmentPagerAdapter(this, reportPageName)
        binding.viewPager.adapter = pagerAdapter
        // The adapter also gets tab selection callbacks.
        pagerAdapter?.let { binding.tabLayout.addOnTabSelectedListener(it) }
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.setCustomView(R.layout.tab_diy_ins_avatar_category)
            tab.text = pagerAdapter?.getTitle(position)
        }.attach()
    }

    private fun initPreviewFragment() {
        val args = Bundle()
        args.putInt("key", 0)
        args.putInt("enter_type", enterType)
        args.putInt("first_ins_page_type", enterFirstPageType)
        previewFragment.arguments = args
        // After recreation the fragment manager already holds a fragment here, so adding it again
        // would stack a duplicate.
        if (supportFragmentManager.findFragmentById(R.id.flPreviewContent) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.flPreviewContent, previewFragment).commit()
        }
    }

    private fun initBiosData() {
        if (enterFirstPageType == 1 && enterType == 1) {
            // Shows the bio section only when the repository has a selected bio; a null or empty
            // content keeps the section but hides the text view.
            DiyInsRepository.selectedBio?.also {
                binding.scrollViewDesc.show()
                val content = it.bio.content ?: ""
                binding.tvDesc.text = content
                binding.tvDesc.isVisible = content.isNotEmpty()
                preViewModel.refreshBiosData(it)
            } ?: binding.scrollViewDesc.hide()
        } else {
            binding.scrollViewDesc.hide()
        }
    }

    private fun goToDiyInsBios() {
        // Reads the page name from the intent again, not from reportPageName, and falls back to an
        // empty string.
        val reportPageName = intent?.getPageName() ?: ""
        val intent = Intent(this, DiyInsBiosActivity::class.java)
        intent.putPageName(reportPageName)
        intent.putExtra("enter_type", enterType)
        intent.putExtra("first_ins_page_type", enterFirstPageType)
        startActivity(intent)
    }

    private fun goToDiyInsHighlight() {
        val reportPageName = intent?.getPageName() ?: ""
        val intent = Intent(this, DiyInsHighlightActivity::class.java)
        intent.putPageName(reportPageName)
        intent.putExtra("enter_type", enterType)
        intent.putExtra("first_ins_page_type", enterFirstPageType)
        // Stores the current tab title in the repository before launching the highlight screen.
        DiyInsRepository.selectedKey = getCurrentPageTabName()
        startActivity(intent)
    }

    override fun initObservers() {
        super.initObservers()
        binding.pageStatus.setRetryListener { viewModel.retry() }
        viewModel.initialLoading.observe(this) { binding.pageStatus.setLoadingVisible(it) }
        viewModel.error.observe(this) { binding.pageStatus.setErrorVisible(it) }
        // Receiving categories hides the status page and shows the content group.
        viewModel.category.observe(this) {
            binding.pageStatus.hide()
            binding.ContentGroup.show()
            pagerAdapter?.setGroups(it)
        }
        viewModel.selectItem.observe(this) { onSelectAvatar(it) }
        viewModel.downloadClick.observe(this, EventObserver { checkPermission() })

        // Attaching after the observers are registered lets them receive the first loading state
        // and data.
        val item = DiyInsRepository.resolveAvatar()
        viewModel.attach(intent.getKey(""), item, "avatar")
    }

    override fun initStatusBar() {
        StatusBarHelper.setTransparentBarNoFit(this)
    }

    private fun onSelectAvatar(item: DiyInsAvatarItem) {
        Glide.with(binding.ivFakeLogo).load(item.url).into(binding.ivFakeLogo)
        DiyInsRepository.setSelectedAvatar(item)
        preViewModel.refreshAvatarData(item)
        viewModel.reportRsClick(getCurrentPageTabName())
    }

    private fun onUnFoldOperator() {
        val includeOperate = realBinding?.includeOperate ?: return
        if (includeOperate.ivFold.visibility == View.VISIBLE && currentAnimator == null) {
            includeOperate.llUnfoldOperator.show()
            includeOperate.ivFold.hide()
            // The root starts shifted left by toPixels(240) minus toPixels(50), the folded
            // position, and then slides back to 0.
            val startTranslationX = DeviceInfo.toPixels(50) - DeviceInfo.toPixels(240)
            includeOperate.root.translationX = startTranslationX.toFloat()
            currentAnimator = includeOperate.root.animate()
                .translationX(0f)
                .setDuration(DiyInsRepository.longDelay)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        currentAnimator = null
                    }
                })
        }
    }

    private fun onFoldOperator() {
        val includeOperate = realBinding?.includeOperate ?: return
        if (includeOperate.llUnfoldOperator.visibility == View.VISIBLE && currentAnimator == null) {
            // This leaves toPixels(50) of the expanded row on screen; for example, a width of 720
            // and toPixels(50) of 150 give a target of -570.
            val endingTranslationX =
                DeviceInfo.toPixels(50) - includeOperate.llUnfoldOperator.width
            currentAnimator = includeOperate.root.animate()
                .translationX(endingTranslationX.toFloat())
                .setDuration(DiyInsRepository.shortDelay)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // realBinding may be null if the view is gone by the time the animation
                        // ends; otherwise the translation is reset and the folded icon replaces
                        // the row.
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

    override fun onScrollStart() {
        onFoldOperator()
    }

    fun onPreviewHide() {
        // Touch events can still arrive while the activity is finishing, so they are ignored then.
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

    private fun getCurrentPageTabName(): String {
        // Falls back to position 0 when the binding is gone, and to an empty title when there is
        // no adapter.
        val currentPosition: Int = realBinding?.viewPager?.currentItem ?: 0
        return pagerAdapter?.getTitle(currentPosition) ?: ""
    }

    private fun checkPermission() {
        permissionBridge?.requestPermission()
    }

    private fun finishActivity() {
        // The repository is notified before the activity closes.
        DiyInsRepository.notifyLoading()
        finish()
    }
}
