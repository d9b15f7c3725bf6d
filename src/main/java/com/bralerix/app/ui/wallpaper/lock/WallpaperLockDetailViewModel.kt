package com.bralerix.app.ui.wallpaper.lock

import app.britenix.data.WallpaperRepository
import app.track.ResourceType
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.data.model.wallpaper.WallContent
import com.bralerix.app.ui.wallpaper.WallpaperDetailViewModel

/** The lock-screen wallpaper tab of a theme pack: the same as the home-screen tab, on its lock content. */
class WallpaperLockDetailViewModel : WallpaperDetailViewModel() {

    override val resourceType = ResourceType.LOCKSCREEN

    override fun content(item: ThemePackItem): WallContent? = item.lockContent

    override suspend fun unlockedBefore(content: WallContent): Boolean =
        WallpaperRepository.getUnlockedLockscreens().any { it.key == content.key }

    override suspend fun saveUnlocked(content: WallContent) = WallpaperRepository.unlockLockscreen(content)
}
