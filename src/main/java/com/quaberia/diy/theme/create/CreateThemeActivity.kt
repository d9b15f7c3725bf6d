/*
 * Hosts a step-by-step theme editor. A ViewPager2 of resource tabs reports each pick through the
 * DiyResSelectListener callbacks, which store it in CreateThemeViewModel and update that tab's
 * icon through TabConfiguration. A preview fragment can be shown in flPreviewContent above the
 * pager. While it is visible, the top button moves to the next tab instead of saving, and back or
 * scrolling hides it. initViews restores tracking, clears DiyResource and attaches the view model
 * before initObservers builds the tabs, observers, listeners and the finish receiver. Saving
 * builds the result from the view model and opens the completion screen.
 */
package com.quaberia.diy.theme.create

import adunit.BannerShowOnThemeCreateBg
import adunit.BannerShowOnThemePreviewTop
import adunit.ListBannerCreateTheme
import adunit.ListBannerShowThemeCreate
import android.net.Uri
import android.util.Log
import android.view.View
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager2.widget.ViewPager2
import base.BindingActivity
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayoutMediator
import com.quaberia.diy.theme.complete.DiyThemeCompleteActivity
import com.quaberia.diy.theme.preview.PreviewFragment3
import com.quaberia.diy.theme.receiver.DiyFinishReceiver
import com.quaberia.diy.theme.res.DiyResSelectListener
import com.quaberia.diy.theme.res.button.model.DiyButtonItem
import com.quaberia.diy.theme.res.effect.ButtonEffectItem
import com.quaberia.diy.theme.res.font.model.DiyFontInfoItem
import com.quaberia.diy.theme.res.sound.model.DiySoundItem
import com.bralerix.app.ad.preloadAd
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.track.TrackSpec
import com.bralerix.widget.hide
import com.bralerix.widget.visible
import com.synovik.inputmethod.databinding.ActivityCreateThemeBinding
import com.wallo.util.EventObserver
import navigation.ActivityLauncher
import qf.ViewModelFactoryProvider
import config.DevFlags
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import app.theme2.DiyResource
import app.theme2.DiyThemeTracker
import app.core.log.clickWithTrigger
import app.support.StatusBarHelper
import app.util.TransientStore

