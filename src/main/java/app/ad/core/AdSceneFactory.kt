package app.ad.core

import ad.cache.AdCache
import ad.cache.AdSceneImpl
import ad.cache.ChainAdCache
import ad.cache.DelegatingAdCache
import ad.format.isFullscreen
import ad.strategy.ImmediateStrategy
import ad.strategy.PriorityLoadStrategy
import ad.strategy.SequentialStrategy
import com.kk.adpack.config.AdConfig
import com.kk.adpack.config.AdId
import com.kk.adpack.config.AdPosition
import com.kk.adpack.config.AdUnit
import com.kk.adpack.config.BannerExtra

/**
 * 广告场景工厂：将 [AdConfig] 装配为运行时真正可消费的 [AdCache] 列表
 *
 * 构建层级：
 * ```
 * AdConfig
 *   ├─ AdPosition  (单 oid 配置 → AdSceneImpl)
 *   ├─ adChains    (多 oid 串联 → ChainAdCache)
 *   └─ adShares    (同 oid 别名 → DelegatingAdCache)
 * ```
 *
 * 自动过滤非法配置。
 *
 * 构建顺序：
 *  1. 遍历 [AdConfig.adPositions] 构建基础 [AdSceneImpl]（无关联关系）
 *  2. 遍历 [AdConfig.adShares] 构建 [DelegatingAdCache]（基于已构建的场景）
 *  3. 遍历 [AdConfig.adChains] 构建 [ChainAdCache]（要求 chain 内所有 oid 全屏/非全屏格式一致）
 *
 * @return 场景列表（无有效配置时返回空列表，不抛异常）
 */
object AdSceneFactory {
    fun buildAdScenes(config: AdConfig): List<AdCache> = config.buildAdScenes()
}

fun AdConfig.buildAdScenes(): List<AdCache> {
    val adPositions = this.adPositions
    if (adPositions.isNullOrEmpty()) return emptyList()

    // The build order matters. Shares search base scenes and earlier shares. Chains also see
    // shares and earlier chains. find returns the first scene with a matching oid, so with
    // duplicate oids the first one wins.
    val scenes = mutableListOf<AdCache>()

    // 基础 oid 场景（无关联依赖）
    for (adPosition in adPositions) {
        // Null entries are skipped. createAdScene returns null for an invalid position, which is
        // then left out.
        val pos = adPosition ?: continue
        val scene = createAdScene(pos)
        scene?.let { scenes.add(it) }
    }

    // adShares：派生 oid 别名，依赖已构建的场景
    adShares?.forEach { (deriveOid, originOid) ->
        // 找到原始 oid 对应的场景（基础场景必先构建）
        scenes.find { it.oid == originOid }?.let { originScene ->
            scenes.add(
                DelegatingAdCache(deriveOid, originScene, originScene.isFullscreen())
            )
        }
    }

    // adChains：跨 oid 串联，要求格式统一
    adChains?.forEach { (chainOid, oids) ->
        // 找出 chain 中实际可用的场景
        val chainScenes = oids.mapNotNull { oid ->
            scenes.find { it.oid == oid }
        }
        // Oids without a built scene are dropped silently. The chain is skipped only when none
        // remain. For example, oids [a, x] with only a built gives a chain of [a].
        if (chainScenes.isEmpty()) {
            AdLogger.error { "$chainOid config error: $oids not available, skipped" }
            return@forEach
        }
        // 格式统一性校验（全屏 / 非全屏只能选一种）
        val isFs = chainScenes.first().isFullscreen()
        val allSameFormat = chainScenes.all { it.isFullscreen() == isFs }
        if (allSameFormat) {
            scenes.add(ChainAdCache(chainOid, chainScenes.map { it.oid }, isFs))
        } else {
            AdLogger.error { "$chainOid config error: $oids should ALL be fullscreen（or opposite）format, skipped" }
        }
    }

    return scenes
}

