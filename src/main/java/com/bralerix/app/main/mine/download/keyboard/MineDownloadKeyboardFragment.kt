/*
 * Lists the keyboard themes in expandable groups, one group for each LiveData of
 * MineDownloadKeyboardViewModel. The adapter is built in onViewCreated, attached in initViews and
 * fed in initObservers, and the host's toEditStatus and confirmEdit switch it between edit and
 * view status. Row clicks come back through one shared listener. Deletes go through confirmDelete,
 * and onResume reloads the custom themes each time the page returns.
 */
package com.bralerix.app.main.mine.download.keyboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.theme2.DiyThemeTracker
import app.theme2.ThemeLauncher
import com.bralerix.app.data.model.keyboard.KeyboardListItem
import com.bralerix.app.main.keyboard.slide.KeyboardSlideActivity
import com.bralerix.app.main.mine.download.EditableBindingFragment
import com.synovik.inputmethod.databinding.FragmentMineKeyboardBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import theme.Theme
import theme.ThemeManager

/**
 * Mine page "my keyboards": the keyboard themes on the device by group, and online suggestions.
 * A theme row applies that theme; in edit mode a downloaded or custom theme can be deleted; the
 * first custom row creates a new custom theme; a suggestion opens the keyboard theme detail.
 */
class MineDownloadKeyboardFragment : EditableBindingFragment<FragmentMineKeyboardBinding>() {

    private val viewModel by viewModels<MineDownloadKeyboardViewModel>()
    private var listAdapter: MineDownloadKeyboardAdapter? = null

    private val itemClickListener = object : ItemClickListener {
        override fun onThemeDeleteClick(theme: Theme) {
            // The delete runs only after the user agrees, and is skipped if the fragment has lost
            // its activity by then.
            confirmDelete { activity?.let { viewModel.deleteKeyboardTheme(it, theme) } }
        }

        override fun onThemeClick(theme: Theme) {
            ThemeManager.getInstance().applyTheme(theme, true)
            Toast.makeText(requireContext(), R.string.mine_keyboard_applied, Toast.LENGTH_SHORT).show()
        }

        override fun onKeyboardItemClick(item: KeyboardListItem) {
            // The current suggestion list is passed along with the tapped item; it is null if no
            // suggestions have loaded yet.
            val list = viewModel.onlineKeyboards.value
            startActivity(KeyboardSlideActivity.createIntent(requireContext(), null, item, PAGE_NAME, list))
        }

        override fun onActionClick(action: Int) {
            // Any other action type is ignored.
            if (action == DownloadItemAction.TYPE_CUSTOM_THEME) {
                ThemeLauncher.launch(requireActivity(), DiyThemeTracker.createPageSpec(PAGE_NAME))
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentMineKeyboardBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A new adapter for each view, given savedInstanceState so its expandable manager can take
        // its saved state.
        listAdapter = MineDownloadKeyboardAdapter(requireContext(), savedInstanceState, itemClickListener)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun initViews() {
        binding.rvKeyboardList.layoutManager = LinearLayoutManager(requireContext())
        // Sets the wrapped adapter on the list, not the one created above.
        listAdapter?.attachRecyclerView(binding.rvKeyboardList)
    }

    override fun initObservers() {
        // Each source fills its own group; an empty list removes that group through updateGroup.
        viewModel.preInstalledKeyboards.observe(viewLifecycleOwner) {
            listAdapter?.updateGroup(MineDownloadKeyboardAdapter.GROUP_PRE_INSTALLED, it)
        }
        viewModel.downloadedKeyboards.observe(viewLifecycleOwner) {
            listAdapter?.updateGroup(MineDownloadKeyboardAdapter.GROUP_DOWNLOADED, it)
        }
        viewModel.customThemes.observe(viewLifecycleOwner) {
            listAdapter?.updateGroup(MineDownloadKeyboardAdapter.GROUP_CUSTOM, it)
        }
        // The title is set on its own and may be null.
        viewModel.onlineGroupTitle.observe(viewLifecycleOwner) { listAdapter?.setOnlineGroupTitle(it) }
        viewModel.onlineKeyboards.observe(viewLifecycleOwner) {
            listAdapter?.updateGroup(MineDownloadKeyboardAdapter.GROUP_ONLINE, it)
        }
    }

    override fun onResume() {
        super.onResume()
        // A custom theme made on the editor screen shows on return.
        viewModel.refreshCustomThemes()
    }

    override fun toEditStatus() {
        listAdapter?.toEditStatus()
    }

    override fun confirmEdit() {
        listAdapter?.toViewStatus()
    }

    override fun onDestroy() {
        // Frees the expandable manager and wrapper of the last adapter that was built.
        listAdapter?.release()
        super.onDestroy()
    }

    private companion object {
        const val PAGE_NAME = "my_keyboard"
    }
}
