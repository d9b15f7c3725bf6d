package com.kk.widget.library

import android.appwidget.AppWidgetManager
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import app.track.TrackSpecUtils
import base.BindingFragment
import com.bralerix.app.data.model.common.FindMore
import com.bralerix.app.detail.theme.ThemePackPreviewActivity
import com.bralerix.app.detail.widget.set.WidgetInstallFragment
import com.bralerix.app.main.MainActivity
import com.bralerix.app.main.mine.download.EditManager
import com.bralerix.app.widget.adapter.WidgetAdapter
import com.kk.widget.manager.WidgetManager
import com.kk.widget.manager.WidgetUpdateHelper
import com.kk.widget.model.Widget
import com.kk.widget.model.WidgetSize
import com.kk.widget.receiver.WidgetReceiver
import com.synovik.inputmethod.databinding.FragmentListWidgetBinding
import com.wallo.util.EventObserver
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlinx.coroutines.launch

/**
 * One size's page of "my widgets" (inside WidgetLibraryPagerFragment): the widgets saved for that
 * size, newest first, then recommended widget themes. A widget opens its install sheet; when the
 * library was opened by tapping a placed widget of this size (appWidgetId), the chosen widget takes
 * that widget's place instead. In edit mode a widget that is not placed can be deleted.
 */
class WidgetLibraryFragment : BindingFragment<FragmentListWidgetBinding>() {

    companion object {
        private const val KEY_SIZE = "widget_size"
        private const val KEY_SOURCE = "source"
        private const val KEY_WIDGET_ID = "appWidgetId"

        fun newInstance(sizeOrdinal: Int, source: String, appWidgetId: Int) = WidgetLibraryFragment().apply {
            arguments = bundleOf(KEY_SIZE to sizeOrdinal, KEY_SOURCE to source, KEY_WIDGET_ID to appWidgetId)
        }
    }

    private val viewModel by viewModels<WidgetLibraryViewModel>()

    private val size: WidgetSize
        get() = WidgetSize.values().getOrNull(arguments?.getInt(KEY_SIZE) ?: 0) ?: WidgetSize.SMALL

    private val adapter by lazy { WidgetAdapter({ size }) }

    private var editManager: EditManager? = null

    fun attachEditManager(manager: EditManager) {
        editManager = manager
    }

    fun toEditStatus() = adapter.enableEditMode()

    fun confirmEdit() = adapter.disableEditMode()

    fun getReportCategory(): String? = viewModel.getReportCategory()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentListWidgetBinding.inflate(inflater, container, false)

    override fun initViews() {
        binding.viewStatus.setLoadingVisible(false)
        val layoutManager = GridLayoutManager(requireContext(), 2)
        // Small widgets and theme packs take one column; wider widgets, titles and FindMore both.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int) = when (adapter.getItem(position)) {
                is Widget -> if (size == WidgetSize.SMALL) 1 else 2
                is String, FindMore -> 2
                else -> 1
            }
        }
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
    }

    override fun initObservers() {
        viewModel.widgetsList.observe(viewLifecycleOwner) { adapter.submitList(it) }
        adapter.installClickEvent.observe(viewLifecycleOwner, EventObserver { (widget, widgetSize) ->
            if (placedWidgetId() != AppWidgetManager.INVALID_APPWIDGET_ID) {
                replacePlacedWidget(widget)
            } else {
                val spec = TrackSpecUtils.fromBundle(arguments).apply { pageName = arguments?.getString(KEY_SOURCE) }
                WidgetInstallFragment.newInstance(widget, widgetSize.ordinal, spec)
                    .show(childFragmentManager, "widget_install")
            }
        })
        adapter.deleteClickEvent.observe(viewLifecycleOwner, EventObserver { widget ->
            viewModel.deletingWidget = widget
            confirmDelete(widget)
        })
        adapter.themePackItemClickEvent.observe(viewLifecycleOwner, EventObserver {
            ThemePackPreviewActivity.start(requireActivity(), it, "my_widget_recommend")
        })
        adapter.findMoreClickEvent.observe(viewLifecycleOwner, EventObserver {
            startActivity(MainActivity.newIntent(requireActivity(), 2))
        })
        // The library of this size was written (a widget placed, saved or deleted): reload it.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                WidgetManager.sizeUpdatesFlow.collect { if (it == size.ordinal) viewModel.loadData(size, true) }
            }
        }
        viewModel.loadData(size, true)
    }

    /** The placed widget the library was opened for, if it has this page's size. */
    private fun placedWidgetId(): Int {
        val intent = activity?.intent
        val id = arguments?.getInt(KEY_WIDGET_ID) ?: AppWidgetManager.INVALID_APPWIDGET_ID
        return if (intent?.getIntExtra("widgetSize", -1) == size.ordinal) id else AppWidgetManager.INVALID_APPWIDGET_ID
    }

    private fun replacePlacedWidget(widget: Widget) {
        val id = placedWidgetId()
        // The widget shown there so far gives the place up, so lookups by id find the new one.
        WidgetManager.getWidget(id, size.ordinal)?.takeIf { it !== widget }?.widgetId = 0
        WidgetManager.saveWidgetInfo(id, widget, size.ordinal)
        WidgetUpdateHelper.updateWidget(requireContext(), WidgetReceiver.ACTION_APPWIDGET_UPDATE, WidgetReceiver.ACTION_APPWIDGET_UPDATE, size, id)
        Toast.makeText(requireContext().applicationContext, R.string.widget_applied, Toast.LENGTH_SHORT).show()
        activity?.finish()
    }

    private fun confirmDelete(widget: Widget) {
        android.app.AlertDialog.Builder(requireContext())
            .setMessage(R.string.mine_delete_confirm_message)
            .setNegativeButton(R.string.mine_delete_cancel) { _, _ -> viewModel.deletingWidget = null }
            .setPositiveButton(R.string.mine_delete_confirm) { _, _ ->
                viewModel.delete(widget, size)
                adapter.onItemDeleted(widget)
                viewModel.deletingWidget = null
            }
            .show()
    }
}
