package com.bralerix.app.common

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ad.callback.OidAdListener
import app.ad.model.AdView2
import com.bralerix.app.ad.BannerAd
import com.bralerix.app.ui.subscribe.SubscribeManager

/**
 * Fills the ad rows of a feed one at a time. The list asks for a row (enqueueAdRequest); the
 * screen is told through loadingFeedAd which row to load next, calls loadAd with its activity, and
 * gets the row and its ad view through feedAdLoaded. A failed load moves on to the next row.
 */
abstract class FeedAdViewModel : ViewModel() {

    /** The placement of the feed's ad rows; null shows none. */
    abstract val feedAd: BannerAd?

    private val pending = ArrayDeque<Int>()
    private var loadingPosition: Int? = null

    private val _loadingFeedAd = MutableLiveData<Int?>()
    val loadingFeedAd: LiveData<Int?> = _loadingFeedAd

    private val _feedAdLoaded = MutableLiveData<Pair<Int, AdView2>>()
    val feedAdLoaded: LiveData<Pair<Int, AdView2>> = _feedAdLoaded

    fun enqueueAdRequest(position: Int) {
        if (SubscribeManager.isSubscribed() || feedAd == null) {
            return
        }
        if (position == loadingPosition || pending.contains(position)) {
            return
        }
        pending.addLast(position)
        if (loadingPosition == null) {
            loadNext()
        }
    }

    fun loadAd(activity: Activity, position: Int) {
        val ad = feedAd
        if (ad == null || position != loadingPosition) {
            return
        }
        val cached = ad.getCachedView()
        if (cached != null) {
            onLoaded(position, cached)
            return
        }
        ad.loadAd(activity, object : OidAdListener {
            override fun onAdLoaded(oid: String) {
                val view = ad.getCachedView()
                if (view != null) onLoaded(position, view) else onFailed(position)
            }

            override fun onAdLoadError(oid: String, errorMsg: String) {
                onFailed(position)
            }
        })
    }

    private fun onLoaded(position: Int, view: AdView2) {
        if (position != loadingPosition) return
        _feedAdLoaded.postValue(position to view)
        loadNext()
    }

    private fun onFailed(position: Int) {
        if (position != loadingPosition) return
        loadNext()
    }

    private fun loadNext() {
        val next = pending.removeFirstOrNull()
        loadingPosition = next
        if (next != null) {
            _loadingFeedAd.postValue(next)
        }
    }
}
