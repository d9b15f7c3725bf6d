package com.bralerix.zallerio.model

import com.bralerix.app.data.model.common.Lock

/** Null for an item without a key. A font whose lock is not free is a VIP font. */
fun ZalleRioApiItem.toZalleRioResource(): ZalleRioResouce? {
    val id = key?.takeIf { it.isNotEmpty() } ?: return null
    val vip = (lock ?: Lock.DEFAULT).type != 0
    return ZalleRioResouce(id, title.orEmpty(), vip, supportUpperCase, supportLowCase, false)
}

fun ZalleRioDetailData?.toZalleRioResource(): ZalleRioResouce? = this?.item?.toZalleRioResource()

/** Null for an item without a key. */
fun ZalleRioApiItem.toZalleRioResourceItem(): ZalleRioResourceItem? {
    val resource = toZalleRioResource() ?: return null
    val lock = lock ?: Lock.DEFAULT
    return ZalleRioResourceItem(resource, lock, tags.orEmpty(), lock.type == 0)
}

private fun ZalleRioData?.allItems(): List<ZalleRioApiItem> =
    this?.sections?.flatMap { it.items.orEmpty() }.orEmpty()

/** Every font of every section in order; items without a key are left out. */
fun ZalleRioData?.toZalleRioResourceItemList(): List<ZalleRioResourceItem> =
    allItems().mapNotNull { it.toZalleRioResourceItem() }

fun ZalleRioData?.toDiyIconZalleRioItemList(): List<DiyIconZalleRioItem> =
    allItems().mapNotNull { it.toZalleRioResource() }.map { DiyIconZalleRioItem(it) }
