/*
 * Shows a full-screen preview of a theme pack item passed in the intent and runs its download,
 * unlock and install flow through ThemePackPreviewViewModel. initViews reads the extras and sets
 * hasOpenStyle2Page. It then shows either a single preview image or a looping lock-over-home
 * switch animation. initObservers wires the clicks and the view model's LiveData so that exactly
 * one of the download button, progress group, install button or unlock button is visible.
 * finishActivity, onViewClick and onResume all read hasOpenStyle2Page to choose the ad placements
 * and the detail screen.
 */
package com.bralerix.app.detail.theme

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import ads.placement.StPreviewBottomNativePlacement
import ads.placement.StPreviewEnterInterstitialPlacement
import ads.placement.StPreviewExitInterstitialPlacement
import appcontext.AppContextHolder
import base.BindingActivity
import com.bumptech.glide.Glide
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.detail.theme2.ThemePackDetailActivity2
import com.bralerix.app.dialog.GeneralDialogFragment
import com.bralerix.app.report.ReportDialogFragment
import com.bralerix.widget.hide
import com.bralerix.widget.show
import com.synovik.inputmethod.databinding.ActivityThemePackPreviewBinding
import config.FeatureFlags
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import keyboard.KeyboardChecker
import keyboard.ad.KeyboardDetailNativeAd
import keyboard.ad.KeyboardUnlockRewardAd
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import nab.lock.LockDetailNab
import nab.lock.LockUnlockRw
import tryout.TryoutBottomNativePlacement
import tryout.TryoutEnterInterstitialPlacement
import themeads.TryoutThemePackGroupItem
import navigation.ActivityLauncher
import navigation.IntentExtras

class ThemePackPreviewActivity : BindingActivity<ActivityThemePackPreviewBinding>() {

    companion object {
        private const val KEY_ITEM = "item"
        private const val KEY_FROM_VOUCHER = "from_voucher"
        private const val WAIT_SHOW_DURATION = 2_000L
        private const val WAIT_HIDE_DURATION = 2_000L
        private const val SHOW_DURATION = 600L
        private const val HIDE_DURATION = 500L

        /**
         * Builds the intent through createIntent and launches it via ActivityLauncher; source
         * defaults to empty, fromVoucher to false and resType to null.
         */
        fun start(context: Context, item: ThemePackItem, source: String = "", fromVoucher: Boolean = false, resType: String? = null) {
            val intent = createIntent(context, source, item, fromVoucher, resType)
            intent.putExtra(KEY_ITEM, item)
            ActivityLauncher.startActivity(context, intent)
        }

        /**
         * The "res_type" extra written here is read back in initViews and onViewClick.
         * "has_push_route" is never set here, so intents built this way leave hasPushThemePack
         * false.
         */
        fun createIntent(context: Context, source: String, item: ThemePackItem, fromVoucher: Boolean = false, resType: String? = null): Intent {
            val intent = Intent(context, ThemePackPreviewActivity::class.java)
            IntentExtras.putSource(intent, source)
            intent.putExtra(KEY_ITEM, item)
            intent.putExtra(KEY_FROM_VOUCHER, fromVoucher)
            intent.putExtra("res_type", resType)
            return intent
        }
    }

    private val viewModel by viewModels<ThemePackPreviewViewModel>()
    /**
     * Set from the "has_push_route" extra. When true, the entry interstitial is skipped and
     * initObservers starts the download at once.
     */
    private var hasPushThemePack = false
    private var source = ""
    private val viewListener = View.OnClickListener {
        onViewClick(it)
    }

    /**
     * Screen height in pixels, used as the upward translationY so the lock layer slides completely
     * off the top during the hide animation.
     */
    private val screenHeight = KeyboardChecker.getScreenHeight( AppContextHolder.getInstance().getContext()).toFloat()

