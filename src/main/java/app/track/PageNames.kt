package app.track

/**
 * 资源页名称
 */
object PageNames {

    /**
     * 酷字体 Tab 埋点名称
     */
    fun coolFontsPageName(tab: String): String {
        return "coolfonts_page_$tab"
    }

    /**
     * 字体 Tab 埋点名称
     */
    fun fontsPageName(tab: String): String {
        return "fonts_page_$tab"
    }

    /**
     * INS Tab 埋点名称
     */
    fun insPageName(tab: String?): String {
        // A null tab is written as the text "null", giving "ins_page_null". keyboardPageName and
        // themePageName behave the same way.
        return "ins_page_$tab"
    }

    /**
     * 键盘 Tab 埋点名称
     */
    fun keyboardPageName(tab: String?): String {
        return "keyboard_page_$tab"
    }

    /**
     * 皮肤 Tab 埋点名称
     */
    fun themePageName(tab: String?): String {
        return "theme_page_$tab"
    }

}
