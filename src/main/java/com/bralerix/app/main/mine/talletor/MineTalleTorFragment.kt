/*
 * Fragment that shows the user's text items in a two-column staggered grid and handles their
 * clicks. Items come from the view model's talleTorList LiveData, which is reloaded whenever
 * DiyTalleTorRepository reports a change. The adapter is built in onViewCreated before the super
 * call, so it already exists for setup the base class does there. Clicks come back through the
 * OnMixClickListener callbacks, which open screens, copy text, delete items or log events.
 */
package com.bralerix.app.main.mine.talletor

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import app.core.log.showToastRes
import app.track.TrackLogger
import app.track.TrackSpecUtils

import com.quaberia.diy.talletor.model.create.TalleTorFeedItem
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.detail.britenix.BritenixDetailNavigator
import com.bralerix.app.main.britenix.single.TalleTorSingleContentActivity
import com.bralerix.app.main.mine.HomeMineFragment
import com.bralerix.app.main.mine.download.EditableBindingFragment
import com.synovik.inputmethod.databinding.FragmentMineKeyboardBinding

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

import britenix.BritenixType

import navigation.ActivityLauncher

import repository.DiyTalleTorRepository
import repository.TalleTorNavigator

class MineTalleTorFragment :
    EditableBindingFragment<FragmentMineKeyboardBinding>(),
    MineTalleTorListAdapter.OnMixClickListener {

    /**
     * The view model is scoped to this fragment, so it keeps its list and edit state across view
     * recreation.
     */
    private val viewModel: MineTalleTorViewModel by viewModels()

    /**
     * Assigned in onViewCreated. Every use goes through a safe call, so a call made before then
     * does nothing.
     */
    private var listAdapter: MineTalleTorListAdapter? = null

    override fun createBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): FragmentMineKeyboardBinding {
        return FragmentMineKeyboardBinding.inflate(inflater, container, false)
    }

    override fun initViews() {
        binding.rvKeyboardList.layoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        listAdapter?.attachRecyclerView(binding.rvKeyboardList)
    }

    override fun initObservers() {
        // Each emission replaces the adapter's whole list.
        viewModel.talleTorList.observe(viewLifecycleOwner) {
            listAdapter?.updateTalleTorList(it)
        }
        DiyTalleTorRepository.changes.observe(viewLifecycleOwner) {
            // Only a true change triggers a reload. It keeps the parent's edit state, which falls
            // back to false when the parent is not a HomeMineFragment.
            if (it) {
                viewModel.loadTalleTorList((parentFragment as? HomeMineFragment)?.hasOpenEdit ?: false)
            }
        }
        // Initial load, using the view model's default arguments.
        viewModel.loadTalleTorList()
    }

    /**
     * Entering and leaving edit mode is left to the view model, whose items' isEdit flags switch
     * the row icons.
     */
    override fun toEditStatus() {
        viewModel.startEdit()
    }

    override fun confirmEdit() {
        viewModel.finishEdit()
    }

    override fun onItemAddCustomizeClick() {
        TalleTorNavigator.run {
            openCreate(
                requireActivity(),
                createSpec("my_talletor", "my_talletor")
            )
        }
        // The log spec is built with type 2 and no key.
        TrackLogger.logAddCustomize(
            TrackLogger.specWithType(2, null, null)
        )
    }

    override fun onItemViewClick(item: Item) {
        // Items of any other type are ignored.
        when (item) {
            is TalleTorFeedItem -> {
                TalleTorNavigator.run {
                    openEdit(
                        requireActivity(), item.key, createSpec("my_talletor", "my_talletor")
                    )
                }
                TrackLogger.logView(
                    TrackLogger.specWithType(2, null, item.key)
                        .apply {
                            // The current custom item count is attached to the view log.
                            TrackSpecUtils.setCustomItemCount(
                                this,
                                viewModel.getCustomItemCount()
                            )
                        }
                )
            }
            is MineTalleTorContentItem -> {
                BritenixDetailNavigator.openDetail(
                    requireActivity(),
                    contentKey = item.data.key,
                    contentType = BritenixType.TEXT_ART.value,
                    session = "my_talletor"
                )
            }
            is MineTalleTorGroupItem -> {
                // A group without a groupKey is ignored.
                val key = item.data.groupKey ?: return
                ActivityLauncher.launch(
                    this,
                    TalleTorSingleContentActivity.createKeyIntent(
                        requireActivity(),
                        key,
                        "my_talletor"
                    )
                )
            }
        }
    }

    override fun onItemCopyClick(item: Item) {
        if (item is TalleTorFeedItem) {
            // An exception from copying, the toast or logging is printed and swallowed, and the
            // steps after the one that threw are skipped.
            try {
                (activity?.getSystemService(ClipboardManager::class.java))?.setPrimaryClip(
                    ClipData.newPlainText(
                        "DiyTalleTor",
                        item.content
                    )
                )
                showToastRes(R.string.copy_remind)
                TrackLogger.logCopy(
                    TrackLogger.specWithType(2, null, null).apply {
                        TrackSpecUtils.setCustomItemCount(
                            this,
                            viewModel.getCustomItemCount()
                        )
                    }
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onItemDeleteClick(item: Item) {
        // The item disappears from the grid once the view model emits a new talleTorList.
        viewModel.deleteItem(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The saved state is handed to the adapter, so it can restore its own state after
        // recreation.
        listAdapter = MineTalleTorListAdapter(savedInstanceState)
        listAdapter?.setOnItemClickListener(this)
        super.onViewCreated(view, savedInstanceState)
    }
}
