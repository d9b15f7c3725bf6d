/*
 * Runs a tabbed theme editor: a ViewPager2 of resource pages feeds selections back through the
 * DiyResSelectListener callbacks. Each callback stores the choice in CreateThemeViewModel, marks a
 * tab index finished or unfinished with onFinishResTab, redraws that tab's icon and then calls
 * updateSaveStyle. updateSaveStyle turns the Next button into Save once getNextFinishPos returns
 * -1. A single preview fragment is overlaid in flPreviewContent and hidden again by back or by
 * scrolling up. A local finish broadcast closes the screen; it is registered in initObservers and
 * unregistered in onDestroy.
 */
package com.quaberia.diy.theme.create

import android.net.Uri
import android.util.Log
import android.view.View
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager2.widget.ViewPager2
import base.BindingActivity
import com.google.android.material.tabs.TabLayoutMediator
import com.quaberia.diy.theme.complete.DiyThemeCompleteActivity
import com.quaberia.diy.theme.preview.PreviewFragment3
import com.quaberia.diy.theme.receiver.DiyFinishReceiver
import com.quaberia.diy.theme.res.DiyResSelectListener
import com.quaberia.diy.theme.res.button.model.DiyButtonItem
import com.quaberia.diy.theme.res.effect.ButtonEffectItem
import com.quaberia.diy.theme.res.font.model.DiyFontInfoItem
import com.quaberia.diy.theme.res.sound.model.DiySoundItem
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.track.TrackSpec
import com.bralerix.widget.ViewVisibilityUtils
import com.synovik.inputmethod.databinding.ActivityCreateTheme3Binding
import com.wallo.util.EventObserver
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import app.support.StatusBarHelper
import ee.DiyCompleteAd
import ee.DiyPreviewAd
import ee.DiyResourceAd
import ee.DiySaveAd
import ee.DiyUnlockAd
import config.DevFlags
import navigation.ActivityLauncher
import qf.ViewModelFactoryProvider
import app.theme2.DiyResource
import app.theme2.DiyThemeTracker
import app.util.TransientStore

