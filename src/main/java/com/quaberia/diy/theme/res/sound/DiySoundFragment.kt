/*
 * Shows key sounds from an activity-scoped view model. Every tap, direct or sent as a view-model
 * click event, marks the item as loading and asks the view model to download its sound. Selection
 * happens only when a download result comes back. The item is then looked up by sound name and, on
 * success, selected and reported to the listener.
 */
package com.quaberia.diy.theme.res.sound

import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.quaberia.diy.theme.res.DiyResBaseFragment
import com.quaberia.diy.theme.res.DiyResListAdapter
import com.quaberia.diy.theme.res.sound.model.DiySoundItem
import com.wallo.util.EventObserver
import qf.ViewModelFactoryProvider

/** The key-sound tab: a sound is downloaded (the view model skips ones it has) and then picked. */
class DiySoundFragment : DiyResBaseFragment() {

    private val viewModel: DiySoundViewModel by activityViewModels {
        ViewModelFactoryProvider.createFactory(this)
    }
    private val listAdapter =
        DiyResListAdapter<DiySoundItem>({ it.sound.title ?: it.sound.name.orEmpty() }, ::onItemClick)

    override val hasData: Boolean
        get() = listAdapter.items.isNotEmpty()

    /**
     * Unlike the effect and font tabs, this tab does not check for an existing file; every tap
     * goes through the view model.
     */
    private fun onItemClick(item: DiySoundItem) {
        listAdapter.showLoading(item)
        viewModel.downloadSoundItem(item.sound)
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
        viewModel.sounds.observe(viewLifecycleOwner) { listAdapter.items = it }
        viewModel.downloadItems.observe(viewLifecycleOwner) { (name, success) ->
            val item = listAdapter.items.firstOrNull { it.sound.name == name }
            if (success && item != null) {
                listAdapter.select(item)
                onResChangedListener?.onSelectSoundItem(item)
            } else {
                listAdapter.showLoading(null)
            }
        }
        viewModel.onItemClick.observe(viewLifecycleOwner, EventObserver { onItemClick(it) })
        applyRetry { viewModel.retry() }
    }
}
