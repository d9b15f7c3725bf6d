/*
 * Holds the set of launch-source strings that are recognized, plus an exact-match check against
 * them. SplashViewModel reads the intent's launcher_type extra, falls back to DEFAULT when it is
 * absent, and passes the result to isSupportedType to decide whether an open ad is wanted.
 */
package com.bralerix.app.splash

/**
 * With SOURCE retention the compiler drops the annotation, so nothing can read it by reflection at
 * runtime; only the nested constants and the check do any work.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.FIELD,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.LOCAL_VARIABLE,
    AnnotationTarget.TYPE,
)
annotation class LaunchSourceTag {
    /**
     * 支持，将不需要支持的注释
     */
    object SupportedSource {
        /**
         * This is the fallback SplashViewModel uses when the intent carries no launcher_type
         * extra, so a launch without that extra counts as supported.
         */
        const val DEFAULT: String = "0"
        const val SUBTYPE_SETTING: String = "menu_keyboard"
        const val KB_SETTING_THEME: String = "menu_diy_theme"
        const val KB_SETTING_CUSTOM_FONT: String = "menu_diy_cool_font"
        const val KB_SETTING_OTHER_UNLOCK: String = "menu_diy_font_other_unlock"
        const val POP_SHOW_DETAIL: String = "menu_cool_font_detail"
        const val POP_SHOW_BANNER: String = "menu_cool_font_banner"
        const val POP_ADD: String = "menu_cool_font_add"
        const val LANGUAGE: String = "menu_language"
        const val STICKER_SHOP_DESIGN_CLICK: String = "menu_sticker_design"
        const val CUSTOM_PUSH_NAME: String = "custom_push"
        const val KB_SETTINGS_PREFERENCES: String = "menu_preferences"
        const val KB_EMOJI_KAO: String = "menu_kao_emoji"
        const val KB_HASHTAG_LOCK: String = "menu_hashtag_unlock"
        const val WIDGET: String = "host_widget_open"
        const val FONT_DIY_ADD: String = "menu_diy_font_add"
    }

    companion object {

        /**
         * Does an exact, case-sensitive string comparison and returns true for each of the 16
         * SupportedSource constants. For example, "menu_language" gives true, while
         * "MENU_LANGUAGE", "" or any unknown value gives false.
         */
        fun isSupportedType(type: String): Boolean {
            return when (type) {
                SupportedSource.DEFAULT -> true
                SupportedSource.SUBTYPE_SETTING -> true
                SupportedSource.KB_SETTING_THEME -> true
                SupportedSource.KB_SETTING_CUSTOM_FONT -> true
                SupportedSource.KB_SETTING_OTHER_UNLOCK -> true
                SupportedSource.POP_SHOW_DETAIL -> true
                SupportedSource.POP_SHOW_BANNER -> true
                SupportedSource.POP_ADD -> true
                SupportedSource.LANGUAGE -> true
                SupportedSource.STICKER_SHOP_DESIGN_CLICK -> true
                SupportedSource.CUSTOM_PUSH_NAME -> true
                SupportedSource.KB_SETTINGS_PREFERENCES -> true
                SupportedSource.KB_EMOJI_KAO -> true
                SupportedSource.WIDGET -> true
                SupportedSource.FONT_DIY_ADD -> true
                // A constant added to SupportedSource is not accepted until it also gets a branch
                // here.
                SupportedSource.KB_HASHTAG_LOCK -> true
                else -> false
            }
        }
    }
}
