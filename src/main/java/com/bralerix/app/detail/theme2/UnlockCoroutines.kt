package com.bralerix.app.detail.theme2

import app.britenix.data.WallpaperRepository
import com.bralerix.app.data.model.icon.Icon
import com.bralerix.app.data.model.wallpaper.WallContent
import com.kk.widget.model.Widget

// The unlocks of single parts of a super theme pack, run in the view model's scope once the
// reward is earned. Each keeps the part as unlocked in WallpaperRepository; the lock screen and
// the wallpaper then mark their unlock item (types 1 and 2) unlocked. Icons and widgets count
// their item up in the activity (updateIconUnlockItemSuccess / updateWidgetUnlockItemSuccess).

@Suppress("FunctionName")
suspend fun UnlockLockscreenWallpaperCoroutine(lockContent: WallContent, viewModel: ThemePackDetailViewModel2) {
    WallpaperRepository.unlockLockscreen(lockContent)
    viewModel.updateItemUnlockSuccess(1)
}

@Suppress("FunctionName")
suspend fun UnlockWallpaperCoroutine(wallContent: WallContent, viewModel: ThemePackDetailViewModel2) {
    WallpaperRepository.unlockWallpaper(wallContent)
    viewModel.updateItemUnlockSuccess(2)
}

@Suppress("FunctionName")
suspend fun UnlockIconCoroutine(icon: Icon) {
    WallpaperRepository.unlock(icon)
}

@Suppress("FunctionName")
suspend fun UnlockWidgetCoroutine(widget: Widget) {
    WallpaperRepository.unlock(widget)
}
