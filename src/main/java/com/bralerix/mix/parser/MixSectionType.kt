/*
 * Turns mixed resource sections into list wrapper items. A caller looks up a section type by its
 * order and style pair with findSection, then passes the raw section to that type's
 * toWrapperItems. That method keeps only items of the type's itemClass and wraps them together
 * with the type's id, style and spanSize. Many types emit one wrapper per item, while the group
 * types fold all matching items into a single wrapper holding a group object. All group types
 * except ResourceWallpaperGroupSection return nothing when no item matches. Three wallpaper types
 * are returned by findSection only when Mot3DRepository reports arm64 support.
 */
package com.bralerix.mix.parser

import com.bralerix.app.data.model.common.NativeAdItem
import com.bralerix.app.data.model.common.PageItem
import com.bralerix.app.data.model.highlight.HighlightItem
import com.bralerix.app.data.model.keyboard.KeyboardListItem
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.data.model.theme.pack.toWallpaper
import com.bralerix.app.ui.limit.LimitManager
import com.bralerix.app.ui.wallpaper.module.ResourceWallpaperItem
import com.bralerix.zallerio.model.ZalleRioApiItem
import com.bralerix.zallerio.model.toZalleRioResourceItem
import com.bralerix.mix.data.MixResourceSectionItem
import com.bralerix.mix.data.MixResourceWrapperItem
import highlight.HighlightStyles
import highlight.HighlightEntry
import mixitem.HighlightGroup
import mixgroup.IconGroup
import mixitem.KeyboardGroupItem
import motwallpaper.MotWallpaperGroup
import mixgroup.ThemePackGroup
import mixgroup.ThemePackListGroup
import app.mot.wallpaper.Mot3DRepository

/**
 * Each subtype is an object singleton, so findSection can compare them with ===. No two entries in
 * sections share an order and style pair, so at most one type matches any lookup.
 */
sealed class MixSectionType {

    /**
     * id, style and spanSize are copied into every wrapper a type produces. The id values differ
     * across all seventeen types in sections.
     */
    abstract val id: Int
    /**
     * order and style together form the lookup key used by findSection, and neither is unique
     * alone. For example, order 3 is shared by ThemePackPlainSection (style 0),
     * ThemePackGroupSection (41) and ThemePackCollectionSection (43).
     */
    abstract val order: Int
    abstract val style: Int
    /**
     * Runtime class passed to filterIsInstance; section items of any other class are skipped
     * silently.
     */
    abstract val itemClass: Class<*>
    abstract val spanSize: Int

    // ─── 自定义每个 Section 的解析 ─────────────────────────
    open fun toWrapperItems(section: MixResourceSectionItem): List<MixResourceWrapperItem> {
        // A null items list gives an empty result. Otherwise there is one wrapper per matching
        // item, in input order: three ThemePackItems plus one other object give three wrappers.
        return section.items
            ?.filterIsInstance(itemClass)
            ?.map { MixResourceWrapperItem(id, style, spanSize, it) } ?: listOf()
    }

    // ─── 预设 Section ────────────────────────────────
    companion object {
        /**
         * Because no two entries share an order and style pair, the order of this list does not
         * change lookups. A type left out of this list is never returned by findSection.
         */
        val sections = arrayListOf(
            ZalleRioSection,
            ThemePackListSection,
            ThemePackPlainSection,
            ThemePackGroupSection,
            WallpaperPageSection,
            HighlightSection,
            HighlightGroupSection,
            ResourceWallpaperGroupSection,
            KeyboardListSection,
            NativeAdSection,
            ThemePackCollectionSection,
            ThemePackWrapSection,
            ThemePackSetSection,
            WallpaperPageListSection,
            ResourceWallpaperListSection,
            KeyboardListGroupSection,
            WallpaperSection2,
        )

        fun findSection(order: Int, style: Int): MixSectionType? {
            // Returns null for a pair no type declares, for example order 3 with style 99.
            val section = sections.firstOrNull { it.order == order && it.style == style }
            // these sections are only offered when the device supports them
            return if (section === ResourceWallpaperGroupSection || section === WallpaperPageListSection || section === ResourceWallpaperListSection) {
                // This check runs on every lookup of these three types. Where it fails they behave
                // like unknown pairs, so findSection(0, 41) yields null while findSection(0, 0)
                // still yields WallpaperPageSection.
                if (Mot3DRepository.isArm64Supported()) {
                    section
                } else {
                    null
                }
            } else {
                section
            }
        }
    }

    object ZalleRioSection : MixSectionType() {
        override val id = 3
        override val order = 7
        override val style = 0
        override val spanSize = 6
        override val itemClass = ZalleRioApiItem::class.java
        override fun toWrapperItems(section: MixResourceSectionItem): List<MixResourceWrapperItem> {
            // The added-fonts list is read once per section, not once per item. Items whose
            // toZalleRioResourceItem returns null are dropped by mapNotNull. Each remaining
            // resource gets isAdded true only when the list contains an equal resource.
            return LimitManager.getAddedCoolFonts().let { list ->
                section.items?.filterIsInstance(itemClass)?.mapNotNull { json ->
                    json.toZalleRioResourceItem()?.also {
                        it.resource.isAdded =
                            list.contains(it.resource)
                    }
                }?.map { MixResourceWrapperItem(id, style, spanSize, it) }
            } ?: listOf()
        }
    }

