/*
 * Shows one widget in a bottom sheet and asks the launcher to pin it. newInstance packs the
 * widget, its size ordinal and an optional tracking spec into the arguments. initViews reads them
 * back, loads the preview at that size and wires the Add button. The sheet closes at once if the
 * widget argument can't be read. It stays open with a toast when the pin request is refused.
 */
package com.bralerix.app.detail.widget.set

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import app.track.TrackReporter
import app.track.TrackSpecUtils
import app.widget.inflate.WidgetInflaterFactory
import base.BindingBottomSheetDialogFragment
import com.bralerix.app.track.TrackSpec
import com.bumptech.glide.Glide
import com.kk.widget.manager.WidgetManager
import com.kk.widget.model.Widget
import com.kk.widget.model.WidgetSize
import com.synovik.inputmethod.databinding.ItemPackWidgetBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import navigation.IntentExtras

/**
 * Adds a widget to the home screen: the sheet shows the widget at its size, and "Add" asks the
 * launcher to pin it. When the launcher takes the request, the sheet closes with the result
 * "widget_install" (the widget under "widget", the size's ordinal under "widget_size").
 */
class WidgetInstallFragment : BindingBottomSheetDialogFragment<ItemPackWidgetBinding>() {

    companion object {
        private const val KEY_WIDGET = "widget"
        private const val KEY_SIZE = "widget_size"

        fun newInstance(widget: Widget, sizeOrdinal: Int, trackSpec: TrackSpec?): WidgetInstallFragment {
            // The widget is stored as a Parcelable, read back through getBundleParcelable. The
            // size is stored as its ordinal and turned back into a WidgetSize by index.
            val bundle = bundleOf(KEY_WIDGET to widget, KEY_SIZE to sizeOrdinal)
            if (trackSpec != null) TrackSpecUtils.putTrackSpec(bundle, trackSpec)
            return WidgetInstallFragment().apply { arguments = bundle }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        ItemPackWidgetBinding.inflate(inflater, container, false)

    override fun initViews() {
        super.initViews()
        val args = arguments
        val widget = IntentExtras.getBundleParcelable(args, KEY_WIDGET, Widget::class.java)
        if (widget == null) {
            dismissAllowingStateLoss()
            return
        }
        // getInt returns 0 for a missing key, and missing arguments also give 0. An ordinal
        // outside WidgetSize falls back to SMALL. Example: ordinal 99 makes getOrNull return null,
        // so the size is SMALL.
        val sizeOrdinal = args?.getInt(KEY_SIZE) ?: 0
        val size = WidgetSize.values().getOrNull(sizeOrdinal) ?: WidgetSize.SMALL
        Glide.with(binding.ivPreview)
            .load(WidgetInflaterFactory.getWidgetImage(widget, size))
            .placeholder(R.color.bg_common_res_placeholder_color)
            .into(binding.ivPreview)
        // The sheet reuses the list row's layout, which also has an unlock button, so that button
        // is hidden here.
        binding.tvUnlock.isVisible = false
        binding.tvInstall.setOnClickListener {
            val spec = TrackSpecUtils.fromBundle(args)
            TrackReporter.report(spec.pageName, "widget_add_click", spec)
            // The tracking spec is read from the arguments when the button is tapped. A true
            // result from requestWidget closes the sheet with the widget and its size ordinal as
            // the result. A false result keeps the sheet open.
            if (WidgetManager.requestWidget(requireContext(), size, widget)) {
                setFragmentResult("widget_install", bundleOf(KEY_WIDGET to widget, KEY_SIZE to size.ordinal))
                // Allowed to dismiss even after the host's state has been saved.
                dismissAllowingStateLoss()
            } else {
                Toast.makeText(requireContext().applicationContext, R.string.widget_install_failed, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
