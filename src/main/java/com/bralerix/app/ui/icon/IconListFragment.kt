/*
 * Loading and paging belong to the view model. The fragment forwards the first load, retries and
 * load-more requests to it, and feeds its LiveData into the page status view and the adapter. A
 * full list replaces the adapter's rows, and each later page is appended.
 */
package com.bralerix.app.ui.icon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BindingFragment
import com.bralerix.app.detail.icon.IconsDetailActivity
import com.bralerix.app.ui.icon.recommend.IconRecommendListAdapter
import com.synovik.inputmethod.databinding.FragmentIconRecommendListBinding
import navigation.IntentExtras

/**
 * The icons tab of the themes page: the icon packs, page by page as the list scrolls to its end;
 * a pack opens its icon page.
 */
class IconListFragment : BindingFragment<FragmentIconRecommendListBinding>() {

    companion object {
        /**
         * The source is kept in the arguments and passed on to the icon page of any pack that is
         * opened.
         */
        fun newInstance(source: String): IconListFragment =
            IconListFragment().apply { arguments = Bundle().also { IntentExtras.putSource(it, source) } }
    }

    private val viewModel: IconListViewModel by viewModels()
    private var listAdapter: IconRecommendListAdapter? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentIconRecommendListBinding.inflate(inflater, container, false)

    override fun initViews() {
        super.initViews()
        binding.tvGroupName.isGone = true
        val activity = requireActivity()
        val source = IntentExtras.getSource(arguments)
        // The click gives the tapped pack to IconsDetailActivity together with this tab's source.
        listAdapter = IconRecommendListAdapter(activity) {
            activity.startActivity(IconsDetailActivity.newIntent(activity, it, source))
        }
        val layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = listAdapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Runs when the list scrolls down while its last row is on screen; with 20 rows,
                // that is once position 19 shows. It can run on several scroll events in a row,
                // and each run asks for more.
                if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - 1) {
                    // Posted so the adapter change happens after the current scroll callback, not
                    // during it.
                    recyclerView.post {
                        listAdapter?.showItemLoading()
                        viewModel.loadMore()
                    }
                }
            }
        })
    }

    override fun initObservers() {
        super.initObservers()
        binding.pageStatus.setRetryListener { viewModel.retry() }
        viewModel.initialLoading.observe(viewLifecycleOwner) { binding.pageStatus.setLoadingVisible(it) }
        viewModel.error.observe(viewLifecycleOwner) { binding.pageStatus.setErrorVisible(it) }
        // items replaces the whole list, while moreItems only appends a page.
        viewModel.items.observe(viewLifecycleOwner) { listAdapter?.submitList(it) }
        viewModel.moreItems.observe(viewLifecycleOwner) { listAdapter?.appendItems(it) }
        // The first load starts only after every observer is registered, so its loading state and
        // its results reach the views.
        viewModel.loadInitial()
    }
}
