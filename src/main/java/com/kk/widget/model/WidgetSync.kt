package com.kk.widget.model

/**
 * Brings a stored widget up to date with [updated]: the host id, the downloaded sound and the GIF
 * frame delay; with [reseedTheme] also its unlock state.
 */
fun Widget.syncWidget(updated: Widget, reseedTheme: Boolean) {
    widgetId = updated.widgetId
    localSoundPath = updated.localSoundPath
    gifDuration = updated.gifDuration
    if (reseedTheme) unlocked = updated.unlocked
}
