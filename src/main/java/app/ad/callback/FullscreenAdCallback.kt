package app.ad.callback

/**
 * 全屏广告回调接口。
 */
interface FullscreenAdCallback {

    /**
     * 广告加载成功
     */
    fun onAdLoaded()

    /**
     * 广告展示
     */
    fun onAdShowed()

    /**
     * 展示失败
     */
    fun onAdFailedToShow(errorMsg: String)

    /**
     * 已关闭/跳过
     */
    fun onAdClosed()
}
