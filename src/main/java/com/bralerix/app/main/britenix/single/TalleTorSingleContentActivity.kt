/*
 * Shows one text-art item as a title and a preview line, with a single action button picked by the
 * view model's unlock status and ads for the text-art type around it. The activity is started with
 * either a parcelable item or a string key. initViews reads whichever one is present and passes
 * it, with the source page, to the view model, whose LiveData then drive the text, the loading and
 * error views and the buttons. Unlocking and downloading go through UnlockBottomSheetFragment,
 * which calls back into this activity through the UnlockResourceController methods. Download
 * progress reaches the sheet only after it registers a listener through setResourceListener.
 */
package com.bralerix.app.main.britenix.single

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import base.BindingActivity
import com.bralerix.app.ad.AdCoverManager
import com.bralerix.app.ad.BannerAd
import com.bralerix.app.ad.InterstitialAd2
import com.bralerix.app.main.britenix.list.BritenixViewItem
import com.bralerix.app.main.keyboard.unlock.UnlockBottomSheetFragment
import com.bralerix.app.main.keyboard.unlock.UnlockDownloadListener
import com.bralerix.app.main.keyboard.unlock.UnlockResourceController
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.themetry.ui.TryoutKeyboardActivity
import com.bralerix.widget.toGone
import com.bralerix.widget.toInvisible
import com.bralerix.widget.toVisible
import com.synovik.inputmethod.databinding.ActivitySingleTalleTorBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import ads.BannerAdProvider
import ads.DownloadAdProvider
import oe.ExitAdProvider
import oe.InterstitialAdProvider
import oe.NativeAdProvider
import oe.RewardAd
import qf.getFromSource
import qf.getIsPushIntent
import extensions.getParcelableExtraCompat
import qf.launchActivity
import qf.putFromSource
import britenix.BritenixType

