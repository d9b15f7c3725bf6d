/*
 * Builds the background list from two fixed action cells followed by server pictures, fetched page
 * by page with offsets that the server returns. loadingPage and hasMore guard the paging, and only
 * the first page drives the loading and error pages. A click downloads the picture into the app's
 * files folder unless it is already there, one at a time, and success comes out through
 * downloadItems.
 */
package com.quaberia.diy.theme.res.bg

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.britenix.data.PageRepository
import app.core.log.ConsumableEvent
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.common.Lock
import com.quaberia.diy.theme.res.DiyResourceDownloader
import com.quaberia.diy.theme.res.bg.model.BackgroundActionItem
import com.quaberia.diy.theme.res.bg.model.BgDownloadResult
import com.quaberia.diy.theme.res.bg.model.DiyBackgroundItem
import com.quaberia.diy.theme.res.bg.model.DiyContent
import java.io.File
import kotlinx.coroutines.launch

/**
 * The background tab's state: the gallery and camera cells, then the server pictures page by
 * page; one picture downloads at a time.
 */
class BackgroundViewModel(application: Application) : AndroidViewModel(application) {

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _error = MutableLiveData<Boolean>()
    val error: LiveData<Boolean> = _error

    private val _backgrounds = MutableLiveData<List<Item>>()
    val backgrounds: LiveData<List<Item>> = _backgrounds

    private val _downloadItems = MutableLiveData<BgDownloadResult>()
    val downloadItems: LiveData<BgDownloadResult> = _downloadItems

    private val _onItemClick = MutableLiveData<ConsumableEvent<Item>>()
    val onItemClick: LiveData<ConsumableEvent<Item>> = _onItemClick

    var hasAlreadyDownload = false
        private set
    var currentSelectItem: DiyBackgroundItem? = null
        private set

    /**
     * The gallery (0) and camera (1) cells head every list that is published.
     */
    private val items = mutableListOf<Item>(BackgroundActionItem(0), BackgroundActionItem(1))
    /**
     * The offset for the next fetch; page.offset replaces it after each page.
     */
    private var offset = 0
    private var loadingPage = false
    private var hasMore = true

    init {
        loadMore()
    }

    /** Loads the next page; nothing while one loads or after the last. */
    fun loadMore() {
        if (loadingPage || !hasMore) return
        loadingPage = true
        // Only the first page shows the full loading page; later pages load quietly.
        if (offset == 0) _loading.value = true
        _error.value = false
        viewModelScope.launch {
            // Any exception becomes a null page, which is handled as a failure below.
            val page = runCatching { PageRepository.instance.fetchDiyResource("diy_background", offset) }
                .getOrNull()
            val pictures = page?.sections.orEmpty().flatMap { section ->
                section.items.orEmpty().filter { !it.downloadUrl.isNullOrEmpty() }.map {
                    DiyBackgroundItem(
                        it.key.orEmpty(), it.title.orEmpty(), section.title.orEmpty(),
                        it.lock ?: Lock.DEFAULT, DiyContent(it.downloadUrl),
                    )
                }
            }
            if (page == null) {
                // A failed later page leaves the error flag false, so the list stays on screen;
                // hasMore stays true, so the next loadMore tries the same offset again.
                _error.value = offset == 0
            } else {
                items.addAll(pictures)
                // Paging stops on an empty page or when the offset did not move, for example when
                // offset 20 comes back as 20.
                hasMore = pictures.isNotEmpty() && page.offset > offset
                offset = page.offset
                // Publishes a copy, so later pages don't change a list already sent.
                _backgrounds.value = items.toList()
            }
            _loading.value = false
            loadingPage = false
        }
    }

    fun retry() {
        // Re-enables paging; the fetch resumes from the current offset, not from 0.
        hasMore = true
        loadMore()
    }

    /** Downloads [item]'s picture; the result comes through [downloadItems]. */
    fun onBgItemClick(item: DiyBackgroundItem) {
        val url = item.diyContent.resourceURL ?: return
        // Clicks while a download runs are dropped, even clicks on another picture.
        if (hasAlreadyDownload) return
        hasAlreadyDownload = true
        viewModelScope.launch {
            val file = File(File(getApplication<Application>().filesDir, "diy_background"),
                Uri.parse(url).lastPathSegment ?: url.hashCode().toString())
            file.parentFile?.mkdirs()
            // A file that is already there is used as it is, with no download.
            val ok = file.isFile || DiyResourceDownloader.download(url, file)
            hasAlreadyDownload = false
            if (ok) {
                currentSelectItem = item
                _downloadItems.value = BgDownloadResult(Uri.fromFile(file), url, true)
            } else {
                // The list again, so the tab drops the cell's download mark.
                _backgrounds.value = items.toList()
            }
        }
    }
}
