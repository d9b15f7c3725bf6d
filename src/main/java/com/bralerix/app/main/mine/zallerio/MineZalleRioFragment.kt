/*
 * Shows the user's custom and downloaded entries in one expandable list and sends user actions
 * back out of it. The view model's two live lists feed the adapter, one list per group. Changes
 * signalled by ZalleRioRepository or ZalleRioManager ask the view model to reload, and the new
 * data comes back through the same observers. Row clicks reach the fragment through
 * itemClickListener, which opens the create or editor screen and logs tracking, or hands deletions
 * to the view model.
 */
package com.bralerix.app.main.mine.zallerio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.main.mine.download.EditableBindingFragment
import com.bralerix.zallerio.ZalleRioManager
import com.synovik.inputmethod.databinding.FragmentMineKeyboardBinding
import zallerio.nav.ZalleRioNavigator
import zallerio.nav.ZalleRioRepository
import app.track.TrackLogger
import track.setItemCount

class MineZalleRioFragment : EditableBindingFragment<FragmentMineKeyboardBinding>() {
    private var listAdapter: MineZalleRioListAdapter? = null

    private val viewModel by viewModels<MineZalleRioViewModel>()

    /**
     * Created once per fragment and passed to each new adapter, so every row's buttons call back
     * into this fragment.
     */
    private val itemClickListener = object : ZalleRioItemClickListener {
        override fun onAdd() {
            openCreateZalleRio()
            TrackLogger.trackEvent(
                TrackLogger.createSpec(
                    type = 1,
                    event = 1
                )
            )
        }

        override fun onDelete(item: ZalleRioItem) {
            onItemDelete(item)
        }

        override fun onEdit(item: ZalleRioItem) {
            // Edit does nothing, neither navigation nor tracking, when the item has no resource or
            // its key is null.
            item.resource?.key?.let { key ->
                openEditorFont(key)
                val spec = TrackLogger.createSpec(
                    type = 1,
                    event = 1,
                    modelName = item.resource?.name,
                    modelId = item.resource?.key
                )
                // Reports how many custom items are currently loaded; a null list value counts as
                // 0.
                spec.setItemCount(viewModel.diyCoolFonts.value.orEmpty().size)
                TrackLogger.trackClick(spec)
            }
        }
    }

    override fun confirmEdit() {
        listAdapter?.toViewStatus()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMineKeyboardBinding {
        return FragmentMineKeyboardBinding.inflate(inflater, container, false)
    }

    override fun initObservers() {
        // Observers are bound to the view lifecycle, so they stop when the view is destroyed even
        // if the fragment lives on.
        with(viewLifecycleOwner) {
            viewModel.zalleRioAdded.observe(this) { keyboards ->
                listAdapter?.updateKeyboardList(MineZalleRioListAdapter.GROUP_DOWNLOADED, keyboards)
            }

            viewModel.diyCoolFonts.observe(this) { keyboards ->
                listAdapter?.updateKeyboardList(MineZalleRioListAdapter.GROUP_CUSTOM, keyboards)
            }

            ZalleRioRepository.changed.observe(this) {
                viewModel.refreshDiyCoolFonts()
            }
            ZalleRioManager.getInstance().updated.observe(this) {
                viewModel.refreshCoolFonts()
            }
        }
    }

    override fun initViews() {
        val layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        binding.rvKeyboardList.layoutManager = layoutManager
        listAdapter?.attachRecyclerView(binding.rvKeyboardList)
    }

    override fun onDestroy() {
        // Frees the adapter's expandable manager and wrapper before the fragment itself is torn
        // down.
        listAdapter?.release()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter is built before the superclass call, so anything that call runs and that
        // reads listAdapter finds it set rather than null; savedInstanceState is passed on to the
        // adapter's expandable manager.
        listAdapter = MineZalleRioListAdapter(requireActivity(), savedInstanceState).apply {
            this.onItemClickListener = itemClickListener
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun toEditStatus() {
        listAdapter?.toEditStatus()
    }

    private fun onItemDelete(item: ZalleRioItem) {
        viewModel.deleteItem(item)
    }

    private fun openCreateZalleRio() {
        val spec = ZalleRioNavigator.createTrackSpec("my_Zallerio", "my_Zallerio")
        ZalleRioNavigator.openCreateFont(requireActivity(), spec)
    }

    private fun openEditorFont(key: String) {
        val spec = ZalleRioNavigator.createTrackSpec("my_Zallerio", "my_Zallerio")
        ZalleRioNavigator.openEditor(requireActivity(), key, track = spec)
    }
}
