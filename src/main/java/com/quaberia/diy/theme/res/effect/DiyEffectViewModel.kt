/*
 * Loads the button-effect list from the repository, puts a built-in no-effect entry in front, and
 * publishes the list with its loading state through LiveData. Only one download runs at a time.
 * downloadEffectItem sets hasAlreadyDownload, saves the zip to the path that DiyEffectControl
 * gives, and unpacks it. The flag is cleared whatever the outcome. Each result is posted as a
 * name-to-success pair. On success, the matching entries in the published list are first marked as
 * downloaded and pointed at the new folder.
 */
package com.quaberia.diy.theme.res.effect

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.core.log.ConsumableEvent
import app.britenix.data.PageRepository
import app.theme2.DiyResource
import com.quaberia.diy.theme.res.DiyResourceDownloader
import com.quaberia.diy.theme.res.model.DiyResourceApiData
import com.quaberia.diy.theme.res.model.getAllItems
import com.quaberia.diy.theme.res.model.toDiyButtonEffectList
import com.bralerix.app.data.model.common.Lock
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DiyEffectViewModel(private val application: Application) : AndroidViewModel(application) {

    companion object {
        private const val TAG = "DiyEffectViewModel"
    }

    private val control = DiyEffectControl()

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _error = MutableLiveData<Boolean>()
    val error: LiveData<Boolean> = _error

    private val _effects = MutableLiveData<List<ButtonEffectItem>>()
    val effects: LiveData<List<ButtonEffectItem>> = _effects

    private val _downloadItems = MutableLiveData<Pair<String, Boolean>>()
    val downloadItems: LiveData<Pair<String, Boolean>> = _downloadItems

    private val _onItemClick = MutableLiveData<ConsumableEvent<ButtonEffectItem>>()
    val onItemClick: LiveData<ConsumableEvent<ButtonEffectItem>> = _onItemClick

    /**
     * This is true while a download is in flight, and it is reset by the success branch and by
     * loadButtonFailed.
     */
    var hasAlreadyDownload: Boolean = false
    private var downloadUrl: String = ""

    init {
        // The list is requested as soon as the view model is created, so observers need not
        // trigger the first load.
        fetchEffects()
    }

    private fun fetchEffects() {
        _loading.value = true
        viewModelScope.launch {
            val items: MutableList<ButtonEffectItem> = ArrayList()

            val emptyItem: ButtonEffectItem = getEmptyItem()

            val button: List<ButtonEffectItem> = getEffectList()

            // The placeholder is always added first, so it always sits at index 0, ahead of the
            // fetched effects.
            items.add(emptyItem)
            if (button.isNotEmpty()) {
                items.addAll(button)
                // Only the fetched effects are handed to DiyResource; the placeholder is not.
                DiyResource.setEffectItems(button)
            }

            if (items.isEmpty()) {
                _error.value = true
            } else {
                _effects.value = items
            }

            _loading.value = false
        }
    }

    private suspend fun getEffectList(): List<ButtonEffectItem> {
        val response: DiyResourceApiData = PageRepository.fetchResource("diy_effect")
        // Mapping the sections and assigning file paths run on the Default dispatcher, so that
        // work stays off the main thread.
        return withContext(Dispatchers.Default) {
            val list = response.sections.getAllItems().toDiyButtonEffectList()
            // Each item gets the path its unpacked folder would have, whether or not that folder
            // exists yet.
            updateItemList(list)
            list
        }
    }

    /**
     * This placeholder stands for no effect. It uses type 0, position 0 and Lock(0), and it is
     * marked downloaded so it never enters the download path.
     */
    private fun getEmptyItem(): ButtonEffectItem {
        return ButtonEffectItem().apply {
            this.name = "NotEffect"
            this.setType(0)
            this.setPosition(0)
            this.setDownloaded(true)
            this.setLock(Lock(0))
        }
    }

    fun downloadEffectItem(item: ButtonEffectItem) {
        // A second call made while a download runs is dropped, not queued.
        if (hasAlreadyDownload) return
        downloadUrl = item.downloadUrl
        hasAlreadyDownload = true
        viewModelScope.launch {
            val name: String = item.name
            // For an item named "glow", the zip is saved as glow.zip and then extracted into the
            // glow folder beside it.
            val file: File = control.getEffectFile(application, name.plus(".zip"))
            val status: Boolean = DiyResourceDownloader.download(downloadUrl, file)
            when (status) {
                true -> {
                    val copy: Boolean = control.unzipFile(application, item)
                    when (copy) {
                        true -> {
                            val storeFile: File = control.getEffectFile(application, name)
                            item.file = storeFile
                            // The clicked item may be a different instance from the one in the
                            // published list, so the list entries with the same name are updated
                            // as well.
                            syncItemButtonEffectFile(item, storeFile)
                            // This is posted only after the file is set, so observers that read
                            // the list already see the new folder.
                            _downloadItems.value = name to true
                            hasAlreadyDownload = false
                        }

                        else -> {
                            loadButtonFailed(name)
                        }
                    }
                }

                else -> {
                    loadButtonFailed(name)
                }
            }
        }
    }

    private fun syncItemButtonEffectFile(item: ButtonEffectItem, file: File) {
        // If no list has been published yet, nothing is marked.
        val list = _effects.value ?: return
        // Every entry with a matching name is updated, not just the first.
        for (it in list) {
            if (it.name == item.name) {
                it.file = file
                it.setDownloaded(true)
            }
        }
    }

    /**
     * Both the download failure and the unzip failure end here, which frees the guard for the next
     * attempt.
     */
    private fun loadButtonFailed(name: String) {
        _downloadItems.value = name to false
        hasAlreadyDownload = false
    }

    private fun updateItemList(list: List<ButtonEffectItem>) {
        list.forEach {
            it.file = control.getEffectFile(application, it.name)
        }
    }

    val hasData: Boolean
        get() = _effects.value?.isNotEmpty() ?: false

    fun retry() {
        // The error flag is cleared before the new fetch starts, so observers drop the error state
        // right away.
        _error.value = false
        fetchEffects()
    }

    fun updateOnItemClickEvent(item: ButtonEffectItem) {
        _onItemClick.value = ConsumableEvent(item)
    }
}
