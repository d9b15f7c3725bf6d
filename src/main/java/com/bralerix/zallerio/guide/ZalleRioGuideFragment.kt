/*
 * Shows a vertical list of recommended item groups from ZalleRioGuideViewModel and acts on taps in
 * that list. The view model's loading, error and items LiveData drive the status view and the
 * adapter. Each tap opens a detail activity, posts a MainBusEvent, records a tracking click tagged
 * with the page name from the arguments, and then asks the host activity to dismiss. The host is
 * reached only through GuideDialogListener, for the page title and for dismissal.
 */
package com.bralerix.zallerio.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BindingFragment
import app.track.ZalleRioTracker
import com.bralerix.app.data.model.keyboard.KeyboardListItem
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.detail.icon.IconsDetailActivity
import com.bralerix.app.detail.theme.ThemePackPreviewActivity
import com.bralerix.app.main.MainBusEvent
import com.bralerix.app.main.keyboard.detail.KeyboardDetailActivity
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.widget.detail.WidgetContentActivity
import com.synovik.inputmethod.databinding.FragmentZalleRioGuideBinding
import org.greenrobot.eventbus.EventBus
import navigation.ActivityLauncher
import navigation.IntentExtras

class ZalleRioGuideFragment : BindingFragment<FragmentZalleRioGuideBinding>(),
    GuideItemClickListener {

    /**
     * Nullable because it is built in initViews; the items observer uses a safe call, so a list
     * arriving while this is null is dropped.
     */
    private var listAdapter: ZalleRioGuideListAdapter? = null

    private val viewModel: ZalleRioGuideViewModel by viewModels()
    /**
     * Stays empty when the fragment has no arguments; every click handler passes it to the
     * tracker.
     */
    private var reportPageName: String = ""

    companion object {
        /**
         * The page name goes into the argument Bundle, which the framework keeps across fragment
         * recreation; initViews reads it back.
         */
        fun newInstance(pageName: String): ZalleRioGuideFragment {
            val args = Bundle()
            IntentExtras.putPageName(args, pageName)
            val fragment = ZalleRioGuideFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentZalleRioGuideBinding {
        // attachToParent is false because the fragment framework adds the returned view to the
        // container itself.
        return FragmentZalleRioGuideBinding.inflate(inflater, container, false)
    }

    override fun initViews() {
        super.initViews()
        arguments?.let {
            reportPageName = IntentExtras.pageName(it)
        }
        val activity = requireContext()
        listAdapter = ZalleRioGuideListAdapter(activity, this)
        binding.recyclerView.layoutManager =
            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        binding.recyclerView.adapter = listAdapter

        viewModel.attach()
    }

    override fun initObservers() {
        super.initObservers()

        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and
        // never touch a stale binding.
        viewModel.loading.observe(viewLifecycleOwner) {
            binding.statusView.setLoadingVisible(it)
        }
        viewModel.error.observe(viewLifecycleOwner) {
            binding.statusView.setErrorVisible(it)
        }
        // Each emission replaces the whole adapter content rather than appending.
        viewModel.items.observe(viewLifecycleOwner) {
            listAdapter?.submitList(it)
            // The title is read from pageSet at the moment items arrive; a null pageSet or title
            // gives "", and the host is then not told.
            val title = viewModel.pageSet?.title ?: ""
            if (title.isNotEmpty()) {
                (activity as? GuideDialogListener)?.onPageTitle(title)
            }
        }
    }

    override fun onIconClick(item: ThemePackItem) {
        val context = requireActivity()
        val intent = IconsDetailActivity.createIntent(context, item)
        // Unlike the other handlers, the icon path adds the source as a raw extra instead of
        // passing it to createIntent.
        intent.putExtra("key_source", "cf_detail_recommend")
        ActivityLauncher.launch(this, intent)
        // Each handler posts its own integer: icon 2, widget 4, keyboard 5, theme 6.
        EventBus.getDefault().post(MainBusEvent(2))
        ZalleRioTracker.recommendRsClick(reportPageName, "icon")
        // Dismissal comes last, after requireActivity has already been used and the launch and
        // tracking are done.
        finish()

    }

    override fun onKeyboardClick(item: KeyboardListItem) {
        val activity = requireActivity()
        ActivityLauncher.launch(
            this, KeyboardDetailActivity.createIntent(
                activity,
                "cf_detail_recommend",
                item.key
            )
        )
        EventBus.getDefault().post(MainBusEvent(5))
        ZalleRioTracker.recommendRsClick(reportPageName, "keyboard")
        finish()

    }

    override fun onThemePackClick(item: ThemePackItem) {
        val activity = requireActivity()
        ActivityLauncher.launch(
            this, ThemePackPreviewActivity.createIntent(
                activity,
                "cf_detail_recommend",
                item
            )
        )
        EventBus.getDefault().post(MainBusEvent(6))
        ZalleRioTracker.recommendRsClick(reportPageName, "theme")
        finish()

    }

    override fun onWidgetClick(item: ThemePackItem) {
        // The widget screen takes its source through a TrackSpec page name rather than a plain
        // string argument.
        val trackSpec = TrackSpec()
        trackSpec.pageName = "cf_detail_recommend"
        val activity = requireActivity()
        ActivityLauncher.launch(
            this,
            WidgetContentActivity.createIntent(activity, item, trackSpec)
        )
        EventBus.getDefault().post(MainBusEvent(4))
        ZalleRioTracker.recommendRsClick(reportPageName, "widget")
        finish()

    }

    /**
     * Does not finish the activity itself; it only notifies a GuideDialogListener host and does
     * nothing otherwise.
     */
    private fun finish() {
        (activity as? GuideDialogListener)?.onDismiss()
    }
}
