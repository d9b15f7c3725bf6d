package com.quaberia.diy.ins.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quaberia.diy.ins.data.DiyInsAvatarItem
import com.bralerix.app.data.model.highlight.HighlightIconItem
import com.bralerix.app.ui.ins.bio.BioListItem

/**
 * What the held-down profile preview of a DIY Instagram screen shows: the screen passes each new
 * pick of avatar, bio or highlight set here, and its preview fragment draws it.
 */
class DiyInsPreviewViewModel : ViewModel() {

    private val _avatar = MutableLiveData<DiyInsAvatarItem>()
    val avatar: LiveData<DiyInsAvatarItem> = _avatar

    private val _bio = MutableLiveData<BioListItem>()
    val bio: LiveData<BioListItem> = _bio

    private val _highlights = MutableLiveData<List<HighlightIconItem>>()
    val highlights: LiveData<List<HighlightIconItem>> = _highlights

    fun refreshAvatarData(item: DiyInsAvatarItem) {
        _avatar.value = item
    }

    fun refreshBiosData(item: BioListItem) {
        _bio.value = item
    }

    fun refreshHighlightData(list: List<HighlightIconItem>) {
        _highlights.value = list
    }
}