/**
 * 构建单个 [AdSceneImpl]。
 *
 * 处理流程：
 *  1. 读取全局 [AdPosition.format]、[AdPosition.bannerExtra] 与 style
 *  2. 将 oid 层的原始 [AdId] 转换为运行时 [AdUnit]，过滤无效项
 *  3. 过滤空槽位，校验 oid 与槽位
 *  4. 按 priority 对每个槽位内的广告单元降序排序
 *  5. 构造 [AdSceneImpl] 实例
 */
private fun createAdScene(adPosition: AdPosition): AdCache? {
    val oid = adPosition.oid
    // When the position gives no style, 101 is passed to every unit.
    val style = adPosition.style ?: 101

    // 1. 全局 format（仅在 ad 层未单独指定时兜底使用）
    val df = adPosition.format
    val bannerExtra = adPosition.bannerExtra

    // 2. 转换为运行时 AdUnit
    val ads = adPosition.ads
        ?.map { adRow -> adRow?.mapNotNull { it?.let { t -> createAdUnit(t, style, df, bannerExtra) } } }
        ?.mapNotNull { row -> if (row.isNullOrEmpty()) null else row }
    // 校验是否有效：1.ads是否为空 2.是否有效oid 3.是否存在空槽位
    if (ads == null || oid.isNullOrBlank() || ads.isEmpty() || ads.any { it.isEmpty() }) {
        // Rows with no valid unit were already removed, so the position is rejected when no row is
        // left or the oid is blank.
        AdLogger.error { "$adPosition config error, skipped" }
        return null
    }

    // 3. 每层内按 priority 降序
    val sortedAds = ads.map { innerAds ->
        innerAds.sortedWith { o1, o2 -> o2.priority.compareTo(o1.priority) }
    }

    // 4. 构造 AdScene 实例，是否全屏取决于首个槽位的首个广告单元
    val strategyType = adPosition.loadStrategy
    val delay = adPosition.timeout
    // count is at least 1, so null, 0 or -3 all give 1. refill and scatterLoading are true only
    // for exactly 1. fullscreen comes from the highest-priority unit of the first row.
    return AdSceneImpl(
        oid = oid,
        adUnitsList = sortedAds,
        refillEnabled = adPosition.refill == 1,
        fillCount = (adPosition.count ?: 1).coerceAtLeast(1),
        loadStrategy = when {
            // Type 2 needs a positive timeout. Without one it falls back to immediate, as does any
            // unknown type.
            strategyType == 2 && delay != null && delay > 0L -> PriorityLoadStrategy(delay)
            strategyType == 1 -> SequentialStrategy
            else -> ImmediateStrategy
        },
        fullscreen = sortedAds.first().first().format.isFullscreen(),
        scatterLoading = adPosition.scatterLoading == 1,
    )
}

/**
 * 将 [AdId] 转换为运行时 [AdUnit]。
 *
 * 校验规则（不满足则返回 null，由调用方过滤）：
 * - [AdId.source] / [AdId.value] 为空白
 * - [AdId.priority] 或 format 为空
 *
 * format 优先使用 [AdId.format]，其次使用 [dfFormat]（来自 [AdPosition.format]）
 * bannerExtra 优先使用 [bannerExtra]，否则使用默认值
 */
private fun createAdUnit(
    adId: AdId,
    style: Int,
    dfFormat: Int?,
    bannerExtra: BannerExtra?,
): AdUnit? {
    // format 回退：adId.format 优先，其次全局 dfFormat
    val format = adId.format ?: dfFormat
    // 必无条件校验：source、format、priority
    val source = adId.source
    val priority = adId.priority
    // A unit is dropped when its source is blank, neither level gives a format, or it has no
    // priority.
    if (source.isNullOrBlank() || format == null || priority == null) return null
    // value 不能为空白
    val value = adId.value
    if (value.isNullOrBlank()) return null
    val scenarioId = adId.scenarioId.let { if (it.isNullOrBlank()) "" else it }
    // bannerExtra：未提供时使用内置默认值
    val extra = bannerExtra ?: BannerExtra.createDefault()
    // A unit's refill is true only when adId.refill is 1.
    return AdUnit(source, format, priority, value, adId.refill == 1, style, extra, scenarioId)
}
