/*
 * Forwards every OidAdListener event to a delegate and removes itself from the AdCache it was
 * added to: after load success or error, after close for fullscreen scenes, or after show or show
 * failure otherwise. Registration goes through wrap, which returns nothing, so only these events
 * take the wrapper off.
 */
package app.ad.callback

import ad.cache.AdCache
import app.ad.model.AdView2

/**
 * 场景感知 [OidAdListener] 包装器：按场景是否全屏，自动在事件后移除自身。
 *
 * 加载成功或失败后移除；全屏场景在关闭后移除，非全屏场景在展示或展示失败后移除。
 */
class SceneAwareAdListener(
    private val adScene: AdCache,
    private val delegate: OidAdListener,
) : OidAdListener {

    override fun onRewardEarned(oid: String) = delegate.onRewardEarned(oid)

    /**
     * The delegate is always called before the removal check, so it still sees the event that
     * detaches this wrapper.
     */
    override fun onAdClosed(oid: String) {
        delegate.onAdClosed(oid)
        if (adScene.isFullscreen()) {
            adScene.removeListener(this)
        }
    }

    override fun onAdLoadStarted(oid: String) = delegate.onAdLoadStarted(oid)

    /**
     * Load error and load success both remove the wrapper whatever the scene's format.
     */
    override fun onAdLoadError(oid: String, errorMsg: String) {
        delegate.onAdLoadError(oid, errorMsg)
        adScene.removeListener(this)
    }

    override fun onAdLoaded(oid: String) {
        delegate.onAdLoaded(oid)
        adScene.removeListener(this)
    }

    override fun onAdShowed(oid: String) {
        delegate.onAdShowed(oid)
        if (!adScene.isFullscreen()) {
            adScene.removeListener(this)
        }
    }

    override fun onAdFailedToShow(oid: String, errorMsg: String) {
        delegate.onAdFailedToShow(oid, errorMsg)
        if (!adScene.isFullscreen()) {
            adScene.removeListener(this)
        }
    }

    override fun onAdInfo(adView: AdView2) = delegate.onAdInfo(adView)

    companion object FACTORY {

        /**
         * 将 [delegate] 挂载到 [adScene]，并在合适时机自动摘除。
         */
        fun wrap(adScene: AdCache, delegate: OidAdListener) {
            adScene.addListener(SceneAwareAdListener(adScene, delegate))
        }
    }
}
