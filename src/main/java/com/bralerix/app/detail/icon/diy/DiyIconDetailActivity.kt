/*
 * newIntent packs the font choices, the picked icons, the pack and the tracking spec into the
 * Intent. initViews reads them back, gives each icon that has no font the selected one, shows the
 * icons in a four-column grid and starts loading a rewarded ad. onUnlockClick unlocks at once for
 * a subscriber, shows a ready ad, or sets waitingForAd and loads one. The listener shows that ad
 * once it has loaded and unlocks when the ad closes with the reward earned. It is registered in
 * initViews and removed in onDestroy.
 */
package com.bralerix.app.detail.icon.diy

import android.content.Context
import android.content.Intent
import androidx.core.content.IntentCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import adunit.RewardAdUnit
import app.britenix.data.WallpaperRepository
import app.track.IconTracker
import app.track.TrackSpecUtils
import base.BindingActivity
import com.bralerix.app.ad.TrackedRewardAd
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.detail.icon.diy.adapter.DiyIconPreviewAdapter
import com.bralerix.app.detail.icon.diy.data.DiyIconItem
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.zallerio.model.DiyIconZalleRioItem
import com.synovik.inputmethod.databinding.ActivityIconsPageBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlinx.coroutines.launch
import navigation.IntentExtras

/**
 * Unlocks the icons the user picked on an icon page: it shows them with their names in the chosen
 * cool font, and "Unlock" plays a rewarded video (nothing for a subscriber). A video watched to
 * the end unlocks every icon for good; the page then closes with RESULT_OK.
 */
class DiyIconDetailActivity : BindingActivity<ActivityIconsPageBinding>() {

    companion object {
        private const val KEY_FONTS = "zalle_rio_items"
        private const val KEY_ICONS = "icons"
        private const val KEY_PACK = "theme_pack_item"

        fun newIntent(
            context: Context,
            zalleRioItems: List<DiyIconZalleRioItem>,
            icons: List<DiyIconItem>,
            trackSpec: TrackSpec,
            themePackItem: ThemePackItem?,
            sourceKey: String?,
        ): Intent = Intent(context, DiyIconDetailActivity::class.java)
            .putParcelableArrayListExtra(KEY_FONTS, ArrayList(zalleRioItems))
            .putParcelableArrayListExtra(KEY_ICONS, ArrayList(icons))
            .putExtra(KEY_PACK, themePackItem)
            .also {
                TrackSpecUtils.putTrackSpec(it, trackSpec)
                IntentExtras.putSource(it, sourceKey)
            }
    }

    private var icons: List<DiyIconItem> = emptyList()
    /**
     * Set when Unlock is tapped before an ad is ready, so the next loaded ad is shown at once. It
     * is cleared before showing, so a later load does not show an ad again.
     */
    private var waitingForAd = false

    private val rewardListener = object : TrackedRewardAd() {
        override fun onAdLoaded(oid: String) {
            super.onAdLoaded(oid)
            if (waitingForAd) {
                waitingForAd = false
                RewardAdUnit.canShow(this@DiyIconDetailActivity)
            }
        }

        override fun onAdClosed(oid: String) {
            super.onAdClosed(oid)
            // Closing the ad without the reward leaves the icons locked and the page open.
            if (isRewardEarned()) unlockIcons()
        }
    }

    override fun getPageName(): String = "diy_icon_unlock"

    override fun getViewBinding() = ActivityIconsPageBinding.inflate(layoutInflater)

    override fun initViews() {
        val fonts = IntentCompat.getParcelableArrayListExtra(intent, KEY_FONTS, DiyIconZalleRioItem::class.java).orEmpty()
        val font = fonts.firstOrNull { it.isSelect }?.resource
        icons = IntentCompat.getParcelableArrayListExtra(intent, KEY_ICONS, DiyIconItem::class.java).orEmpty()
        // An icon that already has a font keeps it. The rest get the font marked isSelect, or null
        // when no font is marked.
        icons.forEach { if (it.zalleRio == null) it.zalleRio = font }
        binding.tvTitle.text = getString(R.string.batch_unlock_icon, icons.size)
        binding.rvIcons.layoutManager = GridLayoutManager(this, 4)
        binding.rvIcons.adapter = DiyIconPreviewAdapter(this, icons)
        binding.tvAction.setText(R.string.unlock)
        binding.tvAction.setOnClickListener { onUnlockClick() }
        binding.ivClose.setOnClickListener { finish() }
        RewardAdUnit.addListener(rewardListener)
        RewardAdUnit.loadAd(this)
    }

    private fun onUnlockClick() {
        if (SubscribeManager.isSubscribed()) {
            unlockIcons()
        } else if (RewardAdUnit.isReady()) {
            RewardAdUnit.canShow(this)
        } else {
            waitingForAd = true
            RewardAdUnit.loadAd(this)
        }
    }

    private fun unlockIcons() {
        // Reports the unlock with cnt set to the number of icons, e.g. 6 when six icons were
        // picked.
        val spec = TrackSpecUtils.fromIntent(intent).apply { putExtra("cnt", icons.size) }
        IconTracker.trackAdUnlock(intent, spec)
        // Each icon is flagged unlocked and saved through WallpaperRepository in turn, and
        // RESULT_OK is set only after the loop ends. If the activity is destroyed first,
        // lifecycleScope cancels the remaining saves.
        lifecycleScope.launch {
            icons.forEach {
                it.icon.unlocked = true
                WallpaperRepository.unlock(it.icon)
            }
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun onDestroy() {
        RewardAdUnit.removeListener(rewardListener)
        super.onDestroy()
    }
}
