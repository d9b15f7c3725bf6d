/*
 * Keeps one process-wide list of ad caches, each tied to an oid, and sends every lookup, load and
 * show call to the first cache whose oid matches. When no cache matches, the public calls log a
 * warning and return null, false, an empty list or nothing. updateConfig first copies the loaded
 * ads out of the current caches. It then builds new caches from the config, moves listeners from
 * the old caches to the new ones by oid, and puts the copied ads back into new caches that share
 * an oid.
 */
package ad.cache

import android.app.Activity
import android.view.ViewGroup
import app.ad.callback.OidAdListener
import app.ad.callback.SceneAwareAdListener
import app.ad.core.AdLogger
import app.ad.core.AdSceneFactory
import com.kk.adpack.config.AdConfig
import com.kk.adpack.config.AdUnit
import app.ad.model.Ad
import app.ad.model.AdView2
import loader.AdLoader2

/**
 * 广告管理器 - 广告的**缓存、调度、管理**
 */
object AdManager {
    // 广告缓存
    private val scenes = ArrayList<AdCache>()

    /** 将内存中当前的广告对象按 oid 保存到 Map */
    private fun buildSceneMap(): Map<String, List<Ad>> {
        // Oids with an empty id or no loaded ads are skipped. If two caches share an oid, the
        // later one overwrites the earlier one here.
        val sceneMap = HashMap<String, List<Ad>>()

        // 读取出所有加载（缓存）完毕的广告信息 oid、 Ad?
        for (scene in scenes) {
            val oid = scene.oid // 广告id
            val ads = scene.ads // 广告（已加载）列表
            if (oid.isNotEmpty() && ads.isNotEmpty()) {
                sceneMap[oid] = ads
                AdLogger.info { "getAdScenesCache: oid: $oid , adCache size: ${ads.size}" }
            }
        }
        return sceneMap
    }

    /** 根据 oid 查找对应的 AdScene，找的到的话返回 AdScene 对象，否则返回空 */
    private fun findScene(oid: String): AdCache? {
        // Only the first cache with this oid is found, so any later duplicates are never reached
        // by the public calls.
        val item = scenes.find { it.oid == oid }
        if (item == null) {
            AdLogger.warn { "no config for $oid" }
        }
        return item
    }

    /** 清空旧场景，并把旧场景的监听器按 oid 转移到新场景 */
    private fun refreshScenes(newScenes: List<AdCache>) {
        val listenerMap = HashMap<String, List<OidAdListener>>()
        for (scene in scenes) {
            val oid = scene.oid
            // The listeners are copied into a new list before scene.clear() runs, so the transfer
            // does not depend on what clear does to the old cache.
            val list = ArrayList<OidAdListener>()
            list.addAll(scene.listeners)
            listenerMap[oid] = list
            scene.clear()
        }

        // A new cache whose oid was not in the old list gets no listeners. Old oids that are
        // missing from the new config have their listeners dropped.
        for (newScene in newScenes) {
            val oid = newScene.oid
            listenerMap[oid]?.let {
                newScene.addListeners(it)
            }
        }
    }

    /** 将旧的广告对象按 oid 恢复到当前场景中 */
    private fun restoreAds(map: Map<String, List<Ad>>) {
        // This reads the field, so it must run after the new caches are in place. In updateConfig
        // it does.
        for (scene in scenes) {
            val oid = scene.oid
            val list = map[oid]
            if (list?.isNotEmpty() == true) {
                // 设置上原来的广告对象
                scene.putAds(list)
            }
        }
    }

    /**
     * 为 oid 对应的场景添加监听器
     */
    fun addListener(oid: String, listener: OidAdListener) {
        val scene = findScene(oid) ?: return
        scene.addListener(listener)
    }

    /**
     * 返回 oid 对应的 AdView2 广告，类型不符时返回 null
     */
    fun getShownAd(oid: String): AdView2? {
        // The ad is returned only if it is an AdView2. Other ad types log a warning and give null.
        when (val ad = AdManager.getAd(oid)) {
            null -> {
                return null
            }

            is AdView2 -> {
                return ad
            }

            else -> {
                AdLogger.warn { "ads from $oid should be shown with show()" }
                return null
            }
        }
    }

