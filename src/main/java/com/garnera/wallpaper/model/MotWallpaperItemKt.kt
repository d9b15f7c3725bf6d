/*
 * Extension functions that turn wallpaper items into a 3D scene request and into tracking data. An
 * item's scene request comes entirely from its UnityImage, and a null item gives an empty tracking
 * spec.
 */
@file:JvmName("MotWallpaperItemKt")

package com.garnera.wallpaper.model

import app.track.TrackSpecUtils
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.subscribe.SubscribeManager

fun MotWallpaperItem.toMotWallpaperInfo(): Mot3DWallpaperInfo {
    return this.unityImage.toMotWallpaperInfo()
}

fun MotWallpaperItem?.toTrackSpec(singleProduct: Boolean = false): TrackSpec {
    val trackSpec = TrackSpec()
    this?.let {
        trackSpec.type = "asmr_wallpaper"
        trackSpec.title = it.title
        trackSpec.key = it.key
        trackSpec.tp = "0"
        trackSpec.target = "wallpaper"
        trackSpec.unlockList = TrackSpecUtils.wrapInList(it.lock)
        if (singleProduct) {
            // The unlock type is set only for a single product: vip for subscribers, ad otherwise.
            trackSpec.unlockType = if (SubscribeManager.isVip()) {
                "vip"
            } else {
                "ad"
            }
        }
    }
    return trackSpec
}

fun UnityImage.toMotWallpaperInfo(): Mot3DWallpaperInfo {
    // Any sceneType other than 2 maps to 1. For example, sceneType 2 with emojiIndex 5 yields
    // "2;5", and sceneType 1 yields "1;5".
    val scene = if (sceneType == 2) {
        "2"
    } else {
        "1"
    } + ";" + emojiIndex
    return Mot3DWallpaperInfo(sceneType, "ChangeManager", "LoadNewSceneAndTexture", scene)
}