class CreateThemeActivity3: BindingActivity<ActivityCreateTheme3Binding>(),
    DiyResSelectListener, CreateThemeNavigator {

    companion object {
        private const val TAG = "CreateThemeActivity3"
    }

    /**
     * Assigned in initTabView and null before it, so onNext and updateSaveStyle return early until
     * the tabs exist.
     */
    private var pageAdapter: DiyTabFragmentPageAdapter? = null
    /**
     * Draws and resets the per-tab icons; every use is a safe call, so icon updates before
     * initTabView are dropped.
     */
    private var tabConfiguration: TabConfiguration? = null
    private val viewModel: CreateThemeViewModel by viewModels {
        ViewModelFactoryProvider.provideFactory(this)
    }
    /**
     * Created once with the activity and reused: it is added to the container on the first
     * preview, and after that it is only shown or hidden.
     */
    private val previewFragment = PreviewFragment3.create()
    /**
     * Replaced in initViews by the stored spec or a new one, and handed to createCustomThemeResult
     * on save.
     */
    private var trackSpec: TrackSpec = TrackSpec()

    /**
     * Does nothing unless the fragment is visible. A state-loss commit lets this run after state
     * is saved, and the container is hidden even if the transaction throws.
     */
    private fun hidePreviewView() {
        if (previewFragment.isVisible) {
            try {
                supportFragmentManager
                    .beginTransaction()
                    .hide(previewFragment)
                    .commitAllowingStateLoss()
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
            ViewVisibilityUtils.hide(binding.flPreviewContent)
        }
    }

    /**
     * The page callback is registered before the mediator attaches, so tab selection drives
     * resType. Indices 1, 2 and 4 are marked unfinished here, and 3 only when the effect tab
     * exists; index 0 is not touched.
     */
    private fun initTabView() {
        pageAdapter = DiyTabFragmentPageAdapter(this, this).also {
            this.pageAdapter = it
        }
        binding.viewPager.adapter = pageAdapter
        binding.viewPager.registerOnPageChangeCallback(onPageCallBack)
        // Keeps pages within four positions of the current one alive, so with five or fewer pages,
        // each page stays created once built.
        binding.viewPager.offscreenPageLimit = 4
        tabConfiguration = TabConfiguration(this, binding.tabLayout)
        // The !! depends on the assignment on the line above.
        TabLayoutMediator(binding.tabLayout, binding.viewPager, tabConfiguration!!).attach()

        // default config
        viewModel.onFinishResTab(1, false)
        viewModel.onFinishResTab(2, false)
        if (tabConfiguration?.hasButtonEffectTab() == true) {
            viewModel.onFinishResTab(3, false)
        }
        viewModel.onFinishResTab(4, false)
    }

    private fun initViewListeners() {
        binding.ivBack.setOnClickListener { back() }
        binding.btnNext.setOnClickListener { onNext() }
        binding.tvSave.setOnClickListener { onSaveTheme() }
        binding.ivPreview.setOnClickListener { onPreviewTheme() }
    }

    /**
     * pageShow is read before the container is shown, so the preview show is tracked only when
     * opening from hidden. executePendingTransactions runs the commit at once, so onRefresh
     * reaches a fragment that is already shown. Only an already-added fragment is refreshed, with
     * true when the overlay was just opened. The ad is shown on every call.
     */
    private fun onPreviewTheme() {
        if (isFinishing) { return }

        val pageShow = binding.flPreviewContent.visibility == View.VISIBLE
        if (!pageShow) {
            DiyThemeTracker.trackPreviewShow(viewModel.resType)
            ViewVisibilityUtils.show(binding.flPreviewContent)
        }

        try {
            val fragmentAdded = previewFragment.isAdded
            val transaction = supportFragmentManager.beginTransaction()
            if (fragmentAdded) {
                transaction.show(previewFragment)
            } else {
                transaction.add(R.id.flPreviewContent, previewFragment)
                transaction.show(previewFragment)
            }
            transaction.commitAllowingStateLoss()
            supportFragmentManager.executePendingTransactions()
            if (fragmentAdded) {
                previewFragment.onRefresh(!pageShow)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        DiyPreviewAd.show(this)
    }

    /**
     * Launches the completion screen with a result built from the current choices and trackSpec.
     * This activity stays open until the finish broadcast arrives or the user goes back. fromNext
     * only picks which save event is tracked.
     */
    private fun onSaveTheme(fromNext: Boolean = false) {
        val themeResult = viewModel.createCustomThemeResult(trackSpec)
        val intent = DiyThemeCompleteActivity.createIntent(this, themeResult)
        ActivityLauncher.launch(this, intent)
        if (fromNext) {
            DiyThemeTracker.trackNextSaveClick(viewModel.resType)
        } else {
            DiyThemeTracker.trackPageSave()
        }
    }

    /**
     * The first back closes an open preview; only a back with no preview visible finishes the
     * activity.
     */
    fun back(trackBack: Boolean = true) {
        if (previewFragment.isVisible) {
            hidePreviewView()
        } else {
            if (trackBack) {
                DiyThemeTracker.trackBackClick()
            }
            finish()
        }
    }

    override fun getHasDefaultStatusBar() = false

    /**
     * Goes through back without tracking a back click, unlike the dispatcher callback added in
     * initObservers.
     */
    override fun onBack() {
        back(false)
    }

    private val onPageCallBack = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            onViewPageSelected(position)
        }
    }

    /**
     * resType falls back to 0 when there is no adapter. The preview refreshes only when it is both
     * on screen and added.
     */
    private fun onViewPageSelected(position: Int) {
        viewModel.resType = pageAdapter?.getDiyResType(position) ?: 0
        tabConfiguration?.updateSelectedTab(binding.tabLayout, position)
        if (binding.flPreviewContent.isShown && previewFragment.isAdded) {
            previewFragment.onRefresh()
        }
        DiyThemeTracker.trackTabShow(viewModel.resType)
    }

    override fun getViewBinding(): ActivityCreateTheme3Binding {
        return ActivityCreateTheme3Binding.inflate(layoutInflater)
    }

    /**
     * The flag is stored in the view model even when the overlay is hidden; the fragment's float
     * button is redrawn only while the overlay is visible.
     */
    private fun refreshPreviewSaveState(saveEnabled: Boolean = false) {
        viewModel.isFloatButtonSave = saveEnabled
        if (realBinding?.flPreviewContent?.visibility == View.VISIBLE) {
            if (previewFragment.isAdded) {
                previewFragment.refreshFloatButton()
            }
        }
    }

    private fun registerObservers() {
        // Opens the preview only for a true event.
        viewModel.showPreviewEvent.observe(this, EventObserver {
            if (it) {
                onPreviewTheme()
            }
        })
        viewModel.bgImageBitmapEvent.observe(this) { bitmap ->
            tabConfiguration?.updateBackgroundIcon(
                binding.tabLayout,
                viewModel.customTheme2.downloadUrl,
                bitmap
            )
        }
        viewModel.changeTabIconEvent.observe(this, EventObserver {})
    }

    /**
     * If getNextFinishPos returns -1, every tab is done and the theme is saved. Otherwise the
     * pager normally moves one page forward. Only on the last page does it jump back to the first
     * unfinished index. Example with 5 pages: on page 2 with nextPos 0 it goes to 3; on page 4
     * with nextPos 1 it goes to 1.
     */
    override fun onNext() {
        val binding = realBinding ?: return
        val adapter = pageAdapter ?: return
        val itemCount = adapter.itemCount
        if (itemCount < 0) {
            Log.e(TAG, "onNext: itemCount less when $itemCount")
            return
        }
        var nextPos = viewModel.getNextFinishPos(itemCount)
        if (DevFlags.DEV) {
            Log.i(TAG, "onNext: nextPos: $nextPos")
        }
        if (nextPos == -1) {
            onSaveTheme(true)
        } else {
            if (binding.viewPager.currentItem != itemCount - 1) {
                nextPos = binding.viewPager.currentItem + 1
            }
            // Guards against a reported index that is past the end of the adapter.
            if (nextPos < itemCount) {
                binding.viewPager.currentItem = nextPos
            }
            DiyThemeTracker.trackNextClick(viewModel.resType)
        }
    }

    /**
     * Shared DiyResource state is cleared before the view model attaches, and the tracker is
     * restored from trackSpec.
     */
    override fun initViews() {
        super.initViews()
        StatusBarHelper.setTransparentBarNoFit(this)
        trackSpec = TransientStore.getTrackSpecOrNew()
        DiyThemeTracker.restoreTrack(trackSpec)
        DiyResource.clearAll()

        viewModel.attach()
    }

    /**
     * The tabs are built before the observers are registered, so the background-icon observer
     * finds tabConfiguration. The back dispatcher callback tracks the click, unlike onBack.
     */
    override fun initObservers() {
        super.initObservers()
        initTabView()
        registerObservers()
        initViewListeners()
        LocalBroadcastManager
            .getInstance(this)
            .registerReceiver(finishReceiver, finishReceiver.createIntentFilter())
        onBackPressedDispatcher.addCallback(this) {
            back()
        }
    }

    /**
     * Index 0 counts as finished whenever the theme no longer has the default background style.
     */
    private fun updateBackgroundTab() {
        if (!viewModel.customTheme2.hasDefaultBackgroundStyle()) {
            viewModel.onFinishResTab(0, true)
            updateSaveStyle()
        } else {
            viewModel.onFinishResTab(0, false)
            updateSaveStyle()
        }
    }

    /**
     * Finished state comes from the theme, not from item. The icon is drawn only when there is an
     * item and the tab is finished; otherwise it is reset.
     */
    private fun updateFontTab(item: DiyFontInfoItem?) {
        val binding = realBinding ?: return
        val tabFinish = !viewModel.customTheme2.hasDefaultFontStyle()
        viewModel.onFinishResTab(2, tabFinish)
        if (item != null && tabFinish) {
            tabConfiguration?.updateFontIcon(binding.tabLayout, item)
        } else {
            tabConfiguration?.resetFontTab()
        }
        updateSaveStyle()
    }

    /**
     * Unlike the other tabs, finished state depends only on the item carrying buttonInfo. A null
     * item or null buttonInfo resets the icon.
     */
    private fun updateButtonTab(item: DiyButtonItem?) {
        val binding = realBinding ?: return
        val tabFinish = item?.buttonInfo != null
        viewModel.onFinishResTab(1, tabFinish)
        if (item != null && tabFinish) {
            tabConfiguration?.updateButtonIcon(binding.tabLayout, item)
        } else {
            tabConfiguration?.resetButtonTab()
        }
        updateSaveStyle()
    }

    /**
     * Index 3 is finished when the theme's button effect differs from the default.
     */
    private fun updateButtonEffectTab(effectItem: ButtonEffectItem?) {
        val binding = realBinding ?: return
        val tabFinish = !viewModel.customTheme2.hasDefaultButtonEffectStyle()
        viewModel.onFinishResTab(3, tabFinish)
        if (effectItem != null && tabFinish) {
            tabConfiguration?.updateButtonEffectIcon(binding.tabLayout, effectItem)
        } else {
            tabConfiguration?.resetButtonEffectTab()
        }
        updateSaveStyle()
    }

    private fun updateSoundTab(item: DiySoundItem?) {
        val binding = realBinding ?: return
        val sound = item?.sound
        var tabFinish = sound != null
        // A sound of type 1 named "Sound Off" is selected but still counts as unfinished, so the
        // tab icon resets and Save stays off.
        if (sound != null && sound.type == 1 && sound.name == "Sound Off") {
            tabFinish = false
        }
        viewModel.onFinishResTab(4, tabFinish)
        if (item != null && tabFinish) {
            tabConfiguration?.updateSoundIcon(binding.tabLayout, item)
        } else {
            tabConfiguration?.resetSoundTab()
        }
        updateSaveStyle()
    }

    /**
     * Runs after every selection. When all tabs are finished, the save link gets solid styling,
     * Next reads Save without its drawable, and the preview's float button switches to save.
     * Otherwise everything reverts.
     */
    private fun updateSaveStyle() {
        val pageAdapter = pageAdapter ?: return
        val itemCount = pageAdapter.itemCount
        val binding = realBinding ?: return
        if (viewModel.getNextFinishPos(itemCount) == -1) {
            binding.tvSave.setTextColor(ContextCompat.getColor(this, R.color.white))
            binding.tvSave.setBackgroundResource(R.drawable.bg_shape_cor_10_solid_btn_first_color)
            binding.btnNext.setCenterText(getString(R.string.custom_save))
            binding.btnNext.setDrawableVisible(false)
            refreshPreviewSaveState(true)
        } else {
            binding.tvSave.setTextColor(ContextCompat.getColor(this, R.color.primary_green))
            binding.tvSave.setBackgroundResource(R.drawable.bg_diy_preview_save_3)
            binding.btnNext.setCenterText(getString(R.string.diy_next))
            binding.btnNext.setDrawableVisible(true)
            refreshPreviewSaveState(false)
        }
    }

    /**
     * Ignores the broadcast when the activity is already finishing, so it never calls finish
     * twice.
     */
    private val finishReceiver = object : DiyFinishReceiver() {
        override fun onFinish() {
            if (this@CreateThemeActivity3.isFinishing) {
                return
            }
            this@CreateThemeActivity3.finish()
        }
    }

    /**
     * LocalBroadcastManager.getInstance resolves to one instance per application, so the
     * application context unregisters the receiver that was registered with the activity context.
     */
    override fun onDestroy() {
        DiyThemeTracker.reset()
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(finishReceiver)
        super.onDestroy()
    }

    /**
     * The ads are preloaded again on every resume.
     */
    override fun onResume() {
        super.onResume()
        DiySaveAd.preload(this)
        DiyCompleteAd.preload(this)
        DiyResourceAd.preload(this)
        DiyUnlockAd.preload(this)
        DiyPreviewAd.preload(this)
    }

    /**
     * Any upward scroll hides an open preview.
     */
    override fun onScrollingUp(dy: Int) {
        if (DevFlags.DEV) {
            Log.i(TAG, "onScrollingUp: dy: $dy")
        }
        if (realBinding?.flPreviewContent?.visibility == View.VISIBLE) {
            hidePreviewView()
        }
    }

    /**
     * Stores the chosen background, then updates index 0 and the Save styling.
     */
    override fun onSelectBgItem(
        bgImageUri: Uri?,
        downloadUrl: String,
        lock: Lock,
        select: Boolean
    ) {
        viewModel.setBgImageUri(bgImageUri, downloadUrl, true, select, lock)
        updateBackgroundTab()
    }

    override fun onSelectFontItem(item: DiyFontInfoItem?) {
        viewModel.setFontInfoItem(item)
        updateFontTab(item)
    }

    override fun onSelectButtonItem(item: DiyButtonItem?) {
        viewModel.setButtonItem(item)
        updateButtonTab(item)
    }

    override fun onSelectButtonEffectItem(item: ButtonEffectItem?) {
        viewModel.setButtonEffectItem(item)
        updateButtonEffectTab(item)
    }

    override fun onSelectSoundItem(item: DiySoundItem?) {
        viewModel.setSoundItem(item)
        updateSoundTab(item)
    }

    /**
     * Returns the view model's share list for the page currently selected.
     */
    override fun getList(): List<Any> {
        return viewModel.getShareList(viewModel.resType)
    }
}
