/*
 * Four states, declared APPLY, APPLIED, DOWNLOAD, DOWNLOADING; ordinals follow this order.
 */
package app.theme

enum class ThemeActionState {
    APPLY,
    APPLIED,
    DOWNLOAD,
    DOWNLOADING
}
