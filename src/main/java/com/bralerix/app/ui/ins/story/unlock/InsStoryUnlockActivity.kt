package com.bralerix.app.ui.ins.story.unlock

import android.content.Intent
import ads.EmbeddedAds
import ads.UnlockAds
import app.track.InsStoryTracker
import base.BindingActivity
import com.bralerix.app.ad.BannerAd
import com.bralerix.app.ad.InterstitialAd2
import com.bralerix.app.main.keyboard.unlock.UnlockBottomSheetFragment
import com.bralerix.app.main.keyboard.unlock.UnlockBottomSheetFragment.Companion.applyTrackSpec
import com.bralerix.app.main.keyboard.unlock.UnlockBottomSheetFragment.Companion.show
import com.bralerix.app.main.keyboard.unlock.UnlockDownloadListener
import com.bralerix.app.main.keyboard.unlock.UnlockResourceController
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bumptech.glide.Glide
import com.synovik.inputmethod.databinding.ActivityInsStoryUnlockBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * A locked story resource: its preview and an unlock button that opens the unlock sheet (reward
 * video, VIP). Once unlocked, Apply hands the resource's key back to the caller as the result
 * (extra "key"). Extras: "key", "title", "image_url".
 */
class InsStoryUnlockActivity : BindingActivity<ActivityInsStoryUnlockBinding>(), UnlockResourceController {

    private val key: String get() = intent.getStringExtra(EXTRA_KEY).orEmpty()
    private val title: String? get() = intent.getStringExtra(EXTRA_TITLE)
    private var unlocked = false

    override fun getPageName(): String = "ins_story_unlock"

    override fun getViewBinding() = ActivityInsStoryUnlockBinding.inflate(layoutInflater)

    override fun initViews() {
        binding.ivBack.setOnClickListener { finish() }
        binding.tvTitle.text = title
        Glide.with(this).load(intent.getStringExtra(EXTRA_IMAGE_URL)).into(binding.ivPreview)
        // Subscribers never see a lock.
        unlocked = SubscribeManager.isSubscribed()
        refreshAction()
        binding.tvAction.setOnClickListener {
            if (unlocked) {
                applyResource()
            } else {
                UnlockBottomSheetFragment.create2(this).apply {
                    applyTrackSpec(InsStoryTracker.createSpec(key, title))
                }.show(supportFragmentManager)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        UnlockAds.loadAd(this)
        EmbeddedAds.loadAd(this)
    }

    private fun refreshAction() {
        binding.tvAction.setText(if (unlocked) R.string.apply else R.string.unlock)
    }

    override fun unlockResource() {
        unlocked = true
        refreshAction()
    }

    override fun applyResource() {
        if (!unlocked) return
        setResult(RESULT_OK, Intent().putExtra(EXTRA_KEY, key))
        finish()
    }

    override fun getEmbeddedAd(): BannerAd = EmbeddedAds

    override fun getUnlockAd(): InterstitialAd2 = UnlockAds

    // Nothing is downloaded here, so the sheet's download callbacks are not needed.
    override fun setResourceListener(listener: UnlockDownloadListener?) = Unit

    override fun getUnlockedTitle(): String = getString(R.string.unlock)

    companion object {
        private const val EXTRA_KEY = "key"
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_IMAGE_URL = "image_url"
    }
}
