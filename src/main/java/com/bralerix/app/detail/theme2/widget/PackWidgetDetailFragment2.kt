/*
 * Shows a theme pack's widgets in a two-column grid and handles unlocking, installing and applying
 * them. The fragment shares ThemePackDetailViewModel2 with its activity. It observes that view
 * model's widget list and its unlock, loading and apply events, and passes unlock progress back to
 * the adapter. Both a widget's size and its grid span come only from its adapter position, so the
 * size an item is installed with matches the size shown for it. Install opens
 * WidgetInstallFragment, and the "widget_install" fragment result reports the apply.
 */
package com.bralerix.app.detail.theme2.widget

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.setFragmentResultListener
import androidx.recyclerview.widget.GridLayoutManager
import app.track.ResourceType
import app.track.attachLock
import ads.list.WidgetListAdPlacement
import adlistener.AdPositionListener
import ads.placement.StDetailNativePlacement
import com.kk.widget.model.Widget
import com.kk.widget.model.WidgetSize
import com.bralerix.app.ad.loadAd
import com.bralerix.app.ad.show
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.detail.theme2.ThemePackDetailViewModel2
import com.bralerix.app.detail.theme2.ThemePackReporter
import com.bralerix.app.detail.theme2.ThemePackTabFragment
import com.bralerix.app.detail.widget.adapter.WidgetListAdapter
import com.bralerix.app.detail.widget.set.WidgetInstallFragment
import com.bralerix.recommend.RecommendManager
import com.synovik.inputmethod.databinding.FragmentPackWidgetDetail2Binding
import com.wallo.util.EventObserver
import config.DevFlags
import qf.ViewModelFactoryProvider
import utils.parcelable
import widget.listener.WidgetItemStateListener

class PackWidgetDetailFragment2 : ThemePackTabFragment<FragmentPackWidgetDetail2Binding>() {

    companion object {
        private const val TAG = "WidgetDetailFragment"
        private const val SPAN_COUNT = 2
    }

    /**
     * Scoped to the activity's viewModelStore rather than this fragment, so every fragment of the
     * same activity that asks for it gets the same instance, with the same unlock position and
     * events.
     */
    private val sharedViewModel: ThemePackDetailViewModel2 by createViewModelLazy(
        ThemePackDetailViewModel2::class,
        { requireActivity().viewModelStore },
        factoryProducer = { ViewModelFactoryProvider.provideFactory(this) }
    )

    /**
     * Created in initViews; every use is null-safe, so a list that arrives while it is still null
     * is dropped rather than crashing.
     */
    private var widgetAdapter: WidgetListAdapter? = null

    /**
     * 获取尺寸的通知，让items获取到尺寸数据
     * 1. 1-2 Small; 3-4 Medium; 5 Medium; 6-7 Small; 8-9 Medium; 10 Medium ......
     */
    private val widgetSizeLookup: (position: Int) -> WidgetSize = { position ->
        if (isMediumPosition(position)) WidgetSize.MEDIUM else WidgetSize.SMALL
    }

    /**
     * Handed to the adapter. sizeAt lets each item lay itself out with the same size that install
     * and the reports use.
     */
    private val onItemStateListener = object : WidgetItemStateListener {
        override fun onUnlock(position: Int, widget: Widget) {
            unlockWidgetItem(widget, position)
        }

        override fun onInstall(position: Int, widget: Widget) {
            val size = widgetSizeLookup.invoke(position)
            installWidget(widget, size)
            ThemePackReporter.reportInstall(
                sharedViewModel.reportPageName,
                sharedViewModel.themePackItem,
                widget,
                size
            )
        }

        override fun sizeAt(position: Int): WidgetSize = widgetSizeLookup.invoke(position)
    }

