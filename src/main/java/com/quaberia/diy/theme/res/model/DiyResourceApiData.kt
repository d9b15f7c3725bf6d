package com.quaberia.diy.theme.res.model

import androidx.annotation.Keep
import com.bralerix.app.data.model.common.Lock
import com.kika.kikaguide.moduleBussiness.sound.model.Sound
import com.quaberia.diy.theme.res.button.model.DiyButtonItem
import com.quaberia.diy.theme.res.effect.ButtonEffectItem
import com.quaberia.diy.theme.res.sound.model.DiySoundItem

/**
 * A resource of the DIY theme editor (button style, key effect, key sound, background) as the
 * server lists it: its preview, the file to download and its lock.
 */
@Keep
data class DiyResourceItem(
    val key: String? = null,
    val title: String? = null,
    val thumbUrl: String? = null,
    val downloadUrl: String? = null,
    val lock: Lock? = null
)

@Keep
data class DiyResourceSection(
    val key: String? = null,
    val title: String? = null,
    val items: List<DiyResourceItem>? = null
)

/** A page of DIY resource sections; offset is where the next page starts. */
@Keep
data class DiyResourceApiData(
    val sections: List<DiyResourceSection>? = null,
    val offset: Int = 0
)

/** Every item of every section, in order; empty for null sections. */
fun List<DiyResourceSection>?.getAllItems(): List<DiyResourceItem> =
    this?.flatMap { it.items.orEmpty() }.orEmpty()

/** The button styles of the sections, skipping items without a key. */
fun List<DiyResourceSection>?.toDiyButtonLists(): List<DiyButtonItem> =
    getAllItems().filter { !it.key.isNullOrEmpty() }.map {
        DiyButtonItem(it.key!!, it.thumbUrl.orEmpty(), it.downloadUrl.orEmpty(), it.lock ?: Lock.DEFAULT)
    }

/** Key effects to download (type 1), numbered from 1 after "NotEffect". */
fun List<DiyResourceItem>.toDiyButtonEffectList(): List<ButtonEffectItem> =
    filter { !it.key.isNullOrEmpty() }.mapIndexed { index, item ->
        ButtonEffectItem().apply {
            key = item.key!!
            name = item.key
            thumbUrl = item.thumbUrl.orEmpty()
            downloadUrl = item.downloadUrl.orEmpty()
            setType(1)
            setPosition(index + 1)
            setStatus(1)
            setLock(item.lock ?: Lock.DEFAULT)
        }
    }

/** Server sound packs (type 5, downloaded before use). */
fun List<DiyResourceItem>.toDiySoundList(): List<DiySoundItem> =
    filter { !it.key.isNullOrEmpty() }.map { item ->
        val sound = Sound().apply {
            name = item.key
            title = item.title ?: item.key
            download_url = item.downloadUrl
            type = 5
        }
        DiySoundItem(sound, item.lock ?: Lock.DEFAULT)
    }
