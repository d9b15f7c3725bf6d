/*
 * Lists the 3D wallpapers of one category, whose name comes from the fragment arguments. The view
 * model supplies loading, error and item streams: the status page shows loading or error, it is
 * hidden once items arrive, and its retry asks the view model to load again. A tap is logged with
 * the category and opens the preview through ActivityLauncher.
 */
package com.garnera.wallpaper.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mot.wallpaper.Mot3DRepository
import app.mot.wallpaper.logWallpaperClick
import app.mot.wallpaper.logWallpaperShow
import base.BindingFragment
import com.garnera.wallpaper.list.vh.Mot3DListViewHolder
import com.garnera.wallpaper.model.MotWallpaperItem
import com.synovik.inputmethod.databinding.FragmentWallpaperListBinding
import listener.ItemClickListener
import navigation.ActivityLauncher

/**
 * The 3D wallpaper tab of the wallpaper screen: a two-column grid of 3D wallpapers; a tap opens the
 * wallpaper's preview. Each time the tab comes into view it is reported under its category name.
 */
class Mot3DListFragment : BindingFragment<FragmentWallpaperListBinding>(), ItemClickListener<MotWallpaperItem> {

    companion object {
        private const val KEY_NAME = "category_name"
        private const val SPAN_COUNT = 2

        /**
         * The category name goes into the arguments, so it is there again when the system
         * recreates the fragment.
         */
        fun newInstance(name: String): Mot3DListFragment = Mot3DListFragment().apply {
            arguments = Bundle().apply { putString(KEY_NAME, name) }
        }
    }

    private val viewModel by viewModels<Mot3DListViewModel>()
    private val listAdapter = ListAdapter()

    /**
     * Read from the arguments on each use; missing arguments give an empty name, which then
     * appears in the logs and in the page tag.
     */
    private val categoryName: String get() = arguments?.getString(KEY_NAME).orEmpty()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentWallpaperListBinding =
        FragmentWallpaperListBinding.inflate(inflater, container, false)

    override fun initViews() {
        super.initViews()
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), SPAN_COUNT)
        binding.recyclerView.adapter = listAdapter
        binding.statusPage.setRetryListener { viewModel.retry() }
    }

    override fun initObservers() {
        super.initObservers()
        // The observers are tied to the view's lifecycle, so they stop when the view is destroyed
        // and never touch a dead binding.
        viewModel.loading.observe(viewLifecycleOwner) { binding.statusPage.setLoadingVisible(it) }
        viewModel.error.observe(viewLifecycleOwner) { binding.statusPage.setErrorVisible(it) }
        viewModel.items.observe(viewLifecycleOwner) {
            // Any delivered list, even an empty one, hides the status page before the grid is
            // filled.
            binding.statusPage.isVisible = false
            listAdapter.setItems(it)
        }
    }

    override fun onUserVisibleChanged(visible: Boolean) {
        super.onUserVisibleChanged(visible)
        // Only the change to visible is reported, once each time the tab is shown.
        if (visible) logWallpaperShow(categoryName)
    }

    override fun onItemClick(item: MotWallpaperItem) {
        logWallpaperClick(item, categoryName)
        // The page tag is built from the category: "Nature" gives "wallpaper_page_Nature".
        val page = "wallpaper_page_$categoryName"
        ActivityLauncher.launch(this, Mot3DRepository.buildPreviewIntent(requireActivity(), item, page))
    }

    /**
     * Inner, so that each holder gets this fragment as its click listener; the adapter keeps its
     * own copy of the list and redraws everything on each update.
     */
    private inner class ListAdapter : RecyclerView.Adapter<Mot3DListViewHolder>() {
        private val items = mutableListOf<MotWallpaperItem>()

        fun setItems(list: List<MotWallpaperItem>) {
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Mot3DListViewHolder.create(LayoutInflater.from(parent.context), parent, this@Mot3DListFragment)

        override fun onBindViewHolder(holder: Mot3DListViewHolder, position: Int) {
            holder.bind(items[position])
        }
    }
}
