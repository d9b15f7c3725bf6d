package app.theme2

/** The latest pick of one DIY theme tab for the tracker: its category, title and key. */
class ReportEvent(var category: String, var title: String, var key: String) {

    /** Empties the pick; the tab itself stays known to the tracker. */
    fun clear() {
        category = ""
        title = ""
        key = ""
    }
}