    override fun getViewBinding(): ActivityThemePackPreviewBinding {
        return ActivityThemePackPreviewBinding.inflate(layoutInflater)
    }

    /**
     * Transparent status bar and hidden navigation bar, so the preview fills the whole display.
     */
    override fun initStatusBar() {
        ImmersionBar.with(this, false)
            .transparentStatusBar()
            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            .init()
    }

    override fun initViews() {
        super.initViews()

        val intent = intent
        val item = if (intent != null) {
            source = IntentExtras.getSource(intent)
            hasPushThemePack = intent.getBooleanExtra("has_push_route", false)
            viewModel.resType = intent.getStringExtra("res_type")
            IntentExtras.getParcelableExtraCompat(intent, KEY_ITEM, ThemePackItem::class.java)
        } else null

        // An absent intent or an unreadable item ends the screen before the bindings, ads or
        // report run.
        if (item == null) {
            finish()
            return
        }

        viewModel.themePackItem = item
        // The style-2 path needs both a super theme and the feature flag. This one value later
        // picks the ads and the detail activity.
        hasOpenStyle2Page = item.isSuperTheme() && FeatureFlags.isStyle2Enabled()

        binding.apply {
            titleTV.text = getString(R.string.theme_pack_title, item.title ?: "")
            designerTV.text = getString(R.string.theme_pack_designer, item.author?.name ?: "")


            // The switch animation stacks the lock-screen image (flPreviewLock) over the home
            // image and alternately fades it away and back in.
            if (viewModel.isShowSwitchAnim()) {
                previewIV.hide()
                flPreviewSuperTheme.show()


                Glide.with(this@ThemePackPreviewActivity)
                    .load(item.lockContent?.imageUrl)
                    .placeholder(R.color.bg_common_res_placeholder_color)
                    .into(ivPreviewLock)

                Glide.with(this@ThemePackPreviewActivity)
                    .load(item.wallContent?.imageUrl)
                    .placeholder(R.color.bg_common_res_placeholder_color)
                    .into(ivPreviewHome)

                startSuperThemeAnim()
            }else{
                previewIV.show()
                flPreviewSuperTheme.hide()
                // The thumbUrl request is shown as a thumbnail while the full content image loads;
                // the placeholder colour shows until either arrives.
                Glide.with(this@ThemePackPreviewActivity)
                    .load(item.content?.imageUrl)
                    .thumbnail(Glide.with(this@ThemePackPreviewActivity) .load(item.thumbUrl))
                    .placeholder(R.color.bg_common_res_placeholder_color)
                    .into(previewIV)
            }
        }

        // Pushed routes go straight to downloading, so no entry interstitial is shown for them.
        if (!hasPushThemePack) {
            if(hasOpenStyle2Page){
                StPreviewEnterInterstitialPlacement.showAd(this)
            }else{
                TryoutEnterInterstitialPlacement.showAd(this)
            }
        }
        viewModel.reportThemePackShow(intent)
    }

