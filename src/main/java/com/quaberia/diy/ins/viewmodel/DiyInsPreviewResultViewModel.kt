/*
 * Copies the profile picks held in DiyInsRepository into three LiveData streams for the finished
 * preview page, and sends that page's show and back-click tracking events. fetch sets the avatar
 * only when one was picked. The bio falls back to the default at once. The highlights fall back to
 * a default list that is loaded in a coroutine, so they can arrive after the other two. Both
 * tracking calls build the same TrackSpec from the intent that opened the page.
 */
package com.quaberia.diy.ins.viewmodel

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.track.TrackReporter
import com.quaberia.diy.ins.data.DiyInsAvatarItem
import com.quaberia.diy.ins.repository.DiyInsRepository
import com.bralerix.app.data.model.highlight.HighlightIconItem
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.ins.bio.BioListItem
import kotlinx.coroutines.launch
import navigation.IntentExtras

/**
 * The finished DIY profile: the chosen avatar, bio and highlight covers. A missing bio shows the
 * default bio and a missing highlight set the built-in default covers.
 */
class DiyInsPreviewResultViewModel : ViewModel() {

    private val _avatarLiveData = MutableLiveData<DiyInsAvatarItem>()
    val avatarLiveData: LiveData<DiyInsAvatarItem> = _avatarLiveData

    private val _bioLiveData = MutableLiveData<BioListItem>()
    val bioLiveData: LiveData<BioListItem> = _bioLiveData

    private val _highlightItems = MutableLiveData<List<HighlightIconItem>>()
    val highlightItems: LiveData<List<HighlightIconItem>> = _highlightItems

    fun fetch() {
        // With no avatar picked, this stream stays unset, or keeps the value from an earlier
        // fetch.
        DiyInsRepository.selectedAvatar?.let { _avatarLiveData.value = it }
        _bioLiveData.value = DiyInsRepository.selectedBio ?: DiyInsRepository.getDefaultBio()
        val configs = DiyInsRepository.selectedHighlight?.highlightContent?.hlConfigs
        // A null set and an empty set both take the default path, so observers never receive an
        // empty highlight list from here.
        if (!configs.isNullOrEmpty()) {
            _highlightItems.value = configs
        } else {
            // The default icons load inside viewModelScope, so this value lands after the bio. If
            // the ViewModel is cleared first, the coroutine is cancelled and nothing is set.
            viewModelScope.launch {
                _highlightItems.value = DiyInsRepository.getDefaultHighlightIcons()
            }
        }
    }

    private fun buildTrackSpec(intent: Intent?): TrackSpec = TrackSpec().apply {
        setPageName(PAGE_NAME)
        putExtra("source", IntentExtras.getSource(intent))
        // A null intent and a missing extra both report 0.
        putExtra("enter_type", intent?.getIntExtra("enter_type", 0) ?: 0)
    }

    fun reportPageShow(intent: Intent?) {
        TrackReporter.reportPageShow(buildTrackSpec(intent))
    }

    fun reportBackClick(intent: Intent?) {
        TrackReporter.reportClick(PAGE_NAME, "back_click", buildTrackSpec(intent))
    }

    companion object {
        private const val PAGE_NAME = "diy_ins_preview"
    }
}
