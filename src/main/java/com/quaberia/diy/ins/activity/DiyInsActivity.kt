/*
 * Shows a preview page for a generated profile, made of bio text, an avatar image, a horizontal
 * highlight list and an embedded story list fragment, with a pulsing create button. initViews sets
 * up the list, the listeners and the fragment. initObservers binds the ViewModel's LiveData to
 * views and calls fetch, and onResume refreshes the data and shows a banner. The status value
 * decides which one of the create button, the save-again button or the download layout is visible.
 * Saving goes through a permission bridge whose granted callback calls viewModel.saveItems, and
 * leaving the page clears the shared DiyInsRepository.
 */
package com.quaberia.diy.ins.activity

import adplacement.AvatarBannerAd
import adplacement.DiyInterstitialAd
import adplacement.SelectStylesInterstitialAd
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import base.BindingActivity
import com.bumptech.glide.Glide
import com.quaberia.diy.ins.adapter.DiyHighlightSelectAdapter
import com.quaberia.diy.ins.repository.DiyInsRepository
import com.quaberia.diy.ins.viewmodel.DiyInsViewModel
import com.bralerix.app.ui.ins.story.list.InsStoryListFragment
import com.bralerix.app.ui.ins.unlock.InsPermissionBridge
import com.bralerix.zallerio.selectorbar.MarginRectItemDecoration
import com.bralerix.widget.show
import com.synovik.inputmethod.databinding.ActivityDiyInsBinding
import com.wallo.util.EventObserver
import com.wallo.util.LifecycleAnimator
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import app.widget.support.DeviceInfo
import extras.getString
import extras.putString
import extras.putStringArg
import app.core.log.click

class DiyInsActivity : BindingActivity<ActivityDiyInsBinding>() {

    private val viewModel by viewModels<DiyInsViewModel>()
    /**
     * Created once per activity instance; it only gets attached when the container is empty, so
     * after recreation this new instance is configured but never added.
     */
    private val insStoryListFragment = InsStoryListFragment.newInstance()
    /**
     * Assigned in initListView; the highlight observer reaches it through a safe call.
     */
    private var selectListAdapter: DiyHighlightSelectAdapter? = null
    /**
     * Assigned in initListener; until then, checkPermission does nothing.
     */
    private var permissionBridge: InsPermissionBridge? = null

    private fun checkPermission() {
        permissionBridge?.requestPermission()
    }

    /**
     * Builds the create button's pulse: each 1300 ms cycle scales 1 to 0.9 and back to 1 at
     * constant speed. It is handed to LifecycleAnimator in initObservers.
     */
    private fun createAnim(): AnimatorSet {
        val animatorSet = AnimatorSet()
        val scaleX = ObjectAnimator.ofFloat(binding.tvCreate, "scaleX", 1f, 0.9f, 1f)
        val scaleY = ObjectAnimator.ofFloat(binding.tvCreate, "scaleY", 1f, 0.9f, 1f)
        // Repetition is set on each child animator because AnimatorSet has no repeat count of its
        // own.
        scaleX.repeatCount = ObjectAnimator.INFINITE
        scaleY.repeatCount = ObjectAnimator.INFINITE
        animatorSet.playTogether(
            scaleX, scaleY
        )
        animatorSet.duration = 1300
        animatorSet.interpolator = LinearInterpolator()
        return animatorSet
    }

    /**
     * Both the back icon and system back come here, so the repository is cleared on either way
     * out; calling finish alone would leave its state behind.
     */
    private fun finishActivity() {
        DiyInsRepository.clear()
        finish()
    }

    /**
     * Opens the avatar editor with enter_type 0 and forwards this page's string extra to it.
     */
    private fun goToDiyInsAvatar() {
        val placementId = this.intent.getString("")
        val intent = Intent(this, DiyInsAvatarActivity::class.java)
            .putExtra("enter_type", 0)
        intent.putString(placementId)
        startActivity(intent)
    }