class TalleTorSingleContentActivity : BindingActivity<ActivitySingleTalleTorBinding>(),
    View.OnClickListener, UnlockResourceController {
    
    companion object {
        private const val REQUEST_KEY = "britenix_key"
        private const val REQUEST_ITEM = "britenix_item"
        private const val TAG = "TalleTorSingleContentAct"

        /**
         * Sets only the item extra, so initViews reads an empty key; the item itself may be null.
         */
        fun createItemIntent(
            context: Context,
            item: BritenixViewItem?,
            pageName: String
        ): Intent {
            val intent = Intent(context, TalleTorSingleContentActivity::class.java)
            intent.putExtra(REQUEST_ITEM, item)
            intent.putFromSource(pageName)
            return intent
        }

        /**
         * Sets only the key extra, so initViews passes a null item along with the key.
         */
        fun createKeyIntent(context: Context, requestKey: String, pageName: String): Intent {
            val intent = Intent(context, TalleTorSingleContentActivity::class.java)
            intent.putExtra(REQUEST_KEY, requestKey)
            intent.putFromSource(pageName)
            return intent
        }
    }

    private val viewModel: TalleTorSingleViewModel by viewModels()
    private var resourceDownloadListener: UnlockDownloadListener? = null
    private val resType: Int = BritenixType.TEXT_ART.value

    override fun getViewBinding(): ActivitySingleTalleTorBinding {
        return ActivitySingleTalleTorBinding.inflate(layoutInflater, null, false)
    }

    /**
     * The locals start from defaults on every call, and onNewIntent calls this again, so any extra
     * missing from the current intent becomes a null item or an empty key.
     */
    override fun initViews() {
        var requestKey: String = ""
        var fromSource: String? = ""
        var item: BritenixViewItem? = null

        intent?.let { itemV ->
            item = itemV.getParcelableExtraCompat(REQUEST_ITEM, BritenixViewItem::class.java)
            requestKey = itemV.getStringExtra(REQUEST_KEY).orEmpty()
            fromSource = itemV.getFromSource()
        }
        // Intents marked as push launches skip the download ad.
        if (!getIntent().getIsPushIntent()) {
            DownloadAdProvider.getInstance(BritenixType.TEXT_ART.value).showAd(this)
        }
        viewModel.attach(item, requestKey, fromSource.orEmpty())
    }

override fun initObservers() {
        super.initObservers()
        // All four buttons share onClick, which dispatches by view id.
        arrayOf(binding.ivClose, binding.tvUnlock, binding.tvApply, binding.tvDownload).forEach {
            it.setOnClickListener(this)
        }
        viewModel.loading.observe(this) {
            binding.statusView.setLoadingVisible(it)
        }
        viewModel.error.observe(this) { error ->
            binding.statusView.setErrorVisible(error)
        }
        viewModel.unlockStatus.observe(this) { status ->
            setResourceStatus(status)
        }
        viewModel.item.observe(this) { item ->
            setItemView(item)
        }
        // Progress and completion go only to the listener the bottom sheet registered, and are
        // dropped while none is set.
        viewModel.downloadProgress.observe(this) { progress ->
            resourceDownloadListener?.onProgress(progress)
        }
        viewModel.downloadComplete.observe(this) {
            resourceDownloadListener?.onDownloaded()
        }

        // Every subscription status emission makes the view model recompute the unlock status, so
        // the button can change after a purchase without reopening the screen.
        SubscribeManager.subscriptionStatus().observe(this) {
            viewModel.refreshStatus()
        }

        // The banner container is hidden while an ad cover shows, and shown again on hide only for
        // users who are not subscribed.
        AdCoverManager.register(this, object : AdCoverManager.AbstractCoverObserver() {
            override fun onCoverShow() {
                realBinding?.adContainer?.toInvisible()
            }

            override fun onCoverHide() {
                if (!SubscribeManager.isSubscribed()) {
                    realBinding?.adContainer?.toVisible()
                }
            }
        })

        // Back goes through finishActivity, so it shows the same exit ad as the close button.
        onBackPressedDispatcher.addCallback {
            finishActivity()
        }
    }

    // 1 shows the unlock button, 2 the download button, 3 the apply button
    private fun setResourceStatus(status: Int) {
        // Any other status value leaves the buttons exactly as they were.
        when (status) {
            1 -> {
                binding.tvApply.toGone()
                binding.tvDownload.toGone()
                binding.tvUnlock.toVisible()
            }

            2 -> {
                binding.tvUnlock.toGone()
                binding.tvApply.toGone()
                binding.tvDownload.toVisible()
            }

            3 -> {
                binding.tvUnlock.toGone()
                binding.tvDownload.toGone()
                binding.tvApply.toVisible()
            }
        }
    }

    private fun setItemView(item: BritenixViewItem?) {
        // A null item keeps the previous text. The preview uses only the first content entry, and
        // a null or empty list gives empty text.
        if (item == null) return
        binding.tvTitle.text = item.title.orEmpty()
        binding.tvPreview.text = item.content?.firstOrNull()?.content.orEmpty()
    }

    fun getResourcePage(): FragmentActivity {
        return this
    }

    override fun getUnlockAd(): InterstitialAd2? {
        return RewardAd.getInstance(BritenixType.TEXT_ART.value)
    }

    override fun getEmbeddedAd(): BannerAd? {
        return NativeAdProvider.getInstance(BritenixType.TEXT_ART.value)
    }

    override fun getUnlockedTitle(): String {
        return getString(R.string.unlock_successfully)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Portrait is forced only below API 26 (Android O).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The new intent has to be stored before initViews runs, or initViews would read the
        // extras of the original launch.
        setIntent(intent)
        initViews()
    }

    override fun onResume() {
        super.onResume()
        // These run on every resume, so the banner is shown again and the other ads are reloaded
        // each time the user comes back.
        BannerAdProvider.getInstance(resType).show(binding.adContainer, this)
        InterstitialAdProvider.getInstance(resType).loadAd(this)
        NativeAdProvider.getInstance(resType).loadAd(this)
        ExitAdProvider.getInstance(resType).loadAd(this)
    }

    private fun finishActivity() {
        ExitAdProvider.getInstance(BritenixType.TEXT_ART.value).showAd(this)
        finish()
    }

    /**
     * The tryout intent carries the view model's tracking params plus a group key extra. The apply
     * is reported after the launch, and finish removes this screen from the back stack.
     */
    private fun onApplyClick() {
        val intent =
            TryoutKeyboardActivity.newIntent(
                this,
                17,
                "",
                viewModel.buildBritenixParams()
            )
        intent.putExtra("extra_britenix_group_key", "switch_text_art_single_tab")
        launchActivity(this, intent)
        viewModel.reportApplied()
        finish()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivClose -> finishActivity()
            // Mode 0 opens the sheet for unlocking; the download only starts later, through
            // unlockResource.
            R.id.tvUnlock -> {
                val fragment = UnlockBottomSheetFragment
                    .setMode(0)
                    .putTrackSpec(viewModel.buildBritenixParams())
                    .createWithExtras(this)
                UnlockBottomSheetFragment.show(fragment, supportFragmentManager)
                viewModel.reportUnlockClick()

            }

            R.id.tvApply -> {
                onApplyClick()
                viewModel.reportApplyClick()
            }

            // Mode 1 starts the download at once, alongside opening the sheet. It reports an
            // unlock click, not a download event.
            R.id.tvDownload -> {
                val fragment = UnlockBottomSheetFragment
                    .setMode(1)
                    .putTrackSpec(viewModel.buildBritenixParams())
                    .createWithExtras(this)
                UnlockBottomSheetFragment.show(fragment, supportFragmentManager)
                viewModel.downloadResource()
                viewModel.reportUnlockClick()

            }
        }
    }

    /**
     * Passing null clears the listener, so later progress is dropped.
     */
    override fun setResourceListener(listener: UnlockDownloadListener?) {
        resourceDownloadListener = listener
    }

    /**
     * Called from the sheet once unlocking succeeds. It notifies the listener first so the sheet
     * can show its progress state, then starts the download and reports the unlock.
     */
    override fun unlockResource() {
        resourceDownloadListener?.onStartDownload()
        viewModel.downloadResource()
        viewModel.reportUnlocked()
    }

    /**
     * Takes the same path as the apply button but does not call reportApplyClick.
     */
    override fun applyResource() {
        onApplyClick()
    }
}
