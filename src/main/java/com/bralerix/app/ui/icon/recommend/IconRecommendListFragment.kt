/*
 * A fragment that lists ThemePackItem entries from IconRecommendViewModel in a vertical
 * RecyclerView, with a status view for loading, error and retry. initViews reads the arguments,
 * builds the adapter and sets up spacing. initObservers then starts the first load and binds the
 * view model's LiveData to the status view, the list and the header. enableClick and listAdapter
 * are set in initViews, so initObservers sees them only if it runs afterwards. The "click" flag
 * turns on both opening an item's detail page and scroll paging.
 */
package com.bralerix.app.ui.icon.recommend

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.track.TrackReporter
import base.BindingFragment
import com.wallo.util.EventObserver
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.detail.icon.IconsDetailActivity
import com.bralerix.app.track.TrackSpec
import com.bralerix.zallerio.selectorbar.MarginRectItemDecoration
import com.synovik.inputmethod.databinding.FragmentIconRecommendListBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import intents.getPageName

class IconRecommendListFragment : BindingFragment<FragmentIconRecommendListBinding>() {

    /**
     * Stays false until initParams reads the arguments, so both item taps and scroll paging stay
     * off until then.
     */
    private var enableClick = false
    /**
     * Nullable, so observer callbacks that arrive before the adapter exists do nothing.
     */
    private var listAdapter: IconRecommendListAdapter? = null

    private val viewModel: IconRecommendViewModel by viewModels()

    private fun initParams() {
        // Missing arguments or a missing key both give false.
        enableClick = arguments?.getBoolean("click", false) ?: false
    }

    /**
     * Null title or key is sent as an empty string, so the event is still reported.
     */
    private fun reportClick(icon: ThemePackItem) = TrackSpec().run {
        putExtra("open_type", TrackReporter.getOpenType())
        title = icon.title.orEmpty()
        pageName = arguments.getPageName()
        key = icon.key.orEmpty()
        TrackReporter.report(this)
    }

    private fun setupScrollListener() {
        val layoutManager =
            binding.recyclerView.layoutManager as? LinearLayoutManager ?: return
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val lastVisible = layoutManager.findLastVisibleItemPosition()
                val visibile = layoutManager.childCount
                val total = layoutManager.itemCount
                // Request the next page once the end of the list comes into view.
                val needLoadMore = lastVisible + visibile >= total
                // Because childCount is added on top of the last visible position, this fires
                // before the real end. For example, last visible 12 with 8 children and 20 items
                // gives 20 >= 20.
                if (needLoadMore) {
                    // Posting moves the adapter change out of the scroll callback, where
                    // RecyclerView does not allow it. realBinding is null-safe once the view is
                    // gone.
                    realBinding?.recyclerView?.post {
                        listAdapter?.showItemLoading()
                        viewModel.loadMore()
                    }
                }
            }
        })
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentIconRecommendListBinding {
        return FragmentIconRecommendListBinding.inflate(
            inflater,
            container,
            false
        )
    }

    override fun initObservers() {
        super.initObservers()
        // Loading starts here, before the observers below are attached.
        viewModel.loadInitial()
        binding.pageStatus.setRetryListener {
            viewModel.retry()
        }
        viewModel.initialLoading.observe(viewLifecycleOwner) {
            binding.pageStatus.setLoadingVisible(it)
        }
        viewModel.error.observe(viewLifecycleOwner) {
            binding.pageStatus.setErrorVisible(it)
        }
        viewModel.items.observe(viewLifecycleOwner) {
            listAdapter?.submitList(it)
        }
        // Each event's items are appended to the list, while the items LiveData replaces the whole
        // list.
        viewModel.moreItems.observe(viewLifecycleOwner, EventObserver {
            listAdapter?.appendItems(it)
        })
        viewModel.title.observe(viewLifecycleOwner) {
            binding.tvGroupName.text = it
            // Restyled on every title update: SmallTitle text with a heart drawable at the start.
            TextViewCompat.setTextAppearance(binding.tvGroupName, R.style.SmallTitle)
            binding.tvGroupName.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.ic_heart_pink,
                0,
                0,
                0
            )
        }
        if (enableClick) {
            setupScrollListener()
        }
    }

    override fun initViews() {
        super.initViews()
        initParams()
        val activity: FragmentActivity = requireActivity()
        // The lambda receives the tapped item and does nothing unless clicks are enabled.
        listAdapter = IconRecommendListAdapter(activity) {
            if (enableClick) {
                activity.startActivity(
                    IconsDetailActivity.newIntent(activity, it, null)
                )
                reportClick(it)
            }
        }
        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
            setHasFixedSize(true)
            val textSpace = resources.getDimensionPixelSize(R.dimen.highlight_list_space_size)
            val horizontalSpace =
                resources.getDimensionPixelSize(R.dimen.highlight_list_horizontal_space_size)
            // First, middle and end rects for the decoration. With textSpace 8, they give
            // top/bottom margins of 16/8, 8/16 and 8/8.
            val firstBound =
                Rect(horizontalSpace, textSpace * 2, horizontalSpace, textSpace)
            val middleBound =
                Rect(horizontalSpace, textSpace, horizontalSpace, textSpace * 2)
            val endBound =
                Rect(horizontalSpace, textSpace, horizontalSpace, textSpace)
            addItemDecoration(
                MarginRectItemDecoration(firstBound, middleBound, endBound)
            )
            adapter = listAdapter
        }
    }
}