    /**
     * With SPAN_COUNT 2, positions 0 and 1 are small and take one column each, sharing a row.
     * Positions 2, 3 and 4 satisfy position % 5 > 1, so each is medium and fills a row. Items of
     * view type 1 also fill a row, but they still count toward the % 5 pattern. An item of type 1
     * at position 1 therefore makes position 0 sit alone.
     */
    private val widgetSpanSizeLookup: (position: Int) -> Int = { position ->
        if (widgetAdapter?.getItemViewType(position) == 1) {
            //1.类型为1的item占满一行，两列
            SPAN_COUNT
        } else if (isMediumPosition(position)) {
            //2.中尺寸占满一行，两列
            SPAN_COUNT
        } else {
            //3.小尺寸占相应的列数
            1
        }
    }

    private fun installWidget(widget: Widget, size: WidgetSize) {

        val spec = ThemePackReporter.createInstallSpec(
            sharedViewModel.reportPageName,
            sharedViewModel.themePackItem,
            widget,
            size
        )

       // Uses Lock.DEFAULT when the view model has no theme pack item, so the spec always carries
       // a lock.
       spec.attachLock(sharedViewModel.themePackItem?.lock ?: Lock.DEFAULT)

        // The size travels as its ordinal. The fragment result listener below maps the ordinal
        // back to a WidgetSize.
        val widgetInstallFragment =
            WidgetInstallFragment.newInstance(widget, size.ordinal, spec)
        // The tag matches the request key used by setFragmentResultListener in initObservers.
        widgetInstallFragment.showAllowingStateLoss(parentFragmentManager, "widget_install")
    }

    /**
     * 判断某个position是否是中号尺寸
     */
    private fun isMediumPosition(position: Int): Boolean =
        position % 5 > 1

    private fun showUnlockDialog() {
        showUnlockDialog(ResourceType.WIDGET.typeName)
    }

    /**
     * 解锁widget
     */
    private fun unlockWidgetItem(widget: Widget, position: Int) {
        if (DevFlags.DEV) {
            Log.i(TAG, "unlockWidget: position: $position, widget: $widget")
        }
        // Only starts the unlock flow. The result comes back later through widgetUnlockChanged,
        // which reads the position from the view model, not from this argument.
        onChangedListener?.startUnlockItem(
            5,
            position
        )
        val size = widgetSizeLookup.invoke(position)
        ThemePackReporter.reportUnlockClick(
            sharedViewModel.reportPageName,
            sharedViewModel.themePackItem,
            widget,
            size
        )
    }

    //通知widget解锁成功
    private fun onUnlockSuccess(position: Int) {
        // -1 means no item is waiting to be unlocked, so neither the adapter nor the view model is
        // touched.
        if (position == -1) {
            return
        }
        widgetAdapter?.unlockItemByPosition(position)

        // Reads the widget after the adapter has marked it unlocked. The view model is then
        // updated, so later list emissions and findFirstUnlockedWidgetPosition include it.
        widgetAdapter?.getItemWidget(position)?.let { widget ->
            val size = widgetSizeLookup.invoke(position)
            sharedViewModel.unlockWidget(widget)
            ThemePackReporter.reportUnlock(
                sharedViewModel.reportPageName,
                sharedViewModel.themePackItem,
                widget,
                size
            )
        }
        RecommendManager.refreshUnlockState()
    }