    override fun initObservers() {
        super.initObservers()

        binding.apply {
            tvInstall.setOnClickListener(viewListener)
            tvUnlock.setOnClickListener(viewListener)
            // Each tap flips the info panel between visible and gone.
            infoIV.setOnClickListener {
                infoLayout.visibility =
                    if (infoLayout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }

            reportLayout.setOnClickListener {
                val item = viewModel.themePackItem ?: return@setOnClickListener
                ReportDialogFragment.newInstance(4, item.key ?: "")
                    .show(supportFragmentManager, "report")
            }

            closeIV.setOnClickListener {
                finishActivity()
            }

            btnDownload.setOnClickListener {
                onDownload()
                viewModel.reportThemePackUnlockClick(intent)
            }
        }

        viewModel.apply {
            downloadProgress.observe(this@ThemePackPreviewActivity) { progress ->
                binding.progressBar.progress = progress
            }
            // After a successful download only the install button remains visible.
            downloadedEvent.observe(this@ThemePackPreviewActivity) {
                binding.apply {
                    btnDownload.isVisible = false
                    downloadingGroup.isVisible = false
                    tvInstall.isVisible = true
                    tvUnlock.isVisible = false
                }
            }
            // On failure the download button returns so the user can retry; the progress group is
            // hidden.
            downloadFailedEvent.observe(this@ThemePackPreviewActivity) {
                binding.apply {
                    btnDownload.isVisible = true
                    tvInstall.isVisible = false
                    downloadingGroup.isVisible = false
                    tvUnlock.isVisible = false
                }
            }
            // A successful unlock is reported and then immediately triggers the download, so the
            // user does not tap twice.
            itemUnlocked.observe(this@ThemePackPreviewActivity) {
                viewModel.reportResourceUnlock()
                onDownload()
            }
            // True re-enables the download button that initVoucher may have disabled; false shows
            // the unlock button instead.
            checkUnlocked.observe(this@ThemePackPreviewActivity) {
                if (it) binding.btnDownload.isClickable = true
                else binding.tvUnlock.show()
            }
        }

        if (hasPushThemePack) {
            onDownload()
        }

        // Back presses go through finishActivity, so the exit interstitial is shown on back as
        // well as on the close icon.
        onBackPressedDispatcher.addCallback {
            finishActivity()
        }

        // Runs after the checkUnlocked observer above is registered, so the view model's answer
        // reaches the buttons.
        initVoucher()
    }

    private var hasOpenStyle2Page = false

    /**
     * Shows the exit interstitial that matches the style chosen in initViews, then finishes.
     */
    private fun finishActivity() {
        if(hasOpenStyle2Page){
            StPreviewExitInterstitialPlacement.showAd(this)
        }else{
            TryoutThemePackGroupItem.showAd(this)
        }
        finish()
    }

    /**
     * Hides every action view and shows only the progress group before asking the view model to
     * download. The outcome arrives through downloadedEvent or downloadFailedEvent.
     */
    private fun onDownload() {
        binding.apply {
            btnDownload.isVisible = false
            tvInstall.isVisible = false
            tvUnlock.isVisible = false
            downloadingGroup.isVisible = true
        }
        viewModel.download(applicationContext)
    }

    /**
     * For voucher entries the download button stays unclickable until checkUnlocked reports true.
     */
    private fun initVoucher() {
        val fromVoucher = intent.getBooleanExtra(KEY_FROM_VOUCHER, false)
        if (fromVoucher) {
            binding.btnDownload.isClickable = false
        }
        viewModel.checkIfUnlocked(fromVoucher)
    }

    private fun onViewClick(view: View?) {
        when (view?.id) {
            // Install opens the style-2 or classic detail screen with the same item, source and
            // res_type, then closes this preview.
            R.id.tvInstall -> {
                val item = viewModel.themePackItem ?: return
                if(hasOpenStyle2Page){
                    ThemePackDetailActivity2.start(this, item, IntentExtras.getSource(intent), intent?.getStringExtra("res_type"))
                }else{
                    ThemePackDetailActivity.start(this, item, IntentExtras.getSource(intent), intent?.getStringExtra("res_type"))
                }
                finish()
            }

            // The confirmation dialog's positive action calls unlockThemePack; its result comes
            // back through the itemUnlocked observer, which starts the download.
            R.id.tvUnlock -> {
                GeneralDialogFragment.setContent(getString(R.string.unlock_with_coupon))
                    .setNegativeText(getString(R.string.exit))
                    .setNegativeClick { true }
                    .setPositiveText(getString(R.string.subscribe_text_continue))
                    .setPositiveTextColor(R.color.font_create_positive_text_color)
                    .setPositiveClick {
                        viewModel.unlockThemePack()
                        true
                    }.build()
                    .showAllowingStateLoss(supportFragmentManager, "theme_pack_unlock")
            }
        }
    }

    /**
     * Both animators are built lazily on first use and reused on every cycle, so each cycle
     * restarts the same objects instead of allocating new ones.
     */
    private var hideAnimatorSet: AnimatorSet? = null
    private var showAnimator: Animator? = null
    /**
     * Fades the lock layer out while sliding it up by screenHeight over HIDE_DURATION. Its end
     * listener posts startShowAnim after WAIT_SHOW_DURATION. Nothing runs once realBinding is
     * null.
     */
    private fun startHideAnim() {
        val binding = realBinding ?: return
        if (hideAnimatorSet == null) {
            val itemHideAnimatorSet = AnimatorSet()
            itemHideAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(binding.flPreviewLock, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(binding.flPreviewLock, "translationY", 0f, -screenHeight),
                )
            itemHideAnimatorSet.duration = HIDE_DURATION
            itemHideAnimatorSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    realBinding?.root?.apply {
                        // circle
                        postDelayed({
                            startShowAnim()
                        }, WAIT_SHOW_DURATION)
                    }
                }
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}

            })
            hideAnimatorSet = itemHideAnimatorSet
        }
        hideAnimatorSet?.start()
    }


    /**
     * Fades the lock layer back in over SHOW_DURATION, and its end listener posts startHideAnim
     * after WAIT_HIDE_DURATION. One full loop is 500 + 2000 + 600 + 2000 = 5100 ms.
     */
    private fun startShowAnim() {
        val binding = realBinding ?: return
        if (showAnimator == null) {
            val itemShowAnimator = ObjectAnimator.ofFloat(binding.flPreviewLock, "alpha", 0f, 1f)
            itemShowAnimator.duration = SHOW_DURATION
            itemShowAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    realBinding?.root?.apply {
                        postDelayed({
                            startHideAnim()
                        }, WAIT_HIDE_DURATION)
                    }
                }
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}

            })
            showAnimator = itemShowAnimator
        }

        // The hide animation leaves the layer at -screenHeight. Without this reset the fade-in
        // would happen off screen.
        binding.flPreviewLock.translationY = 0f
        showAnimator?.start()
    }

    /**
     * The first hide starts 500 ms after launch in lifecycleScope, so that delayed start is
     * dropped if the activity is destroyed first.
     */
    private fun startSuperThemeAnim() {
        lifecycleScope.launch {
            delay(500)
            startHideAnim()
        }
    }

    /**
     * Stops whichever animator is running before the views are torn down.
     */
    override fun onDestroy() {
        hideAnimatorSet?.cancel()
        showAnimator?.cancel()
        realBinding?.flPreviewLock?.clearAnimation()
        super.onDestroy()
    }

    /**
     * The bottom native ad and both interstitials are loaded on every resume. The style-2 or
     * tryout group follows hasOpenStyle2Page, so the later showAd calls have ads ready.
     */
    override fun onResume() {
        super.onResume()

        if (hasOpenStyle2Page) {
            StPreviewBottomNativePlacement.showInContainer(
                binding.adContainer, this,
            )
            StPreviewEnterInterstitialPlacement.loadAd(this)
            StPreviewExitInterstitialPlacement.loadAd(this)
        } else {
            TryoutBottomNativePlacement.showInContainer(
                binding.adContainer, this,
            )
            TryoutEnterInterstitialPlacement.loadAd(this)
            TryoutThemePackGroupItem.loadAd(this)
        }

        // Lock ads are preloaded only when the item has a lock image URL, and keyboard ads only
        // when it has theme content.
        viewModel.themePackItem?.let {
            if (!it.lockContent?.imageUrl.isNullOrEmpty()){
                LockDetailNab.loadAd(this)
                LockUnlockRw.loadAd(this)
            }

            if(it.themeContent != null){
                KeyboardDetailNativeAd.loadAd(this)
                KeyboardUnlockRewardAd.loadAd(this)
            }
        }
    }
}