class CreateThemeActivity : BindingActivity<ActivityCreateThemeBinding>(), DiyResSelectListener,
    CreateThemeNavigator {
    /** ViewModel */
    private val viewModel: CreateThemeViewModel by viewModels { ViewModelFactoryProvider.getFactory(this) }

    /**
     * The activity creates this one instance and reuses it. Later previews only show and hide it,
     * and isAdded decides whether it still has to be added.
     */
    private val previewFragment = PreviewFragment3.create()

    private lateinit var pageAdapter: DiyTabFragmentPageAdapter

    /**
     * It stays null until initTabView runs, so the ?. calls skip icon updates for any selection
     * that arrives earlier.
     */
    private var tabConfiguration: TabConfiguration? = null

    /**
     * initViews replaces it with the stored spec, and onSaveTheme passes it into the saved result.
     */
    private var trackSpec = TrackSpec()

    /**
     * Attached to fbPreview in initTabView so the button slides away on scroll. onViewPageSelected
     * slides it back up.
     */
    private val autoHideBehavior = HideBottomViewOnScrollBehavior<FloatingActionButton>()

    /**
     * Does nothing unless the preview is visible. The fragment is hidden rather than removed, so
     * the next preview only has to show it. The container and button label are reset even if the
     * transaction throws.
     */
    private fun hidePreviewView() {
        if (previewFragment.isVisible) {
            try {
                supportFragmentManager.beginTransaction().let {
                    it.hide(previewFragment)
                    // Allowing state loss keeps the commit from throwing when it runs after the
                    // activity state has been saved.
                    it.commitAllowingStateLoss()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            binding.flPreviewContent.hide()
            binding.tvSave.text = getString(R.string.custom_save)
        }
    }

    private fun initTabView() {
        pageAdapter = DiyTabFragmentPageAdapter(this, this)
        binding.viewPager.apply {
            adapter = pageAdapter
            registerOnPageChangeCallback(onPageCallBack)
            // Pages up to four positions from the current one stay created, so their views and
            // selections are not rebuilt on every tab switch.
            offscreenPageLimit = 4
        }
        tabConfiguration = TabConfiguration(this, binding.tabLayout)
        // The mediator asks tabConfiguration to build each tab from its pager position.
        TabLayoutMediator(binding.tabLayout, binding.viewPager, tabConfiguration!!).attach()
        binding.fbPreview.run {
            // The cast requires fbPreview to sit directly in a CoordinatorLayout; otherwise it
            // throws ClassCastException.
            val layoutParams = layoutParams as CoordinatorLayout.LayoutParams
            layoutParams.behavior = autoHideBehavior
            setLayoutParams(layoutParams)
        }
    }

    private fun onViewPageSelected(position: Int) {
        // resType is set first because the tracker call below and later save and next clicks read
        // it.
        viewModel.resType = pageAdapter.getDiyResType(position)
        tabConfiguration?.updateSelectedTab(binding.tabLayout, position)
        if (autoHideBehavior.isScrolledDown) {
            autoHideBehavior.slideUp(binding.fbPreview)
        }
        // When the user switches tabs while the preview is open, the preview is refreshed and then
        // closed.
        if (binding.flPreviewContent.isShown && previewFragment.isAdded) {
            previewFragment.onRefresh()
            hidePreviewView()
        }
        DiyThemeTracker.trackTabShow(viewModel.resType)
    }

    private fun initViewListeners() {
        binding.ivBack.setOnClickListener { back() }
        binding.tvSave.clickWithTrigger(500) {
            // The top button means next tab only while the preview is both resumed and visible; in
            // every other state it saves.
            if (previewFragment.isResumed && previewFragment.isVisible) {
                DiyThemeTracker.trackNextClick(viewModel.resType)
                binding.tabLayout.run {
                    // Wraps around: with 5 tabs, position 2 goes to 3, and position 4, the last
                    // tab, goes back to 0.
                    val pos = if (selectedTabPosition != tabCount - 1) {
                        selectedTabPosition + 1
                    } else {
                        0
                    }
                    selectTab(getTabAt(pos))
                }
            } else {
                onSaveTheme()
            }
        }

        binding.fbPreview.clickWithTrigger(500) { onPreviewTheme() }
    }


    private fun onPreviewTheme() {
        if (isFinishing) return
        // The label switches to next here, and hidePreviewView switches it back to save.
        binding.tvSave.text = getString(R.string.custom_next)
        binding.flPreviewContent.visible()
        DiyThemeTracker.trackPreviewShow(viewModel.resType)
        try {
            supportFragmentManager.beginTransaction().let {
                var isAdded = false
                if (previewFragment.isAdded) {
                    it.show(previewFragment)
                    isAdded = true
                } else {
                    it.add(R.id.flPreviewContent, previewFragment)
                        .show(previewFragment)
                }
                it.commitAllowingStateLoss()
                // Runs the commit now so the fragment is already shown when onRefresh runs. A
                // fragment added for the first time is not refreshed here.
                supportFragmentManager.executePendingTransactions()
                if (isAdded) {
                    previewFragment.onRefresh()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onSaveTheme() {
        // The result is built from the selections the view model has collected so far, plus
        // trackSpec.
        val customTheme = viewModel.createCustomThemeResult(trackSpec)
        val intent = DiyThemeCompleteActivity.createIntent(this, customTheme)
        ActivityLauncher.start(this, intent)
        DiyThemeTracker.trackPageSave()
    }

    private val onPageCallBack: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            onViewPageSelected(position)
        }
    }

    override fun getHasDefaultStatusBar() = false

    override fun getViewBinding(): ActivityCreateThemeBinding {
        return ActivityCreateThemeBinding.inflate(layoutInflater, null, false)
    }

    override fun getList(): List<Any> {
        // Returns a new empty list on each call.
        return ArrayList()
    }

    override fun initViews() {
        super.initViews()
        StatusBarHelper.setTransparentBarNoFit(this)
        trackSpec = TransientStore.getTrackSpecOrNew()
        DiyThemeTracker.restoreTrack(trackSpec)
        // Clears shared resource state before the view model attaches, so a new session does not
        // start from the previous session's picks.
        DiyResource.clearAll()
        viewModel.attach()
    }

    override fun initObservers() {
        super.initObservers()
        // Builds the adapter and tab configuration before the observers, so bitmap events find
        // tabConfiguration already set.
        initTabView()
        registerObservers()
        initViewListeners()
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, finishReceiver.createIntentFilter())
        // Hardware back goes through back(), which closes an open preview before it finishes the
        // activity.
        onBackPressedDispatcher.addCallback(this) {
            back()
        }
        // Consume clicks so they don't reach the views beneath the preview
        binding.flPreviewContent.setOnClickListener {
        }
    }

    private fun registerObservers() {
        viewModel.showPreviewEvent.observe(this, EventObserver {
            if (it) {
                onPreviewTheme()
            }
        })
        // Each new background bitmap refreshes the background tab icon, together with the view
        // model's current download URL.
        viewModel.bgImageBitmapEvent.observe(this) { bitmap ->
            tabConfiguration?.updateBackgroundIcon(
                binding.tabLayout,
                viewModel.customTheme2.downloadUrl, bitmap
            )
        }
    }

    /**
     * Called through the navigator, this passes false so no back click is tracked, and records a
     * next click instead.
     */
    override fun onBack() {
        back(false)
        DiyThemeTracker.trackNextClick(viewModel.resType)
    }


    override fun onResume() {
        super.onResume()
        ListBannerCreateTheme.preloadAd(this)
        BannerShowOnThemePreviewTop.preloadAd(this)
        BannerShowOnThemeCreateBg.preloadAd(this)
        ListBannerShowThemeCreate.preloadAd(this)
    }


    /**
     * When the preview is visible this only hides it. Otherwise it finishes the activity, and
     * records a back click only when isFromTakeBack is true.
     */
    fun back(isFromTakeBack: Boolean = true) {
        if (previewFragment.isVisible) {
            hidePreviewView()
        } else {
            if (isFromTakeBack) {
                DiyThemeTracker.trackBackClick()
            }
            finish()
        }
    }


    /**
     * Finishes the activity when the finish broadcast arrives, unless it is already finishing.
     */
    private val finishReceiver = object : DiyFinishReceiver() {
        override fun onFinish() {
            if (isFinishing) return
            this@CreateThemeActivity.finish()
        }
    }

    override fun onDestroy() {
        // Tracker state is reset before the receiver is unregistered.
        DiyThemeTracker.reset()
        // LocalBroadcastManager keeps one instance per application, so registering with the
        // activity context and unregistering with the application context reach the same manager.
        LocalBroadcastManager.getInstance(applicationContext)
            .unregisterReceiver(finishReceiver)
        super.onDestroy()
    }

    /*================================================================*/
    //region Implements DiyResSelectListener

    override fun onSelectBgItem(
        uri: Uri?,
        downloadUrl: String,
        lock: Lock,
        isFromResources: Boolean
    ) {
        viewModel.setBgImageUri(uri, downloadUrl, true, isFromResources, lock)

    }

    /**
     * A null item still goes to the view model, but the tab icon keeps its previous image. The
     * other select callbacks below follow the same pattern.
     */
    override fun onSelectButtonItem(item: DiyButtonItem?) {
        viewModel.setButtonItem(item)
        item?.run {
            tabConfiguration?.updateButtonIcon(binding.tabLayout, this)
        }
    }

    override fun onSelectFontItem(item: DiyFontInfoItem?) {
        viewModel.setFontInfoItem(item)
        item?.run {
            tabConfiguration?.updateFontIcon(binding.tabLayout, this)
        }
    }

    override fun onSelectButtonEffectItem(item: ButtonEffectItem?) {
        viewModel.setButtonEffectItem(item)
        item?.run {
            tabConfiguration?.updateButtonEffectIcon(binding.tabLayout, this)
        }
    }

    override fun onSelectSoundItem(item: DiySoundItem?) {
        viewModel.setSoundItem(item)
        item?.run {
            tabConfiguration?.updateSoundIcon(binding.tabLayout, this)
        }
    }

    override fun onScrollingUp(dy: Int) {
        if (DevFlags.DEV) Log.i(TAG, "onScrollingUp: dy: $dy")
        // realBinding is read with safe calls because a scroll callback may arrive when the
        // binding is null.
        if (realBinding?.flPreviewContent?.visibility == View.VISIBLE) {
            hidePreviewView()
        }
    }

    /** The preview's Next: the same as the top button while the preview shows (next tab). */
    override fun onNext() {
        // Runs the top button's click handler: next tab while the preview is resumed and visible,
        // otherwise save.
        binding.tvSave.performClick()
    }

    companion object {
        private const val TAG = "CreateThemeActivity"
    }
}
