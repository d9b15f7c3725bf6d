/*
 * Shows a centered dialog that lists report reasons from a string array and sends the selected
 * reason for one resource to PageRepository. newInstance stores the resource type and key in the
 * arguments, and initViews reads them to fill the list and wire the report button. If the hosting
 * context implements ReportActionListener, it is notified on each tap. The submission checks
 * connectivity and the selection, swaps the button for a loading bar, shows a toast for the
 * outcome and dismisses the dialog.
 */
package com.bralerix.app.report

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import base.BindingDialogFragment
import com.bralerix.widget.ViewVisibilityUtils
import com.synovik.inputmethod.databinding.FragmentReportBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.britenix.data.PageRepository
import app.widget.support.ToastHelper
import app.core.log.NetworkUtil
import app.utils.getScreenWidth

class ReportDialogFragment : BindingDialogFragment<FragmentReportBinding>() {

    private val reportListAdapter = ReportListAdapter()

    private var actionListener: ReportActionListener? = null

    /**
     * A fresh list is built on every read, with only the first entry selected. For example, a
     * three-string array yields selected, unselected, unselected.
     */
    private val reportList: MutableList<ReportItem>
        get() {
            val stringArray = resources.getStringArray(R.array.report_item_list)
            return MutableList(stringArray.size) { index ->
                ReportItem(index == 0, stringArray[index])
            }
        }

    override fun initViews() {
        // Without arguments, neither the list nor the button is set up; newInstance supplies them.
        arguments?.let {
            // These literal keys match RESOURCE_TYPE and RESOURCE_KEY in the companion, and the
            // type falls back to the wallpaper type.
            val resourceType = it.getInt("resource_type", RESOURCE_TYPE_WALLPAPER)
            val resourceKey = it.getString("resource_wallpaper", "")

            binding.recyclerList.apply {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
                adapter = reportListAdapter
            }

            reportListAdapter.setReportList(reportList)
            binding.tvReport.setOnClickListener {
                // The listener is told before the request starts, so it fires even when the
                // request is rejected or fails.
                actionListener?.onReportAction()
                reportForItem(resourceType, resourceKey)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.CenterDialog)
        // Only a context that implements ReportActionListener is kept; otherwise taps notify
        // nobody.
        context?.let { ctx ->
            if (ctx is ReportActionListener) actionListener = ctx
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            setCanceledOnTouchOutside(true)
            setCancelable(true)
        }

        dialog?.window?.apply {
            val lp = attributes
            lp.dimAmount = 0.5f
            val margin = resources.getDimensionPixelSize(R.dimen.general_dialog_margin_space_size)
            // The width leaves the margin on each side. For example, a 1080 px screen with a 48 px
            // margin gives a 984 px dialog.
            lp.width = getScreenWidth() - margin * 2
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            lp.gravity = Gravity.CENTER
            attributes = lp
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentReportBinding {
        // The feature is requested before the layout is inflated and set, because window features
        // must be requested before content is added.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return FragmentReportBinding.inflate(inflater, container, false)
    }

    /**
     * The request runs in lifecycleScope, so it is cancelled along with the fragment's lifecycle.
     */
    private fun reportForItem(resourceType: Int, resourceKey: String): Job = lifecycleScope.launch {
        if (!NetworkUtil.isNetworkConnected(requireContext())) {
            ToastHelper.showToast(R.string.network_error)
            return@launch
        }
        val selectReportItem = reportListAdapter.getSelectItem()
        // A missing selection shows the same network error message and leaves the dialog open.
        if (selectReportItem == null) {
            ToastHelper.showToast(R.string.network_error)
            return@launch
        }
        // first is sent as the report type and second supplies the reason text.
        val reportType = selectReportItem.first
        val textContent = selectReportItem.second.text
        binding.apply {
            ViewVisibilityUtils.hide(tvReport)
            ViewVisibilityUtils.show(loadingBar)
        }
        val result = PageRepository.reportContent(resourceType, resourceKey, reportType, textContent)
        // After the request, both views are reached through realBinding with safe calls and are
        // hidden whatever the result.
        realBinding?.tvReport?.let { ViewVisibilityUtils.hide(it) }
        realBinding?.loadingBar?.let { ViewVisibilityUtils.hide(it) }
        if (result) {
            ToastHelper.showToast(R.string.report_item_toast)
        } else {
            ToastHelper.showToast(R.string.network_error)
        }
        // Dismissing while allowing state loss lets the dialog close even if its state was saved
        // while the request ran.
        dismissAllowingStateLoss()
    }

    interface ReportActionListener {
        fun onReportAction()
    }

    companion object {
        /**
         * These values are passed unchanged through the arguments to reportContent as the resource
         * type.
         */
        const val RESOURCE_TYPE_WALLPAPER = 0
        const val RESOURCE_TYPE_CHARGE_PACK = 4
        const val RESOURCE_TYPE_COUPLE_WALLPAPER = 5

        private const val RESOURCE_TYPE = "resource_type"
        private const val RESOURCE_KEY = "resource_wallpaper"

        /**
         * The type and key are stored under the same keys that initViews reads back.
         */
        fun newInstance(resourceType: Int, resourceKey: String): ReportDialogFragment {
            val args = Bundle().apply {
                putInt(RESOURCE_TYPE, resourceType)
                putString(RESOURCE_KEY, resourceKey)
            }

            return ReportDialogFragment().apply { arguments = args }
        }
    }
}
