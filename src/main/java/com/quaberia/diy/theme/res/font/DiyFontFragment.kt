/*
 * Builds the font list itself. load fetches the "diy_font" resource, keeps the items that have
 * both a key and a download URL, puts a default font first, stores the list in DiyResource and
 * shows it. A tap on a font with no download, or one already downloaded, selects it. Otherwise
 * DiyResourceDownloader saves the file to the path from DiyFontControl; on success the path is
 * recorded, applied to the font info, and the tap is replayed to select it.
 */
package com.quaberia.diy.theme.res.font

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.britenix.data.PageRepository
import app.theme2.DiyResource
import com.bralerix.app.data.model.common.Lock
import com.bralerix.font.FontInfo
import com.quaberia.diy.theme.res.DiyResBaseFragment
import com.quaberia.diy.theme.res.DiyResListAdapter
import com.quaberia.diy.theme.res.DiyResourceDownloader
import com.quaberia.diy.theme.res.font.model.DiyFontInfoItem
import com.quaberia.diy.theme.res.model.getAllItems
import kotlinx.coroutines.launch

/**
 * The font tab: the system font first, then the server's DIY fonts; a font not yet on disk is
 * downloaded before it is picked.
 */
class DiyFontFragment : DiyResBaseFragment() {

    private val control = DiyFontControl()
    private val listAdapter = DiyResListAdapter<DiyFontInfoItem>({ it.info.fontName }, ::onItemClick)
    /**
     * Allows one download at a time. Taps that arrive while a download runs are dropped, not
     * queued.
     */
    private var downloading = false

    override val hasData: Boolean
        get() = listAdapter.items.isNotEmpty()

    private fun onItemClick(item: DiyFontInfoItem) {
        val download = item.info.font
        if (download == null || item.info.isDownloaded) {
            listAdapter.select(item)
            onResChangedListener?.onSelectFontItem(item)
            return
        }
        if (downloading) return
        downloading = true
        listAdapter.showLoading(item)
        viewLifecycleOwner.lifecycleScope.launch {
            val file = control.getFontFile(requireContext(), download)
            // The finally block clears the flag even if the download throws, though the exception
            // still leaves the coroutine. Only a false return reaches the else branch.
            val downloaded = try {
                DiyResourceDownloader.download(download.getDownloadUrl(), file)
            } finally {
                downloading = false
            }
            if (downloaded) {
                download.enLocalPath = file.absolutePath
                item.info.applyFont(download)
                onItemClick(item)
            } else {
                listAdapter.showLoading(null)
            }
        }
    }

    private fun load() {
        binding.statusPage.isErrorVisible = false
        binding.statusPage.isLoadingVisible = true
        viewLifecycleOwner.lifecycleScope.launch {
            val fonts = mutableListOf(DiyFontInfoItem(FontInfo("Default"), Lock.DEFAULT))
            // runCatching turns a failed fetch into null, and getAllItems turns that into an empty
            // list. The tab then shows just the default font, and the error page stays hidden.
            runCatching { PageRepository.instance.fetchDiyResource("diy_font", 0) }
                .getOrNull()?.sections.getAllItems()
                .filter { !it.key.isNullOrEmpty() && !it.downloadUrl.isNullOrEmpty() }
                .mapTo(fonts) {
                    // The filter above ensures key and downloadUrl are non-empty here, so the !!
                    // cannot throw. A missing title falls back to the key.
                    val info = FontInfo(it.title ?: it.key!!).apply {
                        key = it.key!!
                        font = FontInfo.Download(it.downloadUrl!!)
                    }
                    DiyFontInfoItem(info, it.lock ?: Lock.DEFAULT)
                }
            binding.statusPage.isLoadingVisible = false
            DiyResource.setFontItems(fonts)
            listAdapter.items = fonts
            // The default font is always at index 0, so every load selects it.
            listAdapter.select(fonts.first())
        }
    }

    override fun initViews() {
        super.initViews()
        binding.recyclerList.layoutManager = GridLayoutManager(requireContext(), spaceCount)
        binding.recyclerList.adapter = listAdapter
        applyRetry { load() }
        load()
    }
}
