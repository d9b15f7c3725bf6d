/*
 * Shows a grid of DIY theme backgrounds, with gallery and camera entries, and reports the chosen
 * image to onResChangedListener. BackgroundViewModel is scoped to the activity and publishes
 * loading, error, the list, download results and replayed clicks. The fragment puts lists into
 * BackgroundAdapter and shares them with CreateThemeViewModel under index 0. A click on a tile
 * either reuses its local image or asks the view model to download it; the result comes back
 * through downloadItems. backgroundAdapter is lateinit, so initViews must run before any observer
 * callback reaches it. ImageBridge is registered in initObservers and released in onDestroy.
 */
package com.quaberia.diy.theme.res.bg

import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quaberia.diy.theme.create.CreateThemeViewModel
import com.quaberia.diy.theme.res.DiyResBaseFragment
import com.quaberia.diy.theme.res.bg.model.BackgroundActionItem
import com.quaberia.diy.theme.res.bg.model.BgDownloadResult
import com.quaberia.diy.theme.res.bg.model.DiyBackgroundItem
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.data.model.common.unlockType
import com.wallo.util.EventObserver
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import image.ImageBridge
import kotlin.math.abs
import app.theme2.DiyThemeTracker
import util.UriUtils
import qf.ViewModelFactoryProvider

class DiyBackgroundFragment : DiyResBaseFragment() {

