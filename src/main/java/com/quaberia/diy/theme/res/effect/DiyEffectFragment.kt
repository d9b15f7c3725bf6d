/*
 * Shows the key-effect list from an activity-scoped view model and turns each tap into either a
 * selection or a download. Direct taps and view-model click events both go through onItemClick.
 * When a download result arrives, the item is looked up by name. On success onItemClick runs
 * again, and it selects the item if the item's type is 0 or its isDownloaded flag is now set.
 */
package com.quaberia.diy.theme.res.effect

import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.quaberia.diy.theme.res.DiyResBaseFragment
import com.quaberia.diy.theme.res.DiyResListAdapter
import com.wallo.util.EventObserver
import qf.ViewModelFactoryProvider

/** The key-effect tab: "no effect" and downloaded effects are picked at once, others downloaded first. */
class DiyEffectFragment : DiyResBaseFragment() {

    /**
     * activityViewModels hands every fragment of the same activity one shared instance, so the
     * list and download state outlive this fragment's view.
     */
    private val viewModel: DiyEffectViewModel by activityViewModels {
        ViewModelFactoryProvider.createFactory(this)
    }
    private val listAdapter = DiyResListAdapter<ButtonEffectItem>({ it.name }, ::onItemClick)

    override val hasData: Boolean
        get() = listAdapter.items.isNotEmpty()

    private fun onItemClick(item: ButtonEffectItem) {
        if (item.type == 0 || item.isDownloaded) {
            listAdapter.select(item)
            onResChangedListener?.onSelectButtonEffectItem(item)
        } else {
            listAdapter.showLoading(item)
            viewModel.downloadEffectItem(item)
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
        viewModel.effects.observe(viewLifecycleOwner) { listAdapter.items = it }
        // Results are matched by name, so when two items share a name the first one wins. A
        // failure or an unknown name passes null to showLoading instead of selecting anything.
        viewModel.downloadItems.observe(viewLifecycleOwner) { (name, success) ->
            val item = listAdapter.items.firstOrNull { it.name == name }
            if (success && item != null) onItemClick(item) else listAdapter.showLoading(null)
        }
        viewModel.onItemClick.observe(viewLifecycleOwner, EventObserver { onItemClick(it) })
        applyRetry { viewModel.retry() }
    }
}
