/*
 * Runs the fonts home tab: a ViewPager2 of font category pages tied to a TabLayout, a setup bar
 * that slides away while content scrolls, subscribe, voucher and profile entries, and a
 * limited-time unlock countdown. initViews builds the pager adapter, and initObservers wires the
 * clicks and watches the view model's categories, loading and error state, plus the subscription
 * and limit state. Each category update feeds the adapter and then applies any tab request stored
 * by onLaunchHomeEntry. onResume refreshes the badges and clears the per-tab report record so page
 * shows are reported again. It also rechecks keyboard setup.
 */
package com.bralerix.app.main.font

import coolfontads.AdSlotN
import coolfontads.FallbackAdSlotG
import adslots.FeedAdSlot
import adslots.PopupAdSlotE
import adslots.TopAdSlot
import ads.UnlockAdProvider
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import androidx.lifecycle.viewModelScope
import androidx.viewpager2.widget.ViewPager2
import app.core.log.ConsumableEvent
import app.core.log.bindClick
import app.core.log.runIfFragmentActive
import app.track.IconTracker
import app.track.TrackSpecUtils
import com.android.inputmethod.latin.setup.SetupKeyboardActivity
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.bralerix.app.ad.BannerAd
import com.bralerix.app.data.model.limit.LimitLockedStatus
import com.bralerix.app.main.MainTabFragment
import com.bralerix.app.main.TabSelectListener
import com.bralerix.app.main.mine.MineActivity
import com.bralerix.app.main.voucher.VoucherActivity
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.coolfonts.ZalleRioTimerBehavior
import com.bralerix.app.ui.limit.LimitManager
import com.bralerix.app.ui.limit.LimitUnlockDialogFragment
import com.bralerix.app.ui.limit.UnlockTrackHelper
import com.bralerix.app.ui.subscribe.SubscribeActivity
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.zallerio.ui.fragment.ZalleRioListFragment
import com.bralerix.mix.list.MixFeedCallback
import com.bralerix.mix.list.MixResourceListFragment
import com.bralerix.recommend.RecommendActivity
import com.bralerix.widget.ViewVisibilityUtils
import com.synovik.inputmethod.databinding.FragmentFontBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import zallerio.nav.ZalleRioNavigator
import config.ConfigStore
import app.adposition.AdPosition2
import ff.FeatureToggle
import prefs.PrefsUtils
import ads.ResumeAdSlot
import navigation.ActivityLauncher
import setup.SetupStatus
import kotlinx.coroutines.launch