    private fun initInsSotryFragment() {
        binding.groupDiyWall.show()
        val args = Bundle()
        args.putStringArg(intent.getString(""))
        args.putBoolean("is_diy_page", true)
        insStoryListFragment.arguments = args
        // Adds the fragment only when the container is empty, so a fragment restored after
        // recreation is not duplicated.
        if (supportFragmentManager.findFragmentById(R.id.fragmentContainer) == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.fragmentContainer, insStoryListFragment)
                .commit()
        }
    }

    private fun initListView() {
        selectListAdapter = DiyHighlightSelectAdapter(this)
        binding.rvHighLight.let {
            it.layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            it.setHasFixedSize(true)
            val instance = DeviceInfo
            val spaceSmall = instance.toPixels(8)
            val spaceBig = instance.toPixels(16)
            // Only left and right insets are set, with zero top and bottom; for example, the first
            // rect puts spaceBig on the left and spaceSmall on the right.
            val topDecoration = Rect(spaceBig, 0, spaceSmall, 0)
            val midDecoration = Rect(spaceSmall, 0, spaceBig, 0)
            val bottomDecoration = Rect(spaceSmall, 0, spaceSmall, 0)
            it.addItemDecoration(MarginRectItemDecoration(topDecoration, midDecoration, bottomDecoration))
            it.adapter = selectListAdapter
        }
    }

    private fun initListener() {
        // A granted permission starts the save; a denial does nothing.
        permissionBridge = InsPermissionBridge(this).also {
            it.setOnGranted {
                saveItems()
            }
        }

        permissionBridge?.setOnDenied {}

        binding.ivBack.click {
            finishActivity()
        }

        onBackPressedDispatcher.addCallback(this) {
            finishActivity()
        }

        // Navigates first, then reports the click using this activity's intent.
        binding.tvCreate.click {
            goToDiyInsAvatar()
            viewModel.reportDiyClick(this.intent)
        }

        binding.tvSaveAgain.click {
            checkPermission()
        }

    }

    private fun preLoadAd() {
        DiyInterstitialAd.loadAd2(this)
        SelectStylesInterstitialAd.loadAd2(this)
    }

    private fun saveItems() {
        viewModel.saveItems()
    }

    override fun getViewBinding(): ActivityDiyInsBinding {
        return ActivityDiyInsBinding.inflate(layoutInflater, null, false)
    }

    override fun initObservers() {
        super.initObservers()
        lifecycle.addObserver(LifecycleAnimator(createAnim()))

        // 监听 viewmodel
        viewModel.bioLiveData.observe(this) {
            // A null item or bio shows empty text.
            binding.tvDesc.text = it?.bio?.content ?: ""
        }

        viewModel.highlightItems.observe(this) {
            // A null list is shown as empty, and the list returns to its start after every update.
            selectListAdapter?.setList(it.orEmpty())
            binding.rvHighLight.scrollToPosition(0)
        }

        viewModel.avatarLiveData.observe(this) {
            Glide.with(binding.ivFakeLogo).load(it?.url).into(binding.ivFakeLogo)
        }

        viewModel.status.observe(this) {
            // All three controls are hidden first so exactly one is visible; for example,
            // STATUS_DOWNFAIL leaves only tvSaveAgain, and any unmatched status, null included,
            // shows tvCreate.
            binding.tvCreate.visibility = View.GONE
            binding.tvSaveAgain.visibility = View.GONE
            binding.layoutDownload.visibility = View.GONE

            when (it) {
                viewModel.STATUS_DOWNLOADING -> {
                    binding.layoutDownload.visibility = View.VISIBLE
                }

                viewModel.STATUS_DOWNFAIL -> {
                    binding.tvSaveAgain.visibility = View.VISIBLE
                }

                viewModel.STATUS_DOWNLOADED -> {
                    binding.tvSaveAgain.visibility = View.VISIBLE
                }

                else -> {
                    binding.tvCreate.visibility = View.VISIBLE
                }
            }

        }

        viewModel.downloadingProgress.observe(this) {
            binding.progressDownload.progress = it
        }

        // Each loading event posted by the shared repository makes the ViewModel reload its data.
        DiyInsRepository.loadingLiveData.observe(this, EventObserver {
            viewModel.refreshData()
        })

        // Starts loading after every observer above is attached.
        viewModel.fetch()
    }

    override fun initViews() {
        super.initViews()
        viewModel.reportPageShow(intent)
        initListView()
        initListener()
        initInsSotryFragment()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes on every resume, so coming back from the avatar editor re-reads the data; it
        // also shows the banner and preloads two interstitials.
        viewModel.refreshData()
        AvatarBannerAd.showInternal(
            binding.adContainer,
            this,
            true
        )
        preLoadAd()
    }
}
