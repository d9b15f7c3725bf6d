package app.theme

/**
 * Six constants; ordinals follow declaration order, starting with APPLIED, then APPLY.
 */
enum class ThemeDownloadState {
    APPLIED,
    APPLY,
    DOWNLOAD,
    DOWNLOADING,
    PURCHASE,
    GP
}
