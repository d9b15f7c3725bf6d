package mc

import com.kk.adpack.config.AdUnit

/**
 * Decides when a load round may report "loaded" while other units of the round are still loading.
 */
interface LoadStrategy {
    /** Called when a new load round starts. */
    fun reset()

    /** Whether the round may report now that [loadedUnit] has loaded and [stillLoading] have not. */
    fun canFinish(loadedUnit: AdUnit, stillLoading: List<AdUnit>): Boolean
}
