/*
 * Shows one page of avatar items in a three-column grid, loads more as the user nears the end, and
 * keeps a single selection in step with a view model shared across the activity. initViews reads
 * the arguments, attaches the page's view model to its group and builds the grid. initObservers
 * then routes the first list through setAvatarList and later pages through the adapter's
 * appendItems. The selection lives in the shared view model's selectItem and initSelectItem. The
 * first list marks one item before it is submitted, and later appends or becoming visible reapply
 * the shared selection to the adapter.
 */
package com.quaberia.diy.ins.fragment

import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BindingFragment
import com.quaberia.diy.ins.activity.ScrollStartListener
import com.quaberia.diy.ins.adapter.DiyAvatarAdapter
import com.quaberia.diy.ins.data.DiyInsAvatarItem
import com.quaberia.diy.ins.viewmodel.DiyInsAvatarListViewModel
import com.quaberia.diy.ins.viewmodel.DiyInsAvatarViewModel
import com.bralerix.app.data.model.common.Item
import com.bralerix.zallerio.selectorbar.MarginRectItemDecoration
import com.bralerix.widget.WrapGridLayoutManager
import com.synovik.inputmethod.databinding.FragmentDiyAvatarListBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import config.DevFlags
import navigation.IntentExtras
import app.widget.support.DeviceInfo

class DiyInsAvatarListFragment : BindingFragment<FragmentDiyAvatarListBinding>() {

    private val viewModel: DiyInsAvatarListViewModel by viewModels()
    private val sharedViewModel: DiyInsAvatarViewModel by activityViewModels()

    private var listAdapter: DiyAvatarAdapter? = null
    /**
     * Page index taken from the arguments. It stays -1 until initViews reads it, and only page 0
     * may fall back to selecting its first item.
     */
    private var position = -1

