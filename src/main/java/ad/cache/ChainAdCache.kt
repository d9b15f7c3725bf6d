package ad.cache

import android.app.Activity
import android.view.ViewGroup
import app.ad.callback.OidAdListener
import ad.cache.AdManager
import app.ad.model.Ad
import app.ad.model.AdView2
import com.kk.adpack.config.AdUnit

/**
 * an ad cache backed by a chain of oids, tried in order.
 */
internal class ChainAdCache(
    oid: String,
    private val oidChain: List<String>, private val fullscreen: Boolean
) :
    BaseAdCache(oid) {
    /**
     * Set once and never reset, even by clear, so the shared listener is added to AdManager for
     * each chain oid only once.
     */
    private var loadStarted = false

    private fun registerListeners() {
        if (loadStarted) {
            return
        }
        loadStarted = true
        for (s in oidChain) {
            AdManager.addListener(s, listener)
        }
    }

    /**
     * The single listener registered for every oid in the chain; it re-reports each event to this
     * cache's listeners under this cache's oid.
     */
    private val listener: OidAdListener = object : OidAdListener {
        override fun onRewardEarned(oid: String) {
            notifyImpression()
        }

        override fun onAdClosed(oid: String) {
            notifyLoaded()
        }

        override fun onAdLoadStarted(oid: kotlin.String) {
            notifyShown()
        }

        override fun onAdLoadError(oid: kotlin.String, errorMsg: kotlin.String) {
            val activity = this@ChainAdCache.activity
            // An oid outside the chain gives -1, so the first oid of the chain is tried.
            val indexOf = oidChain.indexOf(oid)
            // try the next oid of the chain, report the error after the last one
            if (activity != null && indexOf < oidChain.size - 1) {
                AdManager.loadAd(activity, oidChain.get(indexOf + 1))
            } else {
                notifyLoadError(errorMsg)
            }
        }

        override fun onAdLoaded(oid: kotlin.String) {
            notifyClosed()
        }

        override fun onAdShowed(oid: kotlin.String) {
            notifyClicked()
        }

        override fun onAdFailedToShow(oid: String, errorMsg: String) {
            notifyError(errorMsg)
        }
    }

    override fun load(activity: Activity): Boolean {
        registerListeners()
        // any stops at the first oid AdManager.loadAd accepts. The activity is remembered only on
        // success, so onAdLoadError can fall back along the chain only after a successful load.
        val success = oidChain.any { it ->
            AdManager.loadAd(activity, it)
        }
        if (success) {
            setActivity(activity)
        }
        return success
    }

    /**
     * Returns the ad of the first oid, in chain order, that has one in AdPool.
     */
    override val ad: Ad?
        get() {
            for (s in oidChain) {
                val ad = AdManager.getAd(s)
                if (ad != null) {
                    return ad
                }
            }
            return null
        }
    override val ads: List<Ad>
        get() {
            val ads: MutableList<Ad> = ArrayList<Ad>()
            for (s in oidChain) {
                val one = AdManager.getAds(s)
                if (!one.isEmpty()) {
                    ads.addAll(one)
                }
            }
            return ads
        }

    override fun isFullscreen(): Boolean {
        return fullscreen
    }

    override fun getAdUnit(activity: Activity): AdUnit? {
        registerListeners()
        for (s in oidChain) {
            val adUnit = AdManager.createAdUnit(activity, s)
            if (adUnit != null) {
                return adUnit
            }
        }
        return null
    }

    override fun show(viewGroup: ViewGroup): AdView2? {
        registerListeners()
        for (s in oidChain) {
            val adView = AdManager.showAdInto(viewGroup, s)
            if (adView != null) {
                return adView
            }
        }
        return null
    }

    override fun isLoading(oid: String?): Boolean {
        // With nothing cached, one oid that AdManager.isLoading reports is enough; with a cache,
        // every oid in the chain must be loading.
        return if (!hasCache()) {
            oidChain.any { AdManager.isLoading(it, oid) }
        } else {
            oidChain.all { AdManager.isLoading(it, oid) }
        }
    }

    override fun hasCache(oid: String?): Boolean {
        return oidChain.any { AdManager.isAdReady(it, oid) }
    }

}
