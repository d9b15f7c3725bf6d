/*
 * Shows a detail screen for letter-style font resources: a tab strip lists the fonts and a gallery
 * pager previews letters in the selected one, with an action button whose label and click
 * behaviour follow the view model's status. initViews reads the resource, page name, a cached list
 * and a category key, hands them to the view model, then builds the tabs and pager, and finishes
 * at once if any of them is missing. A tab selection, including one made by swiping past either
 * end of the pager, updates the view model and re-renders the pager. Page selections and resolved
 * tab selections both count toward a configured interval for refreshing the native ad. Download
 * progress goes from the view model to whichever UnlockDownloadListener the unlock sheet registers
 * through setResourceListener.
 */
package com.bralerix.zallerio

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.widget.TextView
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import ads.AdExitHelper
import ads.AdHostBanner
import ads.AdPreloadHelper
import ads.EmbeddedAdSlot
import ads.UnlockAdProvider
import analytics.EventTracker
import banner.PageChangeListener
import banner.ScrollLimitListener
import base.BindingActivity
import com.google.android.material.tabs.TabLayout
import com.bralerix.app.ad.BannerAd
import com.bralerix.app.ad.FullscreenAd
import com.bralerix.app.main.keyboard.unlock.UnlockBottomSheetFragment
import com.bralerix.app.main.keyboard.unlock.UnlockDownloadListener
import com.bralerix.app.main.keyboard.unlock.UnlockResourceController
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.limit.LimitManager
import com.bralerix.zallerio.model.ZalleRioResouce
import com.bralerix.zallerio.tryout.TryoutZalleRioActivity
import com.bralerix.zallerio.ui.LetterPreviewAdapter
import com.bralerix.zallerio.ui.viewmodel.ZalleRioLetterNewViewModel
import com.bralerix.modularization.ZalleRio
import com.bralerix.widget.ViewVisibilityUtils
import com.synovik.inputmethod.databinding.ActivityZalleRioLetterNewBinding
import com.wallo.util.EventObserver
import app.core.log.dpToPx
import config.ConfigStore
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import app.support.ShareHelper
import navigation.ActivityLauncher
import status.CoolFontStatus
import app.util.TransientStore
import app.track.ZalleRioTracker
import app.track.LetterDetailTracker
import app.track.ResourceType