class HomeFontFragment : MainTabFragment<FragmentFontBinding>(), TabSelectListener,
    MixFeedCallback {

    private val viewModel: HomeFontViewModel by viewModels()
    /**
     * Pager positions whose page show was already reported; reportPageShow skips these, and
     * onResume clears the list.
     */
    private val tabShowRecord = mutableListOf<Int>()
    /**
     * Bar height plus bottom margin, used as the translationY that hides the bar; it stays 0 until
     * initVipBarView's posted measure runs, so an earlier scroll has no visible effect.
     */
    private var clSubscriptNewHeight = 0
    private val CF_ACTIVE_POPUP = "cf_active_popup"

    var showActivate = false
    /**
     * Held so playAnimate can cancel an in-flight slide before starting the opposite one; reset to
     * null when the animation ends.
     */
    private var currentAnimator: ViewPropertyAnimator? = null
    /**
     * One-shot launch request, consumed through getPendingLaunchExtra.
     */
    private var pendingLaunchExtra: Bundle? = null

    private var pagerAdapter: HomeFontPagerAdapter? = null

    companion object {
        private const val DEFAULT_ENTER_ANIMATION_DURATION_MS = 225L
        private const val DEFAULT_EXIT_ANIMATION_DURATION_MS  = 175L

        private val FAST_OUT_LINEAR_IN_INTERPOLATOR =
            FastOutLinearInInterpolator()
        private val LINEAR_OUT_SLOW_IN_INTERPOLATOR =
            LinearOutSlowInInterpolator()

        /**
         * An empty Bundle means arguments is non-null when the unlock dialog's track spec is read
         * from it.
         */
        fun newInstance() = HomeFontFragment().apply {
            arguments = Bundle()
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentFontBinding.inflate(inflater, container, false)


    override fun getFeedAd(): BannerAd = FeedAdSlot

    /**
     * Runs from onResume, so returning from the setup screen reaches checkAutoZalleRioDetail once
     * setup no longer needs doing.
     */
    private fun checkSetupStatus() {
        if (SetupStatus.needsSetup(requireContext())) {
            ViewVisibilityUtils.show(binding.clSubscribeNew)
        } else {
            if (binding.clSubscribeNew.isVisible) {
                ViewVisibilityUtils.hideAnimated(binding.clSubscribeNew)
            }
            checkAutoZalleRioDetail()
        }
    }

    override fun initObservers() {
        super.initObservers()
        binding.clSubscribeNew.setOnClickListener {
            SetupKeyboardActivity.newIntent(it.context, Bundle()).let(::startActivity)
            // Marks that setup was opened from the bar, for checkAutoZalleRioDetail on return.
            showActivate = true
        }

        binding.ivSubscribe.setOnClickListener {
            // The spec describes the tab selected at click time; the literal 1 is passed through
            // unchanged.
            val trackSpec = viewModel.buildSubscribeTrackSpec(
                binding.tabLayout.selectedTabPosition
            )
            ActivityLauncher.launch(
                this,
                SubscribeActivity.createIntentWithExtra(requireActivity(), trackSpec, 1)
            )
        }

        binding.fbDiyZalleRio.setOnClickListener {
            // Position 0 is used whatever tab is selected, for both arguments of the track spec.
            val currentTab = viewModel.getReportPageName(0)
            ZalleRioNavigator.openCreateFont(
                requireActivity(),
                ZalleRioNavigator.createTrackSpec(currentTab, currentTab)
            )
        }
        binding.pageStatus.setRetryListener {
            viewModel.fetchCategories(this)
        }
        viewModel.error.observe(viewLifecycleOwner) {
            binding.pageStatus.setErrorVisible(it)
        }
        viewModel.loading.observe(viewLifecycleOwner) {
            binding.pageStatus.setLoadingVisible(it)
        }

        // An empty list hides the tab strip. After the adapter takes new categories, the DIY
        // button is re-evaluated for the current page, since the name at that position may have
        // changed.
        viewModel.fontCategories.observe(viewLifecycleOwner) { categories ->
            binding.tabLayoutContainer.isVisible = categories.isNotEmpty()
            pagerAdapter?.setCategories(categories)
            setTargetTab()
            checkDiyZalleRioAction(binding.viewPager.currentItem)
        }
        HomeFontHelper.addListener(
            viewLifecycleOwner,
            object : HomeFontHelper.ScrollListener {
                override fun onScrollStateChanged(scrollState: Int) {
                    playAnimate(scrollState)
                }
            }
        )
        // LimitManager.refresh runs in viewModelScope, so it can finish after this view is
        // destroyed but stops with the ViewModel.
        SubscribeManager.subscribeStatus().observe(viewLifecycleOwner) {
            refreshSubscribe()
            viewModel.viewModelScope.launch { LimitManager.refresh() }
        }
        LimitManager.lockedStatus().observe(viewLifecycleOwner) {
            refreshZalleRioUnlockLimitedTime(it)
        }
        // Requested after all observers are attached, so the loading, error and category results
        // reach the views above.
        viewModel.fetchCategories(this)
        initZalleRioUnlockView()
    }

    override fun initViews() {
        pagerAdapter = HomeFontPagerAdapter(this)
        binding.viewPager.adapter = pagerAdapter
        // The adapter also acts as the tab-selected listener, not only as the page source.
        binding.tabLayout.addOnTabSelectedListener(pagerAdapter!!)
        // Each tab gets the custom category layout and takes its title from the adapter at that
        // position.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.setCustomView(R.layout.tab_fonts_category)
            tab.text = pagerAdapter?.getTitle(position)
        }.attach()
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                reportPageShow()
                checkDiyZalleRioAction(position)
            }
        })
        binding.fbRecommend.bindClick {
            RecommendActivity.newIntent(
                requireContext(),
                source = viewModel.getReportPageName(binding.tabLayout.selectedTabPosition)
            ).apply {
                // The recommend screen is started with FLAG_ACTIVITY_NEW_TASK.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }.let { intent ->
                startActivity(intent)
            }
        }

        binding.ivMine.bindClick {
            startActivity(MineActivity.newIntent(requireContext()))
        }

        binding.tvVoucher.bindClick(300) {
            startActivity(VoucherActivity.newIntent(requireContext()))
        }
        initVipBarView()
    }

    /**
     * Only stored here; setTargetTab applies it on the next resume or category update, once the
     * adapter has pages.
     */
    fun onLaunchHomeEntry(pendingLaunchExtra: Bundle?) {
        this.pendingLaunchExtra = pendingLaunchExtra
    }

    /**
     * Reading clears the field, so a request is applied at most once. setTargetTab reads it before
     * its range check, so an out-of-range target is still dropped.
     */
    private fun getPendingLaunchExtra(): Bundle? {
        val pendingLaunchExtra = this.pendingLaunchExtra
        this.pendingLaunchExtra = null
        return pendingLaunchExtra
    }

    /**
     * The timer layout follows the view lifecycle and gets the ZalleRioTimerBehavior. Its click
     * does nothing until a mode-2 locked status installs a listener.
     */
    private fun initZalleRioUnlockView() {
        viewLifecycleOwner.lifecycle.addObserver(binding.timeLayout)
        val layoutParams = binding.timeLayout.layoutParams as CoordinatorLayout.LayoutParams
        layoutParams.behavior = ZalleRioTimerBehavior()
        binding.timeLayout.layoutParams = layoutParams
        binding.timeLayout.setOnClickListener {
        }
    }

    override fun getReportLayout(): String = "coolfonts_page"

    override fun getReportSource(): String = "coolfonts_page"

    override fun onTabSelect() {
        // Only runs while the fragment is active, so a tab reselect after detach does nothing.
        runIfFragmentActive { scrollToTop() }
    }

    override fun onResume() {
        super.onResume()
        refreshSubscribe()
        refreshVoucher()
        // Cleared before setTargetTab so that a tab jump made on resume is reported again.
        tabShowRecord.clear()
        setTargetTab()
        ResumeAdSlot.loadAd(requireActivity())
        checkSetupStatus()
    }

    override fun onScrollStateChanged(scrollState: Int) {
        playAnimate(scrollState)
    }

    /**
     * Acts only on the first resume after the setup bar was tapped, and resets the flag so later
     * resumes skip it.
     */
    private fun checkAutoZalleRioDetail() {
        if (!showActivate) {
            return
        } else {
            showActivate = false
        }
        // The popup runs only when the remote config value is exactly "1".
        val showCFPopup = ConfigStore.getInstance().getString(CF_ACTIVE_POPUP) == "1"
        if (showCFPopup) {
            // Only a missing adapter or a missing first page reports false. A first page of
            // another type yields Unit from let, so the elvis branch is skipped and nothing is
            // reported.
            pagerAdapter?.firstPageFragment?.let { fragment ->
                when (fragment) {
                    is MixResourceListFragment -> fragment.showAutoZalleRioPage()
                    is ZalleRioListFragment -> fragment.showAutoZalleRioPage()
                    else -> {}
                }
            } ?: reportBackendGetRs(false)
        }
    }

    private fun checkDiyZalleRioAction(pos: Int) {
        // Shown only on a tab named exactly "ZalleRio" with the feature enabled. A missing adapter
        // hides the button.
        val isZalleRio = pagerAdapter?.getCategoryName(pos) == "ZalleRio"
            && FeatureToggle.isEnabled("diy_zallerio")
        // realBinding is used so a call after the view is gone does nothing.
        realBinding?.fbDiyZalleRio?.isVisible = isZalleRio
    }

    /**
     * scrollState 0 brings the bar back to translationY 0 over 225 ms, decelerating. Any other
     * state pushes it down by its own height over 175 ms, accelerating. Cancelling first keeps two
     * slides from fighting over the same view.
     */
    private fun playAnimate(scrollState: Int) {
        currentAnimator?.cancel()
        realBinding?.clSubscribeNew?.clearAnimation()
        if (scrollState == 0) {
            animateTranslationY(
                0,
                DEFAULT_ENTER_ANIMATION_DURATION_MS,
                LINEAR_OUT_SLOW_IN_INTERPOLATOR,
            )
        } else {
            animateTranslationY(
                clSubscriptNewHeight,
                DEFAULT_EXIT_ANIMATION_DURATION_MS,
                FAST_OUT_LINEAR_IN_INTERPOLATOR,
            )
        }
    }

    private fun refreshSubscribe() {
        // The subscribe entry shows only for users who are not subscribed.
        binding.ivSubscribe.isVisible = !SubscribeManager.isSubscribed()
    }

    private fun refreshVoucher() {
        realBinding?.ivVoucher?.let {
            ViewVisibilityUtils.setVisible(it, !SubscribeManager.isSubscribed())
        }
        realBinding?.tvVoucher?.let {
            ViewVisibilityUtils.setVisible(it, !SubscribeManager.isSubscribed())
        }
        // The badge shows the stored "energy_amount", or 0 when nothing is stored.
        realBinding?.tvVoucher?.text = PrefsUtils.getInt("energy_amount", 0).toString()
    }

    /**
     * Bails out unless attached, the adapter has pages, and a pending request exists. For example,
     * with 4 pages and a view model target of 4, the request is consumed but ignored.
     */
    private fun setTargetTab() {
        if (!isAdded) return
        val adapterSize = pagerAdapter?.itemCount ?: 0
        if (adapterSize <= 0) return
        val itemData = getPendingLaunchExtra() ?: return
        val targetTab = viewModel.getDefaultTab(itemData)
        if (targetTab < 0 || targetTab >= adapterSize) return
        // The jump is not animated; reportPageShow is called here as well as in onPageSelected,
        // and the record keeps the position from being reported twice.
        binding.viewPager.setCurrentItem(targetTab, false)
        reportPageShow()
    }

    /**
     * Unlike setTargetTab, this maps a caller position through the view model and leaves any
     * pending launch request untouched. An out-of-range mapped tab is ignored.
     */
    fun setCurrentTab(position: Int) {
        val adapterSize = pagerAdapter?.itemCount ?: 0
        if (adapterSize <= 0) return
        val targetTab = viewModel.getTabForPosition(position)
        if (targetTab < 0 || targetTab >= adapterSize) return
        realBinding?.viewPager?.setCurrentItem(targetTab, false)
        reportPageShow()
    }

    private fun reportPageShow() {
        // Falls back to position 0 when the view is gone.
        val position = realBinding?.viewPager?.currentItem ?: 0
        if (!tabShowRecord.contains(position)) {
            viewModel.reportPageShow(activity?.intent, position)
            tabShowRecord.add(position)
        }
    }

    /**
     * Reports whether the auto detail page could be shown, using the launching intent and the
     * current page, or page 0 without a view.
     */
    fun reportBackendGetRs(hit: Boolean) {
        val position = realBinding?.viewPager?.currentItem ?: 0
        val trackSpec = viewModel.buildIntentTrackSpec(activity?.intent, position)
        IconTracker.report(trackSpec, hit)
    }

    private fun initVipBarView() {
        // Wait until the layout is rendered
        binding.clSubscribeNew.post {
            // Re-get the latest measure result
            realBinding?.let { binding ->
                val clHeight = binding.clSubscribeNew.measuredHeight
                val lp = binding.clSubscribeNew.layoutParams as? ViewGroup.MarginLayoutParams
                val bottomMargin = lp?.bottomMargin ?: 0
                clSubscriptNewHeight = clHeight + bottomMargin
            }
        }
    }

    private fun animateTranslationY(
        targetTranslationY: Int,
        duration: Long,
        interpolator: TimeInterpolator
    ) {
        // A hidden bar is left where it is, and currentAnimator keeps its previous value.
        val fontBinding = realBinding ?: return
        if (fontBinding.clSubscribeNew.isVisible) {
            currentAnimator = fontBinding.clSubscribeNew.animate()
                .translationY(targetTranslationY.toFloat())
                .setInterpolator(interpolator)
                .setDuration(duration)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        currentAnimator = null
                    }
                })
        }
    }

    private fun refreshZalleRioUnlockLimitedTime(trigger: ConsumableEvent<LimitLockedStatus>) {
        // peekContent reads the status without consuming the event.
        val lockedStatus = trigger.peekContent() ?: return
        if (lockedStatus.mode == 2) {
            // countDownTime is multiplied by 1000 before the call, so a value of 90 starts a
            // 90,000 ms countdown.
            binding.timeLayout.startCountDownTime(1000L * lockedStatus.countDownTime)
            binding.timeLayout.setOnClickListener {
                // Falls back to a default TrackSpec when the arguments hold none, then sets the
                // source to "coolfonts_page".
                val trackSpec = arguments?.let(TrackSpecUtils::fromBundle) ?: TrackSpec()
                val mergedSpec = UnlockTrackHelper.fillSourceTrack(
                    trackSpec,
                    "coolfonts_page"
                )
                val dialog = LimitUnlockDialogFragment.newInstance(mergedSpec)
                // Allowing state loss lets the dialog show even after the activity has saved its
                // state.
                dialog.showAllowingStateLoss(
                    requireActivity().supportFragmentManager,
                    "temUnlock"
                )
            }
        } else {
            binding.timeLayout.cancelCountDownTime()
        }
    }

    private fun scrollToTop() {
        // Only resets the app bar behavior's offset to 0, which brings the collapsing header back;
        // the page lists keep their own scroll position.
        val layoutParams = binding.appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = layoutParams.behavior
        if (behavior is AppBarLayout.Behavior) {
            behavior.topAndBottomOffset = 0
        }
    }

    /**
     * Starts loading seven ad placements for the host activity; requireActivity throws if the
     * fragment is detached.
     */
    fun preLoadAds() {
        requireActivity().let {
            TopAdSlot.loadAd(it)
            FeedAdSlot.loadAd(it)
            FallbackAdSlotG.loadAd(it)
            PopupAdSlotE.loadAd(it)
            AdSlotN.loadAd(it)
            UnlockAdProvider.loadAd(it)
            AdPosition2.loadAd(it)
        }
    }
}
