/*
 * Opens on the font passed in the intent and gives the view model that font, the list left in
 * TransientStore, the category key, the offset and the mix flag; the view model's pages fill a
 * paging banner. Each page change sets the view model's selected font and asks for more pages near
 * the end, while the view model's LiveData drive loading, error, page status and download
 * progress. Action taps go through the shared unlock bottom sheet, which calls back through
 * UnlockResourceController; after an apply the try-out page opens and this page closes. A local
 * broadcast from the letter page also closes it.
 */
package com.bralerix.zallerio

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.activity.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import ads.EmbeddedAdSlot
import ads.UnlockAdProvider
import app.util.TransientStore
import banner.PageChangeListener
import base.BindingActivity
import com.bralerix.app.ad.BannerAd
import com.bralerix.app.ad.InterstitialAd2
import com.bralerix.app.main.keyboard.unlock.UnlockBottomSheetFragment
import com.bralerix.app.main.keyboard.unlock.UnlockDownloadListener
import com.bralerix.app.main.keyboard.unlock.UnlockResourceController
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.limit.LimitManager
import com.bralerix.zallerio.model.ZalleRioFeedItem
import com.bralerix.zallerio.model.ZalleRioResouce
import com.bralerix.zallerio.tryout.TryoutZalleRioActivity
import com.bralerix.zallerio.ui.adapter.ZalleRioContentFeedAdapter
import com.bralerix.zallerio.ui.viewmodel.ZalleRioContentFeedViewModel
import com.synovik.inputmethod.databinding.ActivityZalleRioContentFeedBinding
import com.wallo.util.EventObserver
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import letter.CoolFontItemClickListener
import letter.CoolFontLetter
import navigation.ActivityLauncher
import status.CoolFontStatus

/**
 * The cool-font detail as a swipe feed (the "cf_detail_na_test" page style 4): one page per font
 * of the list it was opened from, paging on through the category, each page with its letters and
 * quotes written in the font and its own download/unlock/apply button. A tapped quote becomes
 * the try-out page's text after an apply.
 */
class ZalleRioContentFeedActivity : BindingActivity<ActivityZalleRioContentFeedBinding>(), UnlockResourceController {

