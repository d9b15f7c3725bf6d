/*
 * Shows one text entry of a listed item and lets the user unlock, download or apply it.
 * `initViews` copies the intent extras into fields, and `loadData` passes them to the view model.
 * The view model's live data then sets the loading and error views, the shown text and which
 * action button is visible. Unlocking goes through a reward ad whose listener shares the
 * `requestShowAd` flag with `onUnlockClick`. Every ad provider is looked up by `resType`, so the
 * extras must be read before any ad call.
 */
package com.bralerix.app.main.britenix.single

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import app.core.log.ConsumableEvent
import base.BindingActivity
import com.bralerix.app.ad.InterstitialAd2
import com.bralerix.app.ad.TrackedRewardAd
import com.bralerix.app.data.model.britenix.BritenixContent
import com.bralerix.app.data.model.limit.LimitLockedStatus
import com.bralerix.app.main.britenix.list.BritenixViewItem
import com.bralerix.app.ui.limit.LimitManager
import com.bralerix.themetry.ui.TryoutKeyboardActivity
import com.synovik.inputmethod.databinding.ActivityBritenixSingleItemContentBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import app.support.ShareHelper
import ads.BannerAdProvider
import ads.DownloadAdProvider
import oe.ExitAdProvider
import oe.InterstitialAdProvider
import oe.NativeAdProvider
import oe.RewardAd
import qf.launchActivity
import qf.readExtra
import qf.readReportPageName
import qf.shouldSkipAd
import britenix.BritenixType
import navigation.IntentExtras

