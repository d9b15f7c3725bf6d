package com.bralerix.app.ui.ins.hashtag.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BindingFragment
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.ins.hashtag.edit.InsHashTagEditActivity
import com.bralerix.inputmethod.hashtag.app.details.HashTagDetailsActivity
import com.synovik.inputmethod.databinding.FragmentInsHashtagListBinding

/**
 * The hashtag group list: paged group cards with native ads between them. A card opens the
 * group's detail page; the top entry opens the hashtag edit screen.
 */
class InsHashTagListFragment : BindingFragment<FragmentInsHashtagListBinding>() {

    companion object {
        fun newInstance() = InsHashTagListFragment()
    }

    private val viewModel by viewModels<InsHashTagListViewModel>()

    private val listAdapter = InsHashTagListAdapter(
        onGroupClick = { group ->
            val spec = TrackSpec().also {
                it.type = "hashtag"
                it.pageName = "hashtag_list_page"
            }
            startActivity(HashTagDetailsActivity.createIntent(requireActivity(), group.key.orEmpty(), group, spec))
        },
        onAdRow = { viewModel.enqueueAdRequest(it) }
    )

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentInsHashtagListBinding.inflate(inflater, container, false)

    override fun initViews() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = listAdapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!recyclerView.canScrollVertically(1)) viewModel.loadMore()
            }
        })
        binding.statusView.setRetryListener { viewModel.reload() }
        binding.tvEdit.setOnClickListener {
            startActivity(InsHashTagEditActivity.newIntent(requireContext()))
        }
    }

    override fun initObservers() {
        viewModel.initialLoading.observe(viewLifecycleOwner) { binding.statusView.setLoadingVisible(it) }
        viewModel.error.observe(viewLifecycleOwner) { binding.statusView.setErrorVisible(it) }
        viewModel.items.observe(viewLifecycleOwner) { listAdapter.setItems(it) }
        viewModel.moreItems.observe(viewLifecycleOwner) { listAdapter.appendItems(it) }
        viewModel.loadingFeedAd.observe(viewLifecycleOwner) { position ->
            if (position != null) viewModel.loadAd(requireActivity(), position)
        }
        viewModel.feedAdLoaded.observe(viewLifecycleOwner) { (position, ad) -> listAdapter.setAd(position, ad) }
        viewModel.loadInitial()
    }
}
