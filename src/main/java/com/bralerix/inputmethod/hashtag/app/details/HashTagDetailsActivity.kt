/*
 * Shows one hashtag group in a two-column grid and lets the user unlock it or, once unlocked,
 * apply it through a keyboard tryout screen. A caller builds the launch intent with createIntent,
 * which stores the group in a static field rather than in the intent. initViews hands that group,
 * with the request key, to HashTagViewModel and then clears the field. The view model's loading,
 * error, itemGroup and status LiveData drive the status view, the card, the adapter and which of
 * the two action buttons is visible. Unlocking goes through UnlockBottomSheetFragment, which calls
 * back into the UnlockResourceController methods here, and ads are shown or loaded on resume and
 * on exit.
 */
package com.bralerix.inputmethod.hashtag.app.details

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import app.support.ShareHelper
import app.track.InsStoryTracker
import tracking.getTrackSpec
import track.putTrackSpec
import base.BindingActivity
import com.bralerix.app.ad.BannerAd
import com.bralerix.app.ad.InterstitialAd2
import com.bralerix.app.main.keyboard.unlock.UnlockBottomSheetFragment
import com.bralerix.app.main.keyboard.unlock.UnlockDownloadListener
import com.bralerix.app.main.keyboard.unlock.UnlockResourceController
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.inputmethod.hashtag.model.HashTagItemGroup
import com.bralerix.themetry.ui.TryoutKeyboardActivity
import com.bralerix.widget.hide
import com.bralerix.widget.show
import com.synovik.inputmethod.databinding.ActivityHashtagContentBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import report.HashTagTracker
import event.EmojiEvent
import adunit.DetailBannerAd
import adunit.EmbeddedBannerAd
import ads.EmbeddedNativeAd
import ads.ExtraAdRegistry
import ads.KeyboardAdRegistry
import ads.LimitUnlockManager
import ads.UnlockInterstitialAd
import status.CoolFontStatus
import org.greenrobot.eventbus.EventBus
import navigation.ActivityLauncher
import helper.AdContainerHelper
import common.isValid
import common.putSource
import resource.ResourceManager

