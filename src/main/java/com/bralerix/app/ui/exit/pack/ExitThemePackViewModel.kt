package com.bralerix.app.ui.exit.pack

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import ads.FeedAds
import com.bralerix.app.ad.BannerAd
import com.bralerix.app.common.FeedAdViewModel
import com.bralerix.mix.data.MixResourceWrapperItem
import kotlinx.coroutines.launch
import repository.MixResourceRepository

/**
 * The stay dialog's list: one page of the mixed "themepack_stay" feed, loaded once when the dialog
 * opens. A failed load gives an empty list, which the dialog shows by hiding the list. Its ad rows
 * are the theme pack feed ads.
 */
class ExitThemePackViewModel : FeedAdViewModel() {

    private val _items = MutableLiveData<List<MixResourceWrapperItem>>()
    val items: LiveData<List<MixResourceWrapperItem>> = _items

    override val feedAd: BannerAd
        get() = FeedAds.themePackFeedAd

    init {
        viewModelScope.launch {
            _items.value = try {
                MixResourceRepository.getResourceData(DATA_TYPE, PAGE_KEY, 0, PAGE_SIZE).items
            } catch (e: Exception) {
                emptyList()
            }
        }
    }

    private companion object {
        const val DATA_TYPE = "title"
        const val PAGE_KEY = "themepack_stay"
        const val PAGE_SIZE = 20
    }
}