    fun getAds(oid: String): List<Ad> {
        val cache = findScene(oid) ?: return emptyList()
        return cache.ads
    }

    fun isAdReady(oid: String, placement: String? = null): Boolean {
        val scene = findScene(oid) ?: return false
        return scene.hasCache(placement)
    }

    fun isLoading(oid: String, placement: String?): Boolean {
        val scene = findScene(oid) ?: return false
        return scene.isLoading(placement)
    }

    /** 加载 oid 的广告对象，并显示 */
    fun loadAd(activity: Activity, oid: String, listener: OidAdListener? = null): Boolean {
        val scene = findScene(oid) ?: return false
        // The wrap call's return value is not kept.
        if (null != listener) SceneAwareAdListener.FACTORY.wrap(scene, listener)
         return scene.load(activity)
    }

    /**
     * 返回 oid 对应场景当前的广告对象，没有配置时返回 null
     */
    fun getAd(oid: String): Ad? {
        val scene = findScene(oid) ?: return null
        return scene.ad
    }

    /** 按新配置重建广告场景，保留原有的监听器和已缓存的广告 */
    fun updateConfig(adConfig: AdConfig) {
        // The snapshot is taken before refreshScenes clears the old caches.
        val sceneMap: Map<String, List<Ad>> = buildSceneMap()
        // 新处理的广告列表
        val scenes = AdSceneFactory.buildAdScenes(adConfig)
        // An empty build keeps the old caches and their listeners as they are. The snapshot is
        // still restored into them below.
        if (scenes.isNotEmpty()) {
            // 转移旧场景的监听器
            refreshScenes(scenes)
            // 更新当前保存的广告对象
            this@AdManager.scenes.clear()
            // The local scenes shadows the field, so the qualified name is needed to reach the
            // field.
            this@AdManager.scenes.addAll(scenes)
        }
        AdLogger.info { "AdScenes: oid ad size: ${sceneMap.size}" }

        if (sceneMap.isNotEmpty()) {
            // 更新广告对象
            restoreAds(sceneMap)
        }
    }

    /**
     * 移除 oid 对应场景的监听器
     */
    fun removeListener(oid: String, listener: OidAdListener) {
        val scene = findScene(oid) ?: return
        scene.removeListener(listener)
    }

    fun resetAd(oid: String) {
        val scene = findScene(oid) ?: return
        scene.clearCache()
    }

    /**
     * 清空所有广告场景，有配置时按配置重新创建
     */
    fun resetConfig(config: AdConfig?) {
        // Each cache is cleared before the list is emptied. With a null config no caches are left,
        // so every later lookup fails.
        for (scene in scenes) {
            scene.clear()
        }
        scenes.clear()
        if (config != null) {
            val list = AdSceneFactory.buildAdScenes(config)
            scenes.addAll(list)
        }
    }

    /**
     * 获取 oid 对应场景的 AdUnit
     */
    fun createAdUnit(activity: Activity, oid: String, listener: OidAdListener? = null): AdUnit? {
        val scene = findScene(oid) ?: return null
        if (null != listener) SceneAwareAdListener.FACTORY.wrap(scene, listener)
        return scene.getAdUnit(activity)
    }


    /** 通过AdManager创建广告场景后使用，将广告对象添加到容器中，显示广告 */
    fun showAdInto(viewGroup: ViewGroup, oid: String, listener: OidAdListener? = null, activity: Activity? = null, showLoading: Boolean = true): AdView2? {
        // The listener is handed to the factory before show, the same way loadAd and createAdUnit
        // do it.
        val scene = findScene(oid) ?: return null
        if (null != listener) SceneAwareAdListener.FACTORY.wrap(scene, listener)
        val view: AdView2? = scene.show(viewGroup)
        // view 不存在的话就去加载
        if (view == null && activity != null) {
            val task = AdLoadShowTask(oid, activity, viewGroup, listener)
            task.start(showLoading)
        }
        return view
    }
}
