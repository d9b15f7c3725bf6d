/*
 * Shows one theme pack as a tabbed pager of lockscreen, wallpaper, keyboard, icon and widget
 * pages, and runs the rewarded-ad flow that unlocks each kind. The view model's parse result
 * decides which tabs exist. Once the tabs are built, the pager jumps to the first locked page and
 * opens the bottom unlock dialog. Starting an unlock stores the type in the view model (1
 * lockscreen, 2 wallpaper, 3 keyboard, 4 icon, 5 widget). It then either shows a ready rewarded
 * ad, or marks the view model as waiting, loads one and may start a timer that opens a fallback
 * reward page. A closed ad, a load error or the page's result clears the waiting and loading flags
 * and marks the resource unlocked or not, and an unlock change moves the pager on to the next
 * locked page.
 */
package com.bralerix.app.detail.theme2

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.core.log.runIfStarted
import appcontext.AppContextHolder
import config.DevFlags
import navigation.IntentExtras
import qf.ViewModelFactoryProvider
import keyboard.KeyboardChecker
import app.support.StatusBarHelper
import app.track.IconTracker
import app.track.ResourceType
import app.track.TrackSpecUtils
import model.UnlockItem
import ads.page.AdPageHelper
import ads.page.ThemePackPageHelper
import ads.placement.StDetailNativePlacement
import ads.placement.StUnlockNativePlacement
import ads.placement.StUnlockRewardedPlacement
import ads.reward.UnlockRewardConfig
import base.BindingActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.ad.callback.OidAdListener
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.detail.theme.ThemesTabAdChanged
import com.bralerix.app.detail.theme2.icon.IconsDetailFragment2
import com.bralerix.app.detail.theme2.keyboard.PackKeyboardDetailFragment2
import com.bralerix.app.detail.theme2.wallpaper.WallpaperDetailFragment2
import com.bralerix.app.detail.theme2.wallpaper.WallpaperLockDetailFragment2
import com.bralerix.app.detail.theme2.widget.PackWidgetDetailFragment2
import com.bralerix.app.guide.ThemePackGuideActivity
import com.bralerix.app.track.TrackSpec
import com.bralerix.appluck.AppluckRewardManager
import com.bralerix.appluck.AppluckTracker
import com.bralerix.recommend.RecommendManager
import com.synovik.inputmethod.databinding.ActivityThemePackDetail2Binding
import com.wallo.util.EventObserver
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Implements TabStateListener through checkSelectPageState, showUnlockDialog and startUnlockItem,
 * which feed requests from outside the activity into the same unlock flow as the view model's
 * events.
 */
