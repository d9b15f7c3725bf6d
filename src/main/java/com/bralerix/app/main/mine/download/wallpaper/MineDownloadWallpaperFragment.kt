/*
 * Lists the user's saved wallpapers and related items in a RecyclerView, with WallpaperAdapter as
 * the source of rows and DownloadedWallpaperViewModel as the source of data. Each list from
 * viewModel.items replaces the adapter's contents, and an empty list shows the status page
 * instead. Row taps and delete taps come back from the adapter as LiveData events, and this
 * fragment acts on them by the item's runtime type. A delete tap first asks for confirmation
 * through confirmDelete, and the item is removed only when onDeleteConfirmed runs. The edit hooks
 * from EditableBindingFragment switch the adapter's delete icons on and off, and any
 * WallpaperRepository data change reloads the list.
 */
package com.bralerix.app.main.mine.download.wallpaper

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnera.wallpaper.model.MotWallpaperItem
import com.garnera.wallpaper.unlock.MotDetailActivity
import com.bralerix.app.data.model.common.FindMore
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.data.model.wallpaper.WallContent
import com.bralerix.app.detail.theme.ThemePackPreviewActivity
import com.bralerix.app.main.MainActivity
import com.bralerix.app.main.mine.download.EditableBindingFragment
import com.bralerix.app.ui.wallpaper.set.WallpaperSetAsFragment
import com.synovik.inputmethod.databinding.FragmentMineWallpaperBinding
import com.wallo.util.EventObserver
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import app.core.log.click
import app.britenix.data.WallpaperRepository
import navigation.ActivityLauncher
import app.track.TrackLogger

class MineDownloadWallpaperFragment : EditableBindingFragment<FragmentMineWallpaperBinding>() {

    private val viewModel by viewModels<DownloadedWallpaperViewModel>()
    /**
     * The adapter is a property initializer, so one instance lives as long as the fragment, while
     * its events are observed with viewLifecycleOwner.
     */
    private val adapter = WallpaperAdapter()

    // Deletes the item held by the pending delete event once the user confirms
    private val onDeleteConfirmed: () -> Unit = {
        when (val deletedItem = adapter.itemDeleteEvent.value?.peekContent()) {
            is WallContent -> {
                // For WallContent, only the view model is asked to delete, and the adapter is left
                // as it is. The row stays until viewModel.items delivers a new list.
                viewModel.deleteWallpaper(deletedItem)
                TrackLogger.trackDelete(
                    TrackLogger.createSpec(
                        4,
                        4,
                        deletedItem.title,
                        deletedItem.key
                    )
                )
            }
            is MotWallpaperItem -> {
                // Removes the row from the adapter at once, then asks the view model to delete the
                // stored item.
                adapter.deleteItem(deletedItem)
                viewModel.deleteMotWallpaper(deletedItem)
            }
        }
    }

    /**
     * Passing false means the inflater does not attach the root to container.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentMineWallpaperBinding.inflate(inflater, container, false)

    override fun initViews() {
        binding.recyclerView.adapter = adapter
        (binding.recyclerView.layoutManager as? GridLayoutManager)?.spanSizeLookup =
            object : GridLayoutManager.SpanSizeLookup() {
                // String titles and FindMore rows take 2 spans, and every other item takes 1. An
                // out-of-range position makes getItem return null, which also gives 1.
                override fun getSpanSize(position: Int) =
                    adapter.getItem(position).let {
                        if (it is String || it is FindMore) 2 else 1
                    }
            }
    }

    override fun initObservers() {
        viewModel.items.observe(viewLifecycleOwner) { wallpapers ->
            adapter.submitList(wallpapers.filterNotNull())
            // The status page is shown exactly when the emitted list is empty and hidden
            // otherwise.
            val isListEmpty = wallpapers.isEmpty()
            binding.statusPage.isVisible = isListEmpty
        }

        // Tapping the status page starts MainActivity with the same argument that the FindMore row
        // uses.
        binding.statusPage.click {
            startActivity(
                MainActivity.newIntent(requireActivity(), 2)
            )
        }

        // The when has no branch for String titles or spacer items, so tapping those does nothing.
        adapter.itemClickEvent.observe(viewLifecycleOwner, EventObserver {
            when (it) {
                is WallContent -> {
                    val spec = TrackLogger.createSpec(
                        4, 4,
                        it.title, it.key
                    )
                    // The set-as dialog goes on childFragmentManager with the tag "set_as".
                    WallpaperSetAsFragment.newInstance(it, spec).showAllowingStateLoss(
                        childFragmentManager, "set_as"
                    )
                }
                is ThemePackItem -> {
                    ThemePackPreviewActivity.start(
                        requireActivity(), it, "my_wallpaper_recommend"
                    )
                    TrackLogger.trackItemClick(
                        TrackLogger.createSpec(
                            4, 4,
                            it.title, it.key, it.title
                        )
                    )
                }
                is MotWallpaperItem -> {
                    val intent = MotDetailActivity.newIntent(
                        requireActivity(), it, TrackLogger.getSource(4)
                    )
                    // The intent goes through ActivityLauncher with this fragment rather than
                    // through startActivity.
                    ActivityLauncher.launch(this, intent)
                }
                is FindMore -> {
                    startActivity(
                        MainActivity.newIntent(requireActivity(), 2)
                    )
                }
            }
        })
        // A delete tap only opens the confirmation, and removal waits for onDeleteConfirmed. Only
        // WallContent items log a delete click here.
        adapter.itemDeleteEvent.observe(viewLifecycleOwner, EventObserver {
            confirmDelete(onDeleteConfirmed)
            (it as? WallContent)?.let { content ->
                TrackLogger.trackDeleteClick(TrackLogger.createSpec(4, 4, content.title, content.key))
            }
        })
        // Any data change event from WallpaperRepository reloads the list through
        // viewModel.localData(), whatever the event holds.
        WallpaperRepository.getDataChangeEvent().observe(
            viewLifecycleOwner,
            EventObserver {
                viewModel.localData()
            }
        )

        // Reports whether the first visible row is something other than a downloaded wallpaper
        binding.recyclerView.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Skips scroll callbacks that arrive after the fragment is detached.
                    if (!isAdded) return
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        (recyclerView.layoutManager as? LinearLayoutManager)?.let { layoutManager ->
                            val firstVisible = layoutManager.findFirstVisibleItemPosition()
                            // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1)
                            // when no row is visible, and this check skips that case.
                            if (firstVisible >= 0) {
                                // View types are layout resource IDs, so this comparison tells
                                // whether the first visible row is a WallContent item.
                                val viewType = adapter.getItemViewType(firstVisible)
                                TrackLogger.setScrollTrack(viewType != R.layout.wallpaper_list_item)
                            }
                        }
                    }
                }
            }
        )
    }

    override fun toEditStatus() = adapter.enableEditMode()

    override fun confirmEdit() = adapter.disableEditMode()

    override fun onDestroy() {
        super.onDestroy()
        // Clears the scroll flag so that its last value does not outlive this fragment.
        TrackLogger.setScrollTrack(false)
    }
}