    override fun initObservers() {
        super.initObservers()

        with(sharedViewModel) {

            // Replaces the adapter's list, then shows exactly one of tvUnlock and applyTV. If no
            // unlock item is found, both keep their current visibility.
            widgetList.observe(viewLifecycleOwner) { list ->
                widgetAdapter?.setList(list)

                sharedViewModel.findUnlockItemForType(5)?.let { unlockItem ->
                    binding.tvUnlock.isVisible = !unlockItem.isUnlocked
                    binding.applyTV.isVisible = unlockItem.isUnlocked
                }
            }
            // Reads the position from unlockWidgetItemPosition when the event arrives. The buttons
            // are refreshed even when the unlock failed.
            widgetUnlockChanged.observe(viewLifecycleOwner, EventObserver { isSuccess ->
                val position: Int = unlockWidgetItemPosition
                if (DevFlags.DEV) {
                    Log.i(
                        TAG,
                        "initObservers: widgetUnlockChanged: isSuccess: $isSuccess, position: $position"
                    )
                }
                if (isSuccess) {
                    onUnlockSuccess(position)
                }
                sharedViewModel.findUnlockItemForType(5)?.let { unlockItem ->
                    binding.tvUnlock.isVisible = !unlockItem.isUnlocked
                    binding.applyTV.isVisible = unlockItem.isUnlocked
                }
            })
            // Loading is shown on one position only, but finishing clears the loading state on
            // every item.
            widgetUnlockItemLoading.observe(viewLifecycleOwner, EventObserver { isLoading ->
                val position: Int = unlockWidgetItemPosition
                if (DevFlags.DEV) {
                    Log.i(
                        TAG,
                        "initObservers: widgetUnlockItemLoading: isLoading: $isLoading, position: $position"
                    )
                }
                if (isLoading) {
                    widgetAdapter?.showItemLoading(position)
                } else {
                    widgetAdapter?.closeAllItemLoading()
                }
            })
            // Installs the first unlocked widget, sized by its position. Unlike the apply button,
            // this path sends no install report.
            startApplyWidget.observe(viewLifecycleOwner, EventObserver {
                findFirstUnlockedWidgetPosition()?.let { pair ->
                    val widget = pair.first
                    val size = widgetSizeLookup.invoke(pair.second)
                    installWidget(widget, size)
                }
            })
        }

        binding.tvUnlock.setOnClickListener {
            showUnlockDialog()
        }

        binding.applyTV.setOnClickListener {
            sharedViewModel.findFirstUnlockedWidgetPosition()?.let { pair ->
                val widget = pair.first
                val size = widgetSizeLookup.invoke(pair.second)
                installWidget(widget, size)
                ThemePackReporter.reportInstall(
                    sharedViewModel.reportPageName,
                    sharedViewModel.themePackItem,
                    widget,
                    size
                )
            }
        }

        // An index outside WidgetSize.values(), such as a missing "widget_size" that reads as 0
        // only when 0 is valid or an ordinal past the end, is caught by getOrNull and falls back
        // to SMALL. A bundle without a widget is ignored.
        setFragmentResultListener("widget_install") { _, bundle ->
            val widget = bundle.parcelable("widget", Widget::class.java)
            if (widget == null) {
                return@setFragmentResultListener
            }
            val size = WidgetSize.values().getOrNull(bundle.getInt("widget_size"))
                ?: WidgetSize.SMALL
            ThemePackReporter.reportApply(
                sharedViewModel.reportPageName,
                sharedViewModel.themePackItem,
                widget,
                size
            )
        }
    }

    override fun initViews() {
        super.initViews()

        widgetAdapter = WidgetListAdapter(requireActivity(), onItemStateListener).apply {
            // The position passed in is ignored. Any missing ad triggers one WidgetListAdPlacement
            // load for the activity.
            setOnAdAbsentListener(object : AdPositionListener {
                override fun onAdAbsent(position: Int) {
                    WidgetListAdPlacement.loadAd(requireActivity())
                }
            })
        }

        binding.widgetsRV.apply {
            layoutManager =
                GridLayoutManager(requireContext(), SPAN_COUNT).also { manager ->
                    manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        // GridLayoutManager calls this for each position, so spans follow the same
                        // % 5 rule as sizes.
                        override fun getSpanSize(position: Int): Int {
                            return widgetSpanSizeLookup.invoke(position)
                        }
                    }
                }
            adapter = widgetAdapter
            setHasFixedSize(true)
        }
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, so the native ad in adContainer is shown again each time the
        // fragment returns to the foreground.
        StDetailNativePlacement.show(binding.adContainer, requireActivity())
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentPackWidgetDetail2Binding.inflate(inflater, container, false)
}
