/*
 * Shows one category of widgets as a three-column paged grid. newInstance stores the request key
 * and category name as arguments, and initViews reads them and builds the adapter. initObservers
 * binds the view model's items, loading and error LiveData to the list and status view, then
 * starts the first load with that key. Scrolling near the end asks the view model for more items,
 * and clicking a widget opens its detail screen and reports a click event.
 */
package com.bralerix.app.ui.widget.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.track.TrackReporter
import base.BindingFragment
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.widget.detail.WidgetContentActivity
import com.bralerix.widget.WrapGridLayoutManager
import com.synovik.inputmethod.databinding.FragmentListWidgetBinding
import listener.ItemClickListener
import navigation.ActivityLauncher

class WidgetListFragment : BindingFragment<FragmentListWidgetBinding>() {

    companion object {
        private const val TAG = "WidgetListFragment"
        const val SPAN_COUNT = 3

        fun newInstance(requestKey: String?, categoryName: String?): WidgetListFragment {
            val args = Bundle()
            // Null values are stored as empty strings, so the fields below never become null.
            args.putString("request_key", requestKey ?: "")
            args.putString("key_name", categoryName ?: "")
            val fragment = WidgetListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private val viewModel : WidgetListViewModel by viewModels()
    private var listAdapter: WidgetHomeListAdapter? = null

    private var requestKey = ""
    private var categoryName = ""

    private fun initRecyclerView() {
        listAdapter = WidgetHomeListAdapter(requireContext()).apply {
            onItemClickListener = object : ItemClickListener<ThemePackItem> {
                override fun onItemClick(item: ThemePackItem) {
                    val bundle = TrackSpec().apply {
                        // For example, category "Clock" gives the page name "widget_page_Clock".
                        pageName = "widget_page_$categoryName"
                        title = item.title ?: ""
                    }
                    // The same TrackSpec goes to the detail screen and to the click report.
                    val intent = WidgetContentActivity.createIntent(requireContext(), item, bundle)
                    ActivityLauncher.launch(this@WidgetListFragment, intent)
                    TrackReporter.track("widget_page", "rs_click", bundle)
                }
            }
        }
        val layoutManager = WrapGridLayoutManager(requireContext(), SPAN_COUNT)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Until the adapter exists, every position takes the full row.
                return listAdapter?.getItemSpanSize(position, SPAN_COUNT) ?: SPAN_COUNT
            }
        }
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = listAdapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val total = layoutManager.itemCount
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                // For example, with 20 items and position 17 last visible, 20 - 17 = 3 triggers a
                // load, and only downward scrolls (dy > 0) count.
                val needLoadMore = total - lastVisibleItemPosition <= 3
                if (dy > 0 && needLoadMore) {
                    // Posting defers loadMore until after the scroll callback returns, so any
                    // resulting list update does not run mid-scroll; the safe call skips it when
                    // realBinding is null.
                    realBinding?.recyclerView?.post {
                        viewModel.loadMore()
                    }
                }
            }
        })
    }

    override fun initObservers() {
        super.initObservers()
        viewModel.items.observe(viewLifecycleOwner) {
            listAdapter?.submitList(it)
        }
        viewModel.initialLoading.observe(viewLifecycleOwner) {
            // The list is hidden while the first page loads and is shown again when loading ends.
            binding.recyclerView.isVisible = !it
            binding.viewStatus.setLoadingVisible(it)
        }
        viewModel.error.observe(viewLifecycleOwner) {
            binding.viewStatus.setErrorVisible(it)
        }
        binding.viewStatus.setRetryListener {
            viewModel.retry()
        }
        // This uses the requestKey set in initViews, so initViews must have run before this line.
        viewModel.initKeyAndLoadInitial(requestKey)
    }

    override fun initViews() {
        super.initViews()
        arguments?.let {
            requestKey = it.getString("request_key", "")
            categoryName = it.getString("key_name", "")
        }
        initRecyclerView()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentListWidgetBinding =
        FragmentListWidgetBinding.inflate(inflater, container, false)
}