    private val viewModel: ZalleRioContentFeedViewModel by viewModels()
    private lateinit var feedAdapter: ZalleRioContentFeedAdapter
    /**
     * Stays null until the unlock sheet hands in its listener through setResourceListener.
     */
    private var downloadListener: UnlockDownloadListener? = null
    /**
     * Closes the page on the local broadcast that the letter page sends after its apply; the
     * isFinishing check prevents a second finish.
     */
    private val finishReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (!isFinishing) finish()
        }
    }

    override fun getViewBinding() = ActivityZalleRioContentFeedBinding.inflate(layoutInflater)

    override fun getPageName() = "ZalleRioContentActivity"

    override fun initViews() {
        // Without a font the page closes and nothing else is set up.
        val font = intent.getParcelableExtra<ZalleRioResouce>(ZalleRioContentActivity.KEY_RESOURCE) ?: run {
            finish()
            return
        }
        // Reads the list without removing it; ZalleRioContentActivity.newIntent clears it before
        // the next open.
        val list = TransientStore.getList<ZalleRioResouce>(ZalleRioContentActivity.KEY_FONT_LIST, remove = false)
        viewModel.attach(
            font, list, intent.getStringExtra(ZalleRioContentActivity.EXTRA_CATEGORY_KEY),
            intent.getIntExtra(ZalleRioContentActivity.EXTRA_OFFSET, 0),
            intent.getBooleanExtra(ZalleRioContentActivity.EXTRA_IS_MIX, false)
        )
        viewModel.reportShow(intent)
        feedAdapter = ZalleRioContentFeedAdapter(this)
        // A letter tap here is only reported.
        feedAdapter.itemClickListener = object : CoolFontItemClickListener {
            override fun onLetterClick(letter: CoolFontLetter?, position: Int) {
                viewModel.reportResLetterClick(intent)
            }

            override fun onActionClick(status: CoolFontStatus) = onAction(status)
        }
        // A tapped quote is stored on the selected font and is ignored while no font is selected.
        feedAdapter.quoteItemClickListener = mix.OnMixClickListener { text ->
            viewModel.selectItem.value?.let { viewModel.updateClickQuiteItem(it, text) }
        }
        binding.bannerView.setAdapter(feedAdapter, false)
        binding.bannerView.addOnPageChangeListener(object : PageChangeListener {
            override fun onPageScrollStateChanged(state: Int) = Unit

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit

            override fun onPageSelected(position: Int) {
                // Keeps the view model's selected font in step with the visible page, then checks
                // whether more pages should load.
                feedAdapter.getItem(position)?.let { viewModel.updateSelectItem(it) }
                loadMoreNearEnd()
            }
        })
        binding.ivClose.setOnClickListener { finish() }
        binding.statusView.setRetryListener { viewModel.retry() }
        viewModel.loadInit()
    }

    override fun initObservers() {
        // Registered here and removed in onDestroy.
        LocalBroadcastManager.getInstance(applicationContext)
            .registerReceiver(finishReceiver, IntentFilter("action_finish_cool_font_content"))
        viewModel.loading.observe(this) {
            binding.statusView.setLoadingVisible(it)
            // The first pages may already end near the opened font.
            if (!it) loadMoreNearEnd()
        }
        viewModel.error.observe(this) { binding.statusView.setErrorVisible(it) }
        // Each full list replaces the adapter's data, jumps without animation to the opened font's
        // position and marks the font at that position as selected.
        viewModel.items.observe(this) { items ->
            // The quote rows that fit are worked out from the screen's height when the first page is made.
            feedAdapter.rootHeight = binding.root.height
            feedAdapter.setList(items)
            binding.bannerView.setCurrentItem(viewModel.selectPos, false)
            items.getOrNull(viewModel.selectPos)?.let { viewModel.updateSelectItem(it) }
        }
        // Further pages are appended to what the adapter already holds.
        viewModel.moreItems.observe(this) { more -> feedAdapter.setList(feedAdapter.data + more) }
        // The changed status is applied together with the position of the current page.
        viewModel.downloadItem.observe(this) { feedAdapter.notifyItemStatus(it, binding.bannerView.viewPager2.currentItem) }
        // Values from 0 to 100 move the sheet's progress, and 100 or more also reports the
        // download as finished, so 100 does both; negative values are ignored.
        viewModel.downloadingProgress.observe(this) {
            if (it in 0..100) downloadListener?.onProgress(it)
            if (it >= 100) downloadListener?.onDownloaded()
        }
        viewModel.zalleRioApplied.observe(this, EventObserver { onApplied() })
        viewModel.vipStatus.observe(this, EventObserver { feedAdapter.notifyVipStatus() })
        viewModel.limitStatus.observe(this, EventObserver { feedAdapter.notifyLimitStatus(it) })
        // Only modes 1 and 3 change the status; any other mode, or no content, does nothing.
        LimitManager.getLimitLockedEvent().observe(this) {
            when (it.peekContent()?.mode) {
                1 -> viewModel.updateStatusIfLimitLocked()
                3 -> viewModel.updateStatusIfLimitOverTime()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the page.
        viewModel.updateStatusIfSubscribed()
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(finishReceiver)
        super.onDestroy()
    }

    /** Two pages before the end the next page of the category loads. */
    private fun loadMoreNearEnd() {
        // With 10 pages, page 8 triggers a load (8 + 2 >= 10) but page 7 does not; an empty
        // adapter never asks for more.
        if (feedAdapter.itemCount > 0 && binding.bannerView.viewPager2.currentItem + 2 >= feedAdapter.itemCount) {
            viewModel.loadMore()
        }
    }

    private fun onAction(status: CoolFontStatus) {
        // LOCKED opens the unlock sheet; ADD opens the download sheet, starts the download and
        // reports a free unlock; a tap during a download does nothing; any other status applies
        // the font.
        when (status) {
            CoolFontStatus.LOCKED -> showSheet(0)
            CoolFontStatus.ADD -> {
                showSheet(1)
                viewModel.downloadZalleRio()
                viewModel.reportUnlockedForFree(intent)
            }
            CoolFontStatus.DOWNLOADING -> Unit
            else -> applyResource()
        }
    }

    /** Mode 0 unlocks with a rewarded ad, mode 1 shows the download. */
    private fun showSheet(mode: Int) {
        // The sheet carries the page's track spec, and the tap is reported as an unlock click in
        // either mode.
        val sheet = UnlockBottomSheetFragment.setMode(mode).putTrackSpec(viewModel.buildTrackSpec(intent)).createWithExtras(this)
        UnlockBottomSheetFragment.show(sheet, supportFragmentManager)
        viewModel.reportUnlockClick(intent)
    }

    private fun onApplied() {
        viewModel.reportApplied(intent)
        val spec = TrackSpec()
        spec.pageName = intent.getStringExtra(ZalleRioContentActivity.KEY_SOURCE).orEmpty()
        // The try-out page receives the source page name and the view model's preview text, and
        // this page then closes.
        ActivityLauncher.launch(this, TryoutZalleRioActivity.createIntent(this, spec, viewModel.getTryoutPreviewText()))
        finish()
    }

    /**
     * Called by the unlock sheet after an unlock: the font is unlocked, the unlock is reported and
     * the sheet is told its download has started.
     */
    override fun unlockResource() {
        viewModel.unlockZalleRio()
        viewModel.reportUnlocked(intent)
        downloadListener?.onStartDownload()
    }

    override fun applyResource() {
        viewModel.reportApplyClick(intent)
        viewModel.applyCurrentZalleRio()
    }

    override fun getEmbeddedAd(): BannerAd = EmbeddedAdSlot

    override fun getUnlockAd(): InterstitialAd2 = UnlockAdProvider

    /**
     * The sheet hands in its progress listener here.
     */
    override fun setResourceListener(listener: UnlockDownloadListener?) {
        downloadListener = listener
    }

    override fun getUnlockedTitle(): String = getString(R.string.unlock_successfully)
}