    companion object {
        private const val SPAN_COUNT = 3
        private const val TAG = "DiyInsAvatarFragment"

        fun newInstance(key: String, name: String, pageName: String, position: Int): DiyInsAvatarListFragment {
            return DiyInsAvatarListFragment().apply {
                arguments = Bundle().apply {
                    // Group, name and page name are written through the IntentExtras helpers, and
                    // initViews reads the group back as the id passed to attach.
                    IntentExtras.key(IntentExtras.name(IntentExtras.putGroup(this, key), name), pageName)
                    putInt("position", position)
                }
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentDiyAvatarListBinding {
        return FragmentDiyAvatarListBinding.inflate(inflater, container, false)
    }

    private fun initRecyclerView() {
        val context = requireActivity()
        listAdapter = DiyAvatarAdapter(context)
        listAdapter?.onItemClick = { item ->
            if (item.key != sharedViewModel.selectItem.value?.key) {
                sharedViewModel.updateSelectItem(item)
                listAdapter?.setSelect(item)
            }
        }
        val layoutManager: GridLayoutManager = WrapGridLayoutManager(context, SPAN_COUNT, GridLayoutManager.VERTICAL, false)
        binding.recyclerView.let {
            it.layoutManager = layoutManager
            it.setHasFixedSize(true)

            val verticalSpace = DeviceInfo.dpToPx(4)
            val horizontalSpace = DeviceInfo.dpToPx(4)
            val topFirst = Rect(horizontalSpace, verticalSpace, verticalSpace, verticalSpace)
            val topMiddle = Rect(verticalSpace, verticalSpace, horizontalSpace, verticalSpace)
            val topLast = Rect(verticalSpace, verticalSpace, verticalSpace, verticalSpace)
            it.addItemDecoration(MarginRectItemDecoration(topFirst, topMiddle, topLast))
            it.adapter = listAdapter

            // The loading footer takes the whole row.
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // The footer's view type is its layout id. Returning SPAN_COUNT (3) makes it
                    // fill a row, while every avatar takes one column.
                    return if (listAdapter?.getItemViewType(position) == R.layout.loading_ins_more) {
                        SPAN_COUNT
                    } else {
                        1
                    }
                }
            }

            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                        (activity as? ScrollStartListener)?.onScrollStart()
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Adding childCount to the last visible position triggers loading early. For
                    // example, with 12 children shown, the last visible at 20 and 30 items, 12 +
                    // 20 = 32 >= 27, so loading starts.
                    if (layoutManager.childCount + layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - 3) {
                        if (viewModel.canLoadMore()) {
                            // The adapter change is posted rather than made inside the scroll
                            // callback, and realBinding is used because the view may already be
                            // gone when this runs.
                            realBinding?.recyclerView?.post {
                                listAdapter?.showItemLoading()
                                viewModel.loadMore()
                            }
                        }
                    }
                }
            })
        }
    }

    private fun refreshSelectItem() {
        val selectItem: DiyInsAvatarItem? = sharedViewModel.selectItem.value
        if (selectItem == null) {
            Log.w(TAG, "refreshSelectItem: item is null")
            return
        }

        listAdapter?.setSelect(selectItem)
    }

    private fun setAvatarList(list: List<Item>) {
        // Marking the select flag before submitList makes the submitted items already carry the
        // chosen state.
        setSelectItemForList(list)
        listAdapter?.submitList(list)
    }

    private fun setCurrentTargetItem(list: List<Item>, targetItem: DiyInsAvatarItem?) {
        // If no key matches, indexOfFirst gives -1 and getOrNull returns null, so nothing is
        // marked and initSelectItem stays as it is.
        targetItem?.let { item ->
            val index = list.indexOfFirst { it is DiyInsAvatarItem && it.key == item.key }
            (list.getOrNull(index) as? DiyInsAvatarItem)?.let {
                it.select = true
                sharedViewModel.initSelectItem = null
            }
        }
    }

    private fun setSelectItemForList(list: List<Item>) {
        val initItem = sharedViewModel.initSelectItem
        val selectItem = sharedViewModel.selectItem.value
        if (DevFlags.DEV) {
            Log.i(TAG, "setSelectItemForList: initItem: $initItem, position: $position, selectItem: $selectItem")
        }
        // Page 0 with no pending item keeps the current selection, or else selects its first item.
        // Other pages, or any pending item, take the branch below.
        if (initItem == null && position == 0) {
            selectItem?.let {
                setCurrentTargetItem(list, it)
            } ?: run {
                // If the first element is not a DiyInsAvatarItem, nothing is selected and the
                // shared selection stays null.
                val firstItem = list.firstOrNull() as? DiyInsAvatarItem
                firstItem?.let {
                    it.select = true
                    sharedViewModel.updateSelectItem(it)
                }
            }
        } else {
            if (initItem != null) {
                // A pending item is cleared only once some page holds its key, so a page that
                // lacks it leaves it for another page to match.
                val index = list.indexOfFirst { it is DiyInsAvatarItem && it.key == initItem.key }
                (list.getOrNull(index) as? DiyInsAvatarItem)?.let {
                    it.select = true
                    sharedViewModel.initSelectItem = null
                }
            } else {
                setCurrentTargetItem(list, selectItem)
            }
        }
    }

    override fun initObservers() {
        super.initObservers()
        viewModel.initialLoading.observe(viewLifecycleOwner) { isLoading ->
            binding.statusView.setLoadingVisible(isLoading)
        }
        viewModel.error.observe(viewLifecycleOwner) { isError ->
            binding.statusView.setErrorVisible(isError)
        }
        viewModel.items.observe(viewLifecycleOwner) { list ->
            setAvatarList(list)
        }
        viewModel.moreItems.observe(viewLifecycleOwner) { list ->
            listAdapter?.appendItems(list.orEmpty())
            // New items arrive unmarked, so the shared selection is reapplied after they are
            // appended.
            refreshSelectItem()
        }
    }

    override fun initViews() {
        super.initViews()
        val groupId = IntentExtras.group(arguments)
        val from = IntentExtras.from(arguments)
        IntentExtras.listType(arguments)
        position = arguments?.getInt("position", -1) ?: -1

        viewModel.attach(groupId)
        initRecyclerView()

        sharedViewModel.reportPageShow(from)
    }

    override fun onUserVisibleChanged(visible: Boolean) {
        super.onUserVisibleChanged(visible)
        // The selection may have changed on another page while this one was hidden, so it is
        // reapplied each time the page shows.
        if (visible) {
            refreshSelectItem()
        }
    }
}