    companion object {
        private const val TAG = "DiyBackgroundFragment"
        private const val LAST_SELECT_URL = "last_select_url"
        private const val LAST_SELECT_LOCAL_PATH = "last_select_local_path"

        fun newInstance(): DiyBackgroundFragment {
            val args = Bundle()
            val fragment = DiyBackgroundFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * activityViewModels ties this instance to the host activity, so its state and pending
     * downloads outlive this fragment's view.
     */
    private val viewModel: BackgroundViewModel by activityViewModels {
        ViewModelFactoryProvider.createFactory(this)
    }

    private val shareViewModel: CreateThemeViewModel by activityViewModels {
        ViewModelFactoryProvider.createFactory(this)
    }

    private lateinit var backgroundAdapter: BackgroundAdapter

    override val hasData: Boolean
        get() = false

    /**
     * Empty means nothing to restore; setBackgroundList reselects only when both values are
     * non-empty.
     */
    private var lastSelectUrl = ""
    private var lastSelectLocalPath = ""

    private var imageBridge: ImageBridge? = null

    /**
     * doTrack is false for clicks replayed through the view model's onItemClick event, so only
     * direct adapter clicks are tracked.
     */
    private fun onBackgroundItemClick(restItem: DiyBackgroundItem, doTrack: Boolean = true) {
        // Every tile click is ignored while hasAlreadyDownload is true.
        if (viewModel.hasAlreadyDownload) return
        if (doTrack) {
            DiyThemeTracker.trackRsClick(
                0,
                restItem.groupTitle,
                restItem.title,
                restItem.lock.unlockType(),
                restItem.key
            )
        }

        // A tile is reused only when it is marked selected and has a local image; any other tile
        // goes down the download path.
        val hasSelect =
            restItem.hasSelect && restItem.imageLocalUri.isNotEmpty()

        if (hasSelect) {
            onResChangedListener?.onSelectBgItem(
                Uri.parse(restItem.imageLocalUri),
                restItem.diyContent.resourceURL.orEmpty(),
                restItem.lock,
                true
            )
        } else {
            // The adapter shows a loading state on the tile, and the download result comes back
            // through the downloadItems observer into onDownloadItems.
            backgroundAdapter.showDownloadLoading(restItem)
            viewModel.onBgItemClick(restItem)
        }
    }

    private fun onDownloadItems(result: BgDownloadResult) {
        val imgLocalUri = result.imgLocalUri
        val downloadUrl = result.downloadUrl
        // The adapter matches the tile by local path and URL, and the URI is converted to a path
        // for that match. The tile is then read back to get its lock, falling back to Lock.DEFAULT
        // if no tile matched.
        backgroundAdapter.selectItem(UriUtils.toPath(imgLocalUri), downloadUrl, false)

        val selectItem = backgroundAdapter.getSelectBackgroundItem()
        val lock = selectItem?.lock ?: Lock.DEFAULT

        onResChangedListener?.onSelectBgItem(imgLocalUri, downloadUrl, lock, result.hasShowPreview)
    }

    private fun onGetLocalImageResult(uri: Uri?) {
        // A null URI means the picker returned nothing, so the current background stays.
        if (uri == null) return

        // A picked photo has no remote URL, so it is passed with an empty URL and the default
        // lock. Then every tile is deselected and tracker tab 0 is reset.
        onResChangedListener?.onSelectBgItem(uri, "", Lock.DEFAULT, true)

        backgroundAdapter.deselectAll()
        DiyThemeTracker.resetTab(0)
    }

    private fun onItemClick(item: Item, doTrack: Boolean = true) {
        when (item) {
            is BackgroundActionItem -> {
                // Type 0 opens the gallery and type 1 the camera; any other type does nothing.
                when (item.type) {
                    0 -> {
                        openGallery()
                        DiyThemeTracker.trackPhotoClick()
                    }

                    1 -> {
                        openCamera()
                        DiyThemeTracker.trackCameraClick()
                    }
                }
            }

            is DiyBackgroundItem -> {
                onBackgroundItemClick(item, doTrack)
            }
        }
    }

    private fun setBackgroundList(list: List<Item>) {
        backgroundAdapter.setList(list)

        // Shares the adapter's backgroundList after setList has replaced it, under the same index
        // 0 that the tracker calls use.
        shareViewModel.putShareList(0, backgroundAdapter.backgroundList)

        if (lastSelectUrl.isNotEmpty() && lastSelectLocalPath.isNotEmpty()) {
            // Queued with post so it runs after the current message, once the list has been handed
            // to the adapter.
            binding.recyclerList.post {
                backgroundAdapter.selectItem(lastSelectLocalPath, lastSelectUrl, false)
            }
        }
    }

    override fun initObservers() {
        super.initObservers()
        // Results from the gallery or camera arrive through this callback, registered under the
        // key "Diy".
        imageBridge = ImageBridge(this).apply {
            register("Diy", object : ImageBridge.Callback {
                override fun onImageResult(uri: Uri?) {
                    onGetLocalImageResult(uri)
                }
            })
        }
        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            binding.statusPage.isLoadingVisible = loading
        }
        viewModel.error.observe(viewLifecycleOwner) { error ->
            binding.statusPage.isErrorVisible = error
        }

        viewModel.backgrounds.observe(viewLifecycleOwner) { list ->
            setBackgroundList(list)
        }

        viewModel.downloadItems.observe(viewLifecycleOwner) { result ->
            onDownloadItems(result)
        }

        viewModel.onItemClick.observe(viewLifecycleOwner, EventObserver { item ->
            onItemClick(item, false)
        })

        // The status page's retry action reloads through the view model.
        applyRetry {
            viewModel.retry()
        }
    }

    override fun initViews() {
        super.initViews()

        val activity = requireActivity()
        backgroundAdapter = BackgroundAdapter(activity)
        backgroundAdapter.setOnItemClick { item ->
            onItemClick(item)
        }
        // With a spaceCount of 3, view types 0 and 3 span all 3 columns and every other item spans
        // 1, so background tiles sit three to a row.
        val layoutManager = GridLayoutManager(activity, spaceCount)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {

            override fun getSpanSize(position: Int): Int {
                // View types 0 and 3 take the whole row
                return when (backgroundAdapter.getItemViewType(position)) {
                    0, 3 -> {
                        spaceCount
                    }

                    else -> {
                        1
                    }
                }
            }
        }
        binding.recyclerList.apply {
            val padding = resources.getDimensionPixelSize(
                R.dimen.diy_res_background_padding_horizontal
            )
            val bottomPadding = resources.getDimensionPixelSize(
                R.dimen.diy_res_content_padding_bottom
            )
            setPadding(padding, 0, padding, bottomPadding)

            this.layoutManager = layoutManager
            // A null itemAnimator turns off add, remove and change animations for the grid.
            itemAnimator = null
            adapter = backgroundAdapter
        }
        binding.recyclerList.apply {
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // This reports only downward content scrolls larger than scrollSlop. With a
                    // slop of 8, dy 10 is reported, while dy 5 or -10 is not.
                    if (abs(dy) > scrollSlop && dy > 0) {
                        onResChangedListener?.onScrollingUp(dy)
                    }
                    // With 12 attached children, a last visible position of 40 and 50 items, 12 +
                    // 40 = 52 ≥ 50, so another page is requested.
                    if (layoutManager.childCount + layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount) {
                        // Near the end of the list: load the next page
                        post { viewModel.loadMore() }
                    }
                }
            })
        }
    }

    override fun onDestroy() {
        // The bridge is released before the base class tears the fragment down.
        imageBridge?.release()
        super.onDestroy()
    }

    override fun onRecoverLastItem(savedInstanceState: Bundle?) {
        // Both values default to empty when there is no saved state.
        lastSelectUrl = savedInstanceState?.getString(LAST_SELECT_URL, "") ?: ""
        lastSelectLocalPath = savedInstanceState?.getString(LAST_SELECT_LOCAL_PATH, "") ?: ""
    }

    override fun saveLastSelectItem(outState: Bundle) {
        // Nothing is saved when no item is selected. A null resourceURL is stored as empty, which
        // makes setBackgroundList skip reselection.
        val item = viewModel.currentSelectItem ?: return
        val resourceURL = item.diyContent.resourceURL
        outState.putString(LAST_SELECT_URL, resourceURL.orEmpty())
        outState.putString(LAST_SELECT_LOCAL_PATH, item.imageLocalUri)
    }

    private fun openCamera() {
        imageBridge?.openCamera(true)
    }

    private fun openGallery() {
        imageBridge?.openGallery(true)
    }

}