class HashTagDetailsActivity : BindingActivity<ActivityHashtagContentBinding>(),
    UnlockResourceController {

    private val viewModel: HashTagViewModel by viewModels()

    /**
     * Listener handed in through setResourceListener; unlockResource notifies it before updating
     * the buttons, and nothing is notified while it is null.
     */
    private var resourceDownloadListener: UnlockDownloadListener? = null

    private var listAdapter: HashTagPreviewAdapter? = null

    /**
     * One shared listener for the close, share, unlock and unlocked views; onViewClick picks the
     * action by view id.
     */
    private val clickListener = View.OnClickListener {
        onViewClick(it)
    }

    companion object {

        /**
         * Holds the group from createIntent until initViews because it travels outside the intent;
         * a second createIntent before the first page reaches initViews replaces it, and a page
         * started without createIntent reads null.
         */
        private var cacheItem: HashTagItemGroup? = null

        /**
         * Number of grid columns for the tag list.
         */
        private const val SPAN_COUNT = 2

        /**
         * Caches the item as a side effect, so the returned intent should be the next one
         * launched; the key and track spec go into extras, and source defaults to the highlight
         * page.
         */
        fun createIntent(
            context: Context,
            key: String,
            item: HashTagItemGroup,
            trackSpec: TrackSpec,
            source: String = "highlight_page_hashtag"
        ): Intent {
            setCacheItem(item)
            val intent = Intent(context, HashTagDetailsActivity::class.java)
            intent.putExtra("key_request_key", key)
            intent.putTrackSpec(trackSpec)
            intent.putSource(source)
            return intent
        }

        fun setCacheItem(itemGroup: HashTagItemGroup?) {
            cacheItem = itemGroup
        }
    }

    override fun getViewBinding(): ActivityHashtagContentBinding {
        return ActivityHashtagContentBinding.inflate(layoutInflater, null, false)
    }

    override fun initViews() {
        super.initViews()
        // Reads and then clears the cached group so it is handed to only one page; a missing key
        // extra becomes an empty string.
        val itemGroup = cacheItem
        val key = intent.getStringExtra("key_request_key") ?: ""
        viewModel.attach(itemGroup, key)
        cacheItem = null
        initPreviewView()
    }

    private fun initPreviewView() {
        listAdapter = HashTagPreviewAdapter(this)
        binding.recyclerList.run {
            layoutManager = GridLayoutManager(this@HashTagDetailsActivity, SPAN_COUNT)
            setHasFixedSize(true)
            adapter = listAdapter
        }
        binding.viewDetailStatus.setRetryListener {
            viewModel.retry()
        }
        // When the intent fails isValid, the limit-unlock prompt is shown right after the list is
        // set up.
        if (!intent.isValid) {
            LimitUnlockManager.show(this)
        }
    }

    /**
     * Used for both the close button and system back, so each exit shows the embedded native ad in
     * adContainer before the page finishes.
     */
    private fun finishActivity() {
        EmbeddedNativeAd.show(binding.adContainer, this)
        finish()
    }

    override fun initObservers() {
        super.initObservers()
        // Click listeners are attached here, before the LiveData observers, rather than in
        // initViews.
        setupViewListeners()
        viewModel.loading.observe(this) {
            binding.viewDetailStatus.setLoadingVisible(it)
            // isInvisible keeps the card's layout space while it is hidden during loading.
            binding.cardContent.isInvisible = it
        }
        // Any error emission hides the card whatever its value; only the status view's error state
        // follows the value.
        viewModel.error.observe(this) {
            binding.cardContent.isInvisible = true
            binding.viewDetailStatus.setErrorVisible(it)
        }
        viewModel.itemGroup.observe(this) {
            setItemGroup(it)
        }
        viewModel.status.observe(this) { status ->
            setActionStatus(status)
        }
        onBackPressedDispatcher.addCallback(this) { finishActivity() }
    }

    override fun onResume() {
        super.onResume()
        // Subscribers with subscriptions enabled get the ads hidden, the apply button in place of
        // unlock, and a HASHTAG_RES_CHANGED event; this repeats on every resume.
        if (SubscribeManager.isSubscribed() && SubscribeManager.isSubscribeEnabled()) {
            AdContainerHelper.hideAds(binding.adContainer)
            realBinding?.let {
                it.tvUnlock.hide()
                it.tvUnlocked.show()
            }
            EventBus.getDefault()
                .post(EmojiEvent(EmojiEvent.EventType.HASHTAG_RES_CHANGED, null))
        }
        // The banner show and each ad load run on every resume, whether or not the subscription
        // branch ran.
        DetailBannerAd.show(binding.adContainer, this)
        UnlockInterstitialAd.load(this)
        LimitUnlockManager.load(this)
        EmbeddedNativeAd.load(this)
        KeyboardAdRegistry.load(this)
        ExtraAdRegistry.load(this)
    }

    private fun setItemGroup(itemGroup: HashTagItemGroup) {
        binding.tvTitle.text = itemGroup.title
        // A group without hashTagContent clears the grid to an empty list.
        val tags = itemGroup.hashTagContent?.tags ?: emptyList()
        listAdapter?.setList(tags)
        val pageName = intent?.getTrackSpec()?.pageName
        HashTagTracker.trackItemGroupShown(itemGroup, pageName)
    }

    private fun onViewClick(view: View?) {
        // A null view or an unlisted id does nothing.
        when (view?.id) {
            R.id.ivClose -> {
                finishActivity()
            }

            R.id.tvUnlocked -> {
                val itemGroup = viewModel.itemGroup.value
                val pageName = intent?.getTrackSpec()?.pageName
                HashTagTracker.trackUnlockedClick(itemGroup, pageName)
                onApply()
            }

            R.id.tvUnlock -> {
                onStartUnlock()
            }

            R.id.ivShare -> {
                ShareHelper.share(this, getString(R.string.hashtag_share_text))
            }
        }
    }

    /**
     * Returns this page for callers that need a FragmentActivity.
     */
    fun getResourcePage(): FragmentActivity {
        return this
    }

    /**
     * Reached through UnlockResourceController; runs the same apply path as tapping tvUnlocked,
     * but without the unlocked-click event.
     */
    override fun applyResource() {
        onApply()
    }

    /**
     * apply resource and finish current page
     */
    private fun onApply() {
        val itemGroup = viewModel.itemGroup.value
        val pageName = intent?.getTrackSpec()?.pageName
        HashTagTracker.trackApply(itemGroup, pageName)
        val trackSpec = TrackSpec().apply {
            type = "hashtag"
        }
        // The view model's resource key is marked applied before the tryout screen starts, and
        // this page then finishes.
        ResourceManager.markApplied(viewModel.resourceKey)
        val intent = TryoutKeyboardActivity.newIntent(
            this,
            24,
            "",
            trackSpec
        )
        ActivityLauncher.start(this, intent)
        finish()
    }

    private fun onStartUnlock() {
        // The sheet is opened before the start-unlock event is tracked.
        openUnlockBottomSheetFragment()
        val itemGroup = viewModel.itemGroup.value
        val pageName = intent?.getTrackSpec()?.pageName
        HashTagTracker.trackStartUnlock(itemGroup, pageName)
    }

    override fun setResourceListener(resourceDownloadListener: UnlockDownloadListener?) {
        this.resourceDownloadListener = resourceDownloadListener
    }

    private fun openUnlockBottomSheetFragment() {
        val key = intent.getStringExtra("key_request_key") ?: ""
        val fragment = UnlockBottomSheetFragment.create2(this)
        UnlockBottomSheetFragment.applyTrackSpec(
            fragment,
            InsStoryTracker.createSpec(key, viewModel.resourceTitle)
        )
        // Both titles are written into the fragment's existing arguments; if create2 left the
        // arguments null, the sheet gets neither title.
        fragment.arguments?.let { arguments ->
            arguments.putString(
                "extra_apply_btn_title",
                getString(R.string.action_apply_title)
            )
            arguments.putString(
                "extra_apply_title",
                getUnlockedTitle()
            )
        }
        fragment.showAllowingStateLoss(supportFragmentManager, "UnlockSheetFragment")
    }

    private fun setActionStatus(status: CoolFontStatus) {
        // Only APPLY shows the unlocked button; every other status shows the unlock button.
        if (status == CoolFontStatus.APPLY) {
            binding.tvUnlock.hide()
            binding.tvUnlocked.show()
        } else {
            binding.tvUnlocked.hide()
            binding.tvUnlock.show()
        }
    }

    override fun getUnlockedTitle(): String {
        return getString(R.string.unlock_successfully)
    }

    /**
     * Notifies the stored listener first, then switches the buttons and records the unlock.
     */
    override fun unlockResource() {
        resourceDownloadListener?.onDownloaded()
        onUnlockEnd(true)
    }

    /**
     * unlock or download end
     */
    private fun onUnlockEnd(success: Boolean) {
        // Visibility is set only when realBinding is non-null; success shows tvUnlocked and hides
        // tvUnlock, and failure does the reverse.
        realBinding?.let {
            it.tvUnlock.isVisible = !success
            it.tvUnlocked.isVisible = success
        }
        // Only a successful end updates the view model and sends the unlock-end event.
        if (success) {
            viewModel.unlocked()
            val itemGroup = viewModel.itemGroup.value
            val pageName = intent?.getTrackSpec()?.pageName
            HashTagTracker.trackUnlockEnd(itemGroup, pageName)
        }
    }

    /**
     * Returns the same UnlockInterstitialAd that onResume loads.
     */
    override fun getUnlockAd(): InterstitialAd2 {
        return UnlockInterstitialAd
    }

    /**
     * Returns EmbeddedBannerAd as this page's embedded banner.
     */
    override fun getEmbeddedAd(): BannerAd {
        return EmbeddedBannerAd
    }

    private fun setupViewListeners() {
        binding.ivClose.setOnClickListener(clickListener)
        binding.ivShare.setOnClickListener(clickListener)
        binding.tvUnlock.setOnClickListener(clickListener)
        binding.tvUnlocked.setOnClickListener(clickListener)
    }
}