    object ThemePackListSection : MixSectionType() {
        override val id = 4
        override val order = 4
        override val style = 0
        override val spanSize = 3
        override val itemClass = ThemePackItem::class.java
    }

    object ThemePackPlainSection : MixSectionType() {
        override val id = 5
        override val order = 3
        override val style = 0
        override val spanSize = 6
        override val itemClass = ThemePackItem::class.java
    }

    object ThemePackGroupSection : MixSectionType() {
        override val id = 16
        override val order = 3
        override val style = 41
        override val spanSize = 6
        override val itemClass = ThemePackItem::class.java
        override fun toWrapperItems(section: MixResourceSectionItem): List<MixResourceWrapperItem> {
            // All matching theme packs go into a single IconGroup wrapper that also carries the
            // section key (an empty string when null) and the title. No matches yields an empty
            // list rather than an empty group.
            return section.items?.filterIsInstance(itemClass)?.takeIf { it.isNotEmpty() }
                ?.let {
                    arrayListOf(MixResourceWrapperItem(id, style, spanSize, IconGroup(it.toMutableList())).apply {
                        sectionKey = section.key.orEmpty()
                        sectionTitle = section.title
                    })
                } ?: listOf()
        }
    }

    object WallpaperPageSection : MixSectionType() {
        override val id = 6
        override val order = 0
        override val style = 0
        override val spanSize = 3
        override val itemClass = PageItem::class.java
        override fun toWrapperItems(section: MixResourceSectionItem): List<MixResourceWrapperItem> {
            // Each PageItem is converted with toWallpaper before wrapping, so the wrapper holds
            // the converted wallpaper, not the raw page item.
            return section.items?.filterIsInstance(itemClass)?.map { json ->
                MixResourceWrapperItem(id, style, spanSize, json.toWallpaper())
            } ?: listOf()
        }
    }

    object HighlightSection : MixSectionType() {
        override val id = 7
        override val order = 14
        override val style = 0
        override val spanSize = 6
        override val itemClass = HighlightItem::class.java
    }

    object HighlightGroupSection : MixSectionType() {
        override val id = 9
        override val order = 14
        override val style = 40
        override val spanSize = 6
        override val itemClass = HighlightItem::class.java
        override fun toWrapperItems(section: MixResourceSectionItem): List<MixResourceWrapperItem> {
            // At most four highlights are kept, and each gets the style for its position. With six
            // items, only the first four are used, and indices 0 to 3 are passed to
            // HighlightStyles.forIndex.
            return section.items?.filterIsInstance(itemClass)?.take(4)
                ?.mapIndexed { index, item -> HighlightEntry(item, HighlightStyles.forIndex(index)) }
                ?.takeIf { it.isNotEmpty() }?.let {
                    val highlight = HighlightGroup(it)
                    arrayListOf(MixResourceWrapperItem(id, style, spanSize, highlight))
                } ?: listOf()
        }
    }

    object ResourceWallpaperGroupSection : MixSectionType() {
        override val id = 17
        override val order = 0
        override val style = 41
        override val spanSize = 6
        override val itemClass = ResourceWallpaperItem::class.java
        override fun toWrapperItems(section: MixResourceSectionItem): List<MixResourceWrapperItem> {
            // Unlike the other group types, this always returns exactly one wrapper. With no
            // matches, the MotWallpaperGroup holds an empty list, and the title becomes an empty
            // string when the section has none.
            val items = section.items?.filterIsInstance(itemClass) ?: listOf()
            val item = MixResourceWrapperItem(id, style, spanSize, MotWallpaperGroup(section.title.orEmpty(), items))
            return arrayListOf(item)
        }
    }

    object KeyboardListSection : MixSectionType() {
        override val id = 8
        override val order = 6
        override val style = 0
        override val spanSize = 3
        override val itemClass = PageItem::class.java
        override fun toWrapperItems(section: MixResourceSectionItem): List<MixResourceWrapperItem> {
            // section.key is passed as is, possibly null, to every KeyboardListItem built from
            // this section.
            return section.items?.filterIsInstance(itemClass)?.map { json ->
                MixResourceWrapperItem(id, style, spanSize, KeyboardListItem.from(json, section.key))
            } ?: listOf()
        }
    }

    object NativeAdSection : MixSectionType() {
        override val id = 2
        override val order = 11
        override val style = 0
        override val spanSize = 6
        override val itemClass = PageItem::class.java
        override fun toWrapperItems(section: MixResourceSectionItem): List<MixResourceWrapperItem> {
            // The section's contents are ignored: every native ad section becomes exactly one
            // placeholder wrapper whose NativeAdItem is built with null.
            return arrayListOf(MixResourceWrapperItem(id, style, spanSize, NativeAdItem(null)))
        }
    }