class ThemePackDetailActivity2 : BindingActivity<ActivityThemePackDetail2Binding>(),
    TabStateListener {

    companion object {
        private const val KEY_ITEM = "item"
        private const val TAG = "ThemePackDetailActivity"
        /**
         * The item goes in as a parcelable under KEY_ITEM and the type under res_type, and
         * initViews reads both back. The tracking spec is built from the item and type, then
         * tagged with the source as its page name and attached to the intent.
         */
        fun start(context: Context, item: ThemePackItem, source: String, resType: String?) {
            val intent = Intent(context, ThemePackDetailActivity2::class.java)
            IntentExtras.setSource(intent, source)
            intent.putExtra(KEY_ITEM, item)
            intent.putExtra("res_type", resType)
            val spec = IconTracker.decorate(IconTracker.resolve(item, resType), item)
            spec.setPageName(source)
            TrackSpecUtils.attach(intent, spec)
            context.startActivity(intent)
        }
    }

    private var pagerAdapter: PackFragmentPagerAdapter? = null
    /**
     * Built in initPagerForResult and null until the parse result arrives, so later calls reach it
     * through safe access.
     */
    private var tabConfiguration: ThemePackTabConfigurator? = null
    /**
     * Kept so that showUnlockDialog can skip opening a second dialog while one is still showing.
     */
    private var unlockDialog: PackBottomUnlockDialogFragment? = null

    /**
     * The fallback timer from startTimeoutAppluck. It is cancelled when a rewarded ad is shown,
     * and its active state stops a second timer from starting.
     */
    private var timeOutTask: Job? = null

    private val viewModel: ThemePackDetailViewModel2 by viewModels {
        ViewModelFactoryProvider.create(this)
    }

    private val adChanged = ThemesTabAdChanged()

    private val onPageCallBack = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            onViewPageSelected(position)
        }
    }

    /**
     * Registered on the rewarded unlock placement in initObservers and removed in onDestroy.
     * Closing the ad ends the unlock with the earned flag, while load errors and loads go to
     * onUnlockError and onUnlockAdLoaded.
     */
    private val adListener: OidAdListener = object : com.bralerix.app.ad.RewardAdListener() {

        override fun onAdClosed(oid: String) {
            super.onAdClosed(oid)
            onUnlockEnd(isRewardEarned())
        }

        override fun onAdLoadError(oid: String, errorMsg: String) {
            super.onAdLoadError(oid, errorMsg)
            onUnlockError()
        }

        override fun onAdLoaded(oid: String) {
            super.onAdLoaded(oid)
            onUnlockAdLoaded()
        }
    }
    /**
     * Receives the result of the fallback reward page opened by startTimeoutAppluck. A reward
     * counts only when the result is RESULT_OK and the appluck_reward_result extra is true, and
     * only then is it tracked. Any other result code ends the unlock as failed. RESULT_OK with no
     * data returns without calling onUnlockEnd.
     */
    private val requestLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            val data = result.data ?: return@registerForActivityResult
            val isUnlockEnd = data.getBooleanExtra("appluck_reward_result", false)
            if (isUnlockEnd) {
                reportAppluckReward()
            }
            onUnlockEnd(isUnlockEnd)
        } else {
            onUnlockEnd(false)
        }
    }

    /**
     * Both the toolbar navigation and back press come through here, so the page ad helper gets a
     * chance to show before the activity closes.
     */
    private fun finishActivity() {
        AdPageHelper.tryShow(this)
        finish()
    }

    /**
     * Starts from the spec attached to the launching intent, or a new empty one, then adds the
     * enter type and the rewarded oid.
     */
    private fun getAppluckTrackSpec(): TrackSpec {
        val spec = intent?.let { TrackSpecUtils.fromIntent(it) } ?: TrackSpec()
        spec.putExtra("enter_type", "reward_video_timeout")
        spec.putExtra("oid", UnlockRewardConfig.oid())
        return spec
    }

    /**
     * Tabs are added in a fixed order (lockscreen, wallpaper, keyboard, icons, widgets), and
     * invalid parts are skipped. The activity finishes when every part is invalid.
     */
    private fun initPagerForResult(result: ThemePackDetailViewModel2.ParentParseResult) {
        if (result.isAllInvalid()) {
            finish()
            return
        }
        binding.titleTV.text = viewModel.themePackItem?.title

        //-- Tab

        val tabTitles = ArrayList<String>()
        val tabFragments = ArrayList<Fragment>()
        if (result.isLockscreenValid) {
            tabTitles.add(getString(R.string.lockscreen))
            tabFragments.add(WallpaperLockDetailFragment2.newInstance())
        }
        if (result.isWallpaperValid) {
            tabTitles.add(getString(R.string.wallpaper))
            tabFragments.add(WallpaperDetailFragment2())
        }
        if (result.isKeyboardValid) {
            tabTitles.add(getString(R.string.keyboard))
            tabFragments.add(PackKeyboardDetailFragment2())
        }
        if (result.isIconValid) {
            tabTitles.add(getString(R.string.icons))
            tabFragments.add(IconsDetailFragment2())
        }
        if (result.isValidWidget) {
            tabTitles.add(getString(R.string.widgets))
            tabFragments.add(PackWidgetDetailFragment2())
        }
        pagerAdapter = PackFragmentPagerAdapter(this, tabTitles, tabFragments)

        val viewPager = binding.viewPager
        // Only packs with icons raise the limit, so that every other page stays created; for
        // example, five tabs give 4.
        if (result.isIconValid) {
            // ViewPager2 rejects a limit of 0, which a single icon tab would give
            viewPager.offscreenPageLimit = (tabTitles.size - 1).coerceAtLeast(1)
        }
        viewPager.adapter = pagerAdapter
        // Maps the tab text back to a resource type by comparing it with the same strings used as
        // titles above. Any other text reports NONE.
        binding.tabLayout.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val title = tab?.text
                val resType = when (title) {
                    getString(R.string.wallpaper) -> ResourceType.WALLPAPER
                    getString(R.string.lockscreen) -> ResourceType.LOCKSCREEN
                    getString(R.string.icons) -> ResourceType.ICON
                    getString(R.string.widgets) -> ResourceType.WIDGET
                    getString(R.string.keyboard) -> ResourceType.KEYBOARD
                    else -> ResourceType.NONE
                }
                viewModel.reportThemePackShow(resType)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        //--  Tab Icon
        val unlockItems = viewModel.unlockItems.value ?: emptyList()
        // Tab icons start from the current unlock items, or none if the list isn't loaded yet, and
        // the unlockItemChanged observer refreshes them later. The configurator is also the
        // mediator's tab strategy, so it must exist before attach.
        tabConfiguration = ThemePackTabConfigurator(this, binding.tabLayout, unlockItems)
        TabLayoutMediator(
            binding.tabLayout,
            binding.viewPager, tabConfiguration!!
        ).attach()

        // One second after the pager is set up, selects the first locked page and opens its
        // dialog. lifecycleScope drops the job if the activity is destroyed first.
        lifecycleScope.launch {
            delay(1000L)
            switchToNextLockPage()
        }
    }

    /**
     * position stays -1 for whole-resource unlocks (types 1 to 3). Icon (4) and widget (5) pass an
     * item index, which is stored so that unlockResource knows which item to mark.
     */
    private fun onStartUnlock(type: Int, position: Int = -1) {
        if (DevFlags.DEV) {
            Log.i(TAG, "onStartUnlock: type: $type, position: $position")
        }

        viewModel.selectUnlockItemType(type)
        if (position != -1) {
            when (type) {
                4 -> {
                    viewModel.unlockIconItemPosition = position
                }

                5 -> {
                    viewModel.unlockWidgetItemPosition = position
                }
            }
        }

        val adPlacement = StUnlockRewardedPlacement
        val isLoaded = adPlacement.isReady

        // A ready ad is shown at once, and any pending fallback timer is cancelled. Otherwise the
        // view model is marked as waiting and shows loading, and the ad is loaded.
        // onUnlockAdLoaded, onUnlockError or the timeout then finishes the flow.
        if (isLoaded) {
            timeOutTask?.cancel()
            adPlacement.tryShow(this)
        } else {
            viewModel.waitUnlockAd()
            viewModel.updateUnlockItemLoading(type, true)
            // Item-level loading is flagged only when a specific item was requested.
            if (position != -1) {
                viewModel.updateItemUnlockLoadingChanged(type, true)
            }
            adPlacement.loadAd2(this)
            // Started after the load request. It does nothing when the reward feature is off or a
            // timer is already running.
            startTimeoutAppluck()
        }
    }

    /**
     * Runs only while the activity is started. If the view model still waits, the ad is shown now,
     * and a failed show marks the resource as not unlocked. Whenever this runs, the wait flag is
     * cleared so that a later load does not show another ad.
     */
    private fun onUnlockAdLoaded() {
        runIfStarted {
            if (viewModel.hasWaitAd) {
                timeOutTask?.cancel()

                if (!StUnlockRewardedPlacement.tryShow(this)) {
                    unlockResourceError()
                }

                val unlockResType = viewModel.unlockResType
                // Loading ends once the ad is up. The outcome arrives later through onAdClosed and
                // onUnlockEnd.
                viewModel.updateUnlockItemLoading(unlockResType, false)
                viewModel.updateItemUnlockLoadingChanged(unlockResType, false)

            }
            viewModel.closeWaitUnlockAd()
        }
    }

    /**
     * The common end of both the rewarded ad and the fallback page. The wait flag and the loading
     * state are cleared before the result is applied, so a late load callback finds nothing
     * waiting.
     */
    private fun onUnlockEnd(rewardEarned: Boolean) {
        viewModel.closeWaitUnlockAd()

        val unlockResType = viewModel.unlockResType
        viewModel.updateUnlockItemLoading(unlockResType, false)
        viewModel.updateItemUnlockLoadingChanged(unlockResType, false)

        if (rewardEarned) {
            unlockResource()
            RecommendManager.onUnlockSuccess()
        } else {
            unlockResourceError()
        }

        if (DevFlags.DEV) {
            Log.i(TAG, "onUnlockEnd: type: $unlockResType, rewardEarned: $rewardEarned")
        }
    }

    /**
     * Acts only while an unlock is waiting, so errors from background loads such as the one in
     * onResume change nothing.
     */
    private fun onUnlockError() {
        if (viewModel.hasWaitAd) {
            unlockResourceError()
            val unlockResType = viewModel.unlockResType
            viewModel.updateUnlockItemLoading(unlockResType, false)
            viewModel.updateItemUnlockLoadingChanged(unlockResType, false)
            viewModel.closeWaitUnlockAd()
        }
    }

    /**
     * Keeps tab styling, the help icon and tab ads in step with the pager. The help icon shows
     * only on pages for which the view model reports one.
     */
    private fun onViewPageSelected(position: Int) {
        tabConfiguration?.updateTabSelection(realBinding?.tabLayout, position)
        val isShowQa = viewModel.hasShowQuestionActionView(position)
        binding.qaIV.visibility = if (isShowQa) View.VISIBLE else View.GONE
        adChanged.onTabChanged(position)
    }

    private fun reportAppluckReward() {
        val spec = getAppluckTrackSpec()
        AppluckTracker.trackRewardFinish(spec)
    }

    /**
     * Waits for the configured timeout while the ad loads. If a loaded ad has already cancelled
     * this job, the fallback never opens.
     */
    private fun startTimeoutAppluck() {
        if (AppluckRewardManager.isRewardEnabled()){
            if (timeOutTask?.isActive == true) {
                return
            }
            timeOutTask = lifecycleScope.launch {
                delay(AppluckRewardManager.getRewardTimeout())
                // The reward page opens only while the app is in the foreground. Otherwise the unlock
                // keeps waiting for the ad. Clearing the wait first stops a late ad load from also
                // showing an ad.
                if (KeyboardChecker.isForeground(AppContextHolder.get().context)) {
                    viewModel.closeWaitUnlockAd()
                    AppluckRewardManager.openRewardPage(
                        this@ThemePackDetailActivity2,
                        requestLauncher,
                        UnlockRewardConfig.oid(),
                        getAppluckTrackSpec()
                    )
                }
            }
        }
    }

    /**
     * Returns quietly when nothing is locked. Otherwise it selects the page holding the first
     * locked item and opens the unlock dialog under that item's resource type name.
     */
    private fun switchToNextLockPage() {
        val result = viewModel.findFirstLockUnlockItem() ?: return
        val unlockItem = result.first
        val index = result.second
        realBinding?.viewPager?.currentItem = index
        val resType = UnlockItem.resTypeName(unlockItem.type)
        if (DevFlags.DEV) {
            Log.i(TAG, "switchToNextLockPage: resType: $resType, $index: $index, item: $unlockItem")
        }
        showUnlockDialog(resType)
    }

    /**
     * Applies a successful unlock to the stored type. Types 1 to 3 each set one state to true.
     * Icons and widgets first mark the stored item as unlocked, then set their state. Any other
     * type changes nothing.
     */
    private fun unlockResource() {
        val type = viewModel.unlockResType

        if (DevFlags.DEV) {
            Log.i(TAG, "unlockResource: type: $type")
        }

        when (type) {
            1 -> {
                viewModel.updateLockScreenState(true)
            }

            2 -> {
                viewModel.updateWallpaperState(true)
            }

            3 -> {
                viewModel.updateKeyboardState(true)
            }

            4 -> {
                viewModel.updateIconUnlockItemSuccess()
                viewModel.updateIconState(true)
            }

            5 -> {
                viewModel.updateWidgetUnlockItemSuccess()
                viewModel.updateWidgetState(true)
            }
        }
    }

    /**
     * The same dispatch as unlockResource, but with false, and it leaves the icon and widget items
     * as they were.
     */
    private fun unlockResourceError() {
        val type = viewModel.unlockResType
        if (DevFlags.DEV) {
            Log.i(TAG, "unlockResourceError: type: $type")
        }
        when (type) {
            1 -> {
                viewModel.updateLockScreenState(false)
            }

            2 -> {
                viewModel.updateWallpaperState(false)
            }

            3 -> {
                viewModel.updateKeyboardState(false)
            }

            4 -> {
                viewModel.updateIconState(false)
            }

            5 -> {
                viewModel.updateWidgetState(false)
            }
        }
    }

    /**
     * Moves the pager when the view model maps a position to a page other than the current one. An
     * index of -1 leaves the pager where it is.
     */
    override fun checkSelectPageState(position: Int) {
        val viewPager = realBinding?.viewPager ?: return
        val currentItem = viewPager.currentItem
        val index = viewModel.findUnlockItemForPosition(position)
        if (index != -1 && currentItem != index) {
            realBinding?.viewPager?.setCurrentItem(index)
        }
    }

    /**
     * The listener is registered here, before any unlock can start, to match its removal in
     * onDestroy.
     */
    override fun initObservers() {
        super.initObservers()

        StUnlockRewardedPlacement.addListener(adListener)
        adChanged.initial(this)

        // Tab
        adChanged.initTabPosition(0)

        binding.toolbar.setNavigationOnClickListener {
            finishActivity()
        }
        // Opens the guide in mode 1 when the selected tab's tag is the Int 5 (widgets), and in
        // mode 0 otherwise, including when no tab is found.
        binding.qaIV.setOnClickListener {
            val selectPosition = binding.tabLayout.selectedTabPosition
            val tab = binding.tabLayout.getTabAt(selectPosition)
            val type = tab?.tag
            val isWidget = type is Int && type == 5
            ThemePackGuideActivity.start(this, if (isWidget) 1 else 0)
        }

        binding.viewPager.registerOnPageChangeCallback(onPageCallBack)

        //---------------- viewModel

        viewModel.parentLoading.observe(this) { visible: Boolean ->
            binding.statusView.setLoadingVisible(visible)
        }
        viewModel.parentResult.observe(this) { result ->
            initPagerForResult(result)
        }
        // Tab icons refresh on every change. After a successful unlock, the pager moves to the
        // next locked page, and the unlock is reported when its type maps to a resource type.
        viewModel.unlockItemChanged.observe(this) { event ->
            val unlockItems = viewModel.unlockItems.value ?: return@observe
            tabConfiguration?.updateTabIcons(unlockItems)
            val type = event.first
            val isUnlocked = event.second
            if (DevFlags.DEV) {
                Log.i(TAG, "initObservers: unlockItemChanged: type: $type, isUnlocked: $isUnlocked")
            }
            if (isUnlocked) {
                switchToNextLockPage()

                val resourceType = UnlockItem.resourceTypeOf(type)
                if (resourceType != null) {
                    ThemePackReporter.reportUnlock(
                        resourceType, viewModel.reportPageName, viewModel.themePackItem
                    )
                }
            }
        }
        viewModel.startUnlockLockscreen.observe(this, EventObserver {
            onStartUnlock(1)
        })
        viewModel.startUnlockWallpaper.observe(this, EventObserver {
            onStartUnlock(2)
        })
        viewModel.startUnlockKeyboard.observe(this, EventObserver {
            onStartUnlock(3)
        })
        // Icons and widgets unlock the first item that is still locked, and nothing starts once
        // none are left.
        viewModel.startUnlockIcon.observe(this, EventObserver {
            val result = viewModel.findFirstLockIconPosition() ?: return@EventObserver
            if (DevFlags.DEV) {
                Log.i(TAG, "initObservers: startUnlockIcon: pair: $result")
            }
            onStartUnlock(4, result.second)
        })
        viewModel.startUnlockWidget.observe(this, EventObserver {
            val result = viewModel.findFirstLockWidgetPosition() ?: return@EventObserver
            if (DevFlags.DEV) {
                Log.i(TAG, "initObservers: startUnlockWidget: pair: $result")
            }
            onStartUnlock(5, result.second)
        })

        // Back press takes the same path as toolbar navigation, so the page ad can show first.
        onBackPressedDispatcher.addCallback {
            finishActivity()
        }
    }

    override fun initStatusBar() {
        StatusBarHelper.setTransparentBarNoFit(this)
    }

    /**
     * Reads the pack, resource type and page name from the launching intent, and finishes when no
     * pack is present. The reward config is fetched in lifecycleScope without holding up the rest
     * of the setup.
     */
    override fun initViews() {
        super.initViews()
        var item: ThemePackItem? = null
        var resType = ""
        var pageName = ""

        intent?.let { i ->
            item = IntentExtras.parcelable(i, KEY_ITEM, ThemePackItem::class.java)
            resType = i.getStringExtra("res_type") ?: ""
            pageName = IntentExtras.pageName(i)
        }

        if (item == null) {
            finish()
            return
        }

        viewModel.reportPageName = pageName
        viewModel.attach(item!!, resType)
        ThemePackPageHelper.prepare(this)
        lifecycleScope.launch {
            AppluckRewardManager.fetchRewardConfig()
        }
    }

    override fun onDestroy() {
        StUnlockRewardedPlacement.removeListener(adListener)
        super.onDestroy()
    }

    /**
     * Reloads the rewarded unlock ad and the page's other ads on each resume, so an unlock started
     * after returning may find one ready.
     */
    override fun onResume() {
        super.onResume()
        StUnlockRewardedPlacement.loadAd2(this)
        AdPageHelper.loadAd2(this)
        StDetailNativePlacement.loadAd2(this)
        StUnlockNativePlacement.loadAd2(this)
    }

    /**
     * The view model's type is selected before the duplicate check, so the selection still changes
     * when an open dialog is kept.
     */
    override fun showUnlockDialog(resType: String) {
        if (DevFlags.DEV) {
            Log.i(TAG, "showUnlockDialog: resType: $resType")
        }
        val typeByResType = UnlockItem.typeOf(resType)
        viewModel.selectForType(typeByResType)

        if (unlockDialog?.isDialogShowing() == true) {
            Log.e(TAG, "showUnlockDialog: unlockDialog already showing")
            return
        }

        unlockDialog = PackBottomUnlockDialogFragment.newInstance(resType)
        // Allowing state loss lets the dialog open even after state is saved, for example from the
        // delayed call in initPagerForResult.
        unlockDialog?.showAllowingStateLoss(supportFragmentManager, "UnlockDialog")
    }

    /**
     * Goes straight into onStartUnlock with an explicit item position.
     */
    override fun startUnlockItem(type: Int, position: Int) {
        onStartUnlock(type, position)
    }

    /**
     * Inflated with no parent; the base activity is expected to set this binding as the content
     * view.
     */
    override fun getViewBinding(): ActivityThemePackDetail2Binding {
        return ActivityThemePackDetail2Binding.inflate(layoutInflater, null, false)
    }
}