class ZalleRioLetterNewActivity : BindingActivity<ActivityZalleRioLetterNewBinding>(),
    UnlockResourceController {

    companion object {

        /**
         * Only Int, String and Boolean values in params become extras; nulls and other types are
         * dropped without notice. The category key, offset, mix flag and letter position that
         * initViews reads must come in through params. A null sourceName falls back to the
         * COOL_FONT type name.
         */
        @JvmStatic
        @JvmOverloads
        fun newIntent(
            context: Context,
            zalleRioResource: ZalleRioResouce,
            sourceName: String? = null,
            params: Map<String, Any?>
        ): Intent {
            val intent = Intent(context, ZalleRioLetterNewActivity::class.java)
            intent.putExtra("key_resource", zalleRioResource)
            intent.putExtra("key_source", sourceName ?: ResourceType.COOL_FONT.typeName)
            for (entry in params) {
                when (val value = entry.value) {
                    is Int -> intent.putExtra(entry.key, value)
                    is String -> intent.putExtra(entry.key, value)
                    is Boolean -> intent.putExtra(entry.key, value)
                }
            }
            return intent
        }
    }

    private val viewModel: ZalleRioLetterNewViewModel by viewModels()

    /**
     * Page name passed to every tracker call; initViews sets it from the "key_source" extra and
     * uses an empty string when that extra is absent.
     */
    private var reportPageName: String = ""

    /**
     * Registered by the unlock sheet and fed by the downloadingProgress observer; it stays null
     * until a sheet registers.
     */
    private var resourceDownloadListener: UnlockDownloadListener? = null

    private val bannerAdapter = LetterPreviewAdapter()

    /**
     * Read synchronously by updateLetterZalleRio and reset there, so it only covers the single
     * selection made by a scroll-limit swipe.
     */
    private var isTabSelectedByDrag = false

    /**
     * Counter used by switchNativeAd. For example, with an interval of 3 the ad refreshes on the
     * 1st, 4th and 7th counted calls.
     */
    private var tabSwitchTimes = 0

    /**
     * Appends tabs and never clears existing ones. A tab is passed as selected when its mPreview
     * equals the current font's, and TabLayout then fires onTabSelected for it at once.
     */
    private fun addTabView(currentFont: ZalleRioResouce?, items: List<ZalleRioResouce>) {
        for (font in items) {
            val tab = binding.tabLayout.newTab()
            tab.setCustomView(R.layout.tab_letter_zallerio_item)
            tab.text = ZalleRio.getInstance().getZalleRioString(font.preview, font)
            val selected = font.mPreview == currentFont?.mPreview
            binding.tabLayout.addTab(tab, selected)
        }
    }

    /**
     * Shared by the close button and the back callback, so both leaving paths show the exit ad.
     */
    private fun finishActivity() {
        AdExitHelper.showAd(this)
        finish()
    }

    /**
     * Keeps three offscreen pages so the gallery's side pages stay built, and uses gallery margins
     * of 30, 30 and 40 dp.
     */
    private fun initLetterBanner(font: ZalleRioResouce) {
        val  preview = binding.bannerView
        bannerAdapter.zalleRioResource = font
        preview.adapter = bannerAdapter
        preview.viewPager2.offscreenPageLimit = 3
        preview.setBannerGalleryEffect(
            dpToPx(30).toInt(),
            dpToPx(30).toInt(),
            dpToPx(40).toInt(),
            1f,
            false
        )
        preview.addOnPageChangeListener(object : PageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageSelected(position: Int) {
                switchNativeAd()
            }

        })
        // The stored letter position is applied one item later, so an extra of 0 selects pager
        // item 1. The jump is posted so it runs after the pager is laid out, and passing false
        // skips the animation.
        val userLetters = viewModel.getZalleRioLetters()
        val letterPosition = intent.getIntExtra("key_letter_position", 0)
        bannerAdapter.setList(userLetters)
        preview.viewPager2.post {
            realBinding?.bannerView?.setCurrentItem(letterPosition + 1, false)
        }
    }

    private fun initTabLayout(currentFont: ZalleRioResouce, items: List<ZalleRioResouce>) {
        // The listener is added before the tabs, so the selection made inside addTabView already
        // reaches onZalleRioSelected.
        val onTabSelectedListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab maps to position -1; onZalleRioSelected ignores the null that may
                // come back.
                val font = viewModel.findZalleRioResourceByPosition(tab?.position ?: -1)
                onZalleRioSelected(font)
                tab?.customView?.findViewById<TextView>(android.R.id.text1)?.setTypeface(null, Typeface.BOLD)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(android.R.id.text1)?.setTypeface(null, Typeface.BOLD)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(android.R.id.text1)?.setTypeface(null, Typeface.NORMAL)
            }
        }
        binding.tabLayout.addOnTabSelectedListener(onTabSelectedListener)
        addTabView(currentFont, items)
        val currentFontPosition = items.indexOf(currentFont)
        // Position 0 relies on the selection made in addTabView; -1, meaning the font is not in
        // items, selects nothing.
        if (currentFontPosition > 0) {
            // Select the current tab once laid out so it gets the "bold" style
            binding.root.post { realBinding?.tabLayout?.getTabAt(currentFontPosition)?.select() }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initObservers() {
        super.initObservers()
        // Values from 0 to 100 are forwarded as progress, and 100 or more also reports completion,
        // so 100 triggers both calls. Negative values are ignored.
        val progressData = viewModel.downloadingProgress
        progressData.observe(this) {
            if (it in 0..100) {
                resourceDownloadListener?.onProgress(it)
            }
            if (it >= 100) {
                resourceDownloadListener?.onDownloaded()
            }
        }
        val actionData = viewModel.zalleRioStatus
        actionData.observe(this) { status ->
            when (status) {
                CoolFontStatus.LOCKED -> {
                    binding.tvAction.text = getText(R.string.unlock_all_letters)
                }
                CoolFontStatus.ADD -> {
                    binding.tvAction.text = getText(R.string.download_all_letters)
                }
                CoolFontStatus.DOWNLOADING -> {
                    binding.tvAction.text = getText(R.string.downloading)
                }
                else -> {
                    binding.tvAction.text = getText(R.string.apply_all_letters)
                }
            }
        }
        val itemData = viewModel.items
        // Every emission appends another set of tabs, using whichever resource the view model
        // currently holds.
        itemData.observe(this) { items ->
            val currentFont = viewModel.zalleRioResource
            addTabView(currentFont, items)
        }

        viewModel.zalleRioApplied.observe(this, EventObserver {
            onApplySuccessful()
        })
        // Swiping past the first or last pager page moves the tab selection one step, kept within
        // 0 and tabCount - 1.
        binding.bannerView.addOnScrollLimitListener(object : ScrollLimitListener {
            override fun onScrollPrevious() {
                val targetPosition = binding.tabLayout.selectedTabPosition - 1
                if (targetPosition >= 0) {
                    // Set before select() because select() runs onTabSelected, and through it
                    // updateLetterZalleRio, at once, and that method reads and then clears this
                    // flag.
                    isTabSelectedByDrag = true
                    binding.tabLayout.getTabAt(targetPosition)?.select()
                }
            }

            override fun onScrollNext() {
                val targetPosition = binding.tabLayout.selectedTabPosition + 1
                if (targetPosition < binding.tabLayout.tabCount) {
                    isTabSelectedByDrag = true
                    binding.tabLayout.getTabAt(targetPosition)?.select()
                }
            }

        })
        val limitData = LimitManager.limitStatus()
        limitData.observe(this) {
            val limit = it.peekContent()
            // Mode 1 and mode 3 each trigger their own status update; other modes and a null limit
            // change nothing.
            if (limit?.mode == 1) {
                viewModel.updateStatusIfLimitLocked()
            } else if (limit?.mode == 3) {
                viewModel.updateStatusIfLimitOverTime()
            }
        }
        binding.ivClose.setOnClickListener {
            LetterDetailTracker.closeClick(ZalleRioTracker.createTrackSpec(reportPageName, viewModel.zalleRioResource))
            finishActivity()
        }
        binding.ivShare.setOnClickListener {
            ShareHelper.shareText(this, getString(R.string.cool_font_share_content))
            LetterDetailTracker.shareClick(ZalleRioTracker.createTrackSpec(reportPageName, viewModel.zalleRioResource))
        }
        binding.tvAction.setOnClickListener {
            onClickAction()
        }
        // Replaces the default back handling so back also goes through the exit ad.
        onBackPressedDispatcher.addCallback {
            finishActivity()
        }
    }

    /**
     * Reached through the zalleRioApplied event after applyResource succeeds. It launches the
     * tryout screen, tracks the apply, broadcasts the close action locally and then finishes.
     */
    private fun onApplySuccessful() {
        val font = viewModel.zalleRioResource
        val trackSpec = TrackSpec()
        trackSpec.pageName = reportPageName
        ActivityLauncher.launch(this, TryoutZalleRioActivity.createIntent(this, trackSpec))
        LetterDetailTracker.applyClick(ZalleRioTracker.createTrackSpec(reportPageName, font))
        sendCloseBroadcast()
        finish()
    }

    private fun onClickAction() {
        // A null status is treated as APPLY and applies the font, while a click during DOWNLOADING
        // does nothing.
        when (viewModel.zalleRioStatus.value ?: CoolFontStatus.APPLY) {
            CoolFontStatus.LOCKED -> {
                // The locked case opens the sheet in mode 0 and starts no download here;
                // unlockResource does that once it is called.
                val sheet = UnlockBottomSheetFragment.setMode(0)

                    .putTrackSpec(ZalleRioTracker.createTrackSpec(reportPageName, viewModel.zalleRioResource))
                    .setOutCancelWithDownloading(true)
                UnlockBottomSheetFragment.show(sheet.createWithExtras(this), supportFragmentManager)
                LetterDetailTracker.unlockClick(ZalleRioTracker.createTrackSpec(reportPageName, viewModel.zalleRioResource))
            }
            CoolFontStatus.ADD -> {
                showDownloadDialog()
            }
            CoolFontStatus.DOWNLOADING -> {}
            else -> {
                applyResource()
            }
        }
    }

    private fun onZalleRioSelected(font: ZalleRioResouce?) {
        // A null font, for example from a tab position of -1, stops here before the view model,
        // pager or ad are touched.
        font ?: return
        viewModel.selectedZalleRio(font)
        updateLetterZalleRio(font)
        switchNativeAd()
    }

    private fun preloadAds() {
        // Called from onResume, so the ads are reloaded each time the screen returns to the
        // foreground.
        AdPreloadHelper.loadAdWithCallback(this)
        AdExitHelper.loadAdWithCallback(this)
    }

    override fun getViewBinding(): ActivityZalleRioLetterNewBinding =
        ActivityZalleRioLetterNewBinding.inflate(layoutInflater)

    override fun getEmbeddedAd(): BannerAd = EmbeddedAdSlot

    override fun getUnlockAd(): FullscreenAd = UnlockAdProvider

    val resourcePage: FragmentActivity
        get() = this

    override fun getUnlockedTitle(): String = getString(R.string.unlock_successfully)

    /**
     * The outcome arrives asynchronously through zalleRioApplied rather than from this call.
     */
    override fun applyResource() {
        viewModel.applyCurrentZalleRio()
        LetterDetailTracker.applyButtonClick(ZalleRioTracker.createTrackSpec(reportPageName, viewModel.zalleRioResource))
    }

    private fun sendCloseBroadcast() {
        val intent = Intent("action_finish_cool_font_content")
        LocalBroadcastManager
            .getInstance(applicationContext)
            .sendBroadcast(intent)
    }

    override fun setResourceListener(listener: UnlockDownloadListener?) {
        resourceDownloadListener = listener
    }

    /**
     * Opens the sheet in mode 1 and starts the download at once; progress reaches the sheet only
     * after it registers its listener.
     */
    private fun showDownloadDialog() {
        val sheet = UnlockBottomSheetFragment.setMode(
            1)
            .putTrackSpec(ZalleRioTracker.createTrackSpec(reportPageName, viewModel.zalleRioResource))
            .setOutCancelWithDownloading(true)
        UnlockBottomSheetFragment.show(sheet.createWithExtras(this), supportFragmentManager)
        viewModel.downloadZalleRio()
        LetterDetailTracker.unlock(ZalleRioTracker.createTrackSpec(reportPageName, viewModel.zalleRioResource))
    }

    /**
     * Starts the view model unlock and tells any registered listener that the download has begun.
     */
    override fun unlockResource() {
        viewModel.unlockZalleRio()
        resourceDownloadListener?.onStartDownload()
        LetterDetailTracker.unlock(ZalleRioTracker.createTrackSpec(reportPageName, viewModel.zalleRioResource))
    }

    override fun initViews() {
        val font = intent.getParcelableExtra<ZalleRioResouce>("key_resource")
        reportPageName = intent.getStringExtra("key_source").orEmpty()
        // remove = false leaves the list in TransientStore after it is read.
        val items = TransientStore.getList<ZalleRioResouce>("kv_cool_font_list", remove = false)
        val categoryKey = intent.getStringExtra("extra_cool_font_category_key")
        // A missing resource, an empty list or a null or empty category key ends the screen before
        // any views or ads are set up.
        if (font == null || items.isEmpty() || categoryKey.isNullOrEmpty()) {
            finish()
            return
        }

        // Both extras default when absent: the offset to 0 and the mix flag to false.
        val userOffset = intent.getIntExtra("extra_cool_font_offset", 0)
        val isMix = intent.getBooleanExtra("extra_is_mix", false)
        viewModel.attachResource(font, categoryKey, items, userOffset, isMix)
        initTabLayout(font, items)
        initLetterBanner(font)
        AdPreloadHelper.showAd(this)

        LetterDetailTracker.show(ZalleRioTracker.createTrackSpec(reportPageName, font))
        EventTracker.report()
    }

    override fun onResume() {
        super.onResume()
        AdHostBanner.showBanner(binding.adContainer, this)
        // Rechecks the subscription status on every resume, alongside refreshing the banner and
        // preloading ads.
        viewModel.updateStatusIfSubscribed()
        preloadAds()
    }

    /**
     * The pager is hidden while the adapter switches fonts and shown again 16 ms later.
     */
    private fun updateLetterZalleRio(font: ZalleRioResouce) {
        binding.root.post {
            realBinding?.let {
                ViewVisibilityUtils.hide(it.bannerView.viewPager2)
                bannerAdapter.zalleRioResource = font
                bannerAdapter.notifyDataSetChanged()
            }
        }

        // Fake drag next page then move previous page.
        if (!isTabSelectedByDrag) {
            binding.root.post {
                realBinding?.bannerView?.viewPager2?.apply {
                    beginFakeDrag()
                    // A one-pixel drag and its reverse leave the pager on the same page.
                    fakeDragBy(-1f) // One pixel movement
                    fakeDragBy(1f)
                    endFakeDrag()
                }
            }
        }
        // Show the pager again after a short delay, once the hide posted above has run.
        binding.root.postDelayed({
            realBinding?.bannerView?.viewPager2?.let {
                ViewVisibilityUtils.show(it)
            }
        }, 16L)
        isTabSelectedByDrag = false
    }

    private fun switchNativeAd() {
        // The config string sets the refresh interval. A missing, non-numeric, zero or negative
        // value disables refreshing and leaves the counter untouched.
        val startLimit = ConfigStore.getInstance().getString("letter_detail_native_config")
        val mod = startLimit?.toIntOrNull() ?: 0
        if (mod <= 0) return
        // The post-increment compares the old count. With an interval of 2, counts 0, 2 and 4 show
        // the ad, which are the first, third and fifth calls.
        if (tabSwitchTimes++ % mod == 0) {
            AdHostBanner.showBannerAd(binding.adContainer, this, true)
        }
    }
}
