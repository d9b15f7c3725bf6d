package com.bralerix.app.ui.ins.details.options

/** One highlight cover of a highlight set (picture url, key and title) and whether it is picked. */
class DetailOptionItem(val url: String?, val key: String?, val title: String?) {

    private var selected = false

    fun key(): String? = key

    fun isSelected(): Boolean = selected

    fun setSelected(selected: Boolean) {
        this.selected = selected
    }
}
