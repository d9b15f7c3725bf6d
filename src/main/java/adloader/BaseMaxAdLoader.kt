/*
 * Runs every MAX load through fixed pre-checks and tracks in-flight loads in AdLoadRegistry by ad
 * unit value. The final load calls the base load, then rejects the request if the AppLovin SDK is
 * not initialized, the unit is already loading, or AdUnitPresenter reports it shown. Otherwise it
 * marks the unit and calls the subclass's startLoad. onAdLoaded and onLoadError both clear the
 * mark, so each started load must end in one of them, or later loads of that unit keep being
 * rejected.
 */
package adloader

import android.app.Activity
import android.os.Handler
import android.os.Looper
import app.ad.callback.AdUnitListener
import loader.AdLoaderBase
import app.ad.model.Ad
import app.ads.AdUnitPresenter
import com.applovin.sdk.AppLovinSdk
import com.kk.adpack.config.AdUnit

/**
 * MAX 广告 Loader 抽象基类
 * 提供统一的加载拦截、状态管理和回调转发
 */
abstract class BaseMaxAdLoader(
    oid: String,
    adUnit: AdUnit,
    adUnitListener: AdUnitListener
) : AdLoaderBase(oid, adUnit, adUnitListener) {

    /**
     * 加载前置检查
     *
     * @return true 表示应跳过本次加载
     */
    private fun shouldSkipLoad(activity: Activity): Boolean {
        // 1. 检查 SDK 是否已初始化
        if (!isSdkInitialized(activity)) {
            // Rejection errors are posted to the main looper, so the caller gets onLoadError after
            // load has returned, not during it.
            mainHandler.post { notifyNotInitialized() }
            return true
        }

        // 2. 检查是否正在加载
        if (AdLoadRegistry.isLoading(adUnit.value)) {
            mainHandler.post { notifyLoading() }
            return true
        }

        // 3. 检查是否已有展示中的广告
        if (AdUnitPresenter.isShown(adUnit.value)) {
            mainHandler.post { notifyShowing() }
            return true
        }

        return false
    }

    /**
     * 子类实现具体的广告加载逻辑
     *
     * @param activity 宿主 Activity
     */
    abstract fun startLoad(activity: Activity)

    /**
     * 检查 SDK 是否已初始化
     */
    private fun isSdkInitialized(activity: Activity): Boolean {
        return AppLovinSdk.getInstance(activity.applicationContext).isInitialized
    }

    // region 通知方法

    /**
     * 通知 SDK 未初始化
     */
    private fun BaseMaxAdLoader.notifyNotInitialized() {
        onLoadError("AppLovinSdk NOT Initialized")
    }

    /**
     * 通知广告正在加载
     */
    private fun BaseMaxAdLoader.notifyLoading() {
        onLoadError("${adUnit.value} is loading")
    }

    /**
     * 通知广告正在展示
     */
    private fun BaseMaxAdLoader.notifyShowing() {
        onLoadError("${adUnit.value} is showing")
    }

    // endregion

    final override fun load(activity: Activity) {
        super.load(activity)

        if (shouldSkipLoad(activity)) {
            return
        }

        // The unit is marked before startLoad, so a second load of the same unit, from this loader
        // or any other, is rejected at the loading check.
        AdLoadRegistry.markLoading(adUnit.value)
        startLoad(activity)
    }

    override fun onLoadError(errorMsg: String) {
        super.onLoadError(errorMsg)
        AdLoadRegistry.unmarkLoading(adUnit.value)
    }

    override fun onAdLoaded(ad: Ad) {
        super.onAdLoaded(ad)
        AdLoadRegistry.unmarkLoading(adUnit.value)
    }

    companion object {
        /**
         * Held in the companion, so all subclass instances share one main-thread handler.
         */
        private val mainHandler = Handler(Looper.getMainLooper())
    }
}
