package storage

import com.bralerix.app.db.DiyCoolFontRow
import com.bralerix.zallerio.model.ZalleRioResouce
import com.google.gson.Gson
import com.quaberia.diy.zallerio.model.create.DiyZalleRioResource
import com.quaberia.diy.zallerio.model.create.ZalleRioItemExtra
import com.quaberia.diy.zallerio.model.create.ZalleRioItemLetter
import com.quaberia.diy.zallerio.model.create.ZalleRioOptionGroup
import com.quaberia.diy.zallerio.model.create.ZalleRioOptions

/**
 * Reads the letter options a DIY cool font is made from, and turns DIY cool fonts into stored
 * rows and back.
 *
 * The options JSON (remote config `diy_zallerio_rs`, or the bundled `raw/diy_zallerio_letters`)
 * holds one list per case, each entry a letter and the glyphs it can take:
 * `{"lowCase": [{"key": "a", "options": ["ⓐ", "ａ"]}], "upperCase": [{"key": "A", "options": ["Ⓐ"]}]}`
 */
class CoolFontParser {

    private val gson = Gson()

    private class LetterOptions(val key: String?, val options: List<String>?)

    private class LetterSet(val lowCase: List<LetterOptions>?, val upperCase: List<LetterOptions>?)

    /**
     * The option groups of part [partType] (0 lower case, any other upper case). Letters without
     * a key or without options are left out; a case the JSON lacks gives an empty list.
     */
    fun parse(json: String, partType: Int): List<ZalleRioOptionGroup> {
        val set = gson.fromJson(json, LetterSet::class.java) ?: return emptyList()
        val letters = (if (partType == 0) set.lowCase else set.upperCase) ?: return emptyList()
        return letters.mapNotNull { letter ->
            val key = letter.key
            val options = letter.options?.filter { it.isNotEmpty() }
            if (key.isNullOrEmpty() || options.isNullOrEmpty()) {
                null
            } else {
                ZalleRioOptionGroup(key, options.map { ZalleRioOptions(key, it) })
            }
        }
    }

    fun toRow(resource: DiyZalleRioResource) = DiyCoolFontRow(
        resource.key, resource.name, resource.lock, resource.createTime, resource.updateTime,
        gson.toJson(resource.letters), gson.toJson(resource.extra)
    )

    fun fromRow(row: DiyCoolFontRow) = DiyZalleRioResource(
        row.key, row.name, row.createTime, row.updateTime,
        gson.fromJson(row.letters, ZalleRioItemLetter::class.java),
        row.lock,
        gson.fromJson(row.extra, ZalleRioItemExtra::class.java)
    )

    /**
     * The font as the keyboard and the font lists take it: [ZalleRioResouce.mPreview] is the
     * font's name in plain letters, a case counts as supported once it has letters, and
     * [ZalleRioResouce.mLetters] holds the glyphs picked for its letters.
     */
    fun toZalleRioResource(resource: DiyZalleRioResource) = ZalleRioResouce(
        resource.key,
        resource.letters.name,
        false,
        resource.letters.upperCase.isNotEmpty(),
        resource.letters.lowCase.isNotEmpty(),
        true
    ).apply {
        mLetters = (resource.extra.historyLowCase + resource.extra.historyUpperCase)
            .filter { it.isNotEmpty() }.associate { it.indicator to it.text }
    }
}
