/*
 * Shows button styles from an activity-scoped view model and sends picks to the editor. A click on
 * a usable style selects it and reports it at once. Otherwise the cell shows the download mark and
 * the view model downloads the style, and a successful result re-runs the same click on the listed
 * item with that key.
 */
package com.quaberia.diy.theme.res.button

import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.quaberia.diy.theme.res.DiyResBaseFragment
import com.quaberia.diy.theme.res.DiyResListAdapter
import com.quaberia.diy.theme.res.button.model.DiyButtonItem
import com.wallo.util.EventObserver
import qf.ViewModelFactoryProvider

/** The button-style tab: a style on disk is picked at once, others are downloaded first. */
class DiyButtonFragment : DiyResBaseFragment() {

    private val viewModel: DiyButtonViewModel by activityViewModels {
        ViewModelFactoryProvider.createFactory(this)
    }
    private val listAdapter = DiyResListAdapter<DiyButtonItem>({ it.key }, ::onItemClick)

    override val hasData: Boolean
        get() = listAdapter.items.isNotEmpty()

    private fun onItemClick(item: DiyButtonItem) {
        // Usable means status 1 or an attached ButtonInfo; either one is enough.
        if (item.status == 1 || item.buttonInfo != null) {
            listAdapter.select(item)
            onResChangedListener?.onSelectButtonItem(item)
        } else {
            listAdapter.showLoading(item)
            viewModel.downloadButton(item)
        }
    }

    override fun initViews() {
        super.initViews()
        binding.recyclerList.layoutManager = GridLayoutManager(requireContext(), spaceCount)
        binding.recyclerList.adapter = listAdapter
    }

    override fun initObservers() {
        super.initObservers()
        viewModel.loading.observe(viewLifecycleOwner) { binding.statusPage.isLoadingVisible = it }
        viewModel.error.observe(viewLifecycleOwner) { binding.statusPage.isErrorVisible = it }
        viewModel.buttons.observe(viewLifecycleOwner) { list ->
            listAdapter.items = list
            // After a new list, the first item flagged hasSelect is shown as picked, without
            // reporting it to the editor.
            list.firstOrNull { it.hasSelect }?.let { listAdapter.select(it) }
        }
        viewModel.downloadItems.observe(viewLifecycleOwner) { result ->
            val item = listAdapter.items.firstOrNull { it.key == result.key }
            // Looked up by key in the current list, so a failure, or a result for an item no
            // longer listed, just clears the download mark.
            if (result.success && item != null) onItemClick(item) else listAdapter.showLoading(null)
        }
        viewModel.onItemClick.observe(viewLifecycleOwner, EventObserver { onItemClick(it) })
        applyRetry { viewModel.retry() }
    }
}
