/*
 * Holds the state of a keyboard sound list. On creation it loads the list once from three sources:
 * local sounds, installed sounds and items from the "diy_sound" page. It publishes loading, error
 * and list state through LiveData. A download runs from URL to file, then unzip and save through
 * DiySoundControl, and posts its result on downloadItems. hasAlreadyDownload allows only one
 * download at a time, and both the failure and success paths reset it.
 */
package com.quaberia.diy.theme.res.sound

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.core.log.ConsumableEvent
import app.britenix.data.PageRepository
import app.theme2.DiyResource
import com.kika.kikaguide.moduleBussiness.sound.SoundService
import com.kika.kikaguide.moduleBussiness.sound.model.Sound
import com.kika.modulesystem.SystemContext
import com.quaberia.diy.theme.res.DiyResourceDownloader
import com.quaberia.diy.theme.res.model.DiyResourceApiData
import com.quaberia.diy.theme.res.model.getAllItems
import com.quaberia.diy.theme.res.model.toDiySoundList
import com.quaberia.diy.theme.res.sound.model.DiySoundItem
import com.bralerix.app.data.model.common.Lock
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import config.DevFlags
import sounds.OnMixClickListener

class DiySoundViewModel(application: Application) : AndroidViewModel(application) {
    companion object {
        private const val TAG = "DiySoundViewModel"
    }

    internal val control = DiySoundControl()

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _error = MutableLiveData<Boolean>()
    val error: LiveData<Boolean> = _error

    private val _sounds = MutableLiveData<List<DiySoundItem>>()
    val sounds: LiveData<List<DiySoundItem>> = _sounds

    internal val _downloadItems = MutableLiveData<Pair<String, Boolean>>()
    val downloadItems: LiveData<Pair<String, Boolean>> = _downloadItems //鍵盤聲非同步更新狀態，true代表載入成功,false代表載入失敗

    private val _onItemClick = MutableLiveData<ConsumableEvent<DiySoundItem>>()
    val onItemClick: LiveData<ConsumableEvent<DiySoundItem>> = _onItemClick // 使用者點擊當前item

    /**
     * False before the first load finishes and after an empty load, because _sounds is only set
     * for a non-empty list.
     */
    val hasData: Boolean
        get() = _sounds.value?.isNotEmpty() ?: false

    internal var downloadUrl: String = ""
    /**
     * While true, downloadSoundItem ignores new requests, until loadSoundFailed or the success
     * path clears it.
     */
    var hasAlreadyDownload: Boolean = false


    init {
        fetchSounds()
    }

    /**
     * DiyResource receives the list even when it is empty. An empty result sets _error and leaves
     * _sounds at its previous value.
     */
    private fun fetchSounds() {
        _loading.value = true
        viewModelScope.launch {
            val list = getSoundList()
            DiyResource.setSoundItems(list)
            if (list.isEmpty()) {
                _error.value = true
            } else {
                _sounds.value = list
            }
            _loading.value = false
        }
    }

    private suspend fun getSoundList(): List<DiySoundItem> {
        // The page fetch runs on the caller's dispatcher before the list is built on Default; a
        // page of another type fails the cast with an exception.
        val resp = PageRepository.fetchPage("diy_sound") as DiyResourceApiData
        return withContext(Dispatchers.Default) {
            val allSound = mutableListOf<DiySoundItem>()
            val soundService =
                SystemContext.getInstance().getSystemService("kika_sound") as? SoundService
            val localSounds = soundService?.querySoundsFromLocal()
            if (!localSounds.isNullOrEmpty()) {
                allSound += localSounds.map {
                    it.title = it.name
                    // A local sound of type 1 gets Lock(0); any other type, for example 2, gets
                    // Lock(1).
                    DiySoundItem(it, Lock(if (it.type == 1) 0 else 1))
                }
            }

            val installList = OnMixClickListener.getInstance().installedSounds
            if (DevFlags.DEV) {
                Log.i(TAG, "getSoundList: installList: ${installList.size}")
            }
            if (!installList.isNullOrEmpty()) {
                allSound += installList.map {
                    it.title = it.name
                    DiySoundItem(it, Lock(0))
                }
            }

            // The list order is local sounds, then installed sounds, then fetched items.
            allSound += resp.sections.getAllItems().toDiySoundList()

            // the first item starts out selected
            allSound.elementAtOrNull(0)?.sound?.isSelect = true
            allSound
        }
    }

    // reports the failed item and allows another download
    internal fun loadSoundFailed(name: String) {
        _downloadItems.value = Pair(name, false)
        hasAlreadyDownload = false
    }


    fun downloadSoundItem(item: Sound) {
        // A call made while a download is running is dropped without posting any event.
        if (hasAlreadyDownload) return
        downloadUrl = item.download_url
        hasAlreadyDownload = true
        viewModelScope.launch {
            val name = item.name
            val filePath = OnMixClickListener.getInstance().getSoundFilePath(item)
            val destFile = File(filePath)
            val res = DiyResourceDownloader.download(downloadUrl, destFile)
            if (!res) {
                loadSoundFailed(name)
                return@launch
            }
            val isSuccess = control.unzipFile(item)
            if (!isSuccess) {
                loadSoundFailed(name)
                return@launch
            }
            // Success is posted only after saving, and the flag is cleared last.
            control.saveSoundData(item)
            _downloadItems.value = Pair(name, true)
            hasAlreadyDownload = false
        }
    }

    fun retry() {
        // Clearing the error first hides the error state while loading is set true again.
        _error.value = false
        fetchSounds()
    }

    fun updateOnItemClickEvent(item: DiySoundItem) {
        _onItemClick.value = ConsumableEvent(item)
    }
}
