/*
 * Reads the font, the source page name and the prepared letter from the intent, shows them and
 * passes the font to the view model, whose status LiveData sets the button's label. A tap acts on
 * that status: the unlock bottom sheet for a locked or not yet downloaded font, nothing during a
 * download, and an apply otherwise. The sheet calls back through UnlockResourceController to
 * unlock and to receive progress, and the view model's applied event leads to onApplied.
 */
package com.bralerix.zallerio

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import ads.EmbeddedAdSlot
import ads.UnlockAdProvider
import app.track.LetterDetailTracker
import app.track.ZalleRioTracker
import base.BindingActivity
import com.bralerix.app.ad.BannerAd
import com.bralerix.app.ad.InterstitialAd2
import com.bralerix.app.main.keyboard.unlock.UnlockBottomSheetFragment
import com.bralerix.app.main.keyboard.unlock.UnlockDownloadListener
import com.bralerix.app.main.keyboard.unlock.UnlockResourceController
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.limit.LimitManager
import com.bralerix.zallerio.model.ZalleRioResouce
import com.bralerix.zallerio.tryout.TryoutZalleRioActivity
import com.bralerix.zallerio.ui.viewmodel.ZalleRioLetterViewModel
import com.bralerix.modularization.ZalleRio
import com.synovik.inputmethod.databinding.ActivityZalleRioLetterBinding
import com.wallo.util.EventObserver
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import navigation.ActivityLauncher
import status.CoolFontStatus

/**
 * One letter of a cool font, large, opened by a letter tap on the font's detail page. Its button
 * unlocks, downloads or applies the whole font (all letters), as on the detail page; after an
 * apply it opens the try-out page and closes the detail page too.
 */
class ZalleRioLetterActivity : BindingActivity<ActivityZalleRioLetterBinding>(), UnlockResourceController {

    companion object {
        /**
         * These intent keys are written by createIntent and read only in initViews.
         */
        private const val KEY_RESOURCE = "key_resource"
        private const val KEY_SOURCE = "key_source"
        private const val KEY_LETTER = "key_letter_content"

        /** [letterContent] is the letter as the detail page shows it, already in the font. */
        fun createIntent(context: Context, resource: ZalleRioResouce, pageName: String?, letterContent: String?): Intent =
            Intent(context, ZalleRioLetterActivity::class.java)
                .putExtra(KEY_RESOURCE, resource)
                .putExtra(KEY_SOURCE, pageName.orEmpty())
                .putExtra(KEY_LETTER, letterContent.orEmpty())
    }

    private val viewModel: ZalleRioLetterViewModel by viewModels()
    /**
     * The source page name, kept for the track spec and for the try-out page.
     */
    private var reportPageName = ""
    private var downloadListener: UnlockDownloadListener? = null

    override fun getViewBinding() = ActivityZalleRioLetterBinding.inflate(layoutInflater)

    override fun getPageName() = "ZalleRioLetterActivity"

    override fun initViews() {
        // A missing font closes the page before any view or view model setup.
        val font = intent.getParcelableExtra<ZalleRioResouce>(KEY_RESOURCE) ?: run {
            finish()
            return
        }
        reportPageName = intent.getStringExtra(KEY_SOURCE).orEmpty()
        viewModel.attachResource(font)
        // The title is the font's preview text written in the font itself.
        binding.tvTitle.text = ZalleRio.getInstance().getZalleRioString(font.preview, font)
        binding.tvLetter.text = intent.getStringExtra(KEY_LETTER)
        binding.ivClose.setOnClickListener { finish() }
        binding.tvAction.setOnClickListener { onClickAction() }
        // The show is tracked only after the page name and font are set, because trackSpec reads
        // both.
        LetterDetailTracker.show(trackSpec())
    }

    override fun initObservers() {
        // Each status change relabels the button, and any status other than the three named ones
        // reads as apply.
        viewModel.zalleRioStatus.observe(this) { status ->
            binding.tvAction.text = getText(
                when (status) {
                    CoolFontStatus.LOCKED -> R.string.unlock_all_letters
                    CoolFontStatus.ADD -> R.string.download_all_letters
                    CoolFontStatus.DOWNLOADING -> R.string.downloading
                    else -> R.string.apply_all_letters
                }
            )
        }
        // 0 to 100 is progress, and 100 or more ends the download, so 100 does both.
        viewModel.downloadingProgress.observe(this) {
            if (it in 0..100) downloadListener?.onProgress(it)
            if (it >= 100) downloadListener?.onDownloaded()
        }
        viewModel.zalleRioApplied.observe(this, EventObserver { onApplied() })
        LimitManager.getLimitLockedEvent().observe(this) {
            // Only modes 1 and 3 change the status.
            when (it.contentIfNotHandled?.mode) {
                1 -> viewModel.updateStatusIfLimitLocked()
                3 -> viewModel.updateStatusIfLimitOverTime()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // A subscription bought elsewhere unlocks the font on return.
        viewModel.updateStatusIfSubscribed()
    }

    /**
     * Built afresh on every call from the current font and page name.
     */
    private fun trackSpec(): TrackSpec = ZalleRioTracker.createTrackSpec(reportPageName, viewModel.zalleRioResource)

    private fun onClickAction() {
        // Until the first status arrives the value is null, and the when falls through to apply.
        when (viewModel.zalleRioStatus.value) {
            CoolFontStatus.LOCKED -> {
                showSheet(0)
                LetterDetailTracker.unlockClick(trackSpec())
            }
            // The download starts along with its sheet.
            CoolFontStatus.ADD -> {
                showSheet(1)
                viewModel.downloadZalleRio()
            }
            CoolFontStatus.DOWNLOADING -> {}
            else -> applyResource()
        }
    }

    /** Mode 0 unlocks with a rewarded ad, mode 1 shows the download. */
    private fun showSheet(mode: Int) {
        val sheet = UnlockBottomSheetFragment.setMode(mode).putTrackSpec(trackSpec()).createWithExtras(this)
        UnlockBottomSheetFragment.show(sheet, supportFragmentManager)
    }

    private fun onApplied() {
        LetterDetailTracker.applyClick(trackSpec())
        val spec = TrackSpec()
        spec.pageName = reportPageName
        // Unlike the feed page, this passes no preview text.
        ActivityLauncher.launch(this, TryoutZalleRioActivity.createIntent(this, spec))
        // The detail page this letter came from closes as well.
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(Intent("action_finish_cool_font_content"))
        finish()
    }

    /**
     * Called by the unlock sheet after the unlock; the sheet is then told its download has
     * started.
     */
    override fun unlockResource() {
        viewModel.unlockZalleRio()
        downloadListener?.onStartDownload()
        LetterDetailTracker.unlock(trackSpec())
    }

    /**
     * Applies at once, and the view model's applied event then runs onApplied.
     */
    override fun applyResource() {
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