class BritenixSingleItemContentActivity : BindingActivity<ActivityBritenixSingleItemContentBinding>(),
    View.OnClickListener {

    companion object {
        private const val EXTRA_RES_TYPE = "res_type"
        private const val EXTRA_RES_KEY = "res_key"
        private const val EXTRA_RES_ITEM = "res_item"
        private const val EXTRA_RES_ITEM_KEY = "res_item_key"

        /** The page of one content ([contentKey]) of a listed item; [pageName] is reported as its source. */
        fun createIntent(context: Context, item: BritenixViewItem, contentKey: String?, pageName: String): Intent =
            Intent(context, BritenixSingleItemContentActivity::class.java)
                .putExtra(EXTRA_RES_TYPE, item.britenixType)
                .putExtra(EXTRA_RES_KEY, item.key)
                .putExtra(EXTRA_RES_ITEM, item)
                .putExtra(EXTRA_RES_ITEM_KEY, contentKey)
                .also { IntentExtras.putPageName(it, pageName) }

        /** The page of the item [key] of [type] (a BritenixType value), loaded by its key. */
        fun createKeyIntent(context: Context, type: Int, key: String, pageName: String): Intent =
            Intent(context, BritenixSingleItemContentActivity::class.java)
                .putExtra(EXTRA_RES_TYPE, type)
                .putExtra(EXTRA_RES_KEY, key)
                .also { IntentExtras.putPageName(it, pageName) }
    }

    private val viewModel by viewModels<TalleTorSingleViewModel>()
    /**
     * Used when the intent has no type extra; it also selects which ad instances are used.
     */
    private var resType: Int = BritenixType.TEXT_ART.value
    private var reportPageName = ""
    private var resKey: String? = null
    private var resItem: BritenixViewItem? = null
    /** The key of the one content of the item that the page shows; its first content when absent. */
    private var resItemKey: String? = null

    /**
     * Set when unlock is tapped before the reward ad is ready. `onAdLoaded` clears it and shows
     * the ad, so one tap leads to at most one show. A load error also clears it.
     */
    private var requestShowAd = false

    private val rewardAdListener = object : TrackedRewardAd() {
        override fun onAdLoaded(oid: String) {
            if (requestShowAd) {
                requestShowAd = false
                rewardAd.showAd(this@BritenixSingleItemContentActivity)
            }
        }

        // Earning the reward starts the download directly, the same call the download button
        // makes.
        override fun onRewardEarned(oid: String) {
            super.onRewardEarned(oid)
            viewModel.downloadResource()
        }

        override fun onAdLoadError(oid: String, errorMsg: String) {
            requestShowAd = false
        }
    }

    override fun getViewBinding(): ActivityBritenixSingleItemContentBinding {
        return ActivityBritenixSingleItemContentBinding.inflate(layoutInflater, null, false)
    }

    private val rewardAd: InterstitialAd2
        get() = RewardAd.getInstance(resType)

    override fun initObservers() {
        rewardAd.addListener(rewardAdListener)
        // Back goes through `finishActivity`, so the exit ad is shown as it is for the close
        // button.
        onBackPressedDispatcher.addCallback {
            finishActivity()
        }
        viewModel.unlockStatus.observe(this) { setResourceStatus(it) }
        viewModel.loading.observe(this) { binding.viewDetailStatus.setLoadingVisible(it) }
        viewModel.error.observe(this) { binding.viewDetailStatus.setErrorVisible(it) }
        // Picks the content whose key equals `resItemKey`, or else the first one. With keys [a,
        // b], "b" gives b, while null or "z" gives a. An empty or null list gives null, which
        // hides the card.
        viewModel.item.observe(this) { item ->
            val contents = item?.content.orEmpty()
            setKaoMjiViewData(contents.firstOrNull { it.key == resItemKey } ?: contents.firstOrNull())
        }
        // Lock status is observed, but the shared no-op observer drops every event.
        LimitManager.getLockedStatus().observe(this, Observer(LimitStatusIgnorer.IGNORE_STATUS))
        loadData()
    }

    override fun initViews() {
        // Nothing is read when the intent is null, so every field keeps its current value.
        intent?.let {
            resType = it.getIntExtra(EXTRA_RES_TYPE, BritenixType.TEXT_ART.value)
            reportPageName = readReportPageName(intent)
            resKey = it.getStringExtra(EXTRA_RES_KEY)
            resItem = readExtra(it, EXTRA_RES_ITEM, BritenixViewItem::class.java)
            resItemKey = it.getStringExtra(EXTRA_RES_ITEM_KEY)
        }

        // Retrying calls `attach` again with the same fields.
        binding.viewDetailStatus.setRetryListener { loadData() }

        binding.ivClose.setOnClickListener(this)
        binding.ivShare.setOnClickListener(this)
        binding.btnUnlock.setOnClickListener(this)
        binding.btnApply.setOnClickListener(this)
        binding.btnDownload.setOnClickListener(this)
        // The download ad is shown when the page opens, unless the intent marks the ad to be
        // skipped.
        if (!shouldSkipAd(intent)) {
            DownloadAdProvider.getInstance(resType).showAd(this)
        }
    }

    private fun loadData() {
        // A missing key is passed as an empty string. The item is passed as is and can be null
        // when the page was opened by `createKeyIntent`.
        viewModel.attach(resItem, resKey.orEmpty(), reportPageName)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivClose -> {
                finishActivity()
            }
            R.id.ivShare -> {
                ShareHelper.share(this, getString(R.string.kao_moji_share_content))
            }
            R.id.btnUnlock -> {
                onUnlockClick()
                viewModel.reportUnlockClick()
            }
            R.id.btnDownload -> {
                viewModel.downloadResource()
                // The download button reports the same unlock click as the unlock button.
                viewModel.reportUnlockClick()
            }
            R.id.btnApply -> {
                onApplyClick()
                viewModel.reportApplyClick()
            }
        }
    }

    private fun setKaoMjiViewData(britenix: BritenixContent?) {
        // `reportDetailShow` runs only for a non-null content, and it runs again on each emission
        // of `item`.
        binding.cardContent.isVisible = britenix != null
        if (britenix == null) return
        binding.tvContent.text = britenix.content
        viewModel.reportDetailShow()
    }

    private fun onUnlockClick() {
        val ad = rewardAd
        // A ready ad is shown at once. Otherwise the flag makes `rewardAdListener` show it as soon
        // as it loads.
        if (ad.isReady) {
            ad.showAd(this)
        } else {
            requestShowAd = true
            ad.loadAdWithCallback(this)
        }
    }

    /**
     * All four views are hidden first; a status other than 1, 2 or 3 leaves them all hidden.
     */
    private fun setResourceStatus(status: Int) {
        with(binding) {
            btnApply.visibility = View.GONE
            btnUnlock.visibility = View.GONE
            btnDownload.visibility = View.GONE
            adLoading.visibility = View.GONE
            // 1: locked, 2: unlocked but not yet downloaded, 3: downloaded (ready to apply)
            when (status) {
                1 -> {
                    btnUnlock.visibility = View.VISIBLE
                }
                2 -> {
                    btnDownload.visibility = View.VISIBLE
                }
                3 -> {
                    btnApply.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun onApplyClick() {
        // Tryout keyboard type for each resource type
        val keyboard = when {
            // `BRITENIX`, `TEXT_ART` and `QUOTE` map to 16, 17 and 18. Any other type falls to 15.
            resType == BritenixType.BRITENIX.value -> 16
            resType == BritenixType.TEXT_ART.value -> 17
            resType == BritenixType.QUOTE.value -> 18
            else -> 15
        }
        val intent = TryoutKeyboardActivity.newIntent(this, keyboard, "", viewModel.buildBritenixParams())
        // The group key is null when the view model has no item.
        intent.putExtra("extra_britenix_group_key", viewModel.britenixItem?.kbGroupKey)
        launchActivity(this, intent)
        viewModel.reportApplied()
        // Applying closes the page without the exit ad that `finishActivity` shows.
        finish()
    }


    private fun finishActivity() {
        // The exit ad is asked to show before `finish`. It was loaded in `onResume`.
        ExitAdProvider.getInstance(resType).showAd(this)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the `addListener` call in `initObservers`, so the shared ad does not keep
        // calling this activity.
        rewardAd.removeListener(rewardAdListener)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // `initViews` reads `intent`, so the new intent must be set first, or the old extras would
        // be read again.
        setIntent(intent)
        rewardAd.removeListener(rewardAdListener)
        initViews()
        rewardAd.addListener(rewardAdListener)
        loadData()
    }

    override fun onResume() {
        super.onResume()
        // Each resume loads the reward, interstitial, native, exit and download ads for `resType`
        // and shows the banner in `adContainer`.
        rewardAd.loadAdWithCallback(this)
        BannerAdProvider.getInstance(resType).show(binding.adContainer, this)
        InterstitialAdProvider.getInstance(resType).loadAdWithCallback(this)
        NativeAdProvider.getInstance(resType).loadAdWithCallback(this)
        ExitAdProvider.getInstance(resType).loadAdWithCallback(this)
        DownloadAdProvider.getInstance(resType).loadAdWithCallback(this)
    }

    /**
     * A function object used as the lock status observer. Its one shared instance `IGNORE_STATUS`
     * sends each event to an empty handler.
     */
    private class LimitStatusIgnorer : (ConsumableEvent<LimitLockedStatus>) -> Unit {
        // Lock status changes are not handled on this screen.
        fun onLockStatus(status: ConsumableEvent<LimitLockedStatus>) {
        }

        override fun invoke(status: ConsumableEvent<LimitLockedStatus>) {
            onLockStatus(status)
        }

        companion object {
            val IGNORE_STATUS = LimitStatusIgnorer()
        }
    }
}
