package adloader

import androidx.collection.ArraySet

/**
 * 加载进度注册中心
 * 管理所有广告位的加载状态
 */
object AdLoadRegistry {

    /**
     * Ad unit ids with a load in progress, shared by every loader instance.
     */
    private val loadingIds = ArraySet<String>()

    /**
     * 标记广告位为加载中
     *
     * @param id 广告单元 ID
     * @return 是否成功标记（若已在加载中则返回 false）
     */
    fun markLoading(id: String): Boolean = loadingIds.add(id)

    /**
     * 判断广告位是否正在加载
     */
    fun isLoading(id: String): Boolean = loadingIds.contains(id)

    /**
     * 取消加载标记
     */
    fun unmarkLoading(id: String): Boolean = loadingIds.remove(id)
}
