/*
 * Shows one locked story resource and plays the controller role for the shared unlock sheet. All
 * the state is the unlocked flag. It starts as the subscription state, turns true when the sheet
 * calls unlockResource, and refreshAction then switches the single button from Unlock to Apply.
 * The sheet hands over its listener through setResourceListener, and unlockResource notifies that
 * listener. A tap on the button either opens the sheet or, once unlocked, returns the key with
 * RESULT_OK and finishes.
 */
package com.bralerix.app.ui.ins.story.unlock

import android.content.Intent
import ads.EmbeddedAds
import ads.UnlockAds
import app.track.InsStoryTracker
import base.BindingActivity
import com.bralerix.app.ad.BannerAd
import com.bralerix.app.ad.InterstitialAd2
import com.bralerix.app.main.keyboard.unlock.UnlockBottomSheetFragment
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

    /**
     * These are read from the intent on each access. A missing key extra becomes an empty string
     * rather than null.
     */
    private val key: String get() = intent.getStringExtra(EXTRA_KEY).orEmpty()
    private val title: String? get() = intent.getStringExtra(EXTRA_TITLE)
    private var unlocked = false
    /**
     * This stays null until the sheet registers itself. While it is null, unlockResource only
     * updates the button.
     */
    private var resourceListener: UnlockDownloadListener? = null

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
                // While locked, the sheet is built with a tracking spec for this key and title.
                // When no title was passed, it falls back to the generic unlock string.
                UnlockBottomSheetFragment.putTrackSpec(InsStoryTracker.createSpec(key, title))
                    .setUnlockTitle(title ?: getString(R.string.unlock))
                    .addApplyTitle(getString(R.string.unlock_successfully))
                    .createWithExtras(this)
                    .show(supportFragmentManager)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Both ad kinds are requested again on every resume. These are the objects the sheet
        // obtains through getUnlockAd and getEmbeddedAd.
        UnlockAds.loadAd(this)
        EmbeddedAds.loadAd(this)
    }

    private fun refreshAction() {
        binding.tvAction.setText(if (unlocked) R.string.apply else R.string.unlock)
    }

    override fun unlockResource() {
        unlocked = true
        // Nothing to download: the sheet turns to its Apply button at once.
        resourceListener?.onDownloaded()
        refreshAction()
    }

    override fun applyResource() {
        // This guards calls from the sheet that arrive before the unlock. Without it, the caller
        // would receive the key of a resource that is still locked.
        if (!unlocked) return
        // The result uses the same "key" extra name that the caller put in the launch intent.
        setResult(RESULT_OK, Intent().putExtra(EXTRA_KEY, key))
        finish()
    }

    override fun getEmbeddedAd(): BannerAd = EmbeddedAds

    override fun getUnlockAd(): InterstitialAd2 = UnlockAds

    override fun setResourceListener(listener: UnlockDownloadListener?) {
        resourceListener = listener
    }

    override fun getUnlockedTitle(): String = getString(R.string.unlock_successfully)

    companion object {
        private const val EXTRA_KEY = "key"
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_IMAGE_URL = "image_url"
    }
}
