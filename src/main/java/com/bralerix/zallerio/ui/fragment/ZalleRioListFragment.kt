/*
 * Shows one category of fonts as a paged list with ads mixed in, and sends taps on fonts,
 * highlight guides, icon groups and the ins group to other screens. Arguments from newInstance are
 * read in initViews and passed to the view model. The view model's items, loading and error data
 * then drive the adapter, the status page and the ad container set up in initObservers. Ad
 * refreshes come from banner load callbacks, scroll idling, resume, cover show/hide and sticky
 * EmojiEvent remove-ad events. showAutoZalleRioPage can be called from outside to open the content
 * screen on a chosen font and report the outcome.
 */
package com.bralerix.zallerio.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ad.callback.OidAdListener
import app.adposition.AdPosition2
import adslot.AdSlotB
import coolfontads.AdSlotN
import adslot.BannerAdSlot
import coolfontads.FallbackAdSlotG
import adslots.PopupAdSlotE
import themeads.TryoutThemePackGroupItem
import ads.UnlockAdProvider
import base.BindingFragment
import com.bralerix.app.ad.AdCoverManager
import com.bralerix.app.ad.preload
import com.bralerix.app.ad.show
import com.bralerix.app.consts.PageStyleConfig
import com.bralerix.app.main.MainBusEvent
import com.bralerix.app.main.font.HomeFontFragment
import com.bralerix.app.main.font.HomeFontHelper
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.ins.details.HighlightDetailsActivity
import com.bralerix.app.ui.limit.LimitManager
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.zallerio.ZalleRioContentActivity
import com.bralerix.zallerio.ZalleRioManager
import com.bralerix.zallerio.model.ZalleRioResourceItem
import com.bralerix.zallerio.model.ins.HighlightGuide
import com.bralerix.zallerio.model.ins.HighlightGuideGroup
import com.bralerix.zallerio.ui.adapter.ActionCallback
import com.bralerix.zallerio.ui.adapter.ZalleRioListAdapter
import com.bralerix.zallerio.ui.adapter.HighlightGuideListener
import com.bralerix.zallerio.ui.viewmodel.ZalleRioListViewModel
import com.bralerix.widget.ViewVisibilityUtils
import com.synovik.inputmethod.databinding.ZalleRioListFragmentBinding
import com.wallo.util.EventObserver
import event.EmojiEvent
import navigation.ActivityLauncher
import helper.AdContainerHelper
import helper.getStringExtra
import navigator.InsGroupNavigator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.track.IconTracker
import app.track.InsStoryTracker
import app.track.PageNames
import app.track.ResourceType
import app.track.TrackSpecUtils
import app.core.log.dpToPx
import app.core.log.runWhenIdle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ZalleRioListFragment : BindingFragment<ZalleRioListFragmentBinding>() {

    /**
     * Public so callers can set it, but initViews overwrites it from the arguments. When true,
     * scroll state changes are also forwarded to HomeFontHelper.
     */
    var isFromHome = false
    private val viewModel: ZalleRioListViewModel by viewModels()
    /**
     * Null until initViews builds it, so every use goes through a safe call.
     */
    private var zalleRioAdapter: ZalleRioListAdapter? = null

    /**
     * Set in initViews from the arguments, where a missing name becomes an empty string. It is
     * null only before that, and then readers fall back to the cool-font type name.
     */
    private var fontCategoryName: String? = null
    /**
     * Added to BannerAdSlot in initObservers and removed in onDestroyView, so each view creation
     * registers it exactly once. Every banner load triggers an ad refresh in the list.
     */
    private val adListener = object : OidAdListener {
        override fun onAdLoaded(oid: String) {
            onFeedAdLoaded()
        }
    }

    companion object {
        private const val EXTRA_CATEGORY_KEY = "extra_category_key"
        private const val EXTRA_CATEGORY_NAME = "extra_category_name"
        private const val EXTRA_IS_HOME: String = "extra_is_home"
        /**
         * Puts the key, name and home flag in the arguments. initViews reads them back under the
         * same three constants, so the keys must stay in step.
         */
        fun newInstance(
            categoryKey: String,
            categoryName: String,
            isHome: Boolean = false
        ): ZalleRioListFragment {
            val args = Bundle()
            args.putString(EXTRA_CATEGORY_KEY, categoryKey)
            args.putString(EXTRA_CATEGORY_NAME, categoryName)
            args.putBoolean(EXTRA_IS_HOME, isHome)
            val fragment = ZalleRioListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Prefers the first locked font; otherwise the first font of any state. Returns null when the
     * list holds no ZalleRioResourceItem or the search throws.
     */
    private suspend fun getLockedItem(data: List<Any>): ZalleRioResourceItem? {
        return withContext(Dispatchers.Default) {
            try {
                // For [unlocked A, locked B] this yields B; for [unlocked A, unlocked C] it yields
                // A. Entries that are not ZalleRioResourceItem are skipped by both searches.
                data.firstOrNull { it is ZalleRioResourceItem && !it.isUnLocked }
                    ?: data.firstOrNull { it is ZalleRioResourceItem }
            } catch (_: Exception) {
                // 发生异常时忽略这次结果
                null
            } as? ZalleRioResourceItem
        }
    }

    /**
     * Shared by the highlight, guide and ins group handlers so all their tracking and intents use
     * one page name.
     */
    private fun getReportPageName(): String {
        val categoryName = fontCategoryName ?: ResourceType.COOL_FONT.typeName
        return PageNames.coolFontsPageName(categoryName)
    }

    private fun onFeedAdLoaded() {
        viewModel.refreshAds()
    }

    /**
     * Runs on every resume. The config's page style decides one of two preload branches: style 0
     * preloads FallbackAdSlotG and PopupAdSlotE, and any other value preloads
     * TryoutThemePackGroupItem. The remaining slots are preloaded in both cases.
     */
    private fun preloadAds() {
        val activity = requireActivity()
        AdSlotB.preload(activity)
        BannerAdSlot.preload(activity)
        if (PageStyleConfig.getConfig("cf_detail_na_test").pageStyle == 0) {
            FallbackAdSlotG.preload(activity)
            PopupAdSlotE.preload(activity)
        } else {
            TryoutThemePackGroupItem.preload(activity)
        }
        AdSlotN.preload(activity)
        UnlockAdProvider.preload(activity)
        AdPosition2.preload(activity)
    }

    /**
     * Inside HomeFontFragment the parent reports the result itself. Otherwise a TrackSpec is taken
     * from the activity intent, or created empty, and its page name is the intent's extra. When
     * that extra equals "0", the view model's tab page name is used instead.
     */
    private fun reportBackendGetRs(succeed: Boolean) {
        if (parentFragment is HomeFontFragment) {
            (parentFragment as HomeFontFragment).reportBackendGetRs(succeed)
        } else {
            val activity = activity
            var trackSpec = TrackSpecUtils.fromIntent(activity?.intent)
            if (trackSpec == null) {
                trackSpec = TrackSpec()
            }
            trackSpec.pageName = if ((activity?.intent).getStringExtra() == "0") {
                viewModel.zalleRioTabPageName
            } else {
                (activity?.intent).getStringExtra()
            }
            IconTracker.reportGetRs(trackSpec, succeed)
        }
    }

    private fun sendSwitchHighlightEvent() {
        val event = MainBusEvent(1)
        EventBus.getDefault().post(event)
    }

    private fun sendSwitchIconEvent() {
        val event = MainBusEvent(2)
        EventBus.getDefault().post(event)
    }

    private fun setupScrollListener() {
        val layoutManager = binding.recyclerView.layoutManager as LinearLayoutManager
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (isFromHome) HomeFontHelper.notifyScrollStateChanged(newState)
                // Ad refresh and banner preload only happen once the list has come to rest, and
                // never for subscribers. HomeFontHelper still sees every state change above.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                if (SubscribeManager.isSubscribed()) return
                // The posted block runs later, by which time the fragment may be detached or
                // paused. isAdded and isResumed are therefore checked again inside it.
                recyclerView.post {
                    if (isAdded && isResumed) {
                        viewModel.refreshAds()
                    }
                }
                runWhenIdle {
                    activity?.let {
                        BannerAdSlot.preload(it)
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // 加载更多
                if (layoutManager.childCount + layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount) {
                    realBinding?.recyclerView?.post {
                        viewModel.loadMore()
                    }
                }
            }
        })
    }

    /**
     * Wires every adapter callback before attaching the adapter, then reads the arguments. Missing
     * values become an empty key, an empty name and false. viewModel.attach starts the category
     * load that initObservers later watches.
     */
    override fun initViews() {
        super.initViews()
        zalleRioAdapter = ZalleRioListAdapter(requireContext())
        zalleRioAdapter?.highlightGuideListener = object : HighlightGuideListener {
            override fun onGuideClicked(it: HighlightGuide) {
                val trackSpec = TrackSpec()
                trackSpec.pageName = getReportPageName()
                val intent =
                    HighlightDetailsActivity.createIntent(requireActivity(), it.getItem(), trackSpec)
                ActivityLauncher.start(this@ZalleRioListFragment, intent)
                sendSwitchHighlightEvent()
                InsStoryTracker.trackGuideClick(it, getReportPageName())
            }

            override fun onGroupClicked(group: HighlightGuideGroup) {
                sendSwitchHighlightEvent()
                InsStoryTracker.trackGroupClick(getReportPageName())
            }
        }
        zalleRioAdapter?.iconGroupListener = object : ActionCallback {
            override fun onAction() {
                sendSwitchIconEvent()
            }

        }
        // Records the open before navigating, with the same page name used for both.
        zalleRioAdapter?.insGroupItemClick = {
            InsStoryTracker.trackInsGroupOpen(getReportPageName())
            InsGroupNavigator.open(requireActivity(), getReportPageName())
        }

        binding.recyclerView.run {
            adapter = zalleRioAdapter
            setHasFixedSize(true)
        }

        val categoryKey = arguments?.getString(EXTRA_CATEGORY_KEY) ?: ""
        val categoryName = arguments?.getString(EXTRA_CATEGORY_NAME) ?: ""
        isFromHome = arguments?.getBoolean(EXTRA_IS_HOME) ?: false
        fontCategoryName = categoryName
        viewModel.attach(categoryKey, categoryName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the fragment's whole life rather than the view's. Because the
        // subscription is sticky, the last posted EmojiEvent is delivered right away on
        // registering.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        // Pairs with the addListener in initObservers so a recreated view does not stack banner
        // listeners.
        BannerAdSlot.removeListener(adListener)
        super.onDestroyView()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ZalleRioListFragmentBinding {
        return ZalleRioListFragmentBinding.inflate(inflater, container, false)
    }

    override fun initObservers() {
        binding.root.apply {
            // Before the first layout the root height is 0, so the calculation waits for the next
            // layout change and removes the listener after running once. Otherwise the current
            // height is used at once.
            if (!isLaidOut || isLayoutRequested) {
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        v.removeOnLayoutChangeListener(this)
                        if (isAdded) {
                            val height = binding.root.height
                            if (height > 0) {
                                // Number of rows that fit, used as the ad insertion period, with a
                                // minimum of 4. At density 3 a 2000 px root gives (2000 − 120) /
                                // 174 + 1 ≈ 11.8, which becomes 11. A 500 px root gives about 3.2,
                                // which becomes 3 and is raised to 4.
                                val row = ((height - 40.dpToPx()) / 58.dpToPx() + 1).toInt()
                                viewModel.adInsertPeriod = row.coerceAtLeast(4)
                            }
                        }
                    }

                })
            } else {
                if (isAdded) {
                    val height = binding.root.height
                    if (height > 0) {
                        val row = ((height - 40.dpToPx()) / 58.dpToPx() + 1).toInt()
                        viewModel.adInsertPeriod = row.coerceAtLeast(4)
                    }
                }
            }
        }
        BannerAdSlot.addListener(adListener)
        viewModel.items.observe(viewLifecycleOwner) { list ->
            val items = list.orEmpty()
            zalleRioAdapter?.submitList(items)
            val hasData = items.isNotEmpty()
            binding.recyclerView.isVisible = hasData
            // With zero or one item the list leaves room, so AdSlotB fills the ad container;
            // longer lists hide it.
            if (items.size <= 1) {
                AdSlotB.show(binding.adContainer, requireActivity())
            } else {
                ViewVisibilityUtils.hide(binding.adContainer)
            }
        }
        viewModel.initialLoading.observe(viewLifecycleOwner) { isLoading ->
            binding.statusPage.setLoadingVisible(isLoading)
        }
        viewModel.error.observe(viewLifecycleOwner) { showError ->
            binding.statusPage.setErrorVisible(showError)
        }
        // Every font opens the content screen with the full list of resources currently shown plus
        // the view model key, so that screen can move between fonts. The download click is
        // reported against the activity's intent.
        zalleRioAdapter?.itemClickEvent?.observe(viewLifecycleOwner, EventObserver { item ->
            val context = requireActivity()
            val categoryName = fontCategoryName ?: ResourceType.COOL_FONT.typeName
            val originList = viewModel.items.value
            val data = originList?.filterIsInstance<ZalleRioResourceItem>()
                ?.map { it.resource }
            val intent = ZalleRioContentActivity.createIntent(
                context,
                item.resource,
                PageNames.coolFontsPageName(categoryName),
                data,
                viewModel.key
            )
            context.startActivity(intent)
            viewModel.reportDownloadClick(item, context.intent)
        })

        binding.statusPage.setRetryListener {
            viewModel.retry()
        }
        LimitManager.lockedStatus().observe(viewLifecycleOwner) {
            val statue = it.peekContent()
            if (statue != null) {
                // Only mode 3 for non-subscribers forces a status refresh; other modes and a null
                // status are ignored.
                if (statue.mode == 3 && !SubscribeManager.isSubscribed()) {
                    viewModel.refreshStatus(true)
                }
            }
        }

        ZalleRioManager.instance().fontChanged.observe(viewLifecycleOwner) { isChanged ->
            if (isChanged) {
                viewModel.refreshStatus(true)
            }
        }

        // While the cover shows, ads are removed from the list, and they are restored when it
        // hides.
        AdCoverManager.register(this, object : AdCoverManager.CoverObserver {
            override fun onCoverShow() {
                viewModel.setRemoveAd(true)
            }

            override fun onCoverHide() {
                viewModel.setRemoveAd(false)
            }
        })
        setupScrollListener()
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(emojiEvent: EmojiEvent?) {
        if (emojiEvent == null) return
        when (emojiEvent.type) {
            // Only a Boolean payload is applied; any other payload, and every other event type, is
            // ignored.
            EmojiEvent.EventType.REMOVE_AD_EVENT -> {
                (emojiEvent.data as? Boolean)?.let {
                    viewModel.setRemoveAd(it)
                }

            }
            else -> {}
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.refreshStatus()
        viewModel.refreshAds()
        preloadAds()
        // VIP users have the ad container emptied each time the fragment resumes. This is a
        // separate check from the isSubscribed checks used elsewhere.
        if (SubscribeManager.isVip()) {
            AdContainerHelper.clear(binding.adContainer)
        }
    }

    /**
     * With no items the result is reported as failed without launching anything. The
     * preferred-font search runs in lifecycleScope, so it is cancelled if the fragment is
     * destroyed before it finishes.
     */
    fun showAutoZalleRioPage() {
        val items = viewModel.items
        val data = items.value
        if (data.isNullOrEmpty()) {
            reportBackendGetRs(false)
            return
        }
        lifecycleScope.launch {
            // A copy is searched so later changes to the live list do not affect the search.
            val lockedItem = getLockedItem(data.toList())
            if (lockedItem != null) {
                val context: Context = requireActivity()
                val originList = items.value
                val popupList = originList?.filterIsInstance<ZalleRioResourceItem>()
                    ?.map { it.resource }
                // Same intent shape as a tap in the list, but tagged with the "activate_popup"
                // page name. The resource list is read again from the live data after the search.
                val intent = ZalleRioContentActivity.createIntent(
                    context,
                    lockedItem.resource,
                    "activate_popup",
                    popupList,
                    viewModel.key
                )
                context.startActivity(intent)
                reportBackendGetRs(true)
            } else {
                reportBackendGetRs(false)
            }
        }
    }

}
