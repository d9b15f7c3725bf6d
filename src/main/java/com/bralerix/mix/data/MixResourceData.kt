package com.bralerix.mix.data

/**
 * A page of feed rows and the offset the next page starts at.
 */
class MixResourceData(
    val items: List<MixResourceWrapperItem>,
    val offset: Int,
)
