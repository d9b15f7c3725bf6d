package toolbar

import config.ConfigStore

/**
 * The keyboard toolbar's remote settings: "kb_toolbar_enable" folds the toolbar until the user
 * opens it, "kb_toolbar_group" picks the entry group (20 puts the "other" font first).
 */
object ToolbarConfig {
    @JvmStatic
    fun isEnabled(): Boolean = ConfigStore.getInstance().getString("kb_toolbar_enable") == "true"

    /** Whether the user has opened the folded toolbar. */
    @JvmStatic
    fun isActive(): Boolean = ToolbarManager.getInstance().isOpened()

    @JvmStatic
    fun getGroup(): Int = ConfigStore.getInstance().getString("kb_toolbar_group")?.toIntOrNull() ?: 0
}
