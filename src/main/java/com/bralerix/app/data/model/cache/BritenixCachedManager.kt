package com.bralerix.app.data.model.cache

import config.ConfigStore
import britenix.BritenixPageCategory
import britenix.BritenixType
import app.britenix.data.BritenixRepository

object BritenixCachedManager : ModelCacheManager<BritenixType, BritenixPageCategory>() {
    override suspend fun fetchData(param: BritenixType): BritenixPageCategory {
        // Exhaustive when: a new BritenixType will not compile until it is mapped here.
        val localTypeKey = when (param) {
            BritenixType.BRITENIX -> "britenix"
            BritenixType.TEXT_ART -> "talletor"
            BritenixType.QUOTE -> "quote"
        }
        // BRITENIX is built locally without a fetch; an empty remote tab name falls back to the
        // built-in label.
        return if (param == BritenixType.BRITENIX) {
            BritenixPageCategory(
                param,
                ConfigStore.getInstance().getString("coolfonts_britenix_tab_name")
                    .takeIf { it.isNotEmpty() } ?: "\uD83D\uDC97Kaomoji",
                "britenix_v2"
            )
        } else if (BritenixRepository.isTalleTorEnabled(param)) {
            BritenixRepository.getOnlineTalleTorSingleItemCategory("talletor_v2")
        } else {
            BritenixRepository.getOnlineBritenixMutiItemCategory(param, localTypeKey)
        }
    }
}