    object ThemePackCollectionSection : MixSectionType() {
        override val id = 20
        override val order = 3
        override val style = 43
        override val spanSize = 6
        override val itemClass = ThemePackItem::class.java
        override fun toWrapperItems(section: MixResourceSectionItem): List<MixResourceWrapperItem> {
            // Same folding as ThemePackGroupSection, differing only in id and style. Both produce
            // an IconGroup with key and title set.
            return section.items?.filterIsInstance(itemClass)?.takeIf { it.isNotEmpty() }
                ?.let {
                    arrayListOf(MixResourceWrapperItem(id, style, spanSize, IconGroup(it.toMutableList())).apply {
                        sectionKey = section.key.orEmpty()
                        sectionTitle = section.title
                    })
                } ?: listOf()
        }
    }

    object ThemePackWrapSection : MixSectionType() {
        override val id = 18
        override val order = 1
        override val style = 30
        override val spanSize = 6
        override val itemClass = ThemePackItem::class.java
        override fun toWrapperItems(section: MixResourceSectionItem): List<MixResourceWrapperItem> {
            // Passes the filtered list straight to ThemePackListGroup. Unlike the other theme pack
            // groups, it does not set sectionKey or sectionTitle on the wrapper.
            return section.items?.filterIsInstance(itemClass)?.takeIf { it.isNotEmpty() }
                ?.let { arrayListOf(MixResourceWrapperItem(id, style, spanSize, ThemePackListGroup(it))) }
                ?: listOf()
        }
    }

    object ThemePackSetSection : MixSectionType() {
        override val id = 19
        override val order = 4
        override val style = 42
        override val spanSize = 6
        override val itemClass = ThemePackItem::class.java
        override fun toWrapperItems(section: MixResourceSectionItem): List<MixResourceWrapperItem> {
            // Folds into a ThemePackGroup rather than an IconGroup, copying key and title the same
            // way.
            return section.items?.filterIsInstance(itemClass)?.takeIf { it.isNotEmpty() }?.let {
                arrayListOf(MixResourceWrapperItem(id, style, spanSize, ThemePackGroup(it.toMutableList())).apply {
                    sectionKey = section.key.orEmpty()
                    sectionTitle = section.title
                })
            } ?: listOf()
        }
    }

    object WallpaperPageListSection : MixSectionType() {
        override val id = 21
        override val order = 0
        override val style = 45
        override val spanSize = 3
        override val itemClass = PageItem::class.java
        override fun toWrapperItems(section: MixResourceSectionItem): List<MixResourceWrapperItem> {
            // Converted like WallpaperPageSection, but these wrappers carry id 21 and style 45.
            // findSection returns this type only on arm64-capable devices.
            return section.items?.filterIsInstance(itemClass)?.map { json ->
                MixResourceWrapperItem(id, style, spanSize, json.toWallpaper())
            } ?: listOf()
        }
    }

    object ResourceWallpaperListSection : MixSectionType() {
        override val id = 24
        override val order = 0
        override val style = 47
        override val spanSize = 3
        override val itemClass = ResourceWallpaperItem::class.java
        override fun toWrapperItems(section: MixResourceSectionItem): List<MixResourceWrapperItem> {
            // One wrapper per ResourceWallpaperItem with no conversion; an absent item list gives
            // an empty result.
            val items = section.items?.filterIsInstance(itemClass) ?: listOf()
            return items.map { item ->
                MixResourceWrapperItem(id, style, spanSize, item)
            }
        }
    }

    object KeyboardListGroupSection : MixSectionType() {
        override val id = 22
        override val order = 6
        override val style = 44
        override val spanSize = 6
        override val itemClass = PageItem::class.java
        override fun toWrapperItems(section: MixResourceSectionItem): List<MixResourceWrapperItem> {
            // Items are converted first, and the emptiness check runs on the converted list, which
            // is copied into a mutable list for KeyboardGroupItem. The section key goes to each
            // item as is and to the wrapper as an empty string when null.
            return section.items?.filterIsInstance(itemClass)?.map { json ->
                KeyboardListItem.from(json, section.key)
            }?.takeIf { it.isNotEmpty() }
                ?.let {
                    arrayListOf(MixResourceWrapperItem(id, style, spanSize, KeyboardGroupItem(it.toMutableList())).apply {
                        sectionKey = section.key.orEmpty()
                        sectionTitle = section.title
                    })
                } ?: listOf()
        }
    }

    object WallpaperSection2 : MixSectionType() {
        override val id = 23
        override val order = 0
        override val style = 46
        override val spanSize = 3
        override val itemClass = PageItem::class.java
        override fun toWrapperItems(section: MixResourceSectionItem): List<MixResourceWrapperItem> {
            // Same per-item wallpaper conversion as WallpaperPageSection, under id 23 and style
            // 46. It is not one of the types gated by arm64 support.
            return section.items?.filterIsInstance(itemClass)?.map { json ->
                MixResourceWrapperItem(id, style, spanSize, json.toWallpaper())
            } ?: listOf()
        }
    }
}
