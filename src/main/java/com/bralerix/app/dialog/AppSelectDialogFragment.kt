/*
 * Lists installed apps in a four-column grid and returns the one that is tapped. The grid starts
 * empty. A coroutine tied to the view's lifecycle fills the shared apps list from AppListManager
 * and then refreshes the adapter. A tap sends the package name as a fragment result and closes the
 * dialog.
 */
package com.bralerix.app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.AppListManager
import base.AllowingStateLossDialogFragment
import com.bralerix.app.data.model.icon.AppInfo
import com.synovik.inputmethod.databinding.ItemIconLabelBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlinx.coroutines.launch

/**
 * Picks an installed app (for an icon to open). The pick goes to the fragment manager that showed
 * the dialog as the result "app_select_result", with the app's package under "app_select_package".
 */
class AppSelectDialogFragment : AllowingStateLossDialogFragment() {

    /**
     * Shared by the fragment and its inner adapter, and filled only by the loading coroutine in
     * onCreateView.
     */
    private val apps = mutableListOf<AppInfo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.CenterDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(requireContext())
        list.setBackgroundResource(R.color.white)
        list.layoutManager = GridLayoutManager(requireContext(), 4)
        list.adapter = AppAdapter(inflater)
        // The scope belongs to the view, so the load is cancelled if the view is destroyed first.
        // The list is cleared before filling because the field outlives the view: a recreated view
        // would otherwise list every app twice.
        viewLifecycleOwner.lifecycleScope.launch {
            apps.clear()
            apps.addAll(AppListManager.getAppList(requireContext()))
            list.adapter?.notifyDataSetChanged()
        }
        return list
    }

    private fun select(app: AppInfo) {
        // Only the package name is passed back, taken from the app's activity info.
        setFragmentResult("app_select_result", bundleOf("app_select_package" to app.activityInfo.packageName))
        dismissAllowingStateLoss()
    }

    private inner class AppAdapter(private val inflater: LayoutInflater) : RecyclerView.Adapter<AppViewHolder>() {
        override fun getItemCount() = apps.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            AppViewHolder(ItemIconLabelBinding.inflate(inflater, parent, false))

        override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
            val app = apps[position]
            // The icon is loaded through the package manager on every bind. The click listener is
            // set again each time so that it points at this row's app.
            val packageManager = holder.binding.root.context.packageManager
            holder.binding.ivIcon.setImageDrawable(app.activityInfo.loadIcon(packageManager))
            holder.binding.tvName.text = app.appName
            holder.binding.root.setOnClickListener { select(app) }
        }
    }

    private class AppViewHolder(val binding: ItemIconLabelBinding) : RecyclerView.ViewHolder(binding.root)
}
